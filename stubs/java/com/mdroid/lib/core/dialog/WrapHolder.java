// Stand-in for the unavailable com.mdroid base library: DialogPlus content holder used by CenterDialog
// and BottomDialog. Unlike dialogplus's ViewHolder it keeps the content's own padding and click
// listeners (ViewHolder resets both).
package com.mdroid.lib.core.dialog;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orhanobut.dialogplus.Holder;

final class WrapHolder implements Holder {
    private final int mHeader, mContent, mFooter;
    private final View mContentView;
    private int mBackground;
    private View.OnKeyListener mKeyListener;
    private LinearLayout mRoot;

    WrapHolder(int header, int content, int footer, View contentView) {
        mHeader = header;
        mContent = content;
        mFooter = footer;
        mContentView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mRoot = new LinearLayout(parent.getContext());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundResource(mBackground);
        mRoot.setFocusable(true);
        mRoot.setFocusableInTouchMode(true);
        mRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return mKeyListener != null && mKeyListener.onKey(v, keyCode, event);
            }
        });
        add(inflater, mHeader);
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            mRoot.addView(mContentView);
        }
        add(inflater, mContent);
        add(inflater, mFooter);
        return mRoot;
    }

    private void add(LayoutInflater inflater, int layout) {
        if (layout != 0) inflater.inflate(layout, mRoot, true);
    }

    @Override
    public void setBackgroundResource(int colorResource) {
        mBackground = colorResource;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        mKeyListener = keyListener;
    }

    @Override
    public View getInflatedView() {
        return mRoot;
    }

    // Header and footer are part of the root view; DialogPlus's own ones are not used.
    @Override
    public void addHeader(View view) {
    }

    @Override
    public void addFooter(View view) {
    }

    @Override
    public View getHeader() {
        return null;
    }

    @Override
    public View getFooter() {
        return null;
    }
}
