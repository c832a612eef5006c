/*
 * Declares Room access to route_search_history: a live list of the ten newest rows by create_time,
 * and an insert that replaces a conflicting row and returns its row id.
 */
package com.dalnolia.uplus.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalnolia.uplus.client.bean.apibean.Address;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface AddressDao {

    @Query("select * from route_search_history order by create_time desc limit 10")
    Flowable<List<Address>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Address address);
}
