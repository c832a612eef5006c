/*
 * Shows the panel for a successful carpool match. It inflates view_carpooling_success, binds the
 * price, head-count, departure-time, coupon and total-price views, and wires the pay, give-up and
 * coupon taps. The host passes in the activity, presenter and carpool condition through the public
 * init(activity, presenter, condition). The click handlers read those fields, so that call has to
 * come before the user can tap. Pay goes to the activity's doPay, giving up asks the presenter to
 * cancel the condition, and the coupon tap opens the coupon picker, while setters such as
 * setTicket, setCouponView and countDown only change text.
 */
package com.dalnolia.uplus.client.module.airport.carpooling.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingActivity;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingCondition;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingContract;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.me.coupon.UserSelectCouponActivity;
import com.dalnolia.uplus.client.utils.NumberUtils;

import java.text.DecimalFormat;

/**
 * 匹配成功弹窗的view
 *
 */
public class CarpoolSuccessView extends FrameLayout {
    public TextView mTitleView;
    public TextView mCountView;
    private TextView mPriceView;
    private TextView mTimeView;
    private RelativeLayout mLayoutTimeView;
    private TextView mCouponView;
    private TextView mTotalPriceView;
    /**
     * The pay and give-up buttons are public, so callers can change them directly as well as
     * through setBtnConfirmPay and countDown.
     */
    public TextView mBtnPay;
    public TextView mBtnGiveUp;

    /**
     * Set only by init(activity, presenter, condition) and null until then; each click handler
     * below dereferences some of them.
     */
    private CarpoolingActivity mActivity;
    private CarpoolingContract.ICarpoolingPresenter mPresenter;
    private CarpoolingCondition mCondition;
    private Context mContext;

