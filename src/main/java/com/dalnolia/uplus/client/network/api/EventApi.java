/*
 * Declares the two Retrofit calls for activities. share sends the ticket id as a query parameter
 * and returns ShareEvent data. getPrize posts a GetPrizeBody and returns an untyped ApiResult.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.event.GetPrizeBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EventApi {

    @GET("activity/user_share_journey")
    Flowable<ApiResult<ShareEvent>> share(@Query("ticketId") int ticketId);

    @POST("activity/user_get_activity_prize")
    Flowable<ApiResult> getPrize(@Body GetPrizeBody prizeBody);
}
