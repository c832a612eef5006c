// Stand-in for Baidu TTS SDK's com.baidu.tts.client.TtsMode (the SDK is not on any registry):
// how the engine synthesizes; the stand-in engine only logs, whatever the mode.
package com.baidu.tts.client;

/**
 * Only ONLINE here; the Baidu SDK's TtsMode also has MIX.
 */
public enum TtsMode {
    ONLINE
}
