/*
 * Declares Retrofit GET endpoints for user coupons, all parsed as CouponResult: the full list and
 * two queries for usable coupons.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * listUsableCoupon filters by requestId, passengerNum and bizType. listUsableCouponV2, under the
 * v2 path, replaces requestId with ticketPrice as a double and adds cityId. Every argument is a
 * primitive, so each is always sent, and 0 goes out as a literal value.
 */
public interface UserApi {

    /**
     * 查询优惠券列表
     */
    @GET("urm/user/coupon/list")
    Flowable<ApiResult<CouponResult>> listCoupon();

    /**
     * 查询可用优惠券列表
     *
     */
    @GET("urm/user/coupon/usable/list")
    Flowable<ApiResult<CouponResult>> listUsableCoupon(@Query("requestId") int requestId,
                                                       @Query("passengerNum") int passengerNum,
                                                       @Query("bizType") int bizType);

    /**
     * 查询可用优惠券列表V2
     *
     */
    @GET("urm/user/coupon/v2/usable/list")
    Flowable<ApiResult<CouponResult>> listUsableCouponV2(@Query("ticketPrice") double ticketPrice,
                                                         @Query("passengerNum") int passengerNum,
                                                         @Query("bizType") int bizType,
                                                         @Query("cityId") int cityId);
}
