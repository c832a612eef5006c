/*
 * Holds the WeChat Pay app ID and partner ID as string constants.
 */
package com.dalnolia.uplus.client.base;

public class PayConfig {

    //微信支付
    public static final String WECHAT_PAY_APPID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_PAY_PARTNERID = "YOUR_WECHAT_PARTNER_ID";
}
