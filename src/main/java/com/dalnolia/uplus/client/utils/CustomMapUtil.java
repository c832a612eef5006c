/*
 * Copies the map style asset into internal storage on every call and returns the path of the copy.
 */
package com.dalnolia.uplus.client.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * AMap custom style: AMap.setCustomMapStylePath needs a file path, so the style file shipped in
 * assets is copied to the files dir.
 */
public class CustomMapUtil {

    private static final String STYLE_FILE = "style.data";

    /**
     * Path of the copied style file, or null when the asset is missing or cannot be copied
     * (callers then keep the default map style).
     */
    public static String loadCustonMap(Context context) {
        File file = new File(context.getFilesDir(), STYLE_FILE);
        // Resources open in order, so a missing asset fails before the output file is created or
        // truncated. FileOutputStream replaces any earlier copy.
        try (InputStream in = context.getAssets().open(STYLE_FILE);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A failure partway through the copy can leave a partial file behind, but the caller
            // still gets null.
            return null;
        }
        return file.getAbsolutePath();
    }
}
