/*
 * Base presenter type for activity screens; it only fixes the constructor that BasePresenter
 * needs.
 */
package com.dalnolia.uplus.client.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Presenter of a activity: requests are bound to the host's life cycle and delivered through its
 * handler.
 */
public abstract class AppBaseActivityPresenter<V extends AppBaseView> extends BasePresenter<V> {

    /**
     * Both arguments are passed unchanged to BasePresenter. The host must supply its lifecycle
     * provider and the PausedHandler on which results are delivered.
     */
    public AppBaseActivityPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }
}
