/*
 * Sends line, order, coupon and payment requests for the airport line screen and reports each
 * outcome to the view. Each request runs on the io scheduler and delivers its result through a
 * PausedHandlerScheduler built from the shared handler. It is bound to ON_DESTROY of the lifecycle
 * provider, so it stops when the screen is destroyed. A successful ApiResult goes to a success
 * method on the view, and a failed result or a thrown error goes to a failure method with a
 * message. The only state kept here is the subscription of the per-second timer, which countDown
 * starts and disposable clears.
 */
package com.dalnolia.uplus.client.module.airport.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.AirportLineOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.airport.AirportApi;
import com.dalnolia.uplus.client.network.airport.body.AirportLineBody;
import com.dalnolia.uplus.client.network.airport.body.AirportOrderBody;
import com.dalnolia.uplus.client.network.airport.body.AirportPayBody;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AirportLinePresenter extends AirportLineContract.IAirportLinePresenter {
  /**
   * Subscription of the timer started by countDown. It is null when no timer is running.
   */
  private Disposable mCountDownDisposable;

  public AirportLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
    super(lifecycleProvider, handler);
  }

  @Override
  public void queryLineDetail(AirportLineCondition condition) {
    // Needs only linePlanId from the condition. A non-success result and a thrown error both end
    // in showQueryFailed, with the error text taken from ExceptionUtil.
    AirportApi.getLineApi().queryLineDetail(condition.linePlanId)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<AirportLine>>() {
          @Override
          public void accept(ApiResult<AirportLine> result) throws Exception {
            if (result.isSuccess()) {
              mView.showLineDetailSuccess(result.data);
            } else {
              mView.showQueryFailed(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.showQueryFailed(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  protected void destroy() {

  }

  @Override
  public void createOrder(AirportLineCondition condition) {
    // Copies the city, the start and end station ids, the line plan id and the coordinates from
    // the condition into the order body. lineplanId is the body's own field spelling.
    AirportLineBody body = new AirportLineBody();
    body.cityId = condition.cityId;
    body.startStationId = condition.startStationId;
    body.endStationId = condition.endStationId;
    body.lineplanId = condition.linePlanId;
    body.lat = condition.lat;
    body.lng = condition.lng;
    // The created order goes to showAirportOrderSuccess. A failure uses the general showError
    // rather than showQueryFailed.
    AirportApi.getOrderApi().createAirportLineOrder(body)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<AirportLineOrder>>() {
          @Override
          public void accept(ApiResult<AirportLineOrder> result) throws Exception {
            if (result.isSuccess()) {
              mView.showAirportOrderSuccess(result.data);
            } else {
              mView.showError(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  public void cancelStaticOrder(AirportLineCondition condition) {
    AirportOrderBody body = new AirportOrderBody();
    body.orderId = condition.orderId;
    // Uses the raw ApiResult type because only isSuccess and the message are read. Success and
    // failure map to separate cancel callbacks on the view.
    AirportApi.getOrderApi().cancelStaticOrder(body)
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(ApiResult result) throws Exception {
            if (result.isSuccess()) {
              mView.showCancelOrderSuccess();
            } else {
              mView.showCancelOrderFailed(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.showCancelOrderFailed(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  public void listUsableCoupons(AirportLineCondition condition) {
    // Sends orderId, passengerNum and bizType. Only a successful result reaches the view, which
    // gets the valid list from the result data. A failed result or an error leaves the view
    // untouched.
    SmallBusApi.getUserApi().listUsableCoupon(condition.orderId, condition.passengerNum, condition.bizType)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<CouponResult>>() {
          @Override
          public void accept(ApiResult<CouponResult> result) throws Exception {
            if (result.isSuccess()) {
              mView.showCouponSuccess(result.data.valid);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  @Override
  public void applyCoupon(AirportLineCondition condition) {
    // Sends orderId, userCouponId and passengerNum. The view receives the ApplyCoupon data on
    // success, or the message on failure.
    AirportApi.getOrderApi().applyCoupon(condition.orderId, condition.userCouponId, condition.passengerNum)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<ApplyCoupon>>() {
          @Override
          public void accept(ApiResult<ApplyCoupon> result) throws Exception {
            if (result.isSuccess()) {
              mView.showApplyCouponSuccess(result.data);

            } else {
              mView.showApplyCouponFailed(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.showApplyCouponFailed(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  public void disposable() {
    // Does nothing when no timer is running. Nulling the field lets later calls, and countDown,
    // call it again without effect.
    if (mCountDownDisposable != null) {
      mCountDownDisposable.dispose();
      mCountDownDisposable = null;
    }
  }

  @Override
  public void countDown(AirportLineCondition condition) {
    // Disposes any earlier timer first, so two timers never tick into the view at the same time.
    disposable();
    // With an initial delay of 0 the first tick is emitted at once, then one each second. The tick
    // count itself is not used.
    mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long o) throws Exception {
            // seconds elapsed since the condition's start time
            int second = (int) ((System.currentTimeMillis() - condition.startTime)/1000);
            // The view receives seconds counting up from startTime, not remaining seconds. For
            // example, 95,500 ms since startTime gives 95 after integer division. Because the
            // value is recomputed from the clock on every tick, late ticks do not make it drift.
            mView.showCountDown(second);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  @Override
  public void pay(AirportLineCondition condition) {
    // Pays with the coupon id and passenger count held in the condition at this moment, along with
    // orderId.
    AirportPayBody body = new AirportPayBody();
    body.orderId = condition.orderId;
    body.userCouponId = condition.userCouponId;
    body.passengerNum = condition.passengerNum;
    AirportApi.getOrderApi().staticPay(body)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Payment>>() {
          @Override
          public void accept(ApiResult<Payment> result) throws Exception {
            if (result.isSuccess()) {
              // Passes the Payment data to showPaySuccess. A failed result or an error goes to
              // showError.
              mView.showPaySuccess(result.data);
            } else {
              mView.showError(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  public void confirmPay(AirportLineCondition condition) {
    // Sends only orderId. On success the view receives the issued Ticket.
    AirportOrderBody body = new AirportOrderBody();
    body.orderId = condition.orderId;
    AirportApi.getOrderApi().confirmPay(body)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Ticket>>() {
          @Override
          public void accept(ApiResult<Ticket> result) throws Exception {
            if (result.isSuccess()) {
              mView.showConfirmSuccess(result.data);
            } else {
              // A non-success result reports this fixed message instead of the server's. A thrown
              // error reports the error's own message.
              mView.showConfirmFailure("支付取消");
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
          }
        });
  }
}
