/*
 * Robolectric tests of the school-bus tab, each starting at the launcher and running against the
 * stub server. They set up the server's SchoolBusState and users directly, or place orders over
 * HTTP with serverOrder, and then check what the app shows and what the server recorded. The
 * helpers chain in order: schoolTab opens Home and gives the tab a fix; search picks a school and
 * opens the results; line opens a route; order picks stations and opens the order screen.
 * orderScreen runs that whole chain for a logged-in user with seeded students. Taps go through
 * press, tap and click, which each let the main looper settle for 100 ms, so that the screen a tap
 * started is queued before AppRun.follow or next() opens it.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.main.HomeActivity;
import com.dalnolia.uplus.client.module.me.route.RouteActivity;
import com.dalnolia.uplus.client.module.schoolbus.home.SchoolBusFragment;
import com.dalnolia.uplus.client.module.schoolbus.order.OrderActivity;
import com.dalnolia.uplus.client.module.schoolbus.pay.SchoolBusPayActivity;
import com.dalnolia.uplus.client.module.schoolbus.route.SchoolBusLineActivity;
import com.dalnolia.uplus.client.module.schoolbus.student.add.AddStudentActivity;
import com.dalnolia.uplus.client.module.schoolbus.student.add.AddStudentResultActivity;
import com.dalnolia.uplus.client.module.schoolbus.student.edit.EditStudentActivity;
import com.dalnolia.uplus.client.module.schoolbus.student.edit.StudentListActivity;
import com.dalnolia.uplus.client.wxapi.WXPayEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SchoolBusState;
import stubserver.State;

/** The school-bus tab's jobs, from the launcher on, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SchoolBusTest {

    /**
     * The seed user's phone, used by loggedIn, student, logIn and the forms; the server keeps its
     * verification codes under this number.
     */
    private static final String PHONE = "13800138000";
    /**
     * The same ID number is given to seeded students and typed into the forms, and the student
     * card must show it back.
     */
    private static final String ID_NO = "440308198001010020";

    @Rule
    public final Device device = new Device();

    @Test
    public void bannersScrollWithTheirIndicator() throws Exception {
        SchoolBusFragment tab = schoolTab();
        AutoScrollViewPager pager = tab.getView().findViewById(R.id.banner_pager);
        // The pager has an adapter only after the banners are loaded.
        Device.waitFor("banners", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.banner_indicator).getVisibility());
    }

    @Test
    public void homeAddressFromSearchAndSchoolFromTheCitysList() throws Exception {
        SchoolBusFragment tab = schoolTab();
        TextView start = tab.getView().findViewById(R.id.tv_schoolbus_start_location);
        TextView end = tab.getView().findViewById(R.id.tv_schoolbus_end_location);
        // Before any search, the start field shows the fix's place name that schoolTab gave.
        assertEquals("盐田区政府", start.getText().toString());
        start.performClick();
        Activity search = AppRun.follow();
        ((EditText) search.findViewById(R.id.input_word)).setText("海山");
        RecyclerView addresses = search.findViewById(R.id.dialog_text_search_list);
        Device.waitFor("addresses", () -> AppRun.texts(addresses).contains("海山地铁站"));
        // The fix's place comes first as the current location.
        assertEquals("当前位置", AppRun.texts(addresses).get(0));
        tap(addresses, "海山地铁站");
        // Tapping a result closes the search screen.
        assertTrue(search.isFinishing());
        Device.waitFor("address", () -> "海山地铁站".equals(start.getText().toString()));

        pickSchool(tab, "盐田实验学校");
        Device.waitFor("school", () -> "盐田实验学校".equals(end.getText().toString()));
    }

    @Test
    public void aHomeAddressPickedBeforeTheFixNamesItsPlaceStays() throws Exception {
        // The first fix has no place name yet, so the tab goes on locating.
        SchoolBusFragment tab = schoolTab("");
        TextView start = tab.getView().findViewById(R.id.tv_schoolbus_start_location);
        // The address is picked while the tab is still waiting for a named fix.
        start.performClick();
        Activity search = AppRun.follow();
        ((EditText) search.findViewById(R.id.input_word)).setText("海山");
        RecyclerView addresses = search.findViewById(R.id.dialog_text_search_list);
        Device.waitFor("addresses", () -> AppRun.texts(addresses).contains("海山地铁站"));
        tap(addresses, "海山地铁站");
        Device.waitFor("address", () -> "海山地铁站".equals(start.getText().toString()));
        // AMap hands its next fix, named now, to the tab only while the tab still locates.
        if (SmallBusTest.field(tab, "mAMapLocationClient") != null) tab.onLocationChanged(fix("盐田区政府"));
        // The later named fix must not overwrite the address the user picked.
        assertEquals("海山地铁站", start.getText().toString());
    }

    @Test
    public void searchListsLinesToTheSchoolAndAfterTheSwapLinesHome() throws Exception {
        SchoolBusFragment tab = schoolTab();
        Activity results = search(tab, "盐田实验学校");
        // The route row: line X1 runs from 北山工业区 to the school, with boarding at 海山地铁站 at 07:20,
        // arrival at 07:30 and a fare of 6 元.
        assertEquals("[查询结果, X1, 北山工业区,  → , 盐田实验学校, 07:20, 海山地铁站, 距离站点567米, 07:30, 盐田实验学校, "
                + "单程票价：6元, 购票]", AppRun.texts(results).toString());
        // The results screen is finished so that the next idle destroys it and the tab's buttons
        // are used again.
        results.finish();
        // The swap puts the school first: lines home.
        press(tab.getView(), R.id.btn_search_switch);
        // After the swap, the school sits in the start field.
        assertEquals("盐田实验学校", ((TextView) tab.getView().findViewById(R.id.tv_schoolbus_start_location)).getText().toString());
        press(tab.getView(), R.id.btn_schoolbus_search);
        Activity back = AppRun.follow();
        // X1R is the line back from the school.
        Device.waitFor("home lines", () -> AppRun.texts(back).contains("X1R"));
        assertTrue(AppRun.texts(back).toString().contains("X1R, 盐田实验学校,  → , 北山工业区, 16:40, 盐田实验学校, 16:50, 海山地铁站, 距离站点567米"));
        // No line serves the other school.
        back.finish();
        // A second swap puts the school back at the end, so search() below sets 田东中学 there.
        press(tab.getView(), R.id.btn_search_switch);
        Activity none = search(tab, "田东中学");
        assertTrue(AppRun.texts(none).contains("当前暂无可用线路"));
    }

    @Test
    public void openingALineNeedsALoginThenAStudent() throws Exception {
        Activity results = search(schoolTab(), "盐田实验学校");
        RecyclerView routes = results.findViewById(R.id.recyclerView);
        tap(routes, "X1");
        // A tap by a logged-out user opens login first.
        LoginActivity login = (LoginActivity) AppRun.follow();
        logIn(login);
        // Logged in but without a student, the tap brings up the student check instead of the
        // line.
        tap(routes, "X1");
        Device.waitFor("the student check", () -> AppRun.texts(results).contains("宝贝信息验证"));
        click(results, "马上验证");
        assertTrue(AppRun.follow() instanceof AddStudentActivity);

        // The student is added on the server directly, so the next tap finds one and opens the
        // line.
        student("小明");
        tap(routes, "X1");
        assertTrue(next() instanceof SchoolBusLineActivity);
    }

    @Test
    public void historyRowsOpenTheirLineWithTheirStations() throws Exception {
        // The user is set before the tab loads, so the tab asks for this user's history.
        loggedIn();
        SchoolBusFragment tab = schoolTab();
        RecyclerView history = tab.getView().findViewById(R.id.recyclerView);
        // The seed's user bought X1 from 北山工业区 last, and earlier from 海山地铁站.
        Device.waitFor("history", () -> history.getChildCount() == 2);
        assertEquals("[北山工业区, 盐田实验学校, 出发时间：07:10, 预计到达时间：07:30, ¥ 6.00 购票, "
                + "海山地铁站, 盐田实验学校, 出发时间：07:20, 预计到达时间：07:30, ¥ 6.00 购票]", AppRun.texts(history).toString());
        // The row with the earlier boarding opens the line with that row's stations, hence the
        // 07:20 departure.
        tap(history, "海山地铁站");
        Activity line = next();
        Device.waitFor("line", () -> AppRun.texts(line).contains("预计07:20出发，07:30到达"));
    }

    @Test
    public void lineDetailTakesOnAndOffStationsToTheOrder() throws Exception {
        loggedIn();
        student("小明");
        Activity line = line(search(schoolTab(), "盐田实验学校"), "X1");
        assertEquals("[线路详情, X1, 北山工业区,   →  , 盐田实验学校, 请选择上车站点和下车站点, 单程票价, ¥6.00元, "
                + "选择上车站点, 北山工业区, 07:10, 海山地铁站, 07:20, 选择下车站点, 海山地铁站, 07:20, 盐田实验学校, 07:30, 购票]",
                AppRun.texts(line).toString());
        // A purchase without a boarding station is refused with a toast.
        press(line, R.id.btn_confirm);
        assertEquals("请选择上车站点", ShadowToast.getTextOfLatestToast());
        Activity order = order(line, "北山工业区", "盐田实验学校");
        assertTrue(AppRun.texts(order).toString().startsWith("[购票, X1, 北山工业区,   →  , 盐田实验学校, 预计07:10出发，07:30到达"));
    }

    @Test
    public void orderForADateAndStudentsTotalsAndOpensThePayment() throws Exception {
        Activity order = orderScreen("小明", "小红");
        TextView price = order.findViewById(R.id.tv_price);
        // The first school day is chosen; no student yet.
        assertEquals("共0张 合计：0.00元", price.getText().toString());
        pickStudents(order, 0, 1);
        // Two students at the line's 6.00 fare give 2 tickets and 12.00.
        assertEquals("共2张 合计：12.00元", price.getText().toString());
        press(order, R.id.btn_confirm);
        Activity pay = next();
        assertTrue(pay instanceof SchoolBusPayActivity);
        // The last order in the list is the one just made.
        SchoolBusState.Order made = device.server.state().schoolBus.orders.get(device.server.state().schoolBus.orders.size() - 1);
        assertEquals(12.0, made.orderPrice, 0);
        assertEquals(2, made.totalTicketNum);
        // Ordered in the city Home located (盐田).
        assertEquals(3, made.cityId);
        Device.waitFor("the order", () -> AppRun.texts(pay).contains("车票：2张"));
        // The payment screen lists both students and the total.
        assertTrue(AppRun.texts(pay).containsAll(List.of("小明", "小红", "12.00")));
    }

    @Test
    public void paymentStaysUnpaidUntilWeChatConfirmsThenMyTripsOpens() throws Exception {
        Activity order = orderScreen("小明");
        pickStudents(order, 0);
        press(order, R.id.btn_confirm);
        Activity pay = next();
        Device.waitFor("the order", () -> AppRun.texts(pay).contains("车票：1张"));
        press(pay, R.id.btn_pay);
        SchoolBusState sb = device.server.state().schoolBus;
        SchoolBusState.Order made = sb.orders.get(sb.orders.size() - 1);
        // No WeChat on this phone: the app says so, and the order waits unpaid.
        Device.waitFor("the prepay", () -> "当前微信版本不支持".equals(ShadowToast.getTextOfLatestToast()));
        // The prepay was fetched, yet the order and its ticket stay unpaid.
        assertTrue(made.prepayId != null);
        assertEquals(SchoolBusState.UNPAID, made.orderStatus);
        assertEquals(SchoolBusState.UNPAID, sb.tickets(made).get(0).status);

        // The server records the payment for the order number before WeChat's result reaches the
        // app, so the ticket already reads VALID when My Trips loads.
        assertTrue(sb.payNotice(made.orderNo));
        // errCode 0 is the result this test treats as a successful payment, after which the app
        // opens RouteActivity.
        wechatReturns(0);
        Activity route = next();
        assertTrue(route instanceof RouteActivity);
        assertTrue(pay.isFinishing());
        // My Trips opens on its page at index 1.
        assertEquals(1, ((ViewPager) route.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(SchoolBusState.VALID, sb.tickets(made).get(0).status);
        // The paid ticket is listed to come (待出行, with its refund button).
        Device.waitFor("the trip", () -> AppRun.texts(route).contains("退票"));
        assertTrue(AppRun.texts(route).toString().contains("乘车宝贝：小明"));
    }

    @Test
    public void unpaidOrderDialogCancelsTheOrder() throws Exception {
        loggedIn();
        student("小明");
        // The unpaid order exists before the tab loads, so the tab shows its dialog.
        SchoolBusState.Order unpaid = serverOrder();
        SchoolBusFragment tab = schoolTab();
        Device.waitFor("the unpaid order", () -> AppRun.texts(tab.getActivity()).contains("您有未支付订单，为避免订单失效，请立即支付。"));
        click(tab.getActivity(), "取消订单");
        Device.waitFor("cancelled", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SchoolBusState.CANCELLED, unpaid.orderStatus);
    }

    @Test
    public void studentAddedWithTheSmsCodeShowsItsCard() throws Exception {
        loggedIn();
        Activity results = search(schoolTab(), "盐田实验学校");
        // This user has no student yet, so the line tap brings up the check.
        tap(results.findViewById(R.id.recyclerView), "X1");
        Device.waitFor("the student check", () -> AppRun.texts(results).contains("宝贝信息验证"));
        click(results, "马上验证");
        Activity add = AppRun.follow();
        fillForm(add, "小明");
        // The wheel's first choice, confirmed, is 盐田实验学校.
        pickSchoolOnWheel(add);
        sendCode(add);
        // There is no SMS here, so the code is read from the server state.
        type(add, R.id.et_code, device.server.state().verifyCode(PHONE));
        press(add, R.id.btn_confirm);
        Activity card = next();
        assertTrue(card instanceof AddStudentResultActivity);
        assertEquals("[宝贝信息, 宝贝姓名, 小明, 性别, 男, 所在学校, 盐田实验学校, 所在班级, 三年级二班, 家庭住址, 海山路1号, "
                + "家长姓名, 王芳, 身份证号, " + ID_NO + ", 手机号码, " + PHONE + ", 继续添加宝贝, 完成]", AppRun.texts(card).toString());
        // No student was seeded, so the only stored student, at index 0, is the new one.
        assertEquals("小明", device.server.state().schoolBus.students.get(0).name);
    }

    @Test
    public void studentsListedEditedAndDeleted() throws Exception {
        Activity order = orderScreen("小明");
        press(order, R.id.btn_add_student);
        Activity list = AppRun.follow();
        assertTrue(list instanceof StudentListActivity);
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        Device.waitFor("cards", () -> AppRun.texts(cards).contains("小明"));
        // Row 0 is 小明's card, the only one.
        cards.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        Activity edit = AppRun.follow();
        assertTrue(edit instanceof EditStudentActivity);
        type(edit, R.id.et_class_name, "四年级一班");
        sendCode(edit);
        type(edit, R.id.et_code, device.server.state().verifyCode(PHONE));
        press(edit, R.id.btn_confirm);
        Device.waitFor("saved", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // receiveResult hands the edit screen's result code to the list, which is what makes the
        // list show the new class.
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        Device.waitFor("the new class", () -> AppRun.texts(cards).contains("四年级一班"));

        cards.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The delete asks first, and "删除" confirms it.
        click(list, "删除");
        Device.waitFor("deleted", () -> AppRun.texts(cards).contains("暂无宝贝信息"));
        assertTrue(device.server.state().schoolBus.students.isEmpty());
    }

    @Test
    public void emptyNameAndWrongIdNumberAreRefusedBeforeAnyCall() throws Exception {
        Activity order = orderScreen("小明");
        press(order, R.id.btn_add_student);
        Activity list = AppRun.follow();
        // The list's confirm button opens the add form.
        press(list, R.id.btn_confirm);
        Activity add = AppRun.follow();
        fillForm(add, "");
        pickSchoolOnWheel(add);
        // With an empty name, sending the code is refused at once with a toast.
        press(add, R.id.btn_send_code);
        assertEquals("请输入宝贝姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_student_name, "小红");
        // This number differs from ID_NO only in its last digit, and the app rejects it.
        type(add, R.id.et_identify_no, "440308198001010021");
        press(add, R.id.btn_send_code);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_id_failure).getVisibility());
        AppRun.idle(500);
        // After half a second, the server still holds no code for the phone, so neither refusal
        // made a request.
        assertEquals(null, device.server.state().verifyCode(PHONE));
        // Leaving asks first: 继续验证 stays, 确认离开 leaves.
        add.onBackPressed();
        click(add, "继续验证");
        assertFalse(add.isFinishing());
        add.onBackPressed();
        click(add, "确认离开");
        assertTrue(add.isFinishing());
    }

    @Test
    public void orderRefusedWhileAnotherIsUnpaidOrWhenSeatsRanOut() throws Exception {
        Activity order = orderScreen("小明", "小红");
        pickStudents(order, 0, 1);
        // Meanwhile the chosen day's seats are sold but one.
        SchoolBusState sb = device.server.state().schoolBus;
        sb.line(71).inventory = 1;
        press(order, R.id.btn_confirm);
        Device.waitFor("refused", () -> "余票不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order left no unpaid order on the server.
        assertTrue(sb.orders.isEmpty() || sb.orders.stream().noneMatch(o -> o.orderStatus == SchoolBusState.UNPAID));

        // With the seats restored, an unpaid server order now blocks the new one instead.
        sb.line(71).inventory = 30;
        SchoolBusState.Order unpaid = serverOrder();
        press(order, R.id.btn_confirm);
        Device.waitFor("the unpaid order", () -> AppRun.texts(order).contains("您有未支付订单，为避免订单失效，请立即支付。"));
        click(order, "立即支付");
        Activity pay = next();
        Device.waitFor("its payment", () -> AppRun.texts(pay).contains("车票：1张"));
        // The payment screen is for the existing unpaid order, not for a new one.
        assertEquals(unpaid.orderId, pay.getIntent().getIntExtra("order_id", 0));
    }

    @Test
    public void calendarShowsSeatsLeftAndStudentsBeyondThemAreRefused() throws Exception {
        SchoolBusState sb = device.server.state().schoolBus;
        // Three seats per day; the other family's order takes one on the first school day, which
        // leaves 2 there and 3 on the other days.
        sb.line(71).inventory = 3;
        // Another family holds a seat of the first school day.
        State.User other = new State.User();
        other.userId = 2001;
        other.token = "token-2001";
        other.phoneNum = "13900002001";
        device.server.state().users.add(other);
        SchoolBusState.Student kid = new SchoolBusState.Student();
        kid.id = 99;
        kid.userId = other.userId;
        sb.students.add(kid);
        // The other family's order is placed with its own token and student 99.
        serverOrder(other.token, kid.id);

        Activity order = orderScreen("小明", "小红", "小刚");
        List<String> days = AppRun.texts(order.findViewById(R.id.ticket_recyclerView));
        assertTrue(days.contains("余2张") && days.contains("余3张"));
        pickStudents(order, 0, 1, 2);
        // The third student would need a third seat where only 2 are left, so the pick is refused.
        assertEquals("余票不足", ShadowToast.getTextOfLatestToast());
        // The total stays at the two accepted students.
        assertEquals("共2张 合计：12.00元", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
    }

    // ---- the user's way there ----

    /** Home located in 盐田, its school-bus tab chosen and given a fix at 区政府. */
    private static SchoolBusFragment schoolTab() throws Exception {
        return schoolTab("盐田区政府");
    }

    /** The same, the fix naming its place as given ("" before AMap has named it). */
    private static SchoolBusFragment schoolTab(String place) throws Exception {
        AppRun.launch();
        HomeActivity home = (HomeActivity) AppRun.follow();
        Device.locate(home, Device.LAT, Device.LNG);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Both tabs must be present; index 1 is the school-bus tab.
        Device.waitFor("tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        // Lets the fragment manager attach the selected tab's fragment before it is looked up.
        AppRun.idle(0);
        SchoolBusFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolBusFragment) tab = (SchoolBusFragment) f;
        }
        // The fix is handed to the tab directly, with the place name the caller chose.
        tab.onLocationChanged(fix(place));
        return tab;
    }

    private static AMapLocation fix(String place) {
        // The fix sits at the same coordinates that Home was given.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(Device.LAT);
        fix.setLongitude(Device.LNG);
        fix.setPoiName(place);
        fix.setAddress("广东省深圳市盐田区海山路");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return fix;
    }

    private static void pickSchool(SchoolBusFragment tab, String name) throws Exception {
        press(tab.getView(), R.id.tv_schoolbus_end_location);
        Activity schools = AppRun.follow();
        RecyclerView list = schools.findViewById(R.id.recyclerView);
        Device.waitFor("schools", () -> AppRun.texts(list).contains(name));
        tap(list, name);
        // Picking the school closes the list; the idle lets the tab take the pick.
        AppRun.idle(100);
    }

    /** From the fix's place to the school: the results screen, loaded. */
    private static Activity search(SchoolBusFragment tab, String school) throws Exception {
        pickSchool(tab, school);
        press(tab.getView(), R.id.btn_schoolbus_search);
        Activity results = AppRun.follow();
        StateViewLayout state = results.findViewById(R.id.state_layout);
        // The search is done once the state layout returns to normal.
        Device.waitFor("routes", () -> state.getStatus() == Status.STATUS_NORMAL);
        // The extra idle lets the result rows lay out before they are tapped.
        AppRun.idle(100);
        return results;
    }

    /** A found line opened by a logged-in user with a student: the line screen with its stations. */
    private static Activity line(Activity results, String lineNo) throws Exception {
        tap(results.findViewById(R.id.recyclerView), lineNo);
        Activity line = next();
        RecyclerView on = line.findViewById(R.id.on_station_recyclerView);
        // The line screen is ready once its boarding stations are shown.
        Device.waitFor("stations", () -> on.getChildCount() > 0);
        AppRun.idle(100);
        return line;
    }

    /** The stations picked and 购票: the order screen with its dates and students. */
    private static Activity order(Activity line, String on, String off) throws Exception {
        tap(line.findViewById(R.id.on_station_recyclerView), on);
        tap(line.findViewById(R.id.off_station_recyclerView), off);
        press(line, R.id.btn_confirm);
        Activity order = AppRun.follow();
        RecyclerView days = order.findViewById(R.id.ticket_recyclerView);
        RecyclerView kids = order.findViewById(R.id.student_recyclerView);
        // More than 30 texts in the days list, together with at least one student row, is taken as
        // the sign that the calendar and students have loaded.
        Device.waitFor("days and students", () -> AppRun.texts(days).size() > 30 && kids.getChildCount() > 0);
        AppRun.idle(100);
        return order;
    }

    /** A logged-in user with these students orders X1 from 海山地铁站 to the school. */
    private Activity orderScreen(String... students) throws Exception {
        loggedIn();
        // Students are seeded before the screens load, so the order screen lists them.
        for (String name : students) student(name);
        return order(line(search(schoolTab(), "盐田实验学校"), "X1"), "海山地铁站", "盐田实验学校");
    }

    private static void pickStudents(Activity order, int... positions) {
        RecyclerView kids = order.findViewById(R.id.student_recyclerView);
        for (int position : positions) {
            // Positions are indexes among the laid-out child rows, and each tap lets the
            // selection's work settle before the next.
            kids.getChildAt(position).findViewById(R.id.main_layout).performClick();
            AppRun.idle(100);
        }
    }

    /** The add or edit form filled as a parent does (the school comes from the wheel). */
    private static void fillForm(Activity form, String name) {
        type(form, R.id.et_student_name, name);
        press(form, R.id.btn_sex_male);
        type(form, R.id.et_class_name, "三年级二班");
        type(form, R.id.et_home_address, "海山路1号");
        type(form, R.id.et_parent_name, "王芳");
        type(form, R.id.et_identify_no, ID_NO);
        type(form, R.id.et_phone, PHONE);
    }

    private static void pickSchoolOnWheel(Activity form) {
        press(form, R.id.layout_select_date);
        // The lambda idles on each check, so the wheel's opening work keeps running while the test
        // waits for it.
        Device.waitFor("the school wheel", () -> {
            AppRun.idle(100);
            return AppRun.texts(form).contains("选择学校");
        });
        // "确定" takes the wheel's current choice.
        click(form, "确定");
        assertEquals("盐田实验学校", ((TextView) form.findViewById(R.id.tv_school_name)).getText().toString());
    }

    private static void sendCode(Activity form) {
        TextView send = form.findViewById(R.id.btn_send_code);
        send.performClick();
        // The send button turning disabled is taken as the sign that the code request has gone
        // out.
        Device.waitFor("the code sent", () -> !send.isEnabled());
    }

    /** Logs in through the login screen with the code the server sent (there is no SMS here). */
    private void logIn(LoginActivity login) {
        type(login, R.id.et_phone, PHONE);
        TextView send = login.findViewById(R.id.btn_send_code);
        send.performClick();
        Device.waitFor("the login code", () -> !send.isEnabled());
        // The code is read from the server state, since there is no SMS here.
        type(login, R.id.et_code, device.server.state().verifyCode(PHONE));
        press(login, R.id.btn_login);
        // The login screen finishing marks the login as done.
        Device.waitFor("the login", login::isFinishing);
    }

    /** A user who logged in on an earlier run: the app kept him, the server knows his token. */
    private void loggedIn() {
        State.User known = device.server.state().userByPhone(PHONE);
        known.token = "token-1001";
        User user = new User();
        user.userId = known.userId;
        user.phoneNum = known.phoneNum;
        user.token = known.token;
        App.getInstance().setUser(user);
    }

    /** A student the user verified on an earlier run. */
    private void student(String name) {
        SchoolBusState sb = device.server.state().schoolBus;
        SchoolBusState.Student student = new SchoolBusState.Student();
        // Ids run from 100 plus the students already stored: with 99 already seeded, the first
        // student gets 101.
        student.id = 100 + sb.students.size();
        student.userId = device.server.state().userByPhone(PHONE).userId;
        student.name = name;
        student.sex = 1;
        student.schoolId = 1;
        student.schoolName = "盐田实验学校";
        student.className = "三年级二班";
        student.homeAddress = "海山路1号";
        student.patriarchName = "王芳";
        student.patriarchPhone = PHONE;
        student.patriarchIdentityNo = ID_NO;
        sb.students.add(student);
    }

    /** An order the user placed on another phone and left unpaid: X1 on its first school day for his first student. */
    private SchoolBusState.Order serverOrder() throws Exception {
        // The order is for the first stored student, paid by the seed user's token.
        return serverOrder(device.server.state().userByPhone(PHONE).token, device.server.state().schoolBus.students.get(0).id);
    }

    private SchoolBusState.Order serverOrder(String token, int studentId) throws Exception {
        SchoolBusState sb = device.server.state().schoolBus;
        String body = "{\"lineId\":71,\"onStationId\":702,\"offStationId\":703,\"linePlanIds\":\""
                + sb.plans(sb.line(71)).get(0).linePlanId + "\",\"passengerIds\":\"" + studentId + "\"}";
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                device.server.baseUrl() + "/uplus-school-api/api/order/create").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The server identifies the user by this header.
        http.setRequestProperty("token", token);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, http.getResponseCode());
        // The order the server just appended is the last one in its list.
        return sb.orders.get(sb.orders.size() - 1);
    }

    /** WeChat, done with the payment, hands its result to the app's WXPayEntryActivity, as its SDK channel does. */
    private static void wechatReturns(int errCode) throws Exception {
        Device.wechatReturns(errCode);
        // Device.wechatReturns must start WXPayEntryActivity, and AppRun.follow() opens it.
        assertTrue(AppRun.follow() instanceof WXPayEntryActivity);
    }

    private static Activity next() throws Exception {
        // Waits until some screen is queued, then opens it.
        Device.waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppRun.follow();
    }

    /** Taps a view of the screen, and lets the tap's work (and ButterKnife's one-tap-per-frame guard) settle. */
    private static void press(Activity activity, int id) {
        press(activity.getWindow().getDecorView(), id);
    }

    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        AppRun.idle(100);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the row of the list that shows the text. */
    private static void tap(RecyclerView list, String text) {
        // Only laid-out rows are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(text)) {
                row.performClick();
                AppRun.idle(100);
                return;
            }
        }
        // The error lists the rows' texts to show what was there.
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    /** Taps the view on screen (dialogs included) that shows the text. */
    private static void click(Activity activity, String text) {
        assertTrue("no " + text, clickIn(activity.getWindow().getDecorView(), text));
        AppRun.idle(100);
    }

    private static boolean clickIn(View view, String text) {
        // Hidden views and their children are skipped.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last first, so a view drawn on top, such as a dialog's, wins
            // over one underneath with the same text.
            for (int i = group.getChildCount() - 1; i >= 0; i--) if (clickIn(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
