/*
 * Animates a view's layout height or width between two sizes over a fixed 300 ms, rewriting its
 * LayoutParams on every frame. The public methods choose the axis, the start and end sizes, and
 * whether the view is hidden when done.
 */
package com.dalnolia.uplus.client.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expand and collapse animations that change the view's layout height or width. show* makes the
 * view visible and grows it from 0; disappear* shrinks it to 0 and then hides it (GONE).
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    public static void show(View view, int height) {
        // Made visible before starting, so the growth can be seen from the first frame.
        view.setVisibility(View.VISIBLE);
        animate(view, 0, height, true, false);
    }

    public static void disappear(View view, int height) {
        animate(view, height, 0, true, true);
    }

    public static void showByWidth(View view, int width) {
        view.setVisibility(View.VISIBLE);
        animate(view, 0, width, false, false);
    }

    public static void disappearByWidth(View view, int width) {
        animate(view, width, 0, false, true);
    }

    /**
     * Leaves visibility alone, so it only resizes a view that is already shown.
     */
    public static void animateToHeight(View view, int from, int to) {
        animate(view, from, to, true, false);
    }

    private static void animate(final View view, int from, int to, final boolean height, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view must already have LayoutParams, that is, be in a parent, or this update
                // fails.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (height) {
                    params.height = (int) animation.getAnimatedValue();
                } else {
                    params.width = (int) animation.getAnimatedValue();
                }
                view.setLayoutParams(params);
            }
        });
        if (hideAtEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The size stays at 0 afterwards, so a later show needs the target size passed
                    // in again.
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }
}
