/*
 * Mutable set of trip parameters that the confirm and matching presenters take as input. It holds
 * coordinates and station ids for both ends, passenger counts, and coupon, ticket and city ids.
 * Presenters copy selected fields into request bodies or query arguments, and nothing here
 * validates them.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.network.smallbus.body.order.MatchBody;

public class MatchCondition extends BaseBean {

    public int cityId;
    /**
     * 终点站名字
     */
    public String endName;
    /**
     * 终点站id
     */
    public int endStationId;
    /**
     * 终点站类型
     */
    public int endStationType;

    /**
     * 预计司机到达时间
     * 默认 1
     */
    public int estimateArrivalLevel;
    /**
     * 乘客人数
     */
    public int passengerNum;

    public int orderType;
    /**
     * 起点站类型
     */
    public int startStationType;
    /**
     * 起点站id
     */
    public int startStationId;

    public String rideType;

    public int appType = 1;
    public int bizType = 1;

    public int paymentType = 1;

    public Station station;

    public double startLat1;
    public String startName;
    public double startLat;
    public double startLng;
    public double startLng1;
    public double endLat;
    public double endLng;
    /**
     * 优惠券Id
     */
    public int userCouponId;

    public int ticketId;

    public String rematchType;

    public int requestId;

    public int passengerNumType;
    /**
     * Starts at 1, so a new condition counts one adult and no children; matchCar and the price
     * query both send these counts.
     */
    public int adultNum = 1;
    public int childrenNum;

    public MatchBody matchBody;
    public double ticketPrice;
    public int tabPosition;

    /**
     * A second set of start and end coordinates, sent by queryCarPool alongside the ordinary ones
     * and not by matchCar.
     */
    public double sysStartLat;
    public double sysStartLng;
    public double sysEndLat;
    public double sysEndLng;
}
