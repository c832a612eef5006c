/*
 * Runs the ticket screen's server calls and pushes each outcome to the view, which is cast to
 * TicketContract.ITicketView. Every request runs on the io scheduler, and its results come back
 * through a PausedHandlerScheduler built on mHandler. Five one-shot calls handle querying,
 * opening, ending, rematching and refunding a ticket, and each is cut off when the activity is
 * destroyed. Three repeating streams, for bus position every 5 s, arrival time every 30 s and a
 * delay check every 1 s, each keep their subscription in a field. Starting one of them again
 * disposes its previous run, and destroy() disposes all three.
 */
package com.dalnolia.uplus.client.module.ticket;

import android.util.Log;

import com.mdroid.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.line.ReMatchLineBody;
import com.dalnolia.uplus.client.network.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Holds one Disposable per polling stream, so a repeat call replaces the running stream instead of
 * stacking a second one beside it.
 */
public class TicketPresenter extends TicketContract.ITicketPresenter {

    private Disposable mBusDisposable;
    private Disposable mArriveTimeDisposable;
    private Disposable mCheckDelayDisposable;
    /**
     * Shared by every tick of the delay check to turn condition.arriveTime into epoch
     * milliseconds. The text is read in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TicketPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * A server-side rejection and a transport error both end in showError: the first with the
     * result's message, the second with the text ExceptionUtil extracts from the throwable.
     */
    @Override
    public void queryTicket(TicketCondition condition) {
        Api.getOrderApi().query(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            ((TicketContract.ITicketView) mView).showTicketSuccess(result.data);
                        } else {
                            ((TicketContract.ITicketView) mView).showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((TicketContract.ITicketView) mView).showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Unlike queryTicket, both kinds of failure go to showOpenTicketFailure rather than showError,
     * so the view can react to a failed open in its own way. Only ticketId is copied into the
     * request body.
     */
    @Override
    public void openTicket(TicketCondition condition) {
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        Api.getOrderApi().open(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            ((TicketContract.ITicketView) mView).showTicketSuccess(result.data);
                        } else {
                            ((TicketContract.ITicketView) mView).showOpenTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((TicketContract.ITicketView) mView).showOpenTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * The response is a raw ApiResult whose data is never read. Success is reported only as
     * showEndSuccess, with no ticket passed along.
     */
    @Override
    public void end(TicketCondition condition) {
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        Api.getOrderApi().end(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            ((TicketContract.ITicketView) mView).showEndSuccess();
                        } else {
                            ((TicketContract.ITicketView) mView).showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((TicketContract.ITicketView) mView).showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void reMatching(TicketCondition condition) {
        // Both rematchType and ticketId come from the caller's condition. A failure is shown
        // through showError.
        ReMatchLineBody body = new ReMatchLineBody();
        body.rematchType = condition.rematchType;
        body.ticketId = condition.ticketId;
        Api.getLineApi().rematchLine(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                        } else {
                            ((TicketContract.ITicketView) mView).showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((TicketContract.ITicketView) mView).showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Success is reported as showRefundSuccess with no payload. Errors follow the same path as in
     * end().
     */
    @Override
    public void refund(TicketCondition condition) {
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        Api.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            ((TicketContract.ITicketView) mView).showRefundSuccess();
                        } else {
                            ((TicketContract.ITicketView) mView).showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((TicketContract.ITicketView) mView).showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Because the stream is bound until PAUSE, polling stops when the activity pauses and starts
     * again only when this method is called anew.
     */
    @Override
    public void queryBusLocation(final TicketCondition condition) {
        // Disposing the previous run first keeps a second call, for example with a different
        // stationId, from leaving two pollers feeding showBusLocation.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        // interval(0, 5) fires at once and then every 5 s (ticks at 0 s, 5 s, 10 s …), and each
        // tick starts one position request. onBackpressureDrop discards ticks the downstream has
        // not requested, so a slow consumer does not raise MissingBackpressureException.
        mBusDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)

                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        // Turning an error into an empty Flowable means a failed request produces
                        // no item. Without this, flatMap would pass the error on and end the whole
                        // interval stream.
                        return Api.getBusApi().queryBusPosition(condition.linePlanId,condition.stationId)
                                .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Bus>>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> busApiResult) throws Exception {
                        // A result that is not a success is dropped without any view call, and the
                        // previous position stays on screen.
                        if (busApiResult.isSuccess()) {
                            ((TicketContract.ITicketView) mView).showBusLocation(busApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only skips its own tick, and the next tick tries again.
                    }
                });
    }


    /**
     * Works like queryBusLocation, but on a 30 s period, with its own disposable and the
     * queryBusTime request, and results go to showBusArriveTime.
     */
    @Override
    public void queryBusArriveTime(final TicketCondition condition) {
        if (mArriveTimeDisposable != null && !mArriveTimeDisposable.isDisposed()) {
            mArriveTimeDisposable.dispose();
        }
        // Ticks fall at 0 s, 30 s, 60 s …; the first one arrives right away, so the arrival time
        // shows without waiting a full period.
        mArriveTimeDisposable = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        return Api.getBusApi().queryBusTime(condition.linePlanId, condition.stationId)
                                .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Bus>>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> busApiResult) throws Exception {
                        if (busApiResult.isSuccess()) {
                            ((TicketContract.ITicketView) mView).showBusArriveTime(busApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Polling errors are ignored.
                    }
                });
    }

    /**
     * Stops only the delay check. The position and arrival-time polls keep running.
     */
    @Override
    public void disposableCheckBusHasDelay() {
        if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
            mCheckDelayDisposable.dispose();
        }
    }

    /**
     * Ticks once a second until the current time passes condition.arriveTime, then calls
     * showBusDelay. This stream is bound to DESTROY rather than PAUSE, so it is not cut off when
     * the activity pauses.
     */
    @Override
    public void checkBusHasDelay(final TicketCondition condition) {
        if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
            mCheckDelayDisposable.dispose();
        }
        // Example: if arriveTime parses to 3 s from now, the ticks at 0–3 s find current not yet
        // greater than time. The next tick, about 4 s in, reports the delay. Equal times do not
        // count as late, because the comparison is strict.
        mCheckDelayDisposable = Flowable.interval(0,1,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            // arriveTime has to match the yyyy-MM-dd HH:mm:ss pattern. A null
                            // value makes parse throw NullPointerException, which the
                            // ParseException catch does not handle; the subscriber then ends
                            // through its empty error consumer.
                            Date date = sdf.parse(condition.arriveTime);
                            long time = date.getTime();
                            Log.d("lgq", "accept: "+time);
                            long current = System.currentTimeMillis();
                            // Once the expected arrival time has passed, report the delay and stop checking.
                            if (current>time){
                                ((TicketContract.ITicketView) mView).showBusDelay();
                                // Disposing here makes showBusDelay fire once per call of
                                // checkBusHasDelay, not once per second after the arrival time.
                                if(!mCheckDelayDisposable.isDisposed()){
                                    mCheckDelayDisposable.dispose();
                                }
                            }
                        } catch (ParseException e) {
                            // A text that does not parse is only printed. The interval keeps
                            // running, so the same failed parse happens again every second.
                            e.printStackTrace();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * The one-shot requests need no handling here, since they end on the DESTROY binding; only the
     * three stored polling subscriptions are disposed.
     */
    @Override
    protected void destroy() {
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
