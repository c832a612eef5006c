/*
 * Static screen that shows the ticket-checking notice layout under a toolbar with a back button
 * and the title from getPageTitle; it reads no extras and returns no presenter.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;

/**
 * 验票须知.
 */
public class TicketNoticeActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Takes no arguments, because the page content comes only from the layout.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TicketNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket_notice;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "验票须知";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reusing getPageTitle keeps the toolbar title and the override identical.
        requestBaseInitWithBack(mToolbar, getPageTitle());
    }
}
