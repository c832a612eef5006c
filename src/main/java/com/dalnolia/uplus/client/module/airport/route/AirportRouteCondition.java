/*
 * Carries parameters for the airport route screen's presenter calls as mutable public fields, each
 * filled in by the caller before a request.
 */
package com.dalnolia.uplus.client.module.airport.route;

import com.amap.api.maps.model.LatLng;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class AirportRouteCondition extends BaseCondition {
    public int orderId;// 订单 ID
    public Ticket ticket;// 订单
    public String rematchType;// 再次匹配状态
    public int refundType;// 退票类型
    /**
     * Starts false; nothing here sets it.
     */
    public boolean isSelected = false;
    public int ticketId;
    public City city;
    public int type;
    public Bus bus;
    /**
     * Defaults to 1 unless the caller overwrites it before a query.
     */
    public int queryType = 1;

    public double lat; // 纬度
    public double lng;// 经度
    /**
     * Holds the position as one object next to the separate lat and lng fields; nothing here keeps
     * the two in sync.
     */
    public LatLng latLng;// 经度纬度
}
