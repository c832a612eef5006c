/*
 * Binds MatchingActivity's four @BindView fields to views found by id under a root view and clears
 * them on unbind; each lookup throws if the id is missing or the view has another type.
 */
package com.dalnolia.uplus.client.module.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.home.view.OnStationView;
import com.dalnolia.uplus.client.module.match.view.MatchTicketView;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  @UiThread
  public MatchingActivity_ViewBinding(MatchingActivity target) {
    // Uses the activity window's decor view as the root, so the content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchingActivity_ViewBinding(MatchingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", OnStationView.class);
    target.mMatchTicketView = Utils.findRequiredViewAsType(source, R.id.match_ticket_view, "field 'mMatchTicketView'", MatchTicketView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingActivity target = this.target;
    // unbind works once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.mToolbar = null;
    target.mMapView = null;
    target.mTipView = null;
    target.mMatchTicketView = null;
  }
}
