/*
 * Body posted by CarpoolApi.carpooling, holding carpool type, city, airport station, named start
 * and end points with coordinates, passenger count and a long start time.
 */
package com.dalnolia.uplus.client.network.airport.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

/**
 * desc : 拼车下单
 */
public class CarPoolBody extends BaseBody {
    public int carpoolType;
    public int cityId;
    public int airportStationId;
    public double endPointLat;
    public double endPointLng;
    public String endPointName;
    public int passengerNum;
    public double startPointLat;
    public double startPointLng;
    public String startPointName;
    public long startTime;
}
