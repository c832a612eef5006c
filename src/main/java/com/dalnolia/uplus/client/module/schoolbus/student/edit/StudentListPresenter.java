/*
 * Fetches and deletes students through the passenger API on an IO thread, then hands each result
 * to the view on the handler's scheduler. Both calls follow the same path: a successful ApiResult
 * goes to the matching show method, while a failed result or a thrown error becomes a message for
 * the view. Each subscription is bound to the lifecycle and disposed at ON_DESTROY.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.DeleteStuBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentListPresenter extends StudentListContract.IStudentListPresenter {
    public StudentListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void query(StudentListCondition condition) {
        // The network call runs on the IO scheduler, and onBackpressureDrop discards items the
        // downstream is not ready for. Results are delivered through a PausedHandlerScheduler
        // built from mHandler.
        SchoolBusApi.getPassengerApi()
                .queryStudent()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Map<String, List<Student>>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<Student>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<Student>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The list sits under the "list" key of data. If that key is absent,
                            // get returns null and the view receives null.
                            List<Student> students = result.data.get("list");
                            mView.showStudentSuccess(students);
                        } else {
                            mView.showStudentFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors thrown by the request are turned into text by ExceptionUtil and
                        // shown the same way as a failed result.
                        mView.showStudentFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private List<Student> getStudents() {
        List<Student> data = new ArrayList<>();
        for (int i = 0; i < 10; i ++) {
            data.add(new Student());
        }
        return data;
    }

    @Override
    public void delete(StudentListCondition condition) {
        // condition.student must be set before this call, or reading its id throws
        // NullPointerException. Only the id is sent.
        DeleteStuBody body = new DeleteStuBody();
        body.id = condition.student.id;
        SchoolBusApi.getPassengerApi()
                .delete(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Student>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Student>>() {
                    @Override
                    public void accept(ApiResult<Student> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showDeleteSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both kinds of delete failure go to showError, not to showStudentFailed,
                        // so the list's state view is left unchanged.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
