/*
 * Lets the user pick a destination by panning an AMap map. Each settled camera move writes the
 * centre into the shared MapSelectCondition and asks the presenter for the city there and for an
 * operation check. The check result enables or disables confirm and, when the point is in range,
 * starts a nearby search; the nearest station is snapped to if it lies within 100 screen pixels,
 * otherwise the geocoded place is kept. mAddress holds the current pick and is posted through
 * EventBus once confirmation succeeds. A tinted world polygon, with service areas cut out as
 * holes, marks where service exists.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.module.smallbus.home.search.StationSearchActivity;
import com.dalnolia.uplus.client.module.smallbus.home.view.LocationView;
import com.dalnolia.uplus.client.module.smallbus.home.view.RankerOverlay;
import com.dalnolia.uplus.client.utils.CustomMapUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MapSelectStationActivity extends AppBaseActivity<MapSelectStationContract.IMapSelectStationView, MapSelectStationContract.IMapSelectStationPresenter> implements MapSelectStationContract.IMapSelectStationView, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    /** 为 false 时跳过下一次相机移动结束后的查询 */
    private boolean isRequestEnable = true;

    /**
     * Snap radius in screen pixels; snapNearestStation multiplies it by the map's metres per
     * pixel, so the radius on the ground shrinks as the user zooms in.
     */
    private static final float PIXEL = 100f;
    /** 地图开启的 缩放级别 */
    protected final float ZOOM = 17f;
    @BindView(R.id.map_view)
    MapView mMapView;
    /** 服务区外的遮罩面 */
    private Polygon mPolygon;

    private AMap mAMap;

    @BindView(R.id.location_view)
    LocationView mLocationView;

    private City mSelectedCity;
    private City mCurrentCity;


    /**
     * Cleared after the first usable fix, or up front in initMap when the picked city is not the
     * located city, so later fixes never move the camera by themselves.
     */
    private boolean isFirstLocation = true;

    /** 当前定位点的经纬度 */
    private LatLng mCurrentLocation;

    /** 地图scroll都是 相机移动，统一管理当前地图的center */
    private LatLng mCurCameraLatLng;
    private AnimationSet mAnimationSet;
    private Marker mBreatheMarker;
    private CheckOperation mCheckOperation;

    /**
     * One instance reused across all presenter calls; each callback overwrites only its own
     * fields, so a value such as cityId can carry over from an earlier move.
     */
    private MapSelectCondition mCondition = new MapSelectCondition();
    /**
     * The pick that confirm sends: the first geocoded place from showSearchLocationSuccess,
     * overwritten with a station's coordinates and name when snapNearestStation snaps.
     */
    private Address mAddress;

    /** 周边站点 */
    private List<Station> mNearestStations = new ArrayList<>();
    /**
     * Boarding station from launch; it is only carried in the condition's station field and is
     * never drawn on the map.
     */
    private Station mOnStation;
    /**
     * Created lazily by addCollisionViews and reused through restData afterwards.
     */
    private RankerOverlay mRankerOverlay;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;


    /**
     * @param activity 发起activity
     * @param curCity 当前城市
     * @param end 选中的城市
     * @param onStation 传入的上车站点实体类
     */
    public static void launch(Activity activity, City curCity, City end, Station onStation) {
        Intent intent = new Intent(activity, MapSelectStationActivity.class);
        intent.putExtra("current_city", curCity);
        intent.putExtra("city", end);
        intent.putExtra("on_station", onStation);
        // The result code only signals success; the chosen address itself travels by EventBus in
        // showEndStationSuccess, not in result data.
        activity.startActivityForResult(intent, StationSearchActivity.TYPE_SEARCH_END);
    }


    @Override
    protected MapSelectStationContract.IMapSelectStationPresenter initPresenter() {
        return new MapSelectStationPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_map_select_station;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());

        // Extra keys match launch; the picked city seeds mCondition.cityId so the first queries
        // carry a city id before showCurrentCitySuccess has run.
        mSelectedCity = (City) getIntent().getSerializableExtra("city");
        if (mSelectedCity != null) {
            mCondition.cityId = mSelectedCity.cityId;
        }
        mCurrentCity = (City) getIntent().getSerializableExtra("current_city");
        mOnStation = (Station) getIntent().getSerializableExtra("on_station");
        mCondition.station = mOnStation;

        // MapView needs onCreate with the saved state before initMap calls getMap.
        mMapView.onCreate(savedInstanceState);

        initMap(mMapView);

        mLocationView.setOnDesc("去这里");
    }

    protected void initMap(MapView mapView) {
        mAMap = mapView.getMap();

        // A custom style is applied only when the util returns a non-empty path; otherwise the
        // default style stays.
        String customMapFile = CustomMapUtil.loadCustonMap(this);
        if (!TextUtils.isEmpty(customMapFile)) {
            mAMap.setCustomMapStylePath(customMapFile);
            mAMap.setMapCustomEnable(true);
        }

        int x = AndroidUtils.getWidth(this) / 2;
        int y = AndroidUtils.dp2px(this, 169);

        UiSettings settings = mAMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false); //旋转关闭
        settings.setTiltGesturesEnabled(false); //倾斜关闭
        // Scaling around the centre keeps the picked point, which is the camera target, fixed
        // while pinching.
        settings.setGestureScaleByMapCenter(true); //以中心点缩放
        settings.setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        settings.setLogoLeftMargin(AndroidUtils.dp2px(this, 12));


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Both colours have alpha 0, so the accuracy circle around the location icon is invisible.
        myLocationStyle.radiusFillColor(0x00ffffff);
        myLocationStyle.strokeColor(0x00ffffff);
        myLocationStyle.showMyLocation(true);
        // Location update interval handed to AMap, in milliseconds.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_my_location_circle));//设置小蓝点的图标
        myLocationStyle.myLocationType(5); // 定位类型
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);

        mAMap.setOnCameraChangeListener(this);

        // Taps on markers carrying a Station object go to onStationClick; other markers do
        // nothing.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);


                }
                // Returning true consumes every marker click, so AMap's default marker handling
                // never runs, even for markers without a Station.
                return true;
            }
        });

        // When the picked city is not the user's city, the camera jumps straight to that city's
        // centre and isFirstLocation is cleared so a later fix won't pull it back.
        if (!isLocationCity(mSelectedCity, mCurrentCity)){
            isFirstLocation = false;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedCity.lat, mSelectedCity.lng), ZOOM));  // 不在定位城市时直接移到选中城市
        }
    }

    /**
     * 只响应大站(stationType == 1)的点击
     */
    private void onStationClick(Station station) {
        if (station.stationType != 1)
        return;
        snapNearestStation(station, 0);
    }


    /**
     * Snaps to a tapped station: distance 0 passes the threshold in snapNearestStation(Station),
     * because 0 is not greater than a positive radius. A first list entry that is not a big
     * station is dropped before the overlay is redrawn.
     */
    public void snapNearestStation(Station station, int distance) {
        station.distance = distance;
        if (mNearestStations.get(0).stationType != 1) {
            mNearestStations.remove(0);
        }
        snapNearestStation(station);
    }

    /**
     * True only when both cities are present and share a cityId; a null on either side counts as a
     * different city.
     */
    private boolean isLocationCity(City city1, City city2) {
        return city1 != null && city2 != null && city1.cityId == city2.cityId;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with a latitude or longitude of zero or below are discarded, so mCurrentLocation
        // keeps its last accepted value.
        if (location.getLatitude() <= 0.0D || location.getLongitude() <= 0.0D)
            return;

        mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());

        // Only the first accepted fix may move the camera, and only when the picked city is the
        // user's city; later fixes just update mCurrentLocation for the locate button.
        if (this.isFirstLocation) {
            Log.d("MapSelect", "onMyLocationChange: " + location.getLatitude() + " " +  isFirstLocation);
            isFirstLocation = false;
            if (isLocationCity(mSelectedCity, mCurrentCity)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.latitude, mCurrentLocation.longitude), ZOOM));
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition == null)
            return;

        Log.d("MapSelect", "onCameraChangeFinish: " + cameraPosition.target.latitude + "  " + cameraPosition.target.longitude);

        // The overlay gets every settled position, including the repeats that return early below.
        if (mRankerOverlay  != null) // ranker view
            mRankerOverlay.onCameraChangeFinish(cameraPosition);

        // A finish at exactly the same target as last time sends no query and just re-arms
        // requests.
        if (this.mCurCameraLatLng != null
                && this.mCurCameraLatLng.latitude == cameraPosition.target.latitude
                && this.mCurCameraLatLng.longitude == cameraPosition.target.longitude) {
            isRequestEnable = true;
            return;
        }

        this.mCurCameraLatLng = cameraPosition.target;

        //拖动地图请求城市
        if (isRequestEnable) {
            // The centre goes into the shared condition before both queries, which read it from
            // there.
            mCondition.lat = cameraPosition.target.latitude;
            mCondition.lng = cameraPosition.target.longitude;
            mPresenter.queryCurrentCity(mCondition);
            mPresenter.checkOperation(mCondition);
        } else {
            // This branch is the move started by snapNearestStation: no query, requests re-armed,
            // and a breathe pulse marks the snapped station now at the centre.
            isRequestEnable = true;
            startBreatheAnimation(mAMap, this.mCurCameraLatLng);
        }
    }


    @OnClick(value = {R.id.btn_confirm, R.id.iv_cur_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The dialog stays up until showEndStationSuccess or showEndStationFailed
                // dismisses it.
                showProcessDialog();
                // Station and address are copied in at tap time so the check sees the latest
                // snapped or geocoded pick.
                mCondition.station = mOnStation;
                mCondition.address = this.mAddress;
                mPresenter.judgeEndStation(mCondition);
                break;
            case R.id.iv_cur_location:
                // Does nothing until the first accepted location fix has arrived.
                if (this.mCurrentLocation != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.latitude, mCurrentLocation.longitude), ZOOM));
                break;

        }
    }

    //运营范围和运营时间检查结果
    @Override
    public void showCheckOperationSuccess(CheckOperation target) {
        mCheckOperation = target;

        // Out of range takes precedence over out of time: when both flags are false only the range
        // message shows. Either failure disables confirm and greys the label.
        if (!target.inOperationRange) {
            mConfirmView.setEnabled(false);
            mLocationView.setNotInOperationRange(target);
            mStationNameView.setText("当前位置暂未开通服务");
            mStationNameView.setTextColor(App.getInstance().getResources().getColor(R.color.gray_adadad));
        } else if (!target.duringOperationTime) {
            mConfirmView.setEnabled(false);
            mLocationView.setNotInOperationTime(target);
            mStationNameView.setText("当前位置不在服务时间");
            mStationNameView.setTextColor(App.getInstance().getResources().getColor(R.color.gray_adadad));
        } else {
            mConfirmView.setEnabled(true);
            mLocationView.setOnDesc("去这里");
        }

        // Copied in every outcome, so the confirm check uses the ride type of the latest position.
        mCondition.rideType = target.rideType;

        // Out of range empties and tears down the station overlay; in range starts the nearby
        // search from the condition's current coordinates.
        if (!target.inOperationRange) {
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<Station>());
                mRankerOverlay.onDestroy();
            }
        } else {
            searchNearest(null);
        }

    }

    private void searchNearest(LatLng target) {
        mPresenter.searchNearestAddress(mCondition); // 查询周边地点
    }

    /**
     * Reuses the single overlay when it exists, loading new data with restData; either way
     * addToMap then draws it.
     */
    protected void addCollisionViews(List<Station> nearPipelines) {
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(nearPipelines);
        } else {
            mRankerOverlay = new RankerOverlay(this, mAMap, nearPipelines, false);
        }
        mRankerOverlay.addToMap();
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addresses) {
        // A null or empty result leaves the previous mAddress in place.
        if (addresses == null || addresses.size() == 0) return;

        mLocationView.startAnim();

        // Only the first result is kept as the pick.
        mAddress = addresses.get(0);
    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {

        // The list is replaced, not merged, and this same list object is later handed to the
        // overlay.
        mNearestStations.clear();

        mNearestStations.addAll(stations);
        // Only the first returned station is tried for snapping. With no station near, the view
        // shows the geocoded place that confirm sends, as the too-far branch does, and no markers.
        if (stations.size() > 0) {
            snapNearestStation(stations.get(0));
        } else {
            startBreatheAnimation(mAMap, this.mCurCameraLatLng);
            addCollisionViews(mNearestStations);
            if (mAddress != null)
                mStationNameView.setText(mAddress.name);
            mStationNameView.setTextColor(App.getInstance().getResources().getColor(R.color.text_primary_black));
        }

    }

    /**
     * Clears every isSelected flag first so at most the snapped station is highlighted. Example:
     * with getScalePerPixel 0.5 the limit is 100 * 0.5 = 50, so a station at distance 80 is not
     * snapped and the label keeps the geocoded place.
     */
    private void snapNearestStation(Station station) {
        for (Station st : mNearestStations) {
            st.isSelected = false;
        }
        if (station.distance > PIXEL * mAMap.getScalePerPixel()) {
            startBreatheAnimation(mAMap, this.mCurCameraLatLng);
            addCollisionViews(mNearestStations);
            if (mAddress != null)
                mStationNameView.setText(mAddress.name);
            mStationNameView.setTextColor(App.getInstance().getResources().getColor(R.color.text_primary_black));
            return;
        }

        // Within reach: the station name replaces the place name and the station's fields
        // overwrite mAddress, creating it if no geocode result has arrived.
        mStationNameView.setText(station.stationName);
        mStationNameView.setTextColor(App.getInstance().getResources().getColor(R.color.text_primary_black));
        station.isSelected = true;

        if (mAddress == null)
            mAddress = new Address();
        mAddress.lat = station.lat;
        mAddress.lng = station.lng;
        mAddress.name = station.stationName;
        mAddress.stationId = station.stationId;
        // Flagged as a system station only for big stations (type 1).
        mAddress.systemStationTag = station.stationType == 1;
        mAddress.alias = station.alias;

        Log.d("MapSelect", "选择的大站: " + station.toString());
        // Redrawn so the isSelected change shows before the camera moves to the station.
        addCollisionViews(mNearestStations);

        // Only the centre changes; the current zoom is kept.
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(station.lat, station.lng)));

        isRequestEnable = false; // 跳过这次移动触发的下一次 onCameraChangeFinish() 查询
    }

    @Override
    public void showNotInOperation() {
        // Same teardown as the out-of-range branch of showCheckOperationSuccess.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<Station>());
            mRankerOverlay.onDestroy();
        }
    }

    @Override
    public void showSearchLocationFailed(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg))
            toastMsg(errorMsg);
    }

    /**
     * 在指定位置开始呼吸动画
     */
    public void startBreatheAnimation(AMap aMap, LatLng latlng) {
        if (mBreatheMarker != null) { // 先把之前呼吸视图干掉
            mBreatheMarker.remove();
            mBreatheMarker = null;
        }
        // Keeps at most one pulse marker, anchored at its centre and drawn at zIndex 2.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latlng).zIndex(2).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_breathemarker));
        mBreatheMarker = aMap.addMarker(markerOptions);
        // One pulse lasting 1000 ms, built by getAnimation.
        mBreatheMarker.setAnimation(getAnimation(mAnimationSet, 1000, mBreatheMarker));
        mBreatheMarker.startAnimation();
    }


    /**
     * 扩散动画
     */
    public Animation getAnimation(AnimationSet animationSet, int animTime, final Marker breatheMarker) {
        if (animationSet != null) {
            animationSet.cleanAnimation();
        }
        animationSet = new AnimationSet(true);// 参数值设为true，说明动画效果将运用于所有的动画

        // Over animTime the marker fades from 30% opacity to transparent while growing from
        // nothing to four times its size; both run once, linearly.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0f);
        alphaAnimation.setDuration(animTime);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 4, 0f, 4);
        scaleAnimation.setDuration(animTime);
        scaleAnimation.setRepeatCount(0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        // 动画结束后移除呼吸marker
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                if (breatheMarker != null)
                    breatheMarker.remove();
            }
        });
        return animationSet;
    }

    /**
     * Called from onDestroy to drop the pulse marker before the MapView is destroyed.
     */
    public void clearAnimation() {
        if (mBreatheMarker != null) { // 先把之前呼吸视图干掉
            mBreatheMarker.remove();
            mBreatheMarker = null;
        }
        if (mAnimationSet != null) {
            mAnimationSet.cleanAnimation();
        }
    }

    /**
     * 地图中心点对应的城市, 城市变化时刷新服务区
     *
     * @param city
     */
    @Override
    public void showCurrentCitySuccess(City city) {


        // Once the mask exists, a result for the city already selected is ignored, so the same
        // areas are not fetched again on every pan.
        if (mPolygon != null) {
            if (isLocationCity(mSelectedCity, city)) {
                return;
            }
        }
        mSelectedCity = city;  //记录当前跟着地图移动的城市
        mCondition.city = city;
        // A city id of 0 or less leaves the previous cityId, so the service-area request below can
        // still go out for the earlier city.
        if (city.cityId > 0)
            mCondition.cityId = city.cityId;

        // 请求服务区 (分城市)
        if (mCondition.cityId > 0)
            mPresenter.queryServiceArea(mCondition);
    }

    @Override
    public void showEndStationSuccess() {
        // Runs only after judgeEndStation succeeded; the listener receives the pick through
        // EventBus while the result code only signals success.
        mPresenter.insertAddress(mCondition); // 存入选点的操作记录
        dismissProcessDialog();

        Log.d("MapSelect", "传递给首页的站点: " + mAddress.toString());
        EventBus.getDefault().post(new EventBusEvent(StationSearchActivity.TYPE_SEARCH_END, mAddress));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showEndStationFailed(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
    }


    @Override
    protected Status getCurrentStatus() {
        return null;
    }


    @Override
    protected String getPageTitle() {
        return "地图选点";
    }

    @Override
    public void showError(String errorMsg) {
    }

    /**
     * mMapView methods should be called in the same lifecycle as for MapView.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Polygon and pulse marker are removed before mMapView.onDestroy, and super runs last.
        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }
        clearAnimation();
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas) {
        drawServiceArea(serviceAreas);
    }

    public void drawServiceArea(List<ServiceArea> serviceAreas) {
        // A null or empty list leaves the current mask and holes untouched.
        if (serviceAreas == null || serviceAreas.size() == 0) {
            return;
        }
        // The mask is created once as a quad spanning all latitudes and nearly all longitudes,
        // with a faint fill (alpha 25 of 255) and a grey border; later calls only replace its
        // holes.
        if (mPolygon == null) {
            LatLng point1 = new LatLng(90.0, -179.999999);
            LatLng point2 = new LatLng(90, 179.999999);
            LatLng point3 = new LatLng(-90, 179.999999);
            LatLng point4 = new LatLng(-90, -179.999999);

            PolygonOptions options = new PolygonOptions();
            options.add(point1, point2, point3, point4);
            options.strokeWidth(5)
                    .strokeColor(0xffd1d1d1) //线颜色
                    .fillColor(Color.argb(25, 14, 192, 202));
            mPolygon = mAMap.addPolygon(options);
        }
        // 服务区作为遮罩面上的洞
        List<BaseHoleOptions> holeOptionsList = new ArrayList<>();
        // Each service area becomes one hole traced through its areaList points in order, so
        // inside an area the map is not tinted.
        for (int i = 0; i < serviceAreas.size(); i++) {
            List<LatLng> latLngs1 = new ArrayList<>();
            for (int j = 0; j < serviceAreas.get(i).areaList.size(); j++) {
                latLngs1.add(new LatLng(
                        serviceAreas.get(i).areaList.get(j).latitude,
                        serviceAreas.get(i).areaList.get(j).longitude));
            }
            PolygonHoleOptions polygonHoleOptions = new PolygonHoleOptions();
            polygonHoleOptions.addAll(latLngs1);
            holeOptionsList.add(polygonHoleOptions);
        }
        // setHoleOptions replaces the hole list as a whole, so areas from an earlier call
        // disappear.
        mPolygon.setHoleOptions(holeOptionsList);
    }

}
