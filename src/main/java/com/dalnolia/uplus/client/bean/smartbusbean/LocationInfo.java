/*
 * A Gson-mapped point holding latitude and longitude as doubles, plus a name and a description,
 * with no behaviour beyond its fields.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

public class LocationInfo extends BaseModel {

    @Expose
    public double latitude;
    @Expose
    public double longitude;
    @Expose
    public String locationName;
    @Expose
    public String locationDesc;


    public LocationInfo() {

    }
}
