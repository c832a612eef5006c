/*
 * Names the coupon status codes so callers can compare a constant's getType result with the raw
 * int in UserCoupon.status.
 */
package com.dalnolia.uplus.client.module.me.coupon;

/**
 * 优惠券状态, UserCoupon.status as CouponAdapter styles it: 0 未使用, 1 已使用, 2 无效. The values
 * are not documented in the client; 0 (the field's default) keeps a coupon styled as usable.
 */
public enum CouponStatusEnum {
    UNUSED(0),
    USED(1),
    INVALID(2);

    /**
     * The int code itself, as the server sends it.
     */
    private final int type;

    CouponStatusEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
