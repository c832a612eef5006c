/*
 * Fetches the school bus start-up configuration, typed here as a map of SchoolBusBanner lists
 * inside ApiResult.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusBanner;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;

public interface SystemApi {

    @GET("config/init")
    Flowable<ApiResult<Map<String,List<SchoolBusBanner>>>> init();
}
