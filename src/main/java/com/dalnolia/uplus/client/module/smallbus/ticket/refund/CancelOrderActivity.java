/*
 * Shows the consequences of cancelling a small-bus ride ticket and lets the rider confirm or keep
 * the ride. launch puts a CancelDetail into the intent under "data". initData reads it back, and
 * setType fills the headline, picture, button label and up to four description rows from its
 * status, type, hasUsedCoupon and todayCancelNum, hiding rows it leaves empty. Tapping the confirm
 * button sends the ticket id to the refund endpoint: success posts a had-cancelled event and
 * closes the screen, and error code 20012 opens a dialog that leads back to the main small-bus
 * page. The screen also closes when it receives the finish-cancel-order event.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.CancelDetail;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.smallbus.match.SpanUtils;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.order.TicketBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The overridden hooks below supply AppBaseActivity with the layout, initial status, presenter and
 * page title; the screen's own work starts in initData.
 */
public class CancelOrderActivity extends AppBaseActivity {
    /**
     * The eight state codes come in pairs: each odd value is a case without a coupon, and the next
     * even value is the same case with a coupon. Only setView switches on them; setType reads the
     * raw CancelDetail fields instead.
     */
    public static final int WAIT_NO_FAULT = 1;
    //开启优惠券
    public static final int WAIT_NO_FAULT_COUPON = 2;
    //司机原因
    public static final int WAIT_FAULT = 3;
    //开启优惠券
    public static final int WAIT_FAULT_COUPON = 4;
    //超时
    public static final int WAIT_OVER_TIME = 5;
    /**
     * Coupon partner of WAIT_OVER_TIME. setView passes it through so
     * setDescriptionContentOVER_TIME picks the coupon layouts.
     */
    public static final int WAIT_OVER_TIME_COUPON = 6;
    //行驶中
    public static final int DRIVING = 7;
    /**
     * Coupon partner of DRIVING. setDescriptionContentDRIVING only tests for DRIVING, so this
     * value, like any other, selects the coupon layouts.
     */
    public static final int DRIVING_COUPON = 8;
    /**
     * Butter Knife fills these fields from the ids in the content layout. setType writes to them,
     * so they must be bound before initData runs.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    /**
     * Large illustration at the top of the screen; setType and setView swap its drawable for each
     * case.
     */
    @BindView(R.id.empty)
    ImageView mEmptyView;
    /**
     * Text of the four description rows. setType writes plain strings or colored spans into them
     * depending on the case.
     */
    @BindView(R.id.tv_desc_1)
    TextView mDescView1;
    @BindView(R.id.tv_desc_2)
    TextView mDescView2;
    @BindView(R.id.tv_desc_3)
    TextView mDescView3;
    @BindView(R.id.tv_desc_4)
    TextView mDescView4;
    /**
     * Headline question shown above the description rows.
     */
    @BindView(R.id.desc1)
    TextView mDesc1;
    /**
     * Wrappers around mDescView1 to mDescView4. setType hides a row by setting its wrapper to
     * GONE, so an unused row takes no space, and it never sets one back to VISIBLE.
     */
    @BindView(R.id.layout_desc_1)
    View mLayoutDesc1;
    @BindView(R.id.layout_desc_2)
    View mLayoutDesc2;
    @BindView(R.id.layout_desc_3)
    View mLayoutDesc3;
    @BindView(R.id.layout_desc_4)
    View mLayoutDesc4;
    @BindView(R.id.btn_refund_ticket)
    TextView btn_refund_ticket;
    @BindView(R.id.btn_not_cancel)
    TextView btn_not_cancel;
    /**
     * Container that the setDescriptionContent methods append inflated layouts to. Tapping
     * relayout_tips opens the cancel-rules page.
     */
    @BindView(R.id.relayout_content)
    LinearLayout relayout_content;
    @BindView(R.id.relayout_tips)
    RelativeLayout relayout_tips;
    /**
     * Read from the intent in initData and used by setType, setView and refund. It is null if the
     * "data" extra is missing, and setType then throws on its first field access.
     */
    public CancelDetail cancelDetail;

