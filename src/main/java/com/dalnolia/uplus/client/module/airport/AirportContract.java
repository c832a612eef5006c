/*
 * Defines the view and presenter pair for the airport home screen. The presenter runs queries
 * driven by an AirportHomeCondition, and the view receives the results through its show methods.
 * AirportHomeFragment implements the view and creates an AirportHomePresenter as its presenter.
 */
package com.dalnolia.uplus.client.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseFragmentPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.IndexOrder;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.List;

public interface AirportContract {
    interface IAirportView extends AppBaseView<IAirportPresenter> {

        void showAreas(List<ServiceArea> serviceAreas);

        void showCurrentCitySuccess(City city);

        void showIndexOrder(IndexOrder bean);

        void showAirportSite(Station site);
    }

    /**
     * Abstract class rather than interface, so presenters inherit the lifecycle provider and
     * paused handler wiring from AppBaseFragmentPresenter.
     */
    abstract class IAirportPresenter extends AppBaseFragmentPresenter<IAirportView> {

        public IAirportPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Each method takes the condition object the fragment keeps updating, so it reads whatever
         * location and city are set at call time.
         */
        abstract public void queryCurrentCity(AirportHomeCondition condition);

        abstract public void query(AirportHomeCondition condition);

        abstract public void init(AirportHomeCondition condition);
    }
}
