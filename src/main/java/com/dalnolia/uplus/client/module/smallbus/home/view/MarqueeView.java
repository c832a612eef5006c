/*
 * A rotating one-line news ticker: a TextSwitcher with slide-in and slide-out animations shows one
 * string from a list at a time. It advances every three seconds on the repeat callback of an
 * endless ValueAnimator. startWiths stores the list and chooses either a static single message or
 * the rotating loop, and stopAnim cancels the loop and resets the cursor. Visibility changes and
 * detaching stop the loop or restart it from the stored list.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import com.dalnolia.uplus.client.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends RelativeLayout {

    private Context mContext;
    private TextSwitcher mMessageView;
    private int mCount = 0;
    private int index;
    /**
     * Starts empty, so a visibility change before startWiths restarts nothing.
     */
    private List<String> mNews = new ArrayList<>(0);
    private ValueAnimator animator;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        inflate(context, R.layout.layout_marquee, this);
        mMessageView = (TextSwitcher) findViewById(R.id.tv_news_message);
        mMessageView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in));
        mMessageView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out));
        // The factory builds the TextViews the switcher alternates between: single-line,
        // ellipsized at the end and centred horizontally.
        mMessageView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setSingleLine();
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_primary_black));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                textView.setLayoutParams(params);
                return textView;
            }
        });
    }


    public void startWiths(List<String> news) {
        // Null or empty lists are ignored and leave the current text and animator untouched; a
        // single item is shown statically, and any running loop is cancelled.
        if (news == null || news.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        mNews = news;
        if (news.size() == 1) {
            stopAnim();
            mMessageView.setText(news.get(0));
            return;
        } else {
            startWithMore(news);
        }
    }

    public void startWithMore(final List<String> news) {
        stopAnim();
        mMessageView.setText(news.get(0));
        animator = ValueAnimator.ofInt(0, 100);
        // Item 0 is already shown, so the counter moves to 1 before the first repeat. With three
        // items: at 3 s item 1 shows and mCount becomes 2; at 6 s item 2 shows and mCount wraps
        // from 3 to 0; at 9 s item 0 shows again.
        mCount++;
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {
                index = mCount;
                mMessageView.setText(news.get(index));
                mCount++;
                if (mCount >= news.size()) {
                    mCount = 0;
                }
            }

        });
        animator.setDuration(3000);
        // -1 is ValueAnimator.INFINITE; with REVERSE, each 3000 ms leg ends in a repeat callback,
        // and that callback is all the animator is used for.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnim() {
        // Resetting the counter here makes every restart begin with item 0.
        mCount = 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the loop; VISIBLE or INVISIBLE restarts it from the first stored item,
        // after cancelling any running loop.
        if (visibility == GONE) {
            stopAnim();
        } else {
            startWiths(mNews);
        }
    }
}
