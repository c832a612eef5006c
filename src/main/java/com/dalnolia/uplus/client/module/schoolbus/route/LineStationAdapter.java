/*
 * Renders a line's stations as rows; the adapter only reads isSelected, which
 * SchoolBusLineActivity sets before it asks for a redraw.
 */
package com.dalnolia.uplus.client.module.schoolbus.route;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;

import java.util.List;

/**
 * One row per station of a line: name, arrival time and a mark on the chosen one (isSelected).
 */
public class LineStationAdapter extends BaseRecyclerViewAdapter<RouteStation> {

    public LineStationAdapter(@NonNull List<RouteStation> data) {
        // Uses the list it is given as its data, so the caller's list and the rows stay the same
        // items.
        super(R.layout.module_schoolbus_list_item_line_station, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RouteStation item) {
        // The tick view's selected state follows isSelected, so the layout's selector draws the
        // mark.
        holder.getView(R.id.iv_select).setSelected(item.isSelected);
        holder.setText(R.id.tv_station_name, item.stationName);
        holder.setText(R.id.tv_station_time, item.arrivalTime);
    }
}
