/*
 * Binds the six views that SchoolBusSearchActivity declares with @BindView to the matching ids in
 * its layout, and clears them again on unbind.
 */
package com.dalnolia.uplus.client.module.schoolbus.home.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class SchoolBusSearchActivity_ViewBinding implements Unbinder {
  private SchoolBusSearchActivity target;

  @UiThread
  public SchoolBusSearchActivity_ViewBinding(SchoolBusSearchActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before this, or
    // the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolBusSearchActivity_ViewBinding(SchoolBusSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the layout and the field types must stay in step.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolBusSearchActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mIvBack = null;
    target.mCityNameView = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
  }
}
