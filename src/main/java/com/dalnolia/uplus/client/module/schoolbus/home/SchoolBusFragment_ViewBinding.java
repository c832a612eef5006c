/*
 * Binds a SchoolBusFragment's fields and click handling to views found under an inflated root, and
 * later undoes it. The constructor looks up each required view by id, checks its type and stores
 * it in a fragment field. Four of the views also get a click listener, and every listener forwards
 * to the fragment's single onClick. Those four views are also kept in this binding so that unbind
 * can detach their listeners. unbind may run only once per binding: it nulls the target, so a
 * second call throws IllegalStateException.
 */
package com.dalnolia.uplus.client.module.schoolbus.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.dalnolia.uplus.client.R;
import com.viewpagerindicator.CirclePageIndicator;

public class SchoolBusFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private SchoolBusFragment target;

  /**
   * This field and the next three hold the four clickable views, kept only so unbind can remove
   * their listeners.
   */
  private View view7f0902b9;

  private View view7f0902b8;

  private View view7f090056;

  private View view7f090057;

  @UiThread
  public SchoolBusFragment_ViewBinding(final SchoolBusFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails with an exception, and the quoted description
    // names the field in that message.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // The view is first found as a plain View because it serves both as a field and as a click
    // target, and castView then checks its type.
    view = Utils.findRequiredView(source, R.id.tv_schoolbus_start_location, "field 'mStartLocationView' and method 'onClick'");
    target.mStartLocationView = Utils.castView(view, R.id.tv_schoolbus_start_location, "field 'mStartLocationView'", TextView.class);
    view7f0902b9 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call this same method, so the fragment has to tell them apart
        // by the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schoolbus_end_location, "field 'mEndLocationView' and method 'onClick'");
    target.mEndLocationView = Utils.castView(view, R.id.tv_schoolbus_end_location, "field 'mEndLocationView'", TextView.class);
    view7f0902b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mViewPager'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    // The search button and the switch button below are bound only for their clicks; no fragment
    // field holds them.
    view = Utils.findRequiredView(source, R.id.btn_schoolbus_search, "method 'onClick'");
    view7f090056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_switch, "method 'onClick'");
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // call hits the null check instead of clearing everything again.
    SchoolBusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mStartLocationView = null;
    target.mEndLocationView = null;
    target.mRecyclerView = null;
    target.mLayoutHistory = null;
    target.mViewPager = null;
    target.mIndicator = null;

    // Listeners are removed before the references are dropped so that views which outlive this
    // binding stop holding listeners that capture the fragment.
    view7f0902b9.setOnClickListener(null);
    view7f0902b9 = null;
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
    view7f090056.setOnClickListener(null);
    view7f090056 = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
  }
}
