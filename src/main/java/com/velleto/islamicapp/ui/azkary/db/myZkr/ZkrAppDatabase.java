/*
 * Declares the Room database that holds the single MyZkr table at schema version 1 and exposes its
 * DAO.
 */
package com.velleto.islamicapp.ui.azkary.db.myZkr;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

@Database(entities = {MyZkr.class}, version = 1)
public abstract class ZkrAppDatabase extends RoomDatabase {
    public abstract ZkrDAO getZkrDAO();
}
