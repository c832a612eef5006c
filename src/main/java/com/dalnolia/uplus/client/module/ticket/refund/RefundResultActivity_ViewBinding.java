/*
 * Fills the toolbar and back-button fields of RefundResultActivity from its view tree, and clears
 * them again in unbind().
 */
package com.dalnolia.uplus.client.module.ticket.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class RefundResultActivity_ViewBinding implements Unbinder {
  private RefundResultActivity target;

  @UiThread
  public RefundResultActivity_ViewBinding(RefundResultActivity target) {
    // Without an explicit root view, the search runs over the window's decor view, which covers
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundResultActivity_ViewBinding(RefundResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType stops with an exception if the id is missing or the view has another
    // type. A layout change shows up here at bind time rather than later as a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.btn_back_main, "field 'mBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundResultActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBack = null;
  }
}
