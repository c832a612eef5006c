/*
 * Defines both sides of the payment page. The view methods are the presenter's callbacks for
 * order, countdown, payment and cancel outcomes. The presenter operations are the ones the
 * activity triggers, and most of them take the shared PayCondition.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;

public interface SchoolBusPayContract {

    interface IPayView extends AppBaseView<IPayPresenter> {

        //订单详情查询成功
        void showOrderSuccess(SchoolBusOrder result);

        /**
         * Receives the seconds left; a value of zero or less means the payment time has run out.
         */
        void showCountDown(int mSecond);

        //订单对应的支付信息
        void showPayment(Payment result);

        //订单查询失败
        void showOrderFailed(String msg);

        void showCancelSuccess();

        void showCancelSuccessFailed(String msg);

    }

    abstract class IPayPresenter extends AppBaseActivityPresenter<IPayView> {
        public IPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void orderDetail(PayCondition condition);

        public abstract void pay(PayCondition condition);

        public abstract void cancelOrder(PayCondition condition);

        public abstract void countDown(PayCondition condition);

        /**
         * Stops the running countdown, and does nothing when none is running or it is already
         * disposed.
         */
        public abstract void countDownDisposable();
    }
}
