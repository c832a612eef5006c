/*
 * Draws and clears ride overlays on an AMap map: station and bus markers, start and end markers,
 * route and connecting polylines, a spreading circle and station name labels. Subclasses call
 * initMap once with their MapView to store the map in mAMap and wire the marker-click, map-click,
 * info-window and camera listeners, then use the add and clear helpers. Most helpers first remove
 * the overlay held in their field and then draw a replacement. Location comes from the map's own
 * location layer or from the AMapLocationClient that activate starts and deactivate releases; the
 * listener callbacks here are empty for subclasses to fill. onDestroy calls remove, which tears
 * down the field-held overlays and the one-second line timer.
 */
package com.dalnolia.uplus.client.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bean.localbean.OperationStation;
import com.dalnolia.uplus.client.module.smallbus.home.StationOperationEnum;
import com.dalnolia.uplus.client.module.smallbus.match.station.StationImageActivity;
import com.dalnolia.uplus.client.utils.CustomMapUtil;
import com.dalnolia.uplus.client.utils.NaviUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AppRouteLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
        extends PermissionActivity<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener,
        AMap.OnCameraChangeListener {
    protected final float ZOOM = 16;
    protected AMap mAMap;
    private AMapLocationClient mAMapLocationClient;
    protected Marker mCurLocationMarker;
    protected Marker mStartMarker;
    protected Marker mOperationMarker;
    protected Marker mEndMarker;
    protected Polyline mOnToOffPolyline;
    protected Polyline mOnPolyline;
    protected Polyline mOffPolyline;
    /**
     * Dashed line redrawn on every timer tick by addline; each redraw removes the previous one
     * first.
     */
    Polyline polyline;
    /**
     * Subscription of the one-second timer from addLineRealTime; it is disposed before a new timer
     * starts and in remove.
     */
    Disposable lineRealTimeDisposable;
    /**
     * Plain bus markers drawn by the list version of addMarkers; emptied by clearNearestMarkers.
     */
    private List<Marker> markers = new ArrayList<>();
    private Polyline mWayPolyLine;
    protected List<Marker> mWayPointMarkers = new ArrayList<>();
    private Marker mLocationMarker;
    protected Marker mDestinationMarker;
    private Circle mCircle;
    private ValueAnimator mCircleAnimator;
    private Polyline mCurToOnPolyline;
    private Polyline mRoutePolyLine;
    protected LatLng mCurLatLng;
    /**
     * Animated bus marker. The list version of addMarkers destroys it, while the single-bus
     * version creates it lazily and reuses it between fixes.
     */
    protected SmoothMoveMarker mCarMarker;
    List<Marker> curLocationMarker = new ArrayList<>();
    /**
     * Filled by addNearestStationMarkers and addLocationMarkerMessage, both of which attach a
     * Station as the marker object; the marker click listener casts every entry to Station on that
     * basis.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    /**
     * Which group of stations is being picked; the marker click listener uses it to choose which
     * group of markers is reset to the unselected icon.
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;

    /**
     * 格式化日期
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "优+小巴";
    }

    @Override
    protected void onDestroy() {
        // Overlays and the line timer are released before the superclass finishes destroying the
        // activity.
        remove();
        super.onDestroy();
    }

    /**
     * Builds the info window from the marker's attached object. A Station gets the plain station
     * layout, and an OperationStation gets the reminder layout with a navigation button. The image
     * button (and, for the reminder layout, its divider) shows only when stationType is 1. A
     * marker with any other object gets a null view.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(final Marker marker) {
            View view = null;
            if (marker.getObject() instanceof Station) {
                view = LayoutInflater.from(AppRouteLocationActivity.this)
                        .inflate(R.layout.layout_station_infowindow, null, false);
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                TextView tvImage = (TextView) view.findViewById(R.id.tv_image);
                final Station station = (Station) marker.getObject();
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(AppRouteLocationActivity.this, station);
                    }
                });
                tvDesc.setText(station.stationName);
                if (station.stationType == 1) {
                    tvImage.setVisibility(View.VISIBLE);
                } else {
                    tvImage.setVisibility(View.GONE);
                }
            }
            if (marker.getObject() instanceof OperationStation) {
                final OperationStation station = (OperationStation) marker.getObject();
                    view = LayoutInflater.from(AppRouteLocationActivity.this)
                            .inflate(R.layout.layout_start_remind_station_infowindow, null, false);
                    TextView tvStation = (TextView) view.findViewById(R.id.tv_station);
                    tvStation.setText(station.stationName);
                    TextView tvImage = (TextView) view.findViewById(R.id.btn_check_station);
                    View viewLine = view.findViewById(R.id.view_line);
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.linear_detail);
                    // The image rule reads the wrapped Station, not the OperationStation copy,
                    // since the copy carries no stationType.
                    if (station.station.stationType == 1) {
                        tvImage.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                    } else {
                        tvImage.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);
                    }
                    tvImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StationImageActivity.launch(AppRouteLocationActivity.this, station.station);
                        }
                    });
                    TextView tvNavi= (TextView) view.findViewById(R.id.btn_navi);
                    tvNavi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the navigation chooser aimed at the coordinates copied into
                            // the OperationStation.
                            NaviUtil.naviSelectDialog(AppRouteLocationActivity.this,new LatLng(station.lat,station.lng));
                        }
                    });
            }
            return view;
        }

        // Returning null here leaves getInfoWindow as the only source of custom window content.
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    };

    /**
     * Convenience overload that turns the map's location layer on.
     */
    protected void initMap(MapView mMapView) {
        initMap(mMapView, true);
    }

    /**
     * Must run before any helper that reads mAMap directly, such as the list version of
     * addMarkers, addCurLocationMarker and addLocationMarkerMessage; otherwise those calls hit a
     * null map.
     */
    protected void initMap(MapView mMapView, boolean isMyLocationEnable) {
        mAMap = mMapView.getMap();
        //自定义样式
        String filePath = CustomMapUtil.loadCustonMap(AppRouteLocationActivity.this);
        // The custom style is applied only when the loader returns a non-empty path; otherwise the
        // default map style stays.
        if (!TextUtils.isEmpty(filePath)) {
            mAMap.setCustomMapStylePath(filePath);
            mAMap.setMapCustomEnable(true);
        }

        //显示缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //旋转手势
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        //地图倾斜手势
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        //地图按照双手缩放手势
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        int width = AndroidUtils.getWidth(this);
        int offsetY = AndroidUtils.dp2px(this, 220);
        // Moves the point the map treats as its centre to the horizontal middle, 220dp from the
        // top. For example, on a 1080px-wide screen at density 3 this is (540, 660).
        mAMap.setPointToCenter(width / 2, offsetY);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha is zero in this ARGB value, so the accuracy circle's fill and border are fully
        // transparent and only the icon shows.
        myLocationStyle.radiusFillColor(0x00_ffffff);
        myLocationStyle.strokeColor(0x00_ffffff);//设置定位蓝点圆框的边框颜色的方法。
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000); //设置定位间隔,单位毫秒,默认为2000ms
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory// 设置小蓝点的图标
                .fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        // The location change listener is registered even when the layer is disabled, but it only
        // receives fixes while the layer is on.
        mAMap.setMyLocationEnabled(isMyLocationEnable);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // Only markers carrying a Station react. Returning true marks every marker click as
        // handled, including non-station ones, so the map's default click handling does not run.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    // In boarding mode, every boarding marker in the nearest list is first reset
                    // to the icon addNearestStationMarkers uses for unselected boarding stations.
                    if (mStationOperation == StationOperationEnum.ORIGINAL) {
                        for (Marker markerTemp : nearestStationMarkers) {
                            // This cast relies on the nearest list holding only Station-backed
                            // markers.
                            Station temp = (Station) markerTemp.getObject();

                            if (temp.operationEnum == StationOperationEnum.ORIGINAL) {
                                markerTemp.setIcon(BitmapDescriptorFactory.fromResource(getSelectOnStationId()));
                            }
                        }
                    }
                    if (mStationOperation == StationOperationEnum.DESTINATION) {
                        for (Marker markerTemp : nearestStationMarkers) {
                            Station temp = (Station) markerTemp.getObject();

                            if (temp.operationEnum == StationOperationEnum.DESTINATION) {
                                markerTemp.setIcon(BitmapDescriptorFactory.fromResource(getSelectOffStationId()));
                            }
                        }
                    }
                    // The tapped marker then gets the selected icon for its own type. For example,
                    // with boarding markers A (selected) and B, tapping B resets both and gives B
                    // the selected icon; Station.isSelected is not changed here.
                    if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                        marker.setIcon(BitmapDescriptorFactory.fromResource(getOnStationId()));
                    }
                    if (station.operationEnum == StationOperationEnum.DESTINATION) {
                        marker.setIcon(BitmapDescriptorFactory.fromResource(getOffStationId()));
                    }
                    // The window is built by mWindowAdapter from the marker's Station.
                    marker.showInfoWindow();
                }
                return true;
            }
        });
        // A tap on empty map closes windows only on visible Station markers; windows of markers
        // carrying an OperationStation stay open.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                List<Marker> markers = mAMap.getMapScreenMarkers();
                for (Marker marker : markers) {
                    if (marker.getObject() instanceof Station) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * 激活定位
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒,默认为2000ms
            mLocationOption.setInterval(1000);
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听
            mAMapLocationClient.setLocationListener(this);
            //设置定位参数
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.startLocation();//启动定位
        }
    }

    /**
     * 停止定位
     */
    protected void deactivate() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    /**
     * Destroys every marker in the nearest list and empties it; this also covers label markers
     * from addLocationMarkerMessage.
     */
    protected void clearNearestStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * 获取上车点图标
     *
     * @return
     */
    protected int getOnStationId() {
        // Screens at or below xxhdpi (480 dpi) get the regular icon and denser screens get the big
        // one. For example, a 420 dpi screen uses the regular icon and a 560 dpi screen the big
        // one. The three getters below follow the same rule.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_smallbus_up;
        }
        return R.drawable.ic_smallbus_up_big;
    }

    /**
     * 获取下车点图标
     *
     * @return
     */
    protected int getOffStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_smallbus_down;
        }
        return R.drawable.ic_smallbus_down_big;
    }

    /**
     * 获取起点图标
     *
     * @return
     */
    protected int getOriginStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_smallbus_origin;
        }
        return R.drawable.ic_smallbus_origin_big;
    }

    /**
     * 获取终点图标
     *
     * @return
     */
    protected int getDestinationStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_smallbus_origin_destination;
        }
        return R.drawable.ic_smallbus_origin_destination_big;
    }

    /**
     * 选择上车点的图标
     *
     * @return
     */
    protected int getSelectOnStationId() {
        // No density check is made. addNearestStationMarkers uses this icon for unselected
        // boarding stations.
        return R.drawable.ic_line_detail_on;
    }

    /**
     * 选择下车点的图标
     *
     * @return
     */
    protected int getSelectOffStationId() {
        return R.drawable.ic_line_detail_off;
    }

    /**
     * Replaces the whole nearest list with one flat marker per station and attaches the Station
     * for click handling. Boarding stations get the boarding or unselected-boarding icon and
     * alighting stations the alighting or unselected-alighting icon, chosen by isSelected. A
     * station whose operationEnum is neither gets no icon from this method.
     */
    protected void addNearestStationMarkers(AMap aMap, List<Station> stationList, StationOperationEnum operationEnum) {
        clearNearestStationMarkers();
        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        for (int i = 0; i < stationList.size(); i++) {
            final Station station = stationList.get(i);
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                if (station.isSelected) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getSelectOnStationId()));
                }
            }
            if (station.operationEnum == StationOperationEnum.DESTINATION) {
                if (station.isSelected) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getSelectOffStationId()));
                }
            }
            markerOptions.setFlat(true);
            markerOptions.position(latLng);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(station);
            // Only a selected station of the requested kind is raised to z-index 100 with its
            // window open. For example, a selected alighting station drawn while operationEnum is
            // ORIGINAL keeps its selected icon but no window.
            if (operationEnum == station.operationEnum && station.isSelected) {
                marker.setZIndex(100);
                marker.showInfoWindow();
            }
            nearestStationMarkers.add(marker);
        }
    }

    /**
     * 清除marker
     */
    protected void clearNearestMarkers() {
        // Markers are both removed from the map and destroyed before the list is emptied.
        for (Marker marker : markers) {
            marker.remove();
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * Shows buses as static markers and destroys the animated car marker, so only one bus display
     * mode is on the map at a time. Rotation is 360 − angle + camera bearing; for example, angle
     * 90 with bearing 30 gives 300. The bearing is read from mAMap, not from the aMap argument.
     */
    protected void addMarkers(AMap aMap, List<Bus> busList) {
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : busList) {
            LatLng latLng = new LatLng(bus.lat, bus.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            markerOptions.setFlat(true);
            markerOptions.position(latLng);
            markerOptions.rotateAngle(360-bus.angle+ mAMap.getCameraPosition().bearing);
            Marker marker = aMap.addMarker(markerOptions);
            markers.add(marker);
        }
    }

    /**
     * Sliding window of the last two bus fixes, used as the animation path by the single-bus
     * version of addMarkers.
     */
    protected List<LatLng> points = new ArrayList<>();

    /**
     * Clears static bus markers and stops any running move. A null bus returns early, leaving the
     * car marker where it stopped. Otherwise the new fix is appended to points and the car slides
     * from the previous fix to the new one.
     */
    protected void addMarkers(AMap aMap, Bus bus, Ticket ticket) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        if (mCarMarker != null) {
           mCarMarker.stopMove();
        }
        if(bus==null){
            return;
        }
        LatLng latLng = new LatLng(bus.lat, bus.lng);
        // The window holds at most two points. For example, [A, B] plus C becomes [B, C]; on the
        // first call the list is just [C].
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(latLng);
        // The query point is the window's own first point, so the nearest position found on the
        // path sits at its start and the sub-list runs from there to the newest fix.
        LatLng start = points.get(0);
        Pair<Integer, LatLng> destPair = SpatialRelationUtil.calShortestDistancePoint(points, start);
        points.set(destPair.first, start);
        List<LatLng> subListLatLng = points.subList(destPair.first, points.size());
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(aMap);
            mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
        }
        // Unlike the static markers, the raw bus angle is used here with no bearing correction.
        mCarMarker.setRotate(bus.angle);
        // With a single fix the marker is only placed; with two it is given the path to animate
        // along.
        if (points.size() >= 2) {
            mCarMarker.setPoints(subListLatLng);
        } else{
            mCarMarker.setPosition(latLng);
        }
        // The move across the two-point path is spread over three seconds.
        mCarMarker.setTotalDuration(3);
        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }
    }



    /*
    起始位置到上车点连接线
     */
    public void addLineRealTime(final AMap aMap, final LatLng currLatLng, final LatLng carLatLng) {
        // Cancels any earlier timer, then draws at once and again every second on the main thread.
        // Each tick redraws the line between the same two points passed in. Ticks the main thread
        // cannot keep up with are dropped, and the subscription ends when the activity reaches
        // ON_PAUSE.
        disposableAddLineRealTime();
        lineRealTimeDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        addline(aMap, currLatLng, carLatLng);
                    }
                });
    }


    /**
     * Returns without drawing if either point or the map is null, keeping the last line. Otherwise
     * it replaces the line with a 5dp dashed segment.
     */
    private void addline(AMap aMap, LatLng currentLatLng, LatLng goalLatLng) {
        if (currentLatLng == null) {
            return;
        }
        if (goalLatLng == null) {
            return;
        }
        if (aMap == null) {
            return;
        }
        if (polyline != null) {
            polyline.remove();
        }
        List<LatLng> list = new ArrayList<>();
        list.add(currentLatLng);
        list.add(goalLatLng);
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .width(AndroidUtils.dp2px(AppRouteLocationActivity.this, 5))
                .color(0xFF0EC0CA));
        polyline.setDottedLine(true);
    }


    /**
     * Disposes only a live subscription; the field keeps the disposed object, which is checked
     * again on the next call.
     */
    public void disposableAddLineRealTime() {
        if (lineRealTimeDisposable != null && !lineRealTimeDisposable.isDisposed()) {
            lineRealTimeDisposable.dispose();
        }
    }

    /**
     * 清除运营上车站点
     */
    protected void clearOperationStartMarker() {
        if (mOperationMarker != null) {
            mOperationMarker.remove();
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        isJustOperationStartMarkerOnce = false;
    }

    /**
     * Set after the first four-argument addOperationStartMarker and cleared only by
     * clearOperationStartMarker; while true, later four-argument calls return at once.
     */
    boolean isJustOperationStartMarkerOnce = false;

    /**
     * The first call after a clear goes through the three-argument overload; repeated refreshes
     * then keep the existing marker and its open window. isClickable is not passed on.
     */
    protected void addOperationStartMarker(AMap aMap, Station station, boolean isSignUp, boolean isClickable) {
        if (isJustOperationStartMarkerOnce) {
            return;
        }
        addOperationStartMarker(aMap, station, isSignUp);
        isJustOperationStartMarkerOnce = true;
    }


    /**
     * @param aMap          地图对象
     * @param station       站点信息
     * @param isStationSign 站点提醒标志
     */
    protected void addOperationStartMarker(AMap aMap, Station station, boolean isStationSign) {
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            markerOptions.setFlat(true);
            markerOptions.draggable(true);
            mOperationMarker = aMap.addMarker(markerOptions);
        }
        OperationStation operationStation = new OperationStation();
        operationStation.arriveDate = station.arriveDate;
        operationStation.leftTime = station.leftTime;
        operationStation.lat = station.lat;
        operationStation.lng = station.lng;
        operationStation.stationName = station.stationName;
        operationStation.isStationRemind = isStationSign;
        operationStation.station = station;
        mOperationMarker.setObject(operationStation);
        mOperationMarker.setClickable(false);
        mOperationMarker.showInfoWindow();
    }

    /**
     * 添加起点
     *
     * @param aMap
     * @param station
     */
    protected void addStartMarker(AMap aMap, Station station) {
        addStartMarker(aMap, station, false);
    }

    /**
     * 添加起点
     *
     * @param aMap
     * @param station
     */
    protected void addStartMarker(AMap aMap, Station station, boolean isFirst) {
        LatLng latLng = new LatLng(station.lat, station.lng);
        clearStartMarker();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        if (isFirst) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getOriginStationId()));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        }
        markerOptions.setFlat(true);
        markerOptions.draggable(true);
        mStartMarker = aMap.addMarker(markerOptions);
        mStartMarker.setObject(station);
        mStartMarker.setClickable(false);
    }

    /**
     * 清除起点站
     */
    protected void clearStartMarker() {
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker.destroy();
            mStartMarker = null;
        }
    }

    /**
     * 添加起点站信息
     *
     * @param aMap
     * @param station
     */
    protected void addStartMarkerWithInfo(AMap aMap, Station station) {
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_station, null, false);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(station.stationName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
    }

    /**
     * 添加终点暂时采用
     *
     * @param aMap
     * @param station
     */
    protected void addEndMarkerWithInfo(AMap aMap, Station station) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_station_off, null, false);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(station.stationName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
    }

    /**
     * While false, both addEndMarker overloads clear the previous end marker first; clearEndMarker
     * sets it back to false.
     */
    boolean justEndMarkerOnce = false;

    /**
     * 添加终点
     *
     * @param aMap
     * @param station
     */
    protected void addEndMarker(AMap aMap, Station station, boolean isClickable) {
        if (!justEndMarkerOnce) {
            clearEndMarker();
        }
        addEndMarker(aMap, station, isClickable, false, 1);
    }

    /**
     * 添加终点
     *
     * @param aMap
     * @param station
     */
    protected void addEndMarker(AMap aMap, Station station, boolean isClickable, boolean isLastBus, int order) {
        if (!justEndMarkerOnce) {
            clearEndMarker();
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        if (isLastBus && order == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getDestinationStationId()));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        }
        markerOptions.setFlat(true);
        markerOptions.draggable(true);
        station.isShowStationTips = true;
        mEndMarker = aMap.addMarker(markerOptions);
        mEndMarker.setObject(station);
        mEndMarker.setClickable(isClickable);
        if (isClickable) {
            mEndMarker.showInfoWindow();
        }
    }


    /**
     * 清除终点站
     */
    protected void clearEndMarker() {
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker.destroy();
            mEndMarker = null;
        }
        justEndMarkerOnce = false;
    }

    /**
     * 添加终点
     *
     * @param aMap
     * @param center
     */
    protected void addDestinationMarker(AMap aMap, LatLng center) {
        if (mDestinationMarker != null) {
            mDestinationMarker.destroy();
            mDestinationMarker = null;
        }
        LatLng latLng = new LatLng(center.latitude, center.longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_destination)));
        markerOptions.setFlat(true);
        mDestinationMarker = aMap.addMarker(markerOptions);
    }

    /**
     * 增加线路轨迹
     *
     * @param mAMap
     * @param polyline
     */
    protected void addPolylineCarRoute(AMap mAMap, String polyline) {
        if (mOnPolyline != null) {
            mOnPolyline.remove();
        }
        if (TextUtils.isEmpty(polyline)) {
            return;
        }
        List<LatLng> mPolylineList = new ArrayList<>();
        String[] polylines = polyline.split(";");
        for (int i = 0; i < polylines.length; i++) {
            String[] xys = polylines[i].split(",");
            double x = Double.valueOf(xys[0]).doubleValue();
            double y = Double.valueOf(xys[1]).doubleValue();
            LatLng latLng = new LatLng(y, x);
            mPolylineList.add(latLng);
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        polylineOptions.addAll(mPolylineList);
        polylineOptions.width(AndroidUtils.dp2px(App.getInstance(), 16));
        mOnPolyline = mAMap.addPolyline(polylineOptions);
    }

    /**
     * 绘制途径点
     *
     * @param stations
     */
    protected void addWayMarkers(AMap aMap, List<Station> stations) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (stations == null) {
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOptions.setFlat(true);
            LatLng latLng = new LatLng(station.lat, station.lng);
            markerOptions.position(latLng);
            Marker marker = aMap.addMarker(markerOptions);
            station.stationType = 3;
            marker.setObject(station);
            mWayPointMarkers.add(marker);
        }
    }

    /**
     * 添加途径点路线
     *
     * @param aMap
     * @param stations
     */
    protected void addWayPolyline(AMap aMap, List<Station> stations) {
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
        }
        List<LatLng> latLngs = new ArrayList<>();
        if (stations == null || stations.size() == 0) {
            return;
        }
        for (Station station : stations) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            latLngs.add(latLng);
        }
        mWayPolyLine = aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .width(AndroidUtils.dp2px(this, 5))
                .color(0xFF0EC0CA));
        mWayPolyLine.setDottedLine(true);
    }

    /**
     * 清除从Cur_to_On绘制线
     */
    protected void clearCurToOnPolyline() {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }
    }

    /**
     * 添加Cur-to-On蓝点到上车点线
     *
     * @param aMap             地图对象
     * @param currentLocarLaln 当前位置经纬度
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng currentLocarLaln, LatLng startLatLng) {
        addPolylineCurToOn(aMap, currentLocarLaln, startLatLng, 0xff4A4C5B);
    }

    /**
     * 添加Cur-to-On蓝点到上车点线
     *
     * @param aMap             地图对象
     * @param currentLocarLaln 当前位置经纬度
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng currentLocarLaln, LatLng startLatLng,int color) {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
        if (currentLocarLaln == null || startLatLng == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(currentLocarLaln);
        latLngList.add(startLatLng);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(latLngList);
        polylineOptions.width(AndroidUtils.dp2px(App.getInstance(), 5));
        polylineOptions.color(color);
        polylineOptions.setDottedLineType(1);
        polylineOptions.setDottedLine(true);
        mCurToOnPolyline = aMap.addPolyline(polylineOptions);
    }

    /**
     * 添加线路轨迹
     *
     * @param mAMap
     * @param polyline
     */
    protected void addPolylineOffToDes(AMap mAMap, String polyline) {
        if (mOffPolyline != null) {
            mOffPolyline.remove();
        }
        if (TextUtils.isEmpty(polyline)) {
            return;
        }
        List<LatLng> mPolylineList = new ArrayList<>();
        String[] polylines = polyline.split(";");
        for (int i = 0; i < polylines.length; i++) {
            String[] xys = polylines[i].split(",");
            double x = Double.valueOf(xys[0]).doubleValue();
            double y = Double.valueOf(xys[1]).doubleValue();
            LatLng latLng = new LatLng(y, x);
            mPolylineList.add(latLng);
        }
        mOffPolyline = mAMap.addPolyline(new PolylineOptions()
                .addAll(mPolylineList)
                .width(20)
                .color(0xff4A4C5B));
        mOffPolyline.setDottedLine(true);
    }

    /**
     * 添加上车站到下车站虚线
     *
     * @param aMap
     * @param startStation
     * @param endStation
     */
    protected void addPolylineOnToOff(AMap aMap, Station startStation, Station endStation) {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }

        List<LatLng> latLngList = new ArrayList<>();
        LatLng latLng1 = new LatLng(startStation.lat, startStation.lng);
        LatLng latLng2 = new LatLng(endStation.lat, endStation.lng);
        latLngList.add(latLng1);
        latLngList.add(latLng2);
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(20)
                .color(0xff0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * 清除小巴车实时位置到下车站的线
     */
    protected void clearPolylineBusLocationToOff() {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }
    }

    /**
     * 添加小巴车实时位置到下车站的线
     *
     * @param aMap
     * @param busLatLng
     * @param toStation
     */
    protected void addPolylineBusLocationToOff(AMap aMap, LatLng busLatLng, Station toStation) {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }
        if (busLatLng == null) {
            return;
        }
        if (toStation == null) {
            return;
        }
        if (aMap == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        LatLng latLng2 = new LatLng(toStation.lat, toStation.lng);
        latLngList.add(busLatLng);
        latLngList.add(latLng2);
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(AndroidUtils.dp2px(this, 5))
                .color(0xFF0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * 添加圆圈扩散动画
     *
     * @param currLatLng
     */
    protected void addCircleAnimation(AMap aMap, LatLng currLatLng) {
        addCircleAnimation(aMap, currLatLng, true);
    }

    /**
     * 添加圆圈扩散动画
     *
     * @param currLatLng
     */
    protected void addCircleAnimation(AMap aMap, LatLng currLatLng, boolean isRepeat) {
        addCircleAnimation(aMap, currLatLng, isRepeat, 30);
    }

    /**
     * 添加圆圈扩散动画
     *
     * @param currLatLng
     */
    protected void addCircleAnimation(final AMap aMap, LatLng currLatLng, boolean isRepeat, int radius) {
        int duration = 1500;
        if (!isRepeat) {
            radius = 20;
            duration = 600;
        }
        if (mCircleAnimator != null) {
            // Cancelling first runs the end listener of an earlier one-shot animation while
            // mCircle still refers to the old circle; the old circle is then removed and replaced.
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = aMap.addCircle(new CircleOptions()
                .center(currLatLng)
                .radius(0)
                .fillColor(0x194A4C5B)
                .strokeColor(0x00ffffff)
                .strokeWidth(1));
        mCircleAnimator = ObjectAnimator.ofFloat(0, AndroidUtils.dp2px(App.getInstance(), radius));
        if (!isRepeat) {
            mCircleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCircle != null) {
                        mCircle.remove();
                    }
                }
            });
        }
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float radius = (float) animation.getAnimatedValue();
                // Reads the field on each frame, so it always resizes the current circle.
                mCircle.setRadius(radius);
            }
        });
        mCircleAnimator.setDuration(duration);
        if (isRepeat) {
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    /**
     * The fields keep their stale objects; the next addCircleAnimation cancels and removes them
     * again before replacing them.
     */
    protected void removeCircleAnimation() {
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
    }

    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }

    /**
     * 添加line路线
     *
     * @param mAMap
     * @param locationInfoList
     */
    protected void addPolylineRoute(AMap mAMap, List<LocationInfo> locationInfoList) {
        if (locationInfoList == null || locationInfoList.size() == 0) {
            return;
        }
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        List<LatLng> mPolylineList = new ArrayList<>();
        for (LocationInfo locationInfo : locationInfoList) {
            LatLng latLng = new LatLng(locationInfo.lat, locationInfo.lng);
            mPolylineList.add(latLng);
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        polylineOptions.addAll(mPolylineList);
        polylineOptions.width(AndroidUtils.dp2px(App.getInstance(), 16));
        mRoutePolyLine = mAMap.addPolyline(polylineOptions);
    }

    /**
     * 添加地图选线标记
     *
     * @param aMap
     * @param currLatLng
     */
    protected void addLocationMarker(AMap aMap, LatLng currLatLng) {
        if (mLocationMarker != null) {
            mLocationMarker.remove();
        }
        if (currLatLng == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(currLatLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_flag_location)));
        markerOptions.setFlat(true);
        mLocationMarker = aMap.addMarker(markerOptions);
    }

    /**
     * The "already on" button re-runs the inherited location check, and the other button opens the
     * system location settings screen.
     */
    protected void showOpenGpsDialog() {
        CenterDialog.create(this, false, "提示", "应用需要开启GPS定位", "已经开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                requestLocationWithCheck();
            }
        }, "开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Receives fixes from the client started by activate; subclasses override it to use them.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * Receives fixes from the map's location layer enabled in initMap.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * 添加发起或者目的地
     *
     * @param currLatLng
     * @param address
     */
    protected void addCurLocationMarker(LatLng currLatLng, Address address) {
        addCurLocationMarker(currLatLng, address, App.getInstance().getResources().getColor(R.color.blue_0EC0CA));

    }

    /**
     * 添加发起或者目的地
     *
     * @param currLatLng
     * @param address
     */
    protected void addCurLocationMarker(LatLng currLatLng, Address address, int color) {
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
            mCurLocationMarker = null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(currLatLng);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_current_location, null, false);
        TextView tvBorder = (TextView) view.findViewById(R.id.tv_bottom);
        Paint paint = tvBorder.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5f);         //设置描边的宽度
        paint.setStyle(Paint.Style.STROKE);  //设置描边效果
        tvBorder.setText(address.name);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(address.name);
        tvDesc.setTextColor(color);

        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        markerOptions.anchor(0, 0.5f);
        markerOptions.zIndex(90);
        mCurLocationMarker = mAMap.addMarker(markerOptions);
    }

    /**
     * Destroys and empties the curLocationMarker list; an empty list is left untouched.
     */
    protected void clearMarkerMessageWorld() {
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker mMarker : curLocationMarker) {
                mMarker.destroy();
            }
            curLocationMarker.clear();
        }
    }

    /**
     * After clearing curLocationMarker, a null or empty list shows an error toast and returns.
     * Each station gets a non-clickable label marker at z-index 110. These markers go into the
     * nearest list, so clearNearestStationMarkers removes them.
     */
    protected void addLocationMarkerMessage(List<Station> stations) {
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker mMarker : curLocationMarker) {
                mMarker.remove();
                mMarker.destroy();
            }
            curLocationMarker.clear();
        }
        if (stations == null || stations.size() == 0) {
            toastMsg("站点信息错误");
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_selected_big_station_marker, null, false);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            TextView tvBorder = (TextView) view.findViewById(R.id.tv_bottom);
            Paint paint = tvBorder.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5f);         //设置描边的宽度
            paint.setStyle(Paint.Style.STROKE);  //设置描边效果
            String stationNamefinal = "";
            // 站名过长时折成两行，尽量不拆开括号
            if (station.stationName.length() > 10) {
                int k = 10;
                if (String.valueOf(station.stationName.charAt(9)).equals("(")) {
                    k = 9;
                }
                if (String.valueOf(station.stationName.charAt(10)).equals(")")) {
                    k = 11;
                }
                stationNamefinal = new StringBuilder(station.stationName.substring(0, k))
                        .append("\n")
                        .append(station.stationName.substring(k, station.stationName.length()))
                        .toString();

            }else {
                stationNamefinal=station.stationName;
            }
            tvDesc.setText(stationNamefinal);
            tvBorder.setText(stationNamefinal);
            tvDesc.setTextColor(getResources().getColor(R.color.md_content_color));
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(station.lat, station.lng);
            markerOptions.position(latLng);
            markerOptions.setFlat(true);

            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.anchor(0, 0.4f);
            Marker marker = mAMap.addMarker(markerOptions);
            marker.setObject(station);
            marker.setClickable(false);
            marker.setZIndex(110);
            nearestStationMarkers.add(marker);
        }
    }

    /**
     * Tears down every field-held overlay, the circle, both label lists and the timer
     * subscription. It is called from onDestroy and also callable by subclasses.
     */
    protected void remove() {

        for (Marker marker : markers) {
            marker.destroy();
        }
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
            mCurLocationMarker = null;
        }
        if (mOperationMarker != null) {
            mOperationMarker.destroy();
            mOperationMarker = null;
        }
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (mLocationMarker != null) {
            mLocationMarker.destroy();
            mLocationMarker = null;
        }
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
            mWayPolyLine = null;
        }
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        if (mDestinationMarker != null) {
            mDestinationMarker.destroy();
            mDestinationMarker = null;
        }
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }
        if (mOnPolyline != null) {
            mOnPolyline.remove();
            mOnPolyline = null;
        }
        if (mOffPolyline != null) {
            mOffPolyline.remove();
            mOffPolyline = null;
        }
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
            mOnToOffPolyline = null;
        }
        removeRoutePolyline();
        removeCircleAnimation();
        clearNearestStationMarkers();
        clearMarkerMessageWorld();
        clearCurToOnPolyline();
        disposableAddLineRealTime();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
}
