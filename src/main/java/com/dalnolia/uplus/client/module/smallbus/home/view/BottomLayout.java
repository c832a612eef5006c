/*
 * Wraps the home screen's bottom search panel. It inflates layout_main_bottom and forwards its
 * setters and queries to the embedded SearchView, which callers can also reach through
 * getSearchView. init wires in the fragment, presenter and condition, while the location and
 * operation methods pass data straight through.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusCondition;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusContract;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;

public class BottomLayout extends LinearLayout {
    private SearchView mSearchView;
    /**
     * Kept alongside the copy handed to SearchView, though nothing in this class reads it back.
     */
    private LocationInfo mLocationInfo;

    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated in the constructor, so mSearchView already exists when init and
        // the setters are called.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_main_bottom, this);
        mSearchView = findViewById(R.id.bottom_search_view);
    }

    /**
     * Hands the fragment, presenter and condition to SearchView; the view itself was built
     * earlier, in the constructor.
     */
    public void init(SmallBusFragment context,
                     SmallBusContract.ISmallBusPresenter presenter,
                     SmallBusCondition mCondition) {
        mSearchView.setPresenter(presenter);
        mSearchView.setActivity(context);
        mSearchView.setCondition(mCondition);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
        mSearchView.setLocationInfo(locationInfo);
    }

    /**
     * Synchronized on this layout, so concurrent callers set the current location one at a time;
     * the other setters do not take this lock.
     */
    synchronized public void setCurLocation(Address curLocation) {
        mSearchView.setCurLocation(curLocation);
    }

    public void setStartLocation(Address address) {
        mSearchView.setStartLocation(address);
    }

    public void setEndLocation(Address address) {
        mSearchView.setEndLocation(address);
    }

    public void checkStartOperation(CheckOperation operation) {
        mSearchView.checkStartOperation(operation);
    }

    public void checkEndOperation(CheckOperation operation) {
        mSearchView.checkEndOperation(operation);
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    /**
     * Both getters only report state held by SearchView.
     */
    public int getOperationTimeType() {
        return mSearchView.getOperationTimeType();
    }

    public int getOperationRangeType() {
        return mSearchView.getOperationRangeType();
    }
}
