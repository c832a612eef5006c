/*
 * Declares one Retrofit POST that uploads an ExceptionBody to the logfile path and returns an
 * untyped ApiResult.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.statistic.ExceptionBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisticApi {

    @POST("logfile")
    Flowable<ApiResult> uploadExceptionLog(@Body ExceptionBody body);
}
