/*
 * Implements AppDatabase. createOpenHelper sets up a RoomOpenHelper whose delegate creates, drops
 * and checks the tables route_search_history and route_search_history_all. The delegate also
 * stores a schema hash in room_master_table, which is compared when an existing database file is
 * opened. The invalidation tracker watches the same two tables. clearAllTables empties both tables
 * in one transaction and then compacts the file. Each DAO is created lazily, once per database
 * object, using double-checked locking on volatile fields.
 */
package com.dalnolia.uplus.client.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalnolia.uplus.client.db.dao.AddressAndRouteDao;
import com.dalnolia.uplus.client.db.dao.AddressAndRouteDao_Impl;
import com.dalnolia.uplus.client.db.dao.AddressDao;
import com.dalnolia.uplus.client.db.dao.AddressDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The field is volatile so that a DAO assigned under the lock is fully visible to threads that
  // read it without the lock.
  private volatile AddressDao _addressDao;

  private volatile AddressAndRouteDao _addressAndRouteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 must match the @Database version. The two strings after the delegate are the hashes
    // RoomOpenHelper compares with the one stored in room_master_table; the first is the same
    // value that createAllTables inserts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair (systemStationTag, name), so the same name under two
        // different tags makes two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, `systemStationTag` INTEGER NOT NULL, `stationId` INTEGER NOT NULL, `alias` TEXT, PRIMARY KEY(`systemStationTag`, `name`))");
        // This table is keyed by name alone, so it holds one row per name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history_all` (`detail` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, `startStationName` TEXT, `endStationName` TEXT, `lineId` TEXT, `lineType` TEXT, `lineNo` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // If the entity schema changes, this stored hash and the matching constructor argument
        // above must change together, or opening an existing file will fail the check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"32b9c30b27b9d29129721aff75407195\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history_all`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null when no callbacks were registered, hence the check before the
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker initialised before the user callbacks run, so those
        // callbacks can already use the database.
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
        // Rebuilds the expected shape of each table, reads the real one with TableInfo.read, and
        // throws IllegalStateException if they differ. The last Column argument is the position in
        // the primary key: 0 means not part of the key, and here systemStationTag is 1 and name is
        // 2, matching PRIMARY KEY(systemStationTag, name).
        final HashMap<String, TableInfo.Column> _columnsRouteSearchHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsRouteSearchHistory.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsRouteSearchHistory.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsRouteSearchHistory.put("name", new TableInfo.Column("name", "TEXT", true, 2));
        _columnsRouteSearchHistory.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsRouteSearchHistory.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsRouteSearchHistory.put("systemStationTag", new TableInfo.Column("systemStationTag", "INTEGER", true, 1));
        _columnsRouteSearchHistory.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 0));
        _columnsRouteSearchHistory.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        // No foreign keys or indices are expected, so adding either to the entity also means
        // updating these sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRouteSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRouteSearchHistory = new TableInfo("route_search_history", _columnsRouteSearchHistory, _foreignKeysRouteSearchHistory, _indicesRouteSearchHistory);
        final TableInfo _existingRouteSearchHistory = TableInfo.read(_db, "route_search_history");
        if (! _infoRouteSearchHistory.equals(_existingRouteSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle route_search_history(com.dalnolia.uplus.client.bean.apibean.Address).\n"
                  + " Expected:\n" + _infoRouteSearchHistory + "\n"
                  + " Found:\n" + _existingRouteSearchHistory);
        }
        // The initial capacity of 11 matches the column count, and name is the only key column, at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsRouteSearchHistoryAll = new HashMap<String, TableInfo.Column>(11);
        _columnsRouteSearchHistoryAll.put("detail", new TableInfo.Column("detail", "TEXT", false, 0));
        _columnsRouteSearchHistoryAll.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsRouteSearchHistoryAll.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsRouteSearchHistoryAll.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsRouteSearchHistoryAll.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsRouteSearchHistoryAll.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsRouteSearchHistoryAll.put("startStationName", new TableInfo.Column("startStationName", "TEXT", false, 0));
        _columnsRouteSearchHistoryAll.put("endStationName", new TableInfo.Column("endStationName", "TEXT", false, 0));
        _columnsRouteSearchHistoryAll.put("lineId", new TableInfo.Column("lineId", "TEXT", false, 0));
        _columnsRouteSearchHistoryAll.put("lineType", new TableInfo.Column("lineType", "TEXT", false, 0));
        _columnsRouteSearchHistoryAll.put("lineNo", new TableInfo.Column("lineNo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteSearchHistoryAll = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRouteSearchHistoryAll = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRouteSearchHistoryAll = new TableInfo("route_search_history_all", _columnsRouteSearchHistoryAll, _foreignKeysRouteSearchHistoryAll, _indicesRouteSearchHistoryAll);
        final TableInfo _existingRouteSearchHistoryAll = TableInfo.read(_db, "route_search_history_all");
        if (! _infoRouteSearchHistoryAll.equals(_existingRouteSearchHistoryAll)) {
          throw new IllegalStateException("Migration didn't properly handle route_search_history_all(com.dalnolia.uplus.client.bean.smartbusbean.AddressAndRoute).\n"
                  + " Expected:\n" + _infoRouteSearchHistoryAll + "\n"
                  + " Found:\n" + _existingRouteSearchHistoryAll);
        }
      }
    }, "32b9c30b27b9d29129721aff75407195", "f5ead877d8caf86533603e077c513927");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The helper comes from whichever sqliteOpenHelperFactory the configuration holds, built with
    // its context, its file name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables above, or writes to a table will not reach its observers.
    return new InvalidationTracker(this, "route_search_history","route_search_history_all");
  }

  @Override
  public void clearAllTables() {
    // Room's check stops this from running on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `route_search_history`");
      _db.execSQL("DELETE FROM `route_search_history_all`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful was reached. The checkpoint and
      // VACUUM then run even after a failure.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only outside a transaction, because SQLite does not allow it inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AddressDao addressDao() {
    // The fast path reads the field without a lock. Inside the lock the field is checked again, so
    // two threads racing here still end up sharing one instance.
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }

  @Override
  public AddressAndRouteDao addressAndRouteDao() {
    if (_addressAndRouteDao != null) {
      return _addressAndRouteDao;
    } else {
      synchronized(this) {
        if(_addressAndRouteDao == null) {
          _addressAndRouteDao = new AddressAndRouteDao_Impl(this);
        }
        return _addressAndRouteDao;
      }
    }
  }
}
