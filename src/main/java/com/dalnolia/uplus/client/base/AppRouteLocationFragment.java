/*
 * Base fragment that draws a small-bus trip on an AMap map. It covers station markers, a moving
 * bus marker, route and walking polylines, a pulsing circle and the current-location label. A
 * subclass first calls one initMap overload, which fills mAMap and wires the marker-click,
 * map-click and camera listeners. It then calls the add* methods, and each of those replaces the
 * overlay kept in its own field. The shared mStationOperation mode picks both the icons and the
 * label colours. remove(), which onDestroyView calls, tears down the overlays held in fields, and
 * activate()/deactivate() start and stop a separate one-second location client.
 */
package com.dalnolia.uplus.client.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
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
import com.mdroid.lib.core.utils.AndroidUtils;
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
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete subclasses must implement onStationClick and AMapLocationListener.onLocationChanged,
 * because this class implements neither; the location client built in activate() delivers its
 * fixes to the latter.
 */
public abstract class AppRouteLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
        extends PermissionFragment<V, T>
    implements AMapLocationListener, AMap.OnMyLocationChangeListener,
               AMap.OnCameraChangeListener {

    /**
     * 构建地图
     */
    protected AMap mAMap;

    /**
     * Created lazily by activate() and set back to null by deactivate(), so a non-null value means
     * location updates are running.
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * 线路
     */
    private Polyline mRoutePolyLine;
    /**
     * 在该线路上的途径点
     */
    private Polyline mWayPolyLine;
    /**
     * 定位标记marker
     */
    private Marker mLocationMarker;
    /**
     * 上车点
     */
    protected Marker mStartMarker;
    /**
     * 下车点
     */
    protected Marker mEndMarker;

    /**
     * The bus marker that glides between the last two reported positions. addMarkers(AMap, Bus,
     * Ticket) creates and reuses it, and the list overload of addMarkers destroys it.
     */
    protected SmoothMoveMarker mCarMarker;
    /**
     * 目的地
     */
    protected Marker mDestinationMarker;

    /**
     * Dotted line from the current position to the boarding station. Each call to
     * addPolylineCurToOn replaces it.
     */
    private Polyline mCurToOnPolyline;

    /**
     * Route texture line set from a "lng,lat;..." string by addPolylineCarRoute.
     */
    protected Polyline mOnPolyline;
    /**
     * Walking line from the drop-off station to the destination, set by addPolylineOffToDes.
     */
    protected Polyline mOffPolyline;
    /**
     * Shared by addPolylineOnToOff and addPolylineBusLocationToOff, so whichever runs last
     * replaces the other's line.
     */
    protected Polyline mOnToOffPolyline;
    /**
     * 当前位置的marker
     */
    protected Marker mCurLocationMarker;
    /**
     * 提示上车站点的覆盖物
     */
    protected Marker mOperationMarker;

    /**
     * Circle overlay whose radius is driven by mCircleAnimator; addCircleAnimation and
     * removeCircleAnimation manage both together.
     */
    private Circle mCircle;
    private ValueAnimator mCircleAnimator;

    /**
     * Zoom level for the first camera move in initMap.
     */
    protected final float ZOOM = 16;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Current selection mode. It decides which station icons the click handler and
     * addNearestStationMarkers use, and the label colour in addCurLocationMarker.
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;

    /**
     * 选中站点的点击事件
     */
    public abstract void onStationClick(Station station);

    /**
     * Convenience overload that shows the my-location layer.
     */
    protected void initMap(MapView map) {
        initMap(map, true);
    }

    /**
     * Convenience overload that shows the my-location layer.
     */
    protected void initMap(TextureMapView map) {
        initMap(map, true);
    }

    /**
     * Unlike the MapView overload, this one does not install mWindowAdapter, so station markers
     * get no custom info window here.
     */
    protected void initMap(TextureMapView map, boolean showCar) {
        mAMap = map.getMap();

        // A custom style is applied only when the helper returns a non-empty path; otherwise the
        // default map style stays.
        String filePath = CustomMapUtil.loadCustonMap(mActivity);

        if (!TextUtils.isEmpty(filePath)) {
            mAMap.setCustomMapStylePath(filePath);
            mAMap.setMapCustomEnable(true);
        }

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        // The map's centre point becomes half the screen width across and 169dp down from the top.
        // The camera move and centre-anchored pinch zoom then work around that point instead of
        // the view's middle.
        int width = AndroidUtils.getWidth(mActivity) / 2;
        int height = AndroidUtils.dp2px(mActivity, 169);

        mAMap.setPointToCenter(width, height);
        // The my-location circle and its stroke use colours with a zero alpha byte, so only the
        // custom icon is drawn. Updates are requested every 2000 ms.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00ffffff);
        myLocationStyle.strokeColor(0x00ffffff);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable
                                                                                    .icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(showCar);
        // Fixed starting camera position at ZOOM, used until a subclass moves the camera
        // elsewhere.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616),
                                                           ZOOM));
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // Only clicks on markers whose object is a Station are handled. Every marker in
        // nearestStationMarkers holds a Station (set in addNearestStationMarkers), which is what
        // makes the casts below valid.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    // In ORIGINAL mode, each ORIGINAL station marker is reset to the boarding icon
                    // if valid and to the gray icon if not. For example, a mix of valid and
                    // invalid stations ends up with the invalid ones gray.
                    if (mStationOperation == StationOperationEnum.ORIGINAL) {
                        for (Marker marker1 : nearestStationMarkers) {
                            Station station1 = (Station) marker1.getObject();
                            if (station1.operationEnum == StationOperationEnum.ORIGINAL) {
                                if (station1.valid) {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getSelectOnStationId()));
                                } else {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getStationGrayId()));
                                }
                            }
                        }
                    }
                    // Same reset for DESTINATION mode, using the drop-off icon for valid stations.
                    if (mStationOperation == StationOperationEnum.DESTINATION) {
                        for (Marker marker1 : nearestStationMarkers) {
                            Station station1 = (Station) marker1.getObject();

                            if (station1.operationEnum == StationOperationEnum.DESTINATION) {
                                if (station1.valid) {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getSelectOffStationId()));
                                } else {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getStationGrayId()));
                                }
                            }
                        }
                    }
                    onStationClick(station);
                }
                // Returning true tells AMap the click is handled for every marker, including
                // non-station ones.
                return true;
            }
        });

        // Tapping empty map closes the info windows of the station markers currently on screen.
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

    /**
     * Same setup as the TextureMapView overload, plus the custom info window adapter for Station
     * and OperationStation markers.
     */
    @SuppressWarnings("deprecation")
    protected void initMap(MapView map, boolean showCar) {
        mAMap = map.getMap();

        String filePath = CustomMapUtil.loadCustonMap(mActivity);

        if (!TextUtils.isEmpty(filePath)) {
            mAMap.setCustomMapStylePath(filePath);
            mAMap.setMapCustomEnable(true);
        }

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        int width = AndroidUtils.getWidth(mActivity) / 2;
        int height = AndroidUtils.dp2px(mActivity, 169);

        mAMap.setPointToCenter(width, height);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0x00ffffff);
        myLocationStyle.strokeColor(0x00ffffff);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable
                                                                                    .icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(showCar);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616),
                                                           ZOOM));
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // With this adapter, getInfoWindow builds the popup for station and operation markers.
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    if (mStationOperation == StationOperationEnum.ORIGINAL) {
                        // Resets the icons of ORIGINAL stations before notifying the subclass, as
                        // in the TextureMapView overload.
                        for (Marker marker1 : nearestStationMarkers) {
                            Station station1 = (Station) marker1.getObject();
                            if (station1.operationEnum == StationOperationEnum.ORIGINAL) {
                                if (station1.valid) {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getSelectOnStationId()));
                                } else {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getStationGrayId()));
                                }
                            }
                        }
                    }
                    if (mStationOperation == StationOperationEnum.DESTINATION) {
                        for (Marker marker1 : nearestStationMarkers) {
                            Station station1 = (Station) marker1.getObject();

                            if (station1.operationEnum == StationOperationEnum.DESTINATION) {
                                if (station1.valid) {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getSelectOffStationId()));
                                } else {
                                    marker1.setIcon(BitmapDescriptorFactory.fromResource
                                            (getStationGrayId()));
                                }
                            }
                        }
                    }
                    onStationClick(station);
                }
                return true;
            }
        });

        // Hides the station info windows left open on screen.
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

    /**
     * Calling this again while a client already exists does nothing, so repeated calls never start
     * two clients. It asks for high-accuracy fixes every 1000 ms.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(mActivity);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(1000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
                                                    .Hight_Accuracy);
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * Stops the client, unregisters it, destroys it and nulls the field, so a later activate()
     * builds a fresh client.
     */
    protected void deactivate() {
        if (null != mAMapLocationClient) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    /**
     * Empty hook; initMap registers this fragment as the my-location listener, so subclasses can
     * override it.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }


    /**
     * Destroys the markers and empties the list, which keeps nearestStationMarkers in step with
     * what is on the map.
     */
    protected void clearNearestStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Chooses by screen density; at or below xxhdpi the first branch is used. Both branches return
     * the same drawable.
     */
    protected int getSelectOnStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_line_detail_on;
        } else {
            return R.drawable.ic_line_detail_on;
        }
    }

    /**
     * Above xxhdpi the larger gray drawable is used.
     */
    protected int getSelectStationGrayId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_select_station_gray;
        } else {
            return R.drawable.ic_select_station_gray_big;
        }
    }

    protected int getOnStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_smallbus_up;
        } else {
            return R.drawable.ic_smallbus_up;
        }
    }


    /**
     * Gray icon for invalid stations, the same at every density.
     */
    protected int getStationGrayId() {
        return R.drawable.ic_station_gray_big;
    }

    /**
     * Switches to the _big drawable above xxhdpi.
     */
    protected int getOnStationGrayId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_on_station_gray;
        } else {
            return R.drawable.ic_on_station_gray_big;
        }
    }

    /**
     * Drop-off icon for valid DESTINATION stations; both density branches return the same
     * drawable.
     */
    protected int getSelectOffStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_line_detail_off;
        } else {
            return R.drawable.ic_line_detail_off;
        }
    }

    protected int getOffStationId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_smallbus_down;
        } else {
            return R.drawable.ic_smallbus_down;
        }
    }

    /**
     * Switches to the _big drawable above xxhdpi.
     */
    protected int getOffStationGrayId() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return R.drawable.ic_off_station_gray;
        } else {
            return R.drawable.ic_off_station_gray_big;
        }
    }

    /**
     * Markers created by addNearestStationMarkers, each carrying its Station as the marker object.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();

    /**
     * Replaces all earlier nearest-station markers. The icon comes from the field
     * mStationOperation, not from the stationOperationEnum argument. That argument only lifts the
     * marker of a selected station whose operationEnum matches it. In a mode other than ORIGINAL
     * or DESTINATION, no icon is set and the marker keeps AMap's default.
     */
    protected void addNearestStationMarkers(AMap aMap, List<Station> stationList,
                                            StationOperationEnum stationOperationEnum) {
        clearNearestStationMarkers();
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        for (int i = 0; i < stationList.size(); i++) {
            Station station = stationList.get(i);
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            if (mStationOperation == StationOperationEnum.ORIGINAL) {
                if (station.valid) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(getSelectOnStationId()));
                } else {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                }
            }
            if (mStationOperation == StationOperationEnum.DESTINATION) {
                if (station.valid) {
                    markerOption.icon
                            (BitmapDescriptorFactory.fromResource(getSelectOffStationId()));
                } else {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(getStationGrayId()));
                }
            }
            markerOption.setFlat(true);
            markerOption.zIndex(100);
            markerOption.position(latLng);
            Marker m = aMap.addMarker(markerOption);
            // Attaching the Station is what lets the marker-click handler and info window adapter
            // recognise this marker.
            m.setObject(station);
            if (stationOperationEnum == station.operationEnum && station.isSelected) {
                m.setZIndex(100);
            }
            nearestStationMarkers.add(m);
        }
    }

    /**
     * Destroys the plain bus markers made by the list overload of addMarkers and empties that
     * list.
     */
    protected void clearNearestMarkers() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * Static bus markers, one per Bus, from addMarkers(AMap, List).
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * Draws one static car icon per bus after removing the old ones and the smooth-moving car. The
     * rotation is 360 minus the bus angle plus the camera bearing. For example, an angle of 90
     * with a bearing of 0 gives 270, and the same angle with a bearing of 30 gives 300.
     */
    protected void addMarkers(AMap aMap, List<Bus> buses) {
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }
        for (Bus bus : buses) {
            LatLng latLng = new LatLng(bus.lat, bus.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            markerOption.setFlat(true);
            markerOption.position(latLng);
            markerOption.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            Marker m = aMap.addMarker(markerOption);
            markers.add(m);
        }
    }

    /**
     * Sliding window of the last two reported bus positions, used as the path for mCarMarker.
     */
    protected List<LatLng> points = new ArrayList<>();

    /**
     * Moves a single car along its latest leg. Clearing the static bus markers and stopping any
     * running move comes first, so only this car is animating. A null bus stops here, after the
     * clearing. For example, the first call with A gives [A], and the car is placed at A without
     * moving. The next call with B gives [A,B] and glides from A to B. The call after that with C
     * drops A, gives [B,C] and glides from B to C.
     */
    protected void addMarkers(AMap aMap, Bus bus, Ticket m) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }

        if (bus == null) return;
        LatLng latLng = new LatLng(bus.lat, bus.lng);

        // Dropping the oldest entry before adding keeps the list at most two long.
        if (points.size() == 2) {
            points.remove(0);
        }

        points.add(latLng);
        LatLng startPoint = points.get(0);

        // The shortest-distance point is found relative to the first stored position. That point
        // is written back at the returned index, and the sub-list from that index to the end
        // becomes the path.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint
                (points, startPoint);

        points.set(pair.first, startPoint);

        List<LatLng> list = points.subList(pair.first, points.size());

        // The car marker is created once and reused for later updates, with only its rotation,
        // path and duration changed.
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(aMap);
            mCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
        }

        mCarMarker.setRotate(bus.angle);

        // A path needs at least two points, so a single point just places the car.
        if (points.size() >= 2) {
            mCarMarker.setPoints(list);
        } else {
            mCarMarker.setPosition(latLng);
        }

        mCarMarker.setTotalDuration(3);

        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }


    }

    /**
     * A null station removes the operation marker. Otherwise the marker is created only when none
     * exists. Later calls keep the first marker's position and only replace its OperationStation
     * object. The info window adapter reads that object, so this is what changes the popup's name
     * and remind flag.
     */
    protected void addOperationStartMarker(AMap aMap, Station station, boolean needStationRemind) {
        if (station == null) {
            if (mOperationMarker != null) {
                mOperationMarker.destroy();
                mOperationMarker = null;
            }
            return;
        }

        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            markerOption.setFlat(true);
            mOperationMarker = aMap.addMarker(markerOption);
        }
        // The OperationStation keeps a reference to the station itself, and the popup's
        // check-photos and button state read from it.
        OperationStation operationStation = new OperationStation();
        operationStation.arriveDate = station.arriveDate;
        operationStation.leftTime = station.leftTime;
        operationStation.lat = station.lat;
        operationStation.lng = station.lng;
        operationStation.stationName = station.stationName;
        operationStation.isStationRemind = needStationRemind;
        operationStation.station = station;
        mOperationMarker.setObject(operationStation);
    }


    /**
     * 构建上车点覆盖物
     */
    protected void addStartMarker(AMap aMap, Station startStation) {
        // The marker is not stored in mStartMarker, so remove() does not clear it. It carries the
        // Station, so clicking it reaches onStationClick.
        LatLng latLng = new LatLng(startStation.lat, startStation.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        markerOption.setFlat(true);
        Marker m = aMap.addMarker(markerOption);
        m.setObject(startStation);
    }

    /**
     * Replaces mStartMarker with an icon rendered from a layout that shows the station name. No
     * object is attached, so clicks on it skip the Station branch of the click handler.
     */
    protected void addStartMarkerWithInfo(AMap aMap, Station station) {
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }

        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        // fromView turns the inflated view into a bitmap, so the name is fixed into the icon at
        // this moment.
        View view = mInflater.inflate(R.layout.layout_marker_station, null, false);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(station.stationName);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        mStartMarker = aMap.addMarker(markerOption);
    }

    /**
     * Like addStartMarkerWithInfo, but it uses the drop-off layout and writes to mEndMarker.
     * Because of that it also removes a marker made by addEndMarker.
     */
    protected void addEndMarkerWithInfo(AMap aMap, Station station) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        View view = mInflater.inflate(R.layout.layout_marker_station_off, null, false);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(station.stationName);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        mEndMarker = aMap.addMarker(markerOption);
    }

    /**
     * Replaces mEndMarker with the drop-off icon and attaches the Station, so clicks and info
     * windows treat it as a station.
     */
    protected void addEndMarker(AMap aMap, Station endStation, boolean showLine) {
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng latLng = new LatLng(endStation.lat, endStation.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        markerOption.setFlat(true);
        mEndMarker = aMap.addMarker(markerOption);
        mEndMarker.setObject(endStation);
    }

    /**
     * Replaces the destination flag. The position is copied into a new LatLng.
     */
    protected void addDestinationMarker(AMap aMap, LatLng destination) {
        if (mDestinationMarker != null) {
            mDestinationMarker.destroy();
            mDestinationMarker = null;
        }
        // Copies the coordinates into a new LatLng before placing the marker.
        LatLng latLng = new LatLng(destination.latitude, destination.longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_destination)));
        markerOption.setFlat(true);
        mDestinationMarker = aMap.addMarker(markerOption);
    }

    /**
     * 添加当前行驶路线
     */
    protected void addPolylineCarRoute(AMap aMap, String carPolyline) {
        // The old line is removed before the empty check, so an empty or null string just clears
        // the route.
        if (mOnPolyline != null) {
            mOnPolyline.remove();
        }

        if (TextUtils.isEmpty(carPolyline)) {
            return;
        }

        List<LatLng> stationList = new ArrayList<>();
        // The format is "lng,lat" pairs separated by ";", longitude first. For example,
        // "120.1,30.2;120.3,30.4" becomes two points at (30.2, 120.1) and (30.3, 120.4) as (lat,
        // lng). A number that fails to parse throws NumberFormatException, and a pair without a
        // comma throws ArrayIndexOutOfBoundsException.
        String[] routes = carPolyline.split(";");
        for (String route : routes) {
            String[] strings = route.split(",");
            double lng = Double.valueOf(strings[0]);
            double lat = Double.valueOf(strings[1]);
            LatLng latLng = new LatLng(lat, lng);
            stationList.add(latLng);
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable
                                                                                      .ic_route_arrow));
        polylineOptions.addAll(stationList);
        // A 16dp wide arrow texture, the same look used by addPolylineRoute.
        polylineOptions.width(AndroidUtils.dp2px(App.getInstance(), 16));
        mOnPolyline = aMap.addPolyline(polylineOptions);
    }


    /**
     * Way-point markers, each holding its Station. They are cleared here and in remove().
     */
    private List<Marker> mWayPointMarkers = new ArrayList<>();

    /**
     * A null list only clears the old way-point markers.
     */
    protected void addWayMarkers(AMap aMap, List<Station> waypoint) {
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (waypoint == null) return;
        for (int i = 0; i < waypoint.size(); i++) {
            Station station = waypoint.get(i);

            // Writes a fixed type label onto each Station passed in, changing the caller's
            // objects.
            station.type = "途径点";
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOption.setFlat(true);
            markerOption.position(new LatLng(station.lat, station.lng));
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(station);
            mWayPointMarkers.add(marker);
        }
    }

    /**
     * 该线路上的经过点
     */
    protected void addWayPolyline(AMap aMap, List<Station> mStationList) {
        // Replaces the dotted way line. The list must not be null because it is iterated without a
        // check.
        if (mWayPolyLine != null) {
            mWayPolyLine.remove();
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (Station station : mStationList) {
            latLngs.add(new LatLng(station.lat, station.lng));
        }
        PolylineOptions polyline = new PolylineOptions().addAll(latLngs).width(AndroidUtils.dp2px
                                                                                       (mActivity,
                                                                                        5)).color(0xff0EC0CA);
        mWayPolyLine = aMap.addPolyline(polyline);
        mWayPolyLine.setDottedLine(true);
    }

    /**
     * Uses the default dark line colour.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng from, LatLng to) {
        addPolylineCurToOn(aMap, from, to, 0xff4A4C5B);
    }

    protected void addPolylineCurToOn(AMap aMap, LatLng from, LatLng to, int color) {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }

        // The old line is removed first, so a null endpoint leaves no line drawn.
        if (from == null || to == null) {
            return;
        }

        List<LatLng> stationList = new ArrayList<>();
        stationList.add(from);
        stationList.add(to);
        // Draws a straight 3dp dotted segment with exactly two points.
        mCurToOnPolyline = aMap.addPolyline(new PolylineOptions().addAll(stationList).width(AndroidUtils.dp2px(App.getInstance(), 3)).color(color));
        mCurToOnPolyline.setDottedLine(true);
    }

    /**
     * Parses the same "lng,lat;..." format as addPolylineCarRoute. An empty string clears the
     * walking line.
     */
    protected void addPolylineOffToDes(AMap aMap, String walkingRoute) {
        if (mOffPolyline != null) {
            mOffPolyline.remove();
        }

        if (TextUtils.isEmpty(walkingRoute)) {
            return;
        }

        List<LatLng> stationList = new ArrayList<>();
        String[] routes = walkingRoute.split(";");
        for (String route : routes) {
            String[] strings = route.split(",");
            double lng = Double.valueOf(strings[0]);
            double lat = Double.valueOf(strings[1]);
            LatLng latLng = new LatLng(lat, lng);
            stationList.add(latLng);
        }

        // The width of 20 is in raw pixels, not converted from dp as the other lines are.
        mOffPolyline = aMap.addPolyline(new PolylineOptions().addAll(stationList).width(20).color(0xff4A4C5B));
        mOffPolyline.setDottedLine(true);
    }


    /**
     * Straight dotted segment between the two stations; both must be non-null.
     */
    protected void addPolylineOnToOff(AMap aMap, Station startStation, Station endStation) {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }

        List<LatLng> stationList = new ArrayList<>();
        stationList.add(new LatLng(startStation.lat, startStation.lng));
        stationList.add(new LatLng(endStation.lat, endStation.lng));
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions().addAll(stationList).width(20).color(0xff0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * Replaces the same line field as addPolylineOnToOff. The old line is removed before the null
     * checks, so any null argument leaves no segment.
     */
    protected void addPolylineBusLocationToOff(AMap aMap, LatLng latLng, Station endStation) {
        if (mOnToOffPolyline != null) {
            mOnToOffPolyline.remove();
        }

        if (latLng == null) return;
        if (endStation == null) return;
        if (aMap == null) return;
        List<LatLng> stationList = new ArrayList<>();
        stationList.add(latLng);
        stationList.add(new LatLng(endStation.lat, endStation.lng));
        mOnToOffPolyline = aMap.addPolyline(new PolylineOptions().addAll(stationList).width
                (AndroidUtils.dp2px(mActivity, 5)).color(0xff0EC0CA));
        mOnToOffPolyline.setDottedLine(true);
    }

    /**
     * Defaults to a repeating pulse.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng) {
        addCircleAnimation(aMap, latLng, true);
    }

    /**
     * Defaults the radius to 30 before conversion through dp2px.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean showAnimator) {
        addCircleAnimation(aMap, latLng, showAnimator, 30);
    }

    /**
     * With showAnimator false, the radius is forced to 20 and the run lasts 600 ms once, after
     * which the circle is removed. With true, it grows from 0 to dp2px(30) over 1500 ms and
     * restarts forever.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean showAnimator, int radius) {
        int duration = 1500;
        if (!showAnimator) {
            radius = 20;
            duration = 600;
        }
        // Cancelling the old animator before mCircle is replaced matters. Android runs
        // onAnimationEnd on cancel, and a one-shot animator's end listener removes whatever
        // mCircle holds at that moment, which is still the old circle here.
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
        // The new circle starts at radius 0, with a translucent fill and a stroke colour whose
        // alpha byte is zero.
        mCircle = aMap.addCircle(new CircleOptions().center(latLng).radius(0).fillColor(0x194A4C5B).strokeColor(0x00ffffff).strokeWidth(1));
        mCircleAnimator = ObjectAnimator.ofFloat(0, AndroidUtils.dp2px(App.getInstance(), radius));
        if (!showAnimator) {
            mCircleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCircle != null) {
                        mCircle.remove();
                    }
                }
            });
        }
        // Each frame copies the animated value into the current circle's radius.
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float r = (float) animation.getAnimatedValue();
                mCircle.setRadius(r);
            }
        });
        mCircleAnimator.setDuration(duration);
        if (showAnimator) {
            // Only the pulsing mode repeats. The one-shot mode ends and fires the removal
            // listener.
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    /**
     * Stops the pulse and removes the circle. Both fields keep their old references.
     */
    protected void removeCircleAnimation() {
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
    }

    /**
     * Removes the route line if present; the field is not nulled.
     */
    protected void removeRoutePolyline(){
        if(mRoutePolyLine!=null){
            mRoutePolyLine.remove();
        }
    }

    /**
     * Unlike the other line builders, an empty or null list returns before removing, so the
     * previous route stays on the map.
     */
    protected void addPolylineRoute(AMap aMap, List<LocationInfo> locations) {
        if (locations == null || locations.size() == 0) {
            return;
        }
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
        List<LatLng> stationList = new ArrayList<>();
        for (LocationInfo locationBean : locations) {
            stationList.add(new LatLng(locationBean.lat, locationBean.lng));
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        polylineOptions.addAll(stationList);
        polylineOptions.width(AndroidUtils.dp2px(App.getInstance(), 16));
        mRoutePolyLine = aMap.addPolyline(polylineOptions);
    }

    /**
     * 添加当前地址marker
     */
    protected void addLocationMarker(AMap aMap, LatLng latLng) {
        // The old marker is removed before the null check, so passing null just clears it.
        if (mLocationMarker != null) {
            mLocationMarker.remove();
        }
        if (latLng == null) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_flag_location)));
        markerOption.setFlat(true);
        mLocationMarker = aMap.addMarker(markerOption);
    }

    /**
     * Draws the current-address label on mAMap, not on an AMap passed in. The address must be
     * non-null.
     */
    protected void addCurLocationMarker(LatLng latLng, Address address) {
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
        }

        MarkerOptions markerOption = new MarkerOptions();

        markerOption.position(latLng);

        View view = mInflater.inflate(R.layout.layout_marker_current_location, null, false);

        // tv_bottom shows the same name as tv_desc, drawn in bold stroke style with a 5px width,
        // which gives an outlined copy of the text.
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        Paint textPaint = tvBottom.getPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setStrokeWidth(5);
        textPaint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(address.name);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        // Red text in DESTINATION mode, blue in any other mode.
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            tvDesc.setTextColor(getResources().getColor(R.color.red_FF502E));
        } else {
            tvDesc.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        }

        tvDesc.setText(address.name);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        markerOption.setFlat(true);
        // Anchoring at (0, 0.5) puts the icon's left edge, halfway down, on the position, so the
        // label extends to the right of the point.
        markerOption.anchor(0f, 0.5f);

        // A z-index of 90 keeps the label below station markers, which use 100.
        markerOption.zIndex(90);
        mCurLocationMarker = mAMap.addMarker(markerOption);
    }


    /**
     * Clears this class's overlays before the superclass destroys the view.
     */
    @Override
    public void onDestroyView() {
        remove();
        super.onDestroyView();
    }

    /**
     * Removes every overlay kept in a field and stops the car and circle animations. Station
     * markers from addNearestStationMarkers are left to clearNearestStationMarkers.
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
        // The move is stopped before the car marker is destroyed.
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

        if(mOffPolyline!=null){
            mOffPolyline.remove();
            mOffPolyline = null;
        }

        if(mOnToOffPolyline!=null){
            mOnToOffPolyline.remove();
            mOnToOffPolyline = null;
        }

        // Finishes with the route line and the pulsing circle, using their own helpers.
        removeRoutePolyline();
        removeCircleAnimation();
    }

    /**
     * Returns no status for this page.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Fixed page title string.
     */
    @Override
    protected String getPageTitle() {
        return "优+小巴";
    }

    /**
     * Empty camera hook that subclasses may override; initMap registers this fragment as the
     * listener.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Empty hook called when the camera stops moving.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }


    /**
     * Builds the popup only for markers whose object is a Station or an OperationStation. Other
     * markers get null from both methods.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            // Station popup with the name and a button that opens the station's images.
            if (marker.getObject() instanceof Station) {
                view = LayoutInflater.from(mActivity).inflate(R.layout
                                                                      .layout_station_infowindow,
                                                              null, false);
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                final TextView tvImage = (TextView) view.findViewById(R.id.tv_image);
                final Station station = (Station) marker.getObject();
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(mActivity, station);
                    }
                });
                tvDesc.setText(station.stationName);

                // Both branches make the image button visible, whether or not the image list is
                // empty.
                if (ValidateUtils.isEmptyList(station.stationImgList)) {
                    tvImage.setVisibility(View.VISIBLE);
                } else {
                    tvImage.setVisibility(View.VISIBLE);
                }
            }

            // Popup for the boarding-reminder marker set by addOperationStartMarker. Its station
            // field is always filled there, so the dereferences below rely on that.
            if (marker.getObject() instanceof OperationStation) {
                final OperationStation operationStation = (OperationStation) marker.getObject();
                view = LayoutInflater.from(mActivity).inflate(R.layout
                                                                      .layout_start_remind_station_infowindow,
                                                              null, false);
                TextView tvStationName = (TextView) view.findViewById(R.id.tv_station);
                tvStationName.setText(operationStation.stationName);
                TextView btnCheck = (TextView) view.findViewById(R.id.btn_check_station);
                // With no station images, the check button is disabled, so its click listener does
                // not fire.
                if (ValidateUtils.isEmptyList(operationStation.station.stationImgList)) {
                    btnCheck.setEnabled(false);
                }
                btnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(mActivity, operationStation.station);
                    }
                });
                TextView btnNavi = (TextView) view.findViewById(R.id.btn_navi);
                btnNavi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the navigation chooser toward the stored station coordinates.
                        NaviUtil.naviSelectDialog(mActivity, new LatLng(operationStation.lat,
                                                                        operationStation.lng));
                    }
                });
            }
            // Null for markers of any other object type.
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Not used, since getInfoWindow supplies the whole popup when it returns a view.
            return null;
        }
    };
}
