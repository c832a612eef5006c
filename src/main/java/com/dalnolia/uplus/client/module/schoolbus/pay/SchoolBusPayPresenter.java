/*
 * Runs the payment page's server calls and its countdown. orderDetail, pay and cancelOrder each
 * send one request on the io scheduler, deliver the result through the paused handler's scheduler
 * and stop at ON_DESTROY. Each turns the result's success flag, the server message or the
 * exception message into the matching view callback. countDown runs a one-second interval and
 * keeps its disposable, so that a restart or a timeout can stop it.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.CancelBody;
import com.dalnolia.uplus.client.network.schoolbus.body.PayBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SchoolBusPayPresenter extends SchoolBusPayContract.IPayPresenter {

    public SchoolBusPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void orderDetail(PayCondition condition) {
        // A successful result passes the order to showOrderSuccess; an unsuccessful result and a
        // network exception both go to showOrderFailed, which closes the page.
        SchoolBusApi.getOrderApi().orderDetail(condition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((@NonNull ApiResult<SchoolBusOrder> result) ->  {
                            if (result.isSuccess()) {
                                mView.showOrderSuccess(result.data);
                            } else {
                                mView.showOrderFailed(result.getMessage());
                            }
                        }
                        ,
                        (@NonNull Throwable throwable) ->  {
                            mView.showOrderFailed(ExceptionUtil.getMessage(throwable));
                        }
                );
    }

    @SuppressLint("CheckResult")
    @Override
    public void pay(PayCondition condition) {
        PayBody body = new PayBody();
        // Only the order id is sent; the response carries the Payment that the view hands to
        // WeChat.
        body.orderId = condition.orderId;
        SchoolBusApi.getOrderApi().pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((@NonNull ApiResult<Payment> result) -> {
                            if (result.isSuccess()) {
                                mView.showPayment(result.data);
                            } else {
                                // Payment failures use showError, which keeps the page open so the
                                // user can try again.
                                mView.showError(result.getMessage());
                            }
                        }
                        ,
                        (@NonNull Throwable throwable) -> {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                );
    }

    /**
     * Holds the running countdown so that a new countDown call or a timeout can dispose it.
     */
    private Disposable countDownDisposable;

    @Override
    public void countDownDisposable() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void countDown(PayCondition condition) {
        // Disposing first keeps at most one timer ticking per presenter.
        countDownDisposable();
        // interval emits 0 after the first second, then 1, 2 and so on. With waitTime 300 the view
        // sees 300, 299 and so on, and reaches 0 at 301 seconds.
        countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(mSecond -> {
                            // Reads waitTime from the condition on every tick instead of copying
                            // it when the timer starts.
                            mView.showCountDown((int) (condition.waitTime - mSecond));
                        }
                        ,
                        throwable -> {

                        }
                );
    }

    @SuppressLint("CheckResult")
    @Override
    public void cancelOrder(PayCondition condition) {
        CancelBody body = new CancelBody();
        body.orderId = condition.orderId;
        // The response data is unused; only the success flag decides between showCancelSuccess and
        // showCancelSuccessFailed.
        SchoolBusApi.getOrderApi().cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((@NonNull ApiResult result) ->  {
                            if (result.isSuccess()) {
                                mView.showCancelSuccess();
                            } else {
                                mView.showCancelSuccessFailed(result.getMessage());
                            }
                        }
                        ,
                        (@NonNull Throwable throwable) ->  {
                            mView.showCancelSuccessFailed(ExceptionUtil.getMessage(throwable));
                        }
                );
    }

}
