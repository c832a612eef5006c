// Stand-in for the unavailable com.mdroid base library: main-thread Handler owned by one screen.
// Actions sent while the screen is paused wait in order and run on resume; after destroy they are
// dropped. sendAction may be called from any thread.
package com.mdroid.lib.core.rxjava;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PausedHandler extends Handler {
    // Touched on the main thread only: sendAction posts first, the check runs when the post is due.
    private final List<Runnable> mQueue = new ArrayList<>();
    private boolean mPaused;
    private boolean mDestroyed;

    public PausedHandler() {
        super(Looper.getMainLooper());
    }

    public boolean sendAction(Runnable action) {
        return sendAction(action, 0);
    }

    public boolean sendAction(final Runnable action, long delayMillis) {
        return postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) return;
                if (mPaused) {
                    mQueue.add(action);
                } else {
                    action.run();
                }
            }
        }, delayMillis);
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        while (!mPaused && !mDestroyed && !mQueue.isEmpty()) {
            mQueue.remove(0).run();
        }
    }

    public void destroy() {
        mDestroyed = true;
        mQueue.clear();
        removeCallbacksAndMessages(null);
    }
}
