/*
 * Describes a place that serves both as a Room entity in table route_search_history and as a Gson
 * bean. Rows are keyed by the pair systemStationTag and name, so one name can be stored once as a
 * system station and once as a plain address. Fields marked @Ignore live only in memory.
 */
package com.dalnolia.uplus.client.bean.apibean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.Expose;
import com.dalnolia.uplus.client.bean.BaseBean;

@Entity(primaryKeys = {"systemStationTag", "name"}, tableName = "route_search_history")
public class Address extends BaseBean {
    // Not stored by Room, so a row read back from the table has false here.
    @Ignore
    public boolean inOperationArea;
    //距离目的地的距离
    @Ignore
    public double distance;
    //系统站点的标记
    @ColumnInfo(name = "systemStationTag")
    public boolean systemStationTag;
    // @Ignore keeps this field out of the table, so loaded rows get the empty-string default.
    @Ignore
    @ColumnInfo(name = "locationName")
    public String locationName = "";
    @ColumnInfo(name = "stationId")
    public int stationId;
    // Stored under the column create_time, not under the field name.
    @ColumnInfo(name = "create_time")
    public long time;
    // @Expose only changes Gson output when Gson is built to exclude unannotated fields.
    @Expose
    @ColumnInfo(name = "lat")
    public double lat;
    @Expose
    @ColumnInfo(name = "lng")
    public double lng;
    // Part of the primary key, so it must be non-null, and the default keeps a new Address valid
    // before a name is set.
    @Expose
    @NonNull
    @ColumnInfo(name = "name")
    public
    String name = "未知";
    @Expose
    @ColumnInfo(name = "district")
    public String district;
    //地址备注
    public String alias = "";

    public Address() {

    }

    // Copies only name, district, lat, lng and locationName. A copy of a system station therefore
    // has systemStationTag false and stationId 0, and a null argument throws NullPointerException.
    public Address(Address address) {
        this.name = address.name;
        this.district = address.district;
        this.lat = address.lat;
        this.lng = address.lng;
        this.locationName = address.locationName;
    }

    // Leaves out stationId, systemStationTag, alias, distance and inOperationArea.
    @Override
    public String toString() {
        return "Address{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                ", district='" + district + '\'' +
                ", time=" + time +
                ", locationName='" + locationName + '\'' +
                '}';
    }
}
