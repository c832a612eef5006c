/*
 * Connects TicketActivity's annotated fields and its onClick handler to the views in the inflated
 * layout. The constructor finds each view by id, casts it to the field's type, and attaches
 * debouncing click listeners to the notice text and the voice button, both sent to target.onClick.
 * unbind undoes this by nulling the fields and removing the listeners. The layout must be set
 * before binding, and unbind may run only once.
 */
package com.dalnolia.uplus.client.module.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.ticket.view.OpenedTicketView;
import com.dalnolia.uplus.client.module.ticket.view.OverdueTicketView;

public class TicketActivity_ViewBinding implements Unbinder {
  private TicketActivity target;

  private View ticketDetailNoticeView;

  private View btnVoiceView;

  @UiThread
  public TicketActivity_ViewBinding(TicketActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketActivity_ViewBinding(final TicketActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type; the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
    target.mTicketStartDate = Utils.findRequiredViewAsType(source, R.id.ticket_start_date, "field 'mTicketStartDate'", TextView.class);
    target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mOnStationView'", TextView.class);
    target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mOffStationView'", TextView.class);
    target.mOpenedTicketView = Utils.findRequiredViewAsType(source, R.id.opened_ticket_view, "field 'mOpenedTicketView'", OpenedTicketView.class);
    target.mOverdueTicketView = Utils.findRequiredViewAsType(source, R.id.overdue_ticket_view, "field 'mOverdueTicketView'", OverdueTicketView.class);
    View view;
    // The notice text is both a field and a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.ticket_detail_notice, "field 'mTicketDetailNotice' and method 'onClick'");
    target.mTicketDetailNotice = Utils.castView(view, R.id.ticket_detail_notice, "field 'mTicketDetailNotice'", TextView.class);
    // Kept so unbind can remove the listener; btnVoiceView is kept for the same reason.
    ticketDetailNoticeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick. Both listeners
    // share the one onClick handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
    target.mTicketPassengerNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_passenger_num, "field 'mTicketPassengerNum'", TextView.class);
    // The voice button has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btn_voice, "method 'onClick'");
    btnVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketActivity target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTicketBusNo = null;
    target.mTicketStartDate = null;
    target.mOnStationView = null;
    target.mOffStationView = null;
    target.mOpenedTicketView = null;
    target.mOverdueTicketView = null;
    target.mTicketDetailNotice = null;
    target.mTicketDriverName = null;
    target.mTicketPassengerNum = null;

    // Removing the listeners stops these views from reaching the activity through target.
    ticketDetailNoticeView.setOnClickListener(null);
    ticketDetailNoticeView = null;
    btnVoiceView.setOnClickListener(null);
    btnVoiceView = null;
  }
}
