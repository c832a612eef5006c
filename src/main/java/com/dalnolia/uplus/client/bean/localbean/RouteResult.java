/*
 * Serializable result with a list of LocationInfo points, a passenger count and an ack string.
 */
package com.dalnolia.uplus.client.bean.localbean;

import java.util.List;

public class RouteResult extends BaseModel {
    public List<LocationInfo> routeList;
    public int passengerNum;
    public String ack;

    @Override
    public String toString() {
        // Prints routeList through LocationInfo.toString. ack is left out.
        return "RouteResult{" +
                "routeList=" + routeList +
                ", passengerNum=" + passengerNum +
                '}';
    }
}
