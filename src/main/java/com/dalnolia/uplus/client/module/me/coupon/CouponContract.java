/*
 * Pairs the coupon list view with its presenter. The presenter fetches coupons and answers through
 * showCouponSuccess with the list to render, or through showError with a message.
 */
package com.dalnolia.uplus.client.module.me.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;

import java.util.List;

public interface CouponContract {

    interface ICouponView extends AppBaseView<ICouponPresenter> {

        void showCouponSuccess(List<UserCoupon> couponList);

        void showError(String msg);
    }

    abstract class ICouponPresenter extends AppBaseActivityPresenter<ICouponView> {

        public ICouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void listUserCoupons();

        /**
         * The condition's isV2 flag selects which request, and which of its fields,
         * CouponPresenter uses.
         */
        public abstract void listUsableCoupons(CouponCondition condition);
    }
}
