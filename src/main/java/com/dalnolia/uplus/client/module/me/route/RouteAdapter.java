/*
 * Renders a user's route history as a RecyclerView list with sticky section headers. convert fills
 * each row from a Route, and dividerSize spaces the rows apart. getHeaderId sorts positions into
 * an in-progress section and a finished section, and onCreateHeaderViewHolder and
 * onBindHeaderViewHolder turn that id into a titled header. Header ids are worked out again from
 * mData on every call, so replacing the data changes the grouping without any extra stored state.
 */
package com.dalnolia.uplus.client.module.me.route;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.mdroid.utils.AndroidUtils;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Route;

import java.util.List;

public class RouteAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider,
        StickyHeaderAdapter<RouteAdapter.UserRouteHeaderViewHolder> {

    public RouteAdapter(@NonNull List<Route> routes) {
        super(R.layout.module_list_me_route_item, routes);
    }

    @Override
    protected void convert(BaseViewHolder holder, Route route) {
        // Falls back to a fixed bus name when typeDisplay is null or empty.
        if (TextUtils.isEmpty(route.typeDisplay)) {
            holder.setText(R.id.tv_bus_name, "优+小巴");
        } else {
            holder.setText(R.id.tv_bus_name, route.typeDisplay);
        }
        // Status 0 rows get the red status color and all other statuses get gray; statusDisplay
        // supplies the text in both cases.
        if (0 == route.status) {
            holder.setTextColor(R.id.tv_route_status, App.getInstance().getResources().getColor(R.color.red_FF502E));
        } else {
            holder.setTextColor(R.id.tv_route_status, App.getInstance().getResources().getColor(R.color.text_gray));
        }
        holder.setText(R.id.tv_route_status, route.statusDisplay);

        holder.setText(R.id.tv_route_date, route.ticketTime);

        // ticketPrice is joined as is after the yuan sign, with no number formatting applied here.
        holder.setText(R.id.tv_route_price, "¥" + route.ticketPrice);
        holder.setText(R.id.tv_route_on, route.onStationName);
        holder.setText(R.id.tv_route_off, route.offStationName);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Gives a 10dp gap between rows, converted to pixels by AndroidUtils.dp2px for the current
        // context.
        return (int) AndroidUtils.dp2px(mContext, 10.0F);
    }

    /**
     * 滑动头信息
     *
     * @param position 列表位置
     * @return 无数据 0，进行中 1，已结束 2
     */
    @Override
    public long getHeaderId(int position) {
        // An empty list gives id 0, which onBindHeaderViewHolder turns into a hidden title.
        if (mData.size() == 0) {
            return 0;
        }
        // Counts status-0 routes anywhere in the list, then treats the first onCount positions as
        // in progress, so the grouping matches the rows only when in-progress routes come first.
        // For example, with 5 routes of which 2 have status 0, positions 0-1 give 1 and positions
        // 2-4 give 2. The count is redone in full on each call.
        int onCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (0 == mData.get(i).status) {//0.进行中
                onCount++;
            }
        }

        if (position >= 0 && position < onCount) {
            return 1;
        }
        if (position >= onCount) {
            return 2;
        }
        // Reached only for a negative position.
        return 0;
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.list_item_header_order, parent, false);
        return new UserRouteHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder viewHolder, int position) {
        long type = getHeaderId(position);
        // Id 0 hides the title; otherwise bindId picks the section text.
        if (type == 0) {
            viewHolder.mTitle.setVisibility(View.GONE);
        } else {
            viewHolder.bindId(type);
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
         * Ids other than 1 and 2 leave whatever text the holder already shows.
         */
        public void bindId(long type) {
            if (type == 1) {
                mTitle.setText("进行中行程");
            }
            if (type == 2) {
                mTitle.setText("已结束行程");
            }
        }

    }

}
