/*
 * Implements the city-selection requests with RxJava. Each call runs its API request on the io
 * scheduler, delivers the result through a scheduler built from mHandler, and stops when the
 * lifecycle provider reports ON_DESTROY. Both list loads send a successful result to
 * showListCitySuccess and any failure message to showError. The current-city lookup reports only
 * success and silently ignores every failure.
 */
package com.dalnolia.uplus.client.module.common.location;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.AirportApi;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CitySelectPresenter extends CitySelectContract.ICitySelectPresenter {

    public CitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here; each subscription ends through bindUntilEvent instead.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void listOperationCity(CitySelectCondition condition) {
        // The condition argument is not used, because the request takes no parameters.
        SmallBusApi.getCommonApi()
                .listOperationCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<City>>>() {
                    @Override
                    public void accept(ApiResult<List<City>> listApiResult) throws Exception {
                        // A response can arrive and still not succeed; in that case the server's
                        // message goes to showError.
                        if (listApiResult.isSuccess()) {
                            mView.showListCitySuccess(listApiResult.data);
                        } else {
                            mView.showError(listApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parse errors are turned into a message by ExceptionUtil and
                        // reported the same way.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void listCarpoolCity(CitySelectCondition condition) {
        // Same pipeline as listOperationCity against a different API; the condition is again
        // unused.
        AirportApi.getSystemApi().listCarpoolCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<City>>>() {
                    @Override
                    public void accept(ApiResult<List<City>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showListCitySuccess(listApiResult.data);
                        } else {
                            mView.showError(listApiResult.getMessage());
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
    public void queryCurrentCity(CitySelectCondition condition) {
        SmallBusApi.getCommonApi()
                .queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<City>>() {
                    @Override
                    public void accept(ApiResult<City> apiResult) throws Exception {
                        // A non-success result is dropped without any view callback.
                        if (apiResult.isSuccess()) {
                            mView.showCurrentCitySuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so the current-location row keeps its placeholder text
                    // when the lookup fails.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
