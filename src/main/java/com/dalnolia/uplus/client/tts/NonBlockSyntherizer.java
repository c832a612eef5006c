/*
 * Runs every speech engine call on a private HandlerThread, so UI callers only post work and
 * return. The constructor posts initialisation as the first task. speak, pause, resume, stop and
 * release queue theirs behind it on the same looper, so they run in call order and only after the
 * engine exists. release must be the last call, because its task quits the looper.
 */
package com.dalnolia.uplus.client.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * 在后台线程里初始化并驱动百度合成引擎，界面线程调用的方法都不阻塞。
 * 初始化结果以 what = INIT_SUCCESS / INIT_FAIL 发给 mainHandler。
 */
public class NonBlockSyntherizer {

    /**
     * Message what values, sent once to the main handler. obj carries the initTts return code as
     * an Integer, where 0 means success.
     */
    public static final int INIT_SUCCESS = 10;
    public static final int INIT_FAIL = 11;

    private static final String TAG = "NonBlockSyntherizer";

    private SpeechSynthesizer mSpeechSynthesizer;
    private HandlerThread mThread;
    private Handler mTtsHandler;

    public NonBlockSyntherizer(final Context context, final InitConfig config, final Handler mainHandler) {
        mThread = new HandlerThread("NonBlockSyntherizer-thread");
        // The thread is started before getLooper, which returns null for a thread that is not
        // running.
        mThread.start();
        mTtsHandler = new Handler(mThread.getLooper());
        mTtsHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                // Only the application context is passed on, so the engine is never handed the
                // calling activity.
                mSpeechSynthesizer.setContext(context.getApplicationContext());
                mSpeechSynthesizer.setSpeechSynthesizerListener(config.getListener());
                mSpeechSynthesizer.setAppId(config.getAppId());
                mSpeechSynthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
                for (Map.Entry<String, String> e : config.getParams().entrySet()) {
                    mSpeechSynthesizer.setParam(e.getKey(), e.getValue());
                }
                int result = mSpeechSynthesizer.initTts(config.getTtsMode());
                Log.i(TAG, "initTts " + result);
                mainHandler.sendMessage(Message.obtain(mainHandler, result == 0 ? INIT_SUCCESS : INIT_FAIL, result));
            }
        });
    }

    public void speak(final String text) {
        mTtsHandler.post(new Runnable() {
            @Override
            public void run() {
                int result = mSpeechSynthesizer.speak(text);
                // A nonzero return code is only logged; the caller is not told.
                if (result != 0) {
                    Log.w(TAG, "speak " + result);
                }
            }
        });
    }

    public void pause() {
        mTtsHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpeechSynthesizer.pause();
            }
        });
    }

    public void resume() {
        mTtsHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpeechSynthesizer.resume();
            }
        });
    }

    public void stop() {
        mTtsHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpeechSynthesizer.stop();
            }
        });
    }

    /**
     * 释放引擎并结束后台线程，之后不能再调用其他方法。
     */
    public void release() {
        mTtsHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpeechSynthesizer.release();
                // quit drops any tasks still queued behind this one, and later posts are refused,
                // so calls made after release do nothing.
                mThread.quit();
            }
        });
    }
}
