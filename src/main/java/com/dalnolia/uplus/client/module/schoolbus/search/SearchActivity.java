/*
 * Shows the school-bus routes found between a boarding station and an alighting station, and lets
 * a logged-in user open one of them. launch puts both stations into the intent. initData reads
 * them back into the shared SearchCondition, sets up the adapter over mRoutes and asks the
 * presenter to search. The presenter answers through showRouteSuccess or showError. Tapping a row
 * stores the route in mRoute and calls check, and showStudentSuccess then either opens the line
 * page or asks the user to link a student. The process dialog shown on the tap is dismissed in
 * both student callbacks.
 */
package com.dalnolia.uplus.client.module.schoolbus.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.bean.smartbusbean.Route;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.schoolbus.route.SchoolBusLineActivity;
import com.dalnolia.uplus.client.module.schoolbus.search.SearchContract.ISearchPresenter;
import com.dalnolia.uplus.client.module.schoolbus.search.SearchContract.ISearchView;
import com.dalnolia.uplus.client.module.schoolbus.student.add.AddStudentActivity;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends
    AppBaseActivity<ISearchView, ISearchPresenter> implements ISearchView,
    BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
    BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SearchAdapter mAdapter;
    /**
     * Passed to the adapter as its backing list; onItemClick looks up the tapped route by position
     * in this list.
     */
    private List<Route> mRoutes = new ArrayList<>(0);
    /**
     * Shared search input: initData fills it with both stations, and it is reused for the first
     * search, every retry and every check call.
     */
    private SearchCondition mCondition = new SearchCondition();

    /**
     * Route tapped last; showStudentSuccess reads its lineId, so it must be set before check is
     * called.
     */
    private Route mRoute;


    /**
     * Starts the screen with the two stations as extras under "on_station" and "off_station", the
     * keys initData reads back with getSerializableExtra; both must be non-null because the
     * presenter's search reads their names and coordinates.
     */
    public static void launch(Context context, Station onStation, Station offStation) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        context.startActivity(intent);
    }

    private Station mStartStation;
    private Station mEndStation;


    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_search_ui;
    }

    /**
     * The screen starts in the loading state, and initData switches the state layout to it before
     * the first search.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected ISearchPresenter initPresenter() {
        return new SearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mStateView.switchStatus(getCurrentStatus());
        // The stations come from the extras written by launch and are copied into the condition
        // that search reads.
        mStartStation = (Station) getIntent().getSerializableExtra("on_station");
        mEndStation = (Station) getIntent().getSerializableExtra("off_station");
        mCondition.startStaion = mStartStation;
        mCondition.endStation = mEndStation;
        mAdapter = new SearchAdapter(mRoutes);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Both decorations query the adapter: dividerSize gives the gap above each row, and
        // getHeaderId groups rows under sticky school and home titles.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The adapter shows this view when the route list is empty; its text says that no route is
        // currently available.
        View view = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView,
            "当前暂无可用线路", R.drawable.ic_match_overdue);
        mAdapter.setEmptyView(view);
        // The first search runs right away, and its result arrives in showRouteSuccess or
        // showError.
        mPresenter.search(mCondition);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Checking student data needs a logged-in user, so a guest is sent to login and the tap
        // goes no further.
        if (!Actions.isLogin()) {
            LoginActivity.launch(this);
            return;
        }
        // Kept for showStudentSuccess, which opens this route's line once the check returns.
        mRoute = mRoutes.get(position);
        // The dialog stays up until showStudentSuccess or showStudentFailed dismisses it.
        showProcessDialog();
        mPresenter.check(mCondition);
    }

    /**
     * 展示还未验证的提示
     */
    private void showVerifyDialog(){
        // Two-button prompt: the first button only closes it, and the second closes it and opens
        // AddStudentActivity with the "form_line" tag so the user can link a student.
        CenterDialog.create(this, "宝贝信息验证", "为了保证宝贝接送安全，请先进行身份验证，关联宝贝信息。", "暂不验证",
            new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                }
            }, "马上验证", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                    AddStudentActivity.launch(SearchActivity.this, "form_line");

                }
            }).show();

    }
    @Override
    public void showRouteSuccess(List<Route> routes) {
        // Leaves the loading or error state before the list is filled.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(routes);
    }

    @Override
    public void showStudentSuccess(List<Student> studentList) {
        dismissProcessDialog();
        // Any linked student lets the user open the tapped route's line; an empty list means none
        // is linked yet, so the verify prompt appears instead.
        if (studentList.size() > 0) {
            SchoolBusLineActivity.launch(this, mRoute.lineId);
        } else {
            showVerifyDialog();
        }
    }

    @Override
    public void showStudentFailed(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    @Override
    protected String getPageTitle() {
        return "查询结果";
    }

    @Override
    public void showError(String error) {
        toastMsg(error);
        mStateView.switchStatus(Status.STATUS_ERROR);
        // The error view becomes a retry button: a tap returns to loading and repeats the same
        // search with the kept condition.
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                mPresenter.search(mCondition);
            }
        });
    }
}
