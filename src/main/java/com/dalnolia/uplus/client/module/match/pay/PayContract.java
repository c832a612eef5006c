/*
 * Declares the pay module's view and presenter types. IPayView is an AppBaseView tied to
 * IPayPresenter. IPayPresenter is an activity presenter for IPayView that hands its lifecycle
 * provider and handler to its base.
 */
package com.dalnolia.uplus.client.module.match.pay;

import com.mdroid.PausedHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;

public interface PayContract {
    interface IPayView extends AppBaseView<IPayPresenter> {

    }

    abstract class IPayPresenter extends AppBaseActivityPresenter<IPayView> {

        public IPayPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }
}
