/*
 * Shows the signed-in user's coupons in a swipe-to-refresh list, with a state layout for loading,
 * content and error. It starts in the loading state and sends users who are not logged in to
 * LoginActivity. While logged in, it reloads through the presenter on every resume, so returning
 * from login also triggers a load. Results replace the adapter data; on failure the list stays if
 * it already has items, otherwise an error view offers a retry.
 */
package com.dalnolia.uplus.client.module.me.coupon;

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
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.H5;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCouponActivity extends AppBaseActivity<CouponContract.ICouponView, CouponContract.ICouponPresenter> implements CouponContract.ICouponView {

    @BindView(R.id.userCouponsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    /**
     * Starts as the list the adapter is built with. After each success it is reassigned to the
     * adapter's data, so showError judges emptiness by the rows actually held by the adapter.
     */
    private List<UserCoupon> mCoupons = new ArrayList<>();
    private CouponAdapter mAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        // Loading is the first state shown; initData switches to it before any request returns.
        return Status.STATUS_LOADING;
    }

    @Override
    protected CouponContract.ICouponPresenter initPresenter() {
        return new CouponPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "使用规则")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppBrowseActivity.launch(UserCouponActivity.this, "使用规则", H5.H5_COUPON_PROTOCOL);
                    }
                });
        mStateView.switchStatus(getCurrentStatus());
        initViews();
    }

    protected void initViews() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without switching to the loading state;
                // showCouponSuccess or showError stops the spinner.
                mPresenter.listUserCoupons();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponAdapter(mCoupons);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无优惠券", R.drawable.ic_empty_coupon));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Login opens on top of this screen; the first load waits for onResume with a logged-in
        // user.
        if (!App.getInstance().isLogin()) {
            LoginActivity.launch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the activity resumes, not only the first time, and is skipped while
        // logged out.
        if (App.getInstance().isLogin()) {
            mPresenter.listUserCoupons();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_coupon;
    }

    @Override
    protected String getPageTitle() {
        return "我的优惠券";
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> couponList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(couponList);
        // Keep mCoupons pointing at the adapter's own list so it reflects the rows now shown.
        mCoupons = mAdapter.getData();
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Existing rows stay visible after a failed refresh; only an empty list switches to the
        // error view.
        if (mCoupons.size() > 0) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
        } else {
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry shows the loading state again and refetches; the listener is set
                    // again each time the error state is entered.
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    mPresenter.listUserCoupons();
                }
            });
        }
    }
}
