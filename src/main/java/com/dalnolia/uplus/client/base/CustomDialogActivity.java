/*
 * Shows a push notification as a banner that slides in from the top and leaves again on its own.
 * The PushNotification is read from the KEY_DATA extra, its title and content are shown, and then
 * the slide-in runs. When the slide-in ends, a 1.5 s timer starts and calls hide(). A tap on the
 * outer layout or the back key also calls hide(). The slide-out ends with finish(). mDisposable
 * keeps at most one pending timer, and mHideAnimation stops a second slide-out from starting while
 * one is running.
 */
package com.dalnolia.uplus.client.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.localbean.PushNotification;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CustomDialogActivity extends Activity {
    private LinearLayout mMainLayout;
    private LinearLayout mContentLayout;
    private TextView mTitle;
    private TextView mContent;

    private Disposable mDisposable;
    private PushNotification mMessage;

    private Animation mHideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog_ui);
        mMainLayout = findViewById(R.id.main_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);

        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // show() runs even when the intent carried no message, in which case the text views keep
        // their layout text.
        processMessage(getIntent());
        show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            processMessage(intent);
            // A slide-out replaced by the slide-in never ends, so it must not block a later hide().
            mHideAnimation = null;
            // Restarting the slide-in also restarts countDown() when it ends, which disposes the
            // earlier timer. The 1.5 s is therefore counted from the latest message.
            show();
        }
    }

    private void processMessage(Intent intent) {
        if (intent != null) {
            // If the new intent lacks the extra, mMessage becomes null and initView() is skipped,
            // so the previous texts stay on screen.
            mMessage = (PushNotification) intent.getSerializableExtra(Constants.ExtraKey.KEY_DATA);
            if (mMessage != null) {
                initView();
            }
        }
    }

    private void initView() {
        mTitle.setText(mMessage.title);
        mContent.setText(mMessage.content);
    }

    /**
     * Any pending timer is disposed first, so repeated calls never stack hides. The timer emits
     * once after 1500 ms on the computation scheduler and is observed on the main thread, where
     * animations must start. Both the success and error callbacks hide the banner, so a failed
     * timer still closes it.
     */
    private void countDown() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mContentLayout != null) {
                            CustomDialogActivity.this.hide();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mContentLayout != null) {
                            CustomDialogActivity.this.hide();
                        }
                    }
                });
    }

    /**
     * A fresh slide-in animation is loaded on each call. Visibility is set in onAnimationStart
     * because a previous hide() may have left the content GONE. The countdown starts only when the
     * animation ends, so the banner stays up for the animation length plus 1.5 s.
     */
    private void show() {
        final Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.push_top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentLayout.startAnimation(animation);
    }

    /**
     * Returns early while a slide-out is still running. Without this, a tap arriving together with
     * the timer would start a second slide-out and call finish() twice.
     */
    private void hide() {
        if (mHideAnimation != null && !mHideAnimation.hasEnded()) {
            return;
        }
        mHideAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_top_out);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.GONE);
                }
                CustomDialogActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentLayout.startAnimation(mHideAnimation);
    }

    /**
     * Back animates the banner out instead of closing the activity at once.
     */
    @Override
    public void onBackPressed() {
        hide();
    }


    /**
     * Disposing here keeps a pending timer from calling hide() after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
