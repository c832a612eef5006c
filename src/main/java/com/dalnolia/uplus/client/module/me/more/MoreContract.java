/*
 * Pairs the settings view with its presenter. The view receives update-check results, and the
 * presenter is built from a lifecycle provider and a paused handler that it passes on to
 * AppBaseActivityPresenter.
 */
package com.dalnolia.uplus.client.module.me.more;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.apibean.Version;

public interface MoreContract {

    interface IMoreView extends AppBaseView<IMorePresenter> {
        void showVersion(Version version, boolean isManual);
        void showVersionError();
    }

    abstract class IMorePresenter extends AppBaseActivityPresenter<IMoreView> {

        public IMorePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The isManual flag is returned unchanged through showVersion, which uses it to decide
         * whether to give the user feedback.
         */
        public abstract void checkUpdate(boolean isManual);

        public abstract void loginOut();
    }
}
