/*
 * Presenter for the confirm screen, making two network calls. searchLocation runs the
 * reverse-geocode and carpool-info requests together and merges the successful payloads into one
 * map for the view. carpooling submits the prepared order body and reports either the order or the
 * error. Both run on the io scheduler and deliver on the PausedHandler scheduler. They are
 * unsubscribed at ON_DESTROY, so no result reaches a destroyed view.
 */
package com.dalnolia.uplus.client.module.airport.confirm;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolInfo;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.AirportApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CarpoolConfirmPresenter extends CarpoolConfirmContract.ICarpoolConfirmPresenter {

    public CarpoolConfirmPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Nothing to release here: subscriptions end through the ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void searchLocation(CarpoolConfirmCondition carpoolCondition) {
        // Without a current position, zero is sent for both coordinates.
        double sLat=0;
        double sLng = 0;
        if (carpoolCondition.curLatlng != null) {
            sLat = carpoolCondition.curLatlng.latitude;
            sLng = carpoolCondition.curLatlng.longitude;
        }
        // The address is looked up at the map centre. Carpool info uses the current position,
        // carpool type and the on/off stations, which must be non-null. offStation is the one set
        // before this search, since the activity replaces it only in showAddress. combineLatest
        // emits once both requests have emitted.
        Flowable.combineLatest(AirportApi.getAddressApi().searchLocation(carpoolCondition.lat, carpoolCondition.lng),
                AirportApi.getCarpoolApi().carpoolInfo(sLat,sLng,carpoolCondition.carpoolType,
                        carpoolCondition.onStation.lat,carpoolCondition.onStation.lng,
                        carpoolCondition.offStation.lat,carpoolCondition.offStation.lng),
                new BiFunction<ApiResult<Address>, ApiResult<CarpoolInfo>, Map<String, BaseBean>>() {
                    @Override
                    public Map<String, BaseBean> apply(ApiResult<Address> addressApiResult, ApiResult<CarpoolInfo> carpoolInfoApiResult) throws Exception {
                        Map<String, BaseBean> map = new HashMap<>();
                        // A failed result is simply left out of the map; if both fail, the map is
                        // empty.
                        if (addressApiResult.isSuccess()) {
                            map.put("address", addressApiResult.data);
                        }
                        if (carpoolInfoApiResult.isSuccess()) {
                            map.put("info", carpoolInfoApiResult.data);
                        }
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(this.mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, BaseBean>>() {
                    @Override
                    public void accept(Map<String, BaseBean> apiResult) throws Exception {
                        // An empty map becomes a network-error message. A one-sided success passes
                        // null for the missing part, which showAddress handles.
                        if (apiResult.isEmpty()) {
                            CarpoolConfirmPresenter.this.mView.showError
                                    ("网络异常");
                            return;
                        }
                        Address address = (Address) apiResult.get("address");
                        CarpoolInfo info = (CarpoolInfo) apiResult.get("info");
                        CarpoolConfirmPresenter.this.mView.showAddress
                                (address,info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors are turned into a message for the view.
                        CarpoolConfirmPresenter.this.mView.showError
                                (ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void carpooling(CarpoolConfirmCondition carpoolCondition) {
        // The body is read as-is from the condition; this class never fills it, so the caller must
        // set it first.
        AirportApi.getCarpoolApi().carpooling(carpoolCondition.body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(this.mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> carpoolOrderApiResult) throws Exception {
                        // On success the view opens the order; otherwise the server's message is
                        // shown.
                        if (carpoolOrderApiResult.isSuccess()) {
                            CarpoolConfirmPresenter.this.mView
                                    .showCarpoolDemand(carpoolOrderApiResult.data);
                        } else {
                            CarpoolConfirmPresenter.this.mView.showError
                                    (carpoolOrderApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CarpoolConfirmPresenter.this.mView
                                .showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
