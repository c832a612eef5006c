/*
 * Picks the base addresses the app talks to (main API, airport carpool, school bus, data, behavior
 * tracking, GPS, WebSocket and H5 pages) once, during class initialization, by asking isF() and
 * then isD(). Because isF() returns true, every public host resolves to its *_FACTORY variant. The
 * class also persists the network type through DBUtils. Its nested interfaces hold fixed limits, a
 * request code, and the string names used for Intent extras.
 */
package com.dalnolia.uplus.client.base;

import com.mdroid.lib.core.base.BaseExtraKeys;
import com.mdroid.lib.core.utils.DBUtils;

public class Constants {

    private static final int ENVIRONMENT_F = 0;
    private static final int ENVIRONMENT_D = 1;
    private static final int ENVIRONMENT_T = 2;

    /**
     * H5地址
     */
    private static final String H5_FACTORY = "https://www.service.example/";
    private static final String H5_DEV = "https://dev.service.example/";
    private static final String H5_TEST = "https://qa.service.example/";

    /**
     * 主服务器地址
     */
    private static final String HOST_FACTORY = "https://www.service.example/uplus/api-v3/";
    private static final String HOST_DEV = "https://dev.service.example/uplus/api-v3/";
    private static final String HOST_TEST = "https://qa.service.example/uplus/api-v3/";
    /**
     * The ternary is evaluated once, when the class loads, so later flag changes have no effect
     * until the app is rebuilt. isT() is never consulted: the *_TEST value wins whenever both
     * isF() and isD() return false.
     */
    public static final String HOST = isF() ? HOST_FACTORY : (isD() ? HOST_DEV : HOST_TEST);


    /**
     * 接送机服务器地址
     */
    private static final String HOST_AIRPORT_FACTORY = "https://www.service.example/carpool/api/";
    private static final String HOST_AIRPORT_DEV = "https://dev.service.example/carpool/api/";
    private static final String HOST_AIRPORT_TEST = "https://qa.service.example/carpool/api/";
    public static final String HOST_AIRPORT = isF() ? HOST_AIRPORT_FACTORY : (isD() ? HOST_AIRPORT_DEV : HOST_AIRPORT_TEST);

    /**
     * 校车服务器地址
     */
    private static final String HOST_SCHOOLBUS_FACTORY = "https://www.service.example/uplus-school-api/api/";
    private static final String HOST_SCHOOLBUS_DEV = "https://dev.service.example/uplus-school-api/api/";
    private static final String HOST_SCHOOLBUS_TEST = "https://qa.service.example/uplus-school-api/api/";
    public static final String HOST_SCHOOLBUS = isF() ? HOST_SCHOOLBUS_FACTORY : (isD() ? HOST_SCHOOLBUS_DEV : HOST_SCHOOLBUS_TEST);

    /**
     * 大数据服务器地址
     */
    private static final String HOST_DATA_FACTORY = "http://data.service.example/prod/";
    private static final String HOST_DATA_DEV = "http://data.service.example/dev/";
    private static final String HOST_DATA_TEST = "http://data.service.example/qa/";
    /**
     * HOST_DATA and HOST_GPS hold identical strings in every environment, so both resolve to the
     * same address.
     */
    public static final String HOST_DATA = isF() ? HOST_DATA_FACTORY : (isD() ? HOST_DATA_DEV : HOST_DATA_TEST);

    /**
     * 埋点
     */
    private static final String HOST_BURIED_FACTORY = "http://data.service.example/prod/user_behavior";
    private static final String HOST_BURIED_DEV = "http://data.service.example/dev/user_behavior";
    private static final String HOST_BURIED_TEST = "http://data.service.example/qa/user_behavior";
    /**
     * Unlike the other hosts, this one ends in a path segment rather than a trailing slash. It
     * reads as a complete endpoint, not a prefix for relative paths.
     */
    public static final String HOST_BURIED = isF() ? HOST_BURIED_FACTORY : (isD() ? HOST_BURIED_DEV : HOST_BURIED_TEST);

