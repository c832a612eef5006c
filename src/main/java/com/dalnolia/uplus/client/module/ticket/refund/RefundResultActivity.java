/*
 * Shows the refund result page. The toolbar's navigation icon, the back-to-main button and the
 * system back key all lead through doFinish to HomeActivity, so this page never simply pops back
 * to the screen beneath it.
 */
package com.dalnolia.uplus.client.module.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.home.HomeActivity;

public class RefundResultActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_back_main)
    TextView mBack;

    private Ticket mTicket;

    /**
     * Starts the page with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context,RefundResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both click listeners are attached after requestBaseInit has set up the toolbar, so they
        // use the same exit path.
        requestBaseInit(mToolbar, getPageTitle());
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }

    /**
     * super is skipped so the default finish, which would only return to the previous screen, is
     * replaced by the trip to HomeActivity.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("data", mTicket);
        // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and every
        // activity above it is closed. NEW_TASK lets the start happen even when no matching task
        // exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        // Runs right after finish() so the closing uses the fade-in/fade-out pair instead of the
        // default transition.
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }


    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket_refund_result;
    }

    @Override
    protected String getPageTitle() {
        return "优+小巴";
    }

    /**
     * Returns no presenter, because this page makes no requests.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }
}
