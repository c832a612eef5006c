/*
 * Shows the outcome screen for a cancelled, failed or expired ticket. It reads a Ticket from the
 * launching intent, shows a loading state and fetches the ticket's current record from the order
 * API. It then picks one of four display types from rematchType and ticketStatus, and setView
 * fills the title, text and image to match. mType holds the chosen type, and the bottom button,
 * the toolbar arrow and back handling all read it: for TYPE_TICKET_OVERDUE they go through refund
 * first, and for every other value they go straight to quit, which returns to HomeActivity.
 */
package com.dalnolia.uplus.client.module.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.UIUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.SystemUtil;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RematchingFailureActivity extends AppBaseActivity {
    /**
     * The view fields below are assigned by RematchingFailureActivity_ViewBinding from the content
     * layout and set to null again by its unbind.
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

    /**
     * Centered toolbar title created in initData. setView overwrites its text, so setView can only
     * run after initData has assigned this field.
     */
    private TextView mTitleView;

    /**
     * 取消叫车
     */
    public static final int TYPE_CANCEL_CALL_BUS = 1;
    /**
     * 普通行程
     */
    public static final int TYPE_NORMAL_TICKET_CANCEL = 2;
    /**
     * 特殊取消行程
     */
    public static final int TYPE_ECEPTION_TICKET_CANCEL = 3;

    /**
     * 行程过期
     */
    public static final int TYPE_TICKET_OVERDUE = 4;

    /**
     * Holds the intent's copy at first, of which only ticketId is used. showTicketSuccess replaces
     * it with the server's copy.
     */
    private Ticket mTicket;
    /**
     * Stays 0 until a response picks a type. 0 matches none of the TYPE_ constants, so before that
     * point the button and back handling call quit.
     */
    private int mType;

    /**
     * Puts the ticket under the "data" key that initData reads back. FLAG_ACTIVITY_NEW_TASK allows
     * starting from a non-activity context, and FLAG_ACTIVITY_CLEAR_TOP closes activities above an
     * existing instance in the task.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, RematchingFailureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading state stays until queryTicket answers: STATUS_NORMAL on success,
        // STATUS_ERROR on a thrown error.
        mStateView.switchStatus(Status.STATUS_LOADING);
        mTicket = (Ticket) getIntent().getSerializableExtra("data");
        // Starts with getPageTitle's text; setView later replaces it for whichever type is chosen.
        mTitleView = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        ToolBarUtils.updateTitleText(mTitleView);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the toolbar arrow gets the same overdue dialog
                // as the system back key.
                onBackPressed();
            }
        });

        mRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is read at click time, so a click before the ticket response arrives sees
                // 0 and quits.
                if (mType == TYPE_TICKET_OVERDUE) {
                    refund();
                } else {
                    quit();
                }
            }
        });

        mLayoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCustom();
            }
        });

        // The listeners are attached before this check. A null ticket shows a toast and finishes
        // without a query, so the later callbacks that read mTicket.ticketId never run with a null
        // ticket.
        if (mTicket == null) {
            toastMsg("获取车票信息失败");
            finish();
            return;
        } else {
            queryTicket(mTicket.ticketId);
        }
    }

    /**
     * Each case sets only some views; any view a case leaves alone keeps its layout state. For
     * example, only the overdue case hides mDesc3 and mDesc4 and shows mLayoutContact. A type
     * outside 1 to 4 changes nothing.
     */
    private void setView(int type) {
        switch (type) {
            case TYPE_CANCEL_CALL_BUS:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您已取消叫车");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_cancel_call_bus);
                break;
            case TYPE_NORMAL_TICKET_CANCEL:
                mTitleView.setText("取消行程");
                mDesc1.setText("您已取消行程");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                break;
            case TYPE_ECEPTION_TICKET_CANCEL:
                mTitleView.setText("取消行程");
                mDesc1.setText("很抱歉，行程已取消");
                mDesc2.setText("小巴突发状况，不能继续服务");
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_route_cancel);
                break;
            case TYPE_TICKET_OVERDUE:
                mTitleView.setText("取消行程");
                mDesc1.setText("您本次行程过期");
                mDesc2.setText("您未能乘坐本次小巴，车票已过期");
                mDesc3.setVisibility(View.GONE);
                mDesc4.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.VISIBLE);
                mEmptyView.setImageResource(R.drawable.ic_route_overdue);
                break;
        }
    }

    /**
     * super is never called, so the activity is left only through quit. In the overdue case the
     * dialog's positive button runs refund; for any other mType the screen quits at once.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (mType == TYPE_TICKET_OVERDUE) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您本次行程已过期")
                    .positiveText("返回首页")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            refund();
                        }
                    })
                    .show();
        } else {
            quit();
        }
    }

    /**
     * Sends the order API's end request carrying only the ticketId. On success it quits, on a
     * non-success result it shows doRefundFailure's dialog, and on a thrown error it shows a toast
     * and stays on this screen so the user can try again.
     */
    private void refund() {
        showProcessDialog();
        TicketBody body1 = new TicketBody();
        body1.ticketId = mTicket.ticketId;
        Api.getOrderApi().end(body1)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        dismissProcessDialog();
                        if (apiResult.isSuccess()) {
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
     * The dialog cannot be cancelled, so its positive button, which quits, is the only way out.
     */
    private void doRefundFailure() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .cancelable(false)
                .content("行程已结束")
                .positiveText("返回")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        quit();
                    }
                })
                .show();
    }

    /**
     * Called by initData and by the error view's retry. On success it shows the page and passes
     * the server's ticket to showTicketSuccess. On a non-success result it shows the message and
     * quits, while a thrown error goes to showError instead.
     */
    public void queryTicket(int ticketId) {
        Api.getOrderApi().query(ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mStateView.switchStatus(Status.STATUS_NORMAL);
                            showTicketSuccess(apiResult.data);
                        } else {
                            toastMsg(apiResult.getMessage());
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
     * A listener is attached to the error view on each failure. Clicking it shows loading and
     * queries again with the stored ticketId, which is set because initData starts queries only
     * for a non-null ticket.
     */
    private void showError(String msg) {
        toastMsg(msg);
        mStateView.switchStatus(Status.STATUS_ERROR);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                queryTicket(mTicket.ticketId);
            }
        });
    }

    /**
     * The checks are separate ifs. A rematchType of 1 or 2 gives TYPE_CANCEL_CALL_BUS. A
     * rematchType of 0 is split by ticketStatus: 4 or 5 gives normal cancel, 9 or 10 gives
     * TYPE_ECEPTION_TICKET_CANCEL, and 11 gives overdue. For example, rematchType 0 with status 11
     * shows the overdue view and makes the button call refund, while rematchType 0 with status 6
     * calls no setView and leaves mType unchanged.
     */
    private void showTicketSuccess(Ticket ticket) {
        mTicket = ticket;
        if (mTicket.rematchType == 1) {
            setView(TYPE_CANCEL_CALL_BUS);
            mType = TYPE_CANCEL_CALL_BUS;
        }
        if (mTicket.rematchType == 2) {
            setView(TYPE_CANCEL_CALL_BUS);
            mType = TYPE_CANCEL_CALL_BUS;
        }

        if (mTicket.rematchType == 0) {
            if (mTicket.ticketStatus == 4 || mTicket.ticketStatus == 5) {
                setView(TYPE_NORMAL_TICKET_CANCEL);
                mType = TYPE_NORMAL_TICKET_CANCEL;
            }
            if (mTicket.ticketStatus == 9 || mTicket.ticketStatus == 10) {
                setView(TYPE_ECEPTION_TICKET_CANCEL);
                mType = TYPE_ECEPTION_TICKET_CANCEL;
            }
            if (mTicket.ticketStatus == 11) {
                setView((TYPE_TICKET_OVERDUE));
                mType = TYPE_TICKET_OVERDUE;
            }
        }
    }

    /**
     * Fetches a string from the common API and, on success, passes it to SystemUtil.callService.
     * On failure it shows the API message or the error text.
     */
    private void queryCustom() {
        showProcessDialog();
        Api.getCommonApi()
                .queryCustom()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> apiResult) throws Exception {
                        dismissProcessDialog();
                        if (apiResult.isSuccess()) {
                            SystemUtil.callService(RematchingFailureActivity.this, apiResult.data);
                        } else {
                            toastMsg(apiResult.getMessage());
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
     * Opens HomeActivity with the "from" extra set to 501, clearing activities above an existing
     * HomeActivity. It then finishes this screen and swaps in the fade animations for the
     * transition.
     */
    private void quit() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("from", 501);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    protected int getContentView() {
        // This layout must contain every id that the view binding looks up as required.
        return R.layout.module_activity_ticket_rematching_failure;
    }

    @Override
    protected String getPageTitle() {
        return "取消行程";
    }

    /**
     * No presenter is used; all requests and view updates are done in this activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
