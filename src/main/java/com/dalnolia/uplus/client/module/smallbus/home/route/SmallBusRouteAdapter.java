/*
 * Binds each station of a small-bus route to a timeline row and colours the connector lines and
 * markers by how the station's index compares with currIndex, the bus's current position. Rows of
 * item type 1 use the nums layout, which shows boarding and alighting text separately; every other
 * type uses the normal layout with a single text line. Both binders set each visibility and colour
 * in both branches, because a recycled holder keeps whatever the previous row left. The adapter
 * also serves as the divider provider and gives a fixed 10dp gap.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;

import java.util.List;

public class SmallBusRouteAdapter
        extends BaseRecyclerViewAdapter<SmallbusRouteBean.StationPassengerInfoListBean>
        implements DrawableDivider.DrawableProvider {
    /**
     * Maps view type to layout resource: 0 to the normal row and 1 to the row with separate
     * boarding and alighting text; the map is shared by every adapter instance.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(0, R.layout.module_route_item_normal);
        map.put(1, R.layout.module_route_item_nums);
    }

    /**
     * Index of the station the bus is at: rows below it are drawn as passed, the row equal to it
     * as current, and rows above it as not yet reached.
     */
    int currIndex;

    public SmallBusRouteAdapter(
            @NonNull List<SmallbusRouteBean.StationPassengerInfoListBean> data, int currIndex) {
        super(map, data);
        this.currIndex = currIndex;
    }

    @Override
    protected void convert(
            BaseViewHolder holder, SmallbusRouteBean.StationPassengerInfoListBean item) {
        // Any type other than 1 falls through to the normal binder.
        int type = item.getItemType();
        if (type == 1) {
            setNumsData(holder, item);
        } else {
            setNormalData(holder, item);
        }
    }

    private void setNumsData(
            BaseViewHolder holder, SmallbusRouteBean.StationPassengerInfoListBean item) {
        // The nums row has two text lines: tv_content gets the boarding info and tv_content2 gets
        // the alighting info.
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvContent2 = holder.getView(R.id.tv_content2);
        TextView tvAddress = holder.getView(R.id.tv_address);
        ImageView ivPicTop = holder.getView(R.id.iv_pic_top);
        ImageView ivMarkOrientation = holder.getView(R.id.iv_mark_orientation);
        ImageView ivPicBottom = holder.getView(R.id.iv_pic_bottom);
        ImageView ivMarkCar = holder.getView(R.id.iv_mark_car);
        tvAddress.setText(item.getStationName());
        tvContent.setText(item.getOnBusInfo());
        tvContent2.setText(item.getOffBusInfo());

        // The first station has no line above it; INVISIBLE rather than GONE keeps the row's
        // space, so the layout stays aligned.
        if (item.getIndex() == 0) {
            ivPicTop.setVisibility(View.INVISIBLE);
        } else {
            ivPicTop.setVisibility(View.VISIBLE);
        }
        // Example with currIndex 2: stations 0 and 1 get red lines and the pass arrow, while
        // stations 2 and above start gray with the unpass arrow.
        if (currIndex > item.getIndex()) {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.new_red));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.new_red));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_pass);
        } else {
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            ivMarkOrientation.setImageResource(R.drawable.ic_route_dialog_direction_unpass);
        }
        // The current station then overrides the gray it just got: the car marker replaces the
        // arrow, the text turns red, the line coming in turns red, and the line going out stays
        // gray.
        if (currIndex == item.getIndex()) {
            ivMarkOrientation.setVisibility(View.GONE);
            ivMarkCar.setVisibility(View.VISIBLE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.new_red));
            tvContent2.setTextColor(mContext.getResources().getColor(R.color.new_red));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.new_red));
            ivPicTop.setBackgroundColor(mContext.getResources().getColor(R.color.new_red));
            ivPicBottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
        } else {
            ivMarkOrientation.setVisibility(View.VISIBLE);
            // The car is hidden again here because a recycled holder may still show it from an
            // earlier current row.
            ivMarkCar.setVisibility(View.GONE);
            tvContent.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvContent2.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tvAddress.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        // The last station has no line below it.
        if (item.isLastItem()) {
            ivPicBottom.setVisibility(View.INVISIBLE);
        } else {
            ivPicBottom.setVisibility(View.VISIBLE);
        }
    }

    private void setNormalData(
            BaseViewHolder holder, SmallbusRouteBean.StationPassengerInfoListBean item) {
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_address = holder.getView(R.id.tv_address);
        ImageView iv_pic_top = holder.getView(R.id.iv_pic_top);
        ImageView iv_mark_orientation = holder.getView(R.id.iv_mark_orientation);
        ImageView iv_pic_bottom = holder.getView(R.id.iv_pic_bottom);
        ImageView iv_mark_car = holder.getView(R.id.iv_mark_car);
        tv_address.setText(item.getStationName());
        // Shows the boarding info, or the alighting info when the boarding text is null or empty.
        tv_content.setText(
                TextUtils.isEmpty(item.getOnBusInfo()) ? item.getOffBusInfo() : item.getOnBusInfo());
        if (item.getIndex() == 0) {
            iv_pic_top.setVisibility(View.INVISIBLE);
        } else {
            iv_pic_top.setVisibility(View.VISIBLE);
        }
        if (currIndex > item.getIndex()) {
            iv_pic_top.setBackgroundColor(mContext.getResources().getColor(R.color.new_red));
            iv_pic_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.new_red));
            iv_mark_orientation.setImageResource(R.drawable.ic_route_dialog_direction_pass);
        } else {
            iv_pic_top.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            iv_pic_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
            iv_mark_orientation.setImageResource(R.drawable.ic_route_dialog_direction_unpass);
        }
        if (currIndex == item.getIndex()) {
            iv_mark_orientation.setVisibility(View.GONE);
            iv_mark_car.setVisibility(View.VISIBLE);
            tv_content.setTextColor(mContext.getResources().getColor(R.color.new_red));
            tv_address.setTextColor(mContext.getResources().getColor(R.color.new_red));
            iv_pic_top.setBackgroundColor(mContext.getResources().getColor(R.color.new_red));
            iv_pic_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e4e4e4));
        } else {
            iv_mark_orientation.setVisibility(View.VISIBLE);
            iv_mark_car.setVisibility(View.GONE);
            tv_content.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            tv_address.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        // Any non-zero isSelf value enlarges the text from 16dp to 20dp.
        if (item.getIsSelf() != 0) {
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        if (item.isLastItem()) {
            iv_pic_bottom.setVisibility(View.INVISIBLE);
        } else {
            iv_pic_bottom.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns the same gap for every position: 10dp converted to pixels for the adapter's context.
     * dividerDrawable below returns null for every position.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        //position: item的索引，parent: RecyclerView本身
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }
}
