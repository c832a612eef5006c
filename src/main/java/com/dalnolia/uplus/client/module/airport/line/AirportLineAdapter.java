/*
 * Binds each station of an airport line into a vertical timeline row with its name, arrival time,
 * an icon and connector lines above and below. The first row is always styled as the boarding
 * point. Other rows switch between highlighted and gray styling by their isSelected flag, and the
 * last row hides its lower connector so the line ends there.
 */
package com.dalnolia.uplus.client.module.airport.line;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;

import java.util.List;

public class AirportLineAdapter extends BaseRecyclerViewAdapter<AirportLine.Station> {

    public AirportLineAdapter(@NonNull List<AirportLine.Station> data) {
        super(R.layout.list_item_airport_line_detail_station, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AirportLine.Station station) {
        TextView tvName = helper.getView(R.id.station_name);
        TextView tvTime = helper.getView(R.id.station_time);
        tvName.setText(station.name);
        tvTime.setText(station.arriveTime);
        View lineTop = helper.getView(R.id.line_up);
        View lineBottom = helper.getView(R.id.line_down);
        // Position 0 hides the upper connector since nothing precedes it, and it uses the boarding
        // icon with 15sp dark text whatever its isSelected value.
        if (helper.getAdapterPosition() == 0) {
            lineTop.setVisibility(View.INVISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.line_icon, R.drawable.ic_search_on);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
        } else {
            // Both connectors are set visible first because rows are recycled and may still carry
            // visibility set for an earlier position.
            lineTop.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            // Selected stations get the alighting icon and 15sp dark text. Unselected ones get the
            // gray circle and 14sp gray text.
            if (station.isSelected) {
                helper.setImageResource(R.id.line_icon, R.drawable.ic_search_off);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvName.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            } else {
                helper.setImageResource(R.id.line_icon, R.drawable.bg_airport_line_deatil_circle_gray);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvName.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // In a three-station list only position 2 passes this check and hides its lower
            // connector. A one-station list never reaches it, since position 0 takes the first
            // branch.
            if (helper.getAdapterPosition() == mData.size() - 1) {
                lineTop.setVisibility(View.VISIBLE);
                lineBottom.setVisibility(View.INVISIBLE);
            }
        }
    }
}
