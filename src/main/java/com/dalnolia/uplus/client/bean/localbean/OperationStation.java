/*
 * Serializable view of a station for display. It holds the Station object alongside copies of id,
 * position, name and type, plus a walk route, a reminder flag, a distance and arrival timing.
 */
package com.dalnolia.uplus.client.bean.localbean;

import com.dalnolia.uplus.client.bean.apibean.Station;

public class OperationStation extends BaseModel {
    public Station station;
    public String walkRoute;
    public boolean isStationRemind;
    public int stationId;
    public double lat;
    public double lng;
    public String type;
    public String stationName;
    public int distance;
    public String arriveDate;
    public String arriveTime;
    /**
     * A long, while arriveDate and arriveTime are kept as text.
     */
    public long leftTime;
}
