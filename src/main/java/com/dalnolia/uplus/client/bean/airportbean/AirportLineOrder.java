/*
 * Flat record of an airport carpool order: passenger count, status, station names, order, real and
 * unit prices, and the applied coupon id.
 */
package com.dalnolia.uplus.client.bean.airportbean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class AirportLineOrder extends BaseBean {
    public int id;
    public int bizType;
    public int passengerNum;
    public int status;
    public double realPrice;
    public int et;
    public int userCouponId;//优惠券ID
    public String offStationName;
    public String onStationName;
    public double orderPrice;
    public double onStationDistance;
    public double unitPrice;
}
