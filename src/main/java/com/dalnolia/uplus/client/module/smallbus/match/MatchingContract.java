/*
 * Pairs the matching screen's view with its presenter. Each of the five presenter operations takes
 * a MatchCondition: refreshing match state, applying a coupon, listing usable coupons, paying and
 * confirming the order. The view receives their outcomes through typed success callbacks and, for
 * update, coupon application and confirmation, matching failure callbacks.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;

import java.util.List;

public interface MatchingContract {
    interface IMatchingView extends AppBaseView<IMatchingPresenter> {
        void showUpdateSuccess(Match data);

        /**
         * Unlike the other failure callbacks, this one carries a numeric code as well as the
         * message, so the view can branch on it.
         */
        void showUpdateFailed(int code, String message);

        void showApplyCouponSuccess(ApplyCoupon data);

        void showApplyCouponFailed(String message);

        /**
         * Coupon listing and payment each report through a single success callback.
         */
        void showCouponSuccess(List<UserCoupon> data);

        void showPaySuccess(Payment data);

        void showConfirmSuccess(Ticket data);

        void showConfirmFailure(String nimsg);
    }

    abstract class IMatchingPresenter extends AppBaseActivityPresenter<IMatchingView> {

        public IMatchingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 请求匹配中
         */
        public abstract void update(MatchCondition condition);

        /**
         * 使用优惠券
         */
        public abstract void applyCoupon(MatchCondition condition);

        /**
         * 查询优惠券
         */
        public abstract void listUsableCoupons(MatchCondition condition);

        /**
         * 支付
         */
        public abstract void payment(MatchCondition condition);

        /**
         * 下单流程确认
         */
        public abstract void confirm(MatchCondition condition);
    }

}
