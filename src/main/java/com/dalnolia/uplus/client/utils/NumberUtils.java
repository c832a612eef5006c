/*
 * Turns a double into display text with DecimalFormat in three styles: at most two decimals,
 * exactly two, or none, each rounding half-even with the default locale's symbols.
 */
package com.dalnolia.uplus.client.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 格式化double，去掉无用的小数点后的0 例如：0.00-->0，0.30--0.3
     *
     * @param d
     * @return
     */
    public static String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        //以去掉无用的小数点后的0
        return decimalFormat.format(d);
    }

    /**
     * 格式化double，保留两位小数点 例如：0-->0.00，0.3-->0.30
     *
     * @param d
     * @return
     */
    public static String formatDouble2(double d) {
        DecimalFormat decimal2Format = new DecimalFormat("0.00");
        return decimal2Format.format(d);
    }

    /**
     * 格式化double，去小数点 例如：0.00-->0，0.30--0
     *
     * @param d
     * @return
     */
    public static String formatDouble0(double d) {
        // No decimals, half-even: 0.5 gives "0", 1.5 gives "2".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        return decimalFormat.format(d);
    }
}
