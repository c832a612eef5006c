/*
 * Declares one Retrofit POST that uploads an ExceptionBody to logfile and returns an untyped
 * ApiResult Flowable, which is sent when subscribed.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.statistic.ExceptionBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisticApi {

    /***
     * 上传异常信息
     */
    @POST("logfile")
    Flowable<ApiResult> uploadExceptionLog(@Body ExceptionBody body);
}
