/*
 * Bottom panel of the ticket screen. It shows bus, driver, passenger count and boarding stop, and
 * switches among the check, opened and expired ticket views and a refund/rematch panel. setTicket
 * hides every optional part, then shows parts again according to ticketStatus and rematchType.
 * setBusPassed and setBusDelay later switch the panel to the late-bus state. The open event and
 * refund clicks copy mTicket into the shared HomeCondition and call the home presenter, so init
 * and setTicket must both run before the user can act.
 */
package com.dalnolia.uplus.client.module.ticket.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mdroid.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;
import com.dalnolia.uplus.client.module.ticket.TicketCondition;
import com.dalnolia.uplus.client.module.ticket.TicketContract;
import com.dalnolia.uplus.client.utils.AnimationUtil;

/**
 * Serves as the click listener for refund, rematch and the help toggle. It also serves as the
 * CheckTicketView listener that receives the hold-to-open event.
 */
public class TicketBottomLayout extends FrameLayout implements View.OnClickListener, CheckTicketView.OnStateListener {

    public OpenedTicketView mOpenedTicketView;
    public OverdueTicketView mOverdueTicketView;
    public View mLayoutDescView;
    public CheckTicketView mCheckTicketView;
    private TextView mCarNoView; // 车牌
    private TextView mDriverView; // 司机名
    private TextView mPeopleCountView; // 乘客人数
    private TextView mOnStationView; // 上车点
    private TextView mOnTimeView; // 上车时间/或车辆已经开走/
    private View mLayoutRefundReMatching; // 车辆上该线不运营情况
    private TextView mRefundReMatchingDescView; // 车辆上该线不运营情况描述
    private TextView mRefundBtn; // 退票按钮
    private TextView mReMatchingBtn; // 重新匹配按钮
    private LinearLayout mLayoutHelp; // 过期说明按钮
    private ImageView mHelpDirectionView;
    private View mLayoutHelpInfo; // 过期说明layout
    /**
     * The last ticket passed to setTicket. It is copied into mHomeCondition before each request.
     */
    private Ticket mTicket;
    private AppBaseActivity mActivity;
    private HomeContract.IHomePresenter mHomePresenter;
    private HomeCondition mHomeCondition;
    private TicketContract.ITicketPresenter mPresenter;
    private TicketCondition mCondition;
    private Context mContext;

    public TicketBottomLayout(Context context) {
        this(context, null);
    }

