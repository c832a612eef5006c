/*
 * Receives WeChat's payment result through the WeChat SDK: each incoming intent goes to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp forwards the
 * response on the EventBus and closes the screen.
 */
package com.dalnolia.uplus.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnolia.uplus.client.base.PayConfig;
import com.dalnolia.uplus.client.bus.EventType;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把 BaseResp 作为 2000 事件发出（等待支付结果的页面各自处理），随即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api has to exist before handleIntent; onNewIntent relies on this field set here.
        api = WXAPIFactory.createWXAPI(this, PayConfig.WECHAT_PAY_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that WeChat starts are ignored; only payment responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CHARGING_WECHAT_PAY, resp));
        // The event carries the whole BaseResp, so subscribers read errCode from it; this activity
        // keeps nothing and finishes at once.
        finish();
    }
}
