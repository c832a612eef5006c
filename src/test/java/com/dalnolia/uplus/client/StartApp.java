package com.dalnolia.uplus.client;

import android.app.Activity;

import com.amap.api.location.AMapLocationListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        Activity screen = AppRun.launch();
        for (int n = 1; screen != null && n <= 10; n++) {
            AppRun.idle(3000);
            if (screen instanceof AMapLocationListener) {
                Device.locate((AMapLocationListener) screen, Device.LAT, Device.LNG);
                Thread.sleep(1000);
                AppRun.idle(3000);
            }
            File png = AppRun.picture(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("== " + screen.getClass().getName() + " (" + png + ")");
            for (String text : AppRun.texts(screen)) System.out.println("   " + text);
            screen = AppRun.follow();
        }
    }
}
