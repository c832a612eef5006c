/*
 * Fetches one page of routes for the condition's business type, index and size on an IO thread.
 * The result is delivered through a scheduler built from the paused handler, and the subscription
 * ends at ON_DESTROY. A successful result goes to showRouteSuccess, and code 10002 is turned into
 * an empty page. Any other failure code, or a thrown error, goes to showError with a message.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Route;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoutePresenter extends RouteContract.IRoutePresenter {
    public RoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    /**
     * Nothing is released here; the request subscription is already tied to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void list(RouteCondition condition) {
        // The condition's ints are read when the call is built, so later changes by the fragment
        // do not alter this request.
        SmallBusApi.getOrderApi().list(condition.bizType, condition.index, condition.size).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Route>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(ApiResult<List<Route>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            // The data is passed on unchanged, and showRouteSuccess calls size()
                            // on it.
                            mView.showRouteSuccess(listApiResult.data);
                        } else {
                            // code 10002 is shown as an empty list instead of an error
                            if (listApiResult.getCode() == 10002) {
                                mView.showRouteSuccess(new ArrayList<Route>(0));
                            } else {
                                mView.showError(listApiResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors, such as network failures, are turned into a message for
                        // the same error path as failure codes.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
