/*
 * Builds the full URLs of two web pages, the school-bus ticket notice and the coupon rules, by
 * appending fixed paths to Constants.H5_HOST when the class loads.
 */
package com.dalnolia.uplus.client.base;

public class H5 {


    //校车购票须知
    public static final String H5_SCHOOLBUS_PROTOCOL = Constants.H5_HOST + "uplus_h5/school_bus_user_guid.html";
    //优惠券规则
    public static final String H5_COUPON_PROTOCOL = Constants.H5_HOST + "uplus_h5/coupon_rule.html";
}
