/*
 * Looks up the views of CancelOrderActivity by id, stores them in the activity's fields, and
 * routes clicks on the tips area and on the two buttons to the activity's single onClick method.
 * unbind reverses this by clearing the fields and click listeners, and it may be called only once
 * per binding.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.refund;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind call is detected.
   */
  private CancelOrderActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View relayoutTipsView;
  private View btnNotCancelView;
  private View btnRefundTicketView;

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs; each required lookup throws if its id is not found in that root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", ImageView.class);
    target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'mDesc1'", TextView.class);
    target.relayout_content = Utils.findRequiredViewAsType(source, R.id.relayout_content, "field 'relayout_content'", LinearLayout.class);
    // One lookup serves both the field and the listener, and the description names both, so the
    // error for a missing view says what needed it.
    view = Utils.findRequiredView(source, R.id.relayout_tips, "field 'relayout_tips' and method 'onClick'");
    target.relayout_tips = Utils.castView(view, R.id.relayout_tips, "field 'relayout_tips'", RelativeLayout.class);
    relayoutTipsView = view;
    // All three listeners call the same target.onClick, which has to tell the views apart by the
    // view it is passed. The debouncing listener collapses rapid repeat clicks into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_cancel, "field 'btn_not_cancel' and method 'onClick'");
    target.btn_not_cancel = Utils.castView(view, R.id.btn_not_cancel, "field 'btn_not_cancel'", TextView.class);
    btnNotCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refund_ticket, "field 'btn_refund_ticket' and method 'onClick'");
    target.btn_refund_ticket = Utils.castView(view, R.id.btn_refund_ticket, "field 'btn_refund_ticket'", TextView.class);
    btnRefundTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four are stored as plain View with no cast, so any view type with these ids is
    // accepted.
    target.mLayoutDesc1 = Utils.findRequiredView(source, R.id.layout_desc_1, "field 'mLayoutDesc1'");
    target.mLayoutDesc2 = Utils.findRequiredView(source, R.id.layout_desc_2, "field 'mLayoutDesc2'");
    target.mLayoutDesc3 = Utils.findRequiredView(source, R.id.layout_desc_3, "field 'mLayoutDesc3'");
    target.mLayoutDesc4 = Utils.findRequiredView(source, R.id.layout_desc_4, "field 'mLayoutDesc4'");
    target.mDescView1 = Utils.findRequiredViewAsType(source, R.id.tv_desc_1, "field 'mDescView1'", TextView.class);
    target.mDescView2 = Utils.findRequiredViewAsType(source, R.id.tv_desc_2, "field 'mDescView2'", TextView.class);
    target.mDescView3 = Utils.findRequiredViewAsType(source, R.id.tv_desc_3, "field 'mDescView3'", TextView.class);
    target.mDescView4 = Utils.findRequiredViewAsType(source, R.id.tv_desc_4, "field 'mDescView4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mEmptyView = null;
    target.mDesc1 = null;
    target.relayout_content = null;
    target.relayout_tips = null;
    target.btn_not_cancel = null;
    target.btn_refund_ticket = null;
    target.mLayoutDesc1 = null;
    target.mLayoutDesc2 = null;
    target.mLayoutDesc3 = null;
    target.mLayoutDesc4 = null;
    target.mDescView1 = null;
    target.mDescView2 = null;
    target.mDescView3 = null;
    target.mDescView4 = null;

    // Removing the listeners stops the views from holding the activity through them once unbound.
    relayoutTipsView.setOnClickListener(null);
    relayoutTipsView = null;
    btnNotCancelView.setOnClickListener(null);
    btnNotCancelView = null;
    btnRefundTicketView.setOnClickListener(null);
    btnRefundTicketView = null;
  }
}
