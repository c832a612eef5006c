/*
 * Shows a matched small-bus route as a vertical plan: the start address, the walk to the boarding
 * station, the ride to the alighting station, the walk to the end address, and seat occupancy.
 * Every constructor funnels into initView, which inflates the layout into this view and caches its
 * text views once. update fills everything that comes from a Ticket, while setStartView and
 * setEndView fill the two address rows separately, so callers may call them in any order after
 * construction.
 */
package com.dalnolia.uplus.client.module.smallbus.match.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

/**
 * 功能：站点规划布局
 */
public class MatchStationView extends LinearLayout {
    private TextView mDescView;
    private TextView mStartView;
    private TextView mOnDistanceView;
    private TextView mOnStationView;
    private TextView mOnTimeView;
    private TextView mOffStationView;
    private TextView mOffTimeView;
    private TextView mOffDistanceView;
    private TextView mEndView;
    private TextView mCountView;

    public MatchStationView(Context context) {
        this(context, null);
    }

    public MatchStationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance whichever
     * constructor the inflater uses.
     */
    public MatchStationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below find them.
        inflate(context, R.layout.module_layout_match_line, this);
        mDescView = findViewById(R.id.tv_desc);
        mStartView = findViewById(R.id.start_name);
        mOnDistanceView = findViewById(R.id.on_distance);
        mOnStationView = findViewById(R.id.on_station_name);
        mOnTimeView = findViewById(R.id.on_station_time);
        mOffStationView = findViewById(R.id.off_station_name);
        mOffTimeView = findViewById(R.id.off_station_time);
        mOffDistanceView = findViewById(R.id.off_distance);
        mEndView = findViewById(R.id.end_name);
        mCountView = findViewById(R.id.tv_count);
    }

    /**
     * A null ticket leaves every view as it was; a null onStation or offStation only blanks its
     * own three rows.
     */
    public void update(Ticket ticket) {
        if (ticket != null) {
            String text = "您需步行" + ticket.walkToOnStationTimeCost + "分钟到最近站点上车";
            SpannableString ss = new SpannableString(text);
            // Colours only the minute figure: the prefix is four characters, so the span runs from
            // index 4 to 4 plus the digit count; for 12 minutes it covers indices 4 to 6, the text
            // "12".
            ss.setSpan(new ForegroundColorSpan(0XFFFF5D3C), 4, ("" + ticket.walkToOnStationTimeCost).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mDescView.setText(ss);
            if (ticket.onStation != null) {
                mOnDistanceView.setText("约" + ticket.onStation.distance + "米");
                mOnStationView.setText(ticket.onStation.stationName);
                mOnTimeView.setText("预计进站 " + ticket.onStation.arriveTime);
            } else {
                mOnDistanceView.setText("");
                mOnStationView.setText("");
                mOnTimeView.setText("");
            }

            if (ticket.offStation != null) {
                mOffDistanceView.setText("约" + ticket.offStation.distance + "米");
                mOffStationView.setText(ticket.offStation.stationName);
                mOffTimeView.setText("预计到达 " + ticket.offStation.arriveTime);
            } else {
                mOffDistanceView.setText("");
                mOffStationView.setText("");
                mOffTimeView.setText("");
            }
            String count = ticket.passengerNum + "人/" + ticket.seatNum + "座";
            SpannableString spannableString = new SpannableString("车上乘客   " + count);
            // "车上乘客" plus three spaces is seven characters, so the span starts at the passenger
            // number, and the extra 1 stretches it over the following "人"; for 3 passengers and 7
            // seats it covers indices 7 to 9, "3人", leaving "/7座" in the default colour.
            spannableString.setSpan(new ForegroundColorSpan(0XFF1B1B1B), 7, ("" + ticket.passengerNum).length() + 7 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mCountView.setText(spannableString);
        }
    }

    /**
     * Null clears the row instead of leaving the previous address visible.
     */
    public void setStartView(Address startAddress) {
        if (startAddress != null) {
            mStartView.setText(startAddress.name);
        } else {
            mStartView.setText("");
        }
    }

    public void setEndView(Address endAddress) {
        if (endAddress != null) {
            mEndView.setText(endAddress.name);
        } else {
            mEndView.setText("");
        }
    }
}
