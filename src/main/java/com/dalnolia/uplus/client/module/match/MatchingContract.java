/*
 * Defines both halves of the match screen's view–presenter pair: a view interface of result
 * callbacks and an abstract presenter whose requests all take a MatchCondition.
 */
package com.dalnolia.uplus.client.module.match;

import com.mdroid.PausedHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;

import java.util.List;

public interface MatchingContract {

    /**
     * MatchingActivity implements this and treats a null Ticket passed to showConfirmSuccess as a
     * cancelled payment; showUpdateFailed carries the count the view should go back to.
     */
    interface IMatchingView extends AppBaseView<IMatchingPresenter> {

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String errorMsg);

        void showUpdateSuccess(Match match);

        void showUpdateFailed(int num, String message);

        void showPaySuccess(Payment payment);

        void showApplyCouponSuccess(ApplyCoupon applyCoupon);

        void showApplyCouponFailed(String message);

        void showCouponSuccess(List<UserCoupon> coupons);
    }

    /**
     * Abstract base for the presenters; its constructor hands the lifecycle provider and paused
     * handler to AppBaseActivityPresenter, and MatchingPresenter is built with the activity's own
     * provider and handler.
     */
    abstract class IMatchingPresenter extends AppBaseActivityPresenter<IMatchingView> {

        public IMatchingPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void listUsableCoupons(MatchCondition condition);

        public abstract void applyCoupon(MatchCondition condition);

        public abstract void payment(MatchCondition condition);

        public abstract void confirm(MatchCondition condition);

        public abstract void update(MatchCondition condition);
    }
}
