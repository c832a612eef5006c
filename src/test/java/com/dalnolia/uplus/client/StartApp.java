/*
 * Walks the app screen by screen: AppRun.launch gives the first activity and AppRun.follow gives
 * each next one. It visits at most ten screens and stops early when follow returns null. Each
 * screen is idled before its picture is taken. Screens that implement AMapLocationListener, and
 * their fragments, get the Device location first. The counter n prefixes every picture name, so
 * the files sort in visiting order.
 */
package com.dalnolia.uplus.client;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the server replacement and points the app at it, opens the app from its
 * launcher, follows the screens it opens (handing each screen that listens for locations a fix inside the seeded
 * city), and for each one prints its texts and saves its picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public final Device device = new Device();

    @Test
    public void start() throws Exception {
        // The folder can be changed with the screens.dir system property; without it, pictures go
        // to target/screens.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        Activity screen = AppRun.launch();
        for (int n = 1; screen != null && n <= 10; n++) {
            AppRun.idle(3000);
            if (screen instanceof AMapLocationListener) {
                Device.locate((AMapLocationListener) screen, Device.LAT, Device.LNG);
                Thread.sleep(1000);
                AppRun.idle(3000);
                // Its tabs that listen for locations get the fix too, and their map's camera stops on it (AMap can't move it here).
                List<Fragment> tabs = screen instanceof FragmentActivity ? ((FragmentActivity) screen).getSupportFragmentManager().getFragments() : new ArrayList<>();
                for (Fragment tab : tabs) {
                    if (tab instanceof AMapLocationListener) Device.locate((AMapLocationListener) tab, Device.LAT, Device.LNG);
                    if (tab instanceof AMap.OnCameraChangeListener) {
                        ((AMap.OnCameraChangeListener) tab).onCameraChangeFinish(new CameraPosition(new LatLng(Device.LAT, Device.LNG), 17, 0, 0));
                    }
                }
                // Runs only when the activity has fragments: three rounds of a 700 ms sleep, each
                // followed by AppRun.idle(1000), after the tabs got the fix.
                for (int i = 0; i < 3 && !tabs.isEmpty(); i++) {
                    Thread.sleep(700);
                    AppRun.idle(1000);
                }
            }
            // For example, a third screen that is a HomeActivity is saved as 3-HomeActivity.png in
            // dir.
            File png = AppRun.picture(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("== " + screen.getClass().getName() + " (" + png + ")");
            for (String text : AppRun.texts(screen)) System.out.println("   " + text);
            screen = AppRun.follow();
        }
    }
}
