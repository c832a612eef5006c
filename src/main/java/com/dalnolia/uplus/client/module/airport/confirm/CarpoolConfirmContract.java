/*
 * Defines the view–presenter pair for carpool confirmation. The view receives an address with
 * carpool info and, later, a created carpool order. The presenter is built from a lifecycle
 * provider and paused handler and runs both requests from a shared CarpoolConfirmCondition.
 */
package com.dalnolia.uplus.client.module.airport.confirm;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolInfo;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.Address;

public interface CarpoolConfirmContract {

    interface ICarpoolConfirmView extends AppBaseView<ICarpoolConfirmPresenter> {

        void showAddress(Address address, CarpoolInfo carpoolInfo);

        void showCarpoolDemand(CarpoolOrder carpoolOrder);
    }

    abstract class ICarpoolConfirmPresenter extends AppBaseActivityPresenter<ICarpoolConfirmView> {

        public ICarpoolConfirmPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * 坐标转地址+是否有 车
         */
        public abstract void searchLocation(CarpoolConfirmCondition carpoolCondition);

        /**
         * Submits the carpool order described by the condition's body.
         */
        public abstract void carpooling(CarpoolConfirmCondition carpoolCondition);
    }
}
