/*
 * Pairs the confirmation screen's view with its presenter. The presenter takes a MatchCondition
 * for each of four operations: price query, match, order confirmation and pickup-point lookup. The
 * view has one success and one failure callback for each. Presenters are built with a lifecycle
 * provider and a paused handler, which are passed up to the base presenter.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.CallBusRes;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusStationBean;

public interface ConfirmContract {
    interface IConfirmView extends AppBaseView<IConfirmViewPresenter> {

        /**
         * Called with the three-option quote; failures arrive only as a message string.
         */
        void showQueryCarPoolSuccess(ConfirmBusPriceBean data);

        void showQueryCarPoolFailed(String nimsg);

        /**
         * The shown presenter also calls this for a rejected match, with only tips and code filled
         * in, so implementations should branch on the code.
         */
        void showMatchCarSuccess(CallBusRes data);

        void showMatchCarFailed(String msg);

        void showConfirmSuccess(Ticket data);

        void showConfirmFailure(String nimsg);

        void showSearchLocationSuccess(SmallBusStationBean data);

        void showSearchLocationFailed(String message);
    }

    abstract class IConfirmViewPresenter extends AppBaseActivityPresenter<IConfirmView> {

        public IConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 查询拼车价格和优惠券
         */
        public abstract void queryCarPool(MatchCondition condition);

        /**
         * 发起匹配
         */
        public abstract void matchCar(MatchCondition condition);

        /**
         * 下单流程确认
         */
        public abstract void confirm(MatchCondition condition);

        /**
         * 上车点变化
         */
        public abstract void searchNearestAddress(MatchCondition matchCondition);
    }

}
