/*
 * Robolectric tests that drive the app against a stub server and check three things: the push
 * socket's notice banners, acks and ping-driven reconnects; the event-bus events pushes turn into;
 * and the GPS, log and click uploads the server records. Each test reaches Home through
 * AppRun.launch and AppRun.follow. The push tests then log in through Home's drawer with the code
 * the stub server issued, and wait until the server sees the user's socket. Pushes are injected
 * with State.push and results are read straight from device.server.state(). Because the app works
 * asynchronously, assertions poll with Device.waitFor.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.dalnolia.uplus.client.base.CustomDialogActivity;
import com.dalnolia.uplus.client.bean.localbean.BusResult;
import com.dalnolia.uplus.client.module.main.HomeActivity;
import com.google.gson.JsonObject;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.DataHandler;
import stubserver.PushServer;
import stubserver.State;

/** Push messages and their notices, the GPS upload, exception logs and buried points. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** A new user: no trip of his moves or pushes while a test runs. */
    private static final String PHONE = "13700137000";

    /**
     * JUnit builds a new test instance per test, so every test gets its own Device and stub server
     * state.
     */
    @Rule
    public final Device device = new Device();

    /**
     * onEvent adds to this list on the bus delivery thread while the test thread polls it, so a
     * copy-on-write list keeps the two apart.
     */
    private final List<EventBusEvent> events = new CopyOnWriteArrayList<>();

    @Test
    public void loginOpensThePushSocketAndItsMessagesBecomeNotices() throws Exception {
        int user = loggedIn();
        State state = device.server.state();
        // The first socket the server saw for the user; later pushes are checked for acks on it.
        PushServer.Conn socket = state.sockets.of(user).get(0);
        // A push with no data still yields a banner and an ack frame naming the event with ack ok.
        state.push(user, "matchSuccess", null);
        assertEquals("呼叫成功！小巴正在赶往上车站点", notice());
        Device.waitFor("the ack", () -> socket.received.stream().anyMatch(s -> s.contains("\"event\":\"matchSuccess\"") && s.contains("\"ack\":\"ok\"")));
        // Both pushes carry the same event name; only type on or off picks between the boarding
        // and the alighting banner.
        state.push(user, "cmBusArrivalRemind", Map.of("stationId", 3, "stationName", "区政府", "type", "on"));
        assertEquals("小巴即将进站，准备上车吧", notice());
        state.push(user, "cmBusArrivalRemind", Map.of("stationId", 4, "stationName", "大梅沙", "type", "off"));
        assertEquals("即将到达站点，请带好随身物品，准备下车吧", notice());
    }

    @Test
    public void pingsLeftWithoutPongMakeTheClientReconnect() throws Exception {
        State state = device.server.state();
        // Set before login, so no socket the client ever opens gets a pong.
        state.sockets.answerPings = false;
        int user = loggedIn();
        // A ping every 5 s goes to the socket the client holds (login and Home may both have connected).
        Device.waitFor("a second ping", () -> state.sockets.of(user).stream().anyMatch(c -> pings(c) >= 2));
        // Only the socket that has had two pings is the one the client holds; an earlier one may
        // sit idle.
        PushServer.Conn current = state.sockets.of(user).stream().filter(c -> pings(c) >= 2).findFirst().get();
        // Socket count before the reconnect; a larger count later means a new socket was opened.
        int opened = state.sockets.of(user).size();
        // After three without a pong the next tick opens a new socket.
        Device.waitFor("a new socket", () -> state.sockets.of(user).size() > opened);
        Device.waitFor("the old socket closed", () -> current.closed);
        List<PushServer.Conn> now = state.sockets.of(user);
        // The newest socket is still open, so the client replaced the old socket rather than only
        // dropping it.
        assertFalse(now.get(now.size() - 1).closed);
    }

    @Test
    public void eachPushedEventReachesTheAppAsItsEvent() throws Exception {
        int user = loggedIn();
        State state = device.server.state();
        PushServer.Conn socket = state.sockets.of(user).get(0);
        // Registered only around the pushes and unregistered in finally, so a failed wait never
        // leaves this instance subscribed to the default bus.
        EventBus.getDefault().register(this);
        try {
            // A frame without an event is dropped; the socket stays up for the next ones.
            state.push(user, null, null);
            state.push(user, "routeUpdateNotify", null);
            state.push(user, "callBus", Map.of("busNo", 8, "code", 1, "ticketId", 42));
            state.push(user, "ticketInfoUpdate", null);
            Device.waitFor("three events", () -> events.size() >= 3);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Indices follow the push order: routeUpdateNotify, then callBus, then ticketInfoUpdate.
        // The frame without an event adds nothing.
        assertEquals(1003, events.get(0).getType());
        assertEquals(1000, events.get(1).getType());
        // callBus's data reaches the app as a BusResult with the pushed ticketId 42.
        assertEquals(42, ((BusResult) events.get(1).getExtra()).ticketId);
        assertEquals(5005, events.get(2).getType());
        // callBus is acknowledged, routeUpdateNotify is not (its reply has no caller).
        Device.waitFor("the callBus ack", () -> socket.received.stream().anyMatch(s -> s.contains("\"event\":\"callBus\"")));
        // Checked only after the later callBus ack has arrived.
        assertFalse(socket.received.stream().anyMatch(s -> s.contains("routeUpdateNotify")));
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        // Keeps types of 1000 and above except 2001; the test indexes events 0 to 2, so any other
        // kept event would shift them.
        if (event.getType() >= 1000 && event.getType() != 2001) events.add(event);
    }

    @Test
    public void homeUploadsItsFixesAtMostOnceIn10Seconds() throws Exception {
        HomeActivity home = (HomeActivity) home();
        List<JsonObject> gps = device.server.state().uploads.gps;
        // The limit counts from the device's start: a phone is up for more than 10 s.
        AppRun.idle(10_000);
        // The first fix comes more than 10 s after start, so it is uploaded at once.
        Device.locate(home, Device.LAT, Device.LNG);
        Device.waitFor("the first point", () -> gps.size() == 1);
        // Two seconds after the first upload, so this fix is dropped; point 2 asserts 22.5870, not
        // 22.5860.
        AppRun.idle(2_000);
        Device.locate(home, 22.5860, 114.2670);
        // 2 s plus 8 s makes 10 s since the first upload, so this third fix goes up as the second
        // point.
        AppRun.idle(8_000);
        Device.locate(home, 22.5870, 114.2680);
        Device.waitFor("the next point", () -> gps.size() == 2);
        assertEquals(Device.LAT, gps.get(0).get("latitude").getAsDouble(), 1e-9);
        // Nobody logs in during this test, and the point carries userid 0.
        assertEquals(0, gps.get(0).get("userid").getAsInt());
        assertEquals(22.5870, gps.get(1).get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void failedCallsAndPageChangesReachTheDataHost() throws Exception {
        DataHandler.Uploads uploads = device.server.state().uploads;
        Activity home = home();
        // Opening Home alone is reported as a page event whose page is HomeActivity's class name.
        Device.waitFor("Home's page change", () -> uploads.events.stream().anyMatch(e -> e.has("page")
                && e.get("page").getAsString().equals(HomeActivity.class.getName())));
        // 12345 is not the code the server issued, so the server refuses the login with 验证码错误.
        logIn(home, "12345");
        Device.waitFor("the log of the refused login", () -> uploads.logs.stream().anyMatch(l -> l.getAsJsonObject("data")
                .get("url").getAsString().endsWith("/uplus/api-v3/urm/auth/appLogin")));
        // The log entry's data object holds the failed call's url, method, param and resp as
        // strings.
        JsonObject log = uploads.logs.stream().filter(l -> l.getAsJsonObject("data").get("url").getAsString()
                .endsWith("appLogin")).findFirst().get().getAsJsonObject("data");
        assertEquals("post", log.get("method").getAsString());
        assertTrue(log.get("param").getAsString().contains(PHONE));
        assertTrue(log.get("resp").getAsString().contains("验证码错误"));
    }

    @Test
    public void aClickTheServersMappingNamesIsUploadedWithItsBehaviour() throws Exception {
        DataHandler.Uploads uploads = device.server.state().uploads;
        Activity home = home();
        // The school-bus entry at tv_search_client_count only appears once Home has a fix.
        Device.locate((AMapLocationListener) home, Device.LAT, Device.LNG);
        Device.waitFor("the small-bus tab", () -> home.findViewById(R.id.tv_search_client_count) != null);
        home.findViewById(R.id.tv_search_client_count).performClick();
        // idle(0) runs the tap's posted work so the view holding confirm is on screen.
        AppRun.idle(0);
        home.getWindow().getDecorView().findViewById(R.id.confirm).performClick();
        Device.waitFor("the click's upload", () -> uploads.events.stream().anyMatch(e -> e.has("behavior")));
        JsonObject click = uploads.events.stream().filter(e -> e.has("behavior")).findFirst().get();
        // The behaviour name is the one the server's mapping gives this click, sent with the app
        // version.
        assertEquals("小巴-选择乘车人数", click.get("behavior").getAsString());
        assertEquals("2.5.1", click.get("version").getAsString());
    }

    private static Activity home() throws Exception {
        // Callers treat the first screen the launch starts as Home.
        AppRun.launch();
        return AppRun.follow();
    }

    /** Logs in from Home's drawer; the user's id once his push socket is open. */
    private int loggedIn() throws Exception {
        // null makes logIn type the code the stub server issued.
        logIn(home(), null);
        // userByPhone stays null until the server has accepted this phone's login.
        Device.waitFor("the login", () -> device.server.state().userByPhone(PHONE) != null);
        int user = device.server.state().userByPhone(PHONE).userId;
        // Only returns once a push socket exists, so callers can take sockets.of(user).get(0) at
        // once.
        Device.waitFor("the push socket", () -> !device.server.state().sockets.of(user).isEmpty());
        return user;
    }

    /** Opens the login from Home's drawer, asks for a code and sends the one given (null: the one the server sent). */
    private void logIn(Activity home, String code) throws Exception {
        // Home's drawer login button opens the login screen, which follow then starts.
        home.findViewById(R.id.btn_login).performClick();
        Activity login = AppRun.follow();
        TextView send = login.findViewById(R.id.btn_send_code);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        send.performClick();
        // The send button turns disabled once the code request went out; only then can
        // verifyCode(PHONE) be read.
        Device.waitFor("the code", () -> !send.isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(code != null ? code : device.server.state().verifyCode(PHONE));
        // The login screen's own btn_login, not Home's.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The title of the next notice banner the app opens (screens it opened before are passed over). */
    private static String notice() throws Exception {
        // getNextStartedActivity consumes each started intent, so screens other than the banner
        // are dropped as the loop passes them.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-slot array, because the lambda can only write to an effectively final local.
        Intent[] banner = new Intent[1];
        Device.waitFor("a notice", () -> {
            Intent next = app.getNextStartedActivity();
            // Only a CustomDialogActivity intent counts as the banner; the slot keeps the first
            // one found.
            if (next != null && next.getComponent().getClassName().equals(CustomDialogActivity.class.getName())) banner[0] = next;
            return banner[0] != null;
        });
        // The banner slides in when drawn, which doesn't happen here: its title is read directly.
        return ((TextView) AppRun.start(banner[0]).findViewById(R.id.title)).getText().toString();
    }

    private static long pings(PushServer.Conn socket) {
        // Counts ping frames the server received on this socket; pings alone never close it.
        return socket.received.stream().filter(s -> s.contains("\"type\":\"ping\"")).count();
    }
}
