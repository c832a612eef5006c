/*
 * Shows one tip line with an icon on the small-bus route screen. The arrival setters build a
 * highlighted message with either the minutes until pickup or the clock time of drop-off. An
 * optional trip button asks the hosting activity to query the bus route. setTicket must be called
 * before setArrivalOnDesc so that the ticket's arrivalType can pick the wording; without a ticket,
 * the second wording is used.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.utils.TimeUtil;

public class TipsView extends FrameLayout {
    private Context mContext;
    private ImageView mIconView;
    private TextView mTitle;

    private Ticket mTicket;

    SmallBusRouteActivity smallBusRouteActivity;

    private TextView tvTrip;

    public TipsView(@NonNull Context context) {
        this(context, null);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The cast requires that this view is created with a SmallBusRouteActivity as its context.
        // Any other context throws ClassCastException here.
        this.smallBusRouteActivity = (SmallBusRouteActivity) context;
        inflate(mContext, R.layout.layout_smallbus_tips, this);
        mTitle = findViewById(R.id.tv_on_title);
        mIconView = findViewById(R.id.icon);
        tvTrip = findViewById(R.id.tv_trip);
    }

    public void setTicket(Ticket ticket) {
        this.mTicket = ticket;
    }

    public void setIcon(int res) {
        mIconView.setImageResource(res);
    }

    public void setDesc(CharSequence desc) {
        mTitle.setText(desc);
    }


    public void setArrivalOnDesc(long time) {
        // The long is narrowed to int before TimeUtil.getMinutes, one minute is added, and a
        // negative result is clamped to 0.
        int cutOff = TimeUtil.getMinutes((int) time) + 1;

        if (cutOff <= 0) {
            cutOff = 0;
        }

        // Both branches highlight the minute count plus the two characters after it, at 14dp. For
        // arrivalType 1 the prefix is 23 characters, so a cutOff of 5 gives a span from 23 to 26.
        if (null != mTicket && mTicket.arrivalType == 1) {

            String text = "若您迟到，司机可能驶离站点哦。车辆到达预计还需" + cutOff + "分钟，预计时间随路况等因素实时变动。";

            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E), 23, 23 + String.valueOf(cutOff).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 23, 23 + String.valueOf(cutOff).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
        } else {
            String text = "若您未及时上车，司机可能取消订单哦。车辆到达预计还需" + cutOff + "分钟，预计时间随路况等因素实时变动。";
            SpannableString spannableString = new SpannableString(text);

            // This prefix is 26 characters long, so a cutOff of 12 gives a span from 26 to 30.
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E), 26, 26 + String.valueOf(cutOff).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 26, 26 + String.valueOf(cutOff).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(spannableString);
        }
    }


    /**
     * Visibility follows enable, and a listener that calls queryBusRoute on the host activity is
     * attached again on every call.
     */
    public void setCarTripButton(boolean enable) {
        if (enable) {
            tvTrip.setVisibility(View.VISIBLE);
        } else {
            tvTrip.setVisibility(View.GONE);
        }

        tvTrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                smallBusRouteActivity.queryBusRoute();
            }
        });
    }


    public synchronized void setArrivalOffDesc(long time, Station station) {

        // time is treated as seconds from now. For example, 90 gives a moment 90 000 ms ahead,
        // which is then formatted as HH:mm.
        long timeMillis = System.currentTimeMillis() + time * 1000;
        String dateStr = TimeUtil.formatHHmm(timeMillis);

        String text = "预计 " + dateStr + " 到达下车点，预计时间随路况等因素实时变动。";

        SpannableString spannableString = new SpannableString(text);
        // The prefix "预计 " is three characters, so the span starts at 3 and covers exactly the
        // formatted time.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E), 3, 3 + dateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 3, 3 + dateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }
}
