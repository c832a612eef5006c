/*
 * Binds a list of menu titles to RecyclerView rows and pairs each title with a fixed icon chosen
 * by the row's position.
 */
package com.dalnolia.uplus.client.module.smallbus.home.adapter;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;

import java.util.List;

public class MenuAdapter extends BaseRecyclerViewAdapter<String> {

  /**
   * Icons are listed in menu order, so the title list must follow this order and hold at most four
   * entries, since the adapter position indexes this array.
   */
  private final int[] resIds = new int[]{R.drawable.ic_main_ticket,
      R.drawable.ic_main_coupon, R.drawable.ic_main_suggestion, R.drawable.ic_main_more
  };

  public MenuAdapter(@NonNull List<String> data) {
    super(R.layout.module_list_me_item_menu, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    helper.setText(R.id.tv_title, item);
    helper.setImageResource(R.id.iv_icon, resIds[helper.getAdapterPosition()]);
  }
}
