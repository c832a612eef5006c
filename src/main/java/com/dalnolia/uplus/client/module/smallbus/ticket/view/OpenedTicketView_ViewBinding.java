/*
 * Binds OpenedTicketView's code TextView from a source view and clears it on unbind; the
 * one-argument constructor uses the view itself as the source. findRequiredViewAsType looks the
 * view up by id and fails, naming the field, if it is missing or has the wrong type.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class OpenedTicketView_ViewBinding implements Unbinder {
  private OpenedTicketView target;

  @UiThread
  public OpenedTicketView_ViewBinding(OpenedTicketView target) {
    this(target, target);
  }

  @UiThread
  public OpenedTicketView_ViewBinding(OpenedTicketView target, View source) {
    this.target = target;

    target.mValidateCodeView = Utils.findRequiredViewAsType(source, R.id.tv_validate_code, "field 'mValidateCodeView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OpenedTicketView target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValidateCodeView = null;
  }
}
