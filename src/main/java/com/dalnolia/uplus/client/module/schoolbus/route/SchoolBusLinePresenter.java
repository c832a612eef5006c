/*
 * Loads one school-bus line for the line detail screen. queryLineDetail sends the condition's
 * lineId to the line API on the io scheduler and observes on the scheduler made from mHandler. The
 * stream is bound to ON_DESTROY, so a closed screen gets no callback. A success goes to
 * showLineSuccess; a refused request or an error goes to showError, which lets the user retry.
 */
package com.dalnolia.uplus.client.module.schoolbus.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.LineDetail;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SchoolBusLinePresenter extends SchoolBusLineContract.ILinePresenter {

    public SchoolBusLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void queryLineDetail(SchoolBusLineCondition condition) {
        // Each call is a new request; a retry from the error view simply calls this again.
        SchoolBusApi.getLineApi()
                .queryLineDetail(condition.lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<LineDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LineDetail>>() {
                    @Override
                    public void accept(ApiResult<LineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
                        } else {
                            // The server's own message is shown as the error text.
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse failures go through ExceptionUtil so the view gets a
                        // message string, not a throwable.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to clean up, since the only subscription ends on ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }
}
