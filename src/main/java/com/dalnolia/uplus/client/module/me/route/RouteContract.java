/*
 * Pairs the route list screen with its presenter: a caller passes a RouteCondition to list, and
 * the presenter answers through showRouteSuccess or through the error path inherited from
 * AppBaseView.
 */
package com.dalnolia.uplus.client.module.me.route;

import com.mdroid.PausedHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Route;

import java.util.List;

public interface RouteContract {


    interface IRouteView extends AppBaseView<IRoutePresenter> {

        /**
         * Also receives an empty list for one specific failure code, as RoutePresenter handles it.
         */
        void showRouteSuccess(List<Route> result);


    }

    abstract class IRoutePresenter extends AppBaseActivityPresenter<IRouteView> {
        public IRoutePresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void list(RouteCondition condition);

    }


}
