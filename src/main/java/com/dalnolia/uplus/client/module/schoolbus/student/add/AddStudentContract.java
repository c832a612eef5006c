/*
 * Defines both sides of the add-student screen: the view methods the presenter calls back with
 * results, and the abstract presenter the activity calls with its shared AddStudentCondition. The
 * presenter base takes a lifecycle provider and a paused handler and passes them straight to its
 * parent.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.add;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.base.AppBaseActivityPresenter;
import com.dalnolia.uplus.client.base.AppBaseView;
import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.bean.schoolbus.Student;

import java.util.List;

public interface AddStudentContract {

    interface IAddStudentView extends AppBaseView<IAddStudentPresenter> {

        void showStudentSuccess(Student student);

        void showSchoolSuccess(List<School> schools);

        void showCodeSuccess(String msg);

        void showCountDown(int mill);

    }

    abstract class IAddStudentPresenter extends AppBaseActivityPresenter<IAddStudentView> {

        public IAddStudentPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                    PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void submit(AddStudentCondition condition);

        public abstract void querySchool(AddStudentCondition condition);

        public abstract void send(AddStudentCondition condition);

        /**
         * After a code is sent, the view calls countDown, which reports the remaining seconds
         * through showCountDown. The view calls countDownDisposable once that count reaches zero.
         */
        public abstract void countDown(AddStudentCondition condition);

        public abstract void countDownDisposable();

    }

}
