/*
 * Declares Retrofit endpoints for the share-for-coupon activity. share queries by ticket id with a
 * GET, while getPrize posts a GetPrizeBody and returns an untyped ApiResult.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.event.GetPrizeBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both calls return cold Flowables, so nothing is sent until subscription.
 */
public interface EventApi {

    /**
     * 分享得券
     */
    @GET("activity/user_share_journey")
    Flowable<ApiResult<ShareEvent>> share(@Query("ticketId") int ticketId);

    /**
     * 领取奖励券
     */
    @POST("activity/user_get_activity_prize")
    Flowable<ApiResult> getPrize(@Body GetPrizeBody body);
}
