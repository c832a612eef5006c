/*
 * Shows an opened ticket's validation code and slides it left and right across the card in an
 * endless loop. setValidateCodeView writes the code and rebuilds the single ObjectAnimator. The
 * visibility and window hooks share that animator: GONE cancels and discards it, detaching cancels
 * but keeps it, and re-attaching starts it again if it still exists.
 */
package com.dalnolia.uplus.client.module.ticket.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.utils.DimensionUtils;

public class OpenedTicketView extends FrameLayout {

    @BindView(R.id.tv_validate_code)
    TextView mValidateCodeView;

    private ObjectAnimator mAnimator;

    public OpenedTicketView(@NonNull Context context) {
        this(context,null);
    }

    public OpenedTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OpenedTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_view_oepned_ticket, this);
        mValidateCodeView = (TextView) findViewById(R.id.tv_validate_code);
    }

    /**
     * Rebuilds the animation on every call, so the swing distance fits the width of the new text.
     */
    public void setValidateCodeView(Ticket bean) {
        String code = bean.code;
        mValidateCodeView.setText(code);
        starAnimation();
    }

    private void starAnimation() {
        // Cancelling the earlier animator first keeps two animators from driving translationX at
        // once.
        stopAnimation();
        // Zero is the UNSPECIFIED measure spec, so the measured width is the text's natural width
        // even before layout has run.
        mValidateCodeView.measure(0, 0);
        int textWidth = mValidateCodeView.getMeasuredWidth();
        // Half of the free width, which is the screen width minus 45 dp minus the text width. For
        // example, on a 1080 px screen at 3x density, 45 dp is 135 px, and a 405 px text gives
        // (1080 - 135 - 405) / 2 = 270 px each way. If the text is wider than the space, the value
        // turns negative and the swing starts to the right instead.
        int canTranslationX = (DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.getInstance(), 45.0F) - textWidth) / 2;
        // Keyframes go center, left, center, right, center. At 3 s per cycle with a linear
        // interpolator, each of the four legs takes 750 ms, and RESTART resumes from the center
        // with no jump.
        mAnimator = ObjectAnimator.ofFloat(mValidateCodeView, "translationX", 0, -canTranslationX, 0, canTranslationX, 0);
        mAnimator.setDuration(3 * 1000);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == GONE){
            stopAnimation();
        }
    }

    /**
     * Nulling the field after cancelling means onAttachedToWindow cannot revive an animation
     * stopped here. Only setValidateCodeView creates a new one.
     */
    public void stopAnimation(){
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike stopAnimation, this keeps the reference, so onAttachedToWindow can start the same
        // loop again after re-attachment.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
