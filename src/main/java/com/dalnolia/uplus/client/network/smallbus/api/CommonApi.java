/*
 * Declares Retrofit endpoints for app-wide data: current and operating cities, service areas, the
 * customer phone, feedback, the update check, startup init, pre-order tips, and the home page
 * events and tabs. Each method returns a Flowable of ApiResult, and the request is made only when
 * the Flowable is subscribed. Endpoints typed as a raw ApiResult, such as feedback and init, carry
 * no parsed payload.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.HomeTab;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusCallTips;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.common.FeedbackBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * queryTabs takes a boxed Integer cityId, so passing null makes Retrofit leave cityId out of the
 * URL. queryServiceArea takes a primitive int, so it always sends a value, including 0.
 */
public interface CommonApi {

    /**
     * 查询城市
     */
    @GET("sys/city/curCity/query")
    Flowable<ApiResult<City>> queryCurrentCity(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * 获取客服电话
     */
    @GET("sys/customer/query")
    Flowable<ApiResult<String>> queryCustom();

    /**
     * 反馈
     */
    @POST("sys/feedback")
    Flowable<ApiResult> feedback(@Body FeedbackBody body);

    /**
     * 获取运营城市
     */
    @GET("sys/city/list")
    Flowable<ApiResult<List<City>>> listOperationCity();

    /**
     * 查询服务区域
     */
    @GET("car/area/list")
    Flowable<ApiResult<List<ServiceArea>>> queryServiceArea(@Query("cityId") int cityId);

    /**
     * 检查更新
     */
    @GET("sys/version/update")
    Flowable<ApiResult<Version>> checkUpdate();

    /**
     * 初始化App
     */
    @GET("sys/index/init")
    Flowable<ApiResult> init();

    /**
     * 查询下单前提示
     */
    @GET("sys/meta/matchBusRollingTips")
    Flowable<ApiResult<SmallBusCallTips>> callBusTips(@Query("ticketId") int ticketId);

    /**
     * 查询首页事件列表
     */
    @GET("sys/index/event/list")
    Flowable<ApiResult<List<HomeEvent>>> listEvent();

    /**
     * 查询首页Tab
     */
    @GET("sys/index/tabs")
    Flowable<ApiResult<List<HomeTab>>> queryTabs(@Query("cityId") Integer cityId);

}
