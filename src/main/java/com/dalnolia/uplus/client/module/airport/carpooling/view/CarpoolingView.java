/*
 * Shows the panel while a carpool is still being matched. setView fills the still-needed,
 * already-joined and capacity counts from a CarpoolOrder and starts a looping dot animation on the
 * description label. The animation is a target-less ValueAnimator used only as a timer. It stops
 * when the view turns GONE or leaves the window, and only another setView call restarts it. The
 * cancel button uses the host's progress dialog and the presenter's cancel with the condition
 * stored by init(activity, presenter, condition), which must be called before the button can be
 * tapped.
 */
package com.dalnolia.uplus.client.module.airport.carpooling.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingActivity;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingCondition;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingContract;

/**
 * 拼车界面匹配时的view
 *
 */
public class CarpoolingView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout mBtnCancel;
    private TextView mCarpoolingDescView;
    private TextView mCarpoolingDemandView;   // 还差n人拼组成功
    private TextView mCarpoolingCarpooledView;// 已拼成
    private TextView mCarpoolingTotalView;    // 承载上限

    private CarpoolingActivity mActivity;
    private CarpoolingContract.ICarpoolingPresenter mPresenter;
    private CarpoolingCondition mCondition;
    private Context mContext;
    /**
     * Non-null only while a dot animation is running; stopAnim cancels and clears it.
     */
    private ValueAnimator mAnimator;
    /**
     * Position in the four-step dot cycle, kept between 0 and 3 by the repeat listener.
     */
    private int mCount;

    public CarpoolingView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarpoolingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.view_carpooling_bus, this);
        mBtnCancel = (RelativeLayout) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mCarpoolingDescView = (TextView) findViewById(R.id.tv_carpooling_desc);
        mCarpoolingDemandView = (TextView) findViewById(R.id.tv_carpooling_demand);
        mCarpoolingCarpooledView = (TextView) findViewById(R.id.tv_carpooling_carpooled);
        mCarpoolingTotalView = (TextView) findViewById(R.id.tv_carpooling_total);
    }

    private void startAnim() {
        // Stopping first keeps repeated setView calls from stacking animators that would all write
        // the same label.
        stopAnim();
        mCount = 0;
        // The 0 to 100 values are never read; only the repeat callbacks matter. Each reverse pass
        // counts as a repeat, so a callback arrives every 300 ms and the label goes blank, ., ..,
        // ... and back to blank every 1.2 s.
        mAnimator = ObjectAnimator.ofInt(0, 100);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mCount == 0) {
                    mCarpoolingDescView.setText("");
                }
                if (mCount == 1) {
                    mCarpoolingDescView.setText(".");
                }
                if (mCount == 2) {
                    mCarpoolingDescView.setText("..");
                }
                if (mCount == 3) {
                    mCarpoolingDescView.setText("...");
                }
                // Wraps after 3 so the next repeat starts the cycle again from the empty label.
                mCount++;
                if (mCount >= 4) {
                    mCount = 0;
                }
            }
        });
        mAnimator.setDuration(300);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    private void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the field makes a second stopAnim, e.g. after GONE and then detach, do
            // nothing.
            mAnimator = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Matches on the id so that only the cancel button sends the cancel request through the
        // activity's dialog and the presenter.
        if (view.getId() == R.id.btn_cancel) {
            mActivity.showProcessDialog();
            mPresenter.cancel(mCondition);
        }
    }

    /**
     * Each call refreshes all three counts and restarts the dot cycle from step 0.
     */
    public void setView(CarpoolOrder info) {
        setDemandCount(info.lackNum);
        setCarpooledCount(info.hasNum);
        setTotalCount(info.totalNum);
        startAnim();
    }

    /**
     * 设置匹配中提示
     */
    public void setDemandCount(int count) {
        // Zero still needed means the group is full but no vehicle is free yet, so a plain message
        // replaces the counter.
        if (count == 0) {
            mCarpoolingDemandView.setText("匹配成功，暂无可用车辆，请稍候");
        } else {
            // The prefix 还差 plus a space is three characters, so 3 gives 还差 3 人拼组成功，请耐心等待 and
            // indices 3 to 4 get 16dp red; a two-digit count widens the span to 3 to 5.
            SpannableString spannableName = new SpannableString("还差 " + count + " 人拼组成功，请耐心等待");
            spannableName.setSpan(new AbsoluteSizeSpan(16, true),
                    "还差 ".length(), "还差 ".length() + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)),
                    "还差 ".length(), "还差 ".length() + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCarpoolingDemandView.setText(spannableName);
        }
    }

    /**
     * 当前拼车人员
     */
    public void setCarpooledCount(int count) {
        // For 12 the text is 12 人, and indices 0 to 2, the digits only, get 21dp red.
        SpannableString spannableName = new SpannableString(count + " 人");
        spannableName.setSpan(new AbsoluteSizeSpan(21, true),
                0, String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)),
                0, String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCarpoolingCarpooledView.setText(spannableName);
    }

    /**
     * 拼车人员承受上限
     */
    public void setTotalCount(int count) {
        // Same styling as setCarpooledCount, applied to the capacity label.
        SpannableString spannableName = new SpannableString(count + " 人");
        spannableName.setSpan(new AbsoluteSizeSpan(21, true),
                0, String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)),
                0, String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCarpoolingTotalView.setText(spannableName);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the dots; INVISIBLE leaves the animator running, and becoming visible
        // again does not restart it.
        if (visibility == GONE) {
            stopAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animator once the view leaves the window, so it no longer updates a
        // detached label.
        stopAnim();
    }

    /**
     * Stores the references onClick uses; unlike the constructors it does not touch the layout.
     */
    public void init(CarpoolingActivity activity, CarpoolingContract.ICarpoolingPresenter presenter,
                     CarpoolingCondition condition) {
        this.mCondition = condition;
        this.mActivity = activity;
        this.mPresenter = presenter;
    }

}
