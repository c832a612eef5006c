/*
 * Request body for line matching: start and end coordinates and names, the chosen boarding and
 * alighting station ids, and the passenger count.
 */
package com.dalnolia.uplus.client.network.body.line;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class MatchLineBody extends BaseBody {
    public double startLng;
    public double startLat;
    public double endLng;
    public double endLat;
    public String startName;
    public String endName;
    public int onStationId;
    public int offStationId;
    // 用户要坐的人数
    public int passengerNum;
}
