/*
 * Connects HomeActivity's annotated fields to views found under a layout root and wires the two
 * clickable views to its onClick. The one-argument constructor uses the window's decor view as
 * that root, and each lookup fails at bind time if a required view is missing or has the wrong
 * type. unbind reverses the work: it nulls every field and removes both click listeners, and it
 * can succeed only once.
 */
package com.dalnolia.uplus.client.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.widget.NonSwipableViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View homeIconView;

  private View titleLocationView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'mHomeView' and method 'onClick'");
    target.mHomeView = Utils.castView(view, R.id.iv_home, "field 'mHomeView'", ImageView.class);
    homeIconView = view;
    // The debounced listener forwards to target.onClick, which switches on the view id to choose
    // the drawer or the city picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_location, "field 'mTitleLocationView' and method 'onClick'");
    target.mTitleLocationView = Utils.castView(view, R.id.tv_title_location, "field 'mTitleLocationView'", TextView.class);
    titleLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining views are bound without listeners.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarView'", ImageView.class);
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLoginView'", TextView.class);
    target.mMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mMenuRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NonSwipableViewPager.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target is cleared right after this check, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeView = null;
    target.mTitleLocationView = null;
    target.toolbar = null;
    target.mTabLayout = null;
    target.mStateView = null;
    target.mAvatarView = null;
    target.mLoginView = null;
    target.mMenuRecyclerView = null;
    target.mViewPager = null;
    target.mDrawerLayout = null;

    homeIconView.setOnClickListener(null);
    homeIconView = null;
    titleLocationView.setOnClickListener(null);
    titleLocationView = null;
  }
}
