/*
 * Result of applying a coupon to a request: the coupon id, its nominal and actual discount, and
 * the amount to pay.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class ApplyCoupon extends BaseBean {
    //请求id
    public int requestId;
    //优惠卷id
    public int userCouponId;
    //优惠金额
    public double couponPrice;
    //实际优惠金额
    public double realCouponPrice;
    //支付金额
    public double realPrice;
}
