/*
 * Draws each TicketTime as a calendar cell: today's date shows "今天", other dates show
 * item.getDay(). Days without plans or with no tickets left are disabled and greyed out; the rest
 * show the selected or plain style and a ticket status.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.smartbusbean.LinePlan;
import com.dalnolia.uplus.client.bean.smartbusbean.TicketTime;
import com.dalnolia.uplus.client.utils.ColorUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TicketCalendarAdapter extends BaseRecyclerViewAdapter<TicketTime> {

    public TicketCalendarAdapter(@NonNull List<TicketTime> data) {
        super(R.layout.list_item_buy_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TicketTime item) {
        setUnSelectedView(baseViewHolder, item);
    }

    /**
     * Applies both the selected and the plain styles, chosen by item.isSelected.
     */
    private void setUnSelectedView(BaseViewHolder baseViewHolder, TicketTime item) {
        TextView tvDate = baseViewHolder.getView(R.id.date);
        TextView tvStatus = baseViewHolder.getView(R.id.status);
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(new Date(item.date));

        final Calendar canlendar = Calendar.getInstance();
        int year = canlendar.get(Calendar.YEAR);
        int day = canlendar.get(Calendar.DAY_OF_YEAR);

        // A cell counts as today when its year and day of year equal the current ones, so the time
        // of day does not matter.
        if (tempCalendar.get(Calendar.YEAR) == year && tempCalendar.get(Calendar.DAY_OF_YEAR) == day) {
            tvDate.setText("今天");
        } else {
            tvDate.setText(item.getDay());
        }

        // Null linePlans is how switchTicketTimes marks a day with no matching plan.
        if (item.linePlans == null) {
            baseViewHolder.itemView.setEnabled(false);
            tvDate.setTextColor(ColorUtils.getFontGray());
            tvStatus.setText("");
        } else {
            baseViewHolder.itemView.setEnabled(true);
            tvDate.setTextColor(ColorUtils.getFontBlack());
            // The count is read from mData at the holder's adapter position, not from item.
            int leftCount = ticketLeftCount(baseViewHolder.getAdapterPosition());
            // A day that has plans but a count of zero or less is disabled and shown as sold out.
            if (leftCount <= 0) {
                baseViewHolder.itemView.setEnabled(false);
                tvDate.setTextColor(ColorUtils.getFontGray());
                tvStatus.setText("售完");
                tvStatus.setTextColor(ColorUtils.getFontGray());
            } else {
                // The selected style only appears on days that still have tickets.
                if (item.isSelected) {
                    tvDate.setBackgroundResource(R.drawable.bg_circle_red);
                    tvDate.setTextColor(ColorUtils.getFontWhite());
                    tvStatus.setTextColor(ColorUtils.getFontWhite());
                } else {
                    tvDate.setBackgroundResource(R.color.white);
                    tvDate.setTextColor(ColorUtils.getFontBlack());
                    tvStatus.setTextColor(ColorUtils.getFontBlack());
                }

                if (leftCount >= 6) { // 余票不少于6张时不显示数目
                    tvStatus.setText("有票");
                }

                if (leftCount < 6) { // 少于6张时显示数目
                    tvStatus.setText("余" + leftCount + "张");
                }
            }
        }
    }

    /**
     * 获取票数（取第一个有效车次的余票）
     */
    private int ticketLeftCount(int adapterPosition) {
        // Stops after the first plan that is non-null and has a linePlanTime, so with plans [null,
        // A with inventory 3, B with inventory 5] the result is 3; null or empty lists give 0.
        int leftCount = 0;
        List<LinePlan> linePlans = mData.get(adapterPosition).linePlans;
        if (linePlans != null && linePlans.size() != 0) {
            for (LinePlan linePlan : linePlans) {
                if (linePlan == null || linePlan.linePlanTime == null)
                    continue;
                leftCount += linePlan.inventory;
                break;
            }
        }

        return leftCount;
    }

}
