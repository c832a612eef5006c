/*
 * Launcher screen with no layout or state of its own: onCreate sends the user straight to
 * HomeActivity and finishes this activity, whatever saved state it was given.
 */
package com.dalnolia.uplus.client.module.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnolia.uplus.client.module.main.HomeActivity;

/**
 * Launcher. The splash is the theme's window background; this screen only hands over to home and
 * finishes, so backing out of home leaves the app. Home does init, ads, update and location itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
