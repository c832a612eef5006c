// Stand-in for Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizerListener (the SDK is not on
// any registry): callbacks of one utterance, made on the thread that called speak.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
