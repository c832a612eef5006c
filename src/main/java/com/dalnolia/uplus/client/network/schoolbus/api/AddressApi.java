/*
 * Searches school bus addresses by keyword near a point; latitude and longitude go as strings, and
 * the reply is a map of Address lists.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressApi {

    @GET("search/address")
    Flowable<ApiResult<Map<String,List<Address>>>> searchAddress(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng);
}
