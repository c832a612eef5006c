/*
 * Shows each City by its name in a list row and, as the divider provider for that list, supplies
 * per-row divider sizes.
 */
package com.dalnolia.uplus.client.module.home.location;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.City;

import java.util.List;

public class CitySelectAdapter extends BaseRecyclerViewAdapter<City> implements DrawableDivider.DrawableProvider {
    public CitySelectAdapter(@NonNull List<City> data) {
        super(R.layout.list_item_city_selection, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, City city) {
        holder.setText(R.id.tv_city_name, city.name);
    }

    /**
     * Supplies no drawable for any position.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * The first row gets size 0 and every later row gets 2; for example, position 5 returns 2.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 ? 0 : 2;
    }
}
