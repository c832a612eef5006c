/*
 * Renders the bottom panel of a small-bus trip screen from a Ticket: driver and vehicle, ride type
 * and passenger count, then one of three outcome panels (finished with fare, expired, or cancelled
 * with any fee). The view inflates its layout and binds its fields during construction. setData
 * stores the ticket that judgeState, its three state methods and callPhone later read, so it must
 * run before the call icon is tapped. init(SmallBusRouteActivity) must run before a share button
 * is tapped, because onViewClicked writes the share type into that activity and then asks it for
 * share content.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.ShareTypeEnum;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.match.SpanUtils;
import com.dalnolia.uplus.client.utils.NumberUtils;
import com.dalnolia.uplus.client.utils.SystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// 底部信息展示页面
public class SmallBusBottomView extends FrameLayout {

    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_car_nums)
    TextView tvCarNums;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.relayout_cancel_rule)
    RelativeLayout relayoutCancelRule;
    @BindView(R.id.relayout_share)
    RelativeLayout relayoutShare;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_no_fault)
    TextView tvNoFault;
    @BindView(R.id.tv_fault)
    TextView tvFault;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_pay_desc)
    TextView tvPayDesc;
    @BindView(R.id.relayout_for_user_content)
    RelativeLayout relayoutForUserContent;
    @BindView(R.id.relayout_cancel)
    RelativeLayout relayoutCancel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.relayout_wechat)
    RelativeLayout relayoutWechat;
    @BindView(R.id.relayout_wechat_cicle)
    RelativeLayout relayoutWechatCicle;
    @BindView(R.id.relayout_finish)
    RelativeLayout relayoutFinish;
    /**
     * Context from construction, used for inflating, toasts, resource colours, dialogs and
     * launching the rules page.
     */
    Context mContext;
    @BindView(R.id.iv_driver)
    ImageView ivDriver;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_carpool_type)
    TextView mCarpoolTypeView;
    @BindView(R.id.tv_client_count)
    TextView mClientCountView;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_sub)
    TextView tvTitleSub;
    @BindView(R.id.tv_share_tips)
    TextView tvShareTips;
    /**
     * Ticket from the latest setData call; null until then, and both the state methods and
     * callPhone dereference it.
     */
    Ticket ticket;


    public SmallBusBottomView(@NonNull Context context) {
        this(context, null);
    }

    public SmallBusBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and binding happen whether the view is
     * created in code or from XML.
     */
    public SmallBusBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children to the FrameLayout, and
        // binding must follow so the finders can locate those children.
        inflate(mContext, R.layout.layout_route_botttom, this);
        ButterKnife.bind(this);
    }

    /**
     * Host screen supplied by init; only the share branches of onViewClicked use it.
     */
    SmallBusRouteActivity smallBusRouteActivity;

    public void init(SmallBusRouteActivity smallBusRouteActivity) {
        this.smallBusRouteActivity = smallBusRouteActivity;
    }

    /**
     * Fills the header fields, lets judgeState switch to one outcome panel, then sets the call
     * icon and the share area from the same ticket.
     */
    public void setData(Ticket ticket) {
        this.ticket = ticket;
        tvDriverName.setText(ticket.driverName);
        if (TextUtils.isEmpty(ticket.busNo)) {
            tvCarNums.setVisibility(GONE);
        } else {
            tvCarNums.setVisibility(VISIBLE);
            tvCarNums.setText(ticket.busNo);
        }
        mCarpoolTypeView.setText(ticket.rideTypeName);
        // Appends the unit character to the count, so a passengerNum of 3 shows "3人".
        mClientCountView.setText(ticket.passengerNum + "人");

        // orderType 2 hides the passenger count; no other line in this class sets that view
        // visible.
        if (ticket.orderType == 2) {
            mClientCountView.setVisibility(GONE);
        }
        judgeState();

        // passengerCallType 0 hides the call icon; any other value shows it.
        if (ticket.passengerCallType == 0) {
            ivCall.setVisibility(GONE);
        } else {
            ivCall.setVisibility(VISIBLE);
        }
        if (ticket.isShowShareIcon()) {
            relayoutShare.setVisibility(VISIBLE);
            tvShareTips.setVisibility(VISIBLE);
        } else {
            relayoutShare.setVisibility(GONE);
            // The tips text becomes INVISIBLE rather than GONE, so it keeps its space, while the
            // share row itself collapses.
            tvShareTips.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * rideStatus 6 selects the finished panel and 11 the expired panel; every other value,
     * including 9 (driver cancelled), goes to tripCancel.
     */
    private void judgeState() {
        if (ticket.rideStatus == 6) {
            //6-结束
            tripFinish();
        } else if (ticket.rideStatus == 11) {
            //11-订单过期
            overDueTicket();
        } else {
            tripCancel();
        }
    }


    // 行程过期
    private void overDueTicket() {
        // Expired tickets reuse the cancel panel with fixed text and hide the fee block, because
        // nothing was charged.
        tvCancel.setVisibility(VISIBLE);
        relayoutCancel.setVisibility(VISIBLE);
        relayoutFinish.setVisibility(GONE);
        tvUserType.setText("行程已结束");
        tvNoFault.setText("您未验票，车票已过期");
        tvNoFault.setVisibility(VISIBLE);
        relayoutForUserContent.setVisibility(View.GONE);
    }

    /**
     * Shows the cancel panel, then picks its text: rideStatus 9 gives a driver-cancel message with
     * no fee; otherwise responsibilityType picks the message and whether serviceFee is shown.
     */
    private void tripCancel() {
        tvCancel.setVisibility(VISIBLE);
        relayoutCancel.setVisibility(VISIBLE);
        relayoutFinish.setVisibility(GONE);
        tvUserType.setText("行程已取消");
        if (ticket.rideStatus == 9) {
            relayoutForUserContent.setVisibility(View.GONE);
            tvNoFault.setText("司机取消本次行程");
            tvNoFault.setVisibility(VISIBLE);
        } else {
            // Type 7 (late for boarding) is the only fee branch that also makes the fee block
            // visible explicitly.
            if (ticket.responsibilityType == 7) {
                tvNoFault.setVisibility(GONE);
                relayoutForUserContent.setVisibility(VISIBLE);
                tvFault.setText("您超时未上车，司机取消订单，已支付取消费");
                tvFault.setVisibility(VISIBLE);
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
            } else if (ticket.responsibilityType == 6) {
                tvNoFault.setVisibility(GONE);
                tvFault.setText("您已取消本次行程，已支付取消费");
                tvFault.setVisibility(VISIBLE);
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
            } else if (ticket.responsibilityType == 4) {
                tvNoFault.setVisibility(GONE);
                tvFault.setText("您在行程中取消订单，系统收取车费");
                tvFault.setVisibility(VISIBLE);
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
            } else if (ticket.responsibilityType == 2) {
                // Type 2 shows the fee block and price but does not set tvFault's text.
                relayoutForUserContent.setVisibility(VISIBLE);
                tvNoFault.setVisibility(GONE);
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
            } else {
                // Any other responsibilityType is a fee-free self-cancel: the fee block and price
                // are hidden and only the plain message shows.
                relayoutForUserContent.setVisibility(View.GONE);
                tvNoFault.setVisibility(VISIBLE);
                tvPayPrice.setVisibility(GONE);
                tvNoFault.setText("您已取消本次行程");
            }

        }

    }

    /**
     * Hides every cancel view and shows the finished panel, with realPrice formatted by getPrice,
     * drawn in red at size 29 and followed by the unit "元".
     */
    private void tripFinish() {
        tvCancel.setVisibility(GONE);
        relayoutCancel.setVisibility(GONE);
        relayoutFinish.setVisibility(VISIBLE);
        tvPrice.setText(new SpanUtils(mContext).append(getPrice(ticket.realPrice))
                .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                .setFontSize(29, true)
                .append("元")
                .create());
    }

    /**
     * 隐藏取消规则文案
     */
    public void setCancelRuleGone() {
        // INVISIBLE keeps the rules link's space, so the rest of the panel does not shift.
        tvCancel.setVisibility(View.INVISIBLE);
    }


    /**
     * One handler serves all four bound clicks; each share branch sets mShareType before calling
     * getShareContent so the activity sees the chosen target.
     */
    @OnClick({R.id.tv_cancel, R.id.relayout_wechat, R.id.iv_call, R.id.relayout_wechat_cicle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CANCEL_RULE);
                break;
            case R.id.relayout_wechat_cicle:
                smallBusRouteActivity.mShareType = ShareTypeEnum.CIRCLE;
                smallBusRouteActivity.getShareContent();
                break;
            case R.id.relayout_wechat:
                smallBusRouteActivity.mShareType = ShareTypeEnum.FRIENDS;
                smallBusRouteActivity.getShareContent();
                break;
            case R.id.iv_call:
                callPhone();
                break;
        }
    }

    /**
     * An empty phone number shows a toast. A missing createTime dials at once. Otherwise the order
     * age decides between dialling and the tips dialog, and a createTime that fails to parse shows
     * the same toast as a missing number.
     */
    private void callPhone() {
        if (TextUtils.isEmpty(ticket.driverPhoneNum)) {
            Toast.makeText(mContext, "暂无该司机手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ticket.createTime)) {
            SystemUtil.callService(mContext, ticket.driverPhoneNum);
        } else {
            // Minute-precision pattern; DateFormat.parse(String) reads from the start of the text,
            // so trailing seconds after the minutes are ignored rather than causing a failure.
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = sim.parse(ticket.createTime);
                // 1000 * 24 * 60 * 60 = 86,400,000 ms, one day, which fits in an int; the
                // subtraction is done in long because currentTimeMillis returns long.
                if (System.currentTimeMillis() - date.getTime() > 1000 * 24 * 60 * 60) {
                    showTips();
                } else {
                    SystemUtil.callService(mContext, ticket.driverPhoneNum);
                }
            } catch (ParseException e) {
                Toast.makeText(mContext, "暂无该司机手机号码", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    /**
     * Two-button dialog: the first only dismisses it, the second dismisses it and then dials the
     * service line.
     */
    private void showTips() {
        CenterDialog.create(mContext, "提示",
                "当前行程已超过24小时，不可联系司机 如有疑问，请联系客服", "我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                }, "联系客服", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        SystemUtil.callService(mContext, "4000000000");
                    }
                }).show();

    }


    /**
     * Formatting of both serviceFee and realPrice goes through NumberUtils.formatDouble, so any
     * change there affects every price shown by this view.
     */
    public String getPrice(double price) {
        return NumberUtils.formatDouble(price);
    }
}
