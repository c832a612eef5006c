/*
 * Sends a WeChat Pay request for a server-issued Payment through the WeChat SDK, which the
 * constructor registers with its app id. doWechatPay returns true only when the request was handed
 * to WeChat; the payment outcome is not reported here.
 */
package com.dalnolia.uplus.client.module.pay;

import android.content.Context;

import com.mdroid.lib.core.utils.Toost;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalnolia.uplus.client.bean.apibean.Payment;

public class PayModule{

    private Context mContext;


    private IWXAPI mIwxapi;


    public PayModule(Context context) {
        mContext = context;
        mIwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    public boolean doWechatPay(Payment payment){
        // The installed WeChat must report an API level at least this value. Otherwise the user
        // gets a toast and false is returned.
        if (mIwxapi.getWXAppSupportAPI() >= 570425345) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";

            req.partnerId = "YOUR_WECHAT_PARTNER_ID";//商户号

            req.prepayId = payment.prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payment.payStr;
            req.timeStamp = payment.timeStamp;
            req.sign = payment.sign;
            mIwxapi.sendReq(req);
            return true;
        } else {
            Toost.message("当前微信版本不支持");
            return false;
        }
    }



}
