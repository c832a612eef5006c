/*
 * Shows a hint bubble over the map. It either prompts the user to pick a boarding or alighting
 * station, or says that service is unavailable at this time or place. The flags set by setOn and
 * setOff decide whether setOnDesc and setOffDesc show their hint. setDescView chooses the text,
 * background and padding from the operation check codes, and it also asks the home activity to
 * show or hide the station tip, so init(HomeActivity) must be called before setDescView.
 */
package com.dalnolia.uplus.client.module.home.view;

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
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.module.home.HomeActivity;

public class LocationView extends RelativeLayout {
    public TextView mDescView;
    private HomeActivity mHomeActivity;
    private boolean isSelectDescShow = true;
    private boolean isOn = true;    // 是否显示选择上车点的点击提示
    private boolean isOff = false;  // 是否显示选择下车点的点击提示

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        inflate(context, R.layout.module_layout_locate, this);
        mDescView = findViewById(R.id.tv_desc);
    }

    public void init(HomeActivity homeActivity) {
        this.mHomeActivity = homeActivity;
    }

    public void setCallBus(boolean callBus) {
    }

    /**
     * Fades the hint in from fully transparent over one second. Visibility is not changed, so a
     * hint that is INVISIBLE or GONE stays hidden.
     */
    public void startAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDescView, "alpha",
                0f, 1f);
        animator.setDuration(1000);
        animator.start();

    }

    public void setOn(boolean on) {
        isOn = on;
    }

    /**
     * 上车选择时的点击地图弹框提示
     *
     */
    public void setOnDesc() {
        // Hiding with INVISIBLE rather than GONE keeps the hint's space in the layout, so the
        // surrounding views do not shift when the flag toggles.
        if (isOn) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_15), (int) getResources().getDimension(R.dimen.margin_12), (int) getResources().getDimension(R.dimen.margin_15), 0);
            mDescView.setText("点击站点图标选择上车站点");
            mDescView.setTextColor(0xff1b1b1b);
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

    /**
     * 下车选择时的点击地图弹框提示
     */
    public void setOffDesc() {
        // Uses the same styling as the boarding hint but is gated by isOff. Because isOff starts
        // false, this hint stays hidden until setOff(true) is called.
        if (isOff) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_15), (int) getResources().getDimension(R.dimen.margin_12), (int) getResources().getDimension(R.dimen.margin_15), 0);
            mDescView.setText("点击站点图标切换下车站点");
            mDescView.setTextColor(0xff1b1b1b);
        } else {
            mDescView.setVisibility(INVISIBLE);
        }
    }

    /**
     * startRange 为 101 时提示不在服务时间，offTime 为 102 时提示当前位置未开通服务，
     * 两者均为 100 时按站点提示的标记显示或隐藏该提示
     */

    public void setDescView(CheckOperation checkOperation, int startRange, int offTime) {
        // Only this branch resets the text colour. The station tip view's tag must not be null,
        // because equals is called on it. A tag of "show" makes the activity show the tip; any
        // other value hides it.
        if (startRange == 100 && offTime == 100) {
            //在服务范围内
            mDescView.setTextColor(0xff1b1b1b);
            if(mHomeActivity.getStationSelectTipView().getTag().equals("show")){
                mHomeActivity.setStationTipViewVisible();
            }else {

                mHomeActivity.setStationTipViewGone();
            }

        } else {
            // The 101 and 102 checks run independently. If startRange is 101 and offTime is 102,
            // both blocks run, and the second overwrites the text, background and padding, so the
            // location message wins. Any other codes outside the all-100 case leave the hint
            // unchanged.
            if (startRange == 101) {
                //不在服务时间内
                mDescView.setBackgroundResource(R.drawable.bg_locate_desc);
                String strDesc = "当前不在服务时间\n（" + checkOperation.startOperationTime + "-" + checkOperation.endOperationTime + "）";
                SpannableString spanStr = new SpannableString(strDesc);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E));
                // Index 9 is the length of the first line plus its newline. With a range such as
                // 07:00-22:00, only the bracketed times onward are drawn in red.
                spanStr.setSpan(span, 9, strDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_20), (int) getResources().getDimension(R.dimen.margin_8), (int) getResources().getDimension(R.dimen.margin_20), 0);
                mDescView.setText(spanStr);
                mDescView.setVisibility(View.VISIBLE);
                mHomeActivity.setStationTipViewGone();

            }
            if (offTime == 102) {
                //不在服务范围内
                mDescView.setVisibility(View.VISIBLE);
                mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
                mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_15), (int) getResources().getDimension(R.dimen.margin_12), (int) getResources().getDimension(R.dimen.margin_15), 0);
                mDescView.setText("当前位置暂未开通服务");
                mHomeActivity.setStationTipViewGone();
            }
        }
    }
}
