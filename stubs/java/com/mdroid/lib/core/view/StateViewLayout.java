// Stand-in for com.mdroid.lib.core.view.StateViewLayout from the com.mdroid base library, which is not available.
// Written from the app's callers (and its subclass client.base.StateViewLayout): a FrameLayout that shows either its
// content or a loading, error or empty view.
package com.mdroid.lib.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnolia.uplus.client.R;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

public class StateViewLayout extends FrameLayout {
    protected View mLoadingView;
    protected View mErrorView;
    protected View mEmptyView;
    protected Status mStatus = Status.STATUS_NORMAL;
    /**
     * Content children this layout hid, shown again on STATUS_NORMAL; children the app hid itself stay hidden.
     */
    private final List<View> mHiddenContent = new ArrayList<>();

    public StateViewLayout(Context context) {
        super(context);
        init();
    }

    public StateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mLoadingView = inflater.inflate(R.layout.lib_state_loading, this, false);
        mErrorView = inflater.inflate(R.layout.lib_state_error, this, false);
        mEmptyView = inflater.inflate(R.layout.lib_state_empty, this, false);
        for (View view : new View[]{mLoadingView, mErrorView, mEmptyView}) {
            view.setVisibility(GONE);
            addView(view);
        }
    }

    public View getErrorView() {
        return mErrorView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * STATUS_NORMAL shows the content; STATUS_LOADING, STATUS_ERROR and STATUS_EMPTY show their view instead.
     */
    public void switchStatus(Status status) {
        mStatus = status;
        View shown = status == Status.STATUS_LOADING ? mLoadingView : status == Status.STATUS_ERROR ? mErrorView
                : status == Status.STATUS_EMPTY ? mEmptyView : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mLoadingView || child == mErrorView || child == mEmptyView) {
                child.setVisibility(child == shown ? VISIBLE : GONE);
            } else if (shown != null && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                mHiddenContent.add(child);
            }
        }
        if (shown == null) {
            for (View child : mHiddenContent) {
                child.setVisibility(VISIBLE);
            }
            mHiddenContent.clear();
        }
    }
}
