package com.dalnolia.uplus.client.module.home;

import com.mdroid.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.bean.localbean.StationResult;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.line.MatchLineBody;
import com.dalnolia.uplus.client.network.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the home screen. Each method starts one request or one poll against Api and
 * reports the outcome to mView. Work runs on the io scheduler, and results come back through
 * mHandler or the main thread. Most chains are bound to the activity's DESTROY event. The four
 * polls are kept in fields so each can be restarted or stopped on its own.
 */
public class HomePresenter extends HomeContract.IHomePresenter {

    private Disposable mArriveTimeDisposable;
    private Disposable mBusDisposable;
    private Disposable mNearstBusDisposable;
    private Disposable mMatchDisposable;
    private Disposable mSearchLocationDisposable;
    private Disposable mSearchNearestDisposable;
    private Disposable mQueryTicketDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HomePresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void searchNearestAddress(final HomeCondition condition) {
        // Disposing the previous search keeps a late answer for an older position from overwriting
        // the newer one.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
        mSearchNearestDisposable = Api.getAddressApi()
                .searchNearestAddress(condition.lat, condition.lng, "true")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<StationResult>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<StationResult>>() {
                    @Override
                    public void accept(ApiResult<StationResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Both lists come from the same answer and are shown together. Only
                            // the failure path is shared with searchLocation.
                            mView.showSearchLocationSuccess(result.data.addressList);
                            mView.showSearchStationSuccess(result.data.stationList);
                        } else {
                            mView.showSearchLocationFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void searchLocation(final HomeCondition condition) {
        // The previous lookup is cancelled for the same reason as in searchNearestAddress.
        if (mSearchLocationDisposable != null && !mSearchLocationDisposable.isDisposed()) {
            mSearchLocationDisposable.dispose();
        }
        mSearchLocationDisposable = Api.getAddressApi()
                .searchLocation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Address>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showSearchLocationSuccess(result.data);
                        } else {
                            mView.showSearchLocationFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void checkOperation(HomeCondition condition) {
        Api.getAddressApi()
                .checkOperation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CheckOperation>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckOperationSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored and a failed result shows nothing, so the view hears only
                    // of success.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void callBus(final HomeCondition condition) {
        // condition.startAddress, endAddress, onStaion and offStation must all be non-null. Their
        // fields are copied straight into the request body.
        MatchLineBody body = new MatchLineBody();
        body.startName = condition.startAddress.name;
        body.startLat = condition.startAddress.lat;
        body.startLng = condition.startAddress.lng;
        body.endName = condition.endAddress.name;
        body.endLat = condition.endAddress.lat;
        body.endLng = condition.endAddress.lng;
        body.passengerNum = condition.passengerNum;
        body.onStationId = condition.onStaion.stationId;
        body.offStationId = condition.offStation.stationId;
        Api.getLineApi().matchLine(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Match>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Match>>() {
                    @Override
                    public void accept(ApiResult<Match> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCallBusSuccess(result.data);
                        } else if (result.getCode() == 10032) {
                            mView.showCallBusFailed(null);
                        } else {
                            mView.showCallBusFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showCallBusFailed(ExceptionUtil.getMessage(e));
                    }
                });
    }

    /**
     * Stops nearest-bus polling. Does nothing if it never started or has already ended.
     */
    @Override
    public void disposableQueryBusList() {
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }
    }

    @Override
    public void queryBusList(final HomeCondition condition) {
        // Disposing the running poll first keeps two polls from feeding showBusList at once.
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }
        // Polls the nearest buses every 5 seconds, starting at once. flatMap does not wait for the
        // previous request, so slow answers can overlap and arrive out of order. Ticks that the
        // downstream cannot take are dropped.
        mNearstBusDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<Bus>>>>() {
                    @Override
                    public Flowable<ApiResult<List<Bus>>> apply(Long aLong) throws Exception {
                        // condition.lat and lng are read on every tick, so changing them on the
                        // same condition moves the poll without restarting it.
                        return Api.getBusApi().queryNearestBus(condition.lat, condition.lng);
                    }
                }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Bus>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<Bus>>>() {
                    @Override
                    public void accept(ApiResult<List<Bus>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showBusList(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error ends the polling silently. queryBusList has to be called again to
                    // resume.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Stops match polling. Also called by match itself before a new poll starts.
     */
    @Override
    public void disposableMatch() {
        if (mMatchDisposable != null && !mMatchDisposable.isDisposed()) {
            mMatchDisposable.dispose();
        }
    }

    @Override
    public void match(final HomeCondition condition) {
        // Without a ticket, nothing is polled and the view gets the generic failure.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        // Cancels any earlier match poll, so at most one runs for this presenter.
        disposableMatch();
        final TicketBody body = new TicketBody();
        body.ticketId = condition.ticket.ticketId;
        // Polls the ticket every 10 seconds, starting at once. Nothing here stops it on success,
        // so every successful answer calls showTicketSuccess again until disposableMatch or
        // destroy ends it.
        mMatchDisposable = Flowable.interval(0, 10, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        return Api.getOrderApi().match(body);
                    }
                }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showMatchFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showMatchFailed(ExceptionUtil.getMessage(e));
                    }
                });
    }

    /**
     * condition is not used. This asks for the current ticket without an id and is not tracked, so
     * repeated calls run side by side.
     */
    @Override
    public void queryTicket(HomeCondition condition) {
        Api.getOrderApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showTicketFailure(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void queryTicketById(HomeCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        // Only the newest lookup by id is kept; an earlier one still in flight is cancelled.
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
        mQueryTicketDisposable = Api.getOrderApi().query(condition.ticket.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showTicketFailure(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void openTicket(HomeCondition condition) {
        // Without a ticket, no open request is sent and the view gets the generic failure.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticket.ticketId;
        Api.getOrderApi().open(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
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
    public void end(HomeCondition condition) {
        // Without a ticket, no end request is sent and the view gets the generic failure.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticket.ticketId;
        Api.getOrderApi()
                .end(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showEndSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only I/O errors show their message. Any other throwable reaches the view
                        // with a null message.
                        if (e instanceof IOException) {
                            mView.showError(ExceptionUtil.getMessage(e));
                        } else {
                            mView.showError(null);
                        }
                    }
                });
    }

    @Override
    public void refund(final HomeCondition condition) {
        // Without a ticket, no refund request is sent and the view gets the generic failure.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        int ticketId = condition.ticket.ticketId;
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        Api.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // refundType 1 shows a fixed message on success. Any other value
                            // passes null and leaves the wording to the view.
                            if (condition.refundType == 1) {
                                mView.showRefundSuccess("您已放弃本次行程");
                            } else {
                                mView.showRefundSuccess(null);
                            }
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A NullPointerException gives a null message; every other error passes
                        // its message.
                        if (e instanceof NullPointerException) {
                            mView.showError(null);
                        } else {
                            mView.showError(ExceptionUtil.getMessage(e));
                        }
                    }
                });
    }

    /**
     * Stops bus-position polling. Does nothing if it is not running.
     */
    @Override
    public void disposableQueryBusLocation() {
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
    }

    @Override
    public void queryBusLocation(final HomeCondition condition) {
        // Unlike the other ticket calls, a missing ticket returns here without telling the view.
        if (condition.ticket == null) {
            return;
        }
        // Only one position poll runs at a time; starting a new one cancels the old one.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        // Polls the bus position every 3 seconds, starting at once, for as long as the activity
        // lives or until disposableQueryBusLocation.
        mBusDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        // condition.ticket is read on every tick. If it becomes null, the throw
                        // ends the polling through the empty error handler.
                        return Api.getBusApi().queryBusPosition(condition.ticket.linePlanId, condition.ticket.ticketId);
                    }
                }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Bus>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showBusLocation(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Stops arrival-time polling. Also needed before PAUSE if the poll should end earlier.
     */
    @Override
    public void disposableBusArriveTime() {
        if (mArriveTimeDisposable != null && !mArriveTimeDisposable.isDisposed()) {
            mArriveTimeDisposable.dispose();
        }
    }

    @Override
    public void queryBusArriveTime(final HomeCondition condition) {
        if (condition.ticket == null) {
            return;
        }
        if (mArriveTimeDisposable != null && !mArriveTimeDisposable.isDisposed()) {
            mArriveTimeDisposable.dispose();
        }
        // Polls every second, starting at once. Unlike the other polls, this one is bound to
        // PAUSE, so it ends when the activity pauses and has to be started again by calling this
        // method after resume.
        mArriveTimeDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        // condition.ticket and its onStation are read again on every tick. If
                        // either is null by then, the throw ends the polling through the empty
                        // error handler.
                        return Api.getBusApi().queryBusTime(condition.ticket.linePlanId, condition.ticket.onStation.stationId);
                    }
                }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Bus>>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showBusArriveTime(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Only a successful answer reaches the view. Failures and errors are dropped, so no update
     * prompt appears.
     */
    @Override
    public void checkUpdate() {
        Api.getCommonApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Version>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(ApiResult<Version> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showVersion(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An empty handler keeps a network error from reaching the global RxJava error
                    // handler.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Only success is shown; a failed or erroring request leaves the current service areas as they
     * are.
     */
    @Override
    public void queryServiceArea() {
        Api.getCommonApi().queryServiceArea()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<ServiceArea>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Only success is shown. A position with no answer leaves the current city unchanged.
     */
    @Override
    public void queryCurrentCity(final HomeCondition condition) {
        Api.getCommonApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<City>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<City>>() {
                    @Override
                    public void accept(ApiResult<City> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCurrentCitySuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void init(final HomeCondition condition) {
        // This call has no lifecycle binding. showInit runs with condition.initType on success, on
        // a failed result and on error alike, so the screen moves on whatever the server answers.
        Api.getCommonApi().init()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        mView.showInit(condition.initType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showInit(condition.initType);
                    }
                });
    }

    @Override
    public void listEventAndUpdate(HomeCondition condition) {
        // combineLatest emits only after both requests have answered. If either one errors, the
        // empty handler swallows it, and neither the events nor the version is shown.
        Flowable.combineLatest(Api.getCommonApi().listEvent(), Api.getCommonApi().checkUpdate(),
                new BiFunction<ApiResult<List<HomeEvent>>, ApiResult<Version>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ApiResult<List<HomeEvent>> listApiResult, ApiResult<Version> versionApiResult) {
                        // HashMap accepts null values, so a missing list or version is stored as
                        // null rather than failing here.
                        Map<String, Object> map = new HashMap<>();
                        // data is taken whether or not isSuccess holds. A failed result therefore
                        // contributes whatever data it carries, and a null is skipped in the
                        // consumer.
                        map.put("event", listApiResult.data);
                        map.put("version", versionApiResult.data);
                        return map;
                    }
                }).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Map<String, Object>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception {
                        // These unchecked casts depend on the "event" and "version" keys put in
                        // apply above. Renaming a key on one side only yields null, not a cast
                        // error.
                        List<HomeEvent> list = (List<HomeEvent>) map.get("event");
                        if (list != null) {
                            mView.showEventSuccess(list);
                        }
                        Version version = (Version) map.get("version");
                        if (version != null) {
                            mView.showVersion(version);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Same event list as listEventAndUpdate, without the version check.
     */
    @Override
    public void listEventOnly(HomeCondition condition) {
        Api.getCommonApi().listEvent()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<List<HomeEvent>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<HomeEvent>>>() {
                    @Override
                    public void accept(ApiResult<List<HomeEvent>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showEventSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void doShare(final HomeCondition condition) {
        // This uses condition.ticketId, not condition.ticket, so it works without a loaded ticket
        // object.
        Api.getEventApi().share(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShareEvent>>bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void accept(Throwable e) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    /**
     * Only success is shown. Failures leave the tips empty without a message.
     */
    @Override
    public void matchTips(HomeCondition condition) {
        Api.getCommonApi().callBusTips()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<String>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<String>>>() {
                    @Override
                    public void accept(ApiResult<List<String>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showMatchTipSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Only the four tracked polls are disposed here. The one-shot requests end through their
     * DESTROY binding, apart from init, which has none.
     */
    @Override
    protected void destroy() {
        disposableMatch();
        disposableQueryBusList();
        disposableBusArriveTime();
        disposableQueryBusLocation();
    }
}
