/*
 * Declares the operations the fragments use on the azkar table: insert returning the new row id,
 * list all rows, fetch one row by id, and update or delete by primary key.
 */
package com.velleto.islamicapp.ui.azkary.db.myZkr;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.velleto.islamicapp.ui.azkary.db.myZkr.entity.MyZkr;

import java.util.List;

@Dao
public interface ZkrDAO {
    //add new zkr
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long addZkr(MyZkr myZkr);

    //select all azkar
    @Query("select * from azkar")
    List<MyZkr> getAzkar();

    //delete zkr
    @Delete
    void deleatZkr(MyZkr myZkr);

    //update zkr
    @Update
    void updateZkr(MyZkr myZkr);

    //get single zkr
    @Query("select * from azkar where zkr_id == :id")
    MyZkr getZkr(long id);


}
