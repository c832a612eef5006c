/*
 * Declares Retrofit endpoints for map lookups: finding the address at a tapped point, keyword
 * search, finding the nearest stations and checking whether a point is inside the operating range.
 * Each method returns a Flowable that wraps the server reply in ApiResult. The request runs only
 * once that Flowable is subscribed.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.localbean.StationResult;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressApi {

    /**
     * 根据点击的经纬度，查找位置
     */
    @GET("car/address/position/query")
    Flowable<ApiResult<List<Address>>> searchLocation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * Coordinates are Strings here, unlike the other lookups, so callers must format them first;
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("car/address/list")
    Flowable<ApiResult<List<Address>>> searchAddress(@Query("keyword") String keyword, @Query("lat") String lat, @Query("lng") String lng);

    @GET("car/station/list")
    Flowable<ApiResult<StationResult>> searchNearestAddress(@Query("lat") double lat, @Query("lng") double lng, @Query("returnPosition") String returnPostion);

    /**
     * 检查当前位置是否在运营范围内
     *
     * @param lat 选中地点纬度
     * @param lng 选中地点经度
     */
    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat, @Query("lng") double lng);
}
