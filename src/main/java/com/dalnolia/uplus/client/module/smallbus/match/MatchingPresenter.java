/*
 * Sends the matching screen's order requests: pay, confirm a ticket, change the passenger count,
 * list usable coupons and apply a coupon. Each request is built from fields of a MatchCondition
 * and runs on the io scheduler. Its result comes back through a scheduler made from the handler
 * given to the constructor, and the request is bound to the lifecycle so it ends at ON_DESTROY. A
 * successful ApiResult passes its data to the matching mView success method, and a failed result
 * or a thrown error becomes a message for a failure method. The update call also rolls back the
 * passenger count held in the caller's MatchCondition when it does not succeed.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.line.UpdateOrderBody;
import com.dalnolia.uplus.client.network.smallbus.body.order.PayBody;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MatchingPresenter extends MatchingContract.IMatchingPresenter {

    public MatchingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here, because every request in this class is ended by its own ON_DESTROY
     * lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void payment(MatchCondition matchCondition) {
        // The pay request carries just these three fields, copied from the condition as they
        // stand.
        PayBody payBody = new PayBody();
        payBody.requestId = matchCondition.requestId;
        payBody.userCouponId = matchCondition.userCouponId;
        payBody.estimateArrivalLevel = matchCondition.estimateArrivalLevel;
        // Drop backpressure discards items the subscriber has not yet requested, and
        // bindUntilEvent disposes the subscription at ON_DESTROY so no callback reaches a
        // destroyed view.
        SmallBusApi.getOrderApi()
                .pay(payBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Payment>>() {
                    @Override
                    public void accept(ApiResult<Payment> result) throws Exception {
                        // A failed result shows the server message through the general showError,
                        // which is the same path a thrown error takes below.
                        if (result.isSuccess()) {
                            mView.showPaySuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is reduced to text by ExceptionUtil and shown in the same
                        // way as a failed result.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void confirm(MatchCondition matchCondition) {
        // Confirmation needs only the ticket id from the condition.
        TicketBody body = new TicketBody();
        body.ticketId = matchCondition.ticketId;
        // Unlike the other calls, this chain buffers rather than drops when the subscriber falls
        // behind, so an emitted result is held until requested instead of being discarded.
        SmallBusApi.getOrderApi()
                .confirm(body)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        // Both a failed result and an error end in showConfirmFailure, so the view
                        // has a single failure path for confirmation.
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showConfirmFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void update(MatchCondition matchCondition) {
        // passengerNum is sent as it stands, and the failure branches below treat it as already
        // moved one step from the last accepted count.
        UpdateOrderBody body = new UpdateOrderBody();
        body.requestId = matchCondition.requestId;
        body.passengerNum = matchCondition.passengerNum;
        SmallBusApi.getLineApi().updatePassengerNum(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Match>>() {
                    @Override
                    public void accept(ApiResult<Match> result) throws Exception {
                        // Only success hands the returned Match to the view, and both failure
                        // branches restore the count instead.
                        if (result.isSuccess()) {
                            mView.showUpdateSuccess(result.data);
                        } else {
                            //失败恢复状态
                            if (matchCondition.passengerNumType == 1) {
                                // Type 1 is undone by decrementing and type 2 by incrementing. The
                                // prefix operator also writes the restored value back into
                                // matchCondition, which keeps the caller's object in step with the
                                // view. For example, passengerNum 4 with type 1 becomes 3, and
                                // showUpdateFailed receives 3. Any other type gets no failure
                                // callback at all.
                                mView.showUpdateFailed(--matchCondition.passengerNum, result.getMessage());
                            }
                            if (matchCondition.passengerNumType == 2) {
                                mView.showUpdateFailed(++matchCondition.passengerNum, result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //异常恢复状态
                        if (matchCondition.passengerNumType == 1) {
                            // The same rollback runs on a thrown error, so the count is restored
                            // whether the server refused the change or the request never
                            // completed.
                            mView.showUpdateFailed(--matchCondition.passengerNum, ExceptionUtil.getMessage(throwable));
                        }
                        if (matchCondition.passengerNumType == 2) {
                            mView.showUpdateFailed(++matchCondition.passengerNum, ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    @Override
    public void listUsableCoupons(MatchCondition matchCondition) {
        // Coupons are looked up for this request, the current passenger count and the bizType.
        SmallBusApi.getUserApi().listUsableCoupon(matchCondition.requestId, matchCondition.passengerNum, matchCondition.bizType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CouponResult>>() {
                    @Override
                    public void accept(ApiResult<CouponResult> result) throws Exception {
                        // Only the valid list from the result is shown. A failed result or an
                        // error leaves the view unchanged, since neither has any other branch.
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
    public void applyCoupon(MatchCondition matchCondition) {
        // The request id and userCouponId are passed directly as call arguments rather than in a
        // body object.
        SmallBusApi.getOrderApi()
                .applyCoupon(matchCondition.requestId, matchCondition.userCouponId)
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
}
