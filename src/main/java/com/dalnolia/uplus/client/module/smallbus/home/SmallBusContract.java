/*
 * Pairs a view interface with an abstract presenter for the small-bus home screen. The presenter
 * takes a SmallBusCondition on each query and reports back through the view's show callbacks, with
 * either a result or a failure message. The presenter base is built from a lifecycle provider and
 * a PausedHandler, which the implementation uses to end streams on destroy and to deliver results.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseFragmentPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

import java.util.List;

public interface SmallBusContract {

    interface ISmallBusView extends AppBaseView<ISmallBusPresenter> {
        void showSearchLocationSuccess(List<Address> list);

        void showSearchLocationFailed(String message);

        void showBusList(List<Bus> buses);

        void showQueryServiceAreaSuccess(List<ServiceArea> list);

        void showCurrentCitySuccess(City city);

        void showSearchStationSuccess(List<Station> list);

        void showTicketSuccess(Ticket ticket);

        void showTicketFailure(String message);

        /**
         * Reported when the station search returns code 10009, instead of the generic failure
         * callback.
         */
        void showNotInOperation();

        void showCheckOperationSuccess(CheckOperation bean);
    }


    abstract class ISmallBusPresenter extends AppBaseFragmentPresenter<ISmallBusView> {

        public ISmallBusPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                  PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        abstract public void queryBusList(SmallBusCondition condition);

        /**
         * Stops the repeating bus poll started by queryBusList; in the shown implementation,
         * calling it with nothing running does nothing.
         */
        abstract public void disposableQueryBusList();

        abstract public void searchNearestAddress(SmallBusCondition condition);

        abstract public void queryTicket(SmallBusCondition condition);

        abstract public void queryServiceArea(SmallBusCondition condition);

        abstract public void queryCurrentCity(SmallBusCondition condition);

        abstract public void checkOperation(SmallBusCondition condition);
    }

}
