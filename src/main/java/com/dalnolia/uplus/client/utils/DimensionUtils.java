/*
 * Reads the screen width from the system display metrics and converts dp to pixels, rounding to
 * the nearest pixel.
 */
package com.dalnolia.uplus.client.utils;

import android.content.Context;
import android.content.res.Resources;

public class DimensionUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
