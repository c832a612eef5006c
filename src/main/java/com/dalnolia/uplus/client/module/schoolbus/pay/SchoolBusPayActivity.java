/*
 * Shows a school bus order awaiting payment, starts WeChat payment and lets the user cancel the
 * order by leaving. initData copies the order id into the shared PayCondition and asks the
 * presenter for the order detail. showOrderSuccess fills the views, stores the wait time in that
 * same condition and starts the presenter's countdown, whose ticks relabel the pay button until
 * zero closes the page. Tapping pay fetches payment parameters that PayModule hands to WeChat. The
 * outcome returns as an event bus notification, while onResume offers a fallback dialog if the
 * user comes back from WeChat first.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.me.route.RouteActivity;
import com.dalnolia.uplus.client.module.pay.PayModule;
import com.dalnolia.uplus.client.utils.NumberUtils;
import com.dalnolia.uplus.client.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusPayActivity extends AppBaseActivity<SchoolBusPayContract.IPayView, SchoolBusPayContract.IPayPresenter>
        implements SchoolBusPayContract.IPayView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ticket_label)
    TextView ticketLabel;

    @BindView(R.id.yuan)
    TextView yuanView;

    @BindView(R.id.tv_time_desc)
    TextView mTimeDescView;

    @BindView(R.id.totalPriceView)
    TextView totalPriceView;

    @BindView(R.id.totalPriceLabel)
    TextView totalPriceLabel;

    @BindView(R.id.btn_pay)
    TextView btnPay;

    @BindView(R.id.tv_line_no)
    TextView tvLineNo;

    @BindView(R.id.tv_start_station)
    TextView tvStartStation;

    @BindView(R.id.tv_end_station)
    TextView tvEndStation;

    @BindView(R.id.tv_ticket_price)
    TextView tvTicketPrice;

    private PayTicketAdapter mAdapter;
    /**
     * Backing list handed to the ticket adapter when it is created.
     */
    private List<SchoolBusTicket> mTickets = new ArrayList<>();

    /**
     * The last payment-problem dialog, kept so a second one is not stacked on top and so a WeChat
     * cancel or failure can close it.
     */
    private CenterDialog mPayDialog;

    /**
     * Order id from the launching intent, or 0 when the extra is absent.
     */
    private int mOrderId;

    /**
     * Passed to the presenter's calls; orderId is set in initData and waitTime once the order
     * detail arrives.
     */
    private PayCondition mCondition = new PayCondition();
    private PayModule mPayModule;

    /**
     * Starts the page for a result with request code 4000. RESULT_OK is set when payment leads to
     * the route page or the order lookup fails; a cancel or a timeout closes the page without
     * setting a result.
     */
    public static void launch(Activity from, int order_id) {
        Intent intent = new Intent(from, SchoolBusPayActivity.class);
        intent.putExtra("order_id", order_id);
        from.startActivityForResult(intent, 4000);
    }

    /**
     * Same as above, but the result is delivered back to the fragment.
     */
    public static void launch(Fragment from, int order_id) {
        Intent intent = new Intent(from.getActivity(), SchoolBusPayActivity.class);
        intent.putExtra("order_id", order_id);
        from.startActivityForResult(intent, 4000);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_pay_ui;
    }

    @Override
    protected SchoolBusPayContract.IPayPresenter initPresenter() {
        return new SchoolBusPayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "支付订单";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mOrderId = getIntent().getIntExtra("order_id", 0);
        // The id must be in mCondition before orderDetail runs, because the presenter reads it
        // from there.
        mCondition.orderId = mOrderId;
        mPayModule = new PayModule(this);
        mAdapter = new PayTicketAdapter(mTickets);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // The progress dialog stays up until showOrderSuccess or showOrderFailed dismisses it.
        showProcessDialog();
        mPresenter.orderDetail(mCondition);
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                doPay();
                break;
        }
    }

    /**
     * On a successful WeChat launch the progress dialog stays up past the request and is dismissed
     * later in onResume or processPay.
     */
    private void doPay() {
        showProcessDialog();
        mPresenter.pay(mCondition);
    }

    /**
     * True between a successful WeChat launch and either the next onResume or the pay result
     * event; onResume uses it to tell that the user has come back from WeChat.
     */
    private boolean isLaunchWX = false;

    @Override
    public void showOrderSuccess(SchoolBusOrder result) {
        dismissProcessDialog();
        tvLineNo.setText(result.baseLineInfo.lineNo);
        tvStartStation.setText(result.onStation.stationName);
        tvEndStation.setText(result.offStation.stationName);
        ticketLabel.setText("车票：" + result.totalTicketNum + "张");
        mTimeDescView.setText("预计" + result.onStation.arrivalTime + "出发，" + result.offStation.arrivalTime + "到达");
        tvTicketPrice.setText("¥" + NumberUtils.formatDouble(result.ticketOncePrice) + "元");
        totalPriceView.setText(NumberUtils.formatDouble2(result.orderPrice));
        mAdapter.resetData(result.ticketList);
        //启动倒计时
        mCondition.waitTime = result.waitPayTime;
        mPresenter.countDown(mCondition);
    }

    @Override
    public void showCountDown(int mSecond) {
        // mSecond is waitTime minus the ticks elapsed; at zero or below the timer is disposed
        // before the page finishes.
        if (mSecond > 0) {
            String minute = TimeUtil.getMinutes(mSecond) + "";
            int second = TimeUtil.getSeconds(mSecond);
            // Pads the seconds to two digits, so 5 becomes "05" and 12 stays "12".
            String secondStr = second >= 10 ? second + "" : "0" + second;
            String timeStr = "(" + minute + "分" + secondStr + "秒)";
            btnPay.setText("支 付 " + timeStr);
        } else {
            mPresenter.countDownDisposable();
            toastMsg("支付超时");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached when the user returns from WeChat before a pay result event has cleared the
        // flag; resetting the flag makes the dialog appear only once per launch.
        if (isLaunchWX) {
            dismissProcessDialog();
            showPayDialog();
            isLaunchWX = false;
        }
    }

    private void showPayDialog() {
        // Skips the call while a dialog is still showing, so two are never stacked.
        if (mPayDialog != null && mPayDialog.getDialog().isShowing()) {
            return;
        }
        // Both answers lead to the route page, so the page closes whichever button the user picks.
        mPayDialog = CenterDialog.create(this, false, "提示", null,
                "支付遇到问题?", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        dialog.dismiss();
                        goRoute();
                    }
                }, "支付完成", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        dialog.dismiss();
                        goRoute();
                    }
                }).show();
    }

    @Override
    public void showPayment(Payment result) {
        // doWechatPay reports whether WeChat was launched. If it was not, the progress dialog is
        // dropped here; if it was, the dialog stays until the user returns.
        if (mPayModule.doWechatPay(result)) {
            //启动成功
            isLaunchWX = true;
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void showOrderFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // RESULT_OK is also set here, so the caller gets the same code after a failed lookup as
        // after a payment.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // Only WeChat pay results are handled, and the response is processed through the page's
        // handler rather than inside the event callback.
        if (event.getType() == EventType.TYPE_CHARGING_WECHAT_PAY) {
            final EventBusEvent mEvent = event;
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    BaseResp mResp = (BaseResp) mEvent.getExtra();
                    processPay(mResp);
                }
            });
        }
    }

    private void processPay(BaseResp result) {
        isLaunchWX = false;
        // errCode follows the WeChat SDK: 0 means success, -2 means the user cancelled, and
        // anything else is a failure; only success leaves the page.
        if (result.errCode == 0) {
            //支付成功
            toastMsg("支付成功");
            goRoute();
        } else if (result.errCode == -2) {
            //取消支付
            dismissProcessDialog();
            toastMsg("支付取消");
            if (mPayDialog != null) {
                mPayDialog.getDialog().dismiss();
            }
        } else {
            //支付失败
            dismissProcessDialog();
            toastMsg("支付失败");
            if (mPayDialog != null) {
                mPayDialog.getDialog().dismiss();
            }
        }
    }

    private void goRoute() {
        RouteActivity.launch(this, 1);
        setResult(RESULT_OK);
        finish();
        // Called after finish, this sets this page's exit animation together with the route page's
        // entry.
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

    @Override
    public void showCancelSuccess() {
        toastMsg("取消订单成功");
        dismissProcessDialog();
        finish();
    }

    @Override
    public void showCancelSuccessFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * Back never closes the page directly; it always goes through the confirmation in
     * executeFinish.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        executeFinish();
    }

    /**
     * Leaving means cancelling the order. Confirming sends cancelOrder, and the page finishes only
     * in showCancelSuccess, so a failed cancel keeps the page open.
     */
    @Override
    protected void executeFinish() {
        CenterDialog.create(this, "提示", "离开页面将取消订单，是否确认离开？", "离开", new IDialog.OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                dialog.dismiss();
                showProcessDialog();
                mPresenter.cancelOrder(mCondition);
            }
        }, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }
}
