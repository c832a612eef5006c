/*
 * A plus/minus counter that keeps its value both in mCurrentCount and as text in mTvCount,
 * starting at 1 with the minus button disabled. Each tap changes the count by one and notifies the
 * listener with type 1 for plus or 2 for minus. It then refreshes the text and the button states.
 * setCount and setMaxCount change state without notifying, while setButtonEnable resets the count
 * and does notify. The bounds are enforced only by enabling buttons: minus is off at 1 or below,
 * and plus is off when the count equals mMaxCount.
 */
package com.dalnolia.uplus.client.module.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;

/**
 * 选择人数view
 */

public class SelectCountView extends LinearLayout {
    private Context mContext;
    private ImageView mIvAdd;
    private TextView mTvCount;
    private ImageView mIvReduce;
    /**
     * Default upper bound until setMaxCount replaces it.
     */
    private int mMaxCount = 10;
    /**
     * Public, so callers read it directly; every setter and tap keeps it in step with mTvCount.
     */
    public int mCurrentCount = 1;
    private OnCountChangeListener mOnCountChangeListener;

    public interface OnCountChangeListener {
        void onCountChange(int count, int type);
    }

    public void setOnCountChangeListener(
            OnCountChangeListener onCountChangeListener) {
        mOnCountChangeListener = onCountChangeListener;
    }

    public SelectCountView(Context context) {
        super(context);
        init(context);
    }

    public SelectCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCount(int count) {
        // Does not notify the listener, so a count pushed from server data does not trigger
        // another presenter update.
        mCurrentCount = count;
        mTvCount.setText(String.valueOf(mCurrentCount));// 当前值
        setButtonEnableState();// 设置加减按钮是否激活
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        View.inflate(mContext, R.layout.view_select_count, this);
        mIvAdd = (ImageView) findViewById(R.id.select_count_view_add);
        mTvCount = (TextView) findViewById(R.id.select_count_view_count);
        mIvReduce = (ImageView) findViewById(R.id.select_count_view_reduce);
        // 设置当前值为1
        mTvCount.setText(String.valueOf(1));// 当前值
        mCurrentCount = 1;
        // 加按钮激活
        mIvAdd.setEnabled(true);
        // 减按钮冻结
        mIvReduce.setEnabled(false);
        // 点击减（类型 2）
        mIvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCount--;
                if (mOnCountChangeListener != null) {
                    // The listener is called before the text is refreshed, so getCount inside the
                    // callback still returns the old value; the count argument carries the new
                    // one.
                    mOnCountChangeListener.onCountChange(mCurrentCount, 2);
                }
                mTvCount.setText(String.valueOf(mCurrentCount));
                setButtonEnableState();
            }
        });
        // 点击加（类型 1）
        mIvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCount++;
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(mCurrentCount, 1);
                }
                mTvCount.setText(String.valueOf(mCurrentCount));
                setButtonEnableState();
            }
        });
    }

    /**
     * 通过最小/最大值来检测是否激活加减按钮
     */
    private void setButtonEnableState() {
        // 设置减号是否可用
        if (mCurrentCount <= 1) {
            mIvReduce.setEnabled(false);
        } else {
            mIvReduce.setEnabled(true);
        }
        // 设置加号是否可用
        if (mCurrentCount == mMaxCount) {
            mIvAdd.setEnabled(false);
        } else {
            mIvAdd.setEnabled(true);
        }
    }

    /**
     * true resets to 1 with plus enabled and reports type 1; false zeroes the count, disables both
     * buttons and reports type 2. Unlike setCount, both branches call the listener.
     */
    public void setButtonEnable(boolean state) {
        if (state) {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(true);
            mTvCount.setText(String.valueOf(1));// 当前值
            mCurrentCount = 1;
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCurrentCount, 1);
            }
        } else {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(false);
            mTvCount.setText(String.valueOf(0));// 当前值
            mCurrentCount = 0;
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCurrentCount, 2);
            }
        }
    }

    public int getCount() {
        // Parses the displayed text rather than returning mCurrentCount; text that is not a number
        // yields 0.
        String str = mTvCount.getText().toString();
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public void setMaxCount(int maxCount) {
        // A max of 0 first zeroes and freezes the counter; any other value only changes the bound,
        // and the buttons are not rechecked until the count next changes.
        if (maxCount == 0) {
            setButtonEnable(false);
        }
        mMaxCount = maxCount;
    }

}
