/*
 * Maps a request failure to a short message by testing its type in a fixed order. A null throwable
 * or any unmatched type falls through to the generic text.
 */
package com.dalnolia.uplus.client.utils;

import com.dalnolia.uplus.client.exception.WrongResponseException;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a short message for the user.
 */
public class ExceptionUtil {

    public static String getMessage(Throwable throwable) {
        if (throwable instanceof WrongResponseException) {
            return throwable.getMessage();
        }
        // SocketTimeoutException is an IOException, so it must be tested before the general
        // network case.
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        // MalformedJsonException is an IOException, so it is checked before the network case.
        if (throwable instanceof JsonParseException || throwable instanceof MalformedJsonException) {
            return "数据解析错误";
        }
        if (throwable instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof HttpException) {
            // A Retrofit HttpException carries the non-2xx status: 500 gives 服务器异常(500).
            return "服务器异常(" + ((HttpException) throwable).code() + ")";
        }
        return "系统异常，请稍后重试";
    }
}
