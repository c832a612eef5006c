/*
 * Retrofit interface for order calls: creating a static line order, pricing coupons, paying,
 * confirming payment, opening, querying and ending a ticket, cancelling and refunding. Cancel,
 * confirm, open, end and refund all post an AirportOrderBody carrying only orderId. Calls declared
 * with a raw ApiResult expose no typed data to the caller.
 */
package com.dalnolia.uplus.client.network.airport.api;

import com.dalnolia.uplus.client.bean.airportbean.AirportLineOrder;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.body.AirportLineBody;
import com.dalnolia.uplus.client.network.airport.body.AirportOrderBody;
import com.dalnolia.uplus.client.network.airport.body.AirportPayBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * desc : 订单相关网络请求
 */
public interface OrderApi {
    /**
     * 优惠券
     */
    @GET("order/coupon_price/cp_static_query")
    Flowable<ApiResult<ApplyCoupon>> applyCoupon(@Query("orderId") int orderId,@Query("userCouponId") int userCouponId,@Query("passengerNum") int passengerNum);


    /**
     * 动态优惠券
     */
    @GET("order/dynamicOrder/couponPrice/query")
    Flowable<ApiResult<ApplyCoupon>> applyDynamicCoupon(@Query("orderId") int orderId,@Query("userCouponId") int userCouponId,@Query("passengerNum") int passengerNum);

    /**
     * 取消订单
     */
    @POST("order/cancelStaticOrder")
    Flowable<ApiResult> cancelStaticOrder(@Body AirportOrderBody body);

    /**
     * 确认支付
     */
    @POST("order/payStatus/confirm")
    Flowable<ApiResult<Ticket>> confirmPay(@Body AirportOrderBody body);


    /**
     * 下单
     */
    @POST("order/create_static_order")
    Flowable<ApiResult<AirportLineOrder>> createAirportLineOrder(@Body AirportLineBody body);

    /**
     * dynamicPay and staticPay post the same AirportPayBody and both return Payment. Only the path
     * differs, so the caller decides which endpoint matches the order.
     */
    @POST("order/payment/dynamicPayment")
    Flowable<ApiResult<Payment>> dynamicPay(@Body AirportPayBody body);

    @POST("order/payment/static_payment")
    Flowable<ApiResult<Payment>> staticPay(@Body AirportPayBody body);

    /**
     * 结束订单
     */
    @POST("order/ticket/end")
    Flowable<ApiResult> end(@Body AirportOrderBody body);

    /**
     * 开启车门
     */
    @POST("order/ticket/open")
    Flowable<ApiResult<Ticket>> open(@Body AirportOrderBody body);

    /**
     * 查询单程订单
     * @param orderId 单程订单
     */
    @GET("order/ticket/query")
    Flowable<ApiResult<Ticket>> query(@Query("orderId") int orderId);

    /**
     * orderId and carpoolDemandId are boxed Integer, so either can be passed as null. Retrofit
     * leaves a null query parameter out of the URL, which lets a caller query by status alone.
     */
    @GET("order/processingOrUnpaid/query")
    Flowable<ApiResult<CarpoolOrder>> queryProcessingOrUnpaidOrder(@Query("status") int status, @Query("orderId") Integer orderId, @Query("carpoolDemandId") Integer carpoolDemandId);



    //退款
    @POST("order/refund")
    Flowable<ApiResult> refund(@Body AirportOrderBody body);
}
