/*
 * Declares Retrofit endpoints for authentication. login posts a LoginBody and returns a User, and
 * getVerifyCode requests a code for phoneNum, with sign and type as query parameters, and returns
 * a String.
 */
package com.dalnolia.uplus.client.network.smallbus.api;

import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.body.login.LoginBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    /**
     * 登陆
     */
    @POST("urm/auth/appLogin")
    Flowable<ApiResult<User>> login(@Body LoginBody loginBody);

    /**
     * 查询验证码
     */
    @GET("urm/auth/reg_code/query")
    Flowable<ApiResult<String>> getVerifyCode(@Query("phoneNum") String phoneNum, @Query("sign") String sign, @Query("type") String type);
}
