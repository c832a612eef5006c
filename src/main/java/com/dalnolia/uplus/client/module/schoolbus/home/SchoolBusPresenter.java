/*
 * Loads the school bus home screen's data and hands the results to the view. Each public method
 * makes one API call on the io scheduler and receives the result through PausedHandlerScheduler
 * over the presenter's handler. Each subscription is bound to end at ON_DESTROY. init,
 * queryHistoryRoute and queryUnPaidOrder pass only successful results to the view and drop both
 * failed results and errors without a message. cancelOrder reports a failed result and a thrown
 * error through showError. mView, mHandler and mLifecycleProvider are inherited from the
 * contract's base presenter.
 */
package com.dalnolia.uplus.client.module.schoolbus.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.HistoryTicket;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusBanner;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.CancelBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class SchoolBusPresenter extends SchoolBusContract.ISchoolPresenter {

  /**
   * The handler passed up here is the one every request later uses, through
   * PausedHandlerScheduler, to deliver its results.
   */
  public SchoolBusPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
    super(lifecycleProvider, handler);
  }

  @Override
  public void init(SchoolBusCondition condition) {
  // The condition is not read. The response is a map of banner lists, and only the "bannerList"
  // entry is shown; if that key is absent, Map.get returns null and null is what showBanner
  // receives.
  SchoolBusApi.getSystemApi().init()
      .subscribeOn(Schedulers.io())
      .onBackpressureDrop()
      .observeOn(PausedHandlerScheduler.from(mHandler))
      .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
      .subscribe(new Consumer<ApiResult<Map<String, List<SchoolBusBanner>>>>() {
        @Override
        public void accept(ApiResult<Map<String, List<SchoolBusBanner>>> result) throws Exception {
          if (result.isSuccess()) {
            List<SchoolBusBanner> bannerBeans = result.data.get("bannerList");
            mView.showBanner(bannerBeans);
          }
        }
      }, new Consumer<Throwable>() {
        // An error consumer, even an empty one, keeps a failed request from surfacing as RxJava's
        // OnErrorNotImplementedException.
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
      });
  }

  @Override
  public void queryHistoryRoute(SchoolBusCondition condition) {
    // maxNum is the only field of the condition used, and it is passed through unchanged.
    SchoolBusApi.getTicketApi().listHistory(condition.maxNum)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<List<HistoryTicket>>>() {
          @Override
          public void accept(ApiResult<List<HistoryTicket>> listApiResult) throws Exception {
            if (listApiResult.isSuccess()) {
              mView.showHistory(listApiResult.data);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  @Override
  public void queryUnPaidOrder(SchoolBusCondition condition) {
  // The condition is not read. The call fetches the order waiting for payment, and a non-success
  // result leaves the view as it was.
  SchoolBusApi.getOrderApi().waitPay()
      .subscribeOn(Schedulers.io())
      .onBackpressureDrop()
      .observeOn(PausedHandlerScheduler.from(mHandler))
      .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
      .subscribe(new Consumer<ApiResult<SchoolBusOrder>>() {
        @Override
        public void accept(ApiResult<SchoolBusOrder> busOrderApiResult) throws Exception {
          if (busOrderApiResult.isSuccess()) {
              mView.showUnPaidSuccess(busOrderApiResult.data);
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
      });
  }

  @Override
  public void cancelOrder(SchoolBusCondition condition) {
    // Only the order id is copied from the condition into the request body.
    CancelBody cancelBody = new CancelBody();
    cancelBody.orderId = condition.orderId;
    SchoolBusApi.getOrderApi().cancel(cancelBody)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(ApiResult apiResult) throws Exception {
            if (apiResult.isSuccess()) {
              mView.showCancelSuccess();
            } else {
              // A result the server marks as failed shows the server's own message.
              mView.showError(apiResult.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A thrown error, such as a network failure, is turned into text by ExceptionUtil and
            // shown the same way as a server failure.
            mView.showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  @Override
  protected void destroy() {

  }

}
