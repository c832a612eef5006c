/*
 * Wires the activity's annotated fields to views in its layout and routes pay button clicks to
 * onClick. The single-argument constructor uses the window's decor view as the lookup root. Each
 * lookup is required, so a view that is missing or of the wrong type fails at bind time, and the
 * message names the field. unbind clears every bound field and the click listener, and it can run
 * only once.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay;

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

public class SchoolBusPayActivity_ViewBinding implements Unbinder {
    private SchoolBusPayActivity target;

    /**
     * Kept separately so that unbind can still detach the click listener after the activity's own
     * field has been cleared.
     */
    private View btnPayView;

    @UiThread
    public SchoolBusPayActivity_ViewBinding(SchoolBusPayActivity schoolBusPayActivity) {
        this(schoolBusPayActivity, schoolBusPayActivity.getWindow().getDecorView());
    }

    @UiThread
    public SchoolBusPayActivity_ViewBinding(final SchoolBusPayActivity schoolBusPayActivity, View source) {
        this.target = schoolBusPayActivity;

        schoolBusPayActivity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        schoolBusPayActivity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        schoolBusPayActivity.ticketLabel = Utils.findRequiredViewAsType(source, R.id.ticket_label, "field 'ticketLabel'", TextView.class);
        schoolBusPayActivity.yuanView = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuanView'", TextView.class);
        schoolBusPayActivity.mTimeDescView = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'mTimeDescView'", TextView.class);
        schoolBusPayActivity.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);
        schoolBusPayActivity.totalPriceLabel = Utils.findRequiredViewAsType(source, R.id.totalPriceLabel, "field 'totalPriceLabel'", TextView.class);
        View view;
        // Looked up as a plain View first, because the same view supplies both the field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
        schoolBusPayActivity.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
        btnPayView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double
        // tap does not send two pay requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                schoolBusPayActivity.onClick(clicked);
            }
        });
        schoolBusPayActivity.tvLineNo = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'tvLineNo'", TextView.class);
        schoolBusPayActivity.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
        schoolBusPayActivity.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'", TextView.class);
        schoolBusPayActivity.tvTicketPrice = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'tvTicketPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolBusPayActivity target = this.target;
        // Because target is cleared right after this check, a second unbind throws here instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.ticketLabel = null;
        target.yuanView = null;
        target.mTimeDescView = null;
        target.totalPriceView = null;
        target.totalPriceLabel = null;
        target.btnPay = null;
        target.tvLineNo = null;
        target.tvStartStation = null;
        target.tvEndStation = null;
        target.tvTicketPrice = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}
