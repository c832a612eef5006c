/*
 * Lets the user pick one coupon for a match and reports the choice back through the default
 * EventBus rather than as an activity result. The caller passes a serialized Match, whose fields
 * are copied into a CouponCondition that every fetch reuses. The presenter's listUsableCoupons is
 * called on each resume while logged in, on pull-to-refresh, and from the error view's retry, and
 * it answers through showCouponSuccess or showError. Tapping a coupon posts TYPE_SELECT_COUPON
 * carrying that coupon, while the back key posts the same event with null, so a listener gets a
 * reply on either way out.
 */
package com.dalnolia.uplus.client.module.me.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户优惠券界面，如果进入了此界面，presenter将会在onResume请求。
 */
public class UserSelectCouponActivity
        extends
        AppBaseActivity<CouponContract.ICouponView, CouponContract.ICouponPresenter>
        implements CouponContract.ICouponView, BaseRecyclerViewAdapter
        .OnRecyclerViewItemClickListener {

    /**
     * Filled from the layout by UserSelectCouponActivity_ViewBinding and reset to null by its
     * unbind, so these are only usable between binding and unbind.
     */
    @BindView(R.id.userCouponsRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout) StateViewLayout mStateView;

    private CouponAdapter mAdapter;
    /**
     * Backs both onItemClick and the emptiness check in showError; after a successful load it is
     * replaced by the adapter's own list, so a clicked position indexes exactly what is on screen.
     */
    private List<UserCoupon> mCoupons = new ArrayList<>();
    /**
     * Query sent on every fetch; it is filled once in initData and not changed anywhere else in
     * this class.
     */
    private CouponCondition mCondition = new CouponCondition();
    private Match mMatch;

    /**
     * The Match goes under the "data" key that initData reads back with getSerializableExtra, so
     * the key must stay the same in both places.
     */
    public static void launch(Context context, Match match) {
        Intent intent = new Intent(context, UserSelectCouponActivity.class);
        intent.putExtra("data", match);
        context.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        // The screen starts in the loading state and stays there until the first showCouponSuccess
        // or showError.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_coupon;
    }

    @Override
    protected CouponContract.ICouponPresenter initPresenter() {
        return new CouponPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mStateView.switchStatus(getCurrentStatus());
        initViews();
        // A launch without the "data" extra leaves mMatch null, and the next line then throws, so
        // launch is the expected entry point.
        mMatch = (Match) getIntent().getSerializableExtra("data");
        // These six fields are the whole query; a field of Match not copied here never reaches the
        // presenter.
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.bizType = mMatch.bizType;
        mCondition.isV2 = mMatch.isV2;
        mCondition.cityId = mMatch.cityId;
        mCondition.ticketPrice = mMatch.ticketPrice;
    }

    @Override
    protected String getPageTitle() {
        return "选择优惠券";
    }

    protected void initViews() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resends the same condition, so it reloads the same query rather than
                // paging.
                mPresenter.listUsableCoupons(mCondition);
            }
        });
        // The swipe gesture is switched off, so the listener above only fires if something enables
        // the layout again; stopRefresh is still called after each answer.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponAdapter(mCoupons);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The adapter shows this view with "暂无优惠券" whenever its data is empty, for example after a
        // successful load that returns zero coupons.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView,
                "暂无优惠券", R.drawable.ic_empty_coupon));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // A logged-out user is sent to login first; the fetch then happens in onResume once they
        // return logged in.
        if (!App.getInstance().isLogin()) LoginActivity.launch(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position comes from the adapter, and mCoupons is the adapter's list after a load, so the
        // index lines up with the row tapped.
        UserCoupon coupon = mCoupons.get(position);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SELECT_COUPON, coupon));
        // Finishing right after posting makes the selection a single, one-shot answer.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from LoginActivity, so the list refreshes
        // whenever the screen comes back.
        if (App.getInstance().isLogin()) {
            mPresenter.listUsableCoupons(mCondition);
        }
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> userCoupons) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // Reset first, then adopt the adapter's list, so later clicks and the size check in
        // showError read the same data the adapter shows.
        mAdapter.resetData(userCoupons);
        mCoupons = mAdapter.getData();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // The default back handling is skipped on purpose so that executeFinish can post the null
        // selection before closing.
        executeFinish();
    }

    @Override
    protected void executeFinish() {
        // A null payload tells listeners that the screen closed with no coupon chosen.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SELECT_COUPON, null));
        finish();
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) toastMsg(msg);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // If a list is already shown, it stays visible and only the toast reports the failure;
        // only an empty list switches to the error view.
        if (mCoupons.size() > 0) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
        } else {
            mStateView.switchStatus(Status.STATUS_ERROR);
            // The listener is set again on each error, which replaces the previous one; a tap
            // shows loading and retries with the same condition.
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    mPresenter.listUsableCoupons(mCondition);
                }
            });
        }
    }
}
