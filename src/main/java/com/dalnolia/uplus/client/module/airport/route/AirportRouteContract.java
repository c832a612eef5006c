/*
 * Defines the contract between the airport route screen and its presenter. The view interface
 * lists the callbacks the screen implements to show results of ticket, bus location, sharing,
 * refund, end and service-area operations. The abstract presenter, typed over that view, declares
 * the operations the screen can start, mostly taking an AirportRouteCondition as input, plus two
 * that take no input.
 */
package com.dalnolia.uplus.client.module.airport.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

import java.util.List;

public interface AirportRouteContract {

    /**
     * Bound to IAirportRoutePresenter through AppBaseView, so each screen pairs with exactly one
     * presenter type.
     */
    interface IAirportRouteView extends AppBaseView<IAirportRoutePresenter> {

        void showFailed();

        void showEndSuccess();

        /**
         * Receives a time string only on success; failures have no matching refund callback here.
         */
        void showRefundSuccess(String time);

        void showBusLocation(Bus bus);

        void showBusArriveTime(Bus bus);

        void showTicketFailure(String message);

        void showTicketSuccess(Ticket ticket);

        void showOpenTicketSuccess(Ticket ticket);

        void showOpenTicketFailure(String message);

        void showShareSuccess(ShareEvent event);

        void showQueryServiceAreaSuccess(List<ServiceArea> list);

    }

    abstract class IAirportRoutePresenter extends AppBaseActivityPresenter<IAirportRouteView> {
        /**
         * Passes the lifecycle provider and paused handler straight to the base presenter;
         * subclasses must supply both.
         */
        public IAirportRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
            super(provider, pausedHandler);
        }

        /**
         * Takes no condition; it is one of two operations here with no input.
         */
        public abstract void disposableMatch();

        public abstract void queryBusLocation(final AirportRouteCondition condition);

        public abstract void disposableQueryBusLocation();

        public abstract void queryTicket(final AirportRouteCondition condition);

        /**
         * Like queryTicket, it takes the same condition type, so the caller decides which fields,
         * such as ticketId or orderId, are filled.
         */
        public abstract void queryTicketById(AirportRouteCondition condition);

        public abstract void openTicket(AirportRouteCondition condition);

        public abstract void doShare(AirportRouteCondition condition);

        public abstract void refund(AirportRouteCondition condition);

        public abstract void end(AirportRouteCondition condition);
    }
}
