/*
 * Wraps one private SharedPreferences file, named by SP_NAME, behind a single shared instance
 * created on first use. Typed getters and setters cover a home-screen list/map flag, the last
 * version-check result and time, and the last message-check timestamp. The generic string and
 * boolean accessors take any key.
 */
package com.dalnolia.uplus.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 保存一些常量配置的类
 */
public class PerferenceUtils {
    private final static int HOME_TYPE_LIST = 1;
    private final static int HOME_TYPE_MAP = 2;
    private final static String KEY_ELEC_HOME_TYPE = "key_elec_home_type";
    private static final String LAST_CHECK_RECENT_VERSION = "last_check_recent_version";
    private static final String LAST_CHECK_RECENT_VERSION_TIME = "last_check_recent_version_time";
    private static final String LAST_CHECK_MESSAGE_TIME = "last_check_message_time";
    /**
     * An instance field, but field initializers run before the constructor body, so it is already
     * set when getSharedPreferences reads it.
     */
    String SP_NAME = "uplusbus";
    private SharedPreferences sp;

    private PerferenceUtils(Context c) {
        sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static volatile PerferenceUtils sInstance;

    /**
     * Double-checked locking on a volatile field: only the first caller's Context builds the
     * instance, and later Contexts are ignored.
     */
    public static PerferenceUtils getInstance(Context c) {
        if (sInstance == null) {
            synchronized (PerferenceUtils.class) {
                if (sInstance == null) {
                    sInstance = new PerferenceUtils(c);
                }
            }
        }
        return sInstance;
    }

    public boolean isElecHomeShowMap() {
        // An unset key defaults to HOME_TYPE_LIST, so this is false until saveElecHomeType(true);
        // any stored value other than 1 reads as true.
        return sp.getInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_LIST) == HOME_TYPE_LIST ? false : true;
    }

    public void saveElecHomeType(boolean isMap) {
        SharedPreferences.Editor editor = sp.edit();
        if (isMap) {
            editor.putInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_MAP);
        } else {
            editor.putInt(KEY_ELEC_HOME_TYPE, HOME_TYPE_LIST);
        }
        editor.apply();
    }


    public int getLastCheckRecentVersion() {
        // -1 from this getter or getLastCheckTime means nothing has been saved yet.
        return sp.getInt(LAST_CHECK_RECENT_VERSION, -1);
    }

    public long getLastCheckTime() {
        return sp.getLong(LAST_CHECK_RECENT_VERSION_TIME, -1);
    }

    public void saveLastCheckRecentVersionTime(long timeInMill) {
        sp.edit().putLong(LAST_CHECK_RECENT_VERSION_TIME, timeInMill).apply();
    }

    public void saveLastCheckVersion(int version) {
        sp.edit().putInt(LAST_CHECK_RECENT_VERSION, version).apply();
    }

    public String getLastCheckMessageTime() {
        return sp.getString(LAST_CHECK_MESSAGE_TIME, "");
    }

    public void saveLastCheckMessageTime() {
        // Stored as local-time text in yyyy-MM-dd HH:mm:ss; getLastCheckMessageTime returns an
        // empty string before the first save.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String str = sdf.format(new Date());
        sp.edit().putString(LAST_CHECK_MESSAGE_TIME, str).apply();
    }

    public void saveString(String key, String value) {
        // These generic writers use commit, which writes synchronously, while the typed setters
        // above use apply.
        sp.edit().putString(key, value).commit();
    }


    public void deleteString(String key) {
        sp.edit().remove(key).commit();
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