    public CarpoolSuccessView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarpoolSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the constructor chain, so all child views exist once any constructor returns; the
     * listeners resolve mActivity, mPresenter and mCondition only when tapped.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.view_carpooling_success, this);

        // 标题
        mTitleView = (TextView) findViewById(R.id.tv_carpool_title);
        // 人数统计
        mCountView = (TextView) findViewById(R.id.tv_carpool_client);
        // 拼车价格
        mPriceView = (TextView) findViewById(R.id.tv_carpool_price);
        // 预估出发时间
        mTimeView = (TextView) findViewById(R.id.tv_carpool_time);
        // 预估出发时间的布局
        mLayoutTimeView = (RelativeLayout) findViewById(R.id.layout_carpooling_time);
        mCouponView = (TextView) findViewById(R.id.tv_carpool_coupon);
        mTotalPriceView = (TextView) findViewById(R.id.tv_carpool_total_price);
        mBtnPay = (TextView) findViewById(R.id.btn_pay_carpool);
        mBtnGiveUp = (TextView) findViewById(R.id.btn_giveup_carpool);
        mBtnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.doPay();
            }
        });
        mBtnGiveUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button in CarpoolingView: the progress dialog is shown
                // first, then presenter.cancel gets the shared condition.
                mActivity.showProcessDialog();
                mPresenter.cancel(mCondition);
            }
        });
        mCouponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a minimal Match for the coupon picker from the airport-carpool business
                // type, the passenger count, and the condition's orderId passed as requestId.
                Match info = new Match();
                info.bizType = BizTypeEnum.AIRPORT_CARPOOL.getType();
                info.passengerNum = mCondition.passengerNum;
                info.requestId = mCondition.orderId;
                UserSelectCouponActivity.launch(mActivity, info);
            }
        });
    }

    public void setBtnConfirmPay(boolean enable) {
        mBtnPay.setEnabled(enable);
    }

    /**
     * Only renders the remaining seconds, e.g. 5 gives 确认支付(5s); the ticking itself has to come
     * from the caller.
     */
    public void countDown(int count) {
        String name = "确认支付(" + count + "s)";
        mBtnPay.setText(name);
    }

    /**
     * 拼车时使用:一人的价格
     */
    public void setTicket(Match info) {
        // The total is passenger count times per-person price, e.g. 2 passengers at 119 show 119元
        // here and 合计金额：238 元 in the total view.
        mPriceView.setText(info.ticketPrice + "元");
        setTotalPriceView(info.passengerNum * info.ticketPrice);
    }

    public void setTitleView(String name) {
        mTitleView.setText("拼车成功");
    }

    /**
     * Renders exactly like setTicket.
     */
    public void setTicketNotArrival(Match info) {
        mPriceView.setText(info.ticketPrice + "元");
        setTotalPriceView(info.passengerNum * info.ticketPrice);
    }

    /**
     * 人数统计, 例如: 2人乘坐
     */
    public void setCountView(int count) {
        mCountView.setText(count + "人乘坐");
    }

    /**
     * 预估用车时间, 例如: 08月01日 18:00 出发
     */
    public void setTimeView(String time) {
        // An empty or null time hides the whole departure-time row instead of showing a blank
        // label.
        if (TextUtils.isEmpty(time)) {
            mLayoutTimeView.setVisibility(GONE);
        } else {
            mLayoutTimeView.setVisibility(VISIBLE);
            mTimeView.setText(time);
        }
    }

    /**
     * 价格, 例如: 119
     */
    public void setPriceView(double price) {
        // Uses a ¥ prefix and NumberUtils formatting, unlike setTicket, which writes the raw value
        // with a 元 suffix into the same view.
        mPriceView.setText("¥ " + NumberUtils.formatDouble(price));
    }

    /**
     * Shared by the total-price and coupon-amount renderers: at most two decimals and no trailing
     * zeros, so 255.0 prints 255 and 127.5 prints 127.5.
     */
    final DecimalFormat format = new DecimalFormat("#.##");

    /**
     * 总价格, 例如: 合计金额：255 元
     */
    public void setTotalPriceView(double price) {
        // The spans cover only the number after the five-character prefix 合计金额：, e.g. 255 occupies
        // indices 5 to 8 and gets the orange-red color and 32dp size, leaving the prefix and 元
        // unstyled.
        String priceString = format.format(price);
        SpannableString spannableName = new SpannableString("合计金额：" + priceString + " 元");
        spannableName.setSpan(new ForegroundColorSpan(0xFFFF5D3C),
                "合计金额：".length(), "合计金额：".length() + String.valueOf(priceString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableName.setSpan(new AbsoluteSizeSpan(32, true),
                "合计金额：".length(), "合计金额：".length() + priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalPriceView.setText(spannableName);
    }

    /**
     * Overload for the number of usable coupons; Java picks it for int arguments and the double
     * one for amounts. Zero or negative shows 无可用优惠券 in gray.
     */
    public void setCouponView(int avaibleNum) {
        mCouponView.setTextColor(getResources().getColor(R.color.text_gray));
        if (avaibleNum <= 0) {
            mCouponView.setText("无可用优惠券");
        } else {
            // The colored span runs from 0 to the digit count plus one, so it also covers the 张
            // character: 3 gives 3张可用 with 3张 highlighted.
            SpannableString spannableName = new SpannableString(avaibleNum + "张可用");
            spannableName.setSpan(new ForegroundColorSpan(0xFFFF5D3C),
                    0, 1 + String.valueOf(avaibleNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponView.setText(spannableName);
        }
    }

    /**
     * Shows an applied discount in red, e.g. 20 renders as - 20元.
     */
    public void setCouponView(double couponAmount) {
        mCouponView.setTextColor(getResources().getColor(R.color.red_ff5d3c));
        mCouponView.setText("- " + format.format(couponAmount) + "元");
    }

    /**
     * Public overload, told apart from the private init(Context) by its parameters; it only stores
     * references and must run before any tap reaches the handlers above.
     */
    public void init(CarpoolingActivity activity, CarpoolingContract.ICarpoolingPresenter presenter,
                     CarpoolingCondition mCondition) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mCondition = mCondition;
    }
}
