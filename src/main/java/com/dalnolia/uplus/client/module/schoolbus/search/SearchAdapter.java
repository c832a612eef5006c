/*
 * Renders search results as route cards and supplies what the activity's RecyclerView decorations
 * ask for. convert fills a card through setOperationLine only when the route has a boarding
 * station. The card shows both terminus names, the line number, the times and names of the
 * boarding and alighting stops, a walking distance chosen by the line tag, and the fare with its
 * amount coloured. getHeaderId groups rows by item type so that the sticky header shows a
 * school-route or home-route title. dividerSize puts a 10dp gap above every row except the first.
 */
package com.dalnolia.uplus.client.module.schoolbus.search;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.smartbusbean.Route;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.StringUtils;

import java.util.List;

public class SearchAdapter extends BaseRecyclerViewAdapter<Route> implements
    DrawableDivider.DrawableProvider,
    StickyHeaderAdapter<SearchAdapter.UserRouteHeaderViewHolder> {
    public SearchAdapter(@NonNull List<Route> data) {
        super(R.layout.module_schoolbus_lis_item_search_route_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Route item) {
        // Routes without a boarding station get no content set.
        if (item.onStation == null) {
            return;
        }
        setOperationLine(helper, item);
    }

    /*
     * 设置运营线路item
     */
    public void setOperationLine(BaseViewHolder holder, Route route) {
        holder.setVisible(R.id.item_route_search_match_layout, true);
        holder.setText(R.id.start_station_name, route.startStationName);
        holder.setText(R.id.end_station_name, route.endStationName);
        holder.setText(R.id.line_no, route.lineNo);
        if (route.onStation != null) {
            holder.setText(R.id.on_station_time, route.onStation.arrivalTime);
            holder.setText(R.id.on_station_name, route.onStation.stationName);
            // distance is a string parsed as a double, so a non-numeric value throws
            // NumberFormatException before getDistaceQianMi formats it.
            String distace = StringUtils
                .getDistaceQianMi(Double.parseDouble(route.onStation.distance));
            // The walking distance to the boarding stop appears only on "school" lines; other
            // lines set empty text so a recycled view shows none.
            if (route.lineTag.equals("school")) {
                holder.setText(R.id.on_station_walk_distance, "距离站点" + distace);
            } else {
                holder.setText(R.id.on_station_walk_distance, "");
            }
        }
        if (route.offStation != null) {
            holder.setText(R.id.off_station_time, route.offStation.arrivalTime);
            holder.setText(R.id.off_station_name, route.offStation.stationName);
            String distace = StringUtils
                .getDistaceQianMi(Double.parseDouble(route.offStation.distance));
            // The walking distance to the alighting stop appears only on "home" lines, the mirror
            // of the boarding-side rule.
            if (route.lineTag.equals("home")) {
                holder.setText(R.id.off_station_walk_distance, "距离站点" + distace);
            } else {
                holder.setText(R.id.off_station_walk_distance, "");
            }
        }
        // The colour span starts at 5 because the label before the price is five characters long,
        // and it ends after the price string; for example, a price of "3.5" colours characters 5
        // to 8.
        String originalText = "单程票价：" + route.getFinalPriceString() + "元";
        SpannableString spannableString = new SpannableString(originalText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
            ColorUtils.getFontRed());
        //这里的第一个参数是findColor的颜色，第二参数是find的开始位置，第三个参数是find的结束位置，第四个参数是标志位
        spannableString
            .setSpan(foregroundColorSpan, 5, 5 + route.getFinalPriceString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_price, spannableString);
        holder.setText(R.id.btn_buy, "购票");
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets no gap; every later row gets 10dp, converted to pixels for the screen
        // density.
        if (position == 0) {
            return 0;
        } else {
            return AndroidUtils.dp2px(mContext, 10);
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public long getHeaderId(int pos) {
        // Positions past the end of the data get id 0, which onBindHeaderViewHolder hides.
        if (pos >= mData.size()) {
            return 0;
        }
        // Rows with the same item type share one sticky header; ids 1 and 2 get titles in
        // onBindHeaderViewHolder.
        return mData.get(pos).getItemType();
    }

    @Override
    public boolean isSkip(int itemType) {
        return false;
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UserRouteHeaderViewHolder(
            mLayoutInflater.inflate(R.layout.list_item_search_header_order, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder holder, int position) {
        // Id 0 hides the header, id 1 shows the school-route title and id 2 shows the home-route
        // title.
        long headerId = getHeaderId(position);
        if (headerId == 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        if (headerId == 1) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.mTitle.setText("上学线路");
        }
        if (headerId == 2) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.mTitle.setText("返家线路");

        }
    }

    /**
     * Holder for a sticky header; ButterKnife binds mTitle from tv_title in the constructor.
     */
    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
