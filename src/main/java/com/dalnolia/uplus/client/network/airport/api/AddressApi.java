/*
 * Retrofit interface declaring GET endpoints for keyword address search, address lookup by
 * coordinates, nearest-station lookup and operation-range checks. Each endpoint returns a Flowable
 * wrapping an ApiResult.
 */
package com.dalnolia.uplus.client.network.airport.api;

import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.localbean.StationResult;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * desc: 地址搜索API
 */
public interface AddressApi {
    /**
     * 地址列表
     */
    @GET("car/address/list")
    Flowable<ApiResult<List<Address>>> searchAddress(@Query("keyword") String keyword,
                                                     @Query("lat") String lat,
                                                     @Query("lng") String lng);

    /**
     * 地址位置
     */
    @GET("car/address/position/query")
    Flowable<ApiResult<Address>> searchLocation(@Query("lat") double lat,@Query("lng") double lng);

    /**
     * 最近车站
     * @param lat 纬度
     * @param lng 经度
     * @param returnPosition 是否返回坐标
     * @return 车站信息
     */
    @GET("car/station/list")
    Flowable<ApiResult<StationResult>> searchNearestAddress(@Query("lat") double lat, @Query("lng") double lng, @Query("returnPosition") String returnPosition);


    /**
     * Sends a coordinate pair and gets back a CheckOperation for it. Unlike searchAddress, lat and
     * lng go out as doubles rather than strings.
     */
    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat, @Query("lng") double lng);
}
