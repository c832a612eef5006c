/*
 * Fills a MatchingFailureActivity's toolbar, reason text and back button fields with views found
 * by id, and clears them on unbind. Every lookup requires the view to exist with the right type,
 * and unbind may run only once.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class MatchingFailureActivity_ViewBinding implements Unbinder {
  private MatchingFailureActivity target;

  @UiThread
  public MatchingFailureActivity_ViewBinding(MatchingFailureActivity target) {
    // Looks the views up under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchingFailureActivity_ViewBinding(MatchingFailureActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mReasonView = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mReasonView'", TextView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingFailureActivity target = this.target;
    // target was nulled by the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mReasonView = null;
    target.mBackView = null;
  }
}
