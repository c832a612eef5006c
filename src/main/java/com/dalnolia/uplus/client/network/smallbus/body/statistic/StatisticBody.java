/*
 * Analytics event record with snake_case fields for device, event, location, network, user and
 * screen details; only os, app_name and app_version start with values.
 */
package com.dalnolia.uplus.client.network.smallbus.body.statistic;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class StatisticBody extends BaseBody {

    public String device_id;
    public String event_type;
    public double longitude;
    public double latitude;
    public String app_channel;
    public String network_type;
    public String phone;
    public String distinct_id;
    /**
     * time and retry_time are strings, so any formatting happens before assignment.
     */
    public String time;
    public boolean installed;
    public String retry_time;
    public String screen_size;
    public String os = "android";
    public String os_version;
    public String app_name = "uplus-client";
    public String app_version = "2.5.1";
    //imei_code
    public String imei_code;

}
