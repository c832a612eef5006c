/*
 * A map-pin label view that inflates module_layout_locate and drives its single TextView,
 * mDescView, through states that overwrite each other: a pick-up prompt, a drop-off prompt,
 * selected-station text, an outside-service-hours notice and an outside-service-area notice. Each
 * setter rewrites the background and padding itself, and most also set text, colour and
 * visibility, so the last call wins. No call order is needed beyond the inflation the constructor
 * already does. The isOn and isOff flags, set from outside, decide whether setOnDesc and
 * setOffDesc show the label or hide it. setDescView picks a state from two operation codes.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.module.smallbus.home.HomeType;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;

public class LocationView extends RelativeLayout {

    /**
     * Public so callers can reach the label directly; every setter below writes to this one view.
     */
    public TextView mDescView;
    private boolean isSelectDescShow = true;
    private SmallBusFragment mHomeActivity;
    /**
     * isOn starts true and isOff false, so before any flag setter is called, setOnDesc shows its
     * prompt while setOffDesc hides the label.
     */
    private boolean isOn = true;
    private boolean isOff = false;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.module_layout_locate, this);
        mDescView = findViewById(R.id.tv_desc);
    }

    public void init(SmallBusFragment mHomeActivity) {
        this.mHomeActivity = mHomeActivity;
    }


    /**
     * Fades the label from fully transparent to opaque over one second; it touches only alpha, so
     * a label left INVISIBLE by another setter stays hidden.
     */
    public void startAnim() {
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mDescView, "alpha", 0f, 1f);
        bottomAnim.setDuration(1000);
        bottomAnim.start();
    }

    public void setCallBus(boolean isCallBus) {
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    /**
     * Convenience overload that shows the default pick-up prompt, still subject to the isOn gate.
     */
    public void setOnDesc() {
        setOnDesc("在这里上车");
    }

    public void setOnDesc(String content) {
        // When isOn is false the label goes INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if (isOn) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setPadding(
                    (int) getResources().getDimension(R.dimen.margin_15),
                    (int) getResources().getDimension(R.dimen.margin_12),
                    (int) getResources().getDimension(R.dimen.margin_15),
                    0
            );
            mDescView.setText(
                    content
            );
            mDescView.setTextColor(0xFF1B1B1B);
        } else {
            mDescView.setVisibility(INVISIBLE);
        }
    }

    public void setOff(boolean off) {
        isOff = off;
    }


    public boolean isOff() {
        return isOff;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOffDesc() {
        if (isOff) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setPadding(
                    (int) getResources().getDimension(R.dimen.margin_15),
                    (int) getResources().getDimension(R.dimen.margin_12),
                    (int) getResources().getDimension(R.dimen.margin_15),
                    0
            );
            mDescView.setText(
                    "请拖动地图选择下车站点"
            );
            mDescView.setTextColor(0xFF1B1B1B);
        } else {
            mDescView.setVisibility(INVISIBLE);
        }
    }


    /**
     * The parameter shadows the isOn field, so the text choice follows the argument only; unlike
     * setOnDesc, this always makes the label visible.
     */
    public void setSelectedDesc(boolean isOn) {
        mDescView.setVisibility(VISIBLE);
        mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
        mDescView.setPadding(
                (int) getResources().getDimension(R.dimen.margin_15),
                (int) getResources().getDimension(R.dimen.margin_12),
                (int) getResources().getDimension(R.dimen.margin_15),
                0
        );
        mDescView.setTextColor(0xFF1B1B1B);
        if (isOn)
            mDescView.setText(
                    "在这里上车"
            );
        else
            mDescView.setText(
                    "在这里下车"
            );
    }

    public void setNotInOperationTime(CheckOperation checkOperation) {
        // Uses the larger background and wider side padding; the text colour is not reset, so
        // characters outside the red span keep whatever colour the previous state left.
        mDescView.setBackgroundResource(R.drawable.bg_locate_desc);
        String content = "当前不在服务时间\n（" + checkOperation.startOperationTime + "-" + checkOperation.endOperationTime + "）";
        SpannableString spannableString = new SpannableString(content);
        // Indexes 0 to 7 hold the first line and index 8 the newline, so the span starting at 9
        // colours the bracketed start-end time range red, brackets included.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 9, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescView.setPadding(
                (int) getResources().getDimension(R.dimen.margin_20),
                (int) getResources().getDimension(R.dimen.margin_8),
                (int) getResources().getDimension(R.dimen.margin_20),
                0
        );
        mDescView.setText(
                spannableString
        );
        mDescView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the out-of-area notice with the small background; here the whole text turns red
     * through setTextColor rather than through a span.
     */
    public void setNotInOperationRange(CheckOperation checkOperation) {
        mDescView.setVisibility(VISIBLE);

        mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
        mDescView.setPadding(
                (int) getResources().getDimension(R.dimen.margin_15),
                (int) getResources().getDimension(R.dimen.margin_12),
                (int) getResources().getDimension(R.dimen.margin_15),
                0
        );
        mDescView.setText(
                "当前位置暂未开通服务"
        );
        mDescView.setTextColor(App.getInstance().getResources().getColor(R.color.red_FF502E));
    }


    public void setDescView(CheckOperation checkOperation, int operationTimeCode, int operationRangeCode) {
        // When both codes are normal, only the text colour is reset to the dark default, so the
        // label keeps the text, background and visibility of its previous state.
        if (operationTimeCode == HomeType.TYPE_OPERATION_NORMAL && operationRangeCode == HomeType.TYPE_OPERATION_NORMAL) {
            mDescView.setTextColor(0xFF1B1B1B);
            return;
        }
        if (operationTimeCode == HomeType.TYPE_NOT_OPERATION_TIME) {
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc);
            String content = "当前不在服务时间\n（" + checkOperation.startOperationTime + "-" + checkOperation.endOperationTime + "）";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E)), 9, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDescView.setPadding(
                    (int) getResources().getDimension(R.dimen.margin_20),
                    (int) getResources().getDimension(R.dimen.margin_8),
                    (int) getResources().getDimension(R.dimen.margin_20),
                    0
            );
            mDescView.setText(
                    spannableString
            );
            mDescView.setVisibility(View.VISIBLE);
        }
        // Runs after the time branch, so when both codes are abnormal this one wins: its
        // background, padding and text replace the time notice, and the whole label turns red.
        if (operationRangeCode == HomeType.TYPE_NOT_OPERATION_RANGE) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setPadding(
                    (int) getResources().getDimension(R.dimen.margin_15),
                    (int) getResources().getDimension(R.dimen.margin_12),
                    (int) getResources().getDimension(R.dimen.margin_15),
                    0
            );
            mDescView.setText(
                    "当前位置暂未开通服务"
            );
            mDescView.setTextColor(App.getInstance().getResources().getColor(R.color.red_FF502E));
        }
    }

}
