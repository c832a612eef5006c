/*
 * Connects StationImageActivity's view fields to the views in its layout. The constructor looks up
 * each id and assigns the result, and unbind clears every field again. A binding can be unbound
 * only once, because the target reference is cleared on the first call and a second call throws.
 * Construction has to follow setting the content view, since the one-argument constructor searches
 * the window's decor view.
 */
package com.dalnolia.uplus.client.module.smallbus.match.station;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.widget.HandleErrorViewPager;

public class StationImageActivity_ViewBinding implements Unbinder {
    private StationImageActivity target;

    @UiThread
    public StationImageActivity_ViewBinding(StationImageActivity target) {
        // Defaults the search root to the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationImageActivity_ViewBinding(StationImageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is absent or
        // the view has another type. Layout ids and field types must therefore stay in step with
        // these lines.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.station_image_viewpager, "field 'mViewpager'", HandleErrorViewPager.class);
        target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.station_image_indicator_container, "field 'mIndicatorContainer'", LinearLayout.class);
        target.mLayoutStationTime = Utils.findRequiredViewAsType(source, R.id.layout_station_time, "field 'mLayoutStationTime'", LinearLayout.class);
        target.mNoStationImageView = Utils.findRequiredViewAsType(source, R.id.iv_no_station_image, "field 'mNoStationImageView'", ImageView.class);
        target.mBtnProtocol = Utils.findRequiredViewAsType(source, R.id.btn_protocol, "field 'mBtnProtocol'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
        target.mStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_station_alias, "field 'mStationAliasView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationImageActivity target = this.target;
        // The target is cleared before the fields, so any repeated call ends at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views once they are no longer
        // in use.
        target.mViewpager = null;
        target.mIndicatorContainer = null;
        target.mLayoutStationTime = null;
        target.mNoStationImageView = null;
        target.mBtnProtocol = null;
        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mStationNameView = null;
        target.mStationAliasView = null;
    }
}
