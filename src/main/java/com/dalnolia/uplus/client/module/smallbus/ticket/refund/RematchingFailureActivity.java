/*
 * Shows the result screen for a small-bus ticket whose trip was cancelled or has expired. On start
 * it reads the ticket passed in the launch intent. It then fetches the ticket and its cancel
 * detail together, copies the coupon flag and customer phone number from the cancel detail onto
 * the ticket, and picks one of four layouts from rematchType and ticketStatus. The chosen case is
 * kept in mType, which the bottom button and the back press both check. For an expired ticket they
 * call the order API's end call before leaving; in every other case they leave directly. Leaving
 * posts a recovery event on the default EventBus and then finishes.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.UIUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.CancelDetail;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.StringUtils;
import com.dalnolia.uplus.client.utils.SystemUtil;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RematchingFailureActivity extends AppBaseActivity {
    //主动取消叫车
    public final static int TYPE_CANCEL_CALL_BUS = 1;
    //正常取消行程
    public final static int TYPE_NORMAL_TICKET_CANCEL = 2;
    //异常取消乘车
    public final static int TYPE_ECEPTION_TICKET_CANCEL = 3;
    //行程过期
    public final static int TYPE_TICKET_OVERDUE = 4;

    /**
     * Each of these views is filled in by the generated binding class as a required view, so the
     * binding throws if the id is missing from the layout or the view has another type.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.btn_refund_ticket)
    TextView mRefundView;
    @BindView(R.id.empty)
    ImageView mEmptyView;
    @BindView(R.id.desc1)
    TextView mDesc1;
    @BindView(R.id.desc2)
    TextView mDesc2;
    @BindView(R.id.desc3)
    TextView mDesc3;
    @BindView(R.id.desc4)
    TextView mDesc4;
    @BindView(R.id.layout_contact)
    LinearLayout mLayoutContact;
    @BindView(R.id.linlayout_content)
    LinearLayout linearContent;
    @BindView(R.id.relayout_tips)
    RelativeLayout relayout_tips;
    @BindView(R.id.tv_call)
    TextView tv_call;

    /**
     * The centred toolbar title is created in initData, and setView rewrites its text for each
     * case, so setView depends on initData having run first.
     */
    private TextView mTitleView;

    /**
     * This holds the copy read from the intent at first, and is replaced by the server's ticket in
     * showTicketSuccess once the combined query succeeds.
     */
    private Ticket mTicket;

    /**
     * This stays 0 until a loaded ticket matches a case in showTicketSuccess; while it is 0, the
     * button and back press both take the quit path.
     */
    private int mType;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward by clearing the
     * activities above it.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, RematchingFailureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    /**
     * This works the same as the other launch, but it also attaches a CancelDetail under the
     * "cancelMessage" key.
     */
    public static void launch(Context context, Ticket ticket, CancelDetail cancelDetail) {
        Intent intent = new Intent(context, RematchingFailureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", ticket);
        intent.putExtra("cancelMessage",cancelDetail);
        context.startActivity(intent);
    }

    /**
     * The page starts in the loading state and stays there until the combined ticket and
     * cancel-detail query answers.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket_rematching_failure;
    }

    @Override
    protected String getPageTitle() {
        return "取消行程";
    }

    /**
     * No presenter is used here; every network call is made directly from this activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mStateView.switchStatus(Status.STATUS_LOADING);
        mTicket = (Ticket) getIntent().getSerializableExtra("data");
        mTitleView = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        ToolBarUtils.updateTitleText(mTitleView);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The back arrow goes through onBackPressed, so an expired ticket gets the same
        // confirmation dialog as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an expired ticket goes through refund first, and refund quits on success.
                // Every other state, including the unset 0, quits at once.
                if(mType==TYPE_TICKET_OVERDUE)
                    refund();
                else
                    quit();
            }
        });
        mLayoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryCustom();
            }
        });
        // The listeners are already attached at this point, but with no ticket the screen toasts
        // and closes before any query is sent.
        if (mTicket == null) {
            //获取车票信息失败
            toastMsg("获取车票信息失败");
            finish();
            return;
        }
        queryTicketCoupon(mTicket.ticketId);
    }

    /**
     * Each case changes only the views it names, and every other view keeps its layout default. A
     * type that matches no case leaves the screen untouched.
     */
    private void setView(int type) {
        switch (type) {
            case TYPE_CANCEL_CALL_BUS:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您已取消叫车");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_cancel_call_bus);
                if (tv_call != null) {
                    // The formatted number is captured by the click listener, and a tap does
                    // nothing when the formatted string is empty.
                    String formatphone = StringUtils.formatPhoneNume(mTicket.customerPhoneNum);
                    tv_call.setText(formatphone);
                    tv_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(formatphone)) {
                                return;
                            }
                            SystemUtil.callService(RematchingFailureActivity.this, formatphone);
                        }
                    });
                }
                break;
            case TYPE_NORMAL_TICKET_CANCEL:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您已取消行程");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                break;
            case TYPE_ECEPTION_TICKET_CANCEL: {
                mTitleView.setText("取消乘车");
                mDesc1.setText("抱歉！车辆突发状况，不能继续服务");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                // The content area's children are replaced with a driver card. The coupon variant
                // is used when the cancel detail reported a used coupon, which queryTicketCoupon
                // copied onto mTicket.
                linearContent.removeAllViews();
                View mContentView;
                if (mTicket != null && mTicket.hasUsedCoupon) {
                    mContentView = LayoutInflater.from(this).inflate(R.layout.module_ticket_driver_coupons, null);
                } else {
                    mContentView = LayoutInflater.from(this).inflate(R.layout.module_ticket_driver, null);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearContent.addView(mContentView,layoutParams);
                mEmptyView.setImageResource(R.drawable.ic_match_overdue);
                // The tips row is shown only in this case. The overdue case hides it with
                // INVISIBLE, so it still takes up its space.
                relayout_tips.setVisibility(View.VISIBLE);
                String formatphone = StringUtils.formatPhoneNume(mTicket.customerPhoneNum);
                tv_call.setText(formatphone);
                tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(formatphone)) {
                            return;
                        }
                        SystemUtil.callService(RematchingFailureActivity.this, formatphone);
                    }
                });
            }
            break;
            case TYPE_TICKET_OVERDUE:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您本次行程过期");
                mDesc2.setText("您未验票，车票已过期");
                mDesc3.setVisibility(View.GONE);
                mDesc4.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.VISIBLE);
                mEmptyView.setImageResource(R.drawable.ic_route_overdue);
                relayout_tips.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * super is never called, so the back key does not close the page by itself. For an expired
     * ticket a dialog asks first and its button runs refund; any other state quits.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if(mType==TYPE_TICKET_OVERDUE){
            CenterDialog.create(this, "提示", "您本次行程已过期", null, null, "返回首页", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    refund();
                }
            }).show();
        }else{
            quit();
        }
    }

    /**
     * 车票退款
     */
    private void refund() {
        // A progress dialog stays up until the end call answers. The result is delivered through a
        // PausedHandlerScheduler on the activity handler, and the subscription is dropped at
        // ON_DESTROY.
        showProcessDialog();
        TicketBody ticketBody=new TicketBody();
        ticketBody.ticketId=mTicket.ticketId;
        SmallBusApi
                .getOrderApi()
                .end(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            // On success the page leaves. On a non-success result it shows a
                            // dialog, and a thrown error only shows a toast, which keeps the user
                            // on this page.
                            quit();
                        } else {
                            doRefundFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 退款失败
     */
    private void doRefundFailure() {
        // The dialog's single button closes it and leaves the page. Because of this, a failed end
        // call still ends on the quit path.
        CenterDialog.create(this, false, "提示", "行程已结束", null, null, "返回", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                quit();
            }
        }).show();
    }


    public void queryTicketCoupon(int ticketId){
        // combineLatest calls the combiner only after both sources have emitted, and it pairs the
        // latest value from each. An error from either source, or an exception thrown inside the
        // combiner, such as null data, reaches the error consumer and so showError.
        Flowable.combineLatest(
                SmallBusApi.getOrderApi().query(ticketId),
                SmallBusApi.getOrderApi().cancelDetail(ticketId),
                new BiFunction<ApiResult<Ticket>, ApiResult<CancelDetail>, ApiResult<Ticket>>() {
                    @Override
                    public ApiResult<Ticket> apply(ApiResult<Ticket> ticketApiResult, ApiResult<CancelDetail> cancelDetail) throws Exception {
                        ApiResult<Ticket> apiResult = new ApiResult<>();
                        // The combiner returns the ticket query's own result, so the isSuccess
                        // check below reflects the ticket query and not the cancel-detail one. For
                        // example, a cancel detail with hasUsedCoupon true makes the exception
                        // case inflate the coupon driver card.
                        ticketApiResult.data.hasUsedCoupon=cancelDetail.data.hasUsedCoupon;
                        ticketApiResult.data.customerPhoneNum=cancelDetail.data.customerPhoneNum;
                        return ticketApiResult;
                    }
                }).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mStateView.switchStatus(Status.STATUS_NORMAL);
                            showTicketSuccess(result.data);
                        } else {
                            // A non-success status toasts and leaves the page, unlike a thrown
                            // error, which shows the retry view instead.
                            toastMsg(result.getMessage());
                            quit();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 显示失败布局
     */
    private void showError(String msg) {
        // The error view's click handler is reset on each failure. Tapping it returns to loading
        // and repeats the combined query with the current ticket id.
        toastMsg(msg);
        mStateView.switchStatus(Status.STATUS_ERROR);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                queryTicketCoupon(mTicket.ticketId);
            }
        });
    }

    /**
     * 显示成功布局
     */
    private void showTicketSuccess(Ticket ticket) {
        // rematchType 1 or 2 gives the cancel-call view. With rematchType 0, status 4 or 5 gives
        // the normal cancel, 9 or 10 the exception cancel, and 11 the overdue view. For example,
        // rematchType 0 with status 11 sets mType to overdue, so the button runs refund. Any other
        // pair leaves both the view and mType unchanged.
        mTicket = ticket;
        if(mTicket.rematchType==1){
            setView(TYPE_CANCEL_CALL_BUS);
            mType=TYPE_CANCEL_CALL_BUS;
        }
        if(mTicket.rematchType==2){
            setView(TYPE_CANCEL_CALL_BUS);
            mType=TYPE_CANCEL_CALL_BUS;
        }
        if(mTicket.rematchType==0){
            if(mTicket.ticketStatus==4||mTicket.ticketStatus==5){
                setView(TYPE_NORMAL_TICKET_CANCEL);
                mType=TYPE_NORMAL_TICKET_CANCEL;
            }
            if(mTicket.ticketStatus==9||mTicket.ticketStatus==10){
                setView(TYPE_ECEPTION_TICKET_CANCEL);
                mType=TYPE_ECEPTION_TICKET_CANCEL;
            }
            if(mTicket.ticketStatus==11){
                setView(TYPE_TICKET_OVERDUE);
                mType=TYPE_TICKET_OVERDUE;
            }
        }
    }

    private void queryCustom() {
        // The customer service number is fetched from the common API and passed to
        // SystemUtil.callService. A failure only shows a toast.
        showProcessDialog();
        SmallBusApi
                .getCommonApi()
                .queryCustom()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            SystemUtil.callService(RematchingFailureActivity.this, result.data);
                        } else {
                            toastMsg(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private void quit() {
        // The exit animation is set before finish. A TYPE_RECOVERY_SMALL_BUS_MAIN event is posted
        // on the default EventBus for its subscribers.
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        finish();
    }

}
