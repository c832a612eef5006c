/*
 * Lists tickets page by page with index and size, fetches the purchase history capped at maxNum
 * entries, and posts refunds as a RefundBody.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.schoolbus.HistoryTicket;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusRouteResult;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.body.RefundBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TicketApi {

    @GET("ticket/list")
    Flowable<ApiResult<SchoolBusRouteResult>> listTicket(@Query("index") int index,@Query("size") int size);

    @GET("ticket/purchasesRecord")
    Flowable<ApiResult<List<HistoryTicket>>> listHistory(@Query("maxNum") int maxNum);

    /**
     * The return type is the raw ApiResult, so Gson is given no type for any payload in the reply.
     */
    @POST("ticket/refund")
    Flowable<ApiResult> refund(@Body RefundBody body);
}
