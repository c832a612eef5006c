/*
 * Connects the airport route screen's fields and click handlers to views in its layout, and undoes
 * that on unbind. Views are looked up by id under a root view, cast to their declared types and
 * written straight into the activity's fields. The home and current-location views also route
 * clicks to the activity's onClick through debouncing listeners, and are kept here so unbind can
 * detach those listeners. unbind may run only once per binding.
 */
package com.dalnolia.uplus.client.module.airport.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.airport.route.view.AirportRouteView;
import com.dalnolia.uplus.client.module.airport.route.view.AirportWaitView;

public class AirportRouteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private AirportRouteActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View homeClickView;

  private View curLocationClickView;

  @UiThread
  public AirportRouteActivity_ViewBinding(AirportRouteActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportRouteActivity_ViewBinding(final AirportRouteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another type, so a layout
    // change fails at bind time, not later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'mHome' and method 'onClick'");
    target.mHome = Utils.castView(view, R.id.iv_home, "field 'mHome'", ImageView.class);
    homeClickView = view;
    // The debouncing listener drops a rapid repeat tap, so onClick is not run twice for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.route_view, "field 'mTicketView'", AirportRouteView.class);
    target.mAirportWaitView = Utils.findRequiredViewAsType(source, R.id.wait_view, "field 'mAirportWaitView'", AirportWaitView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCancelView = Utils.findRequiredViewAsType(source, R.id.iv_cancel_call, "field 'mCancelView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
    target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", ImageView.class);
    curLocationClickView = view;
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
    AirportRouteActivity target = this.target;
    // A second unbind fails fast here instead of trying to clear listeners on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleView = null;
    target.mHome = null;
    target.mTicketView = null;
    target.mAirportWaitView = null;
    target.mMapView = null;
    target.mCancelView = null;
    target.mCurLocationView = null;

    // Detaching the listeners stops later taps from reaching an activity whose view fields are now
    // null.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    curLocationClickView.setOnClickListener(null);
    curLocationClickView = null;
  }
}
