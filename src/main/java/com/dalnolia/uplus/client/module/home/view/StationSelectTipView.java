/*
 * Shows a tip strip about station choice: either a recommended nearest station with its distance
 * and a hint to tap the map marker, or a message that no station is near the start or end. The
 * host must call init before the nearest-station label is clicked, because that click goes to
 * mHomeActivity.onNearestStationClick. Each setter sets the view to GONE and stores a tag, "gone"
 * for a recommendation and "show" for the no-station case. Code in this class never reads that
 * tag.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;

public class StationSelectTipView extends FrameLayout {

    private Context mContext;
    private HomeCondition mCondition;
    private HomeActivity mHomeActivity;
    private HomeContract.IHomePresenter mPresenter;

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

    private TextView mStationInfoView;
    private TextView mStationNeasetView;
    private TextView mStationDistanceView;
    private TextView mStationDescView;


    private void init(Context context) {
        mContext = context;
        // Inflates the layout under this FrameLayout and binds its four labels.
        inflate(mContext, R.layout.layout_select_station_tip, this);
        mStationInfoView = (TextView) findViewById(R.id.tv_select_station_info);
        mStationNeasetView = (TextView) findViewById(R.id.tv_select_station_nearest);
        mStationDistanceView = (TextView) findViewById(R.id.tv_select_station_distance);
        mStationDescView = (TextView) findViewById(R.id.tv_select_station_desc);

        mStationNeasetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity; mHomeActivity is null until init runs.
                mHomeActivity.onNearestStationClick();
            }
        });
    }

    public void init(HomeActivity activity, HomeContract.IHomePresenter presenter,
                     HomeCondition condition) {
        mCondition = condition;
        mHomeActivity = activity;
        mPresenter = presenter;
    }

    public void setOnStation(Station station) {
        // Turns the three secondary labels back on, since the no-station setters hide them. This
        // lets a later recommendation restore the full layout. The distance from
        // station.getDistance() shows in brackets with an "m" suffix, and the nearest label is
        // blue for boarding.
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

    public void setOffStation(Station station) {
        // Same as setOnStation, but for alighting: the nearest label is red and the hint refers to
        // the red dot.
        setVisibility(View.GONE);
        setTag("gone");

        mStationDistanceView.setVisibility(VISIBLE);
        mStationNeasetView.setVisibility(VISIBLE);
        mStationDescView.setVisibility(VISIBLE);

        mStationInfoView.setText("乘坐小巴需到站点，推荐");
        mStationDistanceView.setText("（" + station.getDistance() + "m）");
        mStationNeasetView.setTextColor(getResources().getColor(R.color.red_ff5d3c));
        mStationDescView.setText("点击红点，更换其他站点");
    }

    public void setNoOffStation(Station station) {
        // Keeps only the info label with the no-station-near-end message and hides distance,
        // nearest and hint. The station argument is not read.
        setVisibility(GONE);
        setTag("show");
        mStationInfoView.setText("终点附近没有站点，不可呼叫小巴");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);
    }

    public void setNoOnStation(Station station) {
        // Same as setNoOffStation, with the message for no station near the start.
        setVisibility(GONE);
        setTag("show");
        mStationInfoView.setText("起点附近没有站点，不可呼叫小巴");
        mStationDistanceView.setVisibility(GONE);
        mStationNeasetView.setVisibility(GONE);
        mStationDescView.setVisibility(GONE);
    }
}
