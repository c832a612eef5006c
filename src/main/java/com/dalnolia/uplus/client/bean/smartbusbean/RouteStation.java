/*
 * RouteStation is a Gson-mapped stop on a route, plus client-only fields for selection and for its
 * boarding or alighting role. compareTo sorts stations by serialNum. equals treats two stations as
 * equal when their id strings match, including when both ids are null. isPassedStation and
 * getArrivalStationTime both read the millisecond field arrivalStationTime.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;
import com.dalnolia.uplus.client.utils.DateTimeUtils;

import java.util.Random;

/**
 * 站点
 */
public class RouteStation extends BaseModel implements Comparable<RouteStation> {

    /**
     * String and int forms of the boarding and alighting roles; stationType holds the int form.
     */
    public static final String STATION_TYPE_ON = "on";
    public static final String STATION_TYPE_OFF = "off";
    public static final int TYPE_ON_STATION = 1;
    public static final int TYPE_OFF_STATION = 2;
    @Expose
    public String id;
    /**
     * 站点名称
     */
    @Expose
    @SerializedName("stationName")
    public String stationName;
    /**
     * 坐标（经纬度）
     */
    @Expose
    @SerializedName("latitude")
    public double stationLatitude;
    @Expose
    @SerializedName("longitude")
    public double stationLongitude;
    @Expose
    @SerializedName("distance")
    public String distance;//站点距离
    @Expose
    @SerializedName("address")
    public String address;//站点地址
    /**
     * 图片地址
     */
    @Expose
    @SerializedName("stationImg")
    public String stationImg;
    /**
     * 线路id
     */
    @Expose
    @SerializedName("lineId")
    public String routeId;
    @Expose
    @SerializedName("stationNum")
    public String orderBy;

    @Expose
    @SerializedName("arriveTime")
    public String arriveTime;

    @SerializedName("serialNum")//站序
    @Expose
    public Integer serialNum;
    public String stationTag;

    /**
     * 站点类型
     */
    public int stationType;
    @Expose
    public long arrivalStationTime;// 到站时间
    public String arrivalTime;// 到站时间用String 标示
    public boolean isSelected = false;
    public boolean isChanged = true;
    /**
     * 站点id  int类型
     */
    public int stationId;

    public String getArrivalStationTime() {
        return DateTimeUtils.formatArrivalStationTime(arrivalStationTime);
    }

    /**
     * An unset arrivalStationTime of 0 always lies in the past, so such a station reads as passed.
     */
    public boolean isPassedStation() {
        return arrivalStationTime < System.currentTimeMillis();
    }

    /**
     * Sample station with a fixed name and one of two fixed timestamps, chosen with equal odds.
     */
    public static RouteStation generateRandomRouteStation() {
        RouteStation station = new RouteStation();
        station.stationName = "测试站点";
        Random random = new Random();
        station.arrivalStationTime = random.nextBoolean() ? 1458375310000L : 1458377110000L;
        return station;
    }

    @Override
    public int compareTo(RouteStation o) {
        try {
            // Unboxes both serialNum values, and a null on either side throws, is caught and
            // returns -1. Example: 3 against 5 gives -2, so stations sort by ascending serial
            // number.
            return serialNum - o.serialNum;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof RouteStation)) {
            return false;
        }
        RouteStation another = (RouteStation) obj;
        // Compares only id, so two stations with different names but the same id are equal.
        return this.id == null ? another.id == null : this.id.equals(another.id);
    }
}
