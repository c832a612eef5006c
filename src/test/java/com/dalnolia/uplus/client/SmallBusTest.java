/*
 * Robolectric tests of the small-bus tab on Home and the screens it opens: the service area and
 * moving buses, station snapping, start and end searches, the map picker, the rider and time
 * wheels, and prices with coupons on the confirm screen. Each test begins with open(), which
 * stores home and tab and feeds one fix to Home, the tab and its map. Camera stops are then made
 * by hand, because no real map moves. until, click and field are package-visible and shared with
 * SmallBusRideTest: until idles 16 ms a frame until its condition holds, click runs the looper
 * after a tap, and field reads private state by reflection.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.db.DBRoom;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.home.search.map.MapSelectStationActivity;
import com.mdroid.lib.core.view.wheelview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.SmallBusState;
import stubserver.State;

/** The small-bus tab finds a station, sets the trip and shows the price the server computed. */
@RunWith(RobolectricTestRunner.class)
public class SmallBusTest {
    /** Nearer to 海山地铁站 than to any other station. */
    private static final double HAISHAN_LAT = 22.5838, HAISHAN_LNG = 114.2620;

    /**
     * The rule whose stub server state the tests edit; Device.LAT and Device.LNG are the default
     * fix.
     */
    @Rule
    public final Device device = new Device();

    /**
     * Set by open(); tab() searches its fragments.
     */
    private FragmentActivity home;
    /**
     * Assigned inside open()'s wait condition; every helper that reads the tab needs open() first.
     */
    private SmallBusFragment tab;

    @Test
    public void fixShowsServiceAreaStationsAndMovingBuses() throws Exception {
        open(Device.LAT, Device.LNG);
        // The polygon, the nearest-stations list and three bus markers, the last two read by
        // reflection.
        until("the service area, stations and buses", () -> tab.polygon != null && !stations().isEmpty() && buses().size() == 3);
        assertEquals("在这里上车", bubble());
        // The service polygon has one hole.
        assertEquals(1, tab.polygon.getHoleOptions().size());
        assertEquals("盐田区政府 区政府", searchOn());
        // The first marker's position before the next poll; a change means a poll moved it.
        LatLng before = buses().get(0).getPosition();
        until("the next bus poll", () -> !buses().get(0).getPosition().equals(before));
        // A poll that meets a server error skips its own tick only: the buses go on moving.
        AtomicBoolean failed = new AtomicBoolean();
        SmallBusState.City city = device.server.state().smallBus.city(3);
        // A list that throws on its first iteration only, so exactly one server poll after this
        // meets an error and later polls succeed.
        city.buses = new ArrayList<SmallBusState.Bus>(city.buses) {
            @Override
            public Iterator<SmallBusState.Bus> iterator() {
                // getAndSet flips the flag once: the first caller sees false and throws, every
                // later caller sees true.
                if (!failed.getAndSet(true)) throw new IllegalStateException("the bus list is down");
                return super.iterator();
            }
        };
        until("the failed poll", failed::get);
        LatLng atFailure = buses().get(0).getPosition();
        // A later move proves the failed tick did not stop the polling.
        until("the poll after it", () -> !buses().get(0).getPosition().equals(atFailure));
    }

    @Test
    public void mapCentreSnapsToNearestStationAndATapPicksABigStation() throws Exception {
        open(Device.LAT, Device.LNG);
        until("the boarding station", () -> searchOn().equals("盐田区政府 区政府"));
        // Ends the app's own camera move to the snapped station, so the next stop counts as the
        // user's drag.
        settle();
        stop(HAISHAN_LAT, HAISHAN_LNG);
        until("the snap", () -> searchOn().equals("海山地铁站 海山站"));
        settle();
        Station government = null;
        // The station with id 301, which the search line then names as the boarding station.
        for (Station s : stations()) if (s.stationId == 301) government = s;
        // A tap on a station sets the boarding station at once, with no camera stop.
        tab.onStationClick(government);
        assertEquals("盐田区政府 区政府", searchOn());
    }

