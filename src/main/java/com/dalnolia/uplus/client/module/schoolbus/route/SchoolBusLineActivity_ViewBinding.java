/*
 * ButterKnife binder for SchoolBusLineActivity: the constructor fills every view field from the
 * activity's decor view and wires the confirm button to onClick. unbind nulls those fields and
 * detaches the click listener, and it may run only once.
 */
package com.dalnolia.uplus.client.module.schoolbus.route;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

/**
 * Binds SchoolBusLineActivity's views and routes the buy button's click to onClick.
 */
public class SchoolBusLineActivity_ViewBinding implements Unbinder {
    private SchoolBusLineActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View btnConfirmView;

    @UiThread
    public SchoolBusLineActivity_ViewBinding(SchoolBusLineActivity target) {
        // Binds against the whole window, so any view in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolBusLineActivity_ViewBinding(final SchoolBusLineActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all of these.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mLineView = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'mLineView'", TextView.class);
        target.mStartView = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'mStartView'", TextView.class);
        target.mEndView = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'mEndView'", TextView.class);
        target.mTimeDescView = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'mTimeDescView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'mPriceView'", TextView.class);
        target.mOnRecyclerView = Utils.findRequiredViewAsType(source, R.id.on_station_recyclerView, "field 'mOnRecyclerView'", RecyclerView.class);
        target.mOffRecyclerView = Utils.findRequiredViewAsType(source, R.id.off_station_recyclerView, "field 'mOffRecyclerView'", RecyclerView.class);
        // The confirm button is required too, even though no field holds it.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        btnConfirmView = view;
        // Debounced, so quick repeat taps do not call onClick again and start OrderActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolBusLineActivity target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mStateView = null;
        target.mLineView = null;
        target.mStartView = null;
        target.mEndView = null;
        target.mTimeDescView = null;
        target.mPriceView = null;
        target.mOnRecyclerView = null;
        target.mOffRecyclerView = null;

        // The listener holds the activity, so it is removed before the view reference is dropped.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
