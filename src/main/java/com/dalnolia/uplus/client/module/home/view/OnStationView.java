/*
 * Shows one line of station status text next to an icon, inflated from its layout in the
 * constructor. setDesc sets plain text, setArrivalOnDesc writes a remaining-minutes sentence, and
 * setArrivalOffDesc writes the clock time of arrival at a station. Both arrival setters highlight
 * the number with a colored 14dp span and replace whatever text was there.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.utils.TimeUtil;

public class OnStationView extends FrameLayout {

    private Context mContext;
    private TextView mTitle;
    private ImageView mIconView;

    public OnStationView(@NonNull Context context) {
        this(context, null);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_on_station, this);
        mTitle = ((TextView) findViewById(R.id.tv_on_title));
        mIconView = ((ImageView) findViewById(R.id.icon));
    }

    public void setIcon(@DrawableRes int res) {
        mIconView.setImageResource(res);
    }

    public void setDesc(CharSequence desc) {
        mTitle.setText(desc);
    }

    /**
     * arrivalTime is narrowed to int before TimeUtil.getMinutes; the result is increased by one
     * and clamped at zero, so a getMinutes result of 4 shows 5 and one of -3 shows 0.
     */
    public void setArrivalOnDesc(long arrivalTime) {
        int time = TimeUtil.getMinutes((int) arrivalTime);
        time = time + 1;//上取整
        String desc = "小巴到达预计还需 " + (time > 0 ? time : 0) + "分钟";
        SpannableString dealDesc = new SpannableString(desc);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF502E);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        // Index 9 is the length of the fixed prefix (eight characters plus a space), so the spans
        // cover the number and the minute unit, e.g. "5分钟".
        dealDesc.setSpan(colorSpan, 9, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dealDesc.setSpan(sizeSpan, 9, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(dealDesc);
    }

    public synchronized void setArrivalOffDesc(long arrivalTime, Station station) {
        // arrivalTime is treated as seconds from now: it is multiplied by 1000 and added to the
        // current epoch milliseconds before formatting.
        String arrivalTimeStr = TimeUtil.formatHHmm(System.currentTimeMillis() + arrivalTime * 1000);
        // station must be non-null, since its name is read directly.
        String desc = "预计 " + arrivalTimeStr + " 到达" + station.stationName;
        SpannableString dealDesc = new SpannableString(desc);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF502E);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        // The prefix before the time is three characters, so the spans run from 3 to 3 plus the
        // formatted length, e.g. 3 to 8 for a five-character time, and cover only the time.
        dealDesc.setSpan(colorSpan, 3, 3 + arrivalTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dealDesc.setSpan(sizeSpan, 3, 3 + arrivalTimeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(dealDesc);
    }
}
