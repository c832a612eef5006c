/*
 * Binds menu titles to list rows, each with a fixed icon picked by the row's position.
 */
package com.dalnolia.uplus.client.module.home.adapter;

import android.support.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;

import java.util.List;

public class MenuAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * Icons in row order: the title at position 0 gets ic_main_ticket and the one at position 3
     * gets ic_main_more, so the data list must follow this order and hold at most four items.
     */
    private final int[] resIds = new int[]{
            R.drawable.ic_main_ticket,
            R.drawable.ic_main_coupon,
            R.drawable.ic_main_suggestion,
            R.drawable.ic_main_more,
    };

    public MenuAdapter(@NonNull List<String> data) {
        super(R.layout.module_list_me_item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String str) {
        holder.setText(R.id.tv_title, str);
        holder.setImageResource(R.id.iv_icon, resIds[holder.getAdapterPosition()]);
    }
}
