/*
 * Holds one bus position report decoded by Gson. The JSON keys lng and lat land in longitude and
 * latitude, and the other fields keep their own names. Every field is @Expose, so all of them
 * survive an @Expose-only Gson setup.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

public class BusGpsEntity extends BaseModel {
    /**
     * 车辆编号
     */
    @Expose
    @SerializedName("busNo")
    public String busNo;

    /**
     * 经度
     */
    @Expose
    @SerializedName("lng")
    public double longitude;

    /**
     * 纬度
     */
    @Expose
    @SerializedName("lat")
    public double latitude;

    /**
     * 数据更新时间
     */
    @Expose
    @SerializedName("time")
    public String time;

    /**
     * 车辆id
     */
    public @Expose
    @SerializedName("busId")
    String busId;
    /**
     * 司机信息
     */
    public @Expose
    String driver;

    /**
     * 是否晚点
     * true：晚点
     * false：准点
     */
    public @Expose
    boolean isDelay; // 晚点标识

    /** 服务器时间戳 **/
    public @Expose
    long gpsTime;
}
