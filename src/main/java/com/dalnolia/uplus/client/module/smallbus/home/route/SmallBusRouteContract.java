/*
 * Pairs the route screen's view interface with its abstract presenter. Each presenter request
 * method takes a SmallBusRouteCondition that describes the request, and the view exposes the
 * success and error callbacks for the results. queryBusRouteInfoSuccess carries the same
 * SmallbusRouteBean type that the bottom route dialog displays. The three methods without
 * parameters are the only presenter methods that take no condition.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CancelDetail;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;

import java.util.List;

public interface SmallBusRouteContract {
    /**
     * Implemented by the screen. Its error callbacks receive plain message strings, while its
     * success callbacks mostly receive API beans.
     */
    interface ISmallBusRouteView extends AppBaseView<ISmallBusRoutePresenter> {
        void showTicketSuccess(Ticket data);
        void showOpenTicketSuccess(Ticket data);
        void showShareSuccess(ShareEvent data);
        void showRefundSuccess(String msg);
        void showTicketError(String str);
        void showTicketRecovery(String msg);
        void showContinueCallBusSuccess(ApiResult data);
        void showContinueCallBusError(String msg);
        void showCancelQuerySuccess(CancelDetail data);
        void showCancelQueryError(String msg);
        void showEndSuccess();
        void showTicketFailure(String msg);
        void showFailed();
        void showOpenTicketFailure(String msg);
        void showQueryServiceAreaSuccess(List<ServiceArea> list);
        void showBusLocation(Bus data);
        void showBusLocationFailure(String msg);
        void showMatchTipSuccess(ApiResult.Meta data);
        void showMatchFailed(String msg);
        void queryBusRouteInfoSuccess(SmallbusRouteBean data);
        void queryBusRouteInfoError(String msg);
        /**
         * The only callback that passes raw coordinates, as two ints, instead of a result bean or
         * a message.
         */
        void addStartStationMarker(int x, int y);
    }

    /**
     * Concrete presenters must implement every abstract method below; callers set the needed
     * fields on the condition object before each request.
     */
    abstract class ISmallBusRoutePresenter extends AppBaseActivityPresenter<ISmallBusRouteView> {

        /**
         * Hands the lifecycle provider and the paused handler straight to the base presenter.
         */
        public ISmallBusRoutePresenter(LifecycleProvider<Lifecycle.Event> provider,
                                       PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryTicketById(SmallBusRouteCondition info);

        public abstract void queryTicket(SmallBusRouteCondition info);

        public abstract void queryTicketByIdPoll(SmallBusRouteCondition info);

        public abstract void queryBusRouteInfo(SmallBusRouteCondition info);

        public abstract void refund(SmallBusRouteCondition info);

        public abstract void queryServiceArea(SmallBusRouteCondition info);

        public abstract void queryBusLocation(SmallBusRouteCondition info);

        public abstract void matchTips(SmallBusRouteCondition condition);

        public abstract void continueCallBus(SmallBusRouteCondition info);

        public abstract void cancelDetailQuery(SmallBusRouteCondition info);

        public abstract void countDown(SmallBusRouteCondition condition);

        public abstract void openTicket(SmallBusRouteCondition info);

        public abstract void end(SmallBusRouteCondition condition);

        public abstract void doShare(SmallBusRouteCondition condition);

        public abstract void disposableQueryTicketByIdPoll();

        public abstract void disposableCountDown();

        public abstract void clearBusTipsDisposable();
    }
}
