/*
 * Access to saved phone entries: delete one or many by area and phone, insert with replacement of
 * an existing pair, and observe every row as LiveData sorted newest updateTime first.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PhoneDao {
    @Delete
    void delete(PhoneEntity phoneEntity);

    @Delete
    void delete(List<PhoneEntity> list);

    @Query("select * from phone order by updateTime desc")
    LiveData<List<PhoneEntity>> getAllPhones();

    @Insert(onConflict = 1)
    void insert(PhoneEntity phoneEntity);
}
