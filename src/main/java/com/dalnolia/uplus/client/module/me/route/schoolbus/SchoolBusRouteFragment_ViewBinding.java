/*
 * ButterKnife binder for SchoolBusRouteFragment: it binds only the refresh layout and the list,
 * with no state view, and unbind nulls both fields. unbind may run only once.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class SchoolBusRouteFragment_ViewBinding implements Unbinder {
  private SchoolBusRouteFragment target;

  @UiThread
  public SchoolBusRouteFragment_ViewBinding(SchoolBusRouteFragment target, View source) {
    this.target = target;

    // Both ids must exist in the fragment's layout with these types, or binding throws.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBusRouteFragment target = this.target;
    // Calling unbind twice throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
