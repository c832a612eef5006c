/*
 * Splits coupons into a valid list and an invalid list, either of which is null until assigned.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

public class CouponResult extends BaseBean {
    public List<UserCoupon> valid;
    public List<UserCoupon> invalid;

}
