/*
 * The screen is opened only through launch, which puts the title and the URL into the Intent as
 * extras. initData then reads them back to set up the toolbar and load the page.
 */
package com.dalnolia.uplus.client.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;

/**
 * In-app H5 page: a toolbar with the given title and back arrow above a WebView showing the url.
 */
public class AppBrowseActivity extends AppBaseActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    private WebView mWebView;

    /**
     * Both extras are read back later with getStringExtra, so a null title or URL passes through
     * unchanged.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, AppBrowseActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_app_browse;
    }

    @Override
    protected Status getCurrentStatus() {
        // Returning null, like initPresenter, tells BaseActivity that this screen has neither a
        // status nor a presenter.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar title is read from the Intent through getPageTitle. requestBaseInitWithBack
        // also installs the back arrow.
        requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), getPageTitle());
        mWebView = findViewById(R.id.web_view);
        // JavaScript and DOM storage are turned on so that script-driven H5 pages can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside the page instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that its resources are released while
        // the Activity is still being torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
