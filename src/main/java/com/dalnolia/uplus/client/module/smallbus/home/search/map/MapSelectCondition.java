/*
 * Mutable holder of the inputs for a map pick: station, address, city and id, centre coordinates
 * and ride type. The map-pick screen fills it and sends it with its presenter calls.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search.map;

import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class MapSelectCondition extends BaseCondition {

    public Station station;

    public Address address;

    public City city;
    public int cityId;

    public double lat;
    public double lng;
    public String rideType;
}
