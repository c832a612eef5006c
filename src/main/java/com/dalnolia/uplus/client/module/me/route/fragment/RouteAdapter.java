/*
 * Renders each Route as a card and groups the list under sticky headers. Routes with status 0 go
 * under the first header and all others under the second. The group is found by counting status-0
 * routes and comparing the position to that count, so the headers match only when all status-0
 * routes come first in the data. Item clicks go to the listener set through setItemClickInter, and
 * dividers are 10dp gaps.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Route;

import java.util.List;

public class RouteAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<RouteAdapter.UserRouteHeaderViewHolder> {
    /**
     * Must be set before any item is clicked, since the click handler calls it without a null
     * check.
     */
    ItemClickInter itemClickInter;

    public RouteAdapter(@NonNull List<Route> data) {
        super(R.layout.module_list_me_route_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Route item) {
        // TextUtils.isEmpty also covers null, so a missing display type falls back to the fixed
        // name.
        if (TextUtils.isEmpty(item.typeDisplay)) {
            holder.setText(R.id.tv_bus_name,"优+小巴");
        } else {
            holder.setText(R.id.tv_bus_name, item.typeDisplay);
        }
        // Status 0 routes get the red status color and all others gray.
        if (item.status == 0) {
            holder.setTextColor(R.id.tv_route_status, App.getInstance().getResources().getColor(R.color.red_FF502E));
        } else {
            holder.setTextColor(R.id.tv_route_status, App.getInstance().getResources().getColor(R.color.text_gray));
        }
        holder.setText(R.id.tv_route_status, item.statusDisplay);
        holder.setText(R.id.tv_route_date, item.ticketTime);
        // The price is joined to the currency sign as text, so it shows exactly as ticketPrice
        // converts to a string.
        holder.setText(R.id.tv_route_price, "¥"+item.ticketPrice);
        holder.setText(R.id.tv_route_on, item.onStationName);
        holder.setText(R.id.tv_route_off, item.offStationName);
        holder.setOnClickListener(R.id.linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickInter.ItemClick(item);
            }
        });
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Converts 10dp to pixels for the current screen density.
        return AndroidUtils.dp2px(mContext, 10.0F);
    }

    @Override
    public boolean isSkip(int position) {
        // No position is skipped, so every item gets the gap.
        return false;
    }

    /**
     * Counts the status-0 routes on each call (linear in list size), then returns 1 below that
     * count and 2 at or above it. For example, statuses [0,0,1,2] give a count of 2, so positions
     * 0 and 1 map to 1 and positions 2 and 3 map to 2. Empty data or a negative position gives 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (mData.size() == 0) {
            return 0;
        }
        int unFinishCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).status == 0) {
                unFinishCount++;
            }
        }
        if (position >= 0 && position < unFinishCount) {
            return 1;
        } else if (position >= unFinishCount) {
            return 2;
        }
        return 0;
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_order, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder holder, int position) {
        // An id of 0 hides the title; otherwise bindId sets the group text.
        if (getHeaderId(position) == 0) {
            holder.mTitle.setVisibility(View.GONE);
        } else {
            holder.bindId(getHeaderId(position));
        }
    }

    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Ids other than 1 or 2 leave the title text unchanged.
         */
        public void bindId(long id) {
            if (id == 1) {
                mTitle.setText("进行中行程");
            }
            if (id == 2) {
                mTitle.setText("已结束行程");
            }
        }
    }

    public void setItemClickInter(ItemClickInter itemClickInter) {
        this.itemClickInter = itemClickInter;
    }

    /**
     * Package-private callback through which the fragment receives the clicked route.
     */
    interface ItemClickInter{
        void ItemClick(Route item);
    }
}
