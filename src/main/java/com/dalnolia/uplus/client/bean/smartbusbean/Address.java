/*
 * Room entity for the route_search_history table that is also decoded by Gson as a location. name
 * is the primary key, so two addresses with the same name map to one row. The copy constructor
 * copies the location fields but leaves time at 0.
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

@Entity(tableName = "route_search_history")
public class Address extends BaseModel {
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
     * The JSON key detail_address and the table column detail both feed this one field.
     */
    @Expose
    @SerializedName("detail_address")
    @ColumnInfo(name = "detail")
    public String addressDetail;

    public Address() {
    }

    public Address(Address address) {
        this.name = address.name;
        this.district = address.district;
        this.lat = address.lat;
        this.lng = address.lng;
        this.addressDetail = address.addressDetail;
        this.locationName = address.locationName;
    }
}
