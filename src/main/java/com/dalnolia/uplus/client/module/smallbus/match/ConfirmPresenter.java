/*
 * Carries out the confirmation screen's four network calls and turns each reply into a call on the
 * view. Every call builds its request from a MatchCondition, runs on the io scheduler and is bound
 * to end at ON_DESTROY. confirm and matchCar deliver through the paused handler's scheduler, the
 * other two on the main thread. Only the nearest-station search is kept in a field, so a new
 * search cancels the previous one and destroy disposes it. Server failures and thrown errors both
 * reach the view as message strings, except in matchCar.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.CallBusRes;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusStationBean;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.order.MatchBody;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ConfirmPresenter extends ConfirmContract.IConfirmViewPresenter {

    /**
     * Handle of the in-flight nearest-station search, kept so that a newer search, or destroy, can
     * cancel it before its reply reaches the view.
     */
    private Disposable mSearchNearestDisposable;

    public ConfirmPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void confirm(MatchCondition condition) {
        // The confirm request needs only the ticket id; every other condition field is ignored
        // here.
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        // Buffers rather than drops backpressured items, and observes through the paused handler's
        // scheduler instead of directly on the main thread.
        SmallBusApi.getOrderApi().confirm(body)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        // A reply that arrives but is not a success goes to showConfirmFailure
                        // with the server message, the same callback used for thrown errors below.
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showConfirmFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryCarPool(MatchCondition condition) {
        // Sends sixteen condition fields as separate query arguments in the order the API method
        // takes them; reordering them would silently mismatch same-typed parameters such as the
        // coordinates.
        SmallBusApi.getOrderApi().query(condition.startStationType, condition.endStationType, condition.startLat,
                condition.startLng, condition.endLat, condition.endLng, condition.passengerNum,
                condition.cityId, condition.userCouponId, condition.tabPosition, condition.sysStartLat,
                condition.sysStartLng, condition.sysEndLat, condition.sysEndLng, condition.adultNum, condition.childrenNum)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<ConfirmBusPriceBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmBusPriceBean>>() {
                    @Override
                    public void accept(ApiResult<ConfirmBusPriceBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryCarPoolSuccess(result.data);
                        } else {
                            mView.showQueryCarPoolFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryCarPoolFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchNearestAddress(final MatchCondition matchCondition) {
        // Cancels a search still pending from an earlier call, so a stale reply for an old pickup
        // point cannot overwrite the newer one in the view.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
        // Searches around the condition's station coordinates with the fixed arguments shown plus
        // the app-wide ride type; matchCondition.station must be non-null or this line throws.
        mSearchNearestDisposable = SmallBusApi.getAddressApi()
                .searchNeareastStation(matchCondition.station.lat, matchCondition.station.lng, "true", 300.0, 6, App.getInstance().getRideType())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .debounce(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<SmallBusStationBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> result) throws Exception {
                        if (result.isSuccess()) {
                            // Copies the requesting station's operationEnum onto the reply,
                            // replacing whatever it held, so the view can tell which action
                            // triggered the search.
                            result.data.operationEnum = matchCondition.station.operationEnum;
                            mView.showSearchLocationSuccess(result.data);
                        } else {
                            mView.showSearchLocationFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void matchCar(MatchCondition condition) {
        MatchBody body = new MatchBody();
        body.cityId = condition.cityId;
        body.endLat = condition.endLat;
        body.endLng = condition.endLng;
        body.endName = condition.endName;
        body.endStationId = condition.endStationId;
        body.endStationType = condition.endStationType;
        // An unset level of 0 is sent as 1: for example, 0 becomes 1 while 3 is sent unchanged,
        // and negative values pass through as they are.
        body.estimateArrivalLevel = condition.estimateArrivalLevel == 0 ? 1 : condition.estimateArrivalLevel;
        body.orderType = condition.orderType;
        body.passengerNum = condition.passengerNum;
        body.startLat = condition.startLat;
        body.startLng = condition.startLng;
        body.startName = condition.startName;
        body.startStationType = condition.startStationType;
        body.userCouponId = condition.userCouponId;
        body.startStationId = condition.startStationId;
        body.adultNum = condition.adultNum;
        body.childrenNum = condition.childrenNum;
        SmallBusApi.getOrderApi()
                .matchCarPool(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .debounce(5L, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CallBusRes>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> result) throws Exception {
                        if (result.isSuccess()) {
                            // Stamps the response code onto the data, so the view reads the code
                            // from the same field on both paths.
                            result.data.setCode(result.meta.code);
                            mView.showMatchCarSuccess(result.data);
                        } else {
                            // A rejected match still goes to showMatchCarSuccess, as a fresh
                            // CallBusRes holding only the server's desc as tips and its code, so
                            // the view must branch on the code; showMatchCarFailed receives only
                            // thrown errors.
                            CallBusRes callBusRes = new CallBusRes();
                            callBusRes.setTips(result.meta.desc);
                            callBusRes.setCode(result.meta.code);
                            mView.showMatchCarSuccess(callBusRes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showMatchCarFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        // The search is the one subscription held in a field, so it is disposed by hand here; the
        // other three calls end through their ON_DESTROY binding.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }
}
