/*
 * Lazily opens the app's Room database on the first call to getInstance and keeps it for the life
 * of the process. DAOs are then obtained from that single database.
 */
package com.dalnolia.uplus.client.db;

import androidx.room.Room;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.db.dao.AddressDao;

/**
 * Holds the one AppDatabase of the app (search history), opened on first use.
 */
public class DBRoom {
    private static final String DB_NAME = "uplus.db";
    /**
     * volatile, together with the second null check inside the lock, ensures that only one DBRoom
     * is built and that other threads see it fully constructed.
     */
    private static volatile DBRoom sInstance;
    private final AppDatabase mDatabase;

    private DBRoom() {
        // This needs App.getInstance() to be ready. Every later DAO call uses this one database,
        // named uplus.db.
        mDatabase = Room.databaseBuilder(App.getInstance(), AppDatabase.class, DB_NAME).build();
    }

    public static DBRoom getInstance() {
        if (sInstance == null) {
            synchronized (DBRoom.class) {
                if (sInstance == null) {
                    sInstance = new DBRoom();
                }
            }
        }
        return sInstance;
    }

    public AddressDao getAddressDao() {
        return mDatabase.addressDao();
    }
}
