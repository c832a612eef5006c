/*
 * Inherits everything from CountWheelAdapter: the given strings are shown as is, one per row, in
 * list order.
 */
package com.dalnolia.uplus.client.module.smallbus.home.dialog;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter for the appointment-time wheel: each row shows the time string at that index.
 */
public class AppointWheelAdapter extends CountWheelAdapter {

  public AppointWheelAdapter(Context context, List<String> data) {
    super(context, data);
  }

}
