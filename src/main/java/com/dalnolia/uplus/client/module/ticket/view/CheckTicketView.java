/*
 * Turns a press-and-hold on the ticket into an open event. Pressing switches the image to the
 * opening animation and schedules a shared Runnable for ANIMATION_DURATION milliseconds later. If
 * the finger stays down that long, the Runnable marks the view opened and notifies the
 * OnStateListener. An earlier release or cancel removes the Runnable, and reset then plays the
 * idle checking animation again. When the view becomes GONE or is detached, the running animation
 * is stopped and dropped.
 */
package com.dalnolia.uplus.client.module.ticket.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnolia.uplus.client.R;

public class CheckTicketView extends LinearLayout {

    /**
     * One delay both times the press and ends the wait: releasing at 600 ms cancels the open,
     * while holding to 1050 ms fires it.
     */
    private static final int ANIMATION_DURATION = 1050;
    private ImageView mCheckImage;
    private AnimationDrawable mAnimationDrawable;
    private OnStateListener mListener;
    /**
     * Only the Runnable sets this and only reset clears it. While it is true, a release does not
     * restore the idle animation, so the opened frame stays on screen.
     */
    private boolean isOpened;
    /**
     * Posted on ACTION_DOWN and removed on UP or CANCEL, so it runs only when a single press lasts
     * the full delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOpened = true;
            if (mListener != null) {
                mListener.onOpenTicket();
            }
        }
    };

    public CheckTicketView(Context context) {
        this(context, null);
    }

    public CheckTicketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_view_check_ticket, this);
        mCheckImage = (ImageView) findViewById(R.id.check_image);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view receiving the MOVE, UP and CANCEL events
        // of the gesture it took on DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:   // 按下，开始播放
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                mCheckImage.setImageResource(R.drawable.bg_animation_open_ticket);
                // The drawable has to be read again after setImageResource, because that call
                // installs a new AnimationDrawable. The cast requires the resource to be an
                // animation drawable.
                mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
                mAnimationDrawable.start();
                postDelayed(runnable, ANIMATION_DURATION);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: // 失败，重置
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                // Removing the pending Runnable is what turns an early release into a failed open,
                // so isOpened stays false and reset runs.
                removeCallbacks(runnable);
                if (!isOpened) {
                    reset();
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Clears isOpened so the next press can open again, and restarts the idle checking animation.
     * The parent calls this each time a checkable ticket is bound.
     */
    public void reset() {
        isOpened = false;
        mCheckImage.setImageResource(R.drawable.bg_animation_check_ticket);
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    public void setListener(OnStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * Dropping the reference means the next press skips its stop call. Later, reset or a new press
     * fetches a fresh drawable.
     */
    private void stop() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    public interface OnStateListener {
        void onOpenTicket();
    }
}
