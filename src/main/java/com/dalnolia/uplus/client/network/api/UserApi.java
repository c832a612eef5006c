/*
 * Declares coupon listing calls. One lists all of the user's coupons; the other lists only those
 * usable for a given request id and passenger count. Both return a CouponResult.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {

    @GET("urm/user/coupon/list")
    Flowable<ApiResult<CouponResult>> listCoupon();

    @GET("urm/user/coupon/usable/list")
    Flowable<ApiResult<CouponResult>> listUsableCoupon(@Query("requestId") int requestId, @Query("passengerNum") int passengerNum);

}
