/*
 * Retrofit interface for carpool calls. One GET queries carpool info for a set of coordinates, and
 * one POST submits a CarPoolBody. The remaining calls identify a carpool demand by
 * carpoolDemandId, either inside a CarpoolDemandBody or as a query parameter, and every call
 * returns a CarpoolOrder except the info query.
 */
package com.dalnolia.uplus.client.network.airport.api;

import com.dalnolia.uplus.client.bean.airportbean.CarpoolInfo;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.body.CarPoolBody;
import com.dalnolia.uplus.client.network.airport.body.CarpoolDemandBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * desc : 拼车api
 */
public interface CarpoolApi {
    @POST("carpool/cancle")
    Flowable<ApiResult<CarpoolOrder>> cancel(@Body CarpoolDemandBody body);

    /**
     * lat and lng are sent alongside separate start and end coordinates, so six doubles plus
     * carpoolType all become query parameters.
     */
    @GET("carpool/carpoolInfo/query")
    Flowable<ApiResult<CarpoolInfo>> carpoolInfo(@Query("lat") double lat,
                                                 @Query("lng") double lng,
                                                 @Query("carpoolType") int carpoolType,
                                                 @Query("startLat") double startLat,
                                                 @Query("startLng") double startLng,
                                                 @Query("endLat") double endLat,
                                                 @Query("endLng") double endLng
    );

    @POST("carpool/carpooling")
    Flowable<ApiResult<CarpoolOrder>> carpooling(@Body CarPoolBody body);

    /**
     * Posts the same CarpoolDemandBody shape as cancel and keepOn; only the path differs.
     */
    @POST("carpool/giveUp")
    Flowable<ApiResult<CarpoolOrder>> giveUp(@Body CarpoolDemandBody body);

    @POST("carpool/keepOn")
    Flowable<ApiResult<CarpoolOrder>> keepOn(@Body CarpoolDemandBody body);

    @GET("carpool/detail")
    Flowable<ApiResult<CarpoolOrder>> queryCarpoolDetail(@Query("carpoolDemandId") int carpoolDemandId);
}
