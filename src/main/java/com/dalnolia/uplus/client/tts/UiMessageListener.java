/*
 * Turns the engine's start, finish and error callbacks into Handler messages and logs each one, so
 * a UI Handler can react on its own thread.
 */
package com.dalnolia.uplus.client.tts;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * 把合成回调转成消息发给界面的 Handler（what 为下面的常量，obj 为说明文字）。
 */
public class UiMessageListener implements SpeechSynthesizerListener {

    /**
     * what codes. The obj text includes the utterance id and, for errors, the SpeechError text.
     */
    public static final int SPEECH_START = 1;
    public static final int SPEECH_FINISH = 2;
    public static final int SPEECH_ERROR = 3;

    private static final String TAG = "UiMessageListener";

    private Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        sendMessage(SPEECH_START, "播放开始 " + utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage(SPEECH_FINISH, "播放结束 " + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        sendMessage(SPEECH_ERROR, "错误 " + utteranceId + " " + error);
    }

    private void sendMessage(int what, String message) {
        Log.i(TAG, message);
        // With no handler the events are only logged, so the listener also works without a UI.
        if (mainHandler != null) {
            mainHandler.sendMessage(Message.obtain(mainHandler, what, message));
        }
    }
}
