/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown while one touch
 * event is handled ends only that event, not the app.
 */
package com.dalnolia.uplus.client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable image pages: a multi-touch gesture that the page ends can make ViewPager
 * throw "pointerIndex out of range"; that touch event is dropped instead of crashing.
 */
public class HandleErrorViewPager extends ViewPager {

    public HandleErrorViewPager(Context context) {
        super(context);
    }

    public HandleErrorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept, so the event goes on to the
            // page's child views.
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reports the event as not consumed; that part of the gesture is lost, and the pager
            // keeps running.
            return false;
        }
    }
}
