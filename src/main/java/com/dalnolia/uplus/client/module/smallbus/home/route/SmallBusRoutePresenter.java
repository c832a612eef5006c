/*
 * Drives the small-bus route screen by issuing order, bus, common and event API calls and passing
 * each outcome to mView as a success, failure or error callback. Every request subscribes on the
 * io scheduler and drops backpressure. Results are observed either on the main thread or on a
 * scheduler built from mHandler, and most streams are bound to end at ON_DESTROY of
 * mLifecycleProvider. Three repeating streams are kept in fields: a one-second countdown, a
 * three-second ticket poll and a three-second call-tips poll. Each start method disposes the
 * previous stream of its own kind first, and destroy stops the two polls.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CancelDetail;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each public method reads what it needs from a SmallBusRouteCondition. The ticket-based calls
 * check condition.ticket first and report showFailed when it is null, except queryBusLocation,
 * which returns silently.
 */
public class SmallBusRoutePresenter extends SmallBusRouteContract.ISmallBusRoutePresenter {
    /**
     * Holds the running poll from queryTicketByIdPoll. It is replaced on each new poll and
     * disposed by disposableQueryTicketByIdPoll or destroy.
     */
    private Disposable mQueryTicketDisposable;
    /**
     * Holds the running countdown. countDown disposes it before assigning a new one, so at most
     * one timer feeds the view.
     */
    private Disposable mCountDownDisposable;
    /**
     * Holds the running call-tips poll from matchTips. It is disposed when the server returns code
     * 1, when matchTips restarts, or in destroy.
     */
    private Disposable mBusTipsDisposable;
    private Disposable mBusDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SmallBusRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void disposableCountDown() {
        Log.d("lgq", "disposableCountDown: ");
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(SmallBusRouteCondition condition) {
        disposableCountDown();
        // The interval has no end of its own and stops only through disposableCountDown or
        // ON_DESTROY. onBackpressureDrop discards ticks the main thread has not yet requested, so
        // a busy UI skips seconds rather than queueing them.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        // The subtraction is done in long and then cast to int. Nothing here stops
                        // at zero, so the values keep falling below zero until the stream is
                        // disposed.
                        int time = (int) (condition.countDownTime - number);
                        mView.addStartStationMarker(condition.countType, time);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error only reaches the log and ends the countdown, and the view is
                        // not told.
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryTicket(SmallBusRouteCondition condition) {
        SmallBusApi.getOrderApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showTicketSuccess(ticketApiResult.data);
                        } else {
                            mView.showTicketFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryTicketById(final SmallBusRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        SmallBusApi.getOrderApi().query(condition.ticket.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showTicketSuccess(ticketApiResult.data);
                        } else {
                            mView.showTicketFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryTicketByIdPoll(final SmallBusRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        // Stopping the earlier poll first keeps only one loop running. Otherwise the old
        // disposable would be overwritten while it kept polling.
        disposableQueryTicketByIdPoll();
        // flatMap subscribes to each tick's request without waiting for the previous one. A
        // response slower than three seconds can therefore overlap the next request, and results
        // may arrive out of order.
        mQueryTicketDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getOrderApi().query(condition.ticket.ticketId);
                    }
                }).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showTicketSuccess(ticketApiResult.data);
                        } else {
                            mView.showTicketFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike a failed ApiResult, a thrown error terminates the stream, so
                        // polling stops after the first error. The view gets showTicketError here
                        // rather than showTicketFailure.
                        mView.showTicketError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void disposableQueryTicketByIdPoll() {
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
    }

    @Override
    public void openTicket(SmallBusRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticket.ticketId;
        SmallBusApi.getOrderApi().open(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showOpenTicketSuccess(ticketApiResult.data);
                        } else {
                            mView.showOpenTicketFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOpenTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void end(SmallBusRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticket.ticketId;
        SmallBusApi.getOrderApi().end(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showEndSuccess();
                        } else {
                            mView.showError(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an IOException passes its message to the view. Any other error is
                        // reported as showError(null).
                        if (throwable instanceof IOException) {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(null);
                        }
                    }
                });
    }

    @Override
    public void refund(SmallBusRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        int ticketId = condition.ticket.ticketId;
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // refundType 1 passes a fixed message string to the success callback,
                            // and any other value passes null.
                            if (condition.refundType == 1) {
                                mView.showRefundSuccess("您已放弃本次行程");
                            } else {
                                mView.showRefundSuccess(null);
                            }
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This is the reverse of end: a NullPointerException becomes
                        // showError(null), while any other error shows its ExceptionUtil message.
                        if (throwable instanceof NullPointerException) {
                            mView.showError(null);
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    @Override
    public void queryBusLocation(final SmallBusRouteCondition condition) {
        if (condition.ticket == null) {
            return;
        }
        SmallBusApi.getBusApi().queryBusPosition(condition.ticket.linePlanId, condition.ticket.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Bus>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> busApiResult) throws Exception {
                        if (busApiResult.isSuccess()) {
                            mView.showBusLocation(busApiResult.data);
                        } else {
                            mView.showBusLocationFailure(busApiResult.meta.desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showBusLocationFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryServiceArea(SmallBusRouteCondition condition) {
        SmallBusApi.getCommonApi().queryServiceArea(condition.city.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<ServiceArea>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void cancelDetailQuery(SmallBusRouteCondition condition) {
        if (condition == null) {
            mView.showFailed();
            return;
        }
        SmallBusApi.getOrderApi().cancelDetail(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CancelDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelDetail>>() {
                    @Override
                    public void accept(ApiResult<CancelDetail> cancelDetailApiResult) throws Exception {
                        if (cancelDetailApiResult.isSuccess()) {
                            mView.showCancelQuerySuccess(cancelDetailApiResult.data);
                        } else {
                            mView.showCancelQueryError(cancelDetailApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showFailed();
                    }
                });
    }

    @Override
    public void continueCallBus(SmallBusRouteCondition condition) {
        SmallBusApi.getOrderApi().continueCallBus(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showContinueCallBusSuccess(apiResult);
                        } else {
                            mView.showCancelQueryError(apiResult.meta.desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelQueryError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void doShare(SmallBusRouteCondition condition) {
        SmallBusApi.getEventApi().share(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShareEvent>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShareEvent>>() {
                    @Override
                    public void accept(ApiResult<ShareEvent> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showShareSuccess(apiResult.data);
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

    @Override
    public void clearBusTipsDisposable() {
        if (mBusTipsDisposable != null && !mBusTipsDisposable.isDisposed()) {
            mBusTipsDisposable.dispose();
        }
    }

    @Override
    public void queryBusRouteInfo(SmallBusRouteCondition condition) {
        SmallBusApi.getBusApi().queryBusRouteInfo(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<SmallbusRouteBean>>() {
                    @Override
                    public void accept(ApiResult<SmallbusRouteBean> apiResult) throws Exception {
                        // Success requires a non-null body whose station list has at least one
                        // entry. An empty list goes to queryBusRouteInfoError with meta.desc.
                        if (apiResult != null && apiResult.data != null && apiResult.data.getStationPassengerInfoList().size() != 0) {
                            List<SmallbusRouteBean.StationPassengerInfoListBean> list = apiResult.data.getStationPassengerInfoList();
                            // Numbers the stations by position and flags the last one, changing
                            // the response items in place before the view sees them. With three
                            // stations the indexes are 0, 1 and 2, and only index 2 has isLastItem
                            // set to true.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setIndex(i);
                                if (i == list.size() - 1) {
                                    list.get(i).setLastItem(true);
                                }
                            }
                            mView.queryBusRouteInfoSuccess(apiResult.data);
                        } else {
                            mView.queryBusRouteInfoError(apiResult.meta.desc);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.queryBusRouteInfoError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void matchTips(final SmallBusRouteCondition condition) {
        if (mBusTipsDisposable != null && !mBusTipsDisposable.isDisposed()) {
            mBusTipsDisposable.dispose();
        }
        mBusTipsDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<SmallBusCallTips>>>() {
                    @Override
                    public Flowable<ApiResult<SmallBusCallTips>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getCommonApi().callBusTips(condition.ticketId);
                    }
                }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<SmallBusCallTips>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusCallTips>>() {
                    @Override
                    public void accept(ApiResult<SmallBusCallTips> apiResult) throws Exception {
                        // code 1 stops the polling
                        if (apiResult.meta.code == 1) {
                            // Disposing inside onNext does not skip the next line, so the view
                            // still receives the code 1 meta as its final update.
                            clearBusTipsDisposable();
                        }
                        mView.showMatchTipSuccess(apiResult.meta);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error also ends the poll, and matchTips must be called again to
                        // resume it.
                        mView.showMatchFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        disposableQueryTicketByIdPoll();
        clearBusTipsDisposable();
    }

}
