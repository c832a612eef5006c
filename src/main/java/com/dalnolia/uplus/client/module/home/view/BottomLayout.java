/*
 * Wraps the one search view in its inflated layout and forwards home-screen data to it. The
 * constructor inflates the layout and finds the search view. init then hands it the activity,
 * presenter and condition, and later calls pass locations, operation checks and the confirm day
 * straight through. The two getters read the operation time and range types back from that same
 * search view, so the only state this layout holds itself is the last location info.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;

public class BottomLayout extends LinearLayout {

    private SearchView mSearchView;
    private LocationInfo mLocationInfo;


    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_main_bottom, this);
        mSearchView = findViewById(R.id.bottom_search_view);
    }

    /**
     * These objects cannot come through the XML constructors, which receive only a context and
     * attributes, so they arrive here after inflation. They are passed to the search view in the
     * order presenter, activity, condition.
     */
    public void init(HomeActivity homeActivity, HomeContract.IHomePresenter presenter, HomeCondition condition) {
        mSearchView.setPresenter(presenter);
        mSearchView.setActivity(homeActivity);
        mSearchView.setCondition(condition);
    }

    /**
     * Keeps the reference in mLocationInfo and forwards the same object to the search view.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
        mSearchView.setLocationInfo(mLocationInfo);
    }


    /**
     * Synchronized on this layout, so concurrent current-location updates reach the search view
     * one at a time; none of the other forwarding methods are synchronized.
     */
    public synchronized void setCurLocation(Address curLocation) {
        mSearchView.setCurLocation(curLocation);
    }

    public void setStartLocation(Address startLocation) {
        mSearchView.setStartLocation(startLocation);
    }

    public void setEndLocation(Address endLocation) {
        mSearchView.setEndLocation(endLocation);
    }

    public void checkStartOperation(CheckOperation operation) {
        mSearchView.checkStartOperation(operation);
    }

    public void checkEndOperation(CheckOperation operation) {
        mSearchView.checkEndOperation(operation);
    }

    public void setConfirmView(String day) {
        mSearchView.setConfirmView(day);
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public int getOperationTimeType() {
        return mSearchView.getOperationTimeType();
    }

    public int getOperationRangeType() {
        return mSearchView.getOperationRangeType();
    }

}
