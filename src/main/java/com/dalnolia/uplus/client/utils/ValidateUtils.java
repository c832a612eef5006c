/*
 * Null-tolerant emptiness checks for lists and strings, plus a checksum check for 18-character
 * identity numbers.
 */
package com.dalnolia.uplus.client.utils;

import android.text.TextUtils;

import java.util.List;

public class ValidateUtils {

    /**
     * One weight for each of the 17 leading digits, used in isValidId's weighted sum.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected final character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmptyText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 18-digit resident identity card number (身份证号): 17 digits and a check character (a digit or
     * X/x) that matches the GB 11643 weighted checksum.
     */
    public static boolean isValidId(String id) {
        // The regex first rejects a wrong length or non-digits, so the loop can treat each of the
        // first 17 characters as 0-9.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, a sum of 13 gives 13 % 11 = 2, and index 2 is 'X', so the id must end in X
        // or x.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
