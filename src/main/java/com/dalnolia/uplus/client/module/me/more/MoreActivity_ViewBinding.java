/*
 * Wires MoreActivity to its layout by assigning five view fields and routing clicks from seven
 * views to its single onClick method. Each clickable view is also kept in a private field, so that
 * unbind can remove its listener as well as nulling the activity's fields. Required lookups fail
 * at once if an id is absent, so the layout must contain every listed id.
 */
package com.dalnolia.uplus.client.module.me.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.widget.MoreItemView;

public class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  /**
   * Kept only so that unbind can detach the click listeners; three of these views have no field on
   * the activity.
   */
  private View updateItemView;
  private View loginOutView;
  private View locationItemView;
  private View networkItemView;
  private View aboutItemView;
  private View protocolItemView;
  private View suggestionItemView;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    // The decor view is searched as the root, so this must run after the activity's content is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A single lookup serves both purposes: the view is cast for the field and also wired for
    // clicks.
    view = Utils.findRequiredView(source, R.id.item_update, "field 'mUpdateView' and method 'onClick'");
    target.mUpdateView = Utils.castView(view, R.id.item_update, "field 'mUpdateView'", MoreItemView.class);
    updateItemView = view;
    // DebouncingOnClickListener ignores extra clicks until it resets on the next frame, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'onClick'");
    target.mLoginOut = Utils.castView(view, R.id.login_out, "field 'mLoginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_location, "field 'mLocationView' and method 'onClick'");
    target.mLocationView = Utils.castView(view, R.id.item_location, "field 'mLocationView'", MoreItemView.class);
    locationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_network, "field 'mNetworkView' and method 'onClick'");
    target.mNetworkView = Utils.castView(view, R.id.item_network, "field 'mNetworkView'", MoreItemView.class);
    networkItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // About, protocol and suggestion exist only as click targets and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.item_about, "method 'onClick'");
    aboutItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_protocol, "method 'onClick'");
    protocolItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_suggestion, "method 'onClick'");
    suggestionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivity target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mUpdateView = null;
    target.mLoginOut = null;
    target.mLocationView = null;
    target.mNetworkView = null;

    // Removing the listeners stops these views from holding a reference to the activity through
    // the anonymous handlers.
    updateItemView.setOnClickListener(null);
    updateItemView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    locationItemView.setOnClickListener(null);
    locationItemView = null;
    networkItemView.setOnClickListener(null);
    networkItemView = null;
    aboutItemView.setOnClickListener(null);
    aboutItemView = null;
    protocolItemView.setOnClickListener(null);
    protocolItemView = null;
    suggestionItemView.setOnClickListener(null);
    suggestionItemView = null;
  }
}
