/*
 * Declares the phone login flow. getVerifyCode asks for a code for a phone number, passing a sign
 * parameter. login then posts that phone number and code in a LoginBody and returns the User.
 */
package com.dalnolia.uplus.client.network.api;

import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.login.LoginBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    @POST("urm/auth/appLogin")
    Flowable<ApiResult<User>> login(@Body LoginBody body);

    @GET("urm/auth/reg_code/query")
    Flowable<ApiResult<String>> getVerifyCode(@Query("phoneNum") String phoneNum, @Query("sign") String sign);
}
