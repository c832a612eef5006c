/*
 * Line detail screen: it loads one school-bus line by id and lets the user choose where to board
 * and where to get off. initData reads the line id and any preset stations into mCondition, builds
 * both station lists, then asks the presenter for the line. showLineSuccess fills the header and
 * the lists and re-picks the preset stations by id. Taps in either list update mCondition and the
 * time text, and the confirm button passes the line and both stations to OrderActivity once both
 * are set.
 */
package com.dalnolia.uplus.client.module.schoolbus.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.schoolbus.LineDetail;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;
import com.dalnolia.uplus.client.module.schoolbus.order.OrderActivity;
import com.dalnolia.uplus.client.module.schoolbus.route.SchoolBusLineContract.ILinePresenter;
import com.dalnolia.uplus.client.module.schoolbus.route.SchoolBusLineContract.ILineView;
import com.dalnolia.uplus.client.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One school-bus line: its number, ends and price, with the stations to board at and to get off
 * at. The user picks one of each (stations passed to launch are picked already) and goes on to
 * OrderActivity.
 */
public class SchoolBusLineActivity extends AppBaseActivity<ILineView, ILinePresenter> implements ILineView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.tv_line_no)
    TextView mLineView;
    @BindView(R.id.tv_start_station)
    TextView mStartView;
    @BindView(R.id.tv_end_station)
    TextView mEndView;
    @BindView(R.id.tv_time_desc)
    TextView mTimeDescView;
    @BindView(R.id.tv_ticket_price)
    TextView mPriceView;
    @BindView(R.id.on_station_recyclerView)
    RecyclerView mOnRecyclerView;
    @BindView(R.id.off_station_recyclerView)
    RecyclerView mOffRecyclerView;

    /**
     * State shared by the whole screen: the presenter reads lineId, while the list taps,
     * showLineSuccess and the confirm button read and write the two stations.
     */
    private SchoolBusLineCondition mCondition = new SchoolBusLineCondition();
    /**
     * These are the lists handed to the adapters, and the same lists that select and the tap
     * listeners read.
     */
    private List<RouteStation> mOnStations = new ArrayList<>();
    private List<RouteStation> mOffStations = new ArrayList<>();
    private LineStationAdapter mOnAdapter;
    private LineStationAdapter mOffAdapter;

    public static void launch(Context context, int lineId) {
        // No preset stations: the user picks both on this screen.
        launch(context, lineId, null, null);
    }

    /**
     * The stations may be null; when given they are picked once the line has loaded.
     */
    public static void launch(Context context, int lineId, RouteStation onStation, RouteStation offStation) {
        Intent intent = new Intent(context, SchoolBusLineActivity.class);
        intent.putExtra("line_id", lineId);
        // A null station is stored as a null extra and reads back as null in initData.
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_line_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }

    @Override
    protected ILinePresenter initPresenter() {
        return new SchoolBusLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // Loading state first, until the presenter answers with showLineSuccess or showError.
        mStateView.switchStatus(getCurrentStatus());
        // Defaults to 0 when the extra is missing.
        mCondition.lineId = getIntent().getIntExtra("line_id", 0);
        mCondition.onStation = (RouteStation) getIntent().getSerializableExtra("on_station");
        mCondition.offStation = (RouteStation) getIntent().getSerializableExtra("off_station");
        // Adapters must exist before the query, because showLineSuccess resets their data.
        mOnAdapter = initStationList(mOnRecyclerView, mOnStations, true);
        mOffAdapter = initStationList(mOffRecyclerView, mOffStations, false);
        mPresenter.queryLineDetail(mCondition);
    }

    /**
     * Builds either list; on decides whether a tap sets the boarding or the alighting station.
     */
    private LineStationAdapter initStationList(RecyclerView recyclerView, final List<RouteStation> stations,
            final boolean on) {
        final LineStationAdapter adapter = new LineStationAdapter(stations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item is stored, select then marks only it by stationId, and the full
                // redraw clears the old mark.
                RouteStation station = stations.get(position);
                if (on) {
                    mCondition.onStation = station;
                } else {
                    mCondition.offStation = station;
                }
                select(stations, station);
                adapter.notifyDataSetChanged();
                updateTimeView();
            }
        });
        return adapter;
    }

    /**
     * Marks the station of the list with the same stationId as the given one and returns it, or
     * null when the list has none.
     */
    private RouteStation select(List<RouteStation> stations, RouteStation station) {
        RouteStation selected = null;
        for (RouteStation item : stations) {
            // Matches by stationId, not by reference, so a preset station that comes back as a
            // copy still matches the loaded one; a null station clears every mark. Example: preset
            // id 7 against ids 5, 7, 9 marks and returns the second item.
            item.isSelected = station != null && item.stationId == station.stationId;
            if (item.isSelected) {
                selected = item;
            }
        }
        return selected;
    }

    @Override
    public void showLineSuccess(LineDetail line) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mLineView.setText(line.lineNo);
        mStartView.setText(line.startStationName);
        mEndView.setText(line.endStationName);
        // The price gets ¥ in front and 元 after the formatted number.
        mPriceView.setText("¥" + NumberUtils.formatDouble2(line.onceTicketPrice) + "元");
        mOnAdapter.resetData(line.onStationList);
        mOffAdapter.resetData(line.offStationList);
        // The preset is swapped for the list's own item, or for null when the line has no station
        // with that id, so a preset missing from this line must be picked again before confirming.
        mCondition.onStation = select(mOnStations, mCondition.onStation);
        mCondition.offStation = select(mOffStations, mCondition.offStation);
        mOnAdapter.notifyDataSetChanged();
        mOffAdapter.notifyDataSetChanged();
        updateTimeView();
    }

    private void updateTimeView() {
        RouteStation on = mCondition.onStation;
        RouteStation off = mCondition.offStation;
        // Both stations are needed; if either is missing the prompt is shown instead of the times.
        mTimeDescView.setText(on == null || off == null ? "请选择上车站点和下车站点"
                : "预计" + on.arrivalTime + "出发，" + off.arrivalTime + "到达");
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        // Checked in order, so only the first missing station is reported.
        if (mCondition.onStation == null) {
            toastMsg("请选择上车站点");
            return;
        }
        if (mCondition.offStation == null) {
            toastMsg("请选择下车站点");
            return;
        }
        OrderActivity.launch(this, mCondition.lineId, mCondition.onStation, mCondition.offStation);
    }

    /**
     * Tapping the error view loads the line again.
     */
    @Override
    public void showError(String error) {
        // The error view's listener is set again on each error; a tap shows loading and re-runs
        // the query with the current mCondition.
        toastMsg(error);
        mStateView.switchStatus(Status.STATUS_ERROR);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                mPresenter.queryLineDetail(mCondition);
            }
        });
    }
}
