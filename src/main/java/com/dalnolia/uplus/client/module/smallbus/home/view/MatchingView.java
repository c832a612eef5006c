/*
 * A waiting panel shown while a bus is being matched. It cycles dots after a calling label, counts
 * the seconds elapsed since the order time, scrolls messages through a MarqueeView, and offers
 * cancel and timeout dialogs. The public init must be given the route activity, presenter and
 * condition before the timers or dialogs are used: both timers bind to the activity's lifecycle
 * provider, and the dialog buttons call the presenter and the activity. Both timers are RxJava
 * one-second intervals observed on the main thread, ended at ON_DESTROY or by their dispose
 * helpers.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteCondition;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteContract;
import com.dalnolia.uplus.client.utils.TimeUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MatchingView extends FrameLayout implements View.OnClickListener {

    private TextView mCallTipsView;
    private TextView mBtnCancel;
    private TextView mWaitingTimeView;
    private Context mContext;
    private BusView mBusView;
    private MarqueeView mMarqueeView;
    private CenterDialog mDialog;
    private SmallBusRouteActivity mHomeActivity;
    private SmallBusRouteCondition mCondition;
    private SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;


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
     * Only stores the collaborators; later timer and dialog code dereferences them without null
     * checks.
     */
    public void init(SmallBusRouteActivity context, SmallBusRouteContract.ISmallBusRoutePresenter presenter, SmallBusRouteCondition condition) {
        mCondition = condition;
        mHomeActivity = context;
        mPresenter = presenter;
    }

    /**
     * Runs from the constructor: inflates the layout and caches the child views; the cancel button
     * routes through onClick to the confirmation dialog.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_matching_bus, this);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mWaitingTimeView = (TextView) findViewById(R.id.tv_waiting_time);
        mBusView = (BusView) findViewById(R.id.bus_view);
        mMarqueeView = (MarqueeView) findViewById(R.id.marquee_view);
        mCallTipsView = (TextView) findViewById(R.id.tv_call_tips);

    }

    public void startMarquee(List<String> datas) {
        mMarqueeView.startWiths(datas);
    }

    public void stopMarquee() {
        mMarqueeView.stopAnim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            showCancelCallBus();
        }
    }

    private Disposable mCountTipsDisposable;

    public void countDownTips() {
        // Returns early while a subscription is still live, so repeated calls from setVisible
        // never stack timers.
        if (mCountTipsDisposable != null && !mCountTipsDisposable.isDisposed()) {
            return;
        }
        mCountTipsDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Maps ticks to a four-step cycle: tick 0 gives index 1 (no dots), 1 gives
                        // 2 (one dot), 2 gives 3 (two dots), 3 gives 0 (three dots), then it
                        // repeats, one step per second.
                        int index = (int) ((aLong + 1) % 4);
                        Log.d("MatchingView", "accept: " + aLong);
                        if (index == 1) {
                            mCallTipsView.setText("叫车中");
                        }
                        if (index == 2) {
                            mCallTipsView.setText("叫车中.");
                        }
                        if (index == 3) {
                            mCallTipsView.setText("叫车中..");
                        }
                        if (index == 0) {
                            mCallTipsView.setText("叫车中...");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("MatchingView", "accept: " + throwable.getMessage());
                    }
                });
    }


    private Disposable mCountDisposable;

    /**
     * orderTime is a millisecond timestamp string; null or empty starts the count at zero, and
     * non-numeric text makes Long.valueOf throw NumberFormatException. Any running count is
     * disposed first so that only one timer writes the label.
     */
    public void countDown(String orderTime) {
        countDisposable();
        long orderTimeLong;
        if (TextUtils.isEmpty(orderTime))
            orderTimeLong = System.currentTimeMillis();
        else
            orderTimeLong = Long.valueOf(orderTime);
        // The int cast applies to the millisecond difference before the division, so the result is
        // whole seconds: an order placed 90,500 ms ago gives 90, and the label then shows 90, 91,
        // 92 seconds on successive ticks.
        final int startSecond = (int) (System.currentTimeMillis() - orderTimeLong) / 1000;
        mCountDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mHomeActivity.getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Holds elapsed seconds, not milliseconds, which is why it is multiplied
                        // by 1000 before formatting.
                        mCurTimeMills = aLong + startSecond;
                        String time = TimeUtil.getTime(mCurTimeMills * 1000, 0);
                        mWaitingTimeView.setText(time);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    private long mCurTimeMills = 0;

    /**
     * Any previous dialog is dismissed first, so only one is on screen. The dialog is not
     * cancelable, so the user must pick a button: confirming shows the activity's progress dialog
     * and requests a refund with refundType 0, and continuing only dismisses.
     */
    private void showCancelCallBus() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("取消叫车？");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("我们正在为您寻找小巴，请耐心等待一下");
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setText("取消叫车");
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText("继续等待");
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        // Failures while building or showing the dialog are caught and logged.
        try {
            mDialog = new CenterDialog.Builder(mContext)
                    .contentView(view)
                    .cancelable(false)
                    .build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the elapsed-time count and resets it to zero before asking the user to wait or cancel.
     * Both buttons restart the count from zero through countDown(null); cancelling then requests a
     * refund, and waiting dismisses the dialog and asks the activity to call again.
     */
    public void showCallBusTimeout() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
        countDisposable();
        mCurTimeMills = 0;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("暂无合适的小巴");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("您可以继续等待，或者过会儿再呼叫");
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setText("取消叫车");
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                countDown(null);
                mPresenter.refund(mCondition);
            }
        });
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText("继续等待");
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                MatchingView.this.countDown(null);
                mHomeActivity.continueCall();
            }
        });
        try {
            mDialog = new CenterDialog.Builder(mContext)
                    .contentView(view)
                    .cancelable(false)
                    .build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void countDisposable() {
        // Does nothing when no count exists or it is already disposed.
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            mCountDisposable.dispose();
        }
    }

    private void countTipsDisposable() {
        if (mCountTipsDisposable != null && !mCountTipsDisposable.isDisposed()) {
            mCountTipsDisposable.dispose();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setCancelEnable(boolean enable) {
        mBtnCancel.setEnabled(enable);
    }

    /**
     * VISIBLE starts the tip animation, which guards against duplicates; any other value disposes
     * both timers. The elapsed count is not restarted here, only through countDown.
     */
    public void setVisible(int visibility) {
        setVisibility(visibility);
        if (visibility == VISIBLE) {
            countDownTips();
            if (mCurTimeMills != 0)
                return;
        } else {
            countDisposable();
            countTipsDisposable();
        }

    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.getDialog().dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // On detach only the elapsed-time count is disposed; the tip timer ends through setVisible
        // or the activity's ON_DESTROY binding.
        countDisposable();
        super.onDetachedFromWindow();
    }
}
