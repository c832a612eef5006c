/*
 * Feeds a wheel view from a list of ready-made strings: the row count is the list size, and row i
 * shows element i.
 */
package com.dalnolia.uplus.client.module.smallbus.home.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel adapter for the passenger-count wheels: each row shows the count string at that index.
 */
public class CountWheelAdapter extends AbstractWheelTextAdapter {

  /**
   * Kept by reference, not copied, so later changes to the caller's list show up the next time the
   * wheel reads it.
   */
  private List<String> mList;

  public CountWheelAdapter(Context context, List<String> data) {
    super(context);
    this.mList = data;
  }

  @Override
  protected CharSequence getItemText(int index) {
    // The index must be within the list, or List.get throws IndexOutOfBoundsException.
    return mList.get(index);
  }

  @Override
  public int getItemsCount() {
    // An empty list gives a wheel with no rows.
    return mList.size();
  }

}
