/*
 * Extends the library state layout so the error and empty views can be replaced at runtime and the
 * empty view's description changed. Replacement views inherit the visibility of the views they
 * replace.
 */
package com.dalnolia.uplus.client.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;

public class StateViewLayout extends com.mdroid.lib.core.view.StateViewLayout {

    public StateViewLayout(@NonNull Context context) {
        super(context);
    }

    public StateViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets the window background colour here; the other two pass straight to
     * the parent.
     */
    public StateViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.window_background);
    }

    /**
     * The new view takes the old one's visibility, or GONE when none was set, so a swap alone
     * shows or hides nothing. The old view is removed before the field is overwritten, since
     * afterwards it could no longer be reached. The new view is appended as the last child.
     */
    public void setErrorView(View mErrorView) {
        mErrorView.setVisibility(this.mErrorView == null ? View.GONE : this.mErrorView.getVisibility());
        removeView(this.mErrorView);
        addView(mErrorView);
        this.mErrorView = mErrorView;
    }

    public void setEmptyView(View mEmptyView) {
        mEmptyView.setVisibility(this.mEmptyView == null ? View.GONE : this.mEmptyView.getVisibility());
        removeView(this.mEmptyView);
        addView(mEmptyView);
        this.mEmptyView = mEmptyView;
    }

    /**
     * Exposes the inherited mStatus field.
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * Does nothing without an empty view; otherwise the empty view must contain a TextView with id
     * desc.
     */
    public void setDesc(String desc) {
        if (getEmptyView() == null) {
            return;
        }
        TextView textView = getEmptyView().findViewById(R.id.desc);
        textView.setText(desc);
    }

}
