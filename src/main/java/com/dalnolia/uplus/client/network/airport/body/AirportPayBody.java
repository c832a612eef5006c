/*
 * Payment body for staticPay and dynamicPay. userCouponId is boxed so it may be left null, while
 * appType and paymentType default to 1.
 */
package com.dalnolia.uplus.client.network.airport.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

/**
 * desc :支付请求体
 */
public class AirportPayBody extends BaseBody {
    public int appType = 1;
    public int paymentType = 1;
    public Integer userCouponId;
    public int orderId;
    public int passengerNum;//乘车人数
}
