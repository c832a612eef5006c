/*
 * Lets the user pick a city, either from the server's list or from the city resolved from the
 * device location, and posts the choice on the event bus before closing. The city list is
 * requested once in initData, while location fixes arrive between onResume and onPause and each
 * successful fix triggers a current-city lookup. A resolved city stops location updates and
 * enables the location label, whose tap sends that city.
 */
package com.dalnolia.uplus.client.module.home.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBus;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppLocationActivity;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.ArrayList;
import java.util.List;

public class CitySelectedActivity extends AppLocationActivity<CitySelectContract.ICitySelectView,
        CitySelectContract.ICitySelectPresenter> implements CitySelectContract.ICitySelectView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_cur_location)
    TextView mCurLocationView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CitySelectCondition mCondition = new CitySelectCondition();
    private List<City> mCities = new ArrayList<>();
    private CitySelectAdapter mAdapter;
    /**
     * City resolved from the location; it stays null until showCurrentCitySuccess runs.
     */
    private City mCity;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CitySelectedActivity.class));
    }

    @Override
    protected CitySelectContract.ICitySelectPresenter initPresenter() {
        return new CitySelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The label starts disabled with a loading text, so it cannot send mCity while that is
        // still null.
        mCurLocationView.setText("定位中...");
        mCurLocationView.setEnabled(false);
        mCurLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCity(mCity);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CitySelectAdapter(mCities);
        // The adapter doubles as the divider provider, so divider sizes come from
        // CitySelectAdapter.dividerSize.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mPresenter.listOperationCity(mCondition);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_city_select;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates start on every onResume. They stop on onPause or as soon as a city is
        // resolved.
        activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix and any other code is ignored; each good fix
        // overwrites the stored coordinates and sends a new lookup.
        if (aMapLocation.getErrorCode() == 0) {
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        sendCity(mCities.get(position));
    }

    @Override
    @Deprecated
    public void onStationClick(Station station) {

    }

    @Override
    public void showListCitySuccess(List<City> data) {
        mAdapter.resetData(data);
    }

    @Override
    public void showCurrentCitySuccess(City data) {
        // Stops location updates first so no further fixes start more lookups, then copies the
        // coordinates held in mCondition onto the returned city.
        deactivate();
        mCity = data;
        mCity.lat = mCondition.lat;
        mCity.lng = mCondition.lng;
        mCurLocationView.setText("当前定位城市：" + data.name);
        mCurLocationView.setEnabled(true);
    }

    private void sendCity(City city) {
        // Posts the city with event code 2001 and closes; a city sent from the location label
        // carries the coordinates, while list entries go out as the server returned them.
        EventBus.bus().post(new EventBusEvent(2001, city));
        finish();
    }

    /**
     * An error shows its message and also closes the screen, so a failed list load leaves no
     * picker open.
     */
    @Override
    public void showError(String msgId) {
        toastMsg(msgId);
        finish();
    }
}
