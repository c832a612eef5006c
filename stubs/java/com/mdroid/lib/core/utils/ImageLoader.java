// Stand-in for the unavailable com.mdroid base library: image loading, done by Glide 4.
package com.mdroid.lib.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static void init(Context context) {
        Glide.get(context);
    }

    /** Loads url into view; placeholder shows while loading and when loading fails. */
    public static void load(ImageView view, int placeholder, String url) {
        Glide.with(view)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
