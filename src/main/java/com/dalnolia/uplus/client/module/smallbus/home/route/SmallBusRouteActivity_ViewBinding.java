/*
 * Binds the route screen's views to the fields of SmallBusRouteActivity and sends clicks on the
 * home and current-location icons to its onClick. The constructor looks up each view by id in the
 * given source view and fails with an exception when a required view is missing or has the wrong
 * type. unbind later nulls those fields and detaches the two click listeners. Construct it once
 * per activity view and call unbind exactly once.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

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
import com.dalnolia.uplus.client.module.smallbus.home.view.MatchingView;
import com.dalnolia.uplus.client.module.smallbus.home.view.SmallBusBottomView;
import com.dalnolia.uplus.client.module.smallbus.home.view.TicketView;
import com.dalnolia.uplus.client.module.smallbus.home.view.TipsView;

public class SmallBusRouteActivity_ViewBinding implements Unbinder {
  private SmallBusRouteActivity target;

  private View homeClickView;

  private View curLocationClickView;

  @UiThread
  public SmallBusRouteActivity_ViewBinding(SmallBusRouteActivity target) {
    // Uses the window's decor view as the search root, so this form only works after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallBusRouteActivity_ViewBinding(final SmallBusRouteActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_smallbus_title, "field 'mTitleView'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TipsView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'mHome' and method 'onClick'");
    target.mHome = Utils.castView(view, R.id.iv_home, "field 'mHome'", ImageView.class);
    // The same view as mHome, kept in its own field so unbind can clear the listener through it.
    homeClickView = view;
    // The debouncing listener ignores a click that arrives right after another handled click, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMatchingView = Utils.findRequiredViewAsType(source, R.id.matching_view, "field 'mMatchingView'", MatchingView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.layout_ticket, "field 'mTicketView'", TicketView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCancelView = Utils.findRequiredViewAsType(source, R.id.iv_cancel_call, "field 'mCancelView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
    target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", ImageView.class);
    // Kept in a field for the same reason as homeClickView: unbind removes the listener through
    // it.
    curLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smallbusbottom = Utils.findRequiredViewAsType(source, R.id.smallbusbottom, "field 'smallbusbottom'", SmallBusBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallBusRouteActivity target = this.target;
    // The target is cleared before anything else, so a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleView = null;
    target.tipsView = null;
    target.mHome = null;
    target.mMatchingView = null;
    target.mTicketView = null;
    target.mMapView = null;
    target.mCancelView = null;
    target.mCurLocationView = null;
    target.smallbusbottom = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    curLocationClickView.setOnClickListener(null);
    curLocationClickView = null;
  }
}
