/*
 * Shows the detail of one school bus order. launch puts the order id into the intent, and initData
 * reads it back (0 if absent), sets up a horizontal ticket list and calls query, which loads the
 * order from the order API on an IO thread. The result arrives on the activity's handler
 * scheduler. On success the line, station, ticket type, order, payment and refund views are filled
 * and the tickets go to the adapter. A failed result or an error shows a message and closes the
 * screen. The confirm button opens the line screen again for the same line and stations, using the
 * order stored on success.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;
import com.dalnolia.uplus.client.module.schoolbus.route.SchoolBusLineActivity;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.NumberUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusPayDetailActivity extends AppBaseActivity {
    /**
     * The extra key must match the one initData reads; without it the order id falls back to 0.
     */
    public static void launch(Activity context, int orderId) {
        Intent intent = new Intent(context, SchoolBusPayDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.order_pay_bottom_layout)
    LinearLayout orderPayBottomLayout;
    @BindView(R.id.tv_line_no)
    TextView tvLineNo;
    @BindView(R.id.tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.tv_end_station)
    TextView tvEndStation;
    @BindView(R.id.tv_ticket_type)
    TextView tvTicketType;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_date)
    TextView tvPayDate;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_order_refund_count)
    TextView tvOrderRefundCount;
    @BindView(R.id.tv_order_refund_price)
    TextView tvOrderRefundPrice;
    @BindView(R.id.layout_refund)
    View mLayoutRefund;
    @BindView(R.id.layout_pay)
    View mLayoutPay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private int mOrderId;
    /**
     * Set only in showOrderSuccess, so it stays null until the detail has loaded; the confirm
     * click reads it.
     */
    private SchoolBusOrder mOrder;
    /**
     * Starts empty and is handed to the adapter at setup, so the list shows no cards until the
     * order arrives.
     */
    private List<SchoolBusTicket> mTickets=new ArrayList<>();
    private PayDetailTicketAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_pay_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is returned; this screen makes its own request in query.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "支付详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(toolbar,getPageTitle());
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mAdapter = new PayDetailTicketAdapter(mTickets);
        // Tickets scroll sideways. Nested scrolling is turned off so the list does not pass nested
        // scroll events to an enclosing scrolling parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // Runs last, after the adapter is attached, because the success path calls resetData on
        // mAdapter.
        query();
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        // Takes the line id and both stations from mOrder, which only showOrderSuccess fills.
        if(view.getId() == R.id.btn_confirm){
            //重新订票
            SchoolBusLineActivity.launch(this,mOrder.baseLineInfo.lineId,mOrder.onStation,mOrder.offStation);
        }
    }

    private void query() {
        showProcessDialog();
        // The request runs on an IO thread, and results are observed through
        // PausedHandlerScheduler built from the activity's handler, so the view updates run on
        // that handler. onBackpressureDrop drops items the consumer is not ready to take.
        SchoolBusApi.getOrderApi()
                .orderDetail(mOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<ApiResult<SchoolBusOrder>>() {
                    @Override
                    public void accept(ApiResult<SchoolBusOrder> result) throws Exception {
                        // A request that completes can still carry a failure flag; its message
                        // takes the same path as a thrown error.
                        if (result.isSuccess()) {
                            showOrderSuccess(result.data);
                        } else {
                            showOrderFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Both outcomes dismiss the loading dialog before doing anything else.
     */
    private void showOrderSuccess(SchoolBusOrder order) {
        dismissProcessDialog();
        mOrder=order;
        tvLineNo.setText(order.baseLineInfo.lineNo);
        tvStartStation.setText(order.onStation.stationName);
        tvEndStation.setText(order.offStation.stationName);
        // lineTag "school" gives the to-school ticket label, and "home" gives the return-home
        // label. Any other tag leaves the label as laid out. equals is called on lineTag, so
        // lineTag must not be null.
        if(order.baseLineInfo.lineTag.equals("school")){
            tvTicketType.setText("上学票");
        }
        if(order.baseLineInfo.lineTag.equals("home")){
            tvTicketType.setText("返家票");
        }
        tvOrderNo.setText(order.orderNo);
        // The count and the prices get unit suffixes, and the prices go through
        // NumberUtils.formatDouble2 first.
        tvOrderCount.setText(order.totalTicketNum+"张");
        tvOrderDate.setText(order.createTimeStr);
        tvOrderPrice.setText(NumberUtils.formatDouble2(order.orderPrice) + "元");
        // The payment block is shown only when paymentType is non-empty. The payment type text
        // below is a fixed label, whatever paymentType holds.
        if(TextUtils.isEmpty(order.paymentType)){
            mLayoutPay.setVisibility(View.GONE);
        }else {
            mLayoutPay.setVisibility(View.VISIBLE);
        }
        tvPayType.setText("微信支付");
        tvPayDate.setText(order.paymentTimeStr);
        tvPayPrice.setText(NumberUtils.formatDouble2(order.orderRealPrice) + "元");
        // This only ever makes the refund block visible and never hides it, so without a refund
        // its visibility comes from the layout. The refund texts are set either way.
        if(order.hasRefund){
            mLayoutRefund.setVisibility(View.VISIBLE);
        }
        tvOrderRefundPrice.setText("已退款 "+NumberUtils.formatDouble2(order.refundPrice)+"元");
        tvOrderRefundCount.setText(order.refundTimes+"次");
        // Replaces the adapter's tickets with the order's list.
        mAdapter.resetData(order.ticketList);
    }

    private void showOrderFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // Closes the screen after the toast, so a failed load never leaves a half-filled page
        // behind.
        finish();
    }
}
