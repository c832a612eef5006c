/*
 * Declares Retrofit GET endpoints for a bus's position and arrival time, nearby buses and a
 * ticket's route details. Each returns a Flowable of ApiResult that performs the request when
 * subscribed.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallbusRouteBean;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BusApi {

    /**
     * 查询公交联盟车经纬度，供乘客定位公交
     */
    @GET("szbus/bus/query")
    Flowable<ApiResult<Bus>> queryBusPosition(@Query("linePlanId") int linePlanId, @Query("ticketId") int ticketId);

    /**
     * 查询公交到站时间，供乘客公交到达提醒
     */
    @GET("szbus/bus/arrive_time/query")
    Flowable<ApiResult<Bus>> queryBusTime(@Query("linePlanId") int linePlanId, @Query("id") int id);

    /**
     * 查询最近公交
     */
    @GET("szbus/bus/list")
    Flowable<ApiResult<List<Bus>>> queryNearestBus(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 查询路线详情
     */
    @GET("order/ticket/queryBusRouteInfo")
    Flowable<ApiResult<SmallbusRouteBean>> queryBusRouteInfo(@Query("ticketId") int ticketId);
}
