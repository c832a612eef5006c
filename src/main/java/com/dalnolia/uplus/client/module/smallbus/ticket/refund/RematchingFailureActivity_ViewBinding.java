/*
 * Fills the activity's annotated view fields by looking up each id under a root view and casting
 * it to the field's type. unbind sets those fields back to null. The single-argument constructor
 * uses the window's decor view as the root. Calling unbind a second time throws
 * IllegalStateException.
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
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

public class RematchingFailureActivity_ViewBinding implements Unbinder {
  private RematchingFailureActivity target;

  @UiThread
  public RematchingFailureActivity_ViewBinding(RematchingFailureActivity target) {
    // The decor view spans the whole window, so the toolbar and the content ids are all found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RematchingFailureActivity_ViewBinding(RematchingFailureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view's type does not match. The
    // quoted field name is used in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRefundView = Utils.findRequiredViewAsType(source, R.id.btn_refund_ticket, "field 'mRefundView'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", ImageView.class);
    target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'mDesc1'", TextView.class);
    target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'mDesc2'", TextView.class);
    target.mDesc3 = Utils.findRequiredViewAsType(source, R.id.desc3, "field 'mDesc3'", TextView.class);
    target.mDesc4 = Utils.findRequiredViewAsType(source, R.id.desc4, "field 'mDesc4'", TextView.class);
    target.mLayoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'mLayoutContact'", LinearLayout.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linlayout_content, "field 'linearContent'", LinearLayout.class);
    target.relayout_tips = Utils.findRequiredViewAsType(source, R.id.relayout_tips, "field 'relayout_tips'", RelativeLayout.class);
    target.tv_call = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tv_call'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and then cleared before the fields are nulled, so a second
    // unbind finds null and throws.
    RematchingFailureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views once they are unbound.
    target.mToolbar = null;
    target.mStateView = null;
    target.mRefundView = null;
    target.mEmptyView = null;
    target.mDesc1 = null;
    target.mDesc2 = null;
    target.mDesc3 = null;
    target.mDesc4 = null;
    target.mLayoutContact = null;
    target.linearContent = null;
    target.relayout_tips = null;
    target.tv_call = null;
  }
}
