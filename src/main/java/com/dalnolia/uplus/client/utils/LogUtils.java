/*
 * Wraps Android debug logging so that callers can pass any message, including null, without
 * checking it first.
 */
package com.dalnolia.uplus.client.utils;

import android.util.Log;

public class LogUtils {

    /**
     * A null message (often e.getMessage()) is logged as "null" instead of making Log throw.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
