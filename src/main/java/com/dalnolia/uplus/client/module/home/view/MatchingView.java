/*
 * Drives the waiting-for-a-bus panel. The constructors inflate the layout, but init with the
 * activity, presenter and condition must run before the cancel button, the timer or any dialog is
 * used, because those call into them. setVisible(VISIBLE) starts a one-second elapsed-time ticker
 * on the activity's handler and resets the bus view. Hiding the panel, a GONE change or detaching
 * disposes the ticker. At five minutes the ticker ends the match and offers a timeout dialog, and
 * the cancel, timeout and failure dialogs share the single mDialog slot, each sending cancellation
 * to a refund with refundType 0.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;
import com.dalnolia.uplus.client.utils.TimeUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description：叫车中
 */
public class MatchingView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mBtnCancel;
    private TextView mWaitingTimeView;
    private BusView mBusView;
    /**
     * The one dialog this view shows; the cancel and failure dialogs replace a showing one, the
     * timeout dialog does not.
     */
    private MaterialDialog mDialog;
    private MarqueeView mMarqueeView;
    private List<String> mTips;
    /**
     * Subscription of the elapsed-time ticker; countDown disposes the old one before storing a new
     * one here.
     */
    private Disposable mCountDisposable;
    private long mWaitingTime = 0L;
    /**
     * Holds whole seconds elapsed (the interval's tick count), not milliseconds.
     */
    private long mCurTimeMills = 0L;
    private HomeActivity mHomeActivity;
    private HomeCondition mCondition;
    private HomeContract.IHomePresenter mPresenter;

    /**
     * Must be called before any click, setVisible(VISIBLE) or dialog action, because those
     * dereference the activity, presenter and condition set here.
     */
    public void init(HomeActivity homeActivity, HomeContract.IHomePresenter presenter, HomeCondition condition) {
        mCondition = condition;
        mHomeActivity = homeActivity;
        mPresenter = presenter;
    }

    public MatchingView(@NonNull Context context) {
        this(context, null);
    }

    public MatchingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout and caches its views; every constructor ends up
     * here.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_matching_bus, this);
        mBtnCancel = ((TextView) findViewById(R.id.btn_cancel));
        mBtnCancel.setOnClickListener(this);
        mWaitingTimeView = ((TextView) findViewById(R.id.tv_waiting_time));
        mBusView = ((BusView) findViewById(R.id.bus_view));
        mMarqueeView = ((MarqueeView) findViewById(R.id.marquee_view));
    }

    /**
     * Keeps the tips list and hands it to the marquee; onVisibilityChanged hides the marquee on
     * any change other than GONE.
     */
    public void startMarquee(List<String> strings) {
        mTips = strings;
        mMarqueeView.startWiths(mTips);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The match is ended before the confirmation dialog appears, so choosing to keep
                // waiting has to start a new one through doMatch.
                mPresenter.disposableMatch();
                showCancelCallBus();
        }
    }

    /**
     * 叫车倒计时
     */
    private void countDown(int startTime) {
        countDisposable();
        // interval(0, 1s) emits 0 at once and then 1, 2, ... each second; onBackpressureDrop
        // discards ticks the handler side has not requested instead of buffering them, and the
        // consumer runs on the activity's handler.
        mCountDisposable = Flowable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHomeActivity.getHandler()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        mCurTimeMills = time;
                        // The tick is turned into milliseconds for TimeUtil, e.g. tick 65 passes
                        // 65000.
                        String timeStr = TimeUtil.getTime(mCurTimeMills * 1000, 0L);
                        mWaitingTimeView.setText(timeStr);
                        // 5 * 60 = 300 ticks is five minutes. The ticker is not disposed here, so
                        // ticks 301, 302, ... enter this branch again, and showCallBusTimeout
                        // ignores them while its dialog is still showing.
                        if (mCurTimeMills >= 5 * 60) {
                            mPresenter.disposableMatch();
                            showCallBusTimeout();
                            mWaitingTime = 0L;
                            mCurTimeMills = 0;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors end the stream with no visible effect.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Stops the ticker before showing the failure dialog so the shown elapsed time freezes.
     */
    public void setCallBusFailure() {
        countDisposable();
        showCallBusFailure();
    }

    /**
     * Replaces any showing dialog with a non-cancelable refund prompt whose cancel button and
     * divider are hidden; confirm starts the refund without closing the dialog, which stays until
     * dismissDialog runs or another dialog replaces it.
     */
    private void showCallBusFailure() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        title.setText("本次叫车失败");
        TextView content = (TextView) v.findViewById(R.id.tv_content);
        content.setText("您可以申请退票");
        TextView cancel = (TextView) v.findViewById(R.id.btn_cancel);
        cancel.setVisibility(GONE);
        TextView confirm = (TextView) v.findViewById(R.id.btn_confirm);
        confirm.setText("申请退票");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        View divider = v.findViewById(R.id.divider);
        divider.setVisibility(GONE);
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(v, false)
                .cancelable(false).show();
    }

    /**
     * Asks whether to really cancel: the cancel button requests a refund, and the confirm button
     * closes the dialog and restarts matching through the activity.
     */
    private void showCancelCallBus() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        title.setText("取消叫车？");
        TextView content = (TextView) v.findViewById(R.id.tv_content);
        content.setText("我们正在为您寻找小巴，请耐心等待一下");
        TextView cancel = (TextView) v.findViewById(R.id.btn_cancel);
        cancel.setText("取消叫车");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        TextView confirm = (TextView) v.findViewById(R.id.btn_confirm);
        confirm.setText("继续等待");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mHomeActivity.doMatch();
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(v, false)
                .cancelable(false).show();
    }

    /**
     * 显示叫车超时
     */
    private void showCallBusTimeout() {
        // Unlike the other dialogs, this one yields to a dialog already showing instead of
        // replacing it, which also absorbs the repeated timeout ticks.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        title.setText("暂无合适的小巴");
        TextView content = (TextView) v.findViewById(R.id.tv_content);
        content.setText("您可以继续等待，或者过会儿再呼叫");
        TextView cancel = (TextView) v.findViewById(R.id.btn_cancel);
        cancel.setText("取消叫车");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        TextView confirm = (TextView) v.findViewById(R.id.btn_confirm);
        confirm.setText("继续等待");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Restarts the elapsed time from zero before matching again.
                countDown(0);
                mHomeActivity.doMatch();
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(v, false)
                .cancelable(false).show();
    }

    /**
     * Does nothing when no ticker exists or it is already disposed, so callers can invoke it
     * freely.
     */
    private void countDisposable() {
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            mCountDisposable.dispose();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            countDisposable();
        } else {
            mMarqueeView.setVisibility(GONE);
        }
    }

    public void setCancelEnable(boolean enable) {
        mBtnCancel.setEnabled(enable);
    }

    /**
     * VISIBLE restarts the ticker from zero and resets the bus view; any other value stops the
     * ticker.
     */
    public void setVisible(int visibility) {
        setVisibility(visibility);
        if (visibility == VISIBLE) {
            countDown(0);
            mBusView.reset();
        } else {
            countDisposable();
        }
    }

    /**
     * Dismisses the current dialog even if it is not showing; the reference is kept.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker so it no longer posts updates to the views of a detached panel.
        countDisposable();
        super.onDetachedFromWindow();
    }
}
