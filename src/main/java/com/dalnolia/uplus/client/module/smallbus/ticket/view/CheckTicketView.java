/*
 * A press-and-hold control that opens a ticket. Pressing swaps in the opening animation and
 * schedules a callback for ANIMATION_DURATION ms later. Releasing or cancelling before then
 * removes that callback and, unless the ticket is already opened, goes back to the looping check
 * animation. When the callback runs, it marks the view opened and notifies the OnStateListener.
 * The opened flag stays set until reset() is called, so lifting the finger after opening leaves
 * the opening image in place.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;

public class CheckTicketView extends LinearLayout {
    /**
     * Hold time in milliseconds; the press must last this long before runnable fires.
     */
    private static final int ANIMATION_DURATION = 1050;
    private ImageView mCheckImage;
    private AnimationDrawable mAnimationDrawable;
    private OnStateListener mListener;
    /**
     * Set only by runnable and cleared only by reset(); it decides whether a release restores the
     * check animation.
     */
    private boolean isOpened;

    public interface OnStateListener {
        void onOpenTicket();
    }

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
        mCheckImage = findViewById(R.id.check_image);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running animation before its drawable is replaced.
                if (mAnimationDrawable != null)
                    mAnimationDrawable.stop();
                mCheckImage.setImageResource(R.drawable.bg_animation_open_ticket);
                mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
                mAnimationDrawable.start();
                // Example: a press released after 800 ms has this callback removed on ACTION_UP,
                // so the ticket is not opened.
                postDelayed(runnable, ANIMATION_DURATION);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mAnimationDrawable != null)
                    mAnimationDrawable.stop();
                removeCallbacks(runnable);
                if (!isOpened) {
                    reset();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes this view receive the
        // matching ACTION_UP or ACTION_CANCEL.
        return true;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOpened = true;
            if (mListener != null)
                mListener.onOpenTicket();
        }
    };

    /**
     * Public so the owner can re-arm the control; it loads the check animation and starts it, so
     * the layout must already be inflated.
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
        // Only GONE stops the animation; INVISIBLE leaves it running.
        if (visibility == GONE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void stop() {
        // Nulling the field lets the next press skip the stop call.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }
}
