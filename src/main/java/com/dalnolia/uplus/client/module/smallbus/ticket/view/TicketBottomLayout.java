/*
 * Bottom panel of the small-bus ticket screen: it shows bus details and switches among the check,
 * opened and overdue ticket views and a refund/rematch area. setTicket hides every state view,
 * then picks one by ticketStatus. Statuses 2 and 6 return early, while status 1 falls through to
 * the rematchType checks. setBusPassed and setBusDelay later show the refund and rematch buttons
 * and turn the arrival time red. Press-to-open and both buttons show the activity's progress
 * dialog and copy the current ticket into the home condition, so init must run before any of them.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.view;

import android.content.Context;
import android.text.Spannable;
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

import androidx.annotation.Nullable;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusCondition;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusContract;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketCondition;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketContract;
import com.dalnolia.uplus.client.utils.AnimationUtil;

public class TicketBottomLayout extends FrameLayout implements View.OnClickListener, CheckTicketView.OnStateListener {
    public CheckTicketView mCheckTicketView;
    public OverdueTicketView mOverdueTicketView;
    public OpenedTicketView mOpenedTicketView;
    public View mLayoutDescView;
    private View mLayoutRefundReMatching, mLayoutHelpInfo;
    private TextView mReMatchingBtn, mRefundBtn, mRefundReMatchingDescView;
    private TextView mCarNoView, mDriverView, mPeopleCountView,
            mOnStationView, mOnTimeView;
    private LinearLayout mLayoutHelp;
    private ImageView mHelpDirectionView;
    private Context mContext;
    private TicketContract.ITicketPresenter mPresenter;
    private SmallBusContract.ISmallBusPresenter mHomePresenter;
    private TicketCondition mCondition;
    private SmallBusCondition mHomeCondition;
    /**
     * Latest ticket from setTicket; it is handed to the home condition on open, refund or rematch.
     */
    private Ticket mTicket;
    private AppBaseActivity mActivity;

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
        mCarNoView = findViewById(R.id.tv_car_no);
        mDriverView = findViewById(R.id.tv_bus_name);
        mPeopleCountView = findViewById(R.id.tv_client_count);
        mOnStationView = findViewById(R.id.tv_on_station);
        mOnTimeView = findViewById(R.id.tv_on_time);

        mCheckTicketView = findViewById(R.id.check_ticket_view);
        // This layout receives the open callback; see onOpenTicket.
        mCheckTicketView.setListener(this);
        mOpenedTicketView = findViewById(R.id.opened_ticket_view);
        mOverdueTicketView = findViewById(R.id.overdue_ticket_view);
        mLayoutHelp = findViewById(R.id.layout_help);
        mLayoutHelp.setOnClickListener(this);
        mLayoutHelpInfo = findViewById(R.id.layout_help_info);
        mHelpDirectionView = findViewById(R.id.iv_help_direction);
        mLayoutRefundReMatching = findViewById(R.id.layout_refund_rematching);
        mLayoutDescView = findViewById(R.id.layout_desc);
        mRefundBtn = findViewById(R.id.btn_refund);
        mRefundBtn.setOnClickListener(this);
        mReMatchingBtn = findViewById(R.id.btn_rematching);
        mReMatchingBtn.setOnClickListener(this);
        mRefundReMatchingDescView = findViewById(R.id.tv_refund_rematch_desc);
    }

    /**
     * Stores the host activity and the home condition that the click and open handlers write to,
     * plus the home presenter.
     */
    public void init(AppBaseActivity activity, SmallBusContract.ISmallBusPresenter presenter, SmallBusCondition condition) {
        mActivity = activity;
        mHomePresenter = presenter;
        mHomeCondition = condition;
    }

    public void setTicket(Ticket ticket) {
        // Bus details are filled in before the state views are chosen, even when a later branch
        // returns early.
        setBusInfo(ticket);

        mTicket = ticket;

        // Every state-dependent view starts hidden, so a ticket that changes status never leaves
        // the previous state's view showing.
        mCheckTicketView.setVisibility(GONE);
        mOpenedTicketView.setVisibility(GONE);
        mOverdueTicketView.setVisibility(GONE);
        mLayoutRefundReMatching.setVisibility(GONE);
        mLayoutDescView.setVisibility(GONE);
        mReMatchingBtn.setVisibility(GONE);
        mRefundBtn.setVisibility(GONE);
        mOnTimeView.setVisibility(VISIBLE);
        // Resets the arrival time colour to gray, undoing the red set by setBusPassed or
        // setBusDelay.
        mOnTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.text_gray));

        //未检票
        if (ticket.ticketStatus == 1) {
            mCheckTicketView.setVisibility(VISIBLE);
            // reset restarts the check animation and clears its opened flag, so a ticket that is
            // back at status 1 can be opened again.
            mCheckTicketView.reset();
            mLayoutRefundReMatching.setVisibility(GONE);
        }

        //都开验票区
        if (ticket.ticketStatus == 2) {
            mOpenedTicketView.setVisibility(VISIBLE);
            mOpenedTicketView.setValidateCodeView(ticket);
            mLayoutRefundReMatching.setVisibility(GONE);
            // Returning skips the rematchType checks, so setTicket leaves the refund area hidden
            // for an opened ticket.
            return;
        }

        //验票区过期
        if (ticket.ticketStatus == 6) {
            mOverdueTicketView.setVisibility(VISIBLE);
            mOverdueTicketView.setValidateCodeView(ticket);
            mLayoutRefundReMatching.setVisibility(GONE);
            // The overdue state also hides the arrival time.
            mOnTimeView.setVisibility(GONE);
            return;
        }

        //已重新匹配，可退票
        if (ticket.rematchType == 5) {
            // rematchType is checked after status 1 with no else, so a status-1 ticket can show
            // both the check control and this area; type 5 offers only the refund button.
            mRefundReMatchingDescView.setText("已为您重新匹配，车辆即将到达");
            mRefundReMatchingDescView.setTextColor(0xFF808080);
            mLayoutRefundReMatching.setVisibility(VISIBLE);
            mLayoutDescView.setVisibility(VISIBLE);
            mReMatchingBtn.setVisibility(GONE);
            mRefundBtn.setVisibility(VISIBLE);
        }

        //已重新匹配，不可退票
        if (ticket.rematchType == 6) {
            // Same area with a two-line message and neither button.
            String desc = "已为您重新匹配，车辆即将到达" + "\n" + "请您准时上车，车票将在车辆到站后过期";
            mRefundReMatchingDescView.setText(desc);
            mRefundReMatchingDescView.setTextColor(0xFF808080);
            mLayoutRefundReMatching.setVisibility(VISIBLE);
            mLayoutDescView.setVisibility(VISIBLE);
            mReMatchingBtn.setVisibility(GONE);
            mRefundBtn.setVisibility(GONE);
        }
    }

    /**
     * A negative count shows a bare zero label instead of the prefixed count.
     */
    public void setCount(int passengerAmount) {
        if (passengerAmount >= 0) {
            mPeopleCountView.setText("乘客数：" + passengerAmount + "位");
        } else {
            mPeopleCountView.setText("0位");
        }
    }

    public void setBusInfo(Ticket ticket) {
        // Logs the arrival time, or null when there is no boarding station.
        Log.d("TicketBottomLayout", "setBusInfo: " + (ticket.onStation != null ? ticket.onStation.arriveTime : null));
        mCarNoView.setText(ticket.busNo);
        mDriverView.setText(ticket.driverName);
        if (ticket.passengerNum >= 0) {
            mPeopleCountView.setText("乘客数：" + ticket.passengerNum + "位");
        } else {
            mPeopleCountView.setText("0位");
        }
        // Without a boarding station, the earlier station and time text stay as they were.
        if (ticket.onStation != null) {
            mOnStationView.setText("上车点：" + ticket.onStation.stationName);
            mOnTimeView.setText("预计进站：" + ticket.onStation.arriveTime);
            mOnTimeView.setTextColor(App.getInstance().getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_help: {
                // The tag holds the toggle state. "show" expands the help info to 100 dp and flips
                // the tag to "hide"; "hide" collapses it from its current height. Any other value
                // does nothing.
                String tag = (String) mLayoutHelp.getTag();
                if (tag.equals("show")) {
                    mLayoutHelp.setTag("hide");
                    mHelpDirectionView.setImageResource(R.drawable.ic_help_down);
                    AnimationUtil.show(mLayoutHelpInfo, AndroidUtils.dp2px(App.getInstance(), 100.0F));
                } else if (tag.equals("hide")) {
                    mLayoutHelp.setTag("show");
                    mHelpDirectionView.setImageResource(R.drawable.ic_help_up);
                    AnimationUtil.disappear(mLayoutHelpInfo, mLayoutHelpInfo.getHeight());
                }
            }
            break;
            // Refund and rematch act the same here: both show the progress dialog and hand the
            // current ticket to the home condition.
            case R.id.btn_refund: {
                mActivity.showProcessDialog();
                mHomeCondition.ticket = mTicket;
            }
            break;
            case R.id.btn_rematching: {
                mActivity.showProcessDialog();
                mHomeCondition.ticket = mTicket;
            }
            break;
        }
    }

    /**
     * Puts the panel into the missed-bus state: help hidden, arrival time replaced by red dashes,
     * and both refund and rematch offered.
     */
    public void setBusPassed() {
        Log.d("TicketBottomLayout", "setBusPassed: ");
        mLayoutHelp.setVisibility(GONE);
        mRefundReMatchingDescView.setText("抱歉！车辆已经离站，您可以选择");
        mOnTimeView.setText(" 预计进站：--:--");
        mOnTimeView.setTextColor(0xFFFF5D3C);
        mLayoutRefundReMatching.setVisibility(VISIBLE);
        mLayoutDescView.setVisibility(VISIBLE);
        mReMatchingBtn.setVisibility(VISIBLE);
        mRefundBtn.setVisibility(VISIBLE);
    }

    public void setBusDelay(String delayed) {
        Log.d("TicketBottomLayout", "setBusDelay: " + delayed);
        // An empty or null delay keeps the message already shown, but the rest of the delayed
        // state is still applied.
        if (!TextUtils.isEmpty(delayed)) {
            // The prefix is exactly four characters, so spans from 4 to 4 + length cover only the
            // delay. Example: delayed "12" gives spans 4 to 6, drawn red at 18 dp.
            String str = "车辆还有" + delayed + "分钟到达，您可以继续等待或";
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan style = new ForegroundColorSpan(0xFFFF5D3C);
            spannableString.setSpan(style, 4, delayed.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
            spannableString.setSpan(absoluteSizeSpan, 4, delayed.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRefundReMatchingDescView.setText(spannableString);
        }
        mOnTimeView.setText(" 预计进站：--:--");
        mOnTimeView.setTextColor(0xFFFF5D3C);
        mLayoutHelp.setVisibility(GONE);
        mLayoutRefundReMatching.setVisibility(VISIBLE);
        mLayoutDescView.setVisibility(VISIBLE);
        mReMatchingBtn.setVisibility(VISIBLE);
        mRefundBtn.setVisibility(VISIBLE);
    }

    @Override
    public void onOpenTicket() {
        mActivity.showProcessDialog();
        mHomeCondition.ticket = mTicket;
    }

    public void onDestroy() {
        // Calls the check view's detach handler directly, which stops and drops its animation; the
        // scrolling code animator is then cancelled and dropped too.
        mCheckTicketView.onDetachedFromWindow();
        mOpenedTicketView.stopAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on empty parts of the panel from reaching views behind
        // it.
        return true;
    }
}
