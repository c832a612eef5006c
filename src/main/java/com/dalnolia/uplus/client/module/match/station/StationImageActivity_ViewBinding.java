/*
 * Fills the five view fields of StationImageActivity by looking each one up by id, and fails when
 * a view is missing or of another type. unbind sets those fields to null again. The one-argument
 * constructor searches the activity window's decor view. unbind may run only once, because a
 * second call throws IllegalStateException.
 */
package com.dalnolia.uplus.client.module.match.station;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.widget.HandleErrorViewPager;

public class StationImageActivity_ViewBinding implements Unbinder {
  private StationImageActivity target;

  @UiThread
  public StationImageActivity_ViewBinding(StationImageActivity target) {
    // The window's decor view is the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationImageActivity_ViewBinding(StationImageActivity target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the lookup fails.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.station_image_viewpager, "field 'mViewpager'", HandleErrorViewPager.class);
    target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.station_image_indicator_container, "field 'mIndicatorContainer'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    target.mStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_station_alias, "field 'mStationAliasView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the check above.
    this.target = null;

    target.mViewpager = null;
    target.mIndicatorContainer = null;
    target.mToolbar = null;
    target.mStationNameView = null;
    target.mStationAliasView = null;
  }
}
