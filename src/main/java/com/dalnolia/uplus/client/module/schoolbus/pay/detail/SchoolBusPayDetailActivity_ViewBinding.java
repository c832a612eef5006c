/*
 * Connects the pay detail activity's annotated fields to views found under a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. The two-argument constructor looks up each id, checks its type, stores it on the target,
 * and wires the confirm button to the activity's onClick through a debouncing listener. unbind
 * nulls every field and removes the click listener, and it can succeed only once per binding.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class SchoolBusPayDetailActivity_ViewBinding implements Unbinder {
  private SchoolBusPayDetailActivity target;

  /**
   * Kept so that unbind can detach the listener after target.btnConfirm has already been nulled.
   */
  private View btnConfirmView;

  @UiThread
  public SchoolBusPayDetailActivity_ViewBinding(SchoolBusPayDetailActivity target) {
    // Uses the whole window as the root, so it has to run after the activity's content view is
    // set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolBusPayDetailActivity_ViewBinding(final SchoolBusPayDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is looked up once and serves both as the field and as the click source. The
    // description names both, so the error for a missing id points at each.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.orderPayBottomLayout = Utils.findRequiredViewAsType(source, R.id.order_pay_bottom_layout, "field 'orderPayBottomLayout'", LinearLayout.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'tvLineNo'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
    target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'", TextView.class);
    target.tvTicketType = Utils.findRequiredViewAsType(source, R.id.tv_ticket_type, "field 'tvTicketType'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'tvPayDate'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvOrderRefundCount = Utils.findRequiredViewAsType(source, R.id.tv_order_refund_count, "field 'tvOrderRefundCount'", TextView.class);
    target.tvOrderRefundPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_refund_price, "field 'tvOrderRefundPrice'", TextView.class);
    // The two layout blocks are bound as plain View, with no cast, because the activity only
    // changes their visibility.
    target.mLayoutRefund = Utils.findRequiredView(source, R.id.layout_refund, "field 'mLayoutRefund'");
    target.mLayoutPay = Utils.findRequiredView(source, R.id.layout_pay, "field 'mLayoutPay'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBusPayDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.orderPayBottomLayout = null;
    target.tvLineNo = null;
    target.tvStartStation = null;
    target.tvEndStation = null;
    target.tvTicketType = null;
    target.mRecyclerView = null;
    target.tvOrderNo = null;
    target.tvOrderCount = null;
    target.tvOrderDate = null;
    target.tvOrderPrice = null;
    target.tvPayType = null;
    target.tvPayDate = null;
    target.tvPayPrice = null;
    target.tvOrderRefundCount = null;
    target.tvOrderRefundPrice = null;
    target.mLayoutRefund = null;
    target.mLayoutPay = null;
    target.toolbar = null;

    // The listener is removed through the saved view, since the target's button field was nulled
    // above.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
