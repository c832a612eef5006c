/*
 * Wires the activity's views and click handlers from the inflated layout. The constructor looks up
 * the map, location view, toolbar, confirm button and station label into the activity's fields,
 * and routes taps on the confirm button and the locate icon to onClick. unbind reverses this,
 * nulling the fields and removing both listeners, and may run only once.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search.map;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.smallbus.home.view.LocationView;

public class MapSelectStationActivity_ViewBinding implements Unbinder {
  private MapSelectStationActivity target;

  private View view2131296319;

  private View view2131296492;

  @UiThread
  public MapSelectStationActivity_ViewBinding(MapSelectStationActivity target) {
    // The one-argument form searches the window's decor view, so it must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectStationActivity_ViewBinding(final MapSelectStationActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the layout lacks the id or the view has another type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    // The button is kept so unbind can detach its listener.
    view2131296319 = view;
    // The debouncing listener filters repeated clicks in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectStationActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mLocationView = null;
    target.mToolbar = null;
    target.mConfirmView = null;
    target.mStationNameView = null;

    // Listeners are cleared so the views no longer reach the activity through the handlers.
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
  }
}
