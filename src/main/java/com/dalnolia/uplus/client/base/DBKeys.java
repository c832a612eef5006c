/*
 * Names the keys under which the app persists values. KEY_NETWORK_TYPE is the key that
 * Constants.getNetworkType() reads and setNetworkType() writes.
 */
package com.dalnolia.uplus.client.base;

public interface DBKeys {
    String KEY_CUSTOM_PHONE = "key_custom_phone";
    String KEY_USER = "key_user_v3";
    String KEY_NETWORK_TYPE = "key_network_type";
    String KEY_CITY = "key_city";
    String KEY_COUPON_LOCATION = "key_coupon_location";
    String KEY_AIRPORT_AREA = "key_airport_area";
    String KEY_USER_PHONE = "key_user_phone";
    String FIRST_USE = "is_first_use";
    String IS_CHECK_TICKET = "is_check_ticket";
    String KEY_BUY_TICKET_NOT_TIPS = "buy_ticket_not_tips";
    String UPDATE_INTERVAL_TIME = "update_interval_time";
    String UPDATE_APK_ID = "download_id";
    String UPDATE_APK_NAME = "apk_name";
    String KEY_LOCATION = "key_my_location";
    String KEY_AIRPORT_LOCATION = "key_airport_location";//机场位置
    String GUIDE_SHOW = "is_guide_show";
}
