/*
 * Shows a boarding tip card. It inflates layout_onboard_tip, keeps its three text views, and fills
 * the title with a two-part styled message. Callers then set the station name and either set a
 * formatted distance or hide the distance field.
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
import com.dalnolia.uplus.client.module.smallbus.match.SpanUtils;

public class AboardTipView extends FrameLayout {

    private Context mContext;
    private TextView mOnView;
    private TextView mDistanceView;
    private TextView mOnBoardView;

    public AboardTipView(@NonNull Context context) {
        this(context, null);
    }

    public AboardTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboardTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(mContext, R.layout.layout_onboard_tip, this);
        mOnView = findViewById(R.id.tv_on_station);
        mDistanceView = findViewById(R.id.tv_distance);
        mOnBoardView = findViewById(R.id.tv_onboard_title);
        SpanUtils spanUtils = new SpanUtils(context);
        spanUtils.append("车辆无法掉头");
        spanUtils.setForegroundColor(0xFFFF5D3C);
        spanUtils.append("，叫车成功后，系统将为您推荐合适的上下车站点");
        mOnBoardView.setText(spanUtils.create());
    }

    /**
     * Replaces the styled two-part message from init with plain text.
     */
    public void setTitleView(String title) {
        mOnBoardView.setText(title);
    }

    public void setStationName(String stationName) {
        this.mOnView.setText(stationName);
    }

    /**
     * The field stays GONE afterwards, because setDistance only changes its text, not its
     * visibility.
     */
    public void setDistanceGone() {
        mDistanceView.setVisibility(View.GONE);
    }

    /**
     * Values above 1000 switch to kilometres with float division: 1500 becomes 1.5km and 1234
     * becomes 1.234km, while exactly 1000 stays 1000m.
     */
    public void setDistance(int distance) {
        if (distance > 1000) {
            mDistanceView.setText("（" + distance / 1000f + "km）");
        } else {
            mDistanceView.setText("（" + distance + "m）");
        }
    }
}
