/*
 * Fetches the plans of one line as a TicketResult; the method shares the name queryLineDetail with
 * LineApi but calls a different endpoint.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.schoolbus.TicketResult;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LinePlanApi {

    @GET("linePlan/list")
    Flowable<ApiResult<TicketResult>> queryLineDetail(@Query("lineId") int lineId);
}
