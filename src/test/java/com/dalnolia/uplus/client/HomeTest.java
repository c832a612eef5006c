/*
 * Robolectric tests that drive the app from its launch intent through AppRun and check Home
 * against the stub server. Each test sets up the server through device.server.state() or the app's
 * user before or during the run, taps real views, and reads the outcome from views, fragments,
 * toasts and Robolectric's list of started activities. Shared helpers build the common path:
 * home() launches, opens Home, gives it a fix and waits for tabs. Started screens are read in
 * three ways: started() only peeks at the next started intent, next() removes it, and
 * AppRun.follow() removes it and opens the screen. The order of those calls decides which intent
 * the next check sees.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.base.UpdateDialogActivity;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.module.common.location.CitySelectedActivity;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.main.HomeActivity;
import com.dalnolia.uplus.client.module.main.ad.AdFragment;
import com.dalnolia.uplus.client.module.me.coupon.UserCouponActivity;
import com.dalnolia.uplus.client.module.me.more.MoreActivity;
import com.dalnolia.uplus.client.module.me.more.SuggestionActivity;
import com.dalnolia.uplus.client.module.me.route.RouteActivity;
import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.FileHandler;
import stubserver.State;

/** The home screen's jobs, from the launcher on, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own Device rule
     * and server state.
     */
    @Rule
    public final Device device = new Device();

    @Test
    public void locatedCityInTitleWithItsSmallBusAndSchoolBusTabs() throws Exception {
        HomeActivity home = home();
        // The title comes from the fix that home() hands Home at Device.LAT and Device.LNG.
        assertEquals("盐田", title(home));
        // The server's airport tab is left out.
        assertEquals("[优加小巴, 校车]", tabs(home).toString());
    }

    @Test
    public void pickedCityBecomesTitleAndItsTabsLoad() throws Exception {
        HomeActivity home = home();
        Activity picker = openPicker(home);
        // The picker gets its own fix, and the wait holds off the pick until its current-city row
        // names 盐田.
        Device.locate((AMapLocationListener) picker, Device.LAT, Device.LNG);
        Device.waitFor("current city", () -> "当前定位城市：盐田".equals(
                ((TextView) picker.findViewById(R.id.tv_cur_location)).getText().toString()));
        // Position 1 is the second row, which openPicker checked is 蛇口 in the list [盐田, 蛇口].
        pickCity(picker, 1);
        assertTrue(picker.isFinishing());
        // The picker is finishing, so this idle lets AppRun destroy it and lets Home run the work
        // the pick posted.
        AppRun.idle(100);
        Device.waitFor("蛇口's tabs", () -> tabs(home).toString().equals("[优加小巴]"));
        assertEquals("蛇口", title(home));
    }

    @Test
    public void failedTabQueryShowsErrorViewAndTapRetries() throws Exception {
        HomeActivity home = home();
        Activity picker = openPicker(home);
        State state = device.server.state();
        State.City shekou = state.city(2);
        synchronized (state) {
            state.cities.remove(shekou); // closed while the picker still lists it
        }
        pickCity(picker, 1);
        AppRun.idle(100);
        StateViewLayout stateView = home.findViewById(R.id.state_layout);
        // The tab query for the removed city fails, so the state layout switches to its error
        // status.
        Device.waitFor("error view", () -> stateView.getStatus() == Status.STATUS_ERROR);
        assertEquals("[加载失败，点击重试]", AppRun.texts(stateView.getErrorView()).toString());

        synchronized (state) {
            state.cities.add(shekou);
        }
        // With 蛇口 back on the server, a tap on the error view queries again and the status returns
        // to normal.
        stateView.getErrorView().performClick();
        Device.waitFor("蛇口's tabs", () -> stateView.getStatus() == Status.STATUS_NORMAL);
        assertEquals("[优加小巴]", tabs(home).toString());
    }

    @Test
    public void afterInitAdsShowOneAtATimeAndCloseShowsTheNext() throws Exception {
        // The event is added before Home starts, so the first events answer holds both the seed's
        // event 11 and this one, 12.
        device.server.state().events.add(secondEvent());
        HomeActivity home = home();
        // Moves the main looper's clock on by 2 s so that work Home posted with a delay after its
        // init runs before the ads are looked for; several tests below use the same step.
        AppRun.idle(2000);
        Device.waitFor("first ad", () -> ads(home).size() == 1);
        AdFragment first = ads(home).get(0);
        assertEquals(11, event(first).activityId);
        // Its picture, fetched from the server's own address.
        ImageView picture = first.getView().findViewById(R.id.ad_iv);
        Device.waitFor("the ad's picture", () -> picture.getDrawable() != null);
        first.getView().findViewById(R.id.ad_close).performClick();
        // The identity check proves a new fragment took the closed one's place, rather than the
        // first one still being shown.
        Device.waitFor("second ad", () -> ads(home).size() == 1 && ads(home).get(0) != first);
        assertEquals(12, event(ads(home).get(0)).activityId);
        ads(home).get(0).getView().findViewById(R.id.ad_close).performClick();
        Device.waitFor("no ad", () -> ads(home).isEmpty());
    }

    @Test
    public void tappingAnAdClaimsItsPrize() throws Exception {
        // The user is set before launch, so the claim goes out with the token the server knows.
        loggedIn();
        HomeActivity home = home();
        AppRun.idle(2000);
        Device.waitFor("ad", () -> ads(home).size() == 1);
        ads(home).get(0).getView().findViewById(R.id.ad_iv).performClick();
        Device.waitFor("claimed", () -> ads(home).isEmpty());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClaimAnsweredWhileHomeIsInTheBackgroundClosesTheAdAndTheNextShowsOnReturn() throws Exception {
        loggedIn();
        device.server.state().events.add(secondEvent());
        HomeActivity home = home();
        AppRun.idle(2000);
        Device.waitFor("ad", () -> ads(home).size() == 1);
        int toasts = ShadowToast.shownToastCount();
        ads(home).get(0).getView().findViewById(R.id.ad_iv).performClick();
        // Home is stopped right after the tap, so the claim's answer arrives while Home is in the
        // background.
        AppRun.background(home);
        Device.waitFor("the claim's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // After Home comes back, the second event (12) must show as the one ad.
        AppRun.foreground(home);
        Device.waitFor("second ad", () -> ads(home).size() == 1 && event(ads(home).get(0)).activityId == 12);
    }

    @Test
    public void refusedClaimOnlyToastsAndTheAdStays() throws Exception {
        // There is no loggedIn() here, so the claim is refused.
        HomeActivity home = home();
        AppRun.idle(2000);
        Device.waitFor("ad", () -> ads(home).size() == 1);
        AdFragment ad = ads(home).get(0);
        ad.getView().findViewById(R.id.ad_iv).performClick();
        Device.waitFor("toast", () -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The same fragment is still first, so the refusal neither closed nor replaced it.
        assertEquals(ad, ads(home).get(0));
    }

    @Test
    public void newerVersionOpensTheUpdateDialogAndLaterClosesIt() throws Exception {
        // This value has to be above the installed app's version for the dialog to open; the
        // download test uses 181 too, and its file is named uplus_181.apk.
        device.server.state().version.release.androidRecentVersion = 181;
        HomeActivity home = home();
        AppRun.idle(2000);
        // started() only peeks, so the intent stays queued for AppRun.follow() to open.
        Device.waitFor("update screen", () -> started(UpdateDialogActivity.class));
        Activity update = AppRun.follow();
        List<String> texts = AppRun.texts(update);
        assertTrue(texts.toString(), texts.contains("发现新版本 2.5.1") && texts.contains("立即更新"));
        click(update, "以后再说");
        // The "以后再说" button finishes the dialog screen, and click()'s idle then lets AppRun
        // destroy it.
        assertTrue(update.isFinishing());
    }

    @Test
    public void updateDownloadsTheReleaseFromTheServerAndOpensTheInstaller() throws Exception {
        State.Version release = device.server.state().version.release;
        release.androidRecentVersion = 181;
        home();
        AppRun.idle(2000);
        Device.waitFor("update screen", () -> started(UpdateDialogActivity.class));
        click(AppRun.follow(), "立即更新");
        App app = App.getInstance();
        Intent[] installer = new Intent[1];
        // The loop removes the started intents one by one until an ACTION_VIEW one turns up,
        // skipping any other screen started on the way; the one-slot array lets the lambda store
        // it.
        Device.waitFor("the installer", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) installer[0] = next;
            return installer[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The APK is expected under the app's external Downloads directory, named after the
        // version code: 181 gives uplus_181.apk.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "uplus_181.apk");
        assertArrayEquals(FileHandler.apk(release), Files.readAllBytes(apk.toPath()));
        // The installer must get the file through the FileProvider whose authority is the package
        // name plus ".fileprovider", not as a plain file URI.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk), installer[0].getData());
    }

    @Test
    public void versionBelowMinimumForcesTheUpdate() throws Exception {
        State.VersionInfo version = device.server.state().version;
        // Recent 200 and minimum 190: the installed app is below the minimum, so the dialog offers
        // no "以后再说".
        version.release.androidRecentVersion = 200;
        version.release.androidMinimumVersion = 190;
        home();
        AppRun.idle(2000);
        Device.waitFor("update screen", () -> started(UpdateDialogActivity.class));
        List<String> texts = AppRun.texts(AppRun.follow());
        assertTrue(texts.toString(), texts.contains("立即更新") && !texts.contains("以后再说"));
    }

    @Test
    public void upToDateAppGetsNoUpdateDialog() throws Exception {
        HomeActivity home = home();
        AppRun.idle(2000);
        // The events and the update answer reach Home together.
        Device.waitFor("ad", () -> ads(home).size() == 1);
        // Nothing was started after Home, so no update screen is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void drawerLoggedOutAsksForLoginExceptMore() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.iv_home).performClick();
        TextView login = home.findViewById(R.id.btn_login);
        assertEquals("登录 / 注册", login.getText().toString());
        login.performClick();
        assertTrue(next(LoginActivity.class));
        // Menu rows 0 to 3: logged out, the first three lead to login and only the fourth opens
        // More.
        Class<?>[] opens = {LoginActivity.class, LoginActivity.class, LoginActivity.class, MoreActivity.class};
        for (int i = 0; i < opens.length; i++) {
            menu(home, i).performClick();
            // next() removes the intent, so each row is checked against its own started screen.
            assertTrue("item " + i, next(opens[i]));
        }
    }

    @Test
    public void drawerLoggedInOpensEachScreen() throws Exception {
        loggedIn();
        HomeActivity home = home();
        // Logged in, each of the four rows opens its own screen, in this order.
        Class<?>[] opens = {RouteActivity.class, UserCouponActivity.class, SuggestionActivity.class, MoreActivity.class};
        for (int i = 0; i < opens.length; i++) {
            menu(home, i).performClick();
            assertTrue("item " + i, next(opens[i]));
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        HomeActivity home = home();
        // Robolectric's clock starts near 0; a phone's elapsed realtime is long past the 2 s window.
        AppRun.idle(2500);
        // At about 2.5 s, the first press only shows the toast.
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        AppRun.idle(2500);
        // At about 5 s, 2.5 s after the last press, is outside the 2 s window, so this press
        // counts as a first one again.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        AppRun.idle(1500);
        // At about 6.5 s, 1.5 s after the last press, is within the window, so Home finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** From the launcher to Home, located in 盐田, with its tabs shown. */
    private static HomeActivity home() throws Exception {
        AppRun.launch();
        // The launcher screen starts Home, and AppRun.follow() opens it.
        HomeActivity home = (HomeActivity) AppRun.follow();
        Device.locate(home, Device.LAT, Device.LNG);
        // The wait holds until the tabs for the located city have loaded.
        Device.waitFor("tabs", () -> !tabs(home).isEmpty());
        return home;
    }

    /** A user who logged in on an earlier run: the app kept him, the server knows his token. */
    private void loggedIn() {
        // The seed's user gets the same token on the server and in the app's kept User, so the
        // app's requests carry a token the server accepts.
        State.User known = device.server.state().userByPhone("13800138000");
        known.token = "token-1001";
        User user = new User();
        user.userId = known.userId;
        user.phoneNum = known.phoneNum;
        user.token = known.token;
        App.getInstance().setUser(user);
    }

    private static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_title_location)).getText().toString();
    }

    private static List<String> tabs(Activity home) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        // String.valueOf keeps a tab with no text from throwing; it shows as "null".
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    /** Taps the title and opens the city picker with the operating cities listed. */
    private static Activity openPicker(HomeActivity home) throws Exception {
        home.findViewById(R.id.tv_title_location).performClick();
        Activity picker = AppRun.follow();
        assertTrue(String.valueOf(picker), picker instanceof CitySelectedActivity);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The two operating cities, in this order, must be listed before the picker is used.
        Device.waitFor("cities", () -> AppRun.texts(list).toString().equals("[盐田, 蛇口]"));
        return picker;
    }

    private static void pickCity(Activity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the position must
        // be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View menu(HomeActivity home, int position) {
        // The drawer's own list (the small-bus page has a list with the same id).
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        RecyclerView menu = drawer.getChildAt(1).findViewById(R.id.recyclerView);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<AdFragment> ads(HomeActivity home) {
        List<AdFragment> ads = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Ad fragments without a view are left out, so a fragment being removed no longer
            // counts as a shown ad.
            if (f instanceof AdFragment && f.getView() != null) ads.add((AdFragment) f);
        }
        return ads;
    }

    /** An ad after the seed's one. */
    private static State.Event secondEvent() {
        State.Event second = new State.Event();
        second.activityId = 12;
        second.activityType = 1;
        second.imageUrl = "https://www.service.example/uplus_h5/img/activity_12.png";
        return second;
    }

    private static HomeEvent event(AdFragment ad) {
        // The ad's event is read back from the "data" argument the fragment was given.
        return (HomeEvent) ad.getArguments().getSerializable("data");
    }

    /** Whether the next screen the app started is of that class. */
    private static boolean started(Class<?> type) {
        // Peeks without removing the intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** Whether the next screen the app started is of that class (taken off the list of started screens). */
    private static boolean next(Class<?> type) {
        // Removes the intent from the list, unlike started().
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    private static void click(Activity activity, String text) {
        clickIn(activity.getWindow().getDecorView(), text);
        // The idle after the tap lets a screen the tap finished be destroyed.
        AppRun.idle(0);
    }

    private static boolean clickIn(View view, String text) {
        // A view is matched only when its text equals the given text exactly; the search is depth
        // first from the first child, and it stops at the first match, returning what performClick
        // returns.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (clickIn(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