    /**
     * Centered toolbar title returned by UIUtil.setCenterTitle, kept so ToolBarUtils can restyle
     * it.
     */
    private TextView titleView;

    /**
     * The "data" key must match the key initData reads. No new-task flag is set, so callers should
     * pass an Activity context rather than an application context.
     */
    public static void launch(Context ctx, CancelDetail detail) {
        Intent i = new Intent(ctx, CancelOrderActivity.class);
        i.putExtra("data", detail);
        ctx.startActivity(i);
    }

    /**
     * Reports loading as the first state, but initData switches the state layout to normal at
     * once, because all content comes from the intent and nothing is fetched beforehand.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket_cancel_order;
    }

    /**
     * No presenter: the only network call, refund, is made directly from this activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // The cast assumes the extra was stored by launch as a CancelDetail.
        cancelDetail = (CancelDetail) getIntent().getSerializableExtra("data");
        // The title text comes from getPageTitle.
        titleView = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        ToolBarUtils.updateTitleText(titleView);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar back arrow goes through onBackPressed, so it ends the same way as the
        // hardware back key, via quit.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run after cancelDetail is assigned, since setType reads its fields straight away.
        setType(cancelDetail);
    }

    /**
     * Chooses texts in three independent blocks keyed on status 2, 1 and 0, with status 0 split
     * further by type 1, 2 and 3. Any other status or type leaves the layout's default texts and
     * all rows visible. Inside each block, hasUsedCoupon decides whether a "coupon not returned"
     * row is added. todayCancelNum picks the last row: 0 adds nothing, 1 adds the red 10-minute
     * lock notice, and every other value, negative ones included, shows the red warning about
     * having cancelled twice today.
     */
    private void setType(CancelDetail cancelDetail) {
        // Status 2, vehicle already at the pickup point. Row 1 says 20% of the fare is kept as a
        // cancellation fee for the driver, and row 2 says the drop-off point will be removed. In
        // each SpanUtils build, every appended segment is followed by its color: gray for body
        // text and red for the key figure.
        if (cancelDetail.status == 2) {
            mEmptyView.setImageResource(R.drawable.ic_canceled_route);
            btn_refund_ticket.setText("取消乘车");
            mDesc1.setText("车辆已到达上车点，取消乘车？");
            SpanUtils spanUtils = new SpanUtils(this);
            spanUtils.append("本次取消将收取车费的");
            spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
            spanUtils.append("20%");
            spanUtils.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
            spanUtils.append("作为取消费，用于补偿司机；");
            spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
            mDescView1.setText(spanUtils.create());
            // Without a coupon, rows 3 and 4 carry at most the daily-count notice. Example:
            // todayCancelNum 0 ends row 2 with a full stop and hides rows 3 and 4, leaving two
            // rows. With 1, row 2 ends with a semicolon and row 3 holds the 10-minute notice.
            if (!cancelDetail.hasUsedCoupon) {
                if (cancelDetail.todayCancelNum == 0) {
                    mDescView2.setText("司机端将删除您的下车点。");
                    //没有优惠券
                    mLayoutDesc3.setVisibility(View.GONE);
                    mLayoutDesc4.setVisibility(View.GONE);
                } else if (cancelDetail.todayCancelNum == 1) {
                    mDescView2.setText("司机端将删除您的下车点；");
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消后，");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("10分钟内");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("将不可取消叫车哦。");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    mDescView3.setText(spanUtils1.create());
                    //没有优惠券
                    mLayoutDesc4.setVisibility(View.GONE);
                } else {
                    // For a count of 2 or more, the warning text itself turns red. Row 4 is hidden
                    // because no coupon line is needed.
                    mDescView2.setText("司机端将删除您的下车点；");
                    mDescView3.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                    mDescView3.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                    mLayoutDesc4.setVisibility(View.GONE);
                }
            } else {
                // With a coupon, row 3 is the "coupon not returned" notice and the count notice
                // moves down to row 4. Row 3 closes with a full stop only when nothing follows it,
                // which is when todayCancelNum is 0.
                if (cancelDetail.todayCancelNum == 0) {
                    mDescView2.setText("司机端将删除您的下车点；");
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("。");
                    mDescView3.setText(spanUtils1.create());
                    mLayoutDesc4.setVisibility(View.GONE);
                } else if (cancelDetail.todayCancelNum == 1) {
                    mDescView2.setText("司机端将删除您的下车点；");
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView3.setText(spanUtils1.create());
                    SpanUtils spanUtils2 = new SpanUtils(this);
                    spanUtils2.append("本次取消后，");
                    spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils2.append("10分钟内");
                    spanUtils2.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils2.append("将不可取消叫车哦。");
                    spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                    mDescView4.setText(spanUtils2.create());
                } else {
                    mDescView2.setText("司机端将删除您的下车点；");
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView3.setText(spanUtils1.create());
                    //有优惠券
                    mDescView4.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                    mDescView4.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                }
            }
        }
        // Status 1, vehicle already carrying the rider: no refund is given. Row 1 combines the
        // no-refund text with the drop-off removal, so every later row sits one position higher
        // than in status 2. Example: no coupon and todayCancelNum 2 give row 1 plus a red warning
        // in row 2, with rows 3 and 4 hidden.
        if (cancelDetail.status == 1) {
            mEmptyView.setImageResource(R.drawable.ic_canceled_route);
            btn_refund_ticket.setText("取消乘车");
            mDesc1.setText("车辆正在送您，取消乘车？");
            if (!cancelDetail.hasUsedCoupon) {
                if (cancelDetail.todayCancelNum == 0) {
                    mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车站点。");
                    //没有优惠券
                    mLayoutDesc2.setVisibility(View.GONE);
                    mLayoutDesc3.setVisibility(View.GONE);
                    mLayoutDesc4.setVisibility(View.GONE);
                } else if (cancelDetail.todayCancelNum == 1) {
                    mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车站点；");
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消后，");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("10分钟内");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("将不可取消叫车哦。");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    mDescView2.setText(spanUtils1.create());
                    //没有优惠券
                    mLayoutDesc3.setVisibility(View.GONE);
                    mLayoutDesc4.setVisibility(View.GONE);
                } else {
                    mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车站点；");
                    mDescView2.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                    mDescView2.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                    //没有优惠券
                    mLayoutDesc3.setVisibility(View.GONE);
                    mLayoutDesc4.setVisibility(View.GONE);
                }
            } else {
                //有优惠卷
                mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车站点；");
                // Row 1 has already been set above for all three counts, so only rows 2 to 4
                // differ between these branches. Example: todayCancelNum 1 fills rows 1 to 3 and
                // hides row 4.
                if (cancelDetail.todayCancelNum == 0) {
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("。");
                    mDescView2.setText(spanUtils1.create());
                    mLayoutDesc3.setVisibility(View.GONE);
                    mLayoutDesc4.setVisibility(View.GONE);
                } else if (cancelDetail.todayCancelNum == 1) {
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView2.setText(spanUtils1.create());
                    //有优惠券
                    SpanUtils spanUtils2 = new SpanUtils(this);
                    spanUtils2.append("本次取消后，");
                    spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils2.append("10分钟内");
                    spanUtils2.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils2.append("将不可取消叫车哦。");
                    spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                    mDescView3.setText(spanUtils2.create());
                    mLayoutDesc4.setVisibility(View.GONE);
                } else {
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView2.setText(spanUtils1.create());
                    //有优惠券
                    mDescView3.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                    mDescView3.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                    mLayoutDesc4.setVisibility(View.GONE);
                }
            }
        }
        // Status 0, still waiting for pickup, split by type. Type values other than 1, 2 and 3 set
        // nothing here.
        if (cancelDetail.status == 0) {
            // Type 1: rows 1 and 2 say cancelling within one minute is free and the fare is
            // refunded to the paying account within three working days. Rows 3 and 4 are left for
            // the coupon and count notices.
            if (cancelDetail.type == 1) {
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                btn_refund_ticket.setText("取消乘车");
                mDesc1.setText("司机师傅正在赶来，再等等吧");
                mDescView1.setText("1分钟内取消，不收取消费；");
                SpanUtils spanUtils = new SpanUtils(this);
                spanUtils.append("车费退款将在");
                spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils.append("3个工作日内");
                spanUtils.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                spanUtils.append("原路返回至付款账户；");
                spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView2.setText(spanUtils.create());
                //无优惠券
                if (!cancelDetail.hasUsedCoupon) {
                    // No coupon: a count of 0 hides rows 3 and 4, a count of 1 puts the 10-minute
                    // notice into row 3, and any other count puts the red warning there. Row 4 is
                    // hidden in all three cases.
                    if (cancelDetail.todayCancelNum == 0) {
                        mLayoutDesc3.setVisibility(View.GONE);
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else if (cancelDetail.todayCancelNum == 1) {
                        SpanUtils spanUtils1 = new SpanUtils(this);
                        spanUtils1.append("本次取消后，");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                        spanUtils1.append("10分钟内");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                        spanUtils1.append("将不可取消叫车哦。");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView3.setText(spanUtils1.create());
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else {
                        mDescView3.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                        mDescView3.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                        mLayoutDesc4.setVisibility(View.GONE);
                    }
                } else {
                    //有优惠卷
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView3.setText(spanUtils1.create());
                    // The coupon notice is written to row 3 before the count check, so it appears
                    // in all three branches; only row 4 depends on todayCancelNum. Example:
                    // todayCancelNum 1 fills all four rows.
                    if (cancelDetail.todayCancelNum == 0) {
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else if (cancelDetail.todayCancelNum == 1) {
                        //有优惠券
                        SpanUtils spanUtils2 = new SpanUtils(this);
                        spanUtils2.append("本次取消后，");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                        spanUtils2.append("10分钟内");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                        spanUtils2.append("将不可取消叫车哦。");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView4.setText(spanUtils2.create());
                    } else {
                        //有优惠券
                        mDescView4.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                        mDescView4.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                    }
                }
            }
            // Type 2: the same 20% fee text as status 2, plus a note that cancelling becomes free
            // if the car has not arrived within the system waiting time. The button reads
            // cancel-and-compensate, and the overdue picture is shown.
            if (cancelDetail.type == 2) {
                mEmptyView.setImageResource(R.drawable.ic_match_overdue);
                btn_refund_ticket.setText("取消并补偿");
                mDesc1.setText("司机师傅正在快马加鞭赶来接您，取消乘车？");
                SpanUtils spanUtils = new SpanUtils(this);
                spanUtils.append("本次取消将收取车费的");
                spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils.append("20%");
                spanUtils.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                spanUtils.append("作为取消费，用于补偿司机；");
                spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(spanUtils.create());
                mDescView2.setText("若等待超过系统规定时间车辆没有到达，您可免费取消。");
                // The row 3 and row 4 rules here match the other status 0 types: a coupon pushes
                // the count notice from row 3 down to row 4.
                if (!cancelDetail.hasUsedCoupon) {
                    if (cancelDetail.todayCancelNum == 0) {
                        //没有优惠券
                        mLayoutDesc3.setVisibility(View.GONE);
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else if (cancelDetail.todayCancelNum == 1) {
                        //没有优惠券
                        SpanUtils spanUtils1 = new SpanUtils(this);
                        spanUtils1.append("本次取消后，");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                        spanUtils1.append("10分钟内");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                        spanUtils1.append("将不可取消叫车哦。");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView3.setText(spanUtils1.create());
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else {
                        //没有优惠券
                        mDescView3.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                        mDescView3.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                        mLayoutDesc4.setVisibility(View.GONE);
                    }
                } else {
                    //有优惠券
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView3.setText(spanUtils1.create());
                    if (cancelDetail.todayCancelNum == 0) {
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else if (cancelDetail.todayCancelNum == 1) {
                        SpanUtils spanUtils2 = new SpanUtils(this);
                        spanUtils2.append("本次取消后，");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                        spanUtils2.append("10分钟内");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                        spanUtils2.append("将不可取消叫车哦。");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView4.setText(spanUtils2.create());
                    } else {
                        mDescView4.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                        mDescView4.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                    }
                }
            }
            //司机原因
            if (cancelDetail.type == 3) {
                // Type 3 keeps the type 1 refund wording in row 2. Only the headline, the picture
                // and the no-liability text in row 1 differ from type 1.
                mEmptyView.setImageResource(R.drawable.ic_match_overdue);
                btn_refund_ticket.setText("取消乘车");
                mDesc1.setText("司机师傅正在马不停蹄赶来接驾，再等等吧");
                mDescView1.setText("本次取消无责；");
                SpanUtils spanUtils = new SpanUtils(this);
                spanUtils.append("车费退款将在");
                spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils.append("3个工作日内");
                spanUtils.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                spanUtils.append("原路返回至付款账户；");
                spanUtils.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView2.setText(spanUtils.create());
                if (!cancelDetail.hasUsedCoupon) {
                    if (cancelDetail.todayCancelNum == 0) {
                        //没有优惠券
                        mLayoutDesc3.setVisibility(View.GONE);
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else if (cancelDetail.todayCancelNum == 1) {
                        //没有优惠券
                        SpanUtils spanUtils1 = new SpanUtils(this);
                        spanUtils1.append("本次取消后，");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                        spanUtils1.append("10分钟内");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                        spanUtils1.append("将不可取消叫车哦。");
                        spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView3.setText(spanUtils1.create());
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else {
                        //没有优惠券
                        mDescView3.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                        mDescView3.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                        mLayoutDesc4.setVisibility(View.GONE);
                    }
                } else {
                    //有优惠券
                    SpanUtils spanUtils1 = new SpanUtils(this);
                    spanUtils1.append("本次取消");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.text_gray));
                    spanUtils1.append("不退还优惠券");
                    spanUtils1.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                    spanUtils1.append("；");
                    mDescView3.setText(spanUtils1.create());
                    if (cancelDetail.todayCancelNum == 0) {
                        mLayoutDesc4.setVisibility(View.GONE);
                    } else if (cancelDetail.todayCancelNum == 1) {
                        //有优惠券
                        SpanUtils spanUtils2 = new SpanUtils(this);
                        spanUtils2.append("本次取消后，");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                        spanUtils2.append("10分钟内");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.red_ff5d3c));
                        spanUtils2.append("将不可取消叫车哦。");
                        spanUtils2.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView4.setText(spanUtils2.create());
                    } else {
                        //有优惠券
                        mDescView4.setText("您今天已取消过2次订单，取消3次将不可再使用取消乘车功能哦。");
                        mDescView4.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                    }
                }
            }
        }
    }

    /**
     * 根据种类的不同改变布局
     *
     * @param state
     */
    private void setView(int state) {
        // Maps a state code to a description layout, button label, headline and picture. The
        // description method and the label setters touch different views, so their order within a
        // case has no effect. A code outside 1 to 8 changes nothing, because the switch has no
        // default.
        switch (state) {
            case WAIT_NO_FAULT:
                setDescriptionContentWAIT_NO_FAULT(cancelDetail.todayCancelNum, WAIT_NO_FAULT);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("司机师傅正在赶来，再等等吧");
                mEmptyView.setImageResource(R.drawable.ic_match_overdue);
                break;
            case WAIT_NO_FAULT_COUPON:
                setDescriptionContentWAIT_NO_FAULT(cancelDetail.todayCancelNum, WAIT_NO_FAULT_COUPON);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("司机师傅正在赶来，再等等吧");
                mEmptyView.setImageResource(R.drawable.ic_empty_coupon);
                break;
            case WAIT_FAULT:
                btn_refund_ticket.setText("取消并补偿");
                mDesc1.setText("司机师傅正在赶来，再等等吧");
                mEmptyView.setImageResource(R.drawable.ic_match_overdue);
                setDescriptionContentWAIT_FAULT(R.layout.module_ticket_wait_passenger_pay, cancelDetail.todayCancelNum);
                break;
            case WAIT_FAULT_COUPON:
                setDescriptionContentWAIT_FAULT(R.layout.module_ticket_wait_passenger_pay_coupons, cancelDetail.todayCancelNum);
                btn_refund_ticket.setText("取消并补偿");
                mDesc1.setText("司机师傅正在赶来，再等等吧");
                mEmptyView.setImageResource(R.drawable.ic_empty_coupon);
                break;
            case WAIT_OVER_TIME:
                setDescriptionContentOVER_TIME(cancelDetail.todayCancelNum, WAIT_OVER_TIME);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("确定取消订单？");
                mEmptyView.setImageResource(R.drawable.ic_match_overdue);
                break;
            case WAIT_OVER_TIME_COUPON:
                setDescriptionContentOVER_TIME(cancelDetail.todayCancelNum, WAIT_OVER_TIME_COUPON);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("确定取消订单？");
                mEmptyView.setImageResource(R.drawable.ic_empty_coupon);
                break;
            case DRIVING:
                setDescriptionContentDRIVING(cancelDetail.todayCancelNum, DRIVING);
                btn_refund_ticket.setText("确定取消");
                mDesc1.setText("取消乘坐？");
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                break;
            case DRIVING_COUPON:
                setDescriptionContentDRIVING(cancelDetail.todayCancelNum, DRIVING_COUPON);
                btn_refund_ticket.setText("确定取消");
                mDesc1.setText("取消乘坐？");
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                break;
        }

    }

    /**
     * 乘车中的状态
     *
     * @param num
     * @param type
     */
    private void setDescriptionContentDRIVING(int num, int type) {
        // A count of 2 or more selects the "notips" variant of the chosen layout. Each layout is
        // inflated with a null parent and appended to the end of relayout_content, so a second
        // call stacks a second copy. Example: DRIVING with num 1 appends
        // module_ticket_driving_passenger.
        if (type == DRIVING) {
            LinearLayout linearLayout = null;
            if (num >= 2) {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_driving_passenger_notips, null);
            } else {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_driving_passenger, null);
            }
            relayout_content.addView(linearLayout);
        } else {
            LinearLayout linearLayout = null;
            if (num >= 2) {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_driving_passenger_coupons_notips, null);
                relayout_content.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_driving_passenger_coupons, null);
                relayout_content.addView(linearLayout);
            }

        }
    }

