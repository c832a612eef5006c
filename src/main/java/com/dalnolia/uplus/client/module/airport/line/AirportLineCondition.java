/*
 * Request parameters for airport line actions, filled in by the screen and passed to every
 * presenter call in the contract.
 */
package com.dalnolia.uplus.client.module.airport.line;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class AirportLineCondition extends BaseCondition {
    public int    startStationId;//上车站点ID
    public int    endStationId;// 下车站点ID
    public long   startTime;// 预估出发时间
    public int    passengerNum;// 乘车人数
    public int    orderId;// 订单id
    public int    cityId;
    /**
     * Boxed, so it can be null, unlike the int fields.
     */
    public Integer userCouponId;
    public int    bizType = 3;
    public int    linePlanId;
    double lng;
    double lat;
}
