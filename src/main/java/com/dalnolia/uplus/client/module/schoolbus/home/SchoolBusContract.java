/*
 * Pairs the school-bus home view with its presenter. The view receives banners, a pending unpaid
 * order, ticket history and a cancel confirmation. The presenter is built from a lifecycle
 * provider and a PausedHandler, and each of its operations takes a SchoolBusCondition from the
 * view.
 */
package com.dalnolia.uplus.client.module.schoolbus.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseFragmentPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.HistoryTicket;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusBanner;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;

import java.util.List;

public interface SchoolBusContract {
    interface ISchoolView extends AppBaseView<ISchoolPresenter> {
        void showBanner(List<SchoolBusBanner> banners);
        void showUnPaidSuccess(SchoolBusOrder order);
        void showHistory(List<HistoryTicket> item);
        void showCancelSuccess();
    }

    abstract class ISchoolPresenter extends AppBaseFragmentPresenter<ISchoolView> {

        public ISchoolPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The fragment passes one shared condition to all four operations and sets orderId before
         * calling cancelOrder.
         */
        public abstract void init(SchoolBusCondition condition);
        public abstract void queryUnPaidOrder(SchoolBusCondition condition);
        public abstract void queryHistoryRoute(SchoolBusCondition condition);
        public abstract void cancelOrder(SchoolBusCondition condition);
    }
}
