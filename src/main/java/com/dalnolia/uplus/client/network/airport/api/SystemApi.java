/*
 * Retrofit interface for three parameterless GET calls under sys/index, returning InitResult, a
 * list of carpool City entries and an IndexOrder.
 */
package com.dalnolia.uplus.client.network.airport.api;

import com.dalnolia.uplus.client.bean.airportbean.InitResult;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.IndexOrder;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;

/**
 *Desc system类api配置
 */
public interface SystemApi {
    @GET("sys/index/init")
    Flowable<ApiResult<InitResult>> init();

    @GET("sys/index/carpoolCityList")
    Flowable<ApiResult<List<City>>> listCarpoolCity();

    @GET("sys/index/indexOrder/query")
    Flowable<ApiResult<IndexOrder>> query();

}
