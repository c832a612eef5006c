/*
 * Shows an opened ticket's code and slides it left and right inside the panel without end.
 * setValidateCodeView sets the text and builds a new animator, cancelling any earlier one first.
 * Hiding the view with GONE cancels and drops the animator. Detaching only cancels it, so
 * reattaching can start it again.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.utils.DimensionUtils;

public class OpenedTicketView extends FrameLayout {

    @BindView(R.id.tv_validate_code)
    TextView mValidateCodeView;
    /**
     * Null until a code is shown and again after stopAnimation; onAttachedToWindow needs a
     * non-null, stopped animator to resume.
     */
    private ObjectAnimator mAnimator;

    public OpenedTicketView(@NonNull Context context) {
        this(context, null);
    }

    public OpenedTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenedTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        inflate(context, R.layout.layout_view_oepned_ticket, this);
        mValidateCodeView = findViewById(R.id.tv_validate_code);
    }

    public void setValidateCodeView(Ticket ticket) {
        mValidateCodeView.setText(ticket.code);
        starAnimation();
    }

    private void starAnimation() {
        stopAnimation();
        // A 0 spec is UNSPECIFIED, so the measured width is the text's natural width whatever the
        // current layout is.
        mValidateCodeView.measure(0, 0);
        int textWidth = mValidateCodeView.getMeasuredWidth();
        int screenWidth = DimensionUtils.getScreenWidth();
        int margins = DimensionUtils.dip2px(App.getInstance(), 45.0F);
        // Half the free width beside the text. Example: a 1080 px screen, 45 dp at density 3
        // giving 135 px, and 300 px of text give (1080-135-300)/2 = 322 after integer division. If
        // the text is wider than the space, the value is negative and the swing goes right first.
        int translationSize = (screenWidth - margins - textWidth) / 2;;

        //属性动画
        mAnimator = ObjectAnimator.ofFloat(mValidateCodeView, "translationX", 0, -translationSize, 0, translationSize, 0);
        // Five keyframes over 3000 ms make four 750 ms segments: out left, back, out right, back.
        // Because the loop starts and ends at 0, linear restarts show no jump.
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // onVisibilityChanged also runs for this view's own change; the second stopAnimation call
        // is harmless because it checks for null.
        if(visibility == GONE){
            stopAnimation();
        }
    }

    public void stopAnimation() {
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
        // Cancels without nulling, unlike stopAnimation, so onAttachedToWindow can restart the
        // animator.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
