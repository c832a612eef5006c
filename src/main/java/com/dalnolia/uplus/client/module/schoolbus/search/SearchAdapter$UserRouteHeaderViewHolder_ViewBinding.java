/*
 * Binds and releases the title view of SearchAdapter's header holder: the constructor looks up
 * tv_title in the source view and stores it in the holder's mTitle, and unbind clears that field
 * again.
 */
package com.dalnolia.uplus.client.module.schoolbus.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class SearchAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.UserRouteHeaderViewHolder target;

  @UiThread
  public SearchAdapter$UserRouteHeaderViewHolder_ViewBinding(
      SearchAdapter.UserRouteHeaderViewHolder target, View source) {
    this.target = target;

    // Fails when no view with this id is found, and names the field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.UserRouteHeaderViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
