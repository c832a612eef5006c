/*
 * Lists, adds, edits and deletes the passengers stored as Student records, and asks for an SMS
 * code for a parent phone. Add, edit and delete post JSON bodies, and each returns a Student. The
 * vcode fields of AddStuBody and EditStuBody hold an SMS code, and sendCode is the only call here
 * that requests one.
 */
package com.dalnolia.uplus.client.network.schoolbus.api;

import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.body.AddStuBody;
import com.dalnolia.uplus.client.network.schoolbus.body.DeleteStuBody;
import com.dalnolia.uplus.client.network.schoolbus.body.EditStuBody;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PassengerApi {

    @GET("passenger/list")
    Flowable<ApiResult<Map<String, List<Student>>>> queryStudent();

    @POST("passenger/add")
    Flowable<ApiResult<Student>> add(@Body AddStuBody body);

    @POST("passenger/edit")
    Flowable<ApiResult<Student>> edit(@Body EditStuBody body);

    @POST("passenger/delete")
    Flowable<ApiResult<Student>> delete(@Body DeleteStuBody body);

    @GET("passenger/smsCode")
    Flowable<ApiResult> sendCode(@Query("patriarchPhone") String patriarchPhone,@Query("sign")String sign);
}
