/*
 * Binds the route adapter's sticky-header holder: the constructor finds tv_title in the header
 * view and stores it in mTitle, and unbind clears it again.
 */
package com.dalnolia.uplus.client.module.me.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class RouteAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.UserRouteHeaderViewHolder target;

  @UiThread
  public RouteAdapter$UserRouteHeaderViewHolder_ViewBinding(RouteAdapter.UserRouteHeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteAdapter.UserRouteHeaderViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
