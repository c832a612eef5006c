/*
 * Full-window activity that only shows a centered dialog saying the login has expired. Its single
 * button tears down the push client, logs out through App, and then opens LoginActivity with the
 * extra "ban" set to true. Finally it finishes itself.
 */
package com.dalnolia.uplus.client.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.push.PushClient;

public class DialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to match the parent in both dimensions so the dialog is laid out
        // over the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        CenterDialog.create(this,
                false,
                "提示",
                "您的登录信息已过期, 请重新登录",
                null,
                null,
                "好的",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // The push connection and the session are cleared before LoginActivity
                        // starts, so the login screen opens with no user signed in.
                        PushClient.getInstance().destroy();
                        App.getInstance().logout();
                        Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                        intent.putExtra("ban", true);
                        // With CLEAR_TOP plus SINGLE_TOP, if a LoginActivity already exists in the
                        // task, the activities above it are removed and that instance receives
                        // this intent through onNewIntent instead of a new one being created.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }).show();

    }
}
