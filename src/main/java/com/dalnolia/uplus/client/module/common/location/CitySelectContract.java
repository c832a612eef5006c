/*
 * Pairs the city-selection presenter and view. The presenter loads either of two city lists or
 * looks up the city at a coordinate, and the view receives the results through showListCitySuccess
 * and showCurrentCitySuccess.
 */
package com.dalnolia.uplus.client.module.common.location;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.City;

import java.util.List;

public interface CitySelectContract {

    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {

        public ICitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The activity calls this for the small-bus business type; the result goes to
         * showListCitySuccess.
         */
        public abstract void listOperationCity(CitySelectCondition condition);

        public abstract void listCarpoolCity(CitySelectCondition condition);

        /**
         * Reads lat and lng from the condition, so these must be filled in before the call.
         */
        public abstract void queryCurrentCity(CitySelectCondition condition);
    }

    /**
     * Besides these callbacks, the presenter reports failures through showError, inherited from
     * the base view.
     */
    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {
        /**
         * 展示城市列表
         *
         * @param cities 数据
         */
        void showListCitySuccess(List<City> cities);

        /**
         * Called only for a successful lookup; failures produce no callback at all.
         */
        void showCurrentCitySuccess(City city);
    }
}