    @Test
    public void outsideTheServiceAreaTheBubbleSaysSo() throws Exception {
        // 沙头角: in the city, outside its service area.
        open(22.5532, 114.2318);
        until("the bubble", () -> bubble().equals("当前位置暂未开通服务"));
        assertEquals("当前位置不在服务范围内", searchOn());
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        // Choosing an end is refused with a toast.
        assertEquals("上车点暂未开通服务，不可叫车哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outsideServiceTimeTheBubbleSaysSo() throws Exception {
        // Service from an hour from now for an hour.
        SmallBusState.Operation hours = device.server.state().smallBus.city(3).operation;
        // HH:mm strings an hour and two hours ahead, e.g. 14:05 and 15:05 when it is 13:05; the
        // bubble shows them in brackets on a second line.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        hours.startOperationTime = hhmm.format(System.currentTimeMillis() + 3600_000);
        hours.endOperationTime = hhmm.format(System.currentTimeMillis() + 7200_000);
        open(Device.LAT, Device.LNG);
        String says = "当前不在服务时间\n（" + hours.startOperationTime + "-" + hours.endOperationTime + "）";
        until("the bubble", () -> bubble().equals(says));
        assertEquals("当前不在服务时间", searchOn());
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        assertEquals("当前不在服务时间，不可叫车哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchedStartMovesTheMapAndASearchedEndOpensTheConfirmScreen() throws Exception {
        openSettled();
        click(tab.getView().findViewById(R.id.layout_search_on));
        Activity search = next();
        // type only sets the input's text; the search follows from that.
        type(search, "海山");
        RecyclerView list = search.findViewById(R.id.dialog_text_search_list);
        // names lists each row's first text, so the whole result list is compared.
        until("the results", () -> names(list).equals("[海山地铁站, 海山公园]"));
        tap(list, "海山公园");
        until("the start", () -> searchOn().equals("海山公园"));
        // The picked place is stored in the Room address table; blockingFirst takes the first list
        // emitted.
        until("the search history", () -> !DBRoom.getInstance().getAddressDao().getAll().blockingFirst().isEmpty());
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        Activity end = next();
        RecyclerView endList = end.findViewById(R.id.dialog_text_search_list);
        // The end search lists the map entry first, then the stored start from history.
        until("the history", () -> names(endList).startsWith("[在地图上选择下车站点, 海山公园"));
        type(end, "盐田中学");
        tap(endList, "盐田中学");
        // The confirm screen gets the Match as its "data" extra.
        Match match = (Match) nextIntent().getSerializableExtra("data");
        assertEquals("海山公园 → 盐田中学", match.onStation.stationName + " → " + match.offStation.stationName);
    }

    @Test
    public void endSearchRefusesAPlaceOutsideServiceAndFollowsTheChosenCity() throws Exception {
        openSettled();
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        Activity search = next();
        RecyclerView list = search.findViewById(R.id.dialog_text_search_list);
        type(search, "大梅沙");
        tap(list, "大梅沙万科中心");
        until("the refusal", () -> "该地点暂未开通服务，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // The search screen stays open after the refusal.
        assertFalse(search.isFinishing());
        click(search.findViewById(R.id.btn_city_name));
        Activity cities = next();
        tap(cities.findViewById(R.id.recyclerView), "蛇口");
        // The city button now shows the chosen city.
        assertEquals("蛇口", text(search.findViewById(R.id.btn_city_name)));
        type(search, "海上");
        // Results now come from the chosen city, after the map entry row.
        until("the results in 蛇口", () -> names(list).equals("[在地图上选择下车站点, 海上世界, 海上世界广场]"));
    }

    @Test
    public void destinationPickedOnTheMapOpensTheConfirmScreen() throws Exception {
        openSettled();
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        Activity search = next();
        tap(search.findViewById(R.id.dialog_text_search_list), "在地图上选择下车站点");
        MapSelectStationActivity map = (MapSelectStationActivity) next();
        // The user drags the map near 北山工业区.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(22.5952, 114.2556), 17, 0, 0));
        until("the snap", () -> text(map.findViewById(R.id.tv_station_name)).equals("北山工业区"));
        // The camera ends the app's move to that station; then the user drags to 北山公园, with no station within
        // 500 m: the screen names the place that confirm sends.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(22.595680, 114.255320), 17, 0, 0));
        map.onCameraChangeFinish(new CameraPosition(new LatLng(22.5990, 114.2500), 17, 0, 0));
        until("the place", () -> text(map.findViewById(R.id.tv_station_name)).equals("北山公园"));
        click(map.findViewById(R.id.btn_confirm));
        // Confirm closes the map screen, and the confirm screen opens with the place as the end.
        until("the map screen to close", map::isFinishing);
        Match match = (Match) nextIntent().getSerializableExtra("data");
        assertEquals("北山公园", match.offStation.stationName);
    }

    @Test
    public void countAndTimeChosenOnHomeReachTheConfirmScreen() throws Exception {
        openSettled();
        // No time chosen on Home: the confirm screen's time row opens and confirms on the first option.
        Activity untouched = confirmTo("盐田中学");
        click(untouched.findViewById(R.id.relayout_go_time));
        // -1, -1 confirms both wheels as they opened.
        pick(untouched, -1, -1);
        assertEquals("现在出发", text(untouched.findViewById(R.id.tv_choice_time)));
        untouched.finish();
        click(tab.getView().findViewById(R.id.tv_search_client_count));
        // Index 1 on both wheels: two adults and one child, shown as three riders.
        pick(home, 1, 1);
        assertEquals("3人乘坐", text(tab.getView().findViewById(R.id.tv_search_client_count)));
        // Appointment mode first, then its time wheel.
        click(tab.getView().findViewById(R.id.btn_take_appoint));
        click(tab.getView().findViewById(R.id.btn_appoint_time));
        // Index 1 on the first wheel is the ten-minute option.
        pick(home, 1, -1);
        assertEquals("10分钟内出发", text(tab.getView().findViewById(R.id.btn_appoint_time)));
        // Reopened and confirmed as it opens: the time stays.
        click(tab.getView().findViewById(R.id.btn_appoint_time));
        // Confirming unchanged keeps the chosen time and does not reset it to the first option.
        pick(home, -1, -1);
        assertEquals("10分钟内出发", text(tab.getView().findViewById(R.id.btn_appoint_time)));
        Activity confirm = confirmTo("海山地铁站");
        assertEquals("3人乘坐", text(confirm.findViewById(R.id.tv_people_nums)));
        assertEquals("10分钟内出发", text(confirm.findViewById(R.id.tv_choice_time)));
        click(confirm.findViewById(R.id.relayout_go_time));
        pick(confirm, -1, -1);
        assertEquals("10分钟内出发", text(confirm.findViewById(R.id.tv_choice_time)));
        // Two adults and a child (half fare) ride 567 m on the carpool: 2.5 × (3 + 1.5 × 0.6).
        assertEquals("  一口价 9.8 元", text(confirm.findViewById(R.id.tv_price_pool)));
        click(confirm.findViewById(R.id.relayout_go_time));
        // Index 0 turns the time back to leaving now.
        pick(confirm, 0, -1);
        assertEquals("现在出发", text(confirm.findViewById(R.id.tv_choice_time)));
    }

    @Test
    public void confirmScreenShowsEachCarTypesPriceAndItsFees() throws Exception {
        openSettled();
        Activity confirm = confirmTo("海山地铁站");
        // Both ends are big stations: station carpool is chosen, from 盐田区政府 first.
        assertTrue(AppRun.texts(confirm).contains("请到 盐田区政府 上车"));
        assertEquals("  一口价 2.6 元", text(confirm.findViewById(R.id.tv_big_station_fixed_price)));
        assertEquals("  一口价 3.9 元", text(confirm.findViewById(R.id.tv_price_pool)));
        // The tailored price comes from the server with the other two.
        assertEquals("  一口价 11.8 元", text(confirm.findViewById(R.id.tv_price_tailored)));
        TextView call = confirm.findViewById(R.id.tv_choicestation_callcar);
        // The button's first tap picks the end station and turns it into the call button.
        assertEquals("选择下车站点", text(call));
        click(call);
        assertEquals("立即叫车", text(call));
        assertTrue(AppRun.texts(confirm).contains("请到 海山地铁站 下车"));
        click(confirm.findViewById(R.id.layout_item_pool));
        click(confirm.findViewById(R.id.relayout_price_pool));
        // The fee page is a URL whose query carries the prices, the car type's name and the
        // order's options.
        String fees = nextIntent().getStringExtra("url");
        assertTrue(fees, fees.contains("?finalPrice=3.9&fixedPrice=3.9&carpoolName=拼车&usableCouponCount=0&orderType=1&passengerNum=1"));
        click(confirm.findViewById(R.id.relayout_discount_coupon));
        // Coupons need a login: with no user set, the login screen opens.
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void priceFollowsThePassengersAndThePickedCoupon() throws Exception {
        logIn();
        openSettled();
        Activity confirm = confirmTo("海山地铁站");
        click(confirm.findViewById(R.id.layout_item_pool));
        // One coupon is usable at one rider's price.
        assertEquals("优惠券  1张", text(confirm.findViewById(R.id.tv_discount_coupon)));
        click(confirm.findViewById(R.id.relayout_people_nums));
        // Index 3 on the first wheel and 0 on the second: four riders, no child.
        pick(confirm, 3, 0);
        // Four riders: the price is asked again, and 满10减3 is usable now.
        until("the price for four", () -> text(confirm.findViewById(R.id.tv_price_pool)).equals("  一口价 15.6 元"));
        assertEquals("优惠券  2张", text(confirm.findViewById(R.id.tv_discount_coupon)));
        click(confirm.findViewById(R.id.relayout_discount_coupon));
        Activity coupons = next();
        tap(coupons.findViewById(R.id.userCouponsRecyclerView), "新人立减券");
        // 15.6 − 5.0 = 10.6 with the newcomer coupon.
        until("the coupon's price", () -> text(confirm.findViewById(R.id.tv_price_pool)).equals("  一口价 10.6 元"));
        assertEquals("券已抵5.0元", text(confirm.findViewById(R.id.tv_pool_coupon)));
    }

    @Test
    public void unfinishedTripOpensItsTripScreen() throws Exception {
        logIn();
        SmallBusState.Ticket ticket = new SmallBusState.Ticket();
        // The next free ticket id from the server state.
        ticket.ticketId = device.server.state().me.nextTicketId();
        ticket.userId = 1001;
        ticket.status = SmallBusState.PAID;
        // A ticket status the test expects the tab to treat as unfinished.
        ticket.ticketStatus = 2;
        ticket.onStation = device.server.state().smallBus.city(3).stations.get(0);
        device.server.state().smallBus.tickets.add(ticket);
        open(Device.LAT, Device.LNG);
        // The map draws its first frame: AMap's engine (field a) tells its listener through its handler (j), message 16.
        AMap map = ((TextureMapView) tab.getView().findViewById(R.id.map)).getMap();
        ((Handler) field(field(map, "a"), "j")).sendEmptyMessage(16);
        // Once the map has loaded, the tab opens the trip screen for that ticket.
        Intent route = nextIntent();
        assertEquals(SmallBusRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(ticket.ticketId, ((Ticket) route.getSerializableExtra("data")).ticketId);
    }

    /** A user of the seed, logged in on this phone. */
    private void logIn() {
        // A fixed token is set on the server's copy as well, so the server and the app agree on
        // it.
        State.User user = device.server.state().userByPhone("13800138000");
        user.token = "token-1001";
        User me = new User();
        me.userId = user.userId;
        me.phoneNum = user.phoneNum;
        me.token = user.token;
        App.getInstance().setUser(me);
    }

    /** Launch, Home, a fix, the small-bus tab: the fix also goes to the tab and to its map, whose camera stops there. */
    private void open(double lat, double lng) throws Exception {
        // Starts the app; next() turns the first started intent into Home.
        AppRun.launch();
        home = (FragmentActivity) next();
        Device.locate((AMapLocationListener) home, lat, lng);
        // tab is assigned inside the condition; the wait ends once the fragment has a view.
        until("the small-bus tab", () -> (tab = tab()) != null);
        Device.locate(tab, lat, lng);
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The map's location callback gets the same fix.
        tab.onMyLocationChange(fix);
        // The camera stops at the fix, as a real map's would after locating.
        stop(lat, lng);
    }

    /** The tab opened at the device's fix, boarding at 盐田区政府, the map settled there. */
    private void openSettled() throws Exception {
        open(Device.LAT, Device.LNG);
        // The boarding line shows name and description once the snap has come.
        until("the boarding station", () -> searchOn().equals("盐田区政府 区政府"));
        settle();
    }

    /** From the settled tab: the end searched by name and picked, the confirm screen with its prices. */
    private Activity confirmTo(String end) throws Exception {
        click(tab.getView().findViewById(R.id.tv_search_off_station));
        Activity search = next();
        type(search, end);
        // Picks the row whose text is the name searched for.
        tap(search.findViewById(R.id.dialog_text_search_list), end);
        Activity confirm = next();
        Location fix = new Location("gps");
        fix.setLatitude(Device.LAT);
        fix.setLongitude(Device.LNG);
        ((AMap.OnMyLocationChangeListener) confirm).onMyLocationChange(fix);
        // Any digit in the pool price means the price answer has come.
        until("the prices", () -> text(confirm.findViewById(R.id.tv_price_pool)).matches(".*\\d.*"));
        return confirm;
    }

    /** What the app starts next, once it has started something (answers arrive on other threads). */
    private static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // Unlike SmallBusRideTest's version, notice dialogs are not skipped: any started intent
        // counts.
        until("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Activity next() throws Exception {
        return AppRun.start(nextIntent());
    }

    private static void type(Activity search, String word) {
        ((EditText) search.findViewById(R.id.input_word)).setText(word);
    }

    /** The rows' first texts. */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // get(0) fails on a row that shows no text.
        for (int i = 0; i < list.getChildCount(); i++) names.add(AppRun.texts(list.getChildAt(i)).get(0));
        return names.toString();
    }

    /** Taps the row that shows the text, once it is there. */
    private static void tap(RecyclerView list, String text) {
        // Waits for the row, then clicks its first view that takes taps.
        until("the row " + text, () -> row(list, text) != null);
        click(clickable(row(list, text)));
    }

    /** Runs the app until the condition holds, its clock going on as on a phone (a frame at a time). */
    static void until(String what, BooleanSupplier condition) {
        // Device.waitFor keeps asking; each ask first idles the looper 16 ms, about one frame, so
        // timers and animations move on.
        Device.waitFor(what, () -> {
            AppRun.idle(16);
            return condition.getAsBoolean();
        });
    }

    /** A tap on the view; the looper then runs, as between a user's taps. */
    static void click(View view) {
        // The click listener runs at once; the looper then runs what the tap posted.
        view.performClick();
        AppRun.idle(0);
    }

    /** The view, or the first view inside it, that takes taps. */
    private static View clickable(View view) {
        // A view with a listener, or a leaf, is returned as it is; otherwise the first child
        // subtree that yields a view with a listener; else the view itself.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = clickable(((ViewGroup) view).getChildAt(i));
            if (inner.hasOnClickListeners()) return inner;
        }
        return view;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** In the wheel dialog on screen: turns its wheels to the items (-1: left as it opened) and confirms. */
    private static void pick(Activity screen, int first, int second) {
        View root = screen.getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        collect(root, R.id.wheel_view1, wheels);
        // The last wheel in tree order is taken as the one in the open dialog.
        View wheel = wheels.get(wheels.size() - 1);
        View dialog = wheel;
        // Climbs from the wheel to the first ancestor that holds a confirm button; that ancestor
        // is treated as the dialog.
        while (dialog.findViewById(R.id.confirm) == null) {
            dialog = (View) dialog.getParent();
        }
        if (first >= 0) ((WheelView) wheel).setCurrentItem(first);
        // The second wheel is looked up inside the same dialog, so a wheel on the screen behind is
        // never turned.
        if (second >= 0) ((WheelView) dialog.findViewById(R.id.wheel_view2)).setCurrentItem(second);
        click(dialog.findViewById(R.id.confirm));
        // A second of looper time after the confirm.
        AppRun.idle(1000);
    }

    private static void collect(View view, int id, List<View> out) {
        // Collects every view with the id, hidden ones included, unlike SmallBusRideTest.find.
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** The map ends the camera move the app started toward the station it snapped to. */
    private void settle() {
        for (Station s : stations()) {
            // Only a selected station counts, and only while the tab cannot request yet, i.e.
            // while the app's own move is still open.
            if (s.isSelected && !tab.canRequest) stop(s.lat, s.lng);
        }
    }

    private SmallBusFragment tab() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmallBusFragment && f.getView() != null) return (SmallBusFragment) f;
        }
        return null;
    }

    /** The map's camera stops at the point, as after the user's drag or the app's own move. */
    private void stop(double lat, double lng) {
        // Zoom 17 with no tilt or bearing; only the target matters to the tab.
        tab.onCameraChangeFinish(new CameraPosition(new LatLng(lat, lng), 17, 0, 0));
    }

    private String bubble() {
        // The text in the location bubble on the map.
        return text(tab.getView().findViewById(R.id.location_view).findViewById(R.id.tv_desc));
    }

    /** The SearchView's boarding line: name and description. */
    private String searchOn() {
        // Texts joined with spaces, e.g. "盐田区政府 区政府" for a name and its description.
        return String.join(" ", AppRun.texts(tab.getView().findViewById(R.id.layout_search_on)));
    }

    private List<Marker> buses() {
        // The bus markers, read from the tab's private field.
        return field(tab, "markers");
    }

    private List<Station> stations() {
        // The nearest stations, read from the tab's private field; the selected one is the snapped
        // station.
        return field(tab, "mNearestStations");
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // Walks up from the runtime class, so superclass fields are found; the first class that
        // declares the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked: a wrong T fails with ClassCastException where the caller
                // uses the value.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An access error fails the test.
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }
}
