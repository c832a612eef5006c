// Stand-in for the unavailable com.mdroid base library: short toast on the app context, from any
// thread.
package com.mdroid.lib.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mdroid.lib.core.base.BaseApp;

public final class Toost {

    private Toost() {
    }

    public static void message(final CharSequence message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.getContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                message(message);
            }
        });
    }
}
