/*
 * Concrete Room database behind ZkrAppDatabase. On first open its helper creates the azkar table
 * and Room's master table, and when validation runs it checks the live table against the expected
 * schema. It records the opened connection so queries and the invalidation tracker can use it.
 * clearAllTables empties azkar inside a transaction and then compacts the file, and getZkrDAO
 * lazily builds one shared ZkrDAO_Impl bound to this database.
 */
package com.velleto.islamicapp.ui.azkary.db.myZkr;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({ "unchecked", "deprecation" })
public final class ZkrAppDatabase_Impl extends ZkrAppDatabase {
  // Volatile so that the unlocked first check in getZkrDAO sees a DAO published by another thread.
  private volatile ZkrDAO _zkrDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the @Database version, and the first hash string passed
    // here equals the one inserted into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `azkar` (`zkr_detail` TEXT, `zkr_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id, so reopening never adds a second hash
        // row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b053eed75c6ea220dce5ed7fea6f7123\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `azkar`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the connection first; the tracker setup and each registered callback that follow
        // all receive this same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape is a nullable TEXT zkr_detail and a non-null INTEGER zkr_id at
        // primary-key position 1, with no foreign keys or indices; any difference from the table
        // read back throws with both descriptions.
        final HashMap<String, TableInfo.Column> _columnsAzkar = new HashMap<String, TableInfo.Column>(2);
        _columnsAzkar.put("zkr_detail", new TableInfo.Column("zkr_detail", "TEXT", false, 0));
        _columnsAzkar.put("zkr_id", new TableInfo.Column("zkr_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAzkar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAzkar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAzkar = new TableInfo("azkar", _columnsAzkar, _foreignKeysAzkar, _indicesAzkar);
        final TableInfo _existingAzkar = TableInfo.read(_db, "azkar");
        if (! _infoAzkar.equals(_existingAzkar)) {
          throw new IllegalStateException("Migration didn't properly handle azkar(com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr).\n"
                  + " Expected:\n" + _infoAzkar + "\n"
                  + " Found:\n" + _existingAzkar);
        }
      }
    }, "b053eed75c6ea220dce5ed7fea6f7123", "a3de5d88fefd2bb70073e3982126621b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the azkar table is observed for change notifications.
    return new InvalidationTracker(this, "azkar");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread; it deletes every azkar row in one transaction, then forces a
    // full WAL checkpoint and, when no outer transaction is active, runs VACUUM to shrink the
    // file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `azkar`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ZkrDAO getZkrDAO() {
    // Double-checked lazy creation: the fast path skips locking once the DAO exists, and the
    // second check inside the lock stops two threads from each creating one.
    if (_zkrDAO != null) {
      return _zkrDAO;
    } else {
      synchronized(this) {
        if(_zkrDAO == null) {
          _zkrDAO = new ZkrDAO_Impl(this);
        }
        return _zkrDAO;
      }
    }
  }
}
