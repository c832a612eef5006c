/*
 * Shows the update prompt inside an otherwise empty full-screen activity so it can be opened from
 * any context, and closes it when an update event is posted on the EventBus. onCreate registers
 * for events and reads the version passed by launch, and onDestroy unregisters.
 */
package com.dalnolia.uplus.client.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.utils.Actions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialogActivity extends AppCompatActivity implements EventBusEvent.INotify {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and CLEAR_TOP removes
     * activities above an existing instance in its task. The version goes under the key "data",
     * which onCreate reads back.
     */
    public static void launch(Context context, Version version) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("data", version);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        EventBus.getDefault().register(this);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
        Version data = (Version) getIntent().getSerializableExtra("data");
        // Type 1 passes true to updateTip, and type 2 uses the shorter overload; any other type
        // shows no prompt.
        if (data.type == 1) {
            //强制更新
            Actions.updateTip(this, data, true);
        } else if (data.type == 2) {
            //提示更新
            Actions.updateTip(this, data);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(EventBusEvent event) {
        // Only TYPE_UPDATE events close the activity, and others are ignored. The fade animations
        // replace the default closing transition.
        if (event.getType() == EventType.TYPE_UPDATE) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
