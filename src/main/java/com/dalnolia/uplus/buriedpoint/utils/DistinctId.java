/*
 * Gives the whole process one lazily computed device hash through a shared instance.
 */
package com.dalnolia.uplus.buriedpoint.utils;

import android.os.Build;

/**
 * Per-device id for the events' "id" field. It needs no Context: it is the hash of the device's
 * build properties, so it stays the same across launches and reinstalls.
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

    /**
     * Synchronized so that concurrent first calls compute and store mId only once. The eight Build
     * strings are joined with no separator before hashing.
     */
    public synchronized String get() {
        if (mId == null) {
            mId = MD5Hash.md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.FINGERPRINT
                    + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT);
        }
        return mId;
    }
}
