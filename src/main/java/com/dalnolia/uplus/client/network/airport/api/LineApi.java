package com.dalnolia.uplus.client.network.airport.api;

import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * desc : 路线相关
 */
public interface LineApi {
    //路线详情
    @GET("car/line/detail")
    Flowable<ApiResult<AirportLine>> queryLineDetail(@Query("lineplanId") int lineplanId);
}
