/*
 * Fetches one page of the user's routes and hands it to the route view. list sends the page index
 * and size to the order API on an io thread and delivers the result through the scheduler built
 * from mHandler. The subscription is bound to end at activity DESTROY. A success, or one known
 * failure code, reaches showRouteSuccess; any other outcome reaches showError.
 */
package com.dalnolia.uplus.client.module.me.route;

import com.mdroid.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.bean.apibean.Route;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoutePresenter extends RouteContract.IRoutePresenter {

    public RoutePresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void list(RouteCondition condition) {
        // onBackpressureDrop discards items the downstream is not ready for instead of buffering
        // them.
        Api.getOrderApi().list(condition.index,condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<Route>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(ApiResult<List<Route>> result) throws Exception {
                        if(result.isSuccess()){
                            mView.showRouteSuccess(result.data);
                        }else {
                            // Code 10002 is shown to the user as an empty route list rather than
                            // as an error.
                            if(result.getCode()==10002){
                                mView.showRouteSuccess(new ArrayList<Route>(0));
                            }else{
                                mView.showError(result.getMessage());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any upstream exception ends here and is turned into display text by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }


    /**
     * Nothing to release here; the request above is tied to DESTROY through bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }
}
