/*
 * Fetches one line's detail by its int id, and searches routes between a named start and a named
 * end given as double coordinates.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.schoolbus.LineDetail;
import com.dalnolia.uplus.client.bean.smartbusbean.Route;
import com.dalnolia.uplus.client.network.ApiResult;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LineApi {
    /**
     * Nothing is requested until the Flowable is subscribed, and each subscription sends its own
     * request.
     */
    @GET("line/info")
    Flowable<ApiResult<LineDetail>> queryLineDetail(@Query("lineId") int lineId);

    //搜索路线
    @GET("line/search")
    Flowable<ApiResult<Map<String, List<Route>>>> searchRoutes(@Query("startName") String startName, @Query("startLat") double startLatitude, @Query("startLng") double startLongitude,
                                                               @Query("endName") String endName, @Query("endLat") double endLatitude, @Query("endLng") double endLongitude);

}
