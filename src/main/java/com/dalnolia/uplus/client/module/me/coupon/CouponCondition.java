/*
 * Carries the query parameters for usable coupons; isV2 decides whether ticketPrice and cityId or
 * requestId are sent.
 */
package com.dalnolia.uplus.client.module.me.coupon;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class CouponCondition extends BaseCondition {
    public double ticketPrice;
    public int passengerNum;
    public int bizType;
    public boolean isV2;
    public int cityId;
    public int requestId;
}
