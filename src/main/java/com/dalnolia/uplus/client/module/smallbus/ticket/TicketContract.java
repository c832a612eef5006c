/*
 * Defines the two sides of a ticket screen. ITicketView lists the results a screen can display,
 * and ITicketPresenter lists the requests it can make, each taking a TicketCondition except
 * disposableCheckBusHasDelay. The presenter is an abstract class rather than an interface, so it
 * inherits its setup from AppBaseActivityPresenter.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

public interface TicketContract {

    interface ITicketView extends AppBaseView<TicketContract.ITicketPresenter> {

        void showTicketSuccess(Ticket data);

        void showBusArriveTime(Bus data);

        void showBusLocation(Bus bus);

        void showOpenTicketFailure(String errorMsg);

        void showRefundSuccess();

        void showEndSuccess();

        void showBusDelay();

    }

    abstract class ITicketPresenter extends AppBaseActivityPresenter<ITicketView> {
        /**
         * Both arguments go straight to AppBaseActivityPresenter, so a concrete presenter needs a
         * lifecycle provider of Lifecycle events and a PausedHandler.
         */
        public ITicketPresenter(LifecycleProvider<Lifecycle.Event> rxProvider, PausedHandler pausedHandler) {
            super(rxProvider, pausedHandler);
        }

        public abstract void queryTicket(TicketCondition condition);

        public abstract void queryBusArriveTime(TicketCondition condition);

        public abstract void queryBusLocation(TicketCondition condition);

        public abstract void openTicket(TicketCondition condition);

        public abstract void refund(TicketCondition condition);

        public abstract void end(TicketCondition condition);

        public abstract void reMatching(TicketCondition condition);

        public abstract void checkBusHasDelay(TicketCondition condition);

        /**
         * Takes no condition, unlike every other request here.
         */
        public abstract void disposableCheckBusHasDelay();

    }
}
