/*
 * Binds the header holder's title TextView by its id and clears the binding on unbind.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class RouteAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.UserRouteHeaderViewHolder target;

  @UiThread
  public RouteAdapter$UserRouteHeaderViewHolder_ViewBinding(RouteAdapter.UserRouteHeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteAdapter.UserRouteHeaderViewHolder target = this.target;
    // A second unbind throws because the target was already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
