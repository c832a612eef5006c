/*
 * Links the route list screen to its presenter: the fragment calls query for list pages and refund
 * for tickets, and the presenter answers through the view callbacks.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseFragmentPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;

import java.util.List;

public interface SchoolBusRouteContract {

    interface ISchoolBusRouteView extends AppBaseView<ISchoolBusRoutePresenter> {

        /**
         * orders is what a fresh load shows and pageOrders is the latest page; the fragment
         * appends pageOrders when loading more and uses its size to decide whether paging
         * continues.
         */
        void showOrderSuccess(List<SchoolBusTicket> orders, List<SchoolBusTicket> pageOrders);

        void showRefundSuccess(String msg);

        void showRefundFailed(String msg);

    }

    abstract class ISchoolBusRoutePresenter extends AppBaseFragmentPresenter<ISchoolBusRouteView> {

        public ISchoolBusRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void query(SchoolBusRouteCondition condition);

        public abstract void refund(SchoolBusRouteCondition condition);
    }
}
