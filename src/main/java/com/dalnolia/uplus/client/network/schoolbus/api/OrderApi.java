/*
 * Covers the school bus order calls: fetch one order by int id, create one from a
 * SchoolBusOrderBody, request a Payment, look up the order awaiting payment, and cancel one. Reads
 * are GETs with query parameters. Writes are POSTs whose JSON bodies Gson builds from the body
 * classes, and PayBody and CancelBody name the order by the same kind of int id that orderDetail
 * takes.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.body.CancelBody;
import com.dalnolia.uplus.client.network.schoolbus.body.PayBody;
import com.dalnolia.uplus.client.network.schoolbus.body.SchoolBusOrderBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    @GET("order/info")
    Flowable<ApiResult<SchoolBusOrder>> orderDetail(@Query("orderId") int orderId);

    @POST("order/create")
    Flowable<ApiResult<SchoolBusOrder>> createOrder(@Body SchoolBusOrderBody body);

    @POST("order/payment")
    Flowable<ApiResult<Payment>> pay(@Body PayBody payBody);

    @GET("order/waitPay")
    Flowable<ApiResult<SchoolBusOrder>> waitPay();

    @POST("order/cancel")
    Flowable<ApiResult> cancel(@Body CancelBody body);
}
