// Stand-in for the unavailable com.mdroid base library: fragment base of the app's pages. The content
// layout is wrapped in a StateViewLayout (switchStatus, mErrorView). onCreateView binds views
// (ButterKnife), creates the presenter and attaches this view to it, then calls initData and
// initView. EventBusEvents reach doNotify on the main thread; the PausedHandler follows
// onPause/onResume.
package com.mdroid.lib.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.core.view.StateViewLayout;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment<V extends BaseView, T extends BasePresenter> extends Fragment
        implements EventBusEvent.INotify {
    public Activity mActivity;
    protected LayoutInflater mInflater;
    protected View mErrorView;
    protected T mPresenter;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    private final PausedHandler mHandler = new PausedHandler();
    private StateViewLayout mStateView;
    private Unbinder mUnbinder;
    private Dialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mStateView = new StateViewLayout(mActivity);
        mStateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mStateView.addView(inflater.inflate(getContentView(), mStateView, false));
        mErrorView = mStateView.getErrorView();
        mUnbinder = ButterKnife.bind(this, mStateView);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        Status status = getCurrentStatus();
        switchStatus(status == null ? Status.STATUS_NORMAL : status);
        initData(savedInstanceState);
        initView(mStateView);
        return mStateView;
    }

    protected abstract T initPresenter();

    protected abstract int getContentView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View rootView);

    protected abstract String getPageTitle();

    /** The status the page starts with; null means STATUS_NORMAL. */
    protected Status getCurrentStatus() {
        return null;
    }

    protected void switchStatus(Status status) {
        mStateView.switchStatus(status);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    public void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mHandler.destroy();
        dismissProcessDialog();
        if (mUnbinder != null) {
            BaseActivity.unbindLater(mUnbinder);
        }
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
        toastMsg(BaseApp.getContext().getString(resId));
    }

    /** Shows the one progress dialog of this page; a second call while it shows does nothing. */
    public void showProcessDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = BaseActivity.createProgressDialog(mActivity);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onNotify(EventBusEvent event) {
        doNotify(event);
    }

    public void doNotify(EventBusEvent event) {
    }
}
