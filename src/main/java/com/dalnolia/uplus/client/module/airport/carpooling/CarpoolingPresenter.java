/*
 * Presenter for an airport carpool screen: each public method reads fields from a
 * CarpoolingCondition, runs one API call on the io scheduler, delivers the result on a scheduler
 * built from mHandler, and turns it into exactly one matching view callback or none. Every chain
 * is bound to the lifecycle provider until ON_DESTROY, so no callback reaches the view after the
 * owner is destroyed. Each ApiResult is split on isSuccess(): success hands its data to the view,
 * failure hands its message, and thrown errors are turned into text by ExceptionUtil. The only
 * state kept here is the countdown subscription, which countDown replaces and disposable() stops.
 */
package com.dalnolia.uplus.client.module.airport.carpooling;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.AirportApi;
import com.dalnolia.uplus.client.network.airport.body.AirportOrderBody;
import com.dalnolia.uplus.client.network.airport.body.AirportPayBody;
import com.dalnolia.uplus.client.network.airport.body.CarpoolDemandBody;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CarpoolingPresenter extends CarpoolingContract.ICarpoolingPresenter {
    /**
     * Subscription of the running one-second countdown, or null when none runs; kept so that a new
     * countDown or a call to disposable() can stop the previous interval before it ticks again.
     */
    private Disposable mCountDownDisposable;

    /**
     * The lifecycle provider and handler go to the superclass, and every chain below reads them
     * back as mLifecycleProvider and mHandler.
     */
    public CarpoolingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Loads the carpool detail for condition.carpoolDemandId; it reports through the same
     * showCarpoolSuccess and showCarpoolFailed callbacks as carpooling, so the view sees both
     * results the same way.
     */
    @Override
    public void queryCarpoolDemand(CarpoolingCondition condition) {
        // onBackpressureDrop means the API returns a Flowable; items that arrive while the
        // subscriber has no outstanding demand are dropped rather than buffered.
        AirportApi.getCarpoolApi()
                .queryCarpoolDetail(condition.carpoolDemandId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCarpoolSuccess(apiResult.data);
                        } else {
                            // A server-side failure shows the message carried in the result, while
                            // the error consumer below covers transport and parsing failures.
                            mView.showCarpoolFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCarpoolFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Sends status, orderId and carpoolDemandId together; a found order goes to showCarpoolOrder,
     * but failures share showCarpoolFailed with the carpool queries.
     */
    @Override
    public void queryProcessingOrUnpaid(CarpoolingCondition condition) {
        AirportApi.getOrderApi()
                .queryProcessingOrUnpaidOrder(condition.status, condition.orderId, condition.carpoolDemandId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCarpoolOrder(apiResult.data);
                        } else {
                            mView.showCarpoolFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCarpoolFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Posts carpoolDemandId to the cancel endpoint and reports the returned order via
     * showCancelSuccess, or the message via showCancelFailed.
     */
    @Override
    public void cancel(CarpoolingCondition condition) {
        CarpoolDemandBody body = new CarpoolDemandBody();
        body.carpoolDemandId = condition.carpoolDemandId;
        AirportApi.getCarpoolApi()
                .cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCancelSuccess(apiResult.data);
                        } else {
                            mView.showCancelFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Calls the same cancel endpoint with the same body as cancel; only the view reaction differs:
     * the returned data is ignored, success calls showGiveUpSuccess, and failure goes to the
     * generic showError.
     */
    @Override
    public void giveUp(CarpoolingCondition condition) {
        CarpoolDemandBody body = new CarpoolDemandBody();
        body.carpoolDemandId = condition.carpoolDemandId;
        AirportApi.getCarpoolApi()
                .cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                               @Override
                               public void accept(ApiResult apiResult) throws Exception {
                                   if (apiResult.isSuccess()) {
                                       mView.showGiveUpSuccess();
                                   } else {
                                       mView.showError(apiResult.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    /**
     * Posts carpoolDemandId to the keepOn endpoint; the returned order goes to showKeepOnSuccess
     * and any failure to showError.
     */
    @Override
    public void keepOn(CarpoolingCondition condition) {
        CarpoolDemandBody body = new CarpoolDemandBody();
        body.carpoolDemandId = condition.carpoolDemandId;
        AirportApi.getCarpoolApi()
                .keepOn(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                               @Override
                               public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                                   if (apiResult.isSuccess()) {
                                       mView.showKeepOnSuccess(apiResult.data);
                                   } else {
                                       mView.showError(apiResult.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }


    /**
     * Sends condition.body exactly as the caller filled it in; this method builds and checks
     * nothing, so the caller must prepare the body first.
     */
    @Override
    public void carpooling(CarpoolingCondition condition) {
        AirportApi.getCarpoolApi().carpooling(condition.body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCarpoolSuccess(apiResult.data);
                        } else {
                            mView.showCarpoolFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCarpoolFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Builds the payment request from orderId, userCouponId and passengerNum, the same fields
     * applyCoupon sends, so a coupon chosen there is charged here only if it is still set on the
     * condition.
     */
    @Override
    public void pay(CarpoolingCondition condition) {
        AirportPayBody body = new AirportPayBody();
        body.orderId = condition.orderId;
        body.userCouponId = condition.userCouponId;
        body.passengerNum = condition.passengerNum;
        AirportApi.getOrderApi()
                .dynamicPay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Payment>>() {
                    @Override
                    public void accept(ApiResult<Payment> apiResult) throws Exception {
                        // The Payment in data is handed to the view as is; confirmPay is a
                        // separate call made later.
                        if (apiResult.isSuccess()) {
                            mView.showPaySuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Stops the countdown and clears the field, so calling it again, or with no countdown started,
     * does nothing.
     */
    @Override
    public void disposable() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Emits 0, 1, 2, … once per second with no initial delay, and the condition fields are read
     * again on every tick, so changes made to them after the start show up on later ticks.
     */
    @Override
    public void countDown(final CarpoolingCondition condition) {
        // Any earlier countdown is stopped first, so at most one interval drives the view from
        // this presenter.
        disposable();
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Type 1 counts down from remainingWaitingTime: with 90, tick 0 shows 90,
                        // tick 30 shows 60, and from tick 90 on it shows 0 until the countdown is
                        // disposed.
                        if (condition.countDownType == 1) {
                            int num = (int) (condition.remainingWaitingTime - aLong);
                            if (num < 0) num = 0;
                            mView.showPayCountDown(num);
                        }
                        // Type 2 counts up from waitingTime: with 120, tick 0 shows 120 and tick 5
                        // shows 125, with no upper limit.
                        if (condition.countDownType == 2) {
                            mView.showWaitingCountDown(condition.waitingTime + aLong.intValue());
                        }
                        // Type 3 is a fixed 60-second countdown: tick 0 shows 60, tick 45 shows
                        // 15, and tick 60 and later show 0.
                        if (condition.countDownType == 3) {
                            int num = (int) (60 - aLong);
                            if (num < 0) num = 0;
                            mView.showCancelCountDown(num);
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed; with RxJava's lambda subscriber an exception thrown by
                    // a view callback ends up here and stops the countdown without any message.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Asks for coupons usable on orderId for passengerNum and bizType; only the valid list from
     * the result reaches the view.
     */
    @Override
    public void listUsableCoupons(CarpoolingCondition condition) {
        SmallBusApi.getUserApi()
                .listUsableCoupon(condition.orderId, condition.passengerNum, condition.bizType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CouponResult>>() {
                    @Override
                    public void accept(ApiResult<CouponResult> apiResult) throws Exception {
                        // A failed result and, below, a thrown error give the view no callback at
                        // all, so it keeps whatever coupon list it showed before.
                        if (apiResult.isSuccess()) {
                            mView.showCouponSuccess(apiResult.data.valid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Sends orderId, userCouponId and passengerNum as separate parameters; the outcome goes to
     * showApplyCouponSuccess or showApplyCouponFailed.
     */
    @Override
    public void applyCoupon(CarpoolingCondition condition) {
        AirportApi.getOrderApi()
                .applyDynamicCoupon(condition.orderId, condition.userCouponId, condition.passengerNum)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApplyCoupon>>() {
                    @Override
                    public void accept(ApiResult<ApplyCoupon> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showApplyCouponSuccess(apiResult.data);
                        } else {
                            mView.showApplyCouponFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showApplyCouponFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Confirms payment for orderId alone and hands the returned Ticket to showConfirmSuccess.
     */
    @Override
    public void confirmPay(CarpoolingCondition condition) {
        AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;
        AirportApi.getOrderApi()
                .confirmPay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showConfirmSuccess(apiResult.data);
                        } else {
                            // On a failed result the view gets this fixed text, not the server
                            // message, while a thrown error still shows the ExceptionUtil text.
                            mView.showConfirmFailure("支付取消");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Loads the line for linePlanId; only a successful result reaches the view, and failures or
     * errors leave it unchanged.
     */
    @Override
    public void queryLineDetail(CarpoolingCondition condition) {
        AirportApi.getLineApi()
                .queryLineDetail(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AirportLine>>() {
                    @Override
                    public void accept(ApiResult<AirportLine> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showLineDetailSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Nothing is released here; network chains end with the ON_DESTROY binding, and the countdown
     * ends either through that binding or through disposable().
     */
    @Override
    protected void destroy() {
    }
}
