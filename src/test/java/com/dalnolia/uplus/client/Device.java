/*
 * A JUnit rule that sets up each test's surroundings. before resets singletons that live for the
 * whole process, starts a StubServer and publishes its base URL, then creates the manifest's
 * services and registers their binders. after undoes this, closing the screens first. Static
 * helpers stand in for outside actors: WeChat returning a payment result, AMap delivering a fix,
 * and a polling wait that runs the main looper until a condition holds.
 */
package com.dalnolia.uplus.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.amap.api.location.APSService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.dalnolia.uplus.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Plays what the app's host gives it here: the server replacement (started per test, the app pointed at it through
 * the uplus.server setting, before the app is created: its tests run with a lazy application, package-info), the
 * services the manifest declares, bound as Android binds them, and the location fixes AMap would deliver.
 */
public class Device extends ExternalResource {
    /** Inside the seeded city 盐田, near its 区政府 station. */
    public static final double LAT = 22.5852, LNG = 114.2660;

    /**
     * Created in before, so tests can use it only inside a test method; they reach the stub's
     * State through it.
     */
    public StubServer server;

    /**
     * Controllers of the services that hostServices created, destroyed in after.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // A fresh event bus and buried points, as a new process has: the screens of earlier tests stay subscribed
        // otherwise, and the buried points keep the mapping that the first app of this JVM fetched.
        for (Field instance : new Field[] {EventBus.class.getDeclaredField("defaultInstance"),
                BuriedPoint.class.getDeclaredField("instance")}) {
            // Both fields are static; EventBus.getDefault creates a new bus when its field is
            // null.
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Taps are taken, as in a new process: a tap at the end of an earlier test leaves ButterKnife's debouncer off.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        // ButterKnife's debouncer clears this static flag on a click and sets it again in a post
        // to the main thread, so a post that never ran would make later clicks be ignored.
        taps.setBoolean(null, true);
        server = StubServer.start(0);
        System.setProperty("uplus.server", server.baseUrl());
        // hostServices calls RuntimeEnvironment.getApplication, so it runs only after the server
        // address is set.
        hostServices();
    }

    @Override
    protected void after() {
        // Screens close first, while the services and the server they may call are still up.
        AppRun.closeAll();
        for (ServiceController<? extends Service> service : services) service.destroy();
        // Cleared so that a later test without this rule does not see the stopped server's
        // address.
        System.clearProperty("uplus.server");
        server.stop();
    }

    /**
     * Creates each service of the manifest and hands its binder to whoever binds it (Robolectric hands null). AMap's
     * location service is left out: this Device hands in the fixes.
     */
    @SuppressWarnings("unchecked")
    private void hostServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_SERVICES lists the services declared in the manifest; each one gets its own
        // controller.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (info.name.equals(APSService.class.getName())) continue;
            ComponentName name = new ComponentName(app, info.name);
            Intent intent = new Intent().setComponent(name);
            ServiceController<? extends Service> service =
                    Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent).create();
            services.add(service);
            // Robolectric then answers a bindService for this exact intent with this component
            // name and the service's own binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.get().onBind(intent));
        }
    }

    /** WeChat, done with a payment, hands its result to the app's WXPayEntryActivity, as its SDK channel does. */
    public static void wechatReturns(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle the SDK passes along.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        // send returns false when it could not deliver; under Robolectric the started screen is
        // only recorded, so a test opens it with AppRun.follow.
        if (!MMessageActV2.send(RuntimeEnvironment.getApplication(), args)) throw new AssertionError("WeChat's result not sent");
    }

    /** Hands a fix to the listener AMap calls, as the device's location provider does. */
    public static void locate(AMapLocationListener listener, double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // LOCATION_SUCCESS marks the fix as valid for listeners that check getErrorCode.
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        // Called directly on the test thread, which is the main looper's thread under Robolectric.
        listener.onLocationChanged(fix);
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive on other threads), its clock moving as
     * the wait goes on, so what other threads post with a delay comes due; fails after 20 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the stub server answers in real time on other
        // threads.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Each round moves the looper clock 20 ms, roughly in step with the 20 ms sleep, so
            // posts delayed by a few seconds come due within the wait.
            AppRun.idle(20);
            // Checked after each idle, so results that were posted to the main looper have already
            // run.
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
