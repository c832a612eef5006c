package com.dalnolia.uplus.buriedpoint.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Per-device id for the events' "id" field: the hash of the device's Android id and build
 * properties, so phones of one model and build differ, and it stays the same across launches and
 * reinstalls.
 */
public class DistinctId {
    private static DistinctId instance;

    private String mId;

    public static synchronized DistinctId getInstance() {
        if (instance == null) {
            instance = new DistinctId();
        }
        return instance;
    }

    public synchronized String get(Context context) {
        if (mId == null) {
            mId = MD5Hash.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + Build.BOARD + Build.BRAND + Build.DEVICE + Build.FINGERPRINT
                    + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT);
        }
        return mId;
    }
}
