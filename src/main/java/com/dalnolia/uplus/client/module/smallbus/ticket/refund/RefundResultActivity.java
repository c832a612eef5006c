/*
 * Shows the result page after a ticket refund and sends the user back to HomeActivity. The
 * toolbar's back icon, the back-to-main button and the system back key all go through doFinish.
 * Every way of leaving this page therefore ends on the home screen rather than on the previous
 * page.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.main.HomeActivity;

public class RefundResultActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_back_main)
    TextView mBack;


    private Ticket mTicket;

    /**
     * Starts the page with no extras; the page reads nothing from its intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RefundResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket_refund_result;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "优+小巴";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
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
     * super is not called, so back never just pops this page; it goes through doFinish like the
     * other exits.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("data",mTicket);
        // CLEAR_TOP removes any pages stacked above an existing HomeActivity, and NEW_TASK is set
        // alongside it; this page is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        // Called right after finish, so the fade animation replaces the default exit transition.
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }
}
