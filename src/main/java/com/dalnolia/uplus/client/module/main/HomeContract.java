/*
 * Pairs the home view interface with its abstract presenter: the presenter exposes queries that
 * take a HomeCondition, and the results come back through the view's show methods. The presenter
 * base takes a lifecycle provider and a PausedHandler, which HomeActivity supplies from its own
 * lifecycle and handler.
 */
package com.dalnolia.uplus.client.module.main;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.HomeTab;
import com.dalnolia.uplus.client.bean.apibean.Version;

import java.util.List;

public interface HomeContract {

    interface IHomeView extends AppBaseView<IHomePresenter> {
        void showTabs(List<HomeTab> homeTabs);

        void showVersion(Version version);

        void showInit(int type);

        void showCitySuccess(City city);

        void showCurrentCitySuccess(City city);

        void showEventSuccess(List<HomeEvent> homeEvents);
    }

    abstract class IHomePresenter extends AppBaseActivityPresenter<IHomeView> {

        public IHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler
                handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * HomeActivity calls this after a city is set or when an error retry is tapped, and it
         * expects showTabs or showError in return.
         */
        public abstract void queryTabs(HomeCondition condition);

        public abstract void checkUpdate();

        public abstract void init(HomeCondition condition);

        public abstract void listEventOnly(HomeCondition condition);

        public abstract void listEventAndUpdate(HomeCondition condition);

        public abstract void queryCurrentCity(HomeCondition condition);
    }
}
