/*
 * Declares the Room database over the Address and AddressAndRoute entities and gives one DAO for
 * each; AppDatabase_Impl below supplies the concrete class.
 */
package com.dalnolia.uplus.client.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.smartbusbean.AddressAndRoute;
import com.dalnolia.uplus.client.db.dao.AddressAndRouteDao;
import com.dalnolia.uplus.client.db.dao.AddressDao;

/**
 * The version here must equal the number passed to RoomOpenHelper.Delegate in AppDatabase_Impl.
 */
@Database(entities = {Address.class,AddressAndRoute.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {
    public abstract AddressDao addressDao();
    public abstract AddressAndRouteDao addressAndRouteDao();
}
