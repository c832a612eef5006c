/*
 * Defines the presenter and view pair for the map station picker. The abstract presenter takes a
 * MapSelectCondition for each request. MapSelectStationPresenter reports the outcome through the
 * view's show callbacks on the main thread.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search.map;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.List;

public interface MapSelectStationContract {

    abstract class IMapSelectStationPresenter extends AppBaseActivityPresenter<IMapSelectStationView> {

        /**
         * Passes the lifecycle provider and paused handler up to AppBaseActivityPresenter.
         * MapSelectStationPresenter uses the provider to cut off its requests at ON_DESTROY.
         */
        public IMapSelectStationPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler pausedHandler) {
            super(mLifecycleProvider, pausedHandler);
        }

        public abstract void checkOperation(MapSelectCondition condition);

        public abstract void searchNearestAddress(MapSelectCondition condition);

        public abstract void queryServiceArea(MapSelectCondition condition);

        public abstract void queryCurrentCity(MapSelectCondition condition);

        /**
         * Answered through showEndStationSuccess or showEndStationFailed, and the condition needs
         * both its station and its address coordinates set.
         */
        public abstract void judgeEndStation(MapSelectCondition condition);

        public abstract void insertAddress(MapSelectCondition condition);
    }

    /**
     * A successful nearest-address search calls showSearchLocationSuccess first and then
     * showSearchStationSuccess with the merged station list; insertAddress never calls back here.
     */
    interface IMapSelectStationView extends AppBaseView<IMapSelectStationPresenter> {

        void showNotInOperation();

        void showSearchLocationSuccess(List<Address> result);

        void showSearchStationSuccess(List<Station> result);

        void showSearchLocationFailed(String msg);

        void showQueryServiceAreaSuccess(List<ServiceArea> result);

        void showCurrentCitySuccess(City result);

        void showEndStationSuccess();

        void showEndStationFailed(String meg);

        void showCheckOperationSuccess(CheckOperation operation);
    }
}
