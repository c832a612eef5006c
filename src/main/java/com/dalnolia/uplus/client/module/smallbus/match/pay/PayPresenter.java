/*
 * Concrete pay presenter: it passes the lifecycle provider and handler to its base and has nothing
 * to free in destroy.
 */
package com.dalnolia.uplus.client.module.smallbus.match.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class PayPresenter extends PayContract.IPayPresenter {

    public PayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }
}
