/*
 * Screen listing the user's school-bus tickets, with swipe-to-refresh, paging, paying and
 * refunding. One SchoolBusRouteCondition serves every request. refresh sets its index to 1,
 * requestMoreData raises it, showError lowers it after a failed page, and the refund dialog writes
 * ticketIds into it before calling the presenter. Results come back through showOrderSuccess,
 * showRefundSuccess, showRefundFailed and showError, which stop the spinner, switch the page
 * status and feed the adapter. The first load waits for lazyInitView. Later reloads follow a
 * refund, a return from the pay screen or a ticket-purchase event.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.LazyLoadFragment;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.schoolbus.pay.SchoolBusPayActivity;
import com.dalnolia.uplus.client.module.schoolbus.pay.detail.SchoolBusPayDetailActivity;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusRouteFragment extends LazyLoadFragment<SchoolBusRouteContract.ISchoolBusRouteView, SchoolBusRouteContract.ISchoolBusRoutePresenter> implements
        SchoolBusRouteContract.ISchoolBusRouteView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
        BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SchoolBusRouteAdapter mAdapter;

    /**
     * Queries and refunds share this object, so a refund also carries the current index and size,
     * and ticketIds stays set in later queries.
     */
    private SchoolBusRouteCondition mCondition = new SchoolBusRouteCondition();
    /**
     * Handed to the adapter; the click handlers look tickets up here by adapter position.
     */
    private List<SchoolBusTicket> mOrders = new ArrayList<>();

    @Override
    protected SchoolBusRouteContract.ISchoolBusRoutePresenter initPresenter() {
        return new SchoolBusRoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mAdapter = new SchoolBusRouteAdapter(mOrders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter itself supplies header ids and titles to the sticky-header decoration and
        // gap sizes to the divider.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), mRecyclerView, "暂无行程", R.drawable.ic_empty_route));
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);

        // Tapping the error view returns to the loading state and reloads page 1.
        if (mErrorView != null) {
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchStatus(Status.STATUS_LOADING);
                    refresh();
                }
            });
        }
    }

    /**
     * Guards lazyInitView so that the first page is requested only once per fragment instance.
     */
    private boolean mIsDataLoaded = false;

    @Override
    protected void lazyInitView(View view) {
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
            refresh();
        }
    }

    private void refresh() {
        // Restarts paging at page 1; used by pull-to-refresh, error retry, after a refund and on
        // return from payment.
        mCondition.index = 1;
        mPresenter.query(mCondition);
    }

    @Override
    public void requestMoreData() {
        mCondition.index++;
        mPresenter.query(mCondition);
    }

    @Override
    public void showOrderSuccess(List<SchoolBusTicket> orders, List<SchoolBusTicket> pageOrders) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        switchStatus(Status.STATUS_NORMAL);
        // While loading more, only the new page is appended, and an empty page ends paging.
        // Otherwise orders replaces the data, and an empty pageOrders likewise turns further
        // loading off.
        if ((mAdapter.isLoadingMore())) {
            mAdapter.loadMoreFinish(pageOrders.size() > 0, pageOrders);
        } else {
            mAdapter.setHasMore(pageOrders.size() > 0);
            mAdapter.resetData(orders);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        SchoolBusTicket order = mOrders.get(position);
        SchoolBusPayDetailActivity.launch(mActivity, order.orderId);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        final SchoolBusTicket ticket = mOrders.get(position);
        // Both ids are tested without else, but a view has one id, so at most one branch runs:
        // btn_pay opens payment and btn_refund asks for confirmation first.
        if (view.getId() == R.id.btn_pay) {
            SchoolBusPayActivity.launch(SchoolBusRouteFragment.this, ticket.orderId);
        }
        if (view.getId() == R.id.btn_refund) {
            showRefundDialog(ticket);
        }
    }

    private void showRefundDialog(final SchoolBusTicket ticket) {
        Activity activity = mActivity;
        String title = "退款提示";
        String msg = "提交退款后，退款将在3~5个工作日返回至您购买时所用账户。";
        String btnLeftText = "再想想";
        String btnRightText = "确认退票";
        IDialog.OnClickListener leftListener = new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {

            }
        };
        // Confirming dismisses the dialog, shows progress and requests a refund for this one
        // ticket; the answer arrives in showRefundSuccess or showRefundFailed.
        IDialog.OnClickListener rightListener = new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
                showProcessDialog();
                mCondition.ticketIds = "" + ticket.ticketId;
                mPresenter.refund(mCondition);
            }
        };
        CenterDialog.create(activity, title, msg, btnLeftText, leftListener, btnRightText, rightListener).show();
    }

    @Override
    public void showRefundSuccess(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg("退票成功");
        // Reloads from page 1 so that the refunded ticket shows its new status and header group.
        refresh();
    }

    @Override
    public void showRefundFailed(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(msg);
        dismissProcessDialog();
    }

    @Override
    public void showError(String error) {
        toastMsg(error);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        if (mAdapter.isLoadingMore()) {
            // Undoes the increment from requestMoreData: if page 3 fails, index drops back to 2,
            // so the next load-more asks for page 3 again.
            mCondition.index--;
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
        } else if (mOrders.size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else {
            switchStatus(Status.STATUS_ERROR);
            if (mErrorView != null) {
                mErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchStatus(Status.STATUS_LOADING);
                        refresh();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the pay screen
        if (requestCode == 4000) {
            // Reloads from page 1 so that the list reflects the payment.
            refresh();
        }
    }

    @Override
    public void doNotify(EventBusEvent msg) {
        super.doNotify(msg);
        if (msg.getType() == EventType.TYPE_SCHOOLBUS_BUY_TICKET) {
            // The reload is queued on the fragment's handler instead of being called directly from
            // the event callback.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_fragment_oder_list_ui;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
