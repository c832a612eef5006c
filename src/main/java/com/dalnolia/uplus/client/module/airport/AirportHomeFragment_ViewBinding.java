/*
 * Connects AirportHomeFragment's map view, search view and locate button to the inflated layout.
 * The constructor looks up each view by id, stores the views on the fragment, and wires a
 * debounced click on the locate button to the fragment's onClick. unbind reverses this by nulling
 * the fragment fields and removing the listener.
 */
package com.dalnolia.uplus.client.module.airport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.airport.view.SearchView;

public class AirportHomeFragment_ViewBinding implements Unbinder {
    private AirportHomeFragment target;

    private View curLocationView;

    @UiThread
    public AirportHomeFragment_ViewBinding(final AirportHomeFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups fail on a missing or wrong-typed view, and the quoted text names
        // the field in the error.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.iv_airport_cur_location, "method 'onClick'");
        curLocationView = view;
        // The debouncing listener drops rapid repeat taps before they reach the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AirportHomeFragment target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mSearchView = null;

        curLocationView.setOnClickListener(null);
        curLocationView = null;
    }
}
