/*
 * Holds the speech engine's app id, key and secret as mutable public static strings.
 */
package com.dalnolia.uplus.client.tts;

/**
 * 百度语音合成的应用参数，在百度语音开放平台申请后填入。
 */
public class ConfigParamter {
    public static String appId = "YOUR_BAIDU_TTS_APP_ID";
    public static String appKey = "YOUR_BAIDU_TTS_APP_KEY";
    public static String secretKey = "YOUR_BAIDU_TTS_SECRET_KEY";
}
