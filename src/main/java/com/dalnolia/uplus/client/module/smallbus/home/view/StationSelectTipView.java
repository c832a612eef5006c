/*
 * Drives a map tip panel that describes the recommended boarding or alighting station, or explains
 * that none exists near the start or end point. Construction inflates the layout and looks up its
 * four text views directly; init only stores the fragment, presenter and condition. Each of the
 * four setters first hides the whole panel and writes a string tag, then adjusts texts and child
 * visibility: "gone" when a station was found and "show" when none was.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusCondition;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusContract;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;

/**
 * 关于地图上展示为绿点的提示FrameLayout
 */

// 该页面已经不需要
@Deprecated
public class StationSelectTipView extends FrameLayout {


    /**
     * Main message line; the only child that all four setters write to.
     */
    private TextView mStationInfoView;
    /**
     * Nearest-station label; its colour tells boarding (blue) from alighting (red).
     */
    private TextView mStationNeasetView;
    /**
     * Distance text, shown only when a station was found.
     */
    private TextView mStationDistanceView;
    private TextView mStationDescView;
    private Context mContext;
    private SmallBusFragment mHomeActivity;
    private SmallBusContract.ISmallBusPresenter mPresenter;
    private SmallBusCondition mCondition;

    public StationSelectTipView(@NonNull Context context) {
        this(context, null);
    }

    public StationSelectTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationSelectTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_select_station_tip, this);
        mStationInfoView = findViewById(R.id.tv_select_station_info);
        mStationNeasetView = findViewById(R.id.tv_select_station_nearest);
        mStationDistanceView = findViewById(R.id.tv_select_station_distance);
        mStationDescView = findViewById(R.id.tv_select_station_desc);

        //最近的站点button, 不需要响应事件
        mStationNeasetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

    }

    /**
     * Stores the three collaborators as given.
     */
    public void init(SmallBusFragment homeActivity, SmallBusContract.ISmallBusPresenter presenter, SmallBusCondition condition) {
        this.mHomeActivity = homeActivity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    /**
     * Found a boarding station: all three extra lines are made visible and the distance is wrapped
     * in full-width brackets, so a distance of 120 shows "（120m）", with the nearest label in blue.
     */
    public void setOnStation(Station station) {
        // The panel stays hidden whichever setter runs; the tag records which kind of message was
        // loaded.
        setVisibility(GONE);
        setTag("gone");
        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);
        mStationInfoView.setText("乘坐小巴需到站点，推荐");
        mStationDistanceView.setText("（" + station.getDistance() + "m）");
        mStationNeasetView.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        mStationDescView.setText("点击绿点，更换其他站点");
    }

    /**
     * Same as setOnStation for the alighting station, except for the red label colour and the
     * red-dot hint.
     */
    public void setOffStation(Station station) {
        setVisibility(GONE);
        setTag("gone");
        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);
        mStationInfoView.setText("乘坐小巴需到站点，推荐");
        mStationDistanceView.setText("（" + station.getDistance() + "m）");
        mStationNeasetView.setTextColor(getResources().getColor(R.color.red_ff5d3c));
        mStationDescView.setText("点击红点，更换其他站点");
    }

    /**
     * No station near the end point: only the info line keeps content, and the distance, nearest
     * and hint lines are collapsed.
     */
    public void setNoOffStation(Station station) {
        setVisibility(GONE);
        setTag("show");
        mStationInfoView.setText("终点附近没有站点，不可呼叫小巴");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);
    }

    /**
     * Start-point counterpart of setNoOffStation, with the same tag and collapsed lines.
     */
    public void setNoOnStation(Station station) {
        setVisibility(GONE);
        setTag("show");
        mStationInfoView.setText("起点附近没有站点，不可呼叫小巴");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);
    }
}
