/*
 * Carries the request parameters shared by every presenter call. initData fills city, line and
 * stations, the cancel dialog fills orderId, and doBuy fills the comma-terminated plan and
 * passenger ids and the count before creating an order.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;

public class OrderCondition extends BaseCondition {

    public int cityId;
    /**
     * 线路Id
     */
    public int lineId;
    /**
     * 上车站点
     */
    public RouteStation onStation;
    /**
     * 下车站点
     */
    public RouteStation offStation;

    /**
     * 订单Id
     */
    public int orderId;

    /**
     * 班车计划Id,多个以，分割
     */
    public String linePlanIds;
    /**
     * 人数
     */
    public int passengerNum;
    /**
     * 乘车人编号，多个以，分割
     */
    public String passengerIds;
}
