/*
 * Declares Retrofit endpoints for the ticket lifecycle: opening, querying, matching, confirming,
 * paying, ending and refunding, plus coupon pricing and a paged route history. Every POST except
 * payment sends a TicketBody that carries only a ticket id; payment sends a PayBody instead. Each
 * method returns a Flowable over ApiResult.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Route;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.order.PayBody;
import com.dalnolia.uplus.client.network.body.order.TicketBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    @POST("order/ticket/open")
    Flowable<ApiResult<Ticket>> open(@Body TicketBody body);

    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query(@Query("ticketId") int ticketId);

    /**
     * Uses the same path as query(int) but sends no ticketId query parameter at all.
     */
    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query();

    @POST("order/ticket/match")
    Flowable<ApiResult<Ticket>> match(@Body TicketBody body);

    @POST("order/ticket/confirm")
    Flowable<ApiResult<Ticket>> confirm(@Body TicketBody body);

    @POST("order/payment")
    Flowable<ApiResult<Payment>> pay(@Body PayBody payBody);

    @POST("order/ticket/end")
    Flowable<ApiResult> end(@Body TicketBody body);

    @POST("order/refund")
    Flowable<ApiResult> refund(@Body TicketBody body);

    @GET("order/ticket/couponPrice/query")
    Flowable<ApiResult<ApplyCoupon>> applyCoupon(@Query("requestId") int requestId, @Query("userCouponId") int userCouponId);

    /**
     * Paged listing; index and size are sent as given, with no range check here.
     */
    @GET("order/ticket/list")
    Flowable<ApiResult<List<Route>>> list(@Query("index") int index, @Query("size") int size);
}
