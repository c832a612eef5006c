/*
 * Renders School items with the list_item_search_school_address row layout; each row shows the
 * school's name and address next to the same location icon, whatever the item.
 */
package com.dalnolia.uplus.client.module.schoolbus.home.search;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.School;

import java.util.List;

class SchoolListAdapter extends BaseRecyclerViewAdapter<School> {

  public SchoolListAdapter(@NonNull List<School> data) {
    super(R.layout.list_item_search_school_address, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, School item) {
    holder.setText(R.id.tv_school_name, item.name);
    holder.setText(R.id.tv_school_address, item.address);
    holder.setImageResource(R.id.icon, R.drawable.icon_location);
  }

}
