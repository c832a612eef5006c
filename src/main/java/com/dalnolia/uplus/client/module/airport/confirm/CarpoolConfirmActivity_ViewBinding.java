/*
 * Connects the activity to its layout by looking up the toolbar, map and confirm view by id and
 * storing them in its fields. It also wires the current-location button to the activity's onClick
 * through a debouncing listener. unbind reverses all of this.
 */
package com.dalnolia.uplus.client.module.airport.confirm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.airport.confirm.view.ConfirmView;

public class CarpoolConfirmActivity_ViewBinding implements Unbinder {
  private CarpoolConfirmActivity target;

  /**
   * Keeps the location button so unbind can detach its click listener.
   */
  private View view7f0900e1;

  @UiThread
  public CarpoolConfirmActivity_ViewBinding(CarpoolConfirmActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolConfirmActivity_ViewBinding(final CarpoolConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm_view, "field 'mConfirmView'", ConfirmView.class);
    view = Utils.findRequiredView(source, R.id.iv_airport_cur_location, "method 'onClick'");
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolConfirmActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mConfirmView = null;

    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
  }
}
