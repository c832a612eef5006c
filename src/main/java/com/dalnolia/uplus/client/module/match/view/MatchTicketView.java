/*
 * Shows the fare panel of a match: unit price, passenger count selector, coupon text, total amount
 * and a choice of three arrival levels. User actions are forwarded to the hosting MatchingActivity
 * and presenter. The three-argument init must run before any click or count change, because the
 * listeners set up in the constructor use mActivity, mPresenter and mCondition. The shared
 * MatchCondition is changed in place: count changes write passengerNum and passengerNumType and
 * then ask the presenter to update, while arrival taps write estimateArrivalLevel. setTicket
 * pushes server data back into the views, including the arrival selection.
 */
package com.dalnolia.uplus.client.module.match.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.module.match.MatchCondition;
import com.dalnolia.uplus.client.module.match.MatchingActivity;
import com.dalnolia.uplus.client.module.match.MatchingContract;
import com.dalnolia.uplus.client.module.me.coupon.UserSelectCouponActivity;

import java.text.DecimalFormat;

public class MatchTicketView extends FrameLayout {
    public SelectCountView mCountView;
    private Context mContext;
    private TextView mPriceView;
    private TextView mTimeView;
    private TextView mCouponView;
    private TextView mTotalPriceView;
    public TextView mConfirmView;
    private TextView mArrivalTypeOneView;
    private TextView mArrivalTypeFiveView;
    private TextView mArrivalTypeTenView;
    private MatchingActivity mActivity;
    private MatchingContract.IMatchingPresenter mPresenter;
    private MatchCondition mCondition;
    public RelativeLayout mConfirmLayout;

    public MatchTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MatchTicketView(@NonNull Context context) {
        this(context, null);
    }

    public MatchTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_layout_match_ticket, this);
        mCountView = (SelectCountView) findViewById(R.id.select_count_view);
        mPriceView = (TextView) findViewById(R.id.tv_match_price);
        mTimeView = (TextView) findViewById(R.id.tv_match_time);
        mCouponView = (TextView) findViewById(R.id.tv_match_coupon);
        mTotalPriceView = (TextView) findViewById(R.id.tv_match_total_price);
        mConfirmView = (TextView) findViewById(R.id.tv_match_confirm);
        mConfirmLayout = (RelativeLayout) findViewById(R.id.layout_match_pay);
        mConfirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is handed entirely to the activity; nothing here checks the count or the
                // arrival level first.
                mActivity.doPay();
            }
        });

        // 设置人数变化监听事件
        mCountView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int currentCount, int type) {
                // type is 1 for an increment and 2 for a decrement, as sent by SelectCountView;
                // both fields are written before update, so the presenter sees them together.
                mCondition.passengerNumType = type;
                mCondition.passengerNum = currentCount;
                mPresenter.update(mCondition);
            }
        });
        // 优惠券点击事件
        mCouponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Match match = new Match();
                match.requestId = mCondition.requestId;
                // Reads the selector's count rather than mCondition.passengerNum. These agree
                // after a tap, but setCount from setTicket changes only the selector.
                match.passengerNum = mCountView.mCurrentCount;
                UserSelectCouponActivity.launch(mActivity, match);
            }
        });

        mArrivalTypeOneView = (TextView) findViewById(R.id.tv_type_one);
        mArrivalTypeFiveView = (TextView) findViewById(R.id.tv_type_five);
        mArrivalTypeTenView = (TextView) findViewById(R.id.tv_type_ten);
        mArrivalTypeOneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 1, 2 and 3 map to the one, five and ten option views in setArrivalType; a
                // tap only changes the condition and the selection, without calling the presenter.
                setArrivalType(1);
            }
        });
        mArrivalTypeFiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrivalType(2);
            }
        });
        mArrivalTypeTenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrivalType(3);
            }
        });
    }

    /**
     * "#.##" prints at most two decimals and drops trailing zeros, e.g. 25.5 shows as "25.5" and
     * 30.0 as "30".
     */
    final DecimalFormat format = new DecimalFormat("#.##");

    public void setTicket(Match match) {
        mPriceView.setText(match.ticketPrice + "元");
        mCountView.setCount(match.passengerNum);
        // The total is computed here as count times unit price, e.g. 3 × 12.5 = 37.5; no coupon
        // amount is subtracted.
        setTotalPriceView(match.passengerNum * match.ticketPrice);
        setArrivalType(match.estimateArrivalLevel);
    }

    /**
     * Same as setTicket, except that the stored arrival level and its selection stay as they were.
     */
    public void setTicketNotArrival(Match match) {
        mPriceView.setText(match.ticketPrice + "元");
        mCountView.setCount(match.passengerNum);
        setTotalPriceView(match.passengerNum * match.ticketPrice);
    }

    private void setArrivalType(int level) {
        // Writes to the shared condition before touching views, so init must already have run;
        // this makes setTicket depend on init as well. All three views are cleared before one is
        // selected, so a level other than 1 to 3 is still stored but leaves none selected.
        mCondition.estimateArrivalLevel = level;
        mArrivalTypeOneView.setSelected(false);
        mArrivalTypeFiveView.setSelected(false);
        mArrivalTypeTenView.setSelected(false);
        if (level == 1) {
            mArrivalTypeOneView.setSelected(true);
        }
        if (level == 2) {
            mArrivalTypeFiveView.setSelected(true);
        }
        if (level == 3) {
            mArrivalTypeTenView.setSelected(true);
        }

    }

    /**
     * 设置合计金额
     */
    public void setTotalPriceView(double money) {
        String priceValue = format.format(money);
        SpannableString ss = new SpannableString("合计金额：" + priceValue + "元");
        // Index 5 is the length of the "合计金额：" prefix, so the colour and the 32dp size (true means
        // dip units) cover only the formatted number; e.g. "37.5" spans 5 to 9.
        ss.setSpan(new ForegroundColorSpan(0xffff5d3c), 5, String.valueOf(priceValue).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(32, true), 5, priceValue.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalPriceView.setText(ss);
    }

    /**
     * 设置优惠券为张数
     */
    public void setCouponView(int count) {
        mCouponView.setTextColor(getResources().getColor(R.color.text_gray));
        // Zero or a negative count shows the no-coupon text in gray.
        if (count <= 0) {
            mCouponView.setText("无可用优惠券");
        } else {
            SpannableString ss = new SpannableString(count + "张可用");
            // The colour covers the digits of the count plus the following "张"; e.g. 2 colours
            // indices 0 to 2, which is "2张".
            ss.setSpan(new ForegroundColorSpan(0xffff5d3c), 0, String.valueOf(count).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponView.setText(ss);
        }
    }

    /**
     * 设置优惠券为价格
     */
    public void setCouponView(double money) {
        // A double argument selects this overload instead of the int one; it shows the discount
        // amount in red, e.g. 5 becomes "- 5元".
        mCouponView.setTextColor(getResources().getColor(R.color.red_ff5d3c));
        mCouponView.setText("- " + format.format(money) + "元");
    }

    /**
     * The references are kept rather than copied, so the condition changed by the listeners is the
     * same object the presenter receives.
     */
    public void init(MatchingActivity activity, MatchingContract.IMatchingPresenter presenter, MatchCondition condition) {
        mActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }
}
