/*
 * Location sample whose device, phone, OS, app and user fields are filled by initializers as each
 * instance is built, leaving network, motion, position and time for the caller.
 */
package com.dalnolia.uplus.client.network.smallbus.body.statistic;

import android.os.Build;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;
import com.dalnolia.uplus.client.utils.HttpUtils;

public class LocationBody extends BaseBody {
  /**
   * Initializers run on every construction, so HttpUtils and App must be ready first; captured ids
   * never refresh afterwards.
   */
  public String id = HttpUtils.getAndroidId();
  public String phone_num = App.getInstance().getPhone();
  public String os = "android";
  /**
   * Concatenation turns the int SDK level into decimal text, so level 30 becomes "30".
   */
  public String os_version = Build.VERSION.SDK_INT + "";
  public String app = "uplus-passenger";
  public String app_version = "2.5.1";
  public String channel = "product_fac";
  public String network_type;
  public float speed;
  public float accuracy;
  public float angle;
  public double latitude;
  public double longitude;
  public long time;
  public int userid = App.getInstance().getClientId();
}
