/*
 * Sends the matching screen's actions to the server and reports the outcome to mView. Each public
 * method copies fields from a MatchCondition into a request body or call arguments and runs the
 * request on the io scheduler. Results come back through a scheduler built from mHandler. Every
 * chain except update is bound to the activity's DESTROY event, so its results are dropped once
 * the activity is destroyed. A successful ApiResult passes its data to a success method on the
 * view, and a failed result or thrown error goes to a failure method. listUsableCoupons is the
 * exception: it ignores both failures and errors.
 */
package com.dalnolia.uplus.client.module.match;

import com.mdroid.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.line.UpdateOrderBody;
import com.dalnolia.uplus.client.network.body.order.PayBody;
import com.dalnolia.uplus.client.network.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MatchingPresenter extends MatchingContract.IMatchingPresenter {
    public MatchingPresenter(LifecycleProvider<ActivityEvent> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is released here; every request except update ends through its DESTROY binding
     * instead.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Pays for the request named by requestId, using the chosen userCouponId and
     * estimateArrivalLevel. Both a failed result and a thrown error reach the view through the
     * same showError method.
     */
    @Override
    public void payment(MatchCondition condition) {
        PayBody body = new PayBody();
        body.requestId = condition.requestId;
        body.userCouponId = condition.userCouponId;
        body.estimateArrivalLevel = condition.estimateArrivalLevel;
        // onBackpressureDrop discards emissions the downstream cannot take yet instead of queueing
        // them, and observeOn moves both callbacks onto the scheduler built from mHandler.
        Api.getOrderApi().pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Payment>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Payment>>() {
                    @Override
                    public void accept(ApiResult<Payment> paymentApiResult) throws Exception {
                        // On success data holds the Payment; otherwise getMessage carries the
                        // server's reason.
                        if (paymentApiResult.isSuccess()) {
                            mView.showPaySuccess(paymentApiResult.data);
                        } else {
                            mView.showError(paymentApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the throwable into text, so network errors and
                        // server refusals look alike to the view.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Confirms the ticket named by ticketId; only that field is sent. Failures and errors both end
     * in showConfirmFailure.
     */
    @Override
    public void confirm(MatchCondition condition) {
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        // This chain buffers rather than drops under backpressure, so no emitted result is
        // discarded before it reaches the view.
        Api.getOrderApi().confirm(body).onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess()) {
                            mView.showConfirmSuccess(ticketApiResult.data);
                        } else {
                            mView.showConfirmFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * condition is final because both callbacks read and change it after this method returns.
     * passengerNum already holds the new count that is sent to the server.
     */
    @Override
    public void update(final MatchCondition condition) {
        UpdateOrderBody body = new UpdateOrderBody();
        body.requestId = condition.requestId;
        body.passengerNum = condition.passengerNum;
        Api.getLineApi().updatePassengerNum(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<Match>>() {
                    @Override
                    public void accept(ApiResult<Match> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the server's Match replaces the local state;
                            // condition.passengerNum is kept as sent.
                            mView.showUpdateSuccess(result.data);
                        } else {
                            // 修改失败，按修改方向回退乘车人数
                            if (condition.passengerNumType == 1) {
                                // The pre-decrement both writes the rolled-back count into
                                // condition and passes it to the view. For example, a count raised
                                // to 3 that the server refuses goes back to 2.
                                mView.showUpdateFailed(--condition.passengerNum, result.getMessage());
                            }
                            // Type 2 undoes a decrease by adding one. Any type other than 1 or 2
                            // shows nothing and leaves the count unchanged.
                            if (condition.passengerNumType == 2) {
                                mView.showUpdateFailed(++condition.passengerNum, result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 修改失败，按修改方向回退乘车人数
                        if (condition.passengerNumType == 1) {
                            // The error path repeats the same rollback, so a thrown error and a
                            // failed result leave condition in the same state.
                            mView.showUpdateFailed(--condition.passengerNum, ExceptionUtil.getMessage(throwable));
                        }
                        if (condition.passengerNumType == 2) {
                            mView.showUpdateFailed(++condition.passengerNum, ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * Asks which coupons fit this request and passenger count. Only the valid list reaches the
     * view; a failed result or error leaves the view unchanged.
     */
    @Override
    public void listUsableCoupons(MatchCondition condition) {
        Api.getUserApi().listUsableCoupon(condition.requestId, condition.passengerNum)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CouponResult>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<CouponResult>>() {
                    @Override
                    public void accept(ApiResult<CouponResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Reads valid from data, which must be non-null whenever isSuccess is
                            // true.
                            mView.showCouponSuccess(result.data.valid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ignore
                    }
                });
    }

    /**
     * Applies userCouponId to the request as plain call arguments rather than a body. The returned
     * ApplyCoupon or the failure text goes to the view.
     */
    @Override
    public void applyCoupon(MatchCondition condition) {
        Api.getOrderApi().applyCoupon(condition.requestId, condition.userCouponId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ApplyCoupon>>bindUntilEvent(ActivityEvent.DESTROY))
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
}
