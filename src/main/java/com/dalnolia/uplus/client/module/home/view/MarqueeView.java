/*
 * Cycles a list of news lines through a text switcher, sliding each new line in with the marquee
 * animations. A single line is shown without animation. Two or more lines start a value animator,
 * and it is the animator's repeats, not its values, that drive the switching, with mCount holding
 * the index of the next line. stopAnim cancels the animator and resets mCount; it runs when the
 * view is detached or becomes GONE.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalnolia.uplus.client.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends RelativeLayout {
    private Context mContext;
    private TextSwitcher mMessageView;
    private int mCount;
    private List<String> mNews = new ArrayList<>(0);
    private int index;
    private ValueAnimator animator;

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCount = 0;
        initView(context);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_marquee, this);
        mMessageView =  this.findViewById(R.id.tv_news_message);
        mMessageView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in));
        mMessageView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out));

        // The switcher calls this factory to build its two child text views. Each one is
        // single-line, ellipsized at the end and centred horizontally.
        mMessageView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(context);
                tv.setSingleLine();
                tv.setTextSize(14);
                tv.setTextColor(getResources().getColor(R.color.text_primary_black));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams layoutParams = null;
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                tv.setLayoutParams(layoutParams);
                return tv;
            }
        });
    }


    /**
     * Null or empty input returns at once and changes neither visibility nor text. The list is
     * stored in mNews, but the repeat listener reads the list passed to startWithMore.
     */
    public void startWiths(List<String> news) {
        if (news == null || news.size() == 0) {
            return;
        }
        this.setVisibility(VISIBLE);
        mNews = news;
        if (news.size() == 1) {
            //如果是只有一条数据,就不需要启动动画
            mMessageView.setText(news.get(0));
        } else {
            startWithMore(news);
        }
    }

    /**
     * 开始跑马灯动画
     */
    public void startWithMore(final List<String> news) {
        // Stopping first cancels any earlier animator and resets mCount to 0. The increment below
        // then leaves mCount at 1, pointing at the second line.
        stopAnim();
        mMessageView.setText(news.get(0));
        animator = ValueAnimator.ofInt(0, 100);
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
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }


    /**
     * 停止播放
     */
    public void stopAnim() {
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
        if (visibility == View.GONE) {
            stopAnim();
        }
    }
}
