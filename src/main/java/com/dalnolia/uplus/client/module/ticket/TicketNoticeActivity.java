/*
 * Shows the static check-notice page. launch starts the activity with no extras, and initData only
 * sets up the toolbar with the page title and back navigation. All content comes from the
 * module_activity_ticket_notice layout, and there is no presenter or status.
 */
package com.dalnolia.uplus.client.module.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;

/**
 * 验票须知
 */
public class TicketNoticeActivity extends AppBaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, TicketNoticeActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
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
        requestBaseInitWithBack(mToolbar, getPageTitle());
    }

}
