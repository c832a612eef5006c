/*
 * Concrete pay presenter: it forwards the lifecycle provider and handler to IPayPresenter, adds no
 * requests, and has nothing to release in destroy.
 */
package com.dalnolia.uplus.client.module.match.pay;

import com.mdroid.PausedHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PayPresenter extends PayContract.IPayPresenter {
    public PayPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }
}
