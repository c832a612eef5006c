/*
 * Looks up the four views of UserSelectCouponActivity by id from a root view and assigns them to
 * its fields, then clears those fields on unbind. findRequiredViewAsType fails at once if an id is
 * missing or has an unexpected type, so layout and fields must stay in step.
 */
package com.dalnolia.uplus.client.module.me.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

public class UserSelectCouponActivity_ViewBinding implements Unbinder {
  private UserSelectCouponActivity target;

  @UiThread
  public UserSelectCouponActivity_ViewBinding(UserSelectCouponActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSelectCouponActivity_ViewBinding(UserSelectCouponActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.userCouponsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelectCouponActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
