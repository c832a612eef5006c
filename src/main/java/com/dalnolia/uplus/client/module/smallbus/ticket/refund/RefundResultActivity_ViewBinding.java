/*
 * Looks up RefundResultActivity's toolbar and back-to-main button in the given root, by default
 * the window's decor view, and stores them in the activity's fields. unbind clears both fields and
 * throws if it is called a second time.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.refund;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class RefundResultActivity_ViewBinding implements Unbinder {
  private RefundResultActivity target;

  @UiThread
  public RefundResultActivity_ViewBinding(RefundResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundResultActivity_ViewBinding(RefundResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.btn_back_main, "field 'mBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBack = null;
  }
}
