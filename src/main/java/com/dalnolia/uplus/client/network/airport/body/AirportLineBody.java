/*
 * POST body for OrderApi.createAirportLineOrder, carrying city, line plan, start and end station
 * IDs and a coordinate pair.
 */
package com.dalnolia.uplus.client.network.airport.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

/**
 * desc : 发起航线订单
 */
public class AirportLineBody extends BaseBody {
    public int cityId;
    public int lineplanId;
    public int startStationId;
    public double lat;
    public double lng;

    public int endStationId;
}
