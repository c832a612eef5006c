/*
 * Returns fixed ARGB text colours. Each has alpha 0xFF, so setTextColor and ForegroundColorSpan
 * draw it fully opaque.
 */
package com.dalnolia.uplus.client.utils;

/**
 * Text colours used in code (spans and setTextColor), the same values the layouts and other
 * screens use literally.
 */
public class ColorUtils {

    public static int getFontRed() {
        return 0xFFFF5D3C;
    }

    public static int getFontGray() {
        return 0xFF969696;
    }

    public static int getFontBlack() {
        return 0xFF1B1B1B;
    }

    public static int getFontWhite() {
        return 0xFFFFFFFF;
    }
}
