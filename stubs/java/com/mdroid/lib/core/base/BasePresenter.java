// Stand-in for the unavailable com.mdroid base library: presenter base. BaseActivity/BaseFragment
// attach the view right after initPresenter() and call destroy() in onDestroy.
package com.mdroid.lib.core.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    protected PausedHandler mHandler;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;

    public BasePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        mLifecycleProvider = provider;
        mHandler = handler;
    }

    void attachView(V view) {
        mView = view;
    }

    protected abstract void destroy();
}
