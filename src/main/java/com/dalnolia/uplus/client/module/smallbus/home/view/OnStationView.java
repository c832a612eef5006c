/*
 * A station status card with an icon, a title line and an optional trip button. The title holds
 * either free text from setDesc or one of two arrival messages, built with SpannableString so the
 * numeric part shows red at 14dp.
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
import com.dalnolia.uplus.client.utils.TimeUtil;

public class OnStationView extends FrameLayout {
    private TextView mTitle;
    private Context mContext;

    public OnStationView(@NonNull Context context) {
        this(context, null);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_on_station, this);
        mTitle = (TextView) findViewById(R.id.tv_on_title);
        mIconView = (ImageView) findViewById(R.id.icon);
        tvTrip = (TextView) findViewById(R.id.tv_trip);
    }

    private ImageView mIconView;
    private TextView tvTrip;

    public void setIcon(int res) {
        mIconView.setImageResource(res);
    }

    public void setDesc(CharSequence desc) {
        mTitle.setText(desc);
    }

    /**
     * The long is narrowed to int before the TimeUtil call; one is added to the minutes it
     * returns, and negative results are clamped to 0.
     */
    public void setArrivalOnDesc(long time) {
        int minutes = TimeUtil.getMinutes((int) time) + 1;
        if (minutes <= 0) {
            minutes = 0;
        }
        String content = "车辆到达预计还需 " + minutes + "分钟";
        SpannableString ss = new SpannableString(content);
        // Index 9 skips the eight-character prefix and its trailing space, so both spans cover the
        // minute number and its unit.
        ss.setSpan(new ForegroundColorSpan(0xffff502e), 9, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new AbsoluteSizeSpan(14, true), 9, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(ss);
    }


    /**
     * When show is false the button is removed from layout with GONE rather than just hidden.
     */
    public void setCarTripButton(boolean show) {
        if (show) {
            tvTrip.setVisibility(VISIBLE);
        } else {
            tvTrip.setVisibility(GONE);
        }
        tvTrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }


    /**
     * time counts seconds from now: with 600 the label reads the HH:mm time ten minutes ahead.
     * station must be non-null, since its name is read.
     */
    public synchronized void setArrivalOffDesc(long time, Station station) {

        String arrivalTime = TimeUtil.formatHHmm(System.currentTimeMillis() + time * 1000);
        String content = "预计 " + arrivalTime + " 到达" + station.stationName;
        SpannableString ss = new SpannableString(content);
        // Index 3 skips the two-character prefix and its space, and the span is exactly as long as
        // the formatted time, so only the time is red and enlarged.
        ss.setSpan(new ForegroundColorSpan(0xffff502e), 3, 3 + arrivalTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new AbsoluteSizeSpan(14, true), 3, 3 + arrivalTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(ss);
    }
}