    /**
     * 超时的状态
     *
     * @param num
     */
    private void setDescriptionContentOVER_TIME(int num, int type) {
        // Same pattern as the driving case. WAIT_OVER_TIME picks the free layouts, any other type
        // picks the coupon ones, and num of 2 or more picks the notips variant.
        if (type == WAIT_OVER_TIME) {
            LinearLayout linearLayout = null;
            if (num >= 2) {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_free_notips, null);
            } else {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_free, null);
            }
            relayout_content.addView(linearLayout);
        } else {
            LinearLayout linearLayout = null;
            if (num >= 2) {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_free_coupons_notips, null);
                relayout_content.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_free_coupons, null);
                relayout_content.addView(linearLayout);
            }
        }
    }

    /**
     * 司机原因导航的布局
     *
     * @param pay_one_fault_coupon
     */
    private void setDescriptionContentWAIT_FAULT(int pay_one_fault_coupon, int num) {
        // The caller passes the layout resource, so WAIT_FAULT and WAIT_FAULT_COUPON share this
        // code. The inflated root must be a LinearLayout, or the cast throws.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(pay_one_fault_coupon, null);
        //有需要提示
        if (num >= 2) {
            relayout_content.addView(linearLayout);
            // The last child of the inflated layout must be a TextView for this cast to succeed.
            TextView linearLayout1 = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
            String string = linearLayout1.getText().toString();
            // Each full-width full stop becomes a semicolon, so the sentence reads as continuing
            // into the tip that is added next.
            string = string.replace("。", ";");
            linearLayout1.setText(string);
            // The tip view is inserted at index 1 of relayout_content, just after its first child,
            // rather than appended at the end.
            relayout_content.addView(getTextView(), 1);
        } else { //无需要提示
            relayout_content.addView(linearLayout);
        }
    }

    /**
     * 没有补偿的布局
     */
    private void setDescriptionContentWAIT_NO_FAULT(int num, int type) {
        if (WAIT_NO_FAULT == type) {
            LinearLayout linearLayout = null;
            if (num >= 2) {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_one, null);
                relayout_content.addView(getTextView());
            } else {
                linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_one_notips, null);
                relayout_content.addView(linearLayout);
            }
        } else {
            // The coupon variant always inflates the same layout. With num below 2, it is appended
            // unchanged.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_wait_passenger_one_coupons, null);
            if (num >= 2) {
                relayout_content.addView(linearLayout);
                RelativeLayout linearLayout1 = (RelativeLayout) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                TextView linearLayout2 = (TextView) linearLayout1.getChildAt(linearLayout.getChildCount() - 1);
                String string = linearLayout2.getText().toString();
                string = string.replace("。", ";");
                linearLayout2.setText(string);
                relayout_content.addView(getTextView(), 1);
            } else {
                relayout_content.addView(linearLayout);
            }
        }
    }

    /**
     * Inflates the shared tip row with a null parent, so the root's layout attributes are dropped
     * and the container's default layout params apply when it is added. Each call returns a new
     * view.
     */
    public View getTextView() {
        return LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.module_ticket_base, null);
    }

    /**
     * Back and the toolbar arrow both end in quit, which finishes the activity. super is not
     * called, hence the lint suppression.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        quit();
    }

    /**
     * Sends the cancel request. It shows the progress dialog, posts only the ticket id and runs
     * the call on the io scheduler. The result is delivered through a scheduler built from the
     * activity handler, which holds results while the UI is paused. The stream is bound to
     * ON_DESTROY, so a result arriving after destruction is not handled. Both consumers dismiss
     * the progress dialog first.
     */
    private void refund() {
        showProcessDialog();
        final TicketBody body = new TicketBody();
        body.ticketId = cancelDetail.ticketId;
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))//请求结束后，在ui中保持暂停
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        dismissProcessDialog();
                        // On success the had-cancelled event is posted before finishing, so
                        // listeners learn of the cancellation as this screen closes. Every failure
                        // shows a generic failure toast.
                        if (result.isSuccess()) {
                            quitToEndTripAct();
                        } else {
                            toastMsg("操作失败");
                            // Only code 20012 also shows the server's desc in a dialog.
                            // result.meta is read directly here, so a failed result must carry it.
                            if (result.meta.code == 20012) {
                                showDialog(result);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a transport or parsing error, the toast text comes from ExceptionUtil
                        // and no dialog appears. The screen stays open, so the rider can tap
                        // confirm again.
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Dialog with a fixed title, the server's description as its body, and a single return-home
     * button.
     */
    private void showDialog(ApiResult result) {
        CenterDialog.create(this, false, "提示", result.meta.desc,
                null, null, "返回首页", new IDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        // Dismisses the dialog and posts the recovery event so the main small-bus
                        // page can restore itself, then closes this screen.
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
                        finish();
                    }
                }).show();
    }

    /**
     * 随行取消成功以后返回结束行程
     */
    private void quitToEndTripAct() {
        // Posted before quit, so subscribers are told about the cancellation before this activity
        // finishes.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_HAD_CANCEL_BUS));
        quit();
    }

    /**
     * Shared exit used by back, the toolbar arrow, the keep-ride button and a successful cancel.
     */
    private void quit() {
        finish();
    }


    /**
     * Keep-ride closes the screen without any request, the tips area opens the cancel rules in the
     * in-app browser, and confirm calls refund.
     */
    @OnClick({R.id.btn_not_cancel, R.id.relayout_tips, R.id.btn_refund_ticket})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_not_cancel) {
            quit();
        } else if (id == R.id.relayout_tips) {
            AppBrowseActivity.launch(CancelOrderActivity.this, "取消规则", UrlConstant.H5_CANCEL_RULE);
        } else if (id == R.id.btn_refund_ticket) {
            refund();
        }
    }

    /**
     * Calls super first so the base class still handles the event, then closes when another screen
     * posts the finish-cancel-order event.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_FINISH_CANCEL_ORDER_ACT) {
            finish();
        }
    }

    /**
     * Shown centered in the toolbar by initData.
     */
    @Override
    protected String getPageTitle() {
        return "取消乘车";
    }
}