    /**
     * GPS数据服务器地址
     */
    private static final String HOST_GPS_FACTORY = "http://data.service.example/prod/";
    private static final String HOST_GPS_DEV = "http://data.service.example/dev/";
    private static final String HOST_GPS_TEST = "http://data.service.example/qa/";
    public static final String HOST_GPS = isF() ? HOST_GPS_FACTORY : (isD() ? HOST_GPS_DEV : HOST_GPS_TEST);


    // WebSocket
    private static final String WSS_FACTORY = "wss://www.service.example/uplus/im-v3/";
    private static final String WSS_DEV = "wss://dev.service.example/uplus/im-v3/";
    private static final String WSS_TEST = "wss://qa.service.example/uplus/im-v3/";
    /**
     * The WebSocket base uses the wss scheme against the same per-environment hosts as the REST
     * API.
     */
    public static final String WSS = isF() ? WSS_FACTORY : (isD() ? WSS_DEV : WSS_TEST);

    /**
     * H5 builds its page URLs by appending paths to this value, so it must keep its trailing
     * slash.
     */
    public static final String H5_HOST = isF() ? H5_FACTORY : (isD() ? H5_DEV : H5_TEST);

    // 计费详情链接
    private static final String HOST_CHARGE_DETAIL_FACTORY = "https://dev.service.example/uplus-h5/uplus-detail-of-fee.html";
    private static final String HOST_CHARGE_DETAIL_DEV = "https://www.service.example/uplus-h5/uplus-detail-of-fee.html";
    private static final String HOST_CHARGE_DETAIL_TEST = "https://qa.service.example/uplus-h5/uplus-detail-of-fee.html";

    /**
     * Together, isF() and isD() form the environment switch read by every host selection above.
     * With these return values the production hosts are chosen.
     */
    public static boolean isF() {
        return true;
    }

    public static boolean isD() {
        return false;
    }

    public static boolean isT() {
        return false;
    }

    /**
     * Reads the stored int under DBKeys.KEY_NETWORK_TYPE and falls back to 0 when nothing has been
     * written yet.
     */
    public static int getNetworkType() {
        return DBUtils.read(DBKeys.KEY_NETWORK_TYPE, 0);
    }

    /**
     * Persists the value under the same key that getNetworkType() reads, so a write followed by a
     * read round-trips.
     */
    public static void setNetworkType(int networkType) {
        DBUtils.write(DBKeys.KEY_NETWORK_TYPE, networkType);
    }

    public interface NormalCons {

        int LIMIT_10 = 10;
        int LIMIT_20 = 20;
    }

    /**
     * KEY_ON_STATION and KEY_OFF_STATION here carry the same strings as the ExtraKey constants of
     * the same names, so either constant addresses the same extra.
     */
    public interface RequestCode {

        int REQUEST_CODE_BUY_MONTH_TICKET = 1005;

        String KEY_ON_STATION = "on_station";
        String KEY_OFF_STATION = "off_station";
    }

    /*Extra Key*/
    public interface ExtraKey extends BaseExtraKeys {

        /**
         * These strings name Intent extras. For example, CustomDialogActivity reads its
         * PushNotification from KEY_DATA ("data").
         */
        String KEY_ORDER_ID = "order_id";
        String KEY_TICKET_ID = "ticket_id";
        String KEY_LINE_ID = "line_id";
        String KEY_FROM = "from";
        String KEY_SEARCH_TYPE = "search_type";
        String KEY_START_ADDRESS = "start_address";
        String KEY_END_ADDRESS = "end_address";
        String KEY_CITY = "city";
        String KEY_ON_STATION = "on_station";
        String KEY_OFF_STATION = "off_station";
        String KEY_TYPE = "type";
        String KEY_LINE_TYPE = "line_type";
        String KEY_DATA = "data";
        String KEY_CHANNEL_ID = "channel_id";
        String KEY_MATCH_CODE = "match_code";
        String EXTRA_START_LOCATION = "extra_start_location";
        String EXTRA_END_LOCATION = "extra_end_location";
        String EXTRA_SERVICE_AREA = "extra_service_area";
        String KEY_OPERATION = "key_operation";
        String KEY_CARPOOL_BODY = "carpool_body";
        String KEY_CARPOOL_ID = "carpool_id";
        String KEY_CURRENT_CITY = "current_city";
        String EXTRA_USER_ORDER = "extra_user_order";
        String KET_SHARE = "share";
    }
}
