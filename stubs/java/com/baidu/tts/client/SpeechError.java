// Stand-in for Baidu TTS SDK's com.baidu.tts.client.SpeechError (the SDK is not on any registry):
// the error handed to SpeechSynthesizerListener.onError.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + ":" + description;
    }
}
