/*
 * Pairs the line detail view with its presenter: the activity calls queryLineDetail, and the
 * presenter answers through showLineSuccess, or showError from AppBaseView.
 */
package com.dalnolia.uplus.client.module.schoolbus.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.LineDetail;

/**
 * Ties the line detail screen to its presenter.
 */
public interface SchoolBusLineContract {
    /**
     * Implemented by SchoolBusLineActivity, which fills the header and the station lists when the
     * line arrives.
     */
    interface ILineView extends AppBaseView<ILinePresenter> {
        void showLineSuccess(LineDetail line);
    }

    /**
     * The constructor only passes the lifecycle provider and handler up to
     * AppBaseActivityPresenter.
     */
    abstract class ILinePresenter extends AppBaseActivityPresenter<ILineView> {
        public ILinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Reports back through showLineSuccess or showError.
         */
        public abstract void queryLineDetail(SchoolBusLineCondition condition);
    }
}
