/*
 * Declares one Retrofit POST that sends a LocationBody as the request body to user_gps and returns
 * an untyped ApiResult Flowable.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.statistic.LocationBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GpsApi {

    /**
     * 上传Gps信息
     */
    @POST("user_gps")
    Flowable<ApiResult> uploadGps(@Body LocationBody locationBody);
}
