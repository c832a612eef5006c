/*
 * Room entity for the route_search_history_all table. It holds the same location fields as
 * Address, plus a line's start and end station names, id, type and number, each of those
 * defaulting to an empty string. name is the primary key, so entries sharing a name occupy one
 * row. There is only the implicit constructor and no behaviour.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

@Entity(tableName = "route_search_history_all")
public class AddressAndRoute extends BaseModel {
    @Expose
    @NonNull
    @ColumnInfo(name = "name")
    @PrimaryKey
    public String name = "未知";

    @ColumnInfo(name = "create_time")
    public long time;

    @ColumnInfo(name = "locationName")
    @Ignore
    public String locationName = "";

    @Expose
    @ColumnInfo(name = "district")
    public String district;

    @Expose
    @ColumnInfo(name = "lat")
    public double lat;

    @Expose
    @ColumnInfo(name = "lng")
    public double lng;

    /**
     * Read from the JSON key detail_address but stored in the column detail.
     */
    @Expose
    @SerializedName("detail_address")
    @ColumnInfo(name = "detail")
    public String addressDetail;


    /** 起点站名 **/
    @Expose
    @ColumnInfo(name = "startStationName")
    public String startStationName = "";
    /** 终点站名 **/
    @Expose
    @ColumnInfo(name = "endStationName")
    public String endStationName = "";
    /** 线路id **/
    @Expose
    @ColumnInfo(name = "lineId")
    public String lineId = "";

    /** 线路类型名称 **/
    @Expose
    @ColumnInfo(name = "lineType")
    public String lineType = "";

    /**
     * Defaults to an empty string like the other route fields, so it is non-null until assigned.
     */
    @Expose
    @ColumnInfo(name = "lineNo")
    public String lineNo = "";

}
