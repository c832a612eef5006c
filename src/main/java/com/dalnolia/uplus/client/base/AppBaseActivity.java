/*
 * Feeds two Activity callbacks into BuriedPoint whenever AnalysisUtil.isBuried is true. Apart from
 * that, it changes no behaviour of BaseActivity.
 */
package com.dalnolia.uplus.client.base;

import android.view.MotionEvent;

import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.dalnolia.uplus.client.analysis.AnalysisUtil;
import com.mdroid.lib.core.base.BaseActivity;

/**
 * Base of the app's screens. The page life cycle, presenter, toolbar, dialogs and event bus come
 * from BaseActivity; this adds the buried-point hooks (page changes and touches).
 */
public abstract class AppBaseActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends BaseActivity<V, T> {

    @Override
    protected void onStart() {
        super.onStart();
        if (AnalysisUtil.isBuried) {
            // Runs after super.onStart, so BaseActivity has finished its own start work before the
            // page is reported.
            BuriedPoint.getInstance(this).onActivityStart(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (AnalysisUtil.isBuried) {
            // Every touch is passed to BuriedPoint before super dispatches it, so touches are
            // recorded even when a view consumes them.
            BuriedPoint.getInstance(this).dispatchTouchEvent(this, getWindow(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
