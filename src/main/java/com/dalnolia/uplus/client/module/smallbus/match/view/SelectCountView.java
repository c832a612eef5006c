/*
 * Horizontal counter with reduce and add buttons around a number, starting at 1 with reduce
 * disabled. The click handlers, setCount and setButtonEnable all change the shared mCurrentCount,
 * then refresh the text and the button states. Changes made by a click or by setButtonEnable are
 * reported to OnCountChangeListener with operation 1 for increase or 2 for decrease, while
 * setCount reports nothing. getCount reads the displayed text rather than the field.
 */
package com.dalnolia.uplus.client.module.smallbus.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;

public class SelectCountView extends LinearLayout {

    private ImageView mIvAdd;
    private TextView mTvCount;
    private ImageView mIvReduce;

    private Context mContext;

    /**
     * Upper bound that setButtonEnableState uses to disable the add button; it defaults to 10.
     */
    private int mMaxCount = 10;
    public int mCurrentCount = 1;

    private OnCountChangeListener mOnCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        mOnCountChangeListener = listener;
    }

    public void setCount(int count) {
        mCurrentCount = count;
        mTvCount.setText(String.valueOf(mCurrentCount));
        setButtonEnableState();
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public SelectCountView(Context context) {
        super(context);
        init(context);
    }

    public SelectCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        View view = View.inflate(context, R.layout.view_select_count, this);
        mIvAdd = view.findViewById(R.id.select_count_view_add);
        mTvCount = view.findViewById(R.id.select_count_view_count);
        mIvReduce = view.findViewById(R.id.select_count_view_reduce);

        mTvCount.setText(String.valueOf(1));
        mCurrentCount = 1;

        mIvAdd.setEnabled(true);
        mIvReduce.setEnabled(false);

        mIvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the text updates, so it receives the new count
                // while the old number is still on screen.
                mCurrentCount--;
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(mCurrentCount, 2);
                }
                mTvCount.setText(String.valueOf(mCurrentCount));
                setButtonEnableState();
            }
        });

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

    private void setButtonEnableState() {
        // Reduce is enabled only above 1, so clicks cannot take the count below 1; add is disabled
        // only when the count equals mMaxCount exactly, for example at 10 with the default
        // maximum.
        if (mCurrentCount <= 1) {
            mIvReduce.setEnabled(false);
        } else {
            mIvReduce.setEnabled(true);
        }

        if (mCurrentCount == mMaxCount) {
            mIvAdd.setEnabled(false);
        } else {
            mIvAdd.setEnabled(true);
        }
    }

    /**
     * true resets the count to 1 and reports operation 1; false forces 0, disables both buttons
     * and reports operation 2, so the user cannot change the count until it is reset.
     */
    public void setButtonEnable(boolean enable) {
        if (enable) {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(true);

            mTvCount.setText(String.valueOf(1));
            mCurrentCount = 1;
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCurrentCount, 1);
            }
        } else {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(false);

            mTvCount.setText(String.valueOf(0));
            mCurrentCount = 0;
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCurrentCount, 2);
            }
        }
    }

    public int getCount() {
        // Because the shown text is parsed, a non-numeric value yields 0 after the stack trace is
        // printed.
        String countString = mTvCount.getText().toString();
        int count = 0;
        try {
            count = Integer.parseInt(countString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public void setMaxCount(int maxCount) {
        // A maximum of 0 first forces the counter to 0 with both buttons disabled; for other
        // values only the bound is stored, and button states change on the next setCount or click.
        if (maxCount == 0) {
            setButtonEnable(false);
        }
        mMaxCount = maxCount;
    }

    /**
     * 数量选择改变事件
     */
    public interface OnCountChangeListener {
        /**
         * @param currentCount 选择后的总数量
         * @param operType     操作类型，1：加，2：减
         */
        void onCountChange(int currentCount, int operType);
    }
}
