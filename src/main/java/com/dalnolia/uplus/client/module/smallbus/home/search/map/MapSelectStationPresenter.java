/*
 * Runs the map station picker's network and database work. Each request reads coordinates or ids
 * from a MapSelectCondition, calls a SmallBusApi endpoint on the IO scheduler, switches to the
 * main thread and hands successful results to mView. Every network chain is bound to the lifecycle
 * provider's ON_DESTROY, so its callbacks stop once the host is destroyed. Only checkOperation
 * keeps its Disposable, which lets a newer call cancel an older one. insertAddress instead writes
 * the chosen address to the local Room database after a delay.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search.map;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.db.DBRoom;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusStationBean;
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

public class MapSelectStationPresenter extends MapSelectStationContract.IMapSelectStationPresenter {
    /**
     * Holds the in-flight operation check so the next checkOperation call can cancel it.
     */
    private Disposable mCheckOperationDisposable;

    public MapSelectStationPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler pausedHandler) {
        super(mLifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void checkOperation(MapSelectCondition condition) {
        // Disposing the previous request first means a slow earlier reply cannot overwrite the
        // view with a check for older coordinates.
        if (null != mCheckOperationDisposable && !mCheckOperationDisposable.isDisposed()) {
            mCheckOperationDisposable.dispose();
        }
        mCheckOperationDisposable = SmallBusApi.getAddressApi().checkOperation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> data) throws Exception {
                        // Non-success replies are ignored, so the view is only called with data
                        // from a successful result.
                        if (data.isSuccess()) {
                            mView.showCheckOperationSuccess(data.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Failures only reach the debug log, and the view keeps its previous
                        // state.
                        Log.d("lgq", "accept: " + error.getMessage());
                    }
                });
    }


    @Override
    public void searchNearestAddress(MapSelectCondition condition) {
        // The literal arguments go unchanged with every search; only the coordinates and
        // condition.rideType vary per call.
        SmallBusApi.getAddressApi().searchNeareastStation(condition.lat,
                condition.lng,
                "true",
                500,
                0,
                condition.rideType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> data) throws Exception {
                        if (data.isSuccess()) {
                            // Addresses are shown before the merged station list is built, so the
                            // view gets both lists from the same reply.
                            mView.showSearchLocationSuccess(data.data.getAddressList());
                            //展示搜索结果
                            List<Station> stationList = new ArrayList<>();
                            // Whichever list has the closer first entry goes first: a station at
                            // 120 m ahead of a POI station at 300 m puts getStationList first. If
                            // either list is empty, or the POI entry is as close or closer, the
                            // POI list leads.
                            if (data.data.getPoiStationList().size() > 0
                                    && data.data.getStationList().size() > 0
                                    && data.data.getStationList().get(0).distance < data.data.getPoiStationList().get(0).distance) {
                                stationList.addAll(data.data.getStationList());
                                stationList.addAll(data.data.getPoiStationList());
                            } else {
                                stationList.addAll(data.data.getPoiStationList());
                                stationList.addAll(data.data.getStationList());
                            }
                            mView.showSearchStationSuccess(stationList);
                        } else {
                            // Code 10009 gets its own view state, and any other failure code shows
                            // the server's message.
                            if (data.getCode() == 10009) {
                                mView.showNotInOperation();
                            } else {
                                mView.showSearchLocationFailed(data.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Thrown errors share the failure callback with server-side failures, with
                        // ExceptionUtil turning the throwable into text.
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(error));
                    }
                });
    }

    @Override
    public void queryServiceArea(MapSelectCondition condition) {
        // Only the city id from the condition is sent, and the result list goes to the view as
        // returned.
        SmallBusApi.getCommonApi().queryServiceArea(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> data) throws Exception {
                        if (data.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(data.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.e("sss", error.toString() + "");
                    }
                });
    }

    @Override
    public void queryCurrentCity(MapSelectCondition condition) {
        // Failures are dropped, so the view only changes when a city comes back.
        SmallBusApi.getCommonApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<City>>() {
                    @Override
                    public void accept(ApiResult<City> data) throws Exception {
                        if (data.isSuccess()) {
                            mView.showCurrentCitySuccess(data.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {

                    }
                });
    }

    @Override
    public void judgeEndStation(MapSelectCondition condition) {
        // Sends the chosen station's coordinates followed by the address coordinates, so both
        // condition.station and condition.address must be non-null.
        SmallBusApi.getAddressApi().judgeEndStation(condition.station.lat, condition.station.lng, condition.address.lat, condition.address.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult data) throws Exception {
                        // A server rejection and a thrown error both end in showEndStationFailed,
                        // giving the view a single failure path.
                        if (data.isSuccess()) {
                            mView.showEndStationSuccess();
                        } else {
                            mView.showEndStationFailed(data.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.showEndStationFailed(ExceptionUtil.getMessage(error));
                    }
                });
    }

    @Override
    public void insertAddress(MapSelectCondition condition) {
        // The address object from the condition is the one mutated and stored, so its time and
        // district also change on the caller's instance.
        Flowable.just(condition.address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        address.time = System.currentTimeMillis();
                        // For system station tags the alias replaces district before the record is
                        // stored; the time stamp is set in every case.
                        if (address.systemStationTag) {
                            address.district = address.alias;
                        }
                        // The DAO's returned Long is passed to the subscriber, which does nothing
                        // with it.
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long id) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                });
    }
}
