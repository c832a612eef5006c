/*
 * Feeds school names to a wheel view: the item count is the list size and each row shows the name
 * of the school at that index.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.uplus.client.bean.schoolbus.School;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends AbstractWheelTextAdapter {

  private List<School> mList = new ArrayList<>(0);

  public SchoolAdapter(Context context, List<School> data) {
    super(context);
    // The given list replaces the empty default and is kept by reference, so null would fail on
    // the first count or text lookup.
    this.mList = data;
  }

  @Override
  protected CharSequence getItemText(int index) {
    return mList.get(index).name;
  }

  @Override
  public int getItemsCount() {
    return mList.size();
  }

}
