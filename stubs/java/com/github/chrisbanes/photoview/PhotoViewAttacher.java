// Stand-in for PhotoView 2.x's PhotoViewAttacher (not served on Maven Central): pinch to zoom (1x-3x)
// and drag to pan an ImageView, done with view scale and translation; update() resets the zoom.
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Scales and moves the whole view, where PhotoView's attacher transforms the image matrix inside
 * it; double-tap zoom and fling are absent here.
 */
public class PhotoViewAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {

    private static final float MAX_SCALE = 3f;
    private final ImageView mView;
    private final ScaleGestureDetector mDetector;
    private float mLastX, mLastY;

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        mDetector = new ScaleGestureDetector(view.getContext(), this);
        view.setOnTouchListener(this);
    }

    /**
     * Called when the drawable changes: back to the unzoomed picture.
     */
    public void update() {
        zoom(1f);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        zoom(mView.getScaleX() * detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mDetector.onTouchEvent(event);
        // While zoomed, this never lets the parent take the drag, not even at an image edge, where
        // PhotoView hands it back by default.
        boolean zoomed = mView.getScaleX() > 1f;
        // While zoomed the pager must not take the drag as a page swipe.
        if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomed && event.getPointerCount() == 1 && !mDetector.isInProgress() && !Float.isNaN(mLastX)) {
                    pan(event.getRawX() - mLastX, event.getRawY() - mLastY);
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The raw position belongs to the first pointer, which may be the one lifted.
                mLastX = Float.NaN;
                break;
        }
        return true;
    }

    private void zoom(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mView.setScaleX(scale);
        mView.setScaleY(scale);
        pan(0, 0);
    }

    /**
     * Moves the zoomed view, keeping its edges outside the original frame.
     */
    private void pan(float dx, float dy) {
        float maxX = mView.getWidth() * (mView.getScaleX() - 1) / 2;
        float maxY = mView.getHeight() * (mView.getScaleY() - 1) / 2;
        mView.setTranslationX(Math.max(-maxX, Math.min(maxX, mView.getTranslationX() + dx)));
        mView.setTranslationY(Math.max(-maxY, Math.min(maxY, mView.getTranslationY() + dy)));
    }
}
