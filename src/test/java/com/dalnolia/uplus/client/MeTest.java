/*
 * Exercises the account screens (trips, coupons, the coupon picker, feedback and More), starting
 * from Home with a user already stored as logged in and served by the stub behind the Device rule.
 * The helpers read screens as a user sees them. shown rebuilds the sticky section headers, which
 * are drawn as decorations rather than child views. coupons tells cards from separators, and tap
 * searches the view tree for visible text. The tall-screen qualifier lets every row lay out, so
 * child counts equal the rows loaded. Server state is edited before the app asks for it, and
 * polling waits cover the asynchronous replies.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.module.me.coupon.UserCouponActivity;
import com.dalnolia.uplus.client.module.me.coupon.UserSelectCouponActivity;
import com.dalnolia.uplus.client.module.me.more.MoreActivity;
import com.dalnolia.uplus.client.module.me.more.SuggestionActivity;
import com.dalnolia.uplus.client.module.me.route.RouteActivity;
import com.dalnolia.uplus.client.module.me.route.fragment.SmallBusRouteFragment;
import com.dalnolia.uplus.client.module.me.route.schoolbus.SchoolBusRouteFragment;
import com.dalnolia.uplus.client.module.schoolbus.pay.SchoolBusPayActivity;
import com.dalnolia.uplus.client.module.schoolbus.pay.detail.SchoolBusPayDetailActivity;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.MeState;
import stubserver.SchoolBusState;
import stubserver.State;

/** My trips, coupons, the coupon picker, feedback and the More screen, from the app's start for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class MeTest {
    /**
     * A seeded user whose server id is 1001. The added trips and the feedback check both rely on
     * that id.
     */
    private static final String USER = "13800138000";

    /**
     * A fresh Device for each test, holding the server state that the tests seed and inspect.
     */
    @Rule
    public final Device device = new Device();

    /** Home for a user the server knows, logged in as LoginActivity leaves him after a login. */
    private Activity home(String phone) throws Exception {
        State.User known = device.server.state().userByPhone(phone);
        // The server user gets a known token and the client's User stores the same one, so both
        // sides agree without running the login screen.
        known.token = "token-" + phone;
        User user = new User();
        user.userId = known.userId;
        user.token = known.token;
        user.phoneNum = known.phoneNum;
        // The user must be stored before launch so that Home starts logged in.
        App.getInstance().setUser(user);
        AppRun.launch();
        return AppRun.follow();
    }

    /** Taps the drawer menu item and opens the screen it starts. */
    private static Activity drawer(Activity home, int item) throws Exception {
        // The rows the tests use are 0 for trips, 1 for coupons, 2 for feedback and 3 for More.
        // getChildAt needs the row laid out, which the tall screen provides.
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        menu.getChildAt(item).performClick();
        return AppRun.follow();
    }

    private static Fragment page(Activity route, Class<?> type) {
        // Returns the first fragment of the given type held by the activity's fragment manager. If
        // there is none, the test fails with the type's name.
        for (Fragment fragment : ((FragmentActivity) route).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A trip list as shown: each section header (as its sticky decoration draws it) before its first row. */
    @SuppressWarnings("unchecked")
    private static List<String> shown(RecyclerView list) {
        // The list's adapter also serves sticky headers. The cast fails if it does not.
        StickyHeaderAdapter<RecyclerView.ViewHolder> headers = (StickyHeaderAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        // Walks only the attached child views, and each child's adapter position decides whether a
        // header precedes it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            // A header is added wherever the header id differs from the previous position's.
            // Position 0 short-circuits, so getHeaderId(-1) is never asked. For example, ids 1, 2,
            // 2 at positions 0 to 2 give headers before positions 0 and 1.
            if (position == 0 || headers.getHeaderId(position) != headers.getHeaderId(position - 1)) {
                // A separate header holder is created and bound for the position, so its texts are
                // read as the decoration would draw them.
                RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(list);
                headers.onBindHeaderViewHolder(header, position);
                for (String title : AppRun.texts(header.itemView)) out.add("# " + title);
            }
            // A row becomes its texts joined by single spaces. The tests match that string with
            // contains, regexes and endsWith.
            out.add(String.join(" ", AppRun.texts(row)));
        }
        return out;
    }

    private static void tap(View root, String text) {
        // A shown TextView whose text equals the target is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            // Children are searched from last to first, so the view drawn on top wins over one
            // beneath it with the same text. The search descends only into a child whose texts
            // include the target.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (AppRun.texts(child).contains(text)) {
                    tap(child, text);
                    return;
                }
            }
        }
        // Reached when no child holds the text, or when the matching TextView is not shown.
        throw new AssertionError("nothing to tap with " + text);
    }

    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing does not notify the refresh listener. The private mListener is therefore
        // read by reflection and called as a user's pull would call it. A renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning refreshing on first leaves the spinner showing, so a test can wait for the
        // screen to clear it when the load ends.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static Intent started() {
        // Does not poll. After AppRun.idle(0) it returns the next started intent, or null if no
        // screen has been started by then.
        AppRun.idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Coupon rows: each card's title, a separator as "-- caption". */
    private static List<String> coupons(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.userCouponsRecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Coupon cards have a title view. A row without one is taken as a separator and read
            // from its caption.
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView caption = list.getChildAt(i).findViewById(R.id.tv_desc);
            out.add(title != null ? title.getText().toString() : "-- " + caption.getText());
        }
        return out;
    }

    private static void loaded(View screen) {
        StateViewLayout state = screen.findViewById(R.id.state_layout);
        // Waits until the screen's state layout reports STATUS_NORMAL, which the tests take as the
        // request having been answered.
        Device.waitFor("the answer", () -> state.getStatus() == Status.STATUS_NORMAL);
    }

    /** The coupon picker as ConfirmActivity.selectCoupon opens it for a price in a city. */
    private static Activity pick(Activity from, double price, int cityId) throws Exception {
        // Only price and city vary between calls, and they decide which coupons are usable. One
        // passenger and bizType 1 stay fixed.
        Match match = new Match();
        match.isV2 = true;
        match.ticketPrice = price;
        match.passengerNum = 1;
        match.bizType = 1;
        match.cityId = cityId;
        UserSelectCouponActivity.launch(from, match);
        Activity picker = AppRun.follow();
        // The picker loads coupons from the server, so its list is read only after that answer.
        loaded(picker.getWindow().getDecorView());
        return picker;
    }

    /** What the app posts on its bus. */
    public static class Posted {
        /**
         * Every event posted while this is registered, kept in posting order. The tests read the
         * last one.
         */
        final List<EventBusEvent> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusEvent event) {
            events.add(event);
        }
    }

    private static List<String> times(List<String> rows) {
        List<String> out = new ArrayList<>();
        // Section headers pass through unchanged. A trip row is cut to the time after its
        // yyyy-MM-dd date, so "站点拼车 进行中 <date> 08:30 ¥6.0 …" becomes "08:30". A row without that
        // pattern stays whole.
        for (String row : rows) out.add(row.startsWith("#") ? row : row.replaceAll(".* \\d{4}-\\d\\d-\\d\\d (\\d\\d:\\d\\d) .*", "$1"));
        return out;
    }

    @Test
    public void myTripsOpenOnTheSmallBusTabWithTheTripInProgressFirstAndLoadMoreAfterTheLastTicket() throws Exception {
        Activity route = drawer(home(USER), 0);
        assertTrue(route instanceof RouteActivity);
        RecyclerView list = page(route, SmallBusRouteFragment.class).getView().findViewById(R.id.recyclerView);
        // A page is 10 trips; the screen shows the load-more row at once, which asks for the rest after ticket 5004.
        Device.waitFor("both pages", () -> list.getChildCount() == 13);
        // 13 rows: one trip in progress and twelve ended ones, each section's header placed before
        // its first row.
        assertEquals(Arrays.asList("# 进行中行程", "08:30", "# 已结束行程", "07:45", "18:05", "08:20", "19:10", "08:00",
                "17:40", "10:30", "08:15", "07:50", "09:05", "18:20", "08:10"), times(shown(list)));
        assertEquals("站点拼车 进行中 " + LocalDate.now() + " 08:30 ¥6.0 海山地铁站 盐田区政府", shown(list).get(1));

        // Clicking the first row opens that trip with its Ticket passed as "data". 5013 is the id
        // of the in-progress trip.
        list.getChildAt(0).findViewById(R.id.linear_item).performClick();
        Intent trip = started();
        assertEquals(SmallBusRouteActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(5013, ((Ticket) trip.getSerializableExtra("data")).ticketId);
    }

    @Test
    public void pullToRefreshReloadsTheTripsFromTheFirstPage() throws Exception {
        Activity route = drawer(home(USER), 0);
        View page = page(route, SmallBusRouteFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Device.waitFor("trips", () -> list.getChildCount() == 13);
        MeState.Trip trip = new MeState.Trip();
        MeState me = device.server.state().me;
        // The new trip is added under the state's monitor and takes the next ticket id from
        // MeState.
        synchronized (device.server.state()) {
            trip.ticketId = me.nextTicketId();
            trip.userId = 1001;
            trip.bizType = 1;
            trip.statusDisplay = "进行中";
            trip.ticketTime = "2030-01-01 09:00";
            trip.onStationName = "大梅沙海滨公园";
            trip.offStationName = "盐田港";
            me.trips.add(trip);
        }
        // A refresh loads again from the first page. The new in-progress trip sorts before 08:30,
        // and the whole list down to 08:10 comes back, giving 14 rows.
        pull(page.findViewById(R.id.refresh_layout));
        Device.waitFor("the new trip", () -> list.getChildCount() == 14);
        List<String> rows = times(shown(list));
        assertEquals(Arrays.asList("# 进行中行程", "09:00", "08:30", "# 已结束行程", "07:45"), rows.subList(0, 5));
        assertEquals("08:10", rows.get(rows.size() - 1));
    }

    @Test
    public void schoolBusTicketsShowUnderTheirStatusAndPayRefundOrOpenTheirOrder() throws Exception {
        Activity home = home(USER);
        List<SchoolBusState.Ticket> tickets = device.server.state().schoolBus.tickets;
        SchoolBusState.Ticket unpaid = tickets.get(tickets.size() - 1);
        // The last seeded ticket is made unpaid before launch, so it falls under the unpaid
        // section.
        unpaid.status = SchoolBusState.UNPAID;
        // As SchoolBusPayActivity.goRoute does after a payment.
        RouteActivity.launch(home, 1);
        Activity route = AppRun.follow();
        RecyclerView list = page(route, SchoolBusRouteFragment.class).getView().findViewById(R.id.recyclerView);
        // Five child rows: one unpaid, one coming and three done. The headers are not children.
        Device.waitFor("tickets", () -> list.getChildCount() == 5);
        List<String> rows = shown(list);
        assertEquals("# 待支付", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).contains("乘车宝贝：王小明 ¥ 6.00元 去支付"));
        assertEquals("# 待出行", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).matches("X1 粤B·S7101 .* 北山工业区 07:10 盐田实验学校 07:30 验证码：\\d{6}    乘车宝贝：.* 跟车老师：林老师  13900007101 ¥ 6.00元 退票"));
        assertEquals("# 已完成", rows.get(4));
        // Each done row is cut to its last word, which is its status.
        assertEquals(Arrays.asList("已完成", "已退票", "已完成"), Arrays.asList(rows.get(5).replaceAll(".* ", ""),
                rows.get(6).replaceAll(".* ", ""), rows.get(7).replaceAll(".* ", "")));

        // Paying opens SchoolBusPayActivity for the unpaid ticket's order id.
        list.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        Intent pay = started();
        assertEquals(SchoolBusPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.orderId, pay.getIntExtra("order_id", 0));

        // The refund needs the confirmation tap. Afterwards the coming section is gone and the
        // ticket moves under done, marked refunded.
        list.getChildAt(1).findViewById(R.id.btn_refund).performClick();
        tap(route.getWindow().getDecorView(), "确认退票");
        Device.waitFor("the refund", () -> "退票成功".equals(ShadowToast.getTextOfLatestToast())
                && !shown(list).contains("# 待出行"));
        // After the refund, row 1 is the unpaid ticket and row 3 is the refunded one.
        assertEquals(Arrays.asList("# 待支付", "# 已完成"), Arrays.asList(shown(list).get(0), shown(list).get(2)));
        assertTrue(shown(list).get(3).endsWith(" 已退票"));

        // Child 1 is now the refunded ticket, and clicking its row opens its order detail. Its
        // order id is that of the second-to-last seeded ticket.
        list.getChildAt(1).performClick();
        Intent detail = started();
        assertEquals(SchoolBusPayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tickets.get(tickets.size() - 2).orderId, detail.getIntExtra("order_id", 0));
    }

    @Test
    public void schoolBusEndedTicketsComeTwentyAPageUntilAPageIsEmpty() throws Exception {
        List<SchoolBusState.Ticket> tickets = device.server.state().schoolBus.tickets;
        // Adds 25 done tickets, each one day later than the one before. Their dates run from
        // 2020-01-1 to 2020-01-25 without zero padding.
        for (int i = 0; i < 25; i++) {
            SchoolBusState.Ticket done = new SchoolBusState.Ticket();
            done.ticketId = 100 + i;
            done.userId = 1001;
            done.status = SchoolBusState.DONE;
            done.ticketTime = 1577836800000L + i * 86400000L;
            done.ticketDateStr = "2020-01-" + (i + 1);
            done.lineNo = "X1";
            done.passengerName = "李小红";
            tickets.add(done);
        }
        RouteActivity.launch(home(USER), 1);
        RecyclerView list = page(AppRun.follow(), SchoolBusRouteFragment.class).getView().findViewById(R.id.recyclerView);
        // 2 coming tickets and 20 of the 28 ended ones, then the load-more row.
        Device.waitFor("page 1", () -> list.getAdapter().getItemCount() == 23);
        List<String> rows = shown(list);
        // Rows 1 and 2 are the coming tickets, and the done section starts at row 3.
        assertEquals(Arrays.asList("# 待出行", "# 已完成"), Arrays.asList(rows.get(0), rows.get(3)));
        // Row 7, the fourth done row, holds the newest added ticket, so the three seeded done
        // tickets sort ahead of it.
        assertTrue(rows.get(7), rows.get(7).contains(" 2020-01-25 "));
        // Scrolled to the end: page 2 brings the other 8, the empty page 3 ends the list.
        Device.waitFor("every page", () -> {
            // Each poll scrolls to the last item to trigger the next page. 30 items means the 2
            // coming tickets and all 28 done ones, with the load-more row gone after the empty
            // third page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 30;
        });
        rows = shown(list);
        // The spaces around the date keep 2020-01-1 from matching 2020-01-10 to 2020-01-19. The
        // oldest ticket comes last.
        assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).contains(" 2020-01-1 "));
        assertTrue(rows.get(rows.size() - 2), rows.get(rows.size() - 2).contains(" 2020-01-2 "));
    }

    @Test
    public void aUserWithoutTripsOrCouponsSeesTheEmptyViews() throws Exception {
        // User 2001 is added to the server with no trips or coupons, so every list for him is
        // empty.
        State.User fresh = new State.User();
        fresh.userId = 2001;
        fresh.phoneNum = "13900139000";
        device.server.state().users.add(fresh);
        Activity home = home(fresh.phoneNum);
        Activity route = drawer(home, 0);
        View small = page(route, SmallBusRouteFragment.class).getView();
        loaded(small);
        assertTrue(AppRun.texts(small).contains("暂无行程"));
        // The tab strip's first child holds the tab views, and its child 1 is the school-bus tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) route.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View school = page(route, SchoolBusRouteFragment.class).getView();
        SwipeRefreshLayout refresh = school.findViewById(R.id.refresh_layout);
        // The school page is refreshed by hand, and the wait ends when refreshing stops, so its
        // empty view is checked after the answer.
        pull(refresh);
        Device.waitFor("the school tickets", () -> !refresh.isRefreshing());
        assertTrue(AppRun.texts(school).contains("暂无行程"));

        Activity coupons = drawer(home, 1);
        loaded(coupons.getWindow().getDecorView());
        // The coupon list holds nothing but the empty text.
        assertEquals(Arrays.asList("暂无优惠券"), AppRun.texts(coupons.findViewById(R.id.userCouponsRecyclerView)));
    }

    @Test
    public void myCouponsListTheValidOnesThenTheInvalidOnesAfterTheirSeparator() throws Exception {
        Activity screen = drawer(home(USER), 1);
        assertTrue(screen instanceof UserCouponActivity);
        loaded(screen.getWindow().getDecorView());
        // Expired (满10减3 of the first seed) and used (活动随机红包) coupons are invalid.
        assertEquals(Arrays.asList("新人立减券", "满10减3", "八折券", "蛇口专享券", "-- 已失效优惠券", "满10减3", "活动随机红包"),
                coupons(screen));
        RecyclerView list = screen.findViewById(R.id.userCouponsRecyclerView);
        // Valid titles are drawn red and invalid ones gray. Child 0 is the first valid coupon and
        // child 6 the last invalid one.
        int red = screen.getResources().getColor(R.color.red_ff5d3c), gray = screen.getResources().getColor(R.color.gray_c3c3c3);
        assertEquals(red, ((TextView) list.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(gray, ((TextView) list.getChildAt(6).findViewById(R.id.title)).getCurrentTextColor());

        // The rules link sits in the toolbar and opens the in-app browser on the coupon rules
        // page.
        tap(screen.findViewById(R.id.toolbar), "使用规则");
        Activity rules = AppRun.follow();
        assertTrue(rules instanceof AppBrowseActivity);
        assertTrue(AppRun.texts(rules).contains("使用规则"));
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("uplus_h5/coupon_rule.html"));
    }

    @Test
    public void pickingACouponPostsItAndBackPostsNone() throws Exception {
        Posted posted = new Posted();
        // Registered before the picker opens and unregistered in finally, so a failing assertion
        // cannot leave it on the default bus for later tests.
        EventBus.getDefault().register(posted);
        try {
            Activity home = home(USER);
            Activity picker = pick(home, 12, 3);
            // At price 12 in city 3, two coupons are usable. The unusable ones stay listed below
            // the caption, and their rows are disabled.
            assertEquals(Arrays.asList("新人立减券", "满10减3", "-- 不符合使用条件", "八折券", "蛇口专享券"), coupons(picker));
            RecyclerView list = picker.findViewById(R.id.userCouponsRecyclerView);
            assertTrue(list.getChildAt(1).isEnabled());
            assertFalse(list.getChildAt(3).isEnabled());
            assertFalse(list.getChildAt(4).isEnabled());

            // Picking finishes the picker and posts the chosen coupon as the last event's extra.
            // It is the user's third coupon on the server.
            list.getChildAt(1).performClick();
            assertTrue(picker.isFinishing());
            UserCoupon chosen = (UserCoupon) posted.events.get(posted.events.size() - 1).getExtra();
            assertEquals("满10减3", chosen.name);
            assertEquals(device.server.state().userByPhone(USER).coupons.get(2).userCouponId, chosen.userCouponId);

            Activity again = pick(home, 12, 3);
            // Leaving with back posts event type 2002 with a null extra.
            again.onBackPressed();
            assertTrue(again.isFinishing());
            EventBusEvent last = posted.events.get(posted.events.size() - 1);
            assertEquals(2002, last.getType());
            assertNull(last.getExtra());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void aCouponIsUsableFromItsMinimumPriceAndOnlyInItsCity() throws Exception {
        Activity home = home(USER);
        // At 9.9, 满10减3 falls below the separator. At 20, 八折券 becomes usable, though it was not at
        // 12. In city 2, only 蛇口专享券 is usable.
        assertEquals(Arrays.asList("新人立减券", "-- 不符合使用条件", "满10减3", "八折券", "蛇口专享券"),
                coupons(pick(home, 9.9, 3)));
        assertEquals(Arrays.asList("新人立减券", "满10减3", "八折券", "-- 不符合使用条件", "蛇口专享券"),
                coupons(pick(home, 20, 3)));
        assertEquals(Arrays.asList("蛇口专享券", "-- 不符合使用条件", "新人立减券", "满10减3", "八折券"),
                coupons(pick(home, 20, 2)));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentWithText() throws Exception {
        Activity home = home(USER);
        // Feedback opens SuggestionActivity both from the More screen and from drawer row 2.
        Activity more = drawer(home, 3);
        more.findViewById(R.id.item_suggestion).performClick();
        assertTrue(AppRun.follow() instanceof SuggestionActivity);

        Activity form = drawer(home, 2);
        assertTrue(form instanceof SuggestionActivity);
        // An empty text is refused with a toast.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_suggestion)).setText("  希望增加夜间班次  ");
        form.findViewById(R.id.btn_submit).performClick();
        Device.waitFor("the answer", form::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<MeState.Feedback> sent = device.server.state().me.feedback;
        assertEquals(1, sent.size());
        // The surrounding spaces are trimmed: the server stores the text without them, under user
        // 1001.
        assertEquals("希望增加夜间班次", sent.get(0).content);
        assertEquals(1001, sent.get(0).userId);
    }

    @Test
    public void moreChecksForAnUpdateSilentlyAndOnRequestAndOpensTheAgreementAndAbout() throws Exception {
        Activity home = home(USER);
        State.Version release = device.server.state().version.release;
        // The two checks below show that release 181 counts as newer than the app and 180 does
        // not.
        release.androidRecentVersion = 181;
        release.versionName = "2.6.0";
        Activity more = drawer(home, 3);
        assertTrue(more instanceof MoreActivity);
        View badge = more.findViewById(R.id.item_update).findViewById(R.id.status);
        // On opening, a newer version only shows the badge.
        Device.waitFor("the silent check", () -> badge.getVisibility() == View.VISIBLE);
        assertFalse(AppRun.texts(more).contains("立即更新"));

        // A tap runs the check with a visible answer. First comes the dialog naming the version;
        // after dismissing it and lowering the release, the up-to-date toast appears.
        more.findViewById(R.id.item_update).performClick();
        Device.waitFor("the update dialog", () -> AppRun.texts(more).contains("发现新版本 2.6.0"));
        tap(more.getWindow().getDecorView(), "以后再说");
        release.androidRecentVersion = 180;
        more.findViewById(R.id.item_update).performClick();
        Device.waitFor("the answer", () -> "已经是最新版本啦~".equals(ShadowToast.getTextOfLatestToast()));

        // The agreement and About items each open the in-app browser on their own page, and each
        // is followed from More in turn.
        more.findViewById(R.id.item_protocol).performClick();
        Activity agreement = AppRun.follow();
        assertTrue(AppRun.texts(agreement).contains("用户协议"));
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("uplus_h5/user_guide.html"));
        more.findViewById(R.id.item_about).performClick();
        Activity about = AppRun.follow();
        assertTrue(AppRun.texts(about).contains("关于我们"));
        assertTrue(shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("uplus_h5/about_us.html"));
    }
}
