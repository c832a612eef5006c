// Stand-in for the unavailable com.mdroid base library: activity base of the app's screens. onCreate
// sets the content view, binds views (ButterKnife), creates the presenter and attaches this view to
// it, registers for EventBusEvents (delivered to doNotify on the main thread) and then calls
// initData. The screen's PausedHandler is paused and resumed with the activity.
package com.mdroid.lib.core.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.dalnolia.uplus.client.R;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.core.utils.UIUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter> extends AppCompatActivity
        implements EventBusEvent.INotify {
    protected T mPresenter;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    private final PausedHandler mHandler = new PausedHandler();
    private Unbinder mUnbinder;
    private Dialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
        setContentView(getContentView());
        mUnbinder = ButterKnife.bind(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    protected abstract T initPresenter();

    protected abstract int getContentView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract Status getCurrentStatus();

    protected abstract String getPageTitle();

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    protected void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mHandler.destroy();
        dismissProcessDialog();
        unbindLater(mUnbinder);
    }

    /**
     * Subclasses call super.onDestroy() first and then still release bound views (MapView), so the
     * view fields are cleared only after onDestroy has returned.
     */
    static void unbindLater(final Unbinder unbinder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                unbinder.unbind();
            }
        });
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    public void toastMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toost.message(msg);
        }
    }

    public void toastMsg(int resId) {
        toastMsg(getString(resId));
    }

    /** Shows the one progress dialog of this screen; a second call while it shows does nothing. */
    public void showProcessDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lib_dialog_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows title centred in the toolbar. */
    protected void requestBaseInit(Toolbar toolbar, String title) {
        UIUtil.setCenterTitle(toolbar, title);
    }

    /** As requestBaseInit, plus a back icon that calls executeFinish. */
    protected void requestBaseInitWithBack(Toolbar toolbar, String title) {
        requestBaseInit(toolbar, title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeFinish();
            }
        });
    }

    protected void executeFinish() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onNotify(EventBusEvent event) {
        doNotify(event);
    }

    public void doNotify(EventBusEvent event) {
    }
}
