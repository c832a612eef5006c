/*
 * Recycler adapter that shows one city name per row and supplies the divider settings for a
 * DrawableDivider. It returns no drawable of its own and a size that depends only on the position.
 */
package com.dalnolia.uplus.client.module.common.location;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.City;

import java.util.List;

public class CitySelectAdapter extends BaseRecyclerViewAdapter<City> implements DrawableDivider.DrawableProvider {

    public CitySelectAdapter(@NonNull List<City> list) {
        super(R.layout.list_item_city_selection, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, City city) {
        // Binds only the name; the city's other fields are not shown in the row.
        helper.setText(R.id.tv_city_name, city.name);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * Position 0 returns 0 and every other position returns 2.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0) {
            return 0;
        }
        return 2;
    }
}
