/*
 * Plays a frame animation on the bus image while the view is shown. reset picks up the image's
 * drawable and starts it. stop halts the drawable and drops the reference. The view stops itself
 * when it becomes GONE or is detached from the window, and only another call to reset starts it
 * again.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnolia.uplus.client.R;

public class BusView extends LinearLayout {
    private static final int ANIMATION_DURATION = 950;
    private ImageView mCheckImage;
    private AnimationDrawable mAnimationDrawable;

    public BusView(Context context) {
        this(context, null);
    }

    public BusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_view_bus, this);
        mCheckImage = findViewById(R.id.check_image);
        reset();
    }

    /**
     * The image's drawable must be an AnimationDrawable, or the cast throws. Stopping first halts
     * any running animation before the drawable is read again and restarted.
     */
    public void reset() {
        stop();
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void stop() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }
}
