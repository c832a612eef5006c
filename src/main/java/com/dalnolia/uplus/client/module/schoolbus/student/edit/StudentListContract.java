/*
 * Pairs the student list view with its presenter. The presenter runs query and delete, then
 * reports back through the three view callbacks. Delete failures go through showError, which comes
 * from the base view type.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.Student;

import java.util.List;

public interface StudentListContract {
    interface IStudentListView extends AppBaseView<IStudentListPresenter> {
        void showStudentSuccess(List<Student> students);
        void showStudentFailed(String msg);
        void showDeleteSuccess(Student student);
    }

    abstract class IStudentListPresenter extends AppBaseActivityPresenter<IStudentListView> {
        /**
         * Passes the lifecycle provider and handler to the base presenter. The subclass uses them
         * to bind requests to the screen's lifecycle.
         */
        public IStudentListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void query(StudentListCondition condition);
        public abstract void delete(StudentListCondition condition);
    }
}
