/*
 * MVP contract for the airport line screen. The presenter exposes one action per step: line
 * detail, usable coupons, order creation, payment, payment confirmation, cancellation, countdown
 * and coupon application. Every one of these actions takes the shared AirportLineCondition as its
 * only input. The view declares success and failure callbacks for these steps, and the presenter
 * base is built from a lifecycle provider and a paused handler.
 */
package com.dalnolia.uplus.client.module.airport.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.AirportLineOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;

import java.util.List;

public interface AirportLineContract {
    /**
     * Callbacks the presenter drives. Failures arrive as plain message strings, while
     * showCancelOrderSuccess carries no data at all.
     */
    interface IAirportLineView extends AppBaseView<IAirportLinePresenter> {

        void showLineDetailSuccess(AirportLine airportLine);

        void showQueryFailed(String errorMsg);

        void showCouponSuccess(List<UserCoupon> userCoupons);

        void showAirportOrderSuccess(AirportLineOrder airportLineOrder);

        void showPaySuccess(Payment payment);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String errorMsg);

        void showCancelOrderFailed(String errorMsg);

        void showCancelOrderSuccess();

        void showCountDown(int time);

        void showApplyCouponSuccess(ApplyCoupon applyCoupon);

        void showApplyCouponFailed(String msg);
    }

    abstract class IAirportLinePresenter extends AppBaseActivityPresenter<IAirportLineView> {
        /**
         * Both arguments go unchanged to the AppBaseActivityPresenter constructor.
         */
        public IAirportLinePresenter(LifecycleProvider<Lifecycle.Event> paramLifecycleProvider,
                                     PausedHandler pausedHandler) {
            super(paramLifecycleProvider, pausedHandler);
        }

        public abstract void queryLineDetail(AirportLineCondition airportLineCondition);

        public abstract void listUsableCoupons(AirportLineCondition airportLineCondition);

        public abstract void createOrder(AirportLineCondition airportLineCondition);

        public abstract void pay(AirportLineCondition airportLineCondition);

        public abstract void confirmPay(AirportLineCondition airportLineCondition);

        public abstract void cancelStaticOrder(AirportLineCondition airportLineCondition);

        public abstract void countDown(AirportLineCondition airportLineCondition);

        public abstract void applyCoupon(AirportLineCondition airportLineCondition);

        /**
         * The only presenter action here that takes no condition.
         */
        public abstract void disposable();
    }
}
