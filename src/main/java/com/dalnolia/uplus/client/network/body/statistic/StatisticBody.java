/*
 * Plain holder for analytics events. os, app_name and app_version default to fixed strings, while
 * every other field stays null, zero or false until a caller sets it, so an unset longitude and
 * latitude read as 0.
 */
package com.dalnolia.uplus.client.network.body.statistic;

import com.dalnolia.uplus.client.network.body.BaseBody;

public class StatisticBody extends BaseBody {

    public String os = "android";
    public String event_type;
    public String app_channel;
    public String app_name = "uplus-client";
    public String app_version = "2.0.5.1017";
    public String os_version;
    public String network_type;
    public String screen_size;
    public String distinct_id;
    public String phone;
    public String device_id;
    public String retry_time;
    public double longitude;
    public double latitude;
    public String time;
    public boolean installed;
    public String imei_code;
}
