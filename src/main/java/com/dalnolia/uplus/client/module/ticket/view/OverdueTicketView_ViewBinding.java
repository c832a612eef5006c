/*
 * Looks up the tv_validate_code TextView and stores it in an OverdueTicketView's
 * mValidateCodeView. unbind, from the butterknife Unbinder interface, clears that field again.
 */
package com.dalnolia.uplus.client.module.ticket.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class OverdueTicketView_ViewBinding implements Unbinder {
  private OverdueTicketView target;

  @UiThread
  public OverdueTicketView_ViewBinding(OverdueTicketView target) {
    // The one-argument form searches for the view inside the target itself.
    this(target, target);
  }

  @UiThread
  public OverdueTicketView_ViewBinding(OverdueTicketView target, View source) {
    this.target = target;

    target.mValidateCodeView = Utils.findRequiredViewAsType(source, R.id.tv_validate_code, "field 'mValidateCodeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverdueTicketView target = this.target;
    // unbind can run only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValidateCodeView = null;
  }
}
