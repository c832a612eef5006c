/*
 * Handles the network work of the airport-route screen: querying and opening an order's ticket,
 * ending a ticket, refunding an order, sharing, and polling the bus position every three seconds.
 * Each method builds an RxJava Flowable from AirportApi or SmallBusApi and runs it on the io
 * scheduler. Results arrive either through a PausedHandlerScheduler built from mHandler or on the
 * Android main thread, and each stream is bound to the lifecycle until ON_DESTROY. Results go to
 * mView callbacks: a success passes the data on, and a failure passes a message taken from the
 * response or from ExceptionUtil. Only the bus-poll, by-id query and match subscriptions are kept
 * in fields, so only they can be cancelled directly; destroy() disposes the match and bus-poll
 * ones.
 */
package com.dalnolia.uplus.client.module.airport.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.AirportApi;
import com.dalnolia.uplus.client.network.airport.body.AirportOrderBody;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class AirportRoutePresenter extends AirportRouteContract.IAirportRoutePresenter {
    /**
     * Handle to the current bus-position poll. Only queryBusLocation replaces it, and
     * disposableQueryBusLocation and destroy() dispose it.
     */
    private Disposable mBusDisposable;
    private Disposable mNearstBusDisposable;
    private Disposable mArriveTimeDisposable;
    /**
     * Kept so that a new queryTicketById call can cancel an earlier query still in flight, which
     * stops an older response from overwriting the newer result.
     */
    private Disposable mQueryTicketDisposable;
    private Disposable mMatchDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The lifecycle provider supplies bindUntilEvent for every request, and the handler is wrapped
     * with PausedHandlerScheduler.from to serve as the observe-on scheduler for most of them.
     */
    public AirportRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void disposableMatch() {
        // Because of the null and isDisposed checks, calling this repeatedly, or before anything
        // was assigned, does nothing.
        if (mMatchDisposable != null && !mMatchDisposable.isDisposed()) {
            mMatchDisposable.dispose();
        }
    }

    @Override
    public void queryTicket(AirportRouteCondition condition) {
        AirportApi
                .getOrderApi()
                .query(condition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            // Failures reach the view only when queryType is 1. With any other
                            // value, for example 2, a failed response or error leaves the screen
                            // unchanged.
                            if (condition.queryType == 1) {
                                mView.showTicketFailure(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (condition.queryType == 1) {
                            mView.showTicketFailure(ExceptionUtil.getMessage(e));
                        }
                    }
                });
    }

    @Override
    public void queryTicketById(AirportRouteCondition condition) {
        // Cancels an earlier by-id query that is still running, so only the latest call's response
        // reaches the view.
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
        mQueryTicketDisposable = AirportApi
                .getOrderApi()
                .query(condition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            if (condition.queryType == 1) {
                                mView.showTicketFailure(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (condition.queryType == 1) {
                            mView.showTicketFailure(ExceptionUtil.getMessage(e));
                        }
                    }
                });
    }

    @Override
    public void openTicket(AirportRouteCondition condition) {
        AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;
        AirportApi
                .getOrderApi()
                .open(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOpenTicketSuccess(result.data);
                        } else {
                            mView.showOpenTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showOpenTicketFailure(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void end(AirportRouteCondition condition) {
        // Without a ticket there is no ticketId to send, so the view is told of the failure at
        // once and no request is made.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticket.ticketId;
        SmallBusApi
                .getOrderApi()
                .end(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showEndSuccess();
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only an IOException passes its message through ExceptionUtil. Every
                        // other error reaches showError as null instead of a message.
                        if (e instanceof IOException) {
                            mView.showError(ExceptionUtil.getMessage(e));
                        } else {
                            mView.showError(null);
                        }
                    }
                });
    }

    @Override
    public void refund(AirportRouteCondition condition) {
        AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;
        AirportApi
                .getOrderApi()
                .refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRefundSuccess("您已放弃本次行程");
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // This is the opposite split from end(): a NullPointerException yields
                        // null, and every other error passes ExceptionUtil's message.
                        if (e instanceof NullPointerException) {
                            mView.showError(null);
                        } else {
                            mView.showError(ExceptionUtil.getMessage(e));
                        }
                    }
                });
    }

    @Override
    public void disposableQueryBusLocation() {
        // Stops the bus-position poll. Nothing restarts it until queryBusLocation is called again.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
    }

    @Override
    public void queryBusLocation(AirportRouteCondition condition) {
        // Polling needs the ticket's linePlanId and ticketId. Without a ticket nothing starts, and
        // any earlier poll keeps running because the return comes before the dispose below.
        if (condition.ticket == null) {
            return;
        }
        // Disposing the previous poll first means at most one interval timer is held in
        // mBusDisposable at a time.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        // interval(0, 3, SECONDS) fires the first tick at once and later ticks at 3 s, 6 s, 9 s
        // and so on, and each tick becomes one position request.
        mBusDisposable = Flowable
                .interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getBusApi().queryBusPosition(condition.ticket.linePlanId, condition.ticket.ticketId)
                                .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> result) throws Exception {
                        // Unsuccessful responses are dropped, so the view keeps its last bus
                        // position until a later tick succeeds.
                        if (result.isSuccess()) {
                            mView.showBusLocation(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request only skips its own tick, and the next tick tries again.
                    // Errors that still reach here end polling until queryBusLocation is called again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void doShare(AirportRouteCondition condition) {
        SmallBusApi
                .getEventApi()
                .share(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShareEvent>>() {
                    @Override
                    public void accept(ApiResult<ShareEvent> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showShareSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        // Only the match and bus-poll subscriptions are disposed here. The other requests end
        // through their bindUntilEvent(ON_DESTROY) binding.
        disposableMatch();
        disposableQueryBusLocation();
    }
}
