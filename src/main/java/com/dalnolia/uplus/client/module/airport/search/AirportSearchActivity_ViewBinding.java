/*
 * ButterKnife binding for AirportSearchActivity: it looks up each @BindView field's view by id
 * under a root view and assigns it, and unbind clears those fields again.
 */
package com.dalnolia.uplus.client.module.airport.search;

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

public class AirportSearchActivity_ViewBinding implements Unbinder {
  private AirportSearchActivity target;

  @UiThread
  public AirportSearchActivity_ViewBinding(AirportSearchActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set;
    // findRequiredViewAsType throws when an id is missing or the view has another type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportSearchActivity_ViewBinding(AirportSearchActivity target, View source) {
    this.target = target;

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
    AirportSearchActivity target = this.target;
    // A second unbind call fails here, because target was cleared by the first call.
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
