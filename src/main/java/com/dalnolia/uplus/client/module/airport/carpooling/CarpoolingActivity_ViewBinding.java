/*
 * Connects a CarpoolingActivity to its layout. The constructor looks up the toolbar, the map and
 * the two carpool views by ID, assigns them to the activity's fields, and attaches a click
 * listener to the current-location button that forwards clicks to the activity's onClick. unbind
 * undoes all of this exactly once by clearing those fields and the listener.
 */
package com.dalnolia.uplus.client.module.airport.carpooling;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.airport.carpooling.view.CarpoolSuccessView;
import com.dalnolia.uplus.client.module.airport.carpooling.view.CarpoolingView;

public class CarpoolingActivity_ViewBinding implements Unbinder {
  private CarpoolingActivity target;

  private View curLocationView;

  @UiThread
  public CarpoolingActivity_ViewBinding(CarpoolingActivity target) {
    // This form binds against the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolingActivity_ViewBinding(final CarpoolingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCarpoolingView = Utils.findRequiredViewAsType(source, R.id.carpooling_view, "field 'mCarpoolingView'", CarpoolingView.class);
    target.mCarpoolSuccessView = Utils.findRequiredViewAsType(source, R.id.carpool_success_view, "field 'mCarpoolSuccessView'", CarpoolSuccessView.class);
    // The findRequired lookups throw if the ID is missing from source, and the quoted text names
    // the field or method in that error.
    view = Utils.findRequiredView(source, R.id.iv_airport_cur_location, "method 'onClick'");
    curLocationView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so rapid
    // taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolingActivity target = this.target;
    // Because target is nulled on the first unbind, calling unbind a second time throws instead of
    // clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mCarpoolingView = null;
    target.mCarpoolSuccessView = null;

    curLocationView.setOnClickListener(null);
    curLocationView = null;
  }
}
