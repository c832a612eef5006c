// Stand-in for Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (the SDK and its speech
// service are not on any registry): a singleton "engine" that logs (android.util.Log, tag
// SpeechSynthesizer) what it would say and reports start and finish to the listener at once.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "spd_volume";
    public static final String PARAM_SPEED = "spd_speed";
    public static final String PARAM_PITCH = "spd_pitch";

    public static final int ERROR_NOT_INIT = -1;

    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private SpeechSynthesizerListener mListener;
    private boolean mInited;
    private int mUtterance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    /**
     * The context is dropped in this stub, whereas the Baidu SDK needs it set before initTts.
     */
    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public int setAppId(String appId) {
        Log.i(TAG, "appId " + appId);
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        mInited = true;
        Log.i(TAG, "initTts " + mode);
        return 0;
    }

    public int speak(String text) {
        String id = String.valueOf(mUtterance++);
        if (!mInited) {
            if (mListener != null) {
                mListener.onError(id, new SpeechError(ERROR_NOT_INIT, "engine not initialized"));
            }
            return ERROR_NOT_INIT;
        }
        if (mListener != null) {
            mListener.onSpeechStart(id);
        }
        Log.i(TAG, "speak " + mParams + ": " + text);
        if (mListener != null) {
            mListener.onSpeechFinish(id);
        }
        return 0;
    }

    public int pause() {
        Log.i(TAG, "pause");
        return 0;
    }

    public int resume() {
        Log.i(TAG, "resume");
        return 0;
    }

    public int stop() {
        Log.i(TAG, "stop");
        return 0;
    }

    public void release() {
        Log.i(TAG, "release");
        mInited = false;
        mListener = null;
        mParams.clear();
    }
}
