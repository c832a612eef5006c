/*
 * Declares Retrofit POST endpoints under car/line for matching a line: starting a match, changing
 * the passenger count, cancelling and rematching. matchLine and updatePassengerNum return Match,
 * while cancelMatch and rematchLine return Ticket.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.line.MatchLineBody;
import com.dalnolia.uplus.client.network.smallbus.body.line.ReMatchLineBody;
import com.dalnolia.uplus.client.network.smallbus.body.line.UpdateOrderBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * cancelMatch carries no body or parameters, so nothing in the call itself identifies which match
 * is cancelled.
 */
public interface LineApi {

    /**
     * 撮合
     */
    @POST("car/line/match")
    Flowable<ApiResult<Match>> matchLine(@Body MatchLineBody body);

    /**
     * 调整人数
     */
    @POST("car/line/passengerNum/update")
    Flowable<ApiResult<Match>> updatePassengerNum(@Body UpdateOrderBody body);

    /**
     * 取消撮合
     */
    @POST("car/line/cancel")
    Flowable<ApiResult<Ticket>> cancelMatch();

    /**
     * 重新撮合
     */
    @POST("car/line/rematching")
    Flowable<ApiResult<Ticket>> rematchLine(@Body ReMatchLineBody body);
}
