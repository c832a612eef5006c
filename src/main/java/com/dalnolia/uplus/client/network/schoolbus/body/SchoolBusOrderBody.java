/*
 * JSON body for creating an order; plan and passenger ids go as single strings, and passengerNum
 * is a separate count.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class SchoolBusOrderBody extends BaseBody {
    public int lineId;
    public int cityId;
    public int onStationId;
    public int offStationId;
    public String linePlanIds;
    public int passengerNum;
    public String passengerIds;
}
