/*
 * Looks up the toolbar by id and stores it in the activity's mToolbar field, then clears that
 * field again on unbind.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

/**
 * Binds only the toolbar; the notice text is static in the layout.
 */
public class TicketNoticeActivity_ViewBinding implements Unbinder {
  private TicketNoticeActivity target;

  @UiThread
  public TicketNoticeActivity_ViewBinding(TicketNoticeActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketNoticeActivity_ViewBinding(TicketNoticeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketNoticeActivity target = this.target;
    // The first unbind sets the target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
