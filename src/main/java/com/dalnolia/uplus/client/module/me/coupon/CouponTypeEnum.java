/*
 * Names the coupon type codes that get price text; getType gives the int to compare with
 * UserCoupon.type, and codes 3 and 4 have no constant.
 */
package com.dalnolia.uplus.client.module.me.coupon;

/**
 * 优惠券类型, UserCoupon.type: 1 立减值, 2 随机值, 5 折扣 (3 立减>50% and 4 满减 have no price text
 * in the list).
 */
public enum CouponTypeEnum {
    FIXED_COUPON(1),
    RANDOM_COUPON(2),
    DISCOUNT_COUPON(5);

    private final int type;

    CouponTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
