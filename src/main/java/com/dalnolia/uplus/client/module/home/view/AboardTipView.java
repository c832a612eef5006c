/*
 * Shows a boarding tip made of a title, a station name and a distance. The constructor inflates
 * the layout and finds the three text views, and callers fill them through the setters.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;

public class AboardTipView extends FrameLayout {
    private Context mContext;
    private TextView mOnView;
    private TextView mDistanceView;
    private TextView mOnBoardView;
    public AboardTipView(@NonNull Context context) {
        this(context,null);
    }

    public AboardTipView(@NonNull Context context,
                         @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AboardTipView(@NonNull Context context,
                         @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor path, so the three text views exist before any setter is called.
     */
    private void init(Context context){
        mContext = context;
        inflate(mContext, R.layout.layout_onboard_tip, this);
        mOnView = findViewById(R.id.tv_on_station);
        mDistanceView = findViewById(R.id.tv_distance);
        mOnBoardView = findViewById(R.id.tv_onboard_title);
    }

    public void setTitleView(String title){
        mOnBoardView.setText(title);
    }

    public void setStationName(String stationName){
        mOnView.setText(stationName);
    }

    public void setDistanceGone(){
        mDistanceView.setVisibility(GONE);
    }

    /**
     * Distances above 1000 are shown in kilometres as a float, so 1500 gives "（1.5km）" and 2000
     * gives "（2.0km）", while exactly 1000 stays in metres as "（1000m）". Only the text changes
     * here; visibility is left as it was, so a view hidden by setDistanceGone stays hidden.
     */
    public void setDistance(int distance){
        String text;
        if(distance>1000){
            float disKm = distance/1000f;
            text = "（"+disKm+"km）";
        }else{
            text = "（"+distance+"m）";
        }
        mDistanceView.setText(text);
    }
}
