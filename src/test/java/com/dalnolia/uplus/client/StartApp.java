package com.dalnolia.uplus.client;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): opens the app from its launcher, follows the screens it opens, and for each one
 * prints its texts and saves its picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        Activity screen = AppRun.launch();
        for (int n = 1; screen != null && n <= 10; n++) {
            AppRun.idle(3000);
            File png = AppRun.picture(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("== " + screen.getClass().getName() + " (" + png + ")");
            for (String text : AppRun.texts(screen)) System.out.println("   " + text);
            screen = AppRun.follow();
        }
    }
}
