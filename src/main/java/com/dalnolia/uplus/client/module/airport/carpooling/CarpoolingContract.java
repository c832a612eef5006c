/*
 * Defines how the carpool order screen and its presenter talk to each other. The view interface
 * receives the results of line lookup, order creation, cancellation, keeping on or giving up,
 * payment, confirmation, countdowns and coupons. The abstract presenter declares one request per
 * action, and each takes a CarpoolingCondition except disposable. Presenters are built with a
 * lifecycle provider and a paused handler, which are passed up to AppBaseActivityPresenter.
 */
package com.dalnolia.uplus.client.module.airport.carpooling;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;

import java.util.List;

public interface CarpoolingContract {

	/**
	 * Failure callbacks receive an error message string, while success callbacks receive the
	 * resulting order, payment, ticket or coupon data.
	 */
	interface ICarpoolingView extends AppBaseView<ICarpoolingPresenter> {

		void showLineDetailSuccess(AirportLine airportLine);

		void showCarpoolOrder(CarpoolOrder carpoolOrder);

		void showCarpoolSuccess(CarpoolOrder carpoolOrder);

		void showCarpoolFailed(String errorMsg);

		/**
		 * Cancelling, keeping on and carpool success each hand the view a CarpoolOrder, whereas
		 * giving up reports success with no data.
		 */
		void showCancelSuccess(CarpoolOrder carpoolOrder);

		void showCancelFailed(String errorMsg);

		void showKeepOnSuccess(CarpoolOrder carpoolOrder);

		void showGiveUpSuccess();

		void showWaitingCountDown(int time);

		void showCancelCountDown(int canClickTime);

		void showPaySuccess(Payment payment);

		void showConfirmSuccess(Ticket ticket);

		void showConfirmFailure(String errorMsg);

		void showPayCountDown(int time);

		void showApplyCouponSuccess(ApplyCoupon applyCoupon);

		void showApplyCouponFailed(String errorMsg);

		void showCouponSuccess(List<UserCoupon> userCoupons);
	}


	/**
	 * The generic argument ties every subclass to ICarpoolingView as its view type.
	 */
	abstract class ICarpoolingPresenter extends AppBaseActivityPresenter<ICarpoolingView> {

		public ICarpoolingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
			super(lifecycleProvider, mHandler);
		}

		public abstract void queryLineDetail(CarpoolingCondition condition);

		public abstract void carpooling(CarpoolingCondition condition);

		public abstract void queryCarpoolDemand(CarpoolingCondition condition);

		public abstract void keepOn(CarpoolingCondition condition);

		public abstract void giveUp(CarpoolingCondition condition);

		public abstract void countDown(CarpoolingCondition condition);

		public abstract void cancel(CarpoolingCondition condition);

		public abstract void pay(CarpoolingCondition condition);

		public abstract void queryProcessingOrUnpaid(CarpoolingCondition condition);

		public abstract void confirmPay(CarpoolingCondition condition);

		public abstract void applyCoupon(CarpoolingCondition condition);

		public abstract void listUsableCoupons(CarpoolingCondition condition);

		/**
		 * disposable takes no condition, unlike every other request declared here.
		 */
		public abstract void disposable();
	}
}
