/*
 * Lists the schools of a city; cityId is a boxed Integer, so passing null makes Retrofit leave the
 * query parameter out.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SchoolApi {
    @GET("school/list")
    Flowable<ApiResult<Map<String, List<School>>>> querySchools(@Query("cityId") Integer cityId);
}
