/*
 * A single pass-through to MD5Utils.md5, used by BehaviorMapping keys and DistinctId.
 */
package com.dalnolia.uplus.buriedpoint.utils;

import com.dalnolia.uplus.client.utils.MD5Utils;

/**
 * Hash of the behaviour keys: 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
 */
public class MD5Hash {

    public static String md5(String text) {
        return MD5Utils.md5(text);
    }
}
