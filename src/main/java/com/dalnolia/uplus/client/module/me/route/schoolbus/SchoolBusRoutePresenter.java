/*
 * Loads the user's school-bus tickets for the route screen and sends refund requests, reporting
 * each outcome to the view. Both calls run the network request on the io scheduler. They drop
 * items the subscriber cannot keep up with. Results are delivered through a PausedHandlerScheduler
 * built from the presenter's handler, so the view methods run on that handler. For each call, a
 * failed ApiResult and a thrown error both end in the same view method.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusRouteResult;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;
import com.dalnolia.uplus.client.bean.smartbusbean.UserOrder;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.RefundBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusRoutePresenter extends
        SchoolBusRouteContract.ISchoolBusRoutePresenter {

    public SchoolBusRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    public void query(SchoolBusRouteCondition condition) {
        // Pages the ticket list by condition.index and condition.size.
        SchoolBusApi.getTicketApi().listTicket(condition.index, condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<SchoolBusRouteResult>>() {
                    @Override
                    public void accept(ApiResult<SchoolBusRouteResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // The four groups are joined in this order: awaiting payment, in
                            // progress, future, then completed. If any of them is null, addAll
                            // throws inside this consumer. RxJava then routes the error to the
                            // error consumer below, so the view gets showError instead.
                            List<SchoolBusTicket> items = new ArrayList<>();
                            items.addAll(result.data.waitPayTicketList);
                            items.addAll(result.data.processTicketList);
                            items.addAll(result.data.futuerTicketList);
                            items.addAll(result.data.completeTicketList);
                            // The completed list is also passed on its own, besides being the tail
                            // of the merged list.
                            mView.showOrderSuccess(items, result.data.completeTicketList);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network and parsing errors become a message through ExceptionUtil, so
                        // the view receives only text.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void refund(SchoolBusRouteCondition condition) {
        RefundBody body = new RefundBody();
        // Only the ticket ids from the condition go into the refund body.
        body.ticketIds = condition.ticketIds;
        SchoolBusApi.getTicketApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // A successful refund carries no message, so an empty string is
                            // passed.
                            mView.showRefundSuccess("");
                        } else {
                            mView.showRefundFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showRefundFailed(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    protected void destroy() {

    }

    public List<UserOrder> getOrders() {
        List<UserOrder> orders = new ArrayList<>();
        return orders;
    }

}
