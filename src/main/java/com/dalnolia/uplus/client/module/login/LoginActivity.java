/*
 * Runs the login screen in three steps, all driven by button clicks. "Send code" validates the
 * phone number, requests an SMS code and then starts a 60-second resend countdown. "Login"
 * validates the number and the code, then posts both to the login API. Success stores the user and
 * phone, connects push and finishes the screen. Every request runs on the io scheduler and reports
 * back through the Activity's handler. Each request is disposed when the Activity is destroyed.
 * Leaving the screen goes through executeFinish, which checks the "ban" extra.
 */
package com.dalnolia.uplus.client.module.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.DBKeys;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.schoolbus.student.add.AddStudentPresenter;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.login.LoginBody;
import com.dalnolia.uplus.client.push.PushClient;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Phone number + SMS code login. On success the user is stored, the push socket connects, 301 is
 * posted and the caller gets RESULT_OK. Extra "ban" (forced re-login after the token expired):
 * leaving without logging in restarts the app at home instead of going back to the screen below.
 */
public class LoginActivity extends AppBaseActivity {

    /**
     * type of the SMS code asked for (login).
     */
    private static final String CODE_TYPE_LOGIN = "1";

    private Toolbar mToolbar;
    private EditText mPhoneView;
    private EditText mCodeView;
    private TextView mSendCodeView;
    /**
     * Set only in countDown; showCountDown, which runs only from that subscription, disposes it
     * when the count reaches zero.
     */
    private Disposable countDownDisposable;

    /**
     * Started without a result; only callers that use launch4Login receive RESULT_OK through
     * onActivityResult.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void launch4Login(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_login;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mPhoneView = findViewById(R.id.et_phone);
        mCodeView = findViewById(R.id.et_code);
        mSendCodeView = findViewById(R.id.btn_send_code);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The field is prefilled with the number saved by the last successful login.
        String phone = DBUtils.read(DBKeys.KEY_USER_PHONE);
        if (phone != null) mPhoneView.setText(phone);
        mSendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = checkPhone();
                if (phone != null) send(phone);
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBrowseActivity.launch(LoginActivity.this, "用户协议", UrlConstant.H5_PROTOCOL);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // DialogActivity reuses this screen (CLEAR_TOP | SINGLE_TOP) with "ban" set.
        setIntent(intent);
    }

    /**
     * Returns the typed phone number, or null after telling the user what is wrong with it.
     */
    private String checkPhone() {
        // The input is trimmed first, so surrounding spaces do not fail the check.
        String phone = mPhoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastMsg("请输入手机号码");
            return null;
        }
        // The whole string must be 11 digits starting with 1: "13800000000" passes, while
        // "+8613800000000" and "1380000000" (10 digits) fail.
        if (!phone.matches("1\\d{10}")) {
            toastMsg("请输入正确的手机号码");
            return null;
        }
        return phone;
    }

    private void send(String phone) {
        showProcessDialog();
        // CODE_TYPE_LOGIN asks for a login code. The request is observed through the Activity's
        // handler, and it is disposed on ON_DESTROY so that no callback reaches a destroyed
        // screen.
        SmallBusApi.getLoginApi().getVerifyCode(phone, AddStudentPresenter.signSecret("/smsCode", "123", phone), CODE_TYPE_LOGIN)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult<String>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            dismissProcessDialog();
                            toastMsg("验证码发送成功");
                            // Disabled until the countdown ends, which blocks repeated sends.
                            mSendCodeView.setEnabled(false);
                            countDown();
                        } else {
                            // showError also dismisses the progress dialog, so both the failure
                            // and the error path close it.
                            showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private void countDown() {
        // interval emits 0, 1, 2 … one second apart, starting after the first second. The button
        // therefore shows "59s" after one second and is enabled again when tick 59 is reached, 60
        // seconds after the send.
        countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Tick 0 shows 59 and tick 58 shows 1; tick 59 gives 0, which goes to the
                        // else branch.
                        showCountDown((int) (59 - aLong));
                    }
                });
    }

    private void showCountDown(int second) {
        if (second > 0) {
            mSendCodeView.setText(second + "s后重发");
            mSendCodeView.setTextColor(ColorUtils.getFontGray());
        } else {
            // Disposing stops the interval, so the reset below runs once and the count never goes
            // negative.
            countDownDisposable.dispose();
            mSendCodeView.setEnabled(true);
            mSendCodeView.setText("重发验证码");
            mSendCodeView.setTextColor(ColorUtils.getFontRed());
        }
    }

    private void login() {
        final String phone = checkPhone();
        if (phone == null) return;
        String code = mCodeView.getText().toString().trim();
        // Only an empty code is rejected here; the server validates its content.
        if (TextUtils.isEmpty(code)) {
            toastMsg("请输入验证码");
            return;
        }
        LoginBody body = new LoginBody();
        body.phoneNum = phone;
        body.regCode = code;
        showProcessDialog();
        SmallBusApi.getLoginApi().login(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult<User>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<User>>() {
                    @Override
                    public void accept(ApiResult<User> result) throws Exception {
                        // A response marked as successful but with no user data is treated as a
                        // failure, and the server's message is shown.
                        if (result.isSuccess() && result.data != null) {
                            showLoginSuccess(phone, result.data);
                        } else {
                            showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    private void showLoginSuccess(String phone, User user) {
        dismissProcessDialog();
        // The user is stored before the login event is posted, so any subscriber that reads App's
        // user sees the new one.
        App.getInstance().setUser(user);
        DBUtils.write(DBKeys.KEY_USER_PHONE, phone);
        // Nothing else connects the push socket after a login.
        PushClient.getInstance().connect();
        // Home re-inits and checks for an update on 301.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN));
        toastMsg("登录成功");
        // The result is set before finish so that a launch4Login caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // super is not called, so both back and executeFinish share the "ban" handling below.
        executeFinish();
    }

    @Override
    protected void executeFinish() {
        // Reads the newest intent, because onNewIntent replaces the stored one. Without that, a
        // reused instance would still see the original intent, which has no "ban".
        if (getIntent().getBooleanExtra("ban", false)) {
            // Start the app afresh (launcher, then home): the screens below needed the old login.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // When the package has no launch intent, nothing is started and the screen simply
            // finishes.
            if (intent != null) {
                // CLEAR_TASK with NEW_TASK removes every screen in the task, this one included,
                // before the launch Activity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "登录";
    }
}
