/*
 * Defers a page's data loading until the page is both created and visible. The loading can start
 * from either of two callbacks, depending on which event comes second. mRootView connects the two
 * callbacks, and it is cleared when the view is destroyed.
 */
package com.dalnolia.uplus.client.base;

import android.view.View;

import com.mdroid.lib.core.base.BaseFragment;

/**
 * Pager page that loads its data only when first shown: lazyInitView runs once the view exists and
 * the page is visible, and again on every later show (subclasses keep their own loaded flag).
 */
public abstract class LazyLoadFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends BaseFragment<V, T> {
    private View mRootView;

    @Override
    protected void initView(View rootView) {
        // The view is saved first, so that a later visibility change has something to pass to
        // lazyInitView.
        mRootView = rootView;
        if (getUserVisibleHint()) {
            lazyInitView(rootView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the hint arrives before initView, mRootView is still null. initView then performs
        // the load itself if the page is visible by that time.
        if (isVisibleToUser && mRootView != null) {
            lazyInitView(mRootView);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that a visibility change after the view is destroyed does not
        // reach a dead view.
        mRootView = null;
        super.onDestroyView();
    }

    protected abstract void lazyInitView(View rootView);
}
