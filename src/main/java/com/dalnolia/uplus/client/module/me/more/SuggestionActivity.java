/*
 * Feedback screen: trims the typed text, refuses it when empty, and otherwise posts it as a
 * FeedbackBody through the common API. The request runs on the io scheduler and reports back on
 * the activity handler's scheduler, bound to ON_DESTROY. A progress dialog covers the request;
 * both the result and the error path close it. Success toasts a thanks and closes the screen; any
 * failure toasts the reason and keeps the text so the user can send again.
 */
package com.dalnolia.uplus.client.module.me.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.network.smallbus.body.common.FeedbackBody;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Feedback form: one text box sent through CommonApi.feedback. Callers check the login first.
 */
public class SuggestionActivity extends AppBaseActivity {

    /**
     * The single input box; its text is read only when the submit button is tapped.
     */
    private EditText mContentView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SuggestionActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_suggestion;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the activity makes the request itself in submit.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Toolbar with a back button, titled by getPageTitle.
        requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), getPageTitle());
        mContentView = findViewById(R.id.et_suggestion);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed, so text of only spaces or line breaks counts as empty and is refused with a
        // toast.
        String content = mContentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toastMsg("请输入您的意见或建议");
            return;
        }
        FeedbackBody body = new FeedbackBody();
        body.content = content;
        // Shown before the request starts; each callback below dismisses it first, so it never
        // stays up after a reply.
        showProcessDialog();
        // Nothing blocks a second tap while a request is running, so each tap that passes the
        // empty check sends another request.
        SmallBusApi.getCommonApi().feedback(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        dismissProcessDialog();
                        // The screen closes only on success; a refused request leaves the typed
                        // text in place.
                        if (result.isSuccess()) {
                            toastMsg("提交成功，感谢您的反馈");
                            finish();
                        } else {
                            toastMsg(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        // ExceptionUtil turns the throwable into the message the user sees.
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected Status getCurrentStatus() {
        // No page-level state switching on this screen.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "意见反馈";
    }
}
