package com.dalnolia.uplus.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app as a phone does under Robolectric: the launcher's intent, the screens it opens, what they show. */
public final class AppRun {

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private AppRun() {
    }

    /** Grants what the manifest asks for, as the user does on first start, and opens the launcher activity. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The next screen the app started since the last call, opened; null when it started none. */
    public static Activity follow() throws Exception {
        idle(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        idle(0);
        return screen.get();
    }

    /**
     * Destroys the screens still open, top first, as the end of the process does, and runs what their closing posts to
     * the main looper (the looper is reset before the next test).
     */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                destroy(OPEN.get(i));
            } catch (RuntimeException ignored) {
                // a screen that fails while closing must not fail the next test
            }
        }
        OPEN.clear();
    }

    /** Lets the main looper run what is due, and what falls due within the given time; finished screens are destroyed. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < OPEN.size(); i++) {
            Activity activity = OPEN.get(i).get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                // Android destroys a finished screen; it then takes no more results or events.
                destroy(OPEN.remove(i--));
            }
        }
    }

    /** Sends an open screen to the background, as the home key does: paused, its state saved, stopped. */
    public static void background(Activity activity) {
        controller(activity).pause().saveInstanceState(new Bundle()).stop();
    }

    /** Brings a screen that {@link #background} sent away back to the front. */
    public static void foreground(Activity activity) {
        controller(activity).restart().resume();
        idle(0);
    }

    private static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> screen : OPEN) {
            if (screen.get() == activity) return screen;
        }
        throw new IllegalArgumentException(activity + " is not open");
    }

    /** Destroys the screen, unless it is already, and runs what its closing posts to the main looper. */
    private static void destroy(ActivityController<? extends Activity> screen) {
        if (!screen.get().isDestroyed()) screen.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a part of the screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the screen into a PNG file. */
    public static File picture(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
