/*
 * Serializable point with coordinates, a name and a description, plus a station id and a distance.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class LocationInfo extends BaseModel {
    public double lat;
    public double lng;
    public String locationName; //地点名称 不可为空
    public String locationDesc; //位置描述

    @Override
    public String toString() {
        // Prints only the four fields above. stationId and distance are not included.
        return "LocationInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", locationName='" + locationName + '\'' +
                ", locationDesc='" + locationDesc + '\'' +
                '}';
    }
    public int stationId;
    /**
     * A double here, while OperationStation keeps distance as an int.
     */
    public double distance;
}
