/*
 * Turns off ViewPager's swipe paging by never intercepting or consuming a touch, so every touch is
 * left to the page content.
 */
package com.dalnolia.uplus.client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes, so the pages (with maps) get every touch; pages change only
 * through setCurrentItem, e.g. from the TabLayout.
 */
public class NonSwipableViewPager extends ViewPager {

    public NonSwipableViewPager(Context context) {
        super(context);
    }

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every drag with the child views, so the pager never starts a
        // swipe of its own.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that land on the pager itself are not consumed either, so they pass back up to
        // the parent instead of moving pages.
        return false;
    }
}
