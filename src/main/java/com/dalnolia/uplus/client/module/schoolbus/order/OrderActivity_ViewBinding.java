/*
 * Binds OrderActivity's views and click handlers. The constructor looks up each view by id in the
 * given root and stores it in the activity's fields. It routes the four buttons' clicks to the
 * activity's single onClick, which switches on the view id. unbind reverses this by clearing the
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private OrderActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners, including the two buttons
   * that have no activity field.
   */
  private View btnConfirmView;

  private View btnArrowView;

  private View btnAddStudentView;

  private View btnUserProtocolView;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id fails with an exception that names the field from the
    // description string.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'mLineView'", TextView.class);
    target.mStartView = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'mStartView'", TextView.class);
    target.mEndView = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'mEndView'", TextView.class);
    target.mTimeDescView = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'mTimeDescView'", TextView.class);
    target.mMonthView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_month, "field 'mMonthView'", TextView.class);
    target.mLayoutWeekLable = Utils.findRequiredViewAsType(source, R.id.layout_week_label, "field 'mLayoutWeekLable'", LinearLayout.class);
    target.mTicketRecyclerView = Utils.findRequiredViewAsType(source, R.id.ticket_recyclerView, "field 'mTicketRecyclerView'", RecyclerView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    btnConfirmView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession, then
    // forwards to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_arrow, "field 'mBtnArrow' and method 'onClick'");
    target.mBtnArrow = Utils.castView(view, R.id.btn_arrow, "field 'mBtnArrow'", ImageView.class);
    btnArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mStuRecyclerView = Utils.findRequiredViewAsType(source, R.id.student_recyclerView, "field 'mStuRecyclerView'", RecyclerView.class);
    target.mLayoutStudent = Utils.findRequiredView(source, R.id.layout_student, "field 'mLayoutStudent'");
    // Listener only; the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_add_student, "method 'onClick'");
    btnAddStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_protocol, "method 'onClick'");
    btnUserProtocolView = view;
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
    OrderActivity target = this.target;
    // A second unbind throws rather than running on with a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no view references after unbind.
    target.mToolbar = null;
    target.mLineView = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mTimeDescView = null;
    target.mMonthView = null;
    target.mLayoutWeekLable = null;
    target.mTicketRecyclerView = null;
    target.mPriceView = null;
    target.mConfirmView = null;
    target.mBtnArrow = null;
    target.mScrollView = null;
    target.mStuRecyclerView = null;
    target.mLayoutStudent = null;

    // Listeners are removed so the views no longer point back at the activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnArrowView.setOnClickListener(null);
    btnArrowView = null;
    btnAddStudentView.setOnClickListener(null);
    btnAddStudentView = null;
    btnUserProtocolView.setOnClickListener(null);
    btnUserProtocolView = null;
  }
}
