/*
 * Binds each school bus ticket of an order to one card in a sideways list. Each card shows the
 * passenger name, the year, the day and the weekday from the ticket's getters, plus a status label
 * and card background chosen from the ticket's numeric status. The pay detail activity in this
 * package creates the adapter with its ticket list and later replaces the data through resetData
 * once the order loads.
 */
package com.dalnolia.uplus.client.module.schoolbus.pay.detail;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;

import java.util.List;

public class PayDetailTicketAdapter extends BaseRecyclerViewAdapter<SchoolBusTicket> {

    /**
     * Every row uses the same ticket card layout, and the data list must not be null, per the
     * annotation.
     */
    public PayDetailTicketAdapter(@NonNull List<SchoolBusTicket> data) {
        super(R.layout.module_schoolbus_list_item_pay_detail_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SchoolBusTicket item) {
        holder.setText(R.id.tv_ticket_student, item.passengerName);
        holder.setText(R.id.tv_ticket_year, item.getTicketYear());
        holder.setText(R.id.tv_ticket_date, item.getTicketDay());
        holder.setText(R.id.tv_ticket_week, item.getTicketWeek());
        LinearLayout layout=holder.getView(R.id.layout_main);
        // The status checks are separate ifs, not else-if, but a status holds a single value, so
        // at most one branch runs. A status outside 0 to 6 matches no branch and leaves the label
        // and background as the reused card last had them.
        if(item.status==0){
            holder.setText(R.id.tv_ticket_status,"未支付");
            layout.setBackgroundResource(R.drawable.rectangle_red_stroke_corner3);
        }
        if(item.status==1){
            holder.setText(R.id.tv_ticket_status,"待出行");
            layout.setBackgroundResource(R.drawable.rectangle_red_stroke_corner3);
        }
        if(item.status==2){
            holder.setText(R.id.tv_ticket_status,"行程中");
            layout.setBackgroundResource(R.drawable.rectangle_red_stroke_corner3);
        }
        if(item.status==3){
            holder.setText(R.id.tv_ticket_status,"已取消");
            // Statuses 3 to 6 take the refund background. Statuses 0 to 2 set the card's own
            // background back, as a recycled card may hold the refund one.
            layout.setBackgroundResource(R.drawable.bg_ticket_refund);
        }
        if(item.status==4){
            holder.setText(R.id.tv_ticket_status,"已退款");
            layout.setBackgroundResource(R.drawable.bg_ticket_refund);
        }
        // Status 5 shows the same refunded label as status 4.
        if(item.status==5){
            holder.setText(R.id.tv_ticket_status,"已退款");
            layout.setBackgroundResource(R.drawable.bg_ticket_refund);
        }
        if(item.status==6){
            holder.setText(R.id.tv_ticket_status,"已完成");
            layout.setBackgroundResource(R.drawable.bg_ticket_refund);
        }
    }

}
