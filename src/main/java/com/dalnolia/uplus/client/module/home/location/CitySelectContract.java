/*
 * Pairs the city-selection view with its presenter: the presenter fetches the operating-city list
 * and the city for a position, and the view receives each result.
 */
package com.dalnolia.uplus.client.module.home.location;

import com.mdroid.PausedHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.City;

import java.util.List;

public interface CitySelectContract {

    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {

        void showListCitySuccess(List<City> data);

        void showCurrentCitySuccess(City mCity);
    }

    /**
     * Takes the activity's lifecycle provider and handler and passes both to the base class, where
     * subclasses use them as mLifecycleProvider and mHandler.
     */
    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {
        public ICitySelectPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void listOperationCity(CitySelectCondition condition);

        public abstract void queryCurrentCity(CitySelectCondition condition);
    }

}
