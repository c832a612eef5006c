/*
 * Holds an airport carpool order: ids, driver and bus, pricing, planned start, start and end
 * points with coordinates, recruitment counts, and the boarding and alighting stops as
 * apibean.Station objects. All fields are public and filled from outside, and nothing here derives
 * one field from another.
 */
package com.dalnolia.uplus.client.bean.airportbean;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.apibean.Station;

/**
 * 机场拼车订单
 */
public class CarpoolOrder extends BaseBean {
    public int orderId;
    public int userId;
    public String code;
    public String driverName;
    public String busNo;
    public int passengerNum;
    public double unitPrice;//单价
    public int linePlanId;
    public long startTime;
    public double orderPrice;
    public int lineId;//线路ID
    public int status;
    public int carpoolDemandId;
    public String endPointName;//终点名称
    public double endPointLat;//终点纬度
    public double endPointLng;//终点经度
    public String startPointName;//起点名称
    public double startPointLat;//起点纬度
    public double startPointLng;//起点经度
    public String planTimeStr;
    public int userCouponId;//使用的优惠券ID
    public double realPrice;//实际金额
    /**
     * totalNum, hasNum and lackNum are stored independently, and nothing here keeps lackNum equal
     * to totalNum minus hasNum.
     */
    public int totalNum;//总人数
    public int remainingWaitingTime;//剩余配车时间
    public int hasNum;//当前已招募人数
    public int lackNum;//还差人数
    /**
     * Uses apibean.Station rather than AirportLine.Station, so comparing stops goes through
     * Station.equals, which checks stationId.
     */
    public Station onStation;// 道路上车点
    public Station offStation; // 道路下车点
}
