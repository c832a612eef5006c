/*
 * Declares Retrofit endpoints for small-bus ordering: the carpool price query and matching under
 * car/carpool, plus ticket lookup, listing, confirmation, payment, refund, coupon pricing and
 * state changes under order. Each returns a Flowable of ApiResult that is issued on subscription.
 * Several ticket actions share TicketBody as their request body, and endpoints typed as a raw
 * ApiResult return no parsed payload.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.CallBusRes;
import com.dalnolia.uplus.client.bean.apibean.CancelDetail;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Route;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.match.ConfirmBusPriceBean;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.order.MatchBody;
import com.dalnolia.uplus.client.network.smallbus.body.order.PayBody;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In the car/carpool query, the Java parameters startAddressType and endAddressType are sent as
 * startStationType and endStationType. All sixteen arguments are primitives, so every one is
 * always sent; for example, a userCouponId of 0 still goes out as 0 rather than being omitted.
 */
public interface OrderApi {

    /**
     * 小巴-一键叫车
     */
    @POST("car/carpool/match")
    Flowable<ApiResult<CallBusRes>> matchCarPool(@Body MatchBody body);

    /**
     * 确认-小巴
     */
    @GET("car/carpool/query")
    Flowable<ApiResult<ConfirmBusPriceBean>> query(@Query("startStationType") int startAddressType,
                                                         @Query("endStationType") int endAddressType,
                                                         @Query("startLat") double startLat,
                                                         @Query("startLng") double startLng,
                                                         @Query("endLat") double endLat,
                                                         @Query("endLng") double endLng,
                                                         @Query("passengerNum") int passengerNum,
                                                         @Query("cityId") int cityId,
                                                         @Query("userCouponId") int userCouponId,
                                                         @Query("tabPosition") int tabPosition,
                                                         @Query("sysStartLat") double sysStartLat,
                                                         @Query("sysStartLng") double sysStartLng,
                                                         @Query("sysEndLat") double sysEndLat,
                                                         @Query("sysEndLng") double sysEndLng,
                                                         @Query("adultNum") int adultNum,
                                                         @Query("childrenNum") int childrenNum);


    @GET("order/ticket/cancelDetail/query")
    Flowable<ApiResult<CancelDetail>> cancelDetail(@Query("ticketId") int ticketId);

    /**
     * Overloads the method below on the same path, but this call omits the ticketId parameter
     * entirely.
     */
    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query();

    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query(@Query("ticketId") int ticketId);

    /**
     * Paged listing: index and size pass straight through as query parameters alongside the
     * bizType filter, and the reply is a list of Route.
     */
    @GET("order/ticket/list")
    Flowable<ApiResult<List<Route>>> list(@Query("bizType") int bizType,
                                            @Query("index") int index,
                                            @Query("size") int size);

    /**
     * confirm, refund, open, match and end each post a TicketBody to a different path. confirm,
     * open and match return a Ticket, while refund and end return an untyped ApiResult.
     */
    @POST("order/ticket/confirm")
    Flowable<ApiResult<Ticket>> confirm(@Body TicketBody body);

    @POST("order/payment")
    Flowable<ApiResult<Payment>> pay(@Body PayBody payBody);

    @GET("order/ticket/continueCallBus")
    Flowable<ApiResult> continueCallBus(@Query("ticketId") int ticketId);

    /**
     * Prices a coupon against requestId rather than a ticket id and returns the result as
     * ApplyCoupon.
     */
    @GET("order/ticket/couponPrice/query")
    Flowable<ApiResult<ApplyCoupon>> applyCoupon(@Query("requestId") int requestId,
                                                @Query("userCouponId") int userCouponId);

    @POST("order/refund")
    Flowable<ApiResult> refund(@Body TicketBody ticketBody);

    @POST("order/ticket/open")
    Flowable<ApiResult<Ticket>> open(@Body TicketBody ticketBody);

    @POST("order/ticket/match")
    Flowable<ApiResult<Ticket>> match(@Body TicketBody ticketBody);

    @POST("order/ticket/end")
    Flowable<ApiResult> end(@Body TicketBody ticketBody);


}
