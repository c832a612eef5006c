/*
 * Mutable holder of the small-bus screen's query inputs, passed to each presenter call. The
 * presenter reads lat and lng for the nearest-station, operation, bus and city queries, cityId for
 * service areas and rideType for the station search. Fields are public, and the defaults start at
 * one passenger, one adult and no children.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

import com.amap.api.maps.model.LatLng;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class SmallBusCondition extends BaseCondition {

    public int initType = 1;
    public City city;
    public City currentCity;
    public Ticket ticket;
    public Bus bus;
    public int ticketId;
    public double lat;
    public double lng;
    public LatLng latLng;
    public int cityId;
    public String rideType;
    public int passengerNum = 1;
    public int adultNum = 1;
    public int childNum = 0;

    //搜索地点
    public int addressType;//搜索地点 出发/结束
    public int type;//搜索地点 站点/地址

    //出发地终点
    public Address startAddress;
    public Address endAddress;

    public Station onStaion;
    public Station offStation;

    //改签 退票
    public String rematchType;
    public int refundType;

}
