/*
 * Declares the ticket screen's contract. A presenter offers operations that open, rematch, end,
 * refund and query tickets and query the bus's location, arrival time and delay, each taking a
 * TicketCondition. A view receives results through its show callbacks. The presenter gets its
 * activity lifecycle provider and PausedHandler through its base class.
 */
package com.dalnolia.uplus.client.module.ticket;

import com.mdroid.PausedHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

public interface TicketContract {
    interface ITicketView extends AppBaseView<ITicketPresenter> {

        void showTicketSuccess(Ticket ticket);

        void showRefundSuccess();

        void showEndSuccess();

        void showOpenTicketFailure(String message);

        void showBusLocation(Bus bus);


        void showBusArriveTime(Bus bus);

        void showBusDelay();
    }

    abstract class ITicketPresenter extends AppBaseActivityPresenter<ITicketView> {
        /**
         * Passes both arguments straight to AppBaseActivityPresenter; in the route contract,
         * RoutePresenter uses them as mLifecycleProvider and mHandler to bind and schedule its
         * requests.
         */
        public ITicketPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void openTicket(TicketCondition condition);

        public abstract void reMatching(TicketCondition condition);

        public abstract void end(TicketCondition condition);

        public abstract void refund(TicketCondition condition);

        public abstract void queryTicket(TicketCondition condition);

        public abstract void queryBusLocation(TicketCondition condition);

        public abstract void queryBusArriveTime(TicketCondition condition);

        public abstract void checkBusHasDelay(TicketCondition condition);

        public abstract void disposableCheckBusHasDelay();
    }
}
