/*
 * Runs the app-update check for the More screen and hands the outcome to its view; logout needs no
 * server call here. checkUpdate fetches on the io scheduler, observes on the scheduler made from
 * mHandler so view calls happen there, and binds the stream to ON_DESTROY so a destroyed screen
 * gets no callback. The isManual flag is passed through to showVersion and decides whether a
 * failure is shown at all.
 */
package com.dalnolia.uplus.client.module.me.more;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MorePresenter extends MoreContract.IMorePresenter {

    public MorePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * A version reaches showVersion on both checks. A refused or failed check is reported
     * (showVersionError) only when the user asked for it; the silent check on open says nothing.
     */
    @Override
    public void checkUpdate(final boolean isManual) {
        // One request per call, with nothing cached, so each call hits the server again.
        SmallBusApi.getCommonApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Version>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(ApiResult<Version> result) throws Exception {
                        // A success with no data counts as a failure, since there is no version to
                        // show.
                        if (result.isSuccess() && result.data != null) {
                            mView.showVersion(result.data, isManual);
                        } else if (isManual) {
                            mView.showVersionError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network or parse errors follow the same rule as a refused check: silent
                        // unless the user asked.
                        if (isManual) {
                            mView.showVersionError();
                        }
                    }
                });
    }

    /**
     * Logout is local (MoreActivity clears the user); the server has no logout endpoint.
     */
    @Override
    public void loginOut() {
    }

    /**
     * Nothing to release, because the update subscription already ends on ON_DESTROY.
     */
    @Override
    protected void destroy() {
    }
}
