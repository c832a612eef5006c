/*
 * ButterKnife binder for BaseRouteFragment: the constructor fills the list, refresh layout and
 * state view fields from the fragment's inflated view, and unbind sets them back to null. unbind
 * must run once per binding, after which the fragment's fields are no longer usable.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

/**
 * Also serves SmallBusRouteFragment and AirportRouteFragment: ButterKnife walks up to the nearest
 * superclass that has a binding.
 */
public class BaseRouteFragment_ViewBinding implements Unbinder {
  private BaseRouteFragment target;

  @UiThread
  public BaseRouteFragment_ViewBinding(BaseRouteFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so every layout these fragments use needs all three ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRouteFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the binding itself no longer holds the fragment.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
