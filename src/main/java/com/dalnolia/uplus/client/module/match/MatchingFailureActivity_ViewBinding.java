/*
 * Binds the seven @BindView fields of MatchingFailureActivity to views found by id and clears them
 * on unbind; each lookup throws if the id is missing or the view is not of the expected type.
 */
package com.dalnolia.uplus.client.module.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

public class MatchingFailureActivity_ViewBinding implements Unbinder {
  private MatchingFailureActivity target;

  @UiThread
  public MatchingFailureActivity_ViewBinding(MatchingFailureActivity target) {
    // Uses the activity window's decor view as the root, so the content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchingFailureActivity_ViewBinding(MatchingFailureActivity target, View source) {
    this.target = target;

    // Each field is filled on its own from the same root, so the lookup order has no effect.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
    target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
    target.mBusNumView = Utils.findRequiredViewAsType(source, R.id.tv_bus_num, "field 'mBusNumView'", TextView.class);
    target.mTicketTimePriceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'mTicketTimePriceView'", TextView.class);
    target.mPayView = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mPayView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingFailureActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds none of its views after unbinding.
    target.mToolbar = null;
    target.mStateView = null;
    target.mOnStationView = null;
    target.mOffStationView = null;
    target.mBusNumView = null;
    target.mTicketTimePriceView = null;
    target.mPayView = null;
  }
}
