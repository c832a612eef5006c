/*
 * Fills history-ticket rows for a RecyclerView and supplies the drawable and sizes for their
 * dividers. convert sets a type icon from the line tag, the boarding and alighting station names
 * and times, and a purchase button labelled with the single-ticket price. The divider methods
 * return one shared drawable, with size 0 for the first position and 1 for every other position.
 */
package com.dalnolia.uplus.client.module.schoolbus.home.history;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.schoolbus.HistoryTicket;
import com.dalnolia.uplus.client.utils.NumberUtils;

import java.util.List;

public class HistoryRouteAdapter extends BaseRecyclerViewAdapter<HistoryTicket> implements DrawableDivider.DrawableProvider {

  /**
   * Created once per adapter from the App's resources. Passing a color resource yields a drawable
   * filled with that color.
   */
  private final Drawable mDividerDrawable = ResourcesCompat
      .getDrawable(App.getInstance().getResources(), R.color.window_background, App
              .getInstance().getTheme());

  public HistoryRouteAdapter(@NonNull List<HistoryTicket> data) {
    super(R.layout.module_schoolbus_list_item_history_route, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, HistoryTicket item) {
    // A tag other than "school" or "home" sets no icon, so the row keeps whatever image its
    // recycled view had.
    if (item.lineInfo.lineTag.equals("school")) {
      helper.setImageResource(R.id.iv_type, R.drawable.ic_schoolbus_school);
    }
    if (item.lineInfo.lineTag.equals("home")) {
      helper.setImageResource(R.id.iv_type, R.drawable.ic_schoolbus_home);
    }
    helper.setText(R.id.startStationNameView, item.onStation.stationName);
    helper.setText(R.id.endStationNameView, item.offStation.stationName);
    // The price is formatted by NumberUtils.formatDouble2 and placed between a yen sign and the
    // "buy ticket" label.
    helper.setText(R.id.btn_schoolbus_buy, "¥ " + NumberUtils.formatDouble2(item.lineInfo.onceTicketPrice) + " 购票");
    helper.setText(R.id.on_time, "出发时间：" + item.onStation.arrivalTime);
    helper.setText(R.id.off_time, "预计到达时间：" + item.offStation.arrivalTime);
  }

  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDividerDrawable;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // Position 0 gets size 0, so no divider is drawn for the first row, and each later position
    // gets 1.
    if (position == 0) {
      return 0;
    } else {
      return 1;
    }
  }

}