    public TicketBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.module_layout_ticket_bottom, this);

        mCarNoView = (TextView) findViewById(R.id.tv_car_no);
        mDriverView = (TextView) findViewById(R.id.tv_bus_name);
        mPeopleCountView = (TextView) findViewById(R.id.tv_client_count);
        mOnStationView = (TextView) findViewById(R.id.tv_on_station);
        mOnTimeView = (TextView) findViewById(R.id.tv_on_time);

        mCheckTicketView = (CheckTicketView) findViewById(R.id.check_ticket_view);
        mCheckTicketView.setListener(this);
        mOpenedTicketView = (OpenedTicketView) findViewById(R.id.opened_ticket_view);
        mOverdueTicketView = (OverdueTicketView) findViewById(R.id.overdue_ticket_view);

        mLayoutHelp = (LinearLayout) findViewById(R.id.layout_help);
        mLayoutHelp.setOnClickListener(this);
        mLayoutHelpInfo = findViewById(R.id.layout_help_info);
        mHelpDirectionView = (ImageView) findViewById(R.id.iv_help_direction);

        mLayoutRefundReMatching = findViewById(R.id.layout_refund_rematching);
        mLayoutDescView = findViewById(R.id.layout_desc);
        mRefundBtn = (TextView) findViewById(R.id.btn_refund);
        mRefundBtn.setOnClickListener(this);
        mReMatchingBtn = (TextView) findViewById(R.id.btn_rematching);
        mReMatchingBtn.setOnClickListener(this);
        mRefundReMatchingDescView = (TextView) findViewById(R.id.tv_refund_rematch_desc);
    }

    /**
     * Must be called before any click or open event, because onClick and onOpenTicket use these
     * three fields without null checks.
     */
    public void init(AppBaseActivity activity, HomeContract.IHomePresenter homePresenter, HomeCondition homeCondition) {
        this.mActivity = activity;
        this.mHomePresenter = homePresenter;
        this.mHomeCondition = homeCondition;
    }

    public void setTicket(Ticket bean) {
        setBusInfo(bean);
        mTicket = bean;
        // Every optional section is hidden first, so nothing from the previous ticket stays
        // visible. Each branch below turns on only what its state needs.
        mCheckTicketView.setVisibility(GONE);
        mOpenedTicketView.setVisibility(GONE);
        mOverdueTicketView.setVisibility(GONE);
        mLayoutRefundReMatching.setVisibility(View.GONE);
        mLayoutDescView.setVisibility(GONE);
        mReMatchingBtn.setVisibility(View.GONE);
        mRefundBtn.setVisibility(View.GONE);
        mOnTimeView.setVisibility(View.VISIBLE);
        mOnTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.text_gray));
        // Status 1 shows the check view and restarts its idle animation. It has no return, so the
        // rematchType checks below still apply to a checkable ticket.
        if (bean.ticketStatus == 1) {
            mCheckTicketView.setVisibility(VISIBLE);
            mCheckTicketView.reset();
            mLayoutRefundReMatching.setVisibility(GONE);
        }
        // Statuses 2 and 6 return early, so rematchType is ignored for opened and expired tickets.
        // Status 6 also hides the boarding-time line.
        if (bean.ticketStatus == 2) {
            mOpenedTicketView.setVisibility(VISIBLE);
            mOpenedTicketView.setValidateCodeView(bean);
            mLayoutRefundReMatching.setVisibility(GONE);
            return;
        } else if (bean.ticketStatus == 6) {
            mOverdueTicketView.setVisibility(VISIBLE);
            mOverdueTicketView.setValidateCodeView(bean);
            mLayoutRefundReMatching.setVisibility(GONE);
            mOnTimeView.setVisibility(GONE);
            return;
        }
        // rematchType 5 shows a one-line message with only the refund button. Type 6 shows a
        // two-line message with no buttons. Any other value leaves the panel hidden.
        if (bean.rematchType == 5) {
            mRefundReMatchingDescView.setText("已为您重新匹配，车辆即将到达");
            mRefundReMatchingDescView.setTextColor(0xff808080);
            mLayoutRefundReMatching.setVisibility(View.VISIBLE);
            mLayoutDescView.setVisibility(VISIBLE);
            mReMatchingBtn.setVisibility(View.GONE);
            mRefundBtn.setVisibility(View.VISIBLE);
        }
        if (bean.rematchType == 6) {
            StringBuilder builder = new StringBuilder();
            builder.append("已为您重新匹配，车辆即将到达");
            builder.append("\n");
            builder.append("请您准时上车，车票将在车辆到站后过期");
            mRefundReMatchingDescView.setText(builder.toString());
            mRefundReMatchingDescView.setTextColor(0xff808080);
            mLayoutRefundReMatching.setVisibility(View.VISIBLE);
            mLayoutDescView.setVisibility(VISIBLE);
            mReMatchingBtn.setVisibility(View.GONE);
            mRefundBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A negative count shows a bare zero label without the prefix used for other counts, the same
     * rule setBusInfo applies.
     */
    public void setCount(int count) {
        if (count >= 0) {
            mPeopleCountView.setText("乘客数：" + count + "位");
        } else {
            mPeopleCountView.setText("0位");
        }
    }

    public void setBusInfo(Ticket bean) {
        Log.d("lgq", "setBusInfo: " + (bean.onStation != null ? bean.onStation.arriveTime : null));
        mCarNoView.setText(bean.busNo);
        mDriverView.setText(bean.driverName);
        if (bean.passengerNum >= 0) {
            mPeopleCountView.setText("乘客数：" + bean.passengerNum + "位");
        } else {
            mPeopleCountView.setText("0位");
        }
        // Without an onStation, the station and time views keep whatever text they already had.
        if (bean.onStation != null) {
            mOnStationView.setText("上车点：" + bean.onStation.stationName);
            mOnTimeView.setText("预计进站：" + bean.onStation.arriveTime);
            mOnTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund:
                mActivity.showProcessDialog();
                mHomeCondition.ticket = mTicket;
                mHomePresenter.refund(mHomeCondition);
                break;
            case R.id.btn_rematching:
                mActivity.showProcessDialog();
                mHomeCondition.ticket = mTicket;
                break;
            case R.id.layout_help:
                // The help toggle stores its state in the layout's tag. The tag must be a non-null
                // String: "show" expands the info to 100 dp, and "hide" collapses it from its
                // current height. Each tap flips the tag, and any other value makes the tap do
                // nothing.
                String flag = (String) mLayoutHelp.getTag();
                if (flag.equals("show")) {
                    mLayoutHelp.setTag("hide");
                    mHelpDirectionView.setImageResource(R.drawable.ic_help_down);
                    AnimationUtil.show(mLayoutHelpInfo, AndroidUtils.dp2px(App.getInstance(), 100.0F));
                } else if (flag.equals("hide")) {
                    mLayoutHelp.setTag("show");
                    mHelpDirectionView.setImageResource(R.drawable.ic_help_up);
                    AnimationUtil.disappear(mLayoutHelpInfo, mLayoutHelpInfo.getHeight());
                }
                break;
            default:
                break;
        }
    }

    /**
     * For a bus that has left the stop: hides the help button, shows the panel with both the
     * refund and rematch buttons, and blanks the arrival time in red.
     */
    public void setBusPassed() {
        Log.d("lgq", "setBusPassed: ");
        mLayoutHelp.setVisibility(View.GONE);
        mRefundReMatchingDescView.setText("抱歉！车辆已经离站，您可以选择");
        // 预计进站
        mOnTimeView.setText(" 预计进站：--:--");
        mOnTimeView.setTextColor(0xffff5d3c);
        mLayoutRefundReMatching.setVisibility(View.VISIBLE);
        mLayoutDescView.setVisibility(View.VISIBLE);
        mReMatchingBtn.setVisibility(View.VISIBLE);
        mRefundBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The fixed prefix is 4 characters long, so both spans cover indices 4 to 4 + length. For
     * example, "12" colors characters 4 and 5 and enlarges them to 18 dp. An empty delayMin keeps
     * the previous description text but still switches the rest of the panel to the delayed state.
     */
    public void setBusDelay(String delayMin) {
        Log.d("lgq", "setBusDelay: " + delayMin);
        if (!TextUtils.isEmpty(delayMin)) {
            SpannableString span = new SpannableString("车辆还有" + delayMin + "分钟到达，您可以继续等待或");
            span.setSpan(new ForegroundColorSpan(0xffff5d3c), 4, 4 + delayMin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(18, true), 4, 4 + delayMin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRefundReMatchingDescView.setText(span);
        }
        // 预计进站
        mOnTimeView.setText(" 预计进站：--:--");
        mOnTimeView.setTextColor(0xffff5d3c);
        mLayoutHelp.setVisibility(View.GONE);
        mLayoutRefundReMatching.setVisibility(View.VISIBLE);
        mLayoutDescView.setVisibility(View.VISIBLE);
        mReMatchingBtn.setVisibility(View.VISIBLE);
        mRefundBtn.setVisibility(View.VISIBLE);
    }

    /**
     * CheckTicketView calls this once a press has been held for its full delay. It shows a
     * progress dialog and asks the home presenter to open the current ticket.
     */
    @Override
    public void onOpenTicket() {
        mActivity.showProcessDialog();

        mHomeCondition.ticket = mTicket;
        mHomePresenter.openTicket(mHomeCondition);
    }

    /**
     * Stops both child animations. Calling the protected onDetachedFromWindow is allowed here
     * because both classes are in the same package, and it runs CheckTicketView's private stop.
     */
    public void onDestroy() {
        mCheckTicketView.onDetachedFromWindow();
        mOpenedTicketView.stopAnimation();
    }

    /**
     * Consuming every touch keeps taps on the panel from falling through to views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
