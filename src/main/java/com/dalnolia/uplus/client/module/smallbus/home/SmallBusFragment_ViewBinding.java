/*
 * Binds the fragment's bottom search panel, map, current-location icon and location view to its
 * fields, and routes taps on the icon to the fragment's onClick. The constructor looks up each
 * view in the source layout and fails if a required one is missing. Unbind clears every field and
 * the click listener, and may be called only once.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.smallbus.home.view.LocationView;
import com.dalnolia.uplus.client.module.smallbus.home.view.SearchView;

public class SmallBusFragment_ViewBinding implements Unbinder {
    private SmallBusFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same icon view it was set on.
     */
    private View view7f0900ec;

    @UiThread
    public SmallBusFragment_ViewBinding(final SmallBusFragment target, View source) {
        this.target = target;

        View view;
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.layout_main_bottom, "field \'mBottomView\'", SearchView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field \'mMapView\'", TextureMapView.class);
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "field \'mCurLocationView\' and method \'onClick\'");
        target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field \'mCurLocationView\'", ImageView.class);
        view7f0900ec = view;
        // The debouncing listener ignores rapid repeat taps before forwarding one to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field \'mLocationView\'", LocationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SmallBusFragment target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomView = null;
        target.mMapView = null;
        target.mCurLocationView = null;
        target.mLocationView = null;

        view7f0900ec.setOnClickListener(null);
        view7f0900ec = null;
    }
}
