/*
 * Runs the small-bus home screen's network queries on the io scheduler and hands each outcome to
 * the view. Every query reads its inputs from a SmallBusCondition and is bound to end on the
 * lifecycle's ON_DESTROY event. Two streams are also kept in fields, the repeating nearest-bus
 * poll and the nearest-station search, so a new call cancels the previous one and destroy can
 * cancel both. The station search delivers on the Android main thread, while the other queries
 * deliver on a scheduler built from the handler passed to the constructor.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmallBusPresenter extends SmallBusContract.ISmallBusPresenter {

    /**
     * Subscription of the repeating bus poll; replaced on each queryBusList call and disposed by
     * disposableQueryBusList or destroy.
     */
    private Disposable mNearstBusDisposable;
    /**
     * Subscription of the latest station search; replaced on each searchNearestAddress call so
     * that results of an older search never reach the view.
     */
    private Disposable mSearchNearestDisposable;

    public SmallBusPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                             PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Cancels a running station search; does nothing if none was started or it has already ended.
     */
    public void disposablesearchNearestAddress() {
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    @Override
    public void searchNearestAddress(SmallBusCondition condition) {
        // Disposing the previous search first keeps only the newest request alive, so a late reply
        // for old coordinates cannot overwrite newer results.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
        // Queries stations near condition.lat and condition.lng for condition.rideType; debounce
        // holds each reply for 500 ms and drops it if a newer one arrives first, and results come
        // back on the main thread.
        mSearchNearestDisposable = SmallBusApi.getAddressApi().searchNeareastStation(condition.lat,
                condition.lng, "true", 500d, 0, condition.rideType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<SmallBusStationBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Addresses are shown first, then the merged station list.
                            mView.showSearchLocationSuccess(apiResult.data.getAddressList());

                            // The two station lists are merged into one, ordered by which list's
                            // first entry is nearer.
                            List<Station> stationList = new ArrayList<>();

                            // If both lists have entries and the first plain station is nearer,
                            // plain stations lead: distances of 120 against 300 put stationList
                            // first, while 300 against 120, or any empty list, put poiStationList
                            // first. The getters never return null, so an absent list counts as
                            // empty.
                            if (apiResult.data.getPoiStationList().size() > 0 && apiResult.data.getStationList().size() > 0
                                    && apiResult.data.getStationList().get(0).distance < apiResult.data.getPoiStationList().get(0).distance) {
                                stationList.addAll(apiResult.data.getStationList());
                                stationList.addAll(apiResult.data.getPoiStationList());
                            } else {
                                stationList.addAll(apiResult.data.getPoiStationList());
                                stationList.addAll(apiResult.data.getStationList());
                            }
                            mView.showSearchStationSuccess(stationList);
                        } else {
                            // Code 10009 gets its own view callback; any other failure code shows
                            // the server message.
                            if (apiResult.getCode() == 10009) {
                                mView.showNotInOperation();
                            } else {
                                mView.showSearchLocationFailed(apiResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {//返回错误
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any stream error is turned into a message by ExceptionUtil and sent to
                        // the same failure callback.
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void checkOperation(SmallBusCondition condition) {
        // Asks whether service runs at the given coordinates; only a successful result reaches the
        // view, and errors are only logged.
        SmallBusApi.getAddressApi().checkOperation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CheckOperation>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> checkOperationApiResult) throws Exception {
                        if (checkOperationApiResult.isSuccess()) {
                            mView.showCheckOperationSuccess(checkOperationApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void disposableQueryBusList() {
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }
    }

    @Override
    public void queryBusList(final SmallBusCondition condition) {

        // Only one poll may run at a time, so the old one is cancelled before a new interval
        // starts.
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }

        // Ticks at once and then every 5 seconds, and each tick sends a fresh nearest-bus request.
        // Condition is read at each tick, so changing its lat and lng moves the poll without
        // restarting it.
        mNearstBusDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<Bus>>>>() {
                    @Override
                    public Flowable<ApiResult<List<Bus>>> apply(Long aLong) throws Exception {

                        // A failed request becomes an empty stream instead of an error, so one
                        // network failure skips a single tick rather than ending the whole poll.
                        return SmallBusApi.getBusApi().queryNearestBus(condition.lat,
                                condition.lng).onErrorResumeNext(Flowable.<ApiResult<List<Bus>>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Bus>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Bus>>>() {
                    @Override
                    public void accept(ApiResult<List<Bus>> listApiResult) throws Exception {
                        // Unsuccessful results are skipped, and the view keeps the last bus list
                        // until a later tick succeeds.
                        if (listApiResult.isSuccess()) {
                            mView.showBusList(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryTicket(SmallBusCondition condition) {
        // Fetches the ticket; a non-success result and a stream error both go to
        // showTicketFailure, with the server message or the ExceptionUtil message.
        SmallBusApi.getOrderApi().query()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle
                        .Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showTicketSuccess(ticketApiResult.data);
                        } else {
                            mView.showTicketFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {//返回错误
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryServiceArea(SmallBusCondition condition) {
        // Loads service areas for condition.cityId; only success reaches the view, and errors are
        // logged.
        SmallBusApi.getCommonApi().queryServiceArea(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<ServiceArea>>>bindUntilEvent
                        (Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws
                            Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", "" + throwable.toString());
                    }
                });
    }

    @Override
    public void queryCurrentCity(SmallBusCondition condition) {
        // Resolves the city at condition.lat and condition.lng; only a successful result reaches
        // the view.
        SmallBusApi.getCommonApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<City>>bindUntilEvent(Lifecycle.Event
                        .ON_DESTROY))
                .subscribe(new Consumer<ApiResult<City>>() {
                    @Override
                    public void accept(ApiResult<City> cityApiResult) throws Exception {
                        if (cityApiResult.isSuccess()) {
                            mView.showCurrentCitySuccess(cityApiResult.data);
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
        disposableQueryBusList();
        disposablesearchNearestAddress();
    }


}
