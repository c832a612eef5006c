/*
 * Pairs the pay screen's view interface with its presenter base class. Neither adds members to the
 * app's base view and presenter, and the presenter constructor forwards the lifecycle provider and
 * handler.
 */
package com.dalnolia.uplus.client.module.smallbus.match.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;

public interface PayContract {

    interface IPayView extends AppBaseView<IPayPresenter> {

    }

    abstract class IPayPresenter extends AppBaseActivityPresenter<IPayView> {

        public IPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }
}
