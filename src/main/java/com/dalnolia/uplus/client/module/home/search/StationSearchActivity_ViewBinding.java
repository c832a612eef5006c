/*
 * Binds StationSearchActivity's view fields by resource ID and clears them again. The one-argument
 * constructor searches the window's decor view, and each lookup throws if its view is missing or
 * has the wrong type. unbind nulls every field and can run only once.
 */
package com.dalnolia.uplus.client.module.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class StationSearchActivity_ViewBinding implements Unbinder {
  private StationSearchActivity target;

  @UiThread
  public StationSearchActivity_ViewBinding(StationSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationSearchActivity_ViewBinding(StationSearchActivity target, View source) {
    this.target = target;

    target.mMainLayout =
        Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'",
            RelativeLayout.class);
    target.mIvBack =
        Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView =
        Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'",
            ImageView.class);
    target.mSearchView =
        Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'",
            EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list,
        "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSearchActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
  }
}
