package com.velleto.islamicapp.ui.azkary.db.myZkr.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One of the user's own azkar, a row of the azkar table. An id of 0 lets SQLite pick the next id
 * on insert.
 */
@Entity(tableName = "azkar")
public class MyZkr {
    @ColumnInfo(name = "zkr_detail")
    private String detail;

    @ColumnInfo(name = "zkr_id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    public MyZkr(String detail, int id) {
        this.detail = detail;
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }
}
