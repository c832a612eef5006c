/*
 * Butter Knife binding for the sticky-header view holder: the constructor finds tv_title in the
 * header layout and stores it in the holder's mTitle, and unbind clears that reference again.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class SchoolBusRouteAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
  private SchoolBusRouteAdapter.UserRouteHeaderViewHolder target;

  @UiThread
  public SchoolBusRouteAdapter$UserRouteHeaderViewHolder_ViewBinding(SchoolBusRouteAdapter.UserRouteHeaderViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBusRouteAdapter.UserRouteHeaderViewHolder target = this.target;
    // A second unbind call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
