/*
 * Generic response envelope whose success flag and message come from the nested meta block. Every
 * accessor tolerates a body that lacks meta.
 */
package com.dalnolia.uplus.client.network;

/**
 * Envelope of every API answer: {"meta":{"code","desc","errInfo"},"data"}. Code 1 means success.
 * Parsed by Gson, so the fields stay public and non-final.
 */
public class ApiResult<T> {
    public Meta meta;
    public T data;

    public static class Meta {
        public int code;
        public String desc;
        public String errInfo;
    }

    /**
     * A body without meta counts as a failure.
     */
    public boolean isSuccess() {
        return meta != null && meta.code == 1;
    }

    public int getCode() {
        // Returns 0 when meta is missing, which never matches the success code 1.
        return meta == null ? 0 : meta.code;
    }

    public String getMessage() {
        return meta == null ? null : meta.desc;
    }
}
