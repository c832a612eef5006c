/*
 * Butter Knife binding for TicketActivity: the constructor looks up each annotated view by id in
 * the source view, writes it into the activity's fields, and wires the notice and voice views to
 * the activity's onClick. unbind reverses this by clearing every field and both listeners. It may
 * be called only once, because the target reference doubles as the already-unbound flag.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.smallbus.ticket.view.OpenedTicketView;
import com.dalnolia.uplus.client.module.smallbus.ticket.view.OverdueTicketView;

public class TicketActivity_ViewBinding implements Unbinder {

    private TicketActivity target;

    private View ticketDetailNoticeView;
    private View btnVoiceView;

    @UiThread
    public TicketActivity_ViewBinding(TicketActivity target) {
        // Without an explicit root, the activity's decor view is searched; it contains the content
        // view the activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TicketActivity_ViewBinding(final TicketActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted description names the field in that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
        target.mTicketStartDate = Utils.findRequiredViewAsType(source, R.id.ticket_start_date, "field 'mTicketStartDate'", TextView.class);
        target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mOnStationView'", TextView.class);
        target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mOffStationView'", TextView.class);
        target.mOnStationAliasView = Utils.findRequiredViewAsType(source, R.id.ticket_start_alias, "field 'mOnStationAliasView'", TextView.class);
        target.mOffStationAliasView = Utils.findRequiredViewAsType(source, R.id.ticket_end_alias, "field 'mOffStationAliasView'", TextView.class);
        target.mOpenedTicketView = Utils.findRequiredViewAsType(source, R.id.opened_ticket_view, "field 'mOpenedTicketView'", OpenedTicketView.class);
        target.mOverdueTicketView = Utils.findRequiredViewAsType(source, R.id.overdue_ticket_view, "field 'mOverdueTicketView'", OverdueTicketView.class);
        // The notice view is both a field and a click target, so it is fetched untyped, cast
        // separately and kept in ticketDetailNoticeView for unbind.
        view = Utils.findRequiredView(source, R.id.ticket_detail_notice, "field 'mTicketDetailNotice' and method 'onClick'");
        target.mTicketDetailNotice = Utils.castView(view, R.id.ticket_detail_notice, "field 'mTicketDetailNotice'", TextView.class);
        ticketDetailNoticeView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap runs
        // onClick once; both views share the activity's onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
        target.mTicketPassengerNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_passenger_num, "field 'mTicketPassengerNum'", TextView.class);
        // The voice button has no field in the activity, only a click handler, so it is kept only
        // in btnVoiceView.
        view = Utils.findRequiredView(source, R.id.btn_voice, "method 'onClick'");
        btnVoiceView = view;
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
        TicketActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTicketBusNo = null;
        target.mTicketStartDate = null;
        target.mOnStationView = null;
        target.mOffStationView = null;
        target.mOnStationAliasView = null;
        target.mOffStationAliasView = null;
        target.mOpenedTicketView = null;
        target.mOverdueTicketView = null;
        target.mTicketDetailNotice = null;
        target.mTicketDriverName = null;
        target.mTicketPassengerNum = null;

        // Detaching the listeners drops the anonymous classes' reference to the activity, which
        // they hold through the final target parameter.
        ticketDetailNoticeView.setOnClickListener(null);
        ticketDetailNoticeView = null;
        btnVoiceView.setOnClickListener(null);
        btnVoiceView = null;
    }
}
