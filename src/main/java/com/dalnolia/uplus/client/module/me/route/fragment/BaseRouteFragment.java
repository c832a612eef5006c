/*
 * Shows a paged, pull-to-refresh list of the user's routes for one business type, which each
 * subclass supplies through getBizType. The fragment keeps one RouteCondition that it changes and
 * passes to the presenter on every request. An index of 0 asks for the first page, and loading
 * more sets the index to the ticket id of the last loaded route. The presenter answers through
 * showRouteSuccess or showError. Each of these replaces or appends data depending on whether the
 * adapter is in load-more mode. The first request is sent from lazyInitView, at most once; later
 * requests come from refresh, load-more, retry and onResume.
 */
package com.dalnolia.uplus.client.module.me.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.LazyLoadFragment;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.Route;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRouteFragment extends LazyLoadFragment<RouteContract.IRouteView, RouteContract.IRoutePresenter> implements RouteContract.IRouteView, BaseRecyclerViewAdapter.OnLoadingMoreListener {
    /**
     * Guards lazyInitView so the first fetch is sent only once, even if the lazy hook runs again.
     */
    private boolean mIsDataLoaded = false;
    /**
     * Set when a status-0 route is opened, so that onResume reloads the first page once after
     * returning from it.
     */
    private boolean mIsNeadReLoad = false;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    private RouteAdapter mAdapter;
    /**
     * The list given to the adapter at construction; requestMoreData and showError read it later.
     */
    private List<Route> mRoutes = new ArrayList<>();
    /**
     * Shared request parameters, changed in place before each call; its page size of 10 matches
     * the full-page checks in showRouteSuccess.
     */
    private RouteCondition mCondition = new RouteCondition();

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_fragment_route_main_ui;
    }

    @Override
    protected RouteContract.IRoutePresenter initPresenter() {
        return new RoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle arguments) {
        // Copies the subclass's business type into the condition, so requests carry that type only
        // after this has run.
        mCondition.bizType = getBizType();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The list starts in the loading state until the first response or error switches it.
        mStateView.switchStatus(Status.STATUS_LOADING);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting index to 0 asks for the first page; because the adapter is not loading
                // more, showRouteSuccess then replaces the list.
                mCondition.index = 0;
                mPresenter.list(mCondition);
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new RouteAdapter(mRoutes);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), mRecyclerView, "暂无行程", R.drawable.ic_empty_route));
        mAdapter.setOnLoadingMoreListener(this);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setItemClickInter(new RouteAdapter.ItemClickInter() {
            @Override
            public void ItemClick(Route item) {
                if (getActivity() != null) {
                    Ticket ticket = new Ticket();
                    ticket.ticketId = item.ticketId;
                    // Only opening a status-0 route, which the adapter groups under the first
                    // header, schedules a reload on return.
                    if(item.status == 0){
                        mIsNeadReLoad = true;
                    } else {
                        mIsNeadReLoad = false;
                    }
                    SmallBusRouteActivity.launch(mActivity,ticket,null, true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use, so each opened status-0 route causes one reload.
        if(mIsNeadReLoad){
            mCondition.index = 0;
            mPresenter.list(mCondition);
            mIsNeadReLoad = false;
        }
    }

    @Override
    protected void lazyInitView(View rootView) {
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
            mPresenter.list(mCondition);
        }
    }

    /**
     * Paging continues from the last loaded route's ticket id. This assumes at least one route is
     * loaded, because with an empty list get(-1) throws.
     */
    @Override
    public void requestMoreData() {
        // the next page starts after the ticket id of the last loaded route
        mCondition.index = mRoutes.get(mRoutes.size() - 1).ticketId;
        mPresenter.list(mCondition);
    }

    @Override
    public void showRouteSuccess(List<Route> result) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A full page of 10 means more may follow. For example, 10 results keep load-more on and 7
        // turn it off. A load-more result is appended, while any other result replaces the list.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(result.size() == 10, result);
        } else {
            mAdapter.setHasMore(result.size() == 10);
            mAdapter.resetData(result);
        }
    }

    @Override
    public void showError(String errMsg) {
        toastMsg(errMsg);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A failed load-more keeps the shown list and only lets the adapter mark the failure.
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
        } else {
            // If routes are already shown, the error is only toasted; with nothing shown, the
            // error view offers a retry.
            if (mRoutes.size() > 0) {
                mStateView.switchStatus(Status.STATUS_NORMAL);
            } else {
                mStateView.switchStatus(Status.STATUS_ERROR);
                mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry shows loading again and restarts from the first page.
                        mStateView.switchStatus(Status.STATUS_LOADING);
                        mCondition.index = 0;
                        mPresenter.list(mCondition);
                    }
                });
            }
        }
    }

    /**
     * Subclasses return the business type that is sent as bizType in every request.
     */
    public abstract int getBizType();
}
