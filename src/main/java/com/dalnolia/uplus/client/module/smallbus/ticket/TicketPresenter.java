/*
 * Drives the small-bus ticket screen. It sends ticket actions (query, open, end, rematch, refund)
 * to the order and line APIs and reports each outcome to mView. It also runs three timed loops: a
 * 5-second bus-position poll, a 30-second arrival-time poll and a 1-second check for a late bus.
 * Every chain does its network work on the io scheduler, delivers results through a scheduler
 * built from mHandler, and is cut off by the lifecycle provider. Each loop's Disposable is kept in
 * a field, so starting a loop again cancels its previous run, and destroy cancels all three.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.line.ReMatchLineBody;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class TicketPresenter extends TicketContract.ITicketPresenter {

    /**
     * Current bus-position poll; it is replaced on each queryBusLocation call and ended on pause
     * or by destroy.
     */
    private Disposable mBusDisposable;

    /**
     * Current arrival-time poll, handled the same way as mBusDisposable.
     */
    private Disposable mArriveTimeDisposable;

    /**
     * Current late-bus check; the check disposes it itself once the bus is late, and
     * disposableCheckBusHasDelay or destroy can end it earlier.
     */
    private Disposable mCheckDelayDisposable;

    /**
     * Reads condition.arriveTime in the default time zone; it is used only inside the delay
     * check's subscriber, which runs on mHandler's scheduler.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        // mLifecycleProvider and mHandler, which every chain below uses, are not declared in this
        // class and so come from the base class that receives these arguments.
        super(lifecycleProvider, handler);
    }

    @Override
    public void queryTicket(TicketCondition condition) {
        // The request runs on io, its result is delivered through mHandler, and the subscription
        // ends on ON_DESTROY; the other one-shot actions below use the same chain. A failure
        // reported by the server and a thrown error both end in showError, the first with the
        // server's message and the second with the text from ExceptionUtil.
        SmallBusApi.getOrderApi().query(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showTicketSuccess(ticketApiResult.data);
                        } else {
                            mView.showError(ticketApiResult.getMessage());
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
    public void openTicket(TicketCondition condition) {
        // Failures here, whether reported by the server or thrown, go to showOpenTicketFailure
        // instead of showError, so the view can handle a failed open on its own path.
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        SmallBusApi.getOrderApi().open(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showTicketSuccess(ticketApiResult.data);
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
    public void end(TicketCondition condition) {
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        // The response carries no ticket data, so success only calls showEndSuccess.
        SmallBusApi.getOrderApi().end(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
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
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void reMatching(TicketCondition condition) {
        ReMatchLineBody body = new ReMatchLineBody();
        body.rematchType = condition.rematchType;
        body.ticketId = condition.ticketId;
        // Only failures are reported; a successful rematch calls nothing on the view, and any
        // ticket in the response is not passed on.
        SmallBusApi.getLineApi().rematchLine(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (!ticketApiResult.isSuccess()) {
                            mView.showError(ticketApiResult.getMessage());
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
    public void refund(TicketCondition condition) {
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        // Same handling as end, except that success calls showRefundSuccess.
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showRefundSuccess();
                        } else {
                            mView.showError(ticketApiResult.getMessage());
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
    public void queryBusLocation(final TicketCondition condition) {
        // Cancels any earlier poll, so at most one bus-position poll runs at a time.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        // The first tick fires at once, then every 5 seconds (0s, 5s, 10s, ...). flatMap starts
        // each request without waiting for the previous one, so a reply slower than 5 seconds can
        // overlap the next request, and replies can arrive out of order.
        mBusDisposable = Flowable.interval(0l, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getBusApi().queryBusPosition(condition.linePlanId,condition.stationId)
                                .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> busApiResult) throws Exception {
                        // Unsuccessful responses are dropped without telling the view.
                        if (busApiResult.isSuccess()) {
                            mView.showBusLocation(busApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request only skips its own tick, and the next tick tries again.
                    // Errors that still reach here end polling until this method is called again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Same scheme as queryBusLocation, but every 30 seconds. It also stops on pause, and a failed
     * request only skips its own tick.
     */
    @Override
    public void queryBusArriveTime(final TicketCondition condition) {
        if (mArriveTimeDisposable != null && !mArriveTimeDisposable.isDisposed()) {
            mArriveTimeDisposable.dispose();
        }
        // Ticks at 0s, 30s, 60s, ...; as with the position poll, a slow request can overlap the
        // next one.
        mArriveTimeDisposable = Flowable.interval(0l, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getBusApi().queryBusTime(condition.linePlanId,condition.stationId)
                                .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> busApiResult) throws Exception {
                        if (busApiResult.isSuccess()) {
                            mView.showBusArriveTime(busApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void disposableCheckBusHasDelay() {
        // Does nothing if no check was started or the check has already ended.
        if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
            mCheckDelayDisposable.dispose();
        }
    }

    @Override
    public void checkBusHasDelay(final TicketCondition condition) {
        if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
            mCheckDelayDisposable.dispose();
        }
        // Ticks every second from the moment of the call. Unlike the two polls, it is bound to
        // ON_DESTROY, so it keeps running while the screen is paused.
        mCheckDelayDisposable = Flowable.interval(0l, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            // arriveTime is parsed again on every tick. If it holds 08:30:00 on
                            // the current day, the tick at 08:29:59.7 finds that time not yet
                            // passed, and the tick at 08:30:00.7 calls showBusDelay.
                            long arriveTime = sdf.parse(condition.arriveTime).getTime();
                            Log.d("lgq", "accept: " + arriveTime);
                            if (System.currentTimeMillis() > arriveTime) {
                                mView.showBusDelay();
                                // Disposing from inside the subscriber stops further ticks, so
                                // later ticks no longer reach showBusDelay.
                                if (!mCheckDelayDisposable.isDisposed()) {
                                    mCheckDelayDisposable.dispose();
                                }
                            }
                        } catch (ParseException e) {
                            // An arriveTime that does not match the pattern only prints the stack
                            // trace; the loop keeps ticking every second and never reports a
                            // delay.
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void destroy() {
        // Cancels all three loops. The guards turn this into a no-op for any loop that was never
        // started or has already ended, such as a poll already stopped by ON_PAUSE.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        if (mArriveTimeDisposable != null && !mArriveTimeDisposable.isDisposed()) {
            mArriveTimeDisposable.dispose();
        }
        if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
            mCheckDelayDisposable.dispose();
        }
    }


}
