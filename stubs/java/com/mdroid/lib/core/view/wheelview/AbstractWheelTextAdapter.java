// Stand-in for com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter from the com.mdroid base library, which is
// not available. Written from the app's callers: a wheel adapter showing getItemText(index) in a one-line TextView
// with the set colour, size, gravity and padding.
package com.mdroid.lib.core.view.wheelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private final Context mContext;
    private int mTextColor = 0xFF585858;
    private int mTextSize = 18;
    private int mGravity = Gravity.CENTER;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * @param size in sp
     */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    @Override
    public View getItem(int index, View convertView) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            // TextView.setText on a laid-out view needs layout params.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setMaxLines(1);
        view.setTextColor(mTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setGravity(mGravity);
        view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        view.setText(getItemText(index));
        return view;
    }
}
