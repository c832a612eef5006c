/*
 * Reads the device's Settings.Secure.ANDROID_ID through the application instance's content
 * resolver, so callers need no Context of their own.
 */
package com.dalnolia.uplus.client.utils;

import android.provider.Settings;

import com.dalnolia.uplus.client.base.App;

public class HttpUtils {

    /**
     * Settings.Secure.ANDROID_ID of this device, read through the application context.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
