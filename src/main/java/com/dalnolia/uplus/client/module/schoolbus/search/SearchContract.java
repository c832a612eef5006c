/*
 * Pairs the search screen's view callbacks with its presenter's two requests. In SearchPresenter,
 * search ends in showRouteSuccess or showError, and check ends in showStudentSuccess or
 * showStudentFailed. The presenter base takes a lifecycle provider and a PausedHandler, which are
 * used to deliver results on that handler and to stop at ON_DESTROY.
 */
package com.dalnolia.uplus.client.module.schoolbus.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.bean.smartbusbean.Route;

import java.util.List;

public interface SearchContract {
    interface ISearchView extends AppBaseView<ISearchPresenter>{
        void showRouteSuccess(List<Route> routes);
        void showStudentSuccess(List<Student> studentList);
        void showStudentFailed(String message);
    }

    abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {
        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
            PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void search(SearchCondition condition);
        public abstract void check(SearchCondition condition);
    }
}
