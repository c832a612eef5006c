/*
 * No code value is stored, so callers compare the constants themselves.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

/**
 * Where a trip is shared: WeChat friends or WeChat moments.
 */
public enum ShareTypeEnum {
    FRIENDS,//微信好友
    CIRCLE//朋友圈
}
