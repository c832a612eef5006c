/*
 * Declares Retrofit endpoints for app-wide data such as the service contact, version updates, home
 * events, cities and service areas. All calls except feedback are GETs, and only the current-city
 * query takes parameters. Each reply comes back as an ApiResult inside a Flowable, which sends the
 * request only when subscribed.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.common.FeedbackBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonApi {

    @GET("sys/customer/query")
    Flowable<ApiResult<String>> queryCustom();

    @GET("sys/version/update")
    Flowable<ApiResult<Version>> checkUpdate();

    /**
     * Returns a raw ApiResult with no typed payload, so callers can read only the result status;
     * the body is turned into the request payload by the converter Retrofit is built with.
     */
    @POST("sys/feedback")
    Flowable<ApiResult> feedback(@Body FeedbackBody body);

    @GET("sys/index/event/list")
    Flowable<ApiResult<List<HomeEvent>>> listEvent();

    @GET("sys/city/list")
    Flowable<ApiResult<List<City>>> listOperationCity();

    @GET("car/area/list")
    Flowable<ApiResult<List<ServiceArea>>> queryServiceArea();

    @GET("sys/index/init")
    Flowable<ApiResult> init();

    @GET("sys/meta/call_bus_rolling_tips")
    Flowable<ApiResult<List<String>>> callBusTips();

    @GET("sys/city/curCity/query")
    Flowable<ApiResult<City>> queryCurrentCity(@Query("lat") double lat, @Query("lng") double lng);

}
