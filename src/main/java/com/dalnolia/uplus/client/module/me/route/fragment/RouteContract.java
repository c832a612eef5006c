/*
 * Pairs the route list view with its presenter: the presenter's list takes a RouteCondition, and
 * the view receives the loaded routes through showRouteSuccess.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseFragmentPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Route;

import java.util.List;

public interface RouteContract {
    interface IRouteView extends AppBaseView<IRoutePresenter> {
        void showRouteSuccess(List<Route> result);
    }

    abstract class IRoutePresenter extends AppBaseFragmentPresenter<IRouteView> {
        /**
         * The lifecycle provider and paused handler go to the base presenter, where subclasses use
         * them to bind requests and deliver results.
         */
        public IRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        public abstract void list(RouteCondition condition);
    }
}
