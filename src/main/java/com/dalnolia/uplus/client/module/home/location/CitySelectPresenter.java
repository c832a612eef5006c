/*
 * Runs the two city requests on an io thread and delivers their results to the view through a
 * scheduler built on the presenter's handler. Each subscription is bound to the activity and ends
 * at its DESTROY event, so no result reaches a destroyed view. The list request reports any
 * failure through showError, while the current-city request drops failures.
 */
package com.dalnolia.uplus.client.module.home.location;

import com.mdroid.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CitySelectPresenter extends CitySelectContract.ICitySelectPresenter {


    public CitySelectPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * The condition is not used; the list request takes no arguments.
     */
    @Override
    public void listOperationCity(CitySelectCondition condition) {
        Api.getCommonApi().listOperationCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<City>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<City>>>() {
                    @Override
                    public void accept(ApiResult<List<City>> result) throws Exception {
                        // A response with a failed status and a thrown error both end in
                        // showError, which in CitySelectedActivity shows a toast and closes the
                        // screen.
                        if (result.isSuccess()) {
                            mView.showListCitySuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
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
        Api.getCommonApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<City>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<City>>() {
                    @Override
                    public void accept(ApiResult<City> result) throws Exception {
                        // Only a successful response reaches the view; otherwise the activity
                        // keeps its loading label and keeps receiving location fixes until a
                        // lookup succeeds or the screen pauses.
                        if (result.isSuccess()) {
                            mView.showCurrentCitySuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Nothing to release here; the subscriptions already end with the activity's DESTROY event.
     */
    @Override
    protected void destroy() {

    }
}
