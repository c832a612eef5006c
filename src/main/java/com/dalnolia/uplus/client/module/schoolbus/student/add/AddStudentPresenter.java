/*
 * Drives the add-student screen's network and timer work: it signs and sends the SMS code request,
 * submits the filled-in form, loads the school list and runs a one-second countdown. Each request
 * runs on the io scheduler and is observed on the scheduler built from mHandler. Every outcome
 * ends in a call on mView, either a success method or showError. submit, countDown and querySchool
 * end at ON_DESTROY through the lifecycle provider, and the countdown's subscription is kept in a
 * field so it can be stopped.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.add;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.AddStuBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.MD5Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AddStudentPresenter extends AddStudentContract.IAddStudentPresenter {
    /**
     * The running countdown's subscription, or null before the first countDown; countDown replaces
     * it and countDownDisposable disposes it.
     */
    private Disposable countDownDisposable;

    public AddStudentPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /** The SMS code request's sign; LoginActivity signs its request with it too. */
    public static String signSecret(String uri, String timeStamp, String phone) {
        // Signs in two MD5 passes: first over uri, timeStamp, "phoneNum=" and the phone, e.g.
        // "/smsCode" + "123" + "phoneNum=" + phone; then the builder is cleared, timeStamp is
        // inserted after the digest's first seven characters, and that string is hashed again.
        // insert(7, ...) needs a digest at least seven characters long, and changing the order or
        // literal text changes every sign.
        StringBuilder buf = new StringBuilder();
        buf.append(uri)
                .append(timeStamp)
                .append("phoneNum")
                .append("=")
                .append(phone);
        String sign = MD5Utils.md5(buf.toString());
        buf.delete(0, buf.length());
        buf.append(sign)
                .insert(7, timeStamp);
        sign = MD5Utils.md5(buf.toString());
        return sign;
    }

    @Override
    public void send(final AddStudentCondition condition) {
        // The timestamp passed in is the fixed "123", so the same phone always yields the same
        // sign.
        String sign = signSecret("/smsCode", "123", condition.phone);
        // This subscription has no lifecycle binding; a successful result calls showCodeSuccess
        // with an empty message, otherwise the server message or ExceptionUtil's text goes to
        // showError.
        SchoolBusApi.getPassengerApi().sendCode(condition.phone, sign)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCodeSuccess("");
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void submit(AddStudentCondition condition) {
        // Copies the form field by field; patriarchPhone is the number send signed the code
        // request for, and vcode carries condition.code.
        AddStuBody body = new AddStuBody();
        body.name = condition.studName;
        body.sex = condition.sex;
        body.schoolId = condition.schoolId;
        body.className = condition.className;
        body.homeAddress = condition.address;
        body.patriarchName = condition.parentName;
        body.patriarchIdentityNo = condition.identificationNo;
        body.patriarchPhone = condition.phone;
        body.vcode = condition.code;

        // The returned Student goes to showStudentSuccess; an exception thrown inside the success
        // consumer is routed by RxJava to the error consumer and shown through showError.
        SchoolBusApi.getPassengerApi().add(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Student>>() {
                    @Override
                    public void accept(ApiResult<Student> studentApiResult) throws Exception {
                        if (studentApiResult.isSuccess()) {
                            mView.showStudentSuccess(studentApiResult.data);
                        } else {
                            mView.showError(studentApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void countDownDisposable() {
        // Does nothing before the first countDown or once the timer is disposed, so it may be
        // called at any time.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(AddStudentCondition condition) {
        // Stops any earlier timer first so two intervals never both drive showCountDown.
        countDownDisposable();
        // interval emits 0, 1, 2, ... starting one second after subscribing, so the view sees 59
        // after 1 s and 0 after 60 s (num 59); the stream has no end of its own and stops through
        // countDownDisposable or ON_DESTROY.
        countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        mView.showCountDown((int) (59 - num));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void querySchool(AddStudentCondition condition) {
        // On success the list is read from the "schoolList" key; a missing key hands
        // showSchoolSuccess null, and a null data map throws in the consumer, which RxJava routes
        // to showError.
        SchoolBusApi.getSchoolApi().querySchools(null)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<School>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<School>>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<School> list = result.data.get("schoolList");
                            mView.showSchoolSuccess(list);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private List<School> getSchools() {
        List<School> schools = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            School school = new School();
            school.name = i + "";
            schools.add(school);
        }
        return schools;
    }

}
