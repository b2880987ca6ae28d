/*
 * Implements ZkrDAO against the azkar table with prepared statements. The three writes go through
 * adapters built once in the constructor, and each write runs inside a transaction on the shared
 * RoomDatabase. The two reads run raw queries and map each cursor row to a MyZkr from its
 * zkr_detail and zkr_id columns. Every method closes its cursor and releases its pooled statement,
 * or ends its transaction, in a finally block.
 */
package com.velleto.islamicapp.ui.azkary.db.myZkr;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "deprecation" })
public final class ZkrDAO_Impl implements ZkrDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMyZkr;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyZkr;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyZkr;

  public ZkrDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyZkr = new EntityInsertionAdapter<MyZkr>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the row gets a fresh AUTOINCREMENT key; for
        // example new MyZkr(text, 0) inserts with the next id, while id 5 inserts with key 5 and
        // aborts if 5 already exists.
        return "INSERT OR ABORT INTO `azkar`(`zkr_detail`,`zkr_id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyZkr value) {
        // A null detail is bound as SQL NULL, which the nullable zkr_detail column accepts.
        if (value.getDetail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDetail());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.__deletionAdapterOfMyZkr = new EntityDeletionOrUpdateAdapter<MyZkr>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `azkar` WHERE `zkr_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyZkr value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyZkr = new EntityDeletionOrUpdateAdapter<MyZkr>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the WHERE key, so an update rewrites only
        // the detail, and a MyZkr whose id has no row changes nothing.
        return "UPDATE OR ABORT `azkar` SET `zkr_detail` = ?,`zkr_id` = ? WHERE `zkr_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyZkr value) {
        if (value.getDetail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDetail());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public long addZkr(MyZkr myZkr) {
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted row, which equals zkr_id for this INTEGER PRIMARY
      // KEY table; on an exception setTransactionSuccessful is skipped, so endTransaction rolls
      // back.
      long _result = __insertionAdapterOfMyZkr.insertAndReturnId(myZkr);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleatZkr(MyZkr myZkr) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyZkr.handle(myZkr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateZkr(MyZkr myZkr) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMyZkr.handle(myZkr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MyZkr> getAzkar() {
    final String _sql = "select * from azkar";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("zkr_detail");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("zkr_id");
      // Presizes the list to the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<MyZkr> _result = new ArrayList<MyZkr>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyZkr _item;
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new MyZkr(_tmpDetail,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyZkr getZkr(long id) {
    final String _sql = "select * from azkar where zkr_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("zkr_detail");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("zkr_id");
      final MyZkr _result;
      // Returns null when no row has this id; otherwise only the first row is used.
      if(_cursor.moveToFirst()) {
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new MyZkr(_tmpDetail,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
