package com.dalnolia.uplus.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dalnolia.uplus.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Plays what the app's host gives it here: the server replacement (started per test, the app pointed at it through
 * the uplus.server setting) and the location fixes AMap would deliver.
 */
public class Device extends ExternalResource {
    /** Inside the seeded city 盐田, near its 区政府 station. */
    public static final double LAT = 22.5852, LNG = 114.2660;

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // A fresh event bus, as a new process has: the screens of earlier tests (never destroyed) stay subscribed otherwise.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Taps are taken, as in a new process: a tap at the end of an earlier test leaves ButterKnife's debouncer off.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        server = StubServer.start(0);
        System.setProperty("uplus.server", server.baseUrl());
    }

    @Override
    protected void after() {
        AppRun.closeAll();
        System.clearProperty("uplus.server");
        server.stop();
    }

    /** WeChat, done with a payment, hands its result to the app's WXPayEntryActivity, as its SDK channel does. */
    public static void wechatReturns(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        if (!MMessageActV2.send(RuntimeEnvironment.getApplication(), args)) throw new AssertionError("WeChat's result not sent");
    }

    /** Hands a fix to the listener AMap calls, as the device's location provider does. */
    public static void locate(AMapLocationListener listener, double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        listener.onLocationChanged(fix);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads); fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
