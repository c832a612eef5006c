/*
 * Implements AddressAndRouteDao on a RoomDatabase, mapping AddressAndRoute fields to the eleven
 * columns of route_search_history_all. The constructor prepares one insertion adapter whose bind
 * step writes each field to its numbered placeholder, and insert runs it inside a transaction.
 * getAll builds a Flowable that reruns its query whenever Room reports that the table changed,
 * turning each cursor row back into an AddressAndRoute. The write and read sides must keep the
 * same column-to-field pairing, so a new field means changing the SQL, bind and the read loop
 * together.
 */
package com.dalnolia.uplus.client.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnolia.uplus.client.bean.smartbusbean.AddressAndRoute;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AddressAndRouteDao_Impl implements AddressAndRouteDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert; it holds the INSERT OR REPLACE text and the binding for one entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAddressAndRoute;

  public AddressAndRouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressAndRoute = new EntityInsertionAdapter<AddressAndRoute>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `route_search_history_all`(`detail`,`lat`,`lng`,`name`,`district`,`create_time`,`startStationName`,`endStationName`,`lineId`,`lineType`,`lineNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressAndRoute value) {
        if (value.addressDetail == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.addressDetail);
        }
        stmt.bindDouble(2, value.lat);
        stmt.bindDouble(3, value.lng);
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.district == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.district);
        }
        stmt.bindLong(6, value.time);
        if (value.startStationName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.startStationName);
        }
        if (value.endStationName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.endStationName);
        }
        if (value.lineId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.lineId);
        }
        if (value.lineType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lineType);
        }
        if (value.lineNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.lineNo);
        }
      }
    };
  }

  @Override
  public long insert(AddressAndRoute addressAndRoute) {
    // The single insert commits only after setTransactionSuccessful; if insertAndReturnId throws,
    // endTransaction in finally rolls the transaction back and the exception propagates.
    __db.beginTransaction();
    try {
      // Yields the SQLite row id of the inserted row, or of the row that replaced a conflicting
      // one.
      long _result = __insertionAdapterOfAddressAndRoute.insertAndReturnId(addressAndRoute);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AddressAndRoute>> getAll() {
    final String _sql = "select * from route_search_history_all order by create_time desc limit 10";
    // The query has no placeholders, so the statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the table tells Room which changes should rerun the callable, so subscribers receive
    // a fresh list after writes such as insert.
    return RxRoom.createFlowable(__db, new String[]{"route_search_history_all"}, new Callable<List<AddressAndRoute>>() {
      @Override
      public List<AddressAndRoute> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each column index is looked up once per run by name; a missing column throws rather
          // than filling the wrong field.
          final int _cursorIndexOfAddressDetail = _cursor.getColumnIndexOrThrow("detail");
          final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
          final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfStartStationName = _cursor.getColumnIndexOrThrow("startStationName");
          final int _cursorIndexOfEndStationName = _cursor.getColumnIndexOrThrow("endStationName");
          final int _cursorIndexOfLineId = _cursor.getColumnIndexOrThrow("lineId");
          final int _cursorIndexOfLineType = _cursor.getColumnIndexOrThrow("lineType");
          final int _cursorIndexOfLineNo = _cursor.getColumnIndexOrThrow("lineNo");
          // Presized from the row count, which the LIMIT caps at ten.
          final List<AddressAndRoute> _result = new ArrayList<AddressAndRoute>(_cursor.getCount());
          // Rows arrive with the newest create_time first; an empty table yields an empty list,
          // not null.
          while(_cursor.moveToNext()) {
            final AddressAndRoute _item;
            _item = new AddressAndRoute();
            _item.addressDetail = _cursor.getString(_cursorIndexOfAddressDetail);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.startStationName = _cursor.getString(_cursorIndexOfStartStationName);
            _item.endStationName = _cursor.getString(_cursorIndexOfEndStationName);
            _item.lineId = _cursor.getString(_cursorIndexOfLineId);
            _item.lineType = _cursor.getString(_cursorIndexOfLineType);
            _item.lineNo = _cursor.getString(_cursorIndexOfLineNo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws.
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
