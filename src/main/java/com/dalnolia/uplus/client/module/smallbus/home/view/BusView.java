/*
 * Plays the frame animation of the image in layout_view_bus. reset restarts it, while hiding the
 * view as GONE or detaching it from the window stops it. Stopping clears the drawable reference,
 * so after a stop the animation only runs again when reset is called.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;

public class BusView extends LinearLayout {
    private ImageView mCheckImage;

    /**
     * Null whenever the animation is stopped, and reset assigns it from the ImageView's drawable.
     */
    private AnimationDrawable mAnimationDrawable;
    private static final int ANIMATION_DURATION = 950;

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

    public void reset() {
        stop();
        // The cast needs check_image to carry an AnimationDrawable; any other drawable throws
        // ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops playback; INVISIBLE leaves it running, and becoming visible again does
        // not restart it.
        if (visibility == View.GONE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the animation from running for a view that is no longer in a
        // window.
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
