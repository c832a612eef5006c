/*
 * This screen lets the user confirm an airport-pickup carpool by picking a drop-off point on an
 * AMap map. It starts from the pickup and drop-off stations passed in the intent. Every time the
 * camera stops, the map centre is written into the shared condition object and the presenter is
 * asked for an address and carpool info. showAddress then turns the result into the new drop-off
 * station, refreshes the end marker and enables the confirm layout and price only inside the
 * operating area. A created order hands off to CarpoolingActivity and closes this screen, while
 * MapView lifecycle calls are forwarded throughout.
 */
package com.dalnolia.uplus.client.module.airport.confirm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppRouteLocationActivity;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolInfo;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.CarpoolingQuery;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingActivity;
import com.dalnolia.uplus.client.module.airport.confirm.view.ConfirmView;
import com.dalnolia.uplus.client.module.smallbus.home.dialog.ClientCountPickDialog;

import java.util.ArrayList;
import java.util.List;

public class CarpoolConfirmActivity extends AppRouteLocationActivity<CarpoolConfirmContract.ICarpoolConfirmView
                ,CarpoolConfirmContract.ICarpoolConfirmPresenter>
        implements CarpoolConfirmContract.ICarpoolConfirmView,ClientCountPickDialog.OnCountListener{

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.confirm_view)
    ConfirmView mConfirmView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Single condition object shared by this activity, the ConfirmView and the presenter. It is
     * built in the constructor so it already exists when initData hands it to ConfirmView.init.
     */
    private CarpoolConfirmCondition mCondition;
    private Station mOnStation;
    /**
     * Starts as the intent's drop-off station and is replaced by a new Station on each non-null
     * address from showAddress.
     */
    private Station mOffStation;
    /**
     * Last accepted device position, used by the re-centre button. initData copies this reference
     * into the condition once, so later replacements from onMyLocationChange are not seen by
     * mCondition.curLatlng.
     */
    private LatLng mCurLatLng;

    /**
     * The stations travel as Serializable extras; the keys must match the ones initData reads
     * back.
     */
    public static void launch(Context context, Station onStation, Station offStation) {
        Intent intent = new Intent(context, CarpoolConfirmActivity.class);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        context.startActivity(intent);
    }
    public CarpoolConfirmActivity(){
        mCondition = new CarpoolConfirmCondition();
    }

    @Override
    protected CarpoolConfirmContract.ICarpoolConfirmPresenter initPresenter() {
        return new CarpoolConfirmPresenter(mLifecycleProvider,getHandler());
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_carpool_confirm_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mMapView.onCreate(savedInstanceState);
        // Both extras must be present: a missing drop-off station makes the next lines throw on
        // mOffStation.lat.
        mOnStation = (Station) getIntent().getSerializableExtra("on_station");
        mOffStation = (Station) getIntent().getSerializableExtra("off_station");
        mCondition.onStation = mOnStation;
        mCondition.offStation = mOffStation;
        // The end coordinates start at the drop-off station and are overwritten on every camera
        // stop.
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;
        // Before any location callback has arrived, the app's stored location seeds the current
        // position; that location must not be null.
        if (mCurLatLng == null){
            MyLocation myLocation = App.getInstance().getLocation();
            mCurLatLng = new LatLng(myLocation.lat,myLocation.lng);
        }
        mCondition.curLatlng = mCurLatLng;
        // The view receives the same presenter and condition, so prices and passenger counts it
        // sets are the ones this activity reads.
        mConfirmView.init(this, mPresenter, mCondition);
        mConfirmView.setListener(this);
        initMap(mMapView);
        // Opens centred on the drop-off station at zoom 14.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mOffStation.lat, mOffStation.lng), 14));
        // The start marker is added only once the map has finished loading.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addStartMarker(mAMap, mOnStation);
            }
        });
        mConfirmView.setOnStation(mOnStation);
        mConfirmView.setOffStation(mOffStation);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The map centre serves both as the point to reverse-geocode (lat/lng) and as the new
        // drop-off coordinates, so the drop-off follows the camera.
        mCondition.lat = cameraPosition.target.latitude;
        mCondition.lng = cameraPosition.target.longitude;
        mCondition.endLat = cameraPosition.target.latitude;
        mCondition.endLng = cameraPosition.target.longitude;
        mPresenter.searchLocation(mCondition);
    }

    @Override
    public void showAddress(Address address, CarpoolInfo carpoolInfo) {
        // A null address changes nothing, so the marker, confirm state and price all keep their
        // previous values even if carpool info arrived.
        if (address == null) {
            return;
        }
        // A fresh Station is built from the address. Without carpool info, its inOperationArea
        // keeps the new Station's default.
        Station station = new Station();
        station.lat = address.lat;
        station.lng = address.lng;
        station.stationName = address.name;
        if (carpoolInfo != null) {
            station.inOperationArea = carpoolInfo.inOperationArea;
        }
        mOffStation = station;
        mCondition.offStation = mOffStation;
        addEndMarker(mAMap, station, false);
        mConfirmView.setOffStation(station);
        //判断是否有车
        if (carpoolInfo != null) {
            // Stored for onCountListener; a null result does not clear it, so the last non-null
            // info is kept.
            mCondition.carpoolInfo = carpoolInfo;
            if (!carpoolInfo.inOperationArea) {//不在运营区
                mConfirmView.mConfirmLayout.setEnabled(false);
                mConfirmView.mCostView.setText("");
            } else {
                mConfirmView.mConfirmLayout.setEnabled(true);
                mConfirmView.setCostTime(carpoolInfo.timeCost);
                mConfirmView.setPrice(carpoolInfo.unitPrice * mCondition.passengerNum);
                mConfirmView.setDistance(carpoolInfo.distance);
            }
        }else {
            mConfirmView.mConfirmLayout.setEnabled(false);
            mConfirmView.mCostView.setText("");
        }
    }

    @Override
    public void onCountListener(PeopleCount peopleCount) {
        // The count comes from the picker dialog. Price is recomputed only if carpool info has
        // been received, e.g. unitPrice 25 and 3 people give 75.
        mCondition.passengerNum = peopleCount.getTotalCount();
        if (mCondition.carpoolInfo!=null){
            mConfirmView.setPrice(mCondition.carpoolInfo.unitPrice * mCondition.passengerNum);
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void addStartMarker(AMap aMap, Station station) {
        // The marker icon is the station-name layout rendered to a bitmap and laid flat on the
        // map.
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View infoWindow = LayoutInflater.from(this).inflate(R.layout.layout_marker_station, null, false);
        TextView tvDesc = infoWindow.findViewById(R.id.tv_desc);
        tvDesc.setText(station.stationName);
        options.icon(BitmapDescriptorFactory.fromView(infoWindow));
        options.setFlat(true);
        aMap.addMarker(options);
    }

    @Override
    protected void addEndMarker(AMap aMap,Station station,boolean isDraw) {
        // The end marker is created once and pinned to the screen point of the camera target, so
        // it stays at the map centre while the map moves. Later calls only swap its icon.
        if (mEndMarker == null){
            MarkerOptions options = new MarkerOptions();
            View infoWindow = LayoutInflater.from(this).inflate(R.layout.layout_airport_confirm_locate, null, false);
            TextView tvDesc = infoWindow.findViewById(R.id.tv_desc);
            // The label reads "get off here" inside the operating area, otherwise it asks the user
            // to drag the drop-off point into the operating area.
            if (station.inOperationArea) {
                tvDesc.setText("在这里下车");
            } else {
                tvDesc.setText("拖动地图，将下车点移到营运范围内");
            }
            options.icon(BitmapDescriptorFactory.fromView(infoWindow));
            options.setFlat(true);
            mEndMarker = aMap.addMarker(options);
            Point point = mAMap.getProjection().toScreenLocation(mAMap.getCameraPosition().target);
            mEndMarker.setPositionByPixels(point.x,point.y);
        }else {
            View infoWindow = LayoutInflater.from(this).inflate(R.layout.layout_airport_confirm_locate, null, false);
            TextView tvDesc = infoWindow.findViewById(R.id.tv_desc);
            if (station.inOperationArea) {
                tvDesc.setText("在这里下车");
            } else {
                tvDesc.setText("拖动地图，将下车点移到营运范围内");
            }
            mEndMarker.setIcon(BitmapDescriptorFactory.fromView(infoWindow));
        }
        // A red current-location marker labelled with the station name is also drawn at the camera
        // target.
        Address address = new Address();
        address.name = station.stationName;
        addCurLocationMarker(mAMap.getCameraPosition().target,address,getResources().getColor(R.color.red_ff5d3c));
    }

    @Override
    public void showCarpoolDemand(CarpoolOrder carpoolOrder) {
        dismissProcessDialog();
        CarpoolingQuery query = new CarpoolingQuery();
        // The demand id, status and order id are copied into the query the carpooling screen is
        // launched with.
        query.carpoolDemandId = carpoolOrder.carpoolDemandId;
        query.status = carpoolOrder.status;
        query.orderId = carpoolOrder.orderId;
        CarpoolingActivity.launch(this,query);
        finish();
        // Called after finish so the slide-in/fade-out animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's resume, pause, save and destroy calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected String getPageTitle() {
        return "接机";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after destroy, so a repeated call skips the MapView.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    /**
     * Draws a shaded polygon over the whole globe, with longitudes just short of ±180. Each
     * ServiceArea's areaList is cut out as one hole, so service areas appear unshaded. A null or
     * empty list returns early and leaves any earlier overlay in place.
     */
    public void drawServiceArea(List<ServiceArea> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The previous overlay is removed so redraws do not stack shading.
        if (polygon != null) {
            polygon.remove();
        }
        //绘制背景
        LatLng latLng1 = new LatLng(90d, -179.999999d);
        LatLng latLng2 = new LatLng(90d, 179.999999d);
        LatLng latLng3 = new LatLng(-90d, 179.999999d);
        LatLng latLng4 = new LatLng(-90d, -179.999999d);
        PolygonOptions options = new PolygonOptions();
        options.add(latLng1, latLng2, latLng3, latLng4);
        options.strokeWidth(5)
                .strokeColor(0xffd1d1d1)
                .fillColor(Color.argb(25, 14, 192, 202));
        polygon = mAMap.addPolygon(options);
        //绘制服务区
        List<BaseHoleOptions> options1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int j = 0; j < list.get(i).areaList.size(); j++) {
                latLngs.add(new LatLng(list.get(i).areaList.get(j).latitude,
                        list.get(i).areaList.get(j).longitude));
            }
            PolygonHoleOptions option = new PolygonHoleOptions();
            option.addAll(latLngs);

            options1.add(option);
        }
        polygon.setHoleOptions(options1);
    }

    /**
     * Holds the last drawn overlay so the next drawServiceArea can remove it.
     */
    private Polygon polygon;

    @OnClick(R.id.iv_airport_cur_location)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_airport_cur_location:
                // Re-centres only once a position is known; the zoom level is kept.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurLatLng));
                }
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
        // A fix with latitude or longitude at or below zero is ignored and the previous position
        // kept; the base class still receives every fix.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0){
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(),location.getLongitude());
    }
}
