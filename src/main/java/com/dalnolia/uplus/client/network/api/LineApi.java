/*
 * Declares Retrofit POST calls for line matching: match a ride to a line, cancel it, rematch it,
 * or change the passenger count. Matching and passenger-count updates return a Match, while cancel
 * and rematch return a Ticket, each wrapped in ApiResult.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.line.MatchLineBody;
import com.dalnolia.uplus.client.network.body.line.ReMatchLineBody;
import com.dalnolia.uplus.client.network.body.line.UpdateOrderBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LineApi {
    @POST("car/line/match")
    Flowable<ApiResult<Match>> matchLine(@Body MatchLineBody body);

    /**
     * Takes no body or parameters, so nothing in the request itself names which match to cancel.
     */
    @POST("car/line/cancel")
    Flowable<ApiResult<Ticket>> cancelMatch();

    @POST("car/line/rematching")
    Flowable<ApiResult<Ticket>> rematchLine(@Body ReMatchLineBody body);

    @POST("car/line/passengerNum/update")
    Flowable<ApiResult<Match>> updatePassengerNum(@Body UpdateOrderBody body);
}
