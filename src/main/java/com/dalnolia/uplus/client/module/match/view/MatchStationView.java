/*
 * Fills a fixed layout of text views from a ticket and two addresses: update writes the walking
 * hint, the boarding and alighting station rows and the passenger/seat line, while setStartView
 * and setEndView fill the start and end names separately. The three update methods write to
 * different views, so they can be called in any order. Each depends on the view references bound
 * once by the constructor chain. A null station or address blanks its row, but a null ticket makes
 * update leave every view unchanged.
 */
package com.dalnolia.uplus.client.module.match.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

/**
 * 行程视图
 */
public class MatchStationView extends LinearLayout {

    private TextView mDescView;
    private TextView mStartView;
    private TextView mOffDistanceView;
    private TextView mOnDistanceView;
    private TextView mOnStationView;
    private TextView mOnTimeView;
    private TextView mOffStationView;
    private TextView mOffTimeView;
    private TextView mEndView;
    private TextView mCountView;

    public MatchStationView(Context context) {
        this(context, null);
    }

    public MatchStationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchStationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs after super so that inflate attaches the children to this layout; every
        // update method relies on the fields it binds.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.module_layout_match_line, this);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        mStartView = (TextView) findViewById(R.id.start_name);
        mOnDistanceView = (TextView) findViewById(R.id.on_distance);
        mOnStationView = (TextView) findViewById(R.id.on_station_name);
        mOnTimeView = (TextView) findViewById(R.id.on_station_time);
        mOffStationView = (TextView) findViewById(R.id.off_station_name);
        mOffTimeView = (TextView) findViewById(R.id.off_station_time);
        mOffDistanceView = (TextView) findViewById(R.id.off_distance);
        mEndView = (TextView) findViewById(R.id.end_name);
        mCountView = (TextView) findViewById(R.id.tv_count);
    }

    /**
     * 更新车票数据
     */
    public void update(Ticket ticket) {
        if (ticket != null) {
            String message = "您需步行" + ticket.walkToOnStationTimeCost + "分钟到最近站点上车";
            SpannableString ss = new SpannableString(message);
            // The span starts at 4 because the fixed prefix "您需步行" is four characters long, and it
            // ends after the digits of the walking time; e.g. a cost of 12 colours indices 4 to 6,
            // which is just "12".
            ss.setSpan(new ForegroundColorSpan(0xffff5d3c), 4, ("" + ticket.walkToOnStationTimeCost).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDescView.setText(ss);
            if (ticket.onStation != null) {
                mOnDistanceView.setText("约" + ticket.onStation.distance + "米");
                mOnStationView.setText(ticket.onStation.stationName);
                mOnTimeView.setText("预计进站 " + ticket.onStation.arriveTime);
            } else {
                // The rows are cleared rather than skipped so that a reused view does not keep the
                // previous ticket's boarding station.
                mOnDistanceView.setText("");
                mOnStationView.setText("");
                mOnTimeView.setText("");
            }
            if (ticket.offStation != null) {
                mOffDistanceView.setText("约" + ticket.offStation.distance + "米");
                mOffStationView.setText(ticket.offStation.stationName);
                mOffTimeView.setText("预计到达 " + ticket.offStation.arriveTime);
            } else {
                // The alighting rows are blanked the same way when the ticket has no off station.
                mOffDistanceView.setText("");
                mOffStationView.setText("");
                mOffTimeView.setText("");
            }

            String passenger = ticket.passengerNum + "人/" + ticket.seatNum + "座";
            SpannableString ps = new SpannableString("车上乘客   " + passenger);
            // The prefix is seven characters (four characters plus three spaces), and the span
            // covers the passenger digits plus one more character; e.g. 3 passengers and 7 seats
            // gives "车上乘客   3人/7座", coloured from 7 to 9, which is "3人".
            ps.setSpan(new ForegroundColorSpan(0xff1b1b1b), "车上乘客   ".length(), "车上乘客   ".length() + ("" + ticket.passengerNum).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCountView.setText(ps);
        }
    }

    /**
     * 更新起点
     */
    public void setStartView(Address start) {
        // A null start clears the name, so no stale start is left; setEndView below works the same
        // way for the end.
        if (start != null) {
            mStartView.setText(start.name);
        } else {
            mStartView.setText("");
        }
    }

    /**
     * 更新终点
     */
    public void setEndView(Address end) {
        if (end != null) {
            mEndView.setText(end.name);
        } else {
            mEndView.setText("");
        }
    }
}
