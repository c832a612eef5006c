/*
 * Launches the app and checks that the splash screen finishes itself, that the next screen is
 * HomeActivity, and that its drawer menu shows four entries in order.
 */
package com.dalnolia.uplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalnolia.uplus.client.module.main.HomeActivity;
import com.dalnolia.uplus.client.module.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Device device = new Device();

    @Test
    public void launcherOpensHomeWithItsDrawerMenu() throws Exception {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());
        Activity home = AppRun.follow();
        assertTrue(home instanceof HomeActivity);
        // The drawer slides in only when drawn; its menu is laid out all the same.
        List<String> texts = AppRun.texts(home.findViewById(R.id.recyclerView));
        // Comparing the list's text checks both the entries and their order, so an added, missing
        // or moved item fails.
        assertEquals("[我的行程, 我的优惠券, 意见反馈, 更多]", texts.toString());
    }
}
