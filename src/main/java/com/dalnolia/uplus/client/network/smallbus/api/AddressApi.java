/*
 * Declares Retrofit HTTP endpoints for finding stations and addresses and for checking map
 * positions against the service area. Each call returns a Flowable of ApiResult, and the request
 * is issued only when that Flowable is subscribed. Coordinates go out as query parameters, and
 * each endpoint has its own result type.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.localbean.StationResult;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusStationBean;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddressApi {

    /**
     * Shares the car/station/list path with searchNeareastStation. This variant sends only the
     * position and returnPosition, and parses the reply as StationResult.
     */
    @GET("car/station/list")
    Flowable<ApiResult<StationResult>> searchNearestAddress(@Query("lat") double lat, @Query("lng") double lng, @Query("returnPosition") String returnPosition);

    /**
     * Hits the same path as searchNearestAddress but also sends stationRange, showStationNum and
     * rideType, and parses the reply as SmallBusStationBean instead.
     */
    @GET("car/station/list")
    Flowable<ApiResult<SmallBusStationBean>> searchNeareastStation(@Query("lat") double lat, @Query("lng") double lng, @Query("returnPosition") String returnPosition,
                                                @Query("stationRange") double stationRange, @Query("showStationNum") int showStationNum, @Query("rideType") String rideType);

    /**
     * 搜索地址
     */
    @GET("car/address/list")
    Flowable<ApiResult<List<Address>>> searchAddress(@Query("keyword") String keyword, @Query("lat") String lat,
                                                        @Query("lng") String lng, @Query("rideType") String rideType);

    /**
     * Typed as a raw ApiResult, so no payload is parsed into a bean for this start and end pair.
     */
    @GET("car/carpool/judgeEndStation")
    Flowable<ApiResult> judgeEndStation(@Query("startLat") double startLat, @Query("startLng") double startLng,
                                          @Query("endLat") double endLat,@Query("endLng") double endLng);


    /**
     * 检测运营区域
     */
    @GET("car/area/operation_range/query")
    Flowable<ApiResult<CheckOperation>> checkOperation(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 搜索点附近地址
     */
    @GET("car/address/position/query")
    Flowable<ApiResult<List<Address>>> searchLocation(@Query("lat") double lat, @Query("lng") double lng);
}
