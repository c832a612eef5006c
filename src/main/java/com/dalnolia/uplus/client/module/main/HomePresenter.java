/*
 * Drives the home screen by sending requests to SmallBusApi and forwarding each answer to mView.
 * Each public method builds one RxJava chain: the request runs on the io scheduler, results are
 * delivered through mHandler or the main thread, and the chain is usually cut at ON_DESTROY.
 * listEventAndUpdate pairs the event list and the update check into one map keyed "event" and
 * "version". Several chains deliberately ignore errors, so the view simply keeps its current
 * state.
 */
package com.dalnolia.uplus.client.module.main;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.HomeTab;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the home screen. Each method starts one request against SmallBusApi and reports
 * the outcome to mView. Work runs on the io scheduler, and results come back through mHandler or
 * the main thread. Most chains are bound to the activity's ON_DESTROY event.
 */
public class HomePresenter extends HomeContract.IHomePresenter {

    /**
     * The lifecycle provider and handler go to the superclass; the chains below use them for the
     * ON_DESTROY binding and for delivering results through mHandler.
     */
    public HomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * The tabs of condition.cityId. The view always gets a list (it adds a default tab to an empty
     * one); a failure shows the error view.
     */
    @Override
    public void queryTabs(HomeCondition condition) {
        // The chain fetches on io, drops emissions the consumer cannot keep up with, and delivers
        // through mHandler. bindUntilEvent ends the stream at ON_DESTROY, so no callback reaches a
        // destroyed view.
        SmallBusApi.getCommonApi().queryTabs(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<HomeTab>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<HomeTab>>>() {
                    @Override
                    public void accept(ApiResult<List<HomeTab>> result) throws Exception {
                        if (result.isSuccess()) {
                            // A successful result with null data becomes an empty list, so
                            // showTabs never receives null.
                            mView.showTabs(result.data == null ? new ArrayList<HomeTab>() : result.data);
                        } else {
                            // A server-side failure shows the message carried in the result.
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A transport or parsing exception is turned into display text by
                        // ExceptionUtil instead of being thrown.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void checkUpdate() {
        // The update check is silent: only a successful result reaches the view.
        SmallBusApi.getCommonApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Version>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(ApiResult<Version> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the data is passed on even if it is null.
                            mView.showVersion(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // This empty error consumer is still needed: without one, RxJava 2 reports the
                    // error to its global handler as OnErrorNotImplementedException.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Only success is shown, through showCitySuccess, which also loads the tabs. A position with
     * no answer leaves the current city unchanged.
     */
    @Override
    public void queryCurrentCity(final HomeCondition condition) {
        // The city lookup is keyed by the latitude and longitude held in condition.
        SmallBusApi.getCommonApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<City>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<City>>() {
                    @Override
                    public void accept(ApiResult<City> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCitySuccess(result.data);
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
        // Unlike the other chains, this one is not bound to ON_DESTROY.
        SmallBusApi.getCommonApi().init()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // showInit is called with condition.initType whether or not the result
                        // reports success, so the screen always moves past the init step.
                        mView.showInit(condition.initType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed init still calls showInit, so the screen is never stuck waiting
                        // for init.
                        mView.showInit(condition.initType);
                    }
                });
    }

    @Override
    public void listEventAndUpdate(HomeCondition condition) {
        // combineLatest emits only after both requests have emitted. If each emits once, the view
        // gets one map. An error from either request ends the whole stream, and neither part is
        // shown.
        Flowable.combineLatest(SmallBusApi.getCommonApi().listEvent(), SmallBusApi.getCommonApi().checkUpdate(),
                new BiFunction<ApiResult<List<HomeEvent>>, ApiResult<Version>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ApiResult<List<HomeEvent>> listApiResult, ApiResult<Version> versionApiResult) {
                        // HashMap accepts null values, so missing data is stored as null and
                        // filtered out in the consumer below.
                        Map<String, Object> map = new HashMap<>();
                        // isSuccess is not checked here; each part is later shown only if its data
                        // is non-null.
                        map.put("event", listApiResult.data);
                        map.put("version", versionApiResult.data);
                        return map;
                    }
                }).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Map<String, Object>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception {
                        // The unchecked casts depend on the keys "event" and "version" matching
                        // the puts in apply.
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

    @Override
    public void listEventOnly(HomeCondition condition) {
        // Requests the events without the update check. On success, result.data goes to
        // showEventSuccess without the null check used in listEventAndUpdate.
        SmallBusApi.getCommonApi().listEvent()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<List<HomeEvent>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<HomeEvent>>>() {
                    @Override
                    public void accept(ApiResult<List<HomeEvent>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showEventSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are dropped, and the events already on screen stay as they are.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Nothing to release: every chain but init ends through its ON_DESTROY binding.
     */
    @Override
    protected void destroy() {
    }
}
