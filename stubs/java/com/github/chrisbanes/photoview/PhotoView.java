// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView, not served on Maven Central):
// an ImageView that shows the picture; zoom and pan come from PhotoViewAttacher, which the caller attaches.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zooms nothing, unlike PhotoView, which creates its own attacher.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
