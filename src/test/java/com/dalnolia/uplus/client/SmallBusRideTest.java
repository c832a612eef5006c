/*
 * Robolectric tests that drive a small-bus ride end to end against the stub server behind the
 * Device rule. Each test logs a rider in, walks from Home to the priced confirm screen and calls.
 * It then edits SmallBusState and SmallBusRide directly and moves the ride clock on with pass,
 * which drives payment, matching, arrival, the trip's end, cancels or expiry. Screens are started
 * by hand: started() takes the next started intent past notice dialogs, and next() hands it to
 * AppRun.start. ride() reads the newest server ticket, so it only makes sense after a call has
 * created one, and waits use SmallBusTest.until.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.dalnolia.uplus.client.SmallBusTest.click;
import static com.dalnolia.uplus.client.SmallBusTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.CustomDialogActivity;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.module.me.route.fragment.SmallBusRouteFragment;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.match.MatchingFailureActivity;
import com.dalnolia.uplus.client.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SmallBusRide;
import stubserver.SmallBusState;
import stubserver.State;

/** From the confirm screen a rider calls a bus, pays, waits for it, rides, checks in, cancels or gives up. */
@RunWith(RobolectricTestRunner.class)
public class SmallBusRideTest {

    /**
     * The rule whose server state every test and helper reads and edits; Device.LAT and Device.LNG
     * are the fix fed to the app.
     */
    @Rule
    public final Device device = new Device();

    /**
     * Home as started by confirmScreen; tab() searches its fragments, so it must be set first.
     */
    private FragmentActivity home;
    /**
     * Assigned inside confirmScreen's wait condition, so stop() and the station loop work only
     * after that wait has ended.
     */
    private SmallBusFragment tab;

