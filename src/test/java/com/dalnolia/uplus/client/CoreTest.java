/*
 * Checks three core rules without the stub server. A stored user with a token counts as logged in
 * for a new App instance. The address table keeps ten entries, with one per station name. The API
 * envelope reports success only for meta code 1. The Robolectric application is created at once.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.User;
import com.dalnolia.uplus.client.db.DBRoom;
import com.dalnolia.uplus.client.network.ApiResult;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;


/** The rules the core parts carry, through the app's own classes (no server: the app is created at once). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.OFF)
public class CoreTest {

    @Test
    public void loggedInUserSurvivesRestartAndLoginNeedsToken() {
        // The test expects no user to be stored when it starts.
        assertFalse(App.getInstance().isLogin());
        User user = new User();
        user.userId = 7;
        user.phoneNum = "13800000000";
        user.token = "t-7";
        App.getInstance().setUser(user);
        // A second App instance reads the user back, which shows that setUser stored the user and
        // did not only keep it in memory.
        App restarted = new App();
        assertTrue(restarted.isLogin());
        assertEquals("13800000000", restarted.getUser_2().phoneNum);

        // The same user with an empty token must count as logged out, so isLogin needs the token
        // and not just a stored user.
        user.token = "";
        App.getInstance().setUser(user);
        assertFalse(new App().isLogin());
    }

    /** Newer than any search the other tests made (the database outlives a test). */
    private static final long LATER = 4_000_000_000_000L;

    @Test
    public void searchHistoryKeepsTenNewestAndReplacesSameStation() {
        // Twelve stations with rising times: 站点0 is the oldest at LATER and 站点11 the newest at
        // LATER + 11.
        for (int i = 0; i < 12; i++) {
            Address a = new Address();
            a.name = "站点" + i;
            a.time = LATER + i;
            insert(a);
        }
        Address again = new Address();
        again.name = "站点0";
        again.time = LATER + 100;
        // Inserting 站点0 again with the newest time must replace its row, not add a second one.
        insert(again);

        List<Address> rows = DBRoom.getInstance().getAddressDao().getAll().blockingFirst();
        // Trace: 站点0 now at LATER + 100, then 站点11 down to 站点3, makes ten rows, newest first; 站点2,
        // 站点1 and the old 站点0 row are gone.
        assertEquals(10, rows.size());
        assertEquals("站点0", rows.get(0).name);
        assertEquals("站点11", rows.get(1).name);
        assertEquals("站点3", rows.get(9).name);
    }

    private static void insert(Address address) {
        // Runs the insert on an io thread and waits for it, so database work stays off the test's
        // thread while the inserts keep their order.
        Completable.fromAction(() -> DBRoom.getInstance().getAddressDao().insert(address))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void envelopeSuccessOnlyWithCodeOne() {
        // userId arrives as the string "3"; Gson reads it into the int field as 3.
        ApiResult<User> ok = App.getAppGson().fromJson(
                "{\"meta\":{\"code\":1,\"desc\":\"成功\"},\"data\":{\"userId\":\"3\",\"token\":\"x\"}}",
                new TypeToken<ApiResult<User>>() { }.getType());
        assertTrue(ok.isSuccess());
        assertEquals(3, ok.data.userId);
        ApiResult<User> refused = App.getAppGson().fromJson(
                "{\"meta\":{\"code\":20012,\"desc\":\"不可再操作取消\"},\"data\":null}",
                new TypeToken<ApiResult<User>>() { }.getType());
        // Any code other than 1, here 20012, is a failure, and getMessage returns the server's
        // desc.
        assertFalse(refused.isSuccess());
        assertEquals("不可再操作取消", refused.getMessage());
        assertNull(refused.data);
        // An empty body has no meta at all and must still report failure.
        assertFalse(App.getAppGson().fromJson("{}", ApiResult.class).isSuccess());
    }
}
