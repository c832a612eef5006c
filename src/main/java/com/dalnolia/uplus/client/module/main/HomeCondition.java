/*
 * Carries the request parameters that the home screen passes to its presenter, on top of
 * BaseCondition. HomeActivity writes lat, lng, cityId and initType here; passengerNum and initType
 * both start at 1, and a login event later sets initType to 2.
 */
package com.dalnolia.uplus.client.module.main;

import com.amap.api.maps.model.LatLng;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class HomeCondition extends BaseCondition {

    public int type;
    public Station onStaion;//上车点
    public Station offStation;//下车点
    public Bus bus;
    public Address startAddress;  // 出发地
    public Address endAddress;    // 目的地
    public int addressType;
    public Ticket ticket;
    public int ticketId;
    public int passengerNum = 1;
    public int refundType;
    public String rematchType;
    public boolean isSelected = false;
    public City city;
    public double lat;
    public double lng;
    public LatLng latLng;
    public int initType = 1;
    public int cityId;

}