    /**
     * WeChat's own result is not enough: the order stays UNPAID until payNotice marks it on the
     * server, and only a result after that opens the trip and finishes the confirm screen.
     */
    @Test
    public void paymentStaysUnpaidUntilWeChatsNoticeThenTheTripOpens() throws Exception {
        rider();
        Activity confirm = confirmScreen();
        call(confirm);
        // No WeChat on this phone: the app says so, and the order waits unpaid.
        until("the WeChat check", () -> "您还没有安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The newest ticket is the one this call just created.
        SmallBusRide.Ride ride = ride();
        assertEquals(SmallBusState.UNPAID, ride.status);
        // WeChat's result without the server's notice confirms nothing.
        wechatReturns(0);
        until("the refusal", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Null means nothing but notice dialogs was started after the refusal, so no trip screen
        // opened.
        assertNull(started());
        assertEquals(SmallBusState.UNPAID, ride.status);

        // The server's pay notice for this order number; the test requires it to be accepted.
        assertTrue(rides().payNotice(ride.orderNo));
        // The same WeChat result as before, now after the notice, so this time the app goes on.
        wechatReturns(0);
        Intent trip = nextIntent();
        assertEquals(SmallBusRouteActivity.class.getName(), trip.getComponent().getClassName());
        // The trip screen gets the Ticket as the serializable "data" extra, and its id must be the
        // server's newest ticket.
        assertEquals(ride.ticketId, ((Ticket) trip.getSerializableExtra("data")).ticketId);
        assertTrue(confirm.isFinishing());
        // The last entry in the server's trip list for "me" is the ride just paid; its display
        // status must read as going.
        assertEquals("进行中", device.server.state().me.trips.get(device.server.state().me.trips.size() - 1).statusDisplay);
    }

    /**
     * Each server answer to a call sends the app to its own place: the no-car page, a cancel-time
     * toast, or a dialog that opens the going trip.
     */
    @Test
    public void callAnswersLeadWhereTheirCodesSay() throws Exception {
        rider();
        Activity confirm = confirmScreen();
        // No bus is free: the no-car page, with the server's reason.
        List<SmallBusState.Bus> buses = device.server.state().smallBus.city(3).buses;
        // A copy, so the same buses can be put back once the no-car page has shown.
        List<SmallBusState.Bus> all = new ArrayList<>(buses);
        buses.clear();
        call(confirm);
        Activity none = next();
        assertTrue(none instanceof MatchingFailureActivity);
        shows(none, "附近暂无空闲的小巴，请稍后再试");
        // Restored before the next call, so its answer depends only on the cancel count.
        buses.addAll(all);
        // The second cancel of the day was just now: a tip.
        cancelledToday(2);
        // One tap here, not call(): the first call's first tap already turned the button from the
        // station choice to calling, so one more tap calls.
        click(confirm.findViewById(R.id.tv_choicestation_callcar));
        until("the tip", () -> "距上次取消订单不足10分钟，暂不可叫车哦".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded rider's trip 5013 is going: the app says so and opens it.
        logIn(device.server.state().userByPhone("13800138000"));
        click(confirm.findViewById(R.id.tv_choicestation_callcar));
        until("the dialog", () -> AppRun.texts(confirm).contains("当前有一个正在叫车的行程，不可重新呼叫哦"));
        // Opens the going trip; the intent carries it as "data".
        tap(confirm, "去看看");
        Intent trip = nextIntent();
        assertEquals(SmallBusRouteActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(5013, ((Ticket) trip.getSerializableExtra("data")).ticketId);
    }

    /**
     * A call with no free bus waits with rolling tips and a running clock; the timeout dialog can
     * keep it waiting, and the cancel dialog calls it off.
     */
    @Test
    public void callingShowsTipsAndTimeKeepsWaitingAfterTheTimeoutAndCanBeCalledOff() throws Exception {
        rider();
        call(confirmScreen());
        // The app has the order once it turns to WeChat, which this phone lacks.
        until("the order", () -> ride().orderNo != null && "您还没有安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Every bus is out: the call waits.
        device.server.state().smallBus.city(3).buses.clear();
        // pay() waits for the trip screen and its map; with every bus gone the server keeps the
        // call waiting.
        SmallBusRouteActivity route = pay();
        until("the call", () -> text(route, R.id.tv_smallbus_title).equals("叫车中"));
        until("the busy tips", () -> marquee(route).matches(".*(当前区域用车紧张|请耐心等待，小巴空出后将优先为您服务).*"));
        // The clock reads mm:ss, zero-padded, so string order is time order: "00:03" ≥ "00:02"
        // means at least two seconds have gone by.
        until("the time waited", () -> text(route, R.id.tv_waiting_time).matches("\\d\\d:\\d\\d") && text(route, R.id.tv_waiting_time).compareTo("00:02") >= 0);
        // Two minutes (120 000 ms) on the ride clock, enough to reach the call's timeout.
        rides().pass(120_000);
        until("the timeout", () -> AppRun.texts(route).contains("暂无合适的小巴"));
        // The clock stopped at the timeout; keeping on waiting restarts it from 00:00.
        String waited = text(route, R.id.tv_waiting_time);
        tap(route, "继续等待");
        // A smaller string than the stopped one proves the restart, e.g. "00:01" after "02:04";
        // the timeout text must also be gone.
        until("the call going on", () -> text(route, R.id.tv_waiting_time).compareTo(waited) < 0 && !AppRun.texts(route).contains("暂无合适的小巴"));
        // The cancel button first shows a please-wait prompt; the cancel itself is that dialog's
        // button.
        click(route.findViewById(R.id.btn_cancel));
        shows(route, "我们正在为您寻找小巴，请耐心等待一下");
        tap(route, "取消叫车");
        Activity off = next();
        until("the result", () -> AppRun.texts(off).contains("您已取消叫车"));
        // The server's rideStatus, not the screen, shows that the cancel reached it.
        assertEquals(SmallBusRide.CANCELLED, ride().rideStatus);
    }

    /**
     * A matched ride runs from the bus's approach through arrival and check-in to a delayed trip
     * end and the share buttons.
     */
    @Test
    public void theBusComesTheRiderChecksInRidesToTheEndAndShares() throws Exception {
        SmallBusRouteActivity route = matchedTrip();
        SmallBusRide.Ride ride = ride();
        // The bus is due in 8 minutes (the default arrival level): five minutes to reach the station.
        until("the bus and its time", () -> AppRun.texts(route).contains("若您迟到，司机可能驶离站点哦。车辆到达预计还需8分钟，预计时间随路况等因素实时变动。"));
        // The test requires countType 1, the state it waits for below as the countdown.
        assertEquals(1, route.mCondition.countType);
        // Five minutes from the match, less the seconds the calls so far took.
        assertTrue(route.mCondition.countDownTime > 240);
        // The bus's path as drawn on the trip screen, read by reflection; its last point is taken
        // as the bus's position.
        List<LatLng> bus = SmallBusTest.field(route, "points");
        double away = metres(bus.get(bus.size() - 1), ride.onStation);
        // Two minutes on the ride clock: the bus must then be over 200 m nearer the boarding
        // station.
        rides().pass(120_000);
        until("the bus nearer", () -> metres(bus.get(bus.size() - 1), ride.onStation) < away - 200);
        // Back on the trip screen two minutes after the match, three minutes are left.
        SmallBusRouteActivity again = (SmallBusRouteActivity) AppRun.start(route.getIntent());
        mapLoaded(again);
        until("the countdown", () -> again.mCondition.countType == 1);
        // Five minutes less the two that passed leaves at most 180 s.
        assertTrue(again.mCondition.countDownTime <= 180);

        // pass takes a duration, so it gets the gap from now to the ride's arrival time.
        rides().pass(ride.arriveAt - System.currentTimeMillis());
        until("the arrival", () -> text(again, R.id.tv_smallbus_title).equals("车辆已到达"));
        // The pushed reminder sets the screen's flag; its text stands only until the next bus position.
        until("the reminder", () -> SmallBusTest.<Boolean>field(again, "mIsOnStationRemind"));
        // Once the reminder flag is set, the test requires countType 6.
        assertEquals(6, again.mCondition.countType);
        click(again.findViewById(R.id.btn_open_ticket));
        // The check-in confirm is in a dialog, so the search starts from the dialog window's
        // views.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认验票");
        Activity ticket = next();
        shows(ticket, ride.busNo, "1人乘坐", ride.code, "盐田区政府", "海山地铁站");
        click(ticket.findViewById(R.id.btn_voice));
        // The read-out is seen only in the log under the SpeechSynthesizer tag; a message must end
        // with the rider count and the ticket code.
        until("the read-out", () -> ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> l.msg.endsWith(": 1人乘坐，" + ride.code + "-")));

        // The road is slow: the trip takes five minutes more, so the time of arrival shows before the reminder to get off.
        synchronized (device.server.state()) {
            // Changed while holding the state's monitor, so the edit does not interleave with code
            // that holds the same lock.
            ride.endAt += 5 * 60_000;
        }
        // From now to the ride's leave time: the bus sets off with the rider on board.
        rides().pass(ride.leaveAt - System.currentTimeMillis());
        until("the trip", () -> text(again, R.id.tv_smallbus_title).equals("行程中"));
        until("the time of arrival", () -> AppRun.texts(again).stream().anyMatch(t -> t.matches("预计 \\d\\d:\\d\\d 到达下车点.*")));
        assertEquals("放弃乘车", text(again, R.id.btn_refund));
        assertEquals("查看票据", text(again, R.id.btn_open_ticket));
        // On to the end time, which is now five minutes later.
        rides().pass(ride.endAt - System.currentTimeMillis());
        until("the end", () -> text(again, R.id.tv_smallbus_title).equals("行程结束"));
        // 2.6 is the station-carpool fixed price the confirm screen showed for these two stations.
        shows(again, "行程已结束", "2.6元", "微信好友", "朋友圈");
        click(again.findViewById(R.id.relayout_wechat));
        // This phone has no WeChat, so the share ends in a failure toast.
        until("the share's answer", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The trip screen's side features: the stop list, calling the driver, the map-app chooser, the
     * car dialog and the station photo page.
     */
    @Test
    public void stopListDriverNavigationCarAndStationPhotos() throws Exception {
        // Group calls show the driver's number.
        device.server.state().smallBus.city(3).operation.passengerCallType = 1;
        SmallBusRouteActivity route = matchedTrip();
        SmallBusRide.Ride ride = ride();
        until("the stop-list button", () -> route.findViewById(R.id.tv_trip).isShown());
        click(route.findViewById(R.id.tv_trip));
        until("the stop list", () -> route.getSupportFragmentManager().findFragmentByTag("SmallBusBottomFragment") != null);
        // The stop list is in the bottom fragment found by its tag; each row of its RecyclerView
        // is one stop.
        RecyclerView stops = route.getSupportFragmentManager().findFragmentByTag("SmallBusBottomFragment").getView().findViewById(R.id.recycle);
        until("the stops", () -> stops.getChildCount() == 2);
        // Rider count first, then the station name; boarding comes before alighting.
        assertEquals(List.of("1人上车", "盐田区政府"), AppRun.texts(stops.getChildAt(0)));
        assertEquals(List.of("1人下车", "海山地铁站"), AppRun.texts(stops.getChildAt(1)));

        click(route.findViewById(R.id.btn_contact));
        // The contact button dials the driver's number from the server's ride with a tel: URI.
        assertEquals("tel:" + ride.driverPhoneNum, nextIntent().getDataString());
        click(route.findViewById(R.id.btn_navi));
        // With no map app installed the button only shows a toast.
        assertEquals("您的手机未安装地图应用", ShadowToast.getTextOfLatestToast());
        // Registering both map packages with Robolectric's package manager makes the navigation
        // chooser list them.
        for (String app : List.of("com.autonavi.minimap", "com.baidu.BaiduMap")) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        click(route.findViewById(R.id.btn_navi));
        shows(route, "高德地图", "百度地图");
        click(route.findViewById(R.id.iv_driver_car));
        // The car image opens a dialog in which the car logo is shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_car_logo).isShown());
        click(route.findViewById(R.id.btn_check_station));
        Activity photos = next();
        shows(photos, "盐田区政府", "（区政府）", "07:00-09:30", "11:30-13:30", "17:00-20:00");
        // The photo page's indicator holds two dots.
        assertEquals(2, ((ViewGroup) photos.findViewById(R.id.station_image_indicator_container)).getChildCount());
    }

    /**
     * Cancelling within a minute of the match is free; after that the driver is paid 20% and the
     * cancelled trip shows the fee and the refund.
     */
    @Test
    public void cancelFeesFollowTheRideAndTheCancelledTripShowsItsFee() throws Exception {
        SmallBusRouteActivity route = matchedTrip();
        // Within a minute of the match a cancel is free.
        click(route.findViewById(R.id.btn_refund));
        Activity free = next();
        shows(free, "司机师傅正在赶来，再等等吧", "1分钟内取消，不收取消费；");
        // The progress dialog, read by reflection, must be hidden once the cancel screen is up.
        assertFalse(((android.app.Dialog) SmallBusTest.field(route, "mProgressDialog")).isShowing());
        // Backs out without cancelling, so the same ride can be cancelled later.
        click(free.findViewById(R.id.btn_not_cancel));
        // Later the driver gets 20%.
        rides().pass(60_000);
        click(route.findViewById(R.id.btn_refund));
        Activity fee = next();
        shows(fee, "司机师傅正在快马加鞭赶来接您，取消乘车？", "本次取消将收取车费的20%作为取消费，用于补偿司机；", "取消并补偿");
        click(fee.findViewById(R.id.btn_refund_ticket));
        until("the cancelled trip", () -> text(route, R.id.tv_smallbus_title).equals("行程取消"));
        assertTrue(fee.isFinishing());
        // 20% of 2.6 is 0.52.
        shows(route, "行程已取消", "您已取消本次行程，已支付取消费", "0.52");
        // The refund is the rest: 2.6 − 0.52 = 2.08, compared with no tolerance.
        assertEquals(2.08, ride().refundPrice, 0);
    }

    @Test
    public void aFourthCancelOfTheDayIsRefused() throws Exception {
        SmallBusRouteActivity route = matchedTrip();
        // Three cancels today, the newest just now, put the rider at the day's limit.
        cancelledToday(3);
        click(route.findViewById(R.id.btn_refund));
        until("the refusal", () -> AppRun.texts(route).contains("您今天已取消过3次订单，不可再操作取消！如有疑问，请联系示例小巴客服"));
        shows(route, "400-800-6666");
        // The refusal is a dialog on the same screen: no screen was started.
        assertNull(started());
        // No progress dialog is left showing after the refusal.
        assertFalse(((android.app.Dialog) SmallBusTest.field(route, "mProgressDialog")).isShowing());
    }

    /**
     * The seeded user's trip opens from the trips list on its waiting screen and, ten minutes
     * later without a check-in, turns to an expired ticket.
     */
    @Test
    public void theSeededTripOpensFromMyTripsAndExpiresWithoutACheckIn() throws Exception {
        logIn(device.server.state().userByPhone("13800138000"));
        AppRun.launch();
        // A local that hides the field home; it is used only for this test's list click.
        Activity home = next();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        FragmentActivity trips = (FragmentActivity) next();
        // A one-element array, so the lambda can hand out the list it found.
        RecyclerView[] list = new RecyclerView[1];
        until("the trips", () -> {
            // Fragments are searched again each frame until a SmallBusRouteFragment has attached;
            // its list is the one taken.
            for (Fragment page : trips.getSupportFragmentManager().getFragments()) {
                if (page instanceof SmallBusRouteFragment) list[0] = page.getView().findViewById(R.id.recyclerView);
            }
            // The wait ends once the list has more than one row; the first row is opened.
            return list[0] != null && list[0].getChildCount() > 1;
        });
        list[0].getChildAt(0).findViewById(R.id.linear_item).performClick();
        SmallBusRouteActivity route = (SmallBusRouteActivity) next();
        mapLoaded(route);
        until("the trip", () -> text(route, R.id.tv_smallbus_title).equals("等待上车"));
        // The seeded trip boards at the metro station and alights at the government, the reverse
        // of the new rider's trips.
        assertEquals(List.of("海山地铁站", "盐田区政府"), List.of(text(route, R.id.tv_on_station), text(route, R.id.tv_off_station)));
        // Ten minutes on the ride clock with no check-in.
        rides().pass(10 * 60_000);
        until("the expiry", () -> text(route, R.id.tv_smallbus_title).equals("车票过期"));
        shows(route, "行程已结束", "您未验票，车票已过期");
    }

    // ---- helpers ----

    /** A new rider's call, paid, on its trip screen once the server has matched a bus. */
    private SmallBusRouteActivity matchedTrip() throws Exception {
        // A rider with no trips, so the server answers the call with an order.
        rider();
        call(confirmScreen());
        // The app has the order once it turns to WeChat, which this phone lacks.
        until("the order", () -> ride().orderNo != null && "您还没有安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        SmallBusRouteActivity route = pay();
        // Ten seconds on the ride clock let the server match a bus.
        rides().pass(10_000);
        // The waiting-to-board title marks the match.
        until("the match", () -> text(route, R.id.tv_smallbus_title).equals("等待上车"));
        return route;
    }

    /** WeChat's notice of the newest order, then WeChat hands the app its result: the trip screen, its map loaded. */
    private SmallBusRouteActivity pay() throws Exception {
        // Always the newest order, so a call must come before this.
        assertTrue(rides().payNotice(ride().orderNo));
        wechatReturns(0);
        // WXPayEntryActivity goes on to the trip screen, the next screen started.
        SmallBusRouteActivity route = (SmallBusRouteActivity) next();
        mapLoaded(route);
        return route;
    }

    /** The rider's earlier trips of today that he cancelled, the last just now. */
    private void cancelledToday(int count) {
        // Each ticket goes to the front of the list, so ride(), which reads the last one, still
        // finds the rider's new ride.
        for (int i = 0; i < count; i++) {
            SmallBusRide.Ride off = new SmallBusRide.Ride();
            // The same user id as rider(), so the cancels count against that rider.
            off.userId = 2001;
            off.status = SmallBusState.PAID;
            off.ticketStatus = SmallBusState.CANCELLED;
            // Each earlier ticket is cancelled one ms before the one added before it: i = 0 is
            // now, the latest cancel.
            off.cancelAt = System.currentTimeMillis() - i;
            device.server.state().smallBus.tickets.add(0, off);
        }
    }

    private static void shows(Activity screen, String... texts) {
        shows(screen.getWindow().getDecorView(), texts);
    }

    private static void shows(View root, String... texts) {
        // Passes when every given text is among the shown ones; on failure the message lists all
        // shown texts.
        List<String> shown = AppRun.texts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of(texts)));
    }

    /** The texts of the rolling tips (the switcher's two lines). */
    private static String marquee(Activity route) {
        // Both children of the switcher are read, since either may be the one in view; callers
        // match on either side of "|".
        TextSwitcher tips = route.findViewById(R.id.tv_news_message);
        return ((TextView) tips.getChildAt(0)).getText() + "|" + ((TextView) tips.getChildAt(1)).getText();
    }

    private static double metres(LatLng at, SmallBusState.Station station) {
        // The stub server's own distance, so the test and the server measure alike; the test
        // treats the result as metres.
        return SmallBusState.distance(at.latitude, at.longitude, station.lat, station.lng);
    }

    /** Taps the last view on screen showing the text (a dialog's button comes after the screen's own). */
    private static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Gathers every shown TextView whose text is exactly the given one, in tree order, and clicks
     * the last; fails with "no <text>" when none is found.
     */
    private static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        assertFalse("no " + text, found.isEmpty());
        click(found.get(found.size() - 1));
    }

    private static void find(View view, String text, List<View> out) {
        // A hidden view is skipped with its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    private SmallBusRide rides() {
        // The server's ride model; pass and payNotice go through it.
        return device.server.state().smallBus.ride;
    }

    /** The newest ticket on the server. */
    private SmallBusRide.Ride ride() {
        // Throws when the server holds no ticket, and the cast requires the newest ticket to be a
        // SmallBusRide.Ride.
        List<SmallBusState.Ticket> tickets = device.server.state().smallBus.tickets;
        return (SmallBusRide.Ride) tickets.get(tickets.size() - 1);
    }

    /** A rider with no trip yet, logged in on this phone. */
    private void rider() {
        State.User user = new State.User();
        // The same id that cancelledToday gives its tickets.
        user.userId = 2001;
        user.phoneNum = "13900139001";
        user.token = "token-2001";
        device.server.state().users.add(user);
        logIn(user);
    }

    private static void logIn(State.User user) {
        // A user without a token gets one made from the id, e.g. user 1001 gets "token-1001".
        if (user.token == null) user.token = "token-" + user.userId;
        User me = new User();
        me.userId = user.userId;
        me.phoneNum = user.phoneNum;
        me.token = user.token;
        // The app's user is a new bean with the server user's id, phone and token, so the app
        // sends that token.
        App.getInstance().setUser(me);
    }

    /** From the start: home at the device's fix boarding at 盐田区政府, the end 海山地铁站 searched, the confirm screen priced. */
    private Activity confirmScreen() throws Exception {
        AppRun.launch();
        home = (FragmentActivity) next();
        // Home gets the fix first; the tab is waited for afterwards.
        Device.locate((AMapLocationListener) home, Device.LAT, Device.LNG);
        // tab is assigned inside the condition; the wait ends once the fragment has a view.
        until("the small-bus tab", () -> (tab = tab()) != null);
        Device.locate(tab, Device.LAT, Device.LNG);
        // The map's own location callback gets the same fix.
        tab.onMyLocationChange(fix());
        // The camera stops at the fix, which makes the tab pick its boarding station.
        stop(Device.LAT, Device.LNG);
        until("the boarding station", () -> AppRun.texts(tab.getView().findViewById(R.id.layout_search_on)).contains("盐田区政府"));
        List<Station> near = SmallBusTest.field(tab, "mNearestStations");
        // If the tab has snapped to a station and cannot request yet, the camera ends the app's
        // own move there, as SmallBusTest.settle does.
        for (Station s : near) {
            if (s.isSelected && !tab.canRequest) stop(s.lat, s.lng);
        }
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        Activity search = next();
        ((EditText) search.findViewById(R.id.input_word)).setText("海山地铁站");
        RecyclerView list = search.findViewById(R.id.dialog_text_search_list);
        until("the result", () -> list.getChildCount() > 1);
        // Row 1, not 0: the first row is the entry for picking on the map.
        click(list.getChildAt(1));
        Activity confirm = next();
        ((AMap.OnMyLocationChangeListener) confirm).onMyLocationChange(fix());
        // The confirm screen prices once it has a fix; a digit in the pool price means the answer
        // has come.
        until("the prices", () -> text(confirm, R.id.tv_price_pool).matches(".*\\d.*"));
        return confirm;
    }

    /** 选择下车站点, then 立即叫车 (station carpool between the two big stations). */
    private static void call(Activity confirm) {
        // The first tap chooses the alighting station and turns the button into the call button;
        // the second tap calls.
        click(confirm.findViewById(R.id.tv_choicestation_callcar));
        click(confirm.findViewById(R.id.tv_choicestation_callcar));
    }

    /** WeChat, done with the payment, hands its result to the app's WXPayEntryActivity, as its SDK channel does. */
    private static void wechatReturns(int errCode) throws Exception {
        // Device delivers WeChat's result with the given errCode, and WXPayEntryActivity must be
        // the next screen started.
        Device.wechatReturns(errCode);
        assertTrue(next() instanceof WXPayEntryActivity);
    }

    private static Location fix() {
        Location fix = new Location("gps");
        fix.setLatitude(Device.LAT);
        fix.setLongitude(Device.LNG);
        return fix;
    }

    private SmallBusFragment tab() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only a SmallBusFragment with a view counts, so callers wait until it has been
            // created.
            if (f instanceof SmallBusFragment && f.getView() != null) return (SmallBusFragment) f;
        }
        return null;
    }

    private void stop(double lat, double lng) {
        // Zoom 17 with no tilt or bearing; only the target matters to the tab.
        tab.onCameraChangeFinish(new CameraPosition(new LatLng(lat, lng), 17, 0, 0));
    }

    /** The map draws its first frame: AMap's engine (field a) tells its listener through its handler (j), message 16. */
    private static void mapLoaded(Activity screen) {
        // This screen holds a MapView, where the tab in SmallBusTest holds a TextureMapView.
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        ((Handler) SmallBusTest.field(SmallBusTest.field(map, "a"), "j")).sendEmptyMessage(16);
    }

    /** What the app starts next, once it has started something, the notices it pops up meanwhile aside. */
    private static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // Polled a frame at a time until something other than a notice has been started.
        until("the next screen", () -> (next[0] = started()) != null);
        return next[0];
    }

    /** The next screen the app started, the notices aside (CustomDialogActivity: pushes, offers); null for none. */
    private static Intent started() {
        Intent next;
        // Drains Robolectric's queue of started intents past CustomDialogActivity; a null intent
        // or one with no component ends the loop.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(CustomDialogActivity.class.getName()));
        return next;
    }

    private static Activity next() throws Exception {
        // Fails in nextIntent's wait when nothing is started.
        return AppRun.start(nextIntent());
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
