/*
 * Implements AddressDao on a RoomDatabase, converting Address objects to and from the eight
 * columns of route_search_history. insert binds the fields through a prepared insertion adapter
 * inside a transaction and returns the row id. getAll wraps its query in a Flowable that queries
 * again whenever the table is invalidated, rebuilding Address objects from each row. The boolean
 * systemStationTag is stored as an integer, so its conversions on write and on read must stay
 * paired.
 */
package com.dalnolia.uplus.client.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnolia.uplus.client.bean.apibean.Address;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAddress;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddress = new EntityInsertionAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `route_search_history`(`lat`,`lng`,`name`,`district`,`create_time`,`systemStationTag`,`stationId`,`alias`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address value) {
        stmt.bindDouble(1, value.lat);
        stmt.bindDouble(2, value.lng);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.district == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.district);
        }
        stmt.bindLong(5, value.time);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.systemStationTag ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.stationId);
        if (value.alias == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.alias);
        }
      }
    };
  }

  @Override
  public long insert(Address address) {
    // The insert commits only after setTransactionSuccessful; if it throws, that call is skipped
    // and endTransaction rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddress.insertAndReturnId(address);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Address>> getAll() {
    final String _sql = "select * from route_search_history order by create_time desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the table makes Room rerun the callable after writes to it, such as insert above, and
    // emit a new list.
    return RxRoom.createFlowable(__db, new String[]{"route_search_history"}, new Callable<List<Address>>() {
      @Override
      public List<Address> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
          final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfSystemStationTag = _cursor.getColumnIndexOrThrow("systemStationTag");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
          // Holds at most ten entries because of the LIMIT clause; an empty table gives an empty
          // list.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Address _item;
            _item = new Address();
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            final int _tmp;
            // Any nonzero stored value reads as true, so the 1 written by bind comes back as true
            // and 0 as false.
            _tmp = _cursor.getInt(_cursorIndexOfSystemStationTag);
            _item.systemStationTag = _tmp != 0;
            _item.stationId = _cursor.getInt(_cursorIndexOfStationId);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed column lookup does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
