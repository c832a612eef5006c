/*
 * Binds each school bus ticket of an order to one list item, showing the passenger name and the
 * ticket's year, day and week text; the payment page lays these items out horizontally.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;

import java.util.List;

public class PayTicketAdapter extends BaseRecyclerViewAdapter<SchoolBusTicket> {

    public PayTicketAdapter(@NonNull List<SchoolBusTicket> data) {
        // The adapter displays the list passed in here, which for the payment page is its own
        // mTickets list.
        super(R.layout.module_schoolbus_list_item_pay_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolBusTicket item) {
        helper.setText(R.id.tv_ticket_student, item.passengerName);
        helper.setText(R.id.tv_ticket_year, item.getTicketYear());
        helper.setText(R.id.tv_ticket_date, item.getTicketDay());
        helper.setText(R.id.tv_ticket_week, item.getTicketWeek());
    }
}
