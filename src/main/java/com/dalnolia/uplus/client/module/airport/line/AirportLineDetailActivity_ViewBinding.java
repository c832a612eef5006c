/*
 * Binds the views of the AirportLineDetailActivity layout into its fields and sends clicks on four
 * views to the activity's onClick, and undoes both in unbind. The constructor looks up each view
 * by resource id under a source view and fails if a required view is missing or has the wrong
 * type. The four clickable views are also kept in fields here, so unbind can detach their
 * listeners. unbind can run only once, because it clears target and a second call throws.
 */
package com.dalnolia.uplus.client.module.airport.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.uplus.client.R;

public class AirportLineDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private AirportLineDetailActivity target;

  /**
   * Keeps the buy button so unbind can remove its click listener. The three fields below do the
   * same for the expand button, the map scale button and the location view.
   */
  private View view7f090030;

  private View view7f090046;

  private View view7f0901be;

  private View view7f090151;

  @UiThread
  public AirportLineDetailActivity_ViewBinding(AirportLineDetailActivity target) {
    // Binds against the window's decor view, so ids are looked up across the whole activity
    // window. The activity's content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportLineDetailActivity_ViewBinding(final AirportLineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    // findRequiredView throws if the id is absent. The quoted description names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_airport_line_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_airport_line_buy, "field 'mBtnBuy'", TextView.class);
    view7f090030 = view;
    // DebouncingOnClickListener ignores quick repeated clicks before calling doClick, so a double
    // tap on buy reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClick, so the activity must branch on the id of v.
        target.onClick(v);
      }
    });
    target.mAirportLineOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_on_station, "field 'mAirportLineOnStationView'", TextView.class);
    target.mAirportLineOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_off_station, "field 'mAirportLineOffStationView'", TextView.class);
    target.mAirportLineMileageView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_mileage, "field 'mAirportLineMileageView'", TextView.class);
    target.mAirportLineCostView = Utils.findRequiredViewAsType(source, R.id.tv_airport_line_cost, "field 'mAirportLineCostView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivExpandView = Utils.findRequiredViewAsType(source, R.id.iv_expand_view, "field 'ivExpandView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_expand_view, "field 'btnExpandView' and method 'onClick'");
    target.btnExpandView = Utils.castView(view, R.id.btn_expand_view, "field 'btnExpandView'", LinearLayout.class);
    view7f090046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // scaleMapButton and location are bound only for clicks. The activity has no field for them,
    // so only these binding fields keep the views.
    view = Utils.findRequiredView(source, R.id.scaleMapButton, "method 'onClick'");
    view7f0901be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
    view7f090151 = view;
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
    AirportLineDetailActivity target = this.target;
    // Because target is cleared before the fields are reset, any later unbind call trips this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mBtnBuy = null;
    target.mAirportLineOnStationView = null;
    target.mAirportLineOffStationView = null;
    target.mAirportLineMileageView = null;
    target.mAirportLineCostView = null;
    target.mRecyclerView = null;
    target.ivExpandView = null;
    target.btnExpandView = null;
    target.toolbar = null;

    // Detaching the listeners means the views no longer call back into the released activity.
    view7f090030.setOnClickListener(null);
    view7f090030 = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f090151.setOnClickListener(null);
    view7f090151 = null;
  }
}
