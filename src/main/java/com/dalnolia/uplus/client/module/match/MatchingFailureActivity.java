/*
 * Fallback screen for a match that did not succeed, showing a fixed empty state. It starts in the
 * loading status, then initData switches the state layout to normal and straight on to empty. The
 * empty view's reload button closes the activity. The match and match code from launch are read
 * into fields, and the station, bus, price and pay views are bound, but this class writes nothing
 * to them.
 */
package com.dalnolia.uplus.client.module.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.match.MatchingContract.IMatchingPresenter;

public class MatchingFailureActivity extends AppBaseActivity {
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_on_station)
    TextView mOnStationView;

    @BindView(R.id.tv_off_station)
    TextView mOffStationView;

    @BindView(R.id.tv_bus_num)
    TextView mBusNumView;

    @BindView(R.id.tv_ticket_price)
    TextView mTicketTimePriceView;

    @BindView(R.id.pay)
    TextView mPayView;

    private Match mMatch;
    private MatchCondition mCondition = new MatchCondition();

    private IWXAPI msgApi;
    private int mMatchCode;
    private boolean isLaunchWX = false;
    private Ticket mTicket;

    /**
     * Same extras as MatchingActivity.launch: the match under "data" and the code under
     * "match_code", both read back in initData.
     */
    public static void launch(Context context, Match match, int matchCode) {
        Intent intent = new Intent(context, MatchingFailureActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("match_code", matchCode);
        context.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected IMatchingPresenter initPresenter() {
        return new MatchingPresenter(mLifecycleProvider, getHandler());
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The layout goes to normal and then at once to empty, so the empty view is what the user
        // sees.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mMatch = (Match) getIntent().getSerializableExtra("data");
        mMatchCode = getIntent().getIntExtra("match_code", 0);
        mStateView.switchStatus(Status.STATUS_EMPTY);
        // Finishes this activity when the empty view's reload button is tapped.
        mStateView.getEmptyView().findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_match_old;
    }

    @Override
    protected String getPageTitle() {
        return "呼叫小巴";
    }
}
