/*
 * Screen that lets the user pick a city and hands the choice back over EventBus. launch() stores a
 * caller tag and a business type in the intent. initData reads them, sets up the list and asks the
 * presenter for the matching city list. Location updates run between onResume and onPause and
 * trigger a current-city lookup, which enables the current-location row. Tapping that row or a
 * list item posts the city with an event type chosen by the caller tag, then finishes the screen.
 */
package com.dalnolia.uplus.client.module.common.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppLocationActivity;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bus.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CitySelectedActivity extends AppLocationActivity<CitySelectContract.ICitySelectView, CitySelectContract.ICitySelectPresenter> implements CitySelectContract.ICitySelectView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Caller tags for the "from" extra; sendCity picks the event type from these.
     */
    public static final String FROM_SMALL_BUS = "from_smallbus";
    public static final String FROM_SEARCH = "from_search";
    /**
     * Business types for the "type" extra; initData picks which list to load from these.
     */
    public static final String TYPE_SMALLBUS = "small_bus";
    public static final String TYPE_AIRPORT = "airport";
    private String mFrom;
    private String mBusinessType;
    /**
     * Shared with the presenter; onLocationChanged writes lat and lng into it before each
     * current-city query.
     */
    private CitySelectCondition mCondition = new CitySelectCondition();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cur_location)
    TextView mCurLocationView;

    private CitySelectAdapter mAdapter;

    private List<City> mCities = new ArrayList<>();

    /**
     * Set only by showCurrentCitySuccess; the current-location row stays disabled until then, so
     * its click cannot send this city before it exists.
     */
    private City mCity;

    /**
     * Both extras are required, because initData and sendCity call equals on them and a missing
     * one throws.
     */
    public static void launch(Context context, String from, String type) {
        Intent intent = new Intent(context, CitySelectedActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected CitySelectContract.ICitySelectPresenter initPresenter() {
        return new CitySelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mFrom = getIntent().getStringExtra("from");
        mBusinessType = getIntent().getStringExtra("type");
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
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Any type other than the two constants loads no list, so the list stays empty.
        if(mBusinessType.equals(TYPE_SMALLBUS))
            mPresenter.listOperationCity(mCondition);
        if(mBusinessType.equals(TYPE_AIRPORT))
            mPresenter.listCarpoolCity(mCondition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the screen is resumed.
        activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 are used, and each one sends a new lookup.
        if (amapLocation.getErrorCode() == 0) {
            mCondition.lat = amapLocation.getLatitude();
            mCondition.lng = amapLocation.getLongitude();
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Indexes mCities, the list given to the adapter when it was built.
        sendCity(mCities.get(position));
    }

    @Override
    public void showListCitySuccess(List<City> cities) {
        mAdapter.resetData(cities);
    }

    @Override
    public void showCurrentCitySuccess(City city) {
        // Calls deactivate(), as onPause does, once a city has been found.
        deactivate();
        mCity = city;
        // The returned city takes the coordinates of the fix that found it, read from mCondition.
        mCity.lat = mCondition.lat;
        mCity.lng = mCondition.lng;
        mCurLocationView.setText("当前定位城市：" + mCity.name);
        mCurLocationView.setEnabled(true);
    }

    private void sendCity(City city) {
        // An unknown caller tag posts nothing, but the screen still closes.
        if (mFrom.equals(FROM_SMALL_BUS)) {
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION, city));
        }
        if(mFrom.equals(FROM_SEARCH)){
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION_CHANGED, city));
        }
        finish();
    }

    @Override
    public void showError(String error) {
        // Any failed list load closes the screen after the toast.
        toastMsg(error);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_city_select;
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }
}
