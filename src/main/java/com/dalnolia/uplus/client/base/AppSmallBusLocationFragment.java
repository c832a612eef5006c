/*
 * Base map fragment that sets up an AMap map and draws and clears the small-bus overlays on it:
 * station labels, bus markers, start, end and way-point markers, a pulsing circle and a breathing
 * marker. A subclass first calls an initMap overload, because most helpers draw through the mAMap
 * field it sets. The add methods keep their overlays in fields or lists and mostly destroy what
 * they drew before drawing again. Marker clicks on Station objects go to the abstract
 * onStationClick. activate and deactivate run a separate location client that reports to this
 * fragment. onDestroyView calls remove(), which releases every tracked overlay before the base
 * class tears the view down.
 */
package com.dalnolia.uplus.client.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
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
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.OperationStation;
import com.dalnolia.uplus.client.module.smallbus.home.StationOperationEnum;
import com.dalnolia.uplus.client.module.smallbus.home.view.RankerOverlay;
import com.dalnolia.uplus.client.module.smallbus.match.station.StationImageActivity;
import com.dalnolia.uplus.client.utils.CustomMapUtil;
import com.dalnolia.uplus.client.utils.NaviUtil;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AppSmallBusLocationFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends PermissionFragment<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {
    protected final float ZOOM = 17.0F;
    /**
     * Assigned only by initMap; addLocationMarkerMessage, addCurLocationMarker, addCollisionViews
     * and the bus-list addMarkers read it, so calling them before initMap has no map to draw on.
     */
    protected AMap mAMap;
    protected Marker mCurLocationMarker;
    protected Marker mStartMarker;
    protected Marker mEndMarker;
    /**
     * Read by addCurLocationMarker: DESTINATION turns the label text red, and any other value
     * turns it blue.
     */
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;
    protected RankerOverlay mRankerOverlay;
    /**
     * Never assigned here, yet addLocationMarkerMessage compares a station's longitude with it
     * whenever the station's stationType isn't 1, so it must be set before such a call.
     */
    protected LatLng mCurCameraLatLng;
    protected Marker mOperationMarker;
    protected Marker mDestinationMarker;
    protected Polyline mOnPolyline;
    /**
     * Shared by both addMarkers overloads: the single-bus overload creates it and glides it, and
     * the bus-list overload destroys it and nulls it.
     */
    protected SmoothMoveMarker mCarMarker;

    /**
     * The animator and circle are replaced as a pair by addCircleAnimation, so only one pulsing
     * circle exists at a time.
     */
    private ValueAnimator mCircleAnimator;
    private Circle mCircle;
    private Polyline mCurToOnPolyline;
    protected Polyline mOnToOffPolyline;
    private Marker mLocationMarker;
    private AMapLocationClient mAMapLocationClient;

    /**
     * Holds the station-label markers that addLocationMarkerMessage adds;
     * clearNearestStationMarkers destroys them and empties the list.
     */
    private List<Marker> nearestStationMarkers = new ArrayList<>();
    /**
     * Destroyed and emptied by addLocationMarkerMessage and by clearcurLocationMarkers.
     */
    List<Marker> curLocationMarker = new ArrayList<>();
    private Polyline mRoutePolyLine;
    protected Polyline mOffPolyline;
    private Polyline mWayPolyLine;
    /**
     * Markers for the bus list drawn by addMarkers(AMap, List); clearNearestMarkers and the
     * single-bus overload destroy and empty it.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Sliding window of the latest bus positions for the single-bus addMarkers; it never holds
     * more than two points.
     */
    protected List<LatLng> points = new ArrayList<>();
    private List<Marker> mWayPointMarkers = new ArrayList<>();

    /**
     * No-op hook; initMap registers this fragment as the map's location listener, so an override
     * receives the fixes from the location layer, whose interval is set to 2000 ms.
     */
    @Override
    public void onMyLocationChange(Location location) {
    }

    /**
     * No-op; initMap registers this fragment for camera callbacks.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * No-op; a subclass that uses the ranker overlay should call onCameraFinish from its override,
     * because nothing here forwards the event.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Called by the marker click listener of either initMap overload, but only when the clicked
     * marker carries a Station object.
     */
    public abstract void onStationClick(Station station);

    /**
     * Builds the whole info window from the marker's attached object. Only the MapView overload of
     * initMap installs it; the TextureMapView overload does not.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {

        // A Station gets the station-name layout, and an OperationStation gets the layout with
        // image and navigation buttons. Any other object gets null.
        @Override
        public View getInfoWindow(Marker marker) {
            View inflate = null;
            if (marker.getObject() instanceof Station) {
                inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_station_infowindow, null,
                        false);
                TextView tvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
                TextView tvImage = (TextView) inflate.findViewById(R.id.tv_image);
                final Station station = (Station) marker.getObject();
                // The click opens the image screen for this marker's station, captured as a final
                // local so the listener keeps it.
                tvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StationImageActivity.launch(mActivity, station);
                    }
                });

                tvDesc.setText(station.stationName);
                if (ValidateUtils.isEmptyList(station.stationImgList)) {
                    tvImage.setVisibility(View.VISIBLE);
                } else {
                    tvImage.setVisibility(View.VISIBLE);
                }
            }
            // OperationStation wraps a Station: images come from its nested station field, and
            // navigation uses its own lat and lng.
            if (marker.getObject() instanceof OperationStation) {
                final OperationStation station = (OperationStation) marker.getObject();
                inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_start_remind_station_infowindow, null,
                        false);
                TextView stationName = (TextView) inflate.findViewById(R.id.tv_station);
                stationName.setText(station.stationName);

                TextView btn_check_station = (TextView) inflate.findViewById(R.id.btn_check_station);
                // With no images the button is disabled, so the click listener set below does not
                // fire from a tap.
                if (ValidateUtils.isEmptyList(station.station.stationImgList)) {
                    //没有图片  不可点击
                    btn_check_station.setEnabled(false);
                }

                btn_check_station.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationImageActivity.launch(mActivity, station.station);
                    }
                });

                TextView btn_navi = (TextView) inflate.findViewById(R.id.btn_navi);
                btn_navi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Hands the station's coordinates to NaviUtil, which offers a choice of
                        // navigation targets.
                        NaviUtil.naviSelectDialog(mActivity, new LatLng(station.lat, station.lng));
                    }
                });
            }
            return inflate;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }


    };

    /**
     * Shortcut that enables the location layer.
     */
    protected void initMap(MapView mapView) {
        this.initMap(mapView, true);
    }

    /**
     * Shortcut that enables the location layer on a TextureMapView.
     */
    protected void initMap(TextureMapView tMapView) {
        this.initMap(tMapView, true);
    }

    /**
     * Same setup as the MapView overload except that no info window adapter is installed; keep the
     * two in step when one is changed.
     */
    protected void initMap(TextureMapView tMapView, boolean isShowMyLocation) {
        mAMap = tMapView.getMap();
        // A custom style path is applied only when the loader returns a non-empty path; otherwise
        // the default map style stays.
        String styleName = CustomMapUtil.loadCustonMap(mActivity);
        if (!TextUtils.isEmpty(styleName)) {
            mAMap.setCustomMapStylePath(styleName);
            mAMap.setMapCustomEnable(true);
        }

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        // Map centre point: half the screen width across and 169 dp down. For example, a 1080 px
        // wide screen at density 3 gives (540, 507).
        int width = AndroidUtils.getWidth(mActivity) / 2;
        int height = AndroidUtils.dp2px(mActivity, 169);
        mAMap.setPointToCenter(width, height);

        //定位相关
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Fill and stroke have alpha 0, so the accuracy circle is invisible and only the custom
        // location icon shows.
        myLocationStyle.radiusFillColor(0x00ffffff);
        myLocationStyle.strokeColor(0x00ffffff);
        myLocationStyle.showMyLocation(true);//设置是否可触发定位并显示定位层
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(isShowMyLocation);// 可触发定位并显示当前位置
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // Returning true marks every marker click as handled, whether or not the marker is a
        // Station; only Station markers are passed on to onStationClick.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }

                return true;
            }
        });

        // A tap on empty map hides the info windows of Station markers on screen only; windows of
        // OperationStation markers stay open.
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
     * Full setup for a plain MapView, including the info window adapter that Station and
     * OperationStation markers need.
     */
    protected void initMap(MapView mapView, boolean isShowMyLocation) {
        mAMap = mapView.getMap();
        String styleName = CustomMapUtil.loadCustonMap(mActivity);
        if (!TextUtils.isEmpty(styleName)) {
            mAMap.setCustomMapStylePath(styleName);
            mAMap.setMapCustomEnable(true);
        }

        int width = AndroidUtils.getWidth(mActivity) / 2;
        int height = AndroidUtils.dp2px(mActivity, 169);
        mAMap.setPointToCenter(width, height);

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);

        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(mActivity, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(mActivity, 12));

        //定位相关
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.radiusFillColor(0x00ffffff);
        myLocationStyle.strokeColor(0x00ffffff);
        myLocationStyle.showMyLocation(true);//设置是否可触发定位并显示定位层
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(isShowMyLocation);// 可触发定位并显示当前位置
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);

        // Without this line the custom station windows from mWindowAdapter would not be used.
        mAMap.setInfoWindowAdapter(this.mWindowAdapter);

        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {
                    Station station = (Station) marker.getObject();
                    onStationClick(station);
                }

                return true;
            }
        });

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
     * Creates and starts the client only when none exists, so repeated calls while it runs do
     * nothing. It asks for high-accuracy fixes every 1000 ms and delivers them to this fragment's
     * AMapLocationListener callback, separately from the map's 2000 ms location layer.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(mActivity);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(1000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * Stops the client, unregisters it and destroys it, then nulls it so the next activate builds
     * a fresh one; if no client exists, only the null assignment runs.
     */
    protected void deactivate() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    protected void clearNearestStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Screens at 480 dpi or below get the smaller drawable, and denser screens (for example 640
     * dpi) get the big variant.
     */
    protected int getSelectStationGrayId() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.densityDpi <= 480) {
            return R.drawable.ic_select_station_gray;
        }
        return R.drawable.ic_select_station_gray_big;
    }

    protected int getStationGrayId() {
        return R.drawable.ic_station_gray_big;
    }

    /**
     * Same density rule as getSelectStationGrayId: up to 480 dpi uses the small icon.
     */
    protected int getOnStationGrayId() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.densityDpi <= 480) {
            return R.drawable.ic_on_station_gray;
        }
        return R.drawable.ic_on_station_gray_big;
    }

    protected int getSelectOnStationId() {
        return R.drawable.ic_line_detail_on;
    }

    protected int getSelectOffStationId() {
        return R.drawable.ic_line_detail_off;
    }

    protected int getOnStationId() {
        return R.drawable.ic_smallbus_up;
    }

    protected int getOffStationId() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.densityDpi <= 480) {
            return R.drawable.ic_smallbus_down;
        }
        return R.drawable.ic_smallbus_down;
    }

    /**
     * Same density rule: up to 480 dpi uses the small icon, above it the big one.
     */
    protected int getOffStationGrayId() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.densityDpi <= 480) {
            return R.drawable.ic_off_station_gray;
        }
        return R.drawable.ic_off_station_gray_big;
    }

    /**
     * 添加最近站点标记
     */

    protected void addNearestStationMarkers(AMap aMap, List<Station> nearestStations, StationOperationEnum stationOperation) {
        // All drawing goes through the ranker overlay, which addCollisionViews reuses across
        // calls.
        addCollisionViews(nearestStations);

    }

    /**
     * Forwards camera-finish events to the ranker overlay when one exists.
     */
    protected void onCameraFinish(CameraPosition cameraPosition) {
        if (mRankerOverlay != null) {
            mRankerOverlay.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * The first call builds the overlay on mAMap with the given stations. Later calls pass the new
     * list to restData on the same overlay, and both paths then call addToMap. remove() destroys
     * the overlay and nulls it, so the next call builds a new one.
     */
    protected void addCollisionViews(List<Station> stations) {
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(stations);
        } else {
            mRankerOverlay = new RankerOverlay(mActivity, mAMap, stations);
        }
        mRankerOverlay.addToMap();
    }

    /**
     * Draws one name label for a station list: the first station that is stationType 1 and
     * selected, or else the first station in the list. Earlier curLocationMarker markers are
     * cleared first, so an empty list just clears them and returns.
     */
    protected void addLocationMarkerMessage(List<Station> stations) {
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker marker : curLocationMarker) {
                marker.destroy();
            }
            curLocationMarker.clear();
        }

        if (stations.size() == 0) {
            return;
        }
        Station selectedBigStation = findSelectedBigStation(stations);
        if (selectedBigStation == null) {
            selectedBigStation = stations.get(0);
        }

        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_selected_big_station_marker, null,
                false);
        TextView markerdesc = (TextView) inflate.findViewById(R.id.tv_desc);
        TextView bottmdesc = (TextView) inflate.findViewById(R.id.tv_bottom);
        // Bolds the bottom copy of the name and draws it with a 5 px stroke; tv_desc shows the
        // same text.
        Paint paint = bottmdesc.getPaint();
        // 加粗
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        String name;
        // Names longer than 10 chars break after index 10. The break moves to 9 when char 9 is
        // '(', so the bracket starts line two, and to 11 when char 10 is ')', so the bracket ends
        // line one. Example: "ABCDEFGHI(JK)" becomes "ABCDEFGHI" and "(JK)".
        int position = 10;
        if (selectedBigStation.stationName.length() > 10) {
            if (String.valueOf(selectedBigStation.stationName.charAt(9)).equals("(")) {
                position = 9;
            }

            if (String.valueOf(selectedBigStation.stationName.charAt(10)).equals(")")) {
                position = 11;
            }


            StringBuilder builder = new StringBuilder(selectedBigStation.stationName.substring(0, position));
            // When the break lands at the end of the name, no newline is added. For example, an
            // 11-char name whose char 10 is ')' gets position 11 and stays on one line.
            if (position != selectedBigStation.stationName.length()) {
                builder.append("\n");
            }
            builder.append(selectedBigStation.stationName.substring(position, selectedBigStation.stationName.length()));
            name = builder.toString();
        } else {
            name = selectedBigStation.stationName;
        }
        markerdesc.setText(name);
        bottmdesc.setText(name);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(selectedBigStation.lat, selectedBigStation.lng));
        markerOptions.setFlat(true);// 设置marker平贴地
        markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
        // A stationType 1 station is labelled only when selected, placed just right of the point
        // (anchor x -0.05). If the list has no selected type-1 station but its first entry is an
        // unselected type-1 station, nothing is drawn.
        if (selectedBigStation.stationType == 1) {
            if (selectedBigStation.isSelected) {
                markerOptions.anchor(-0.05f, 0.5f);
                Marker marker = mAMap.addMarker(markerOptions);
                marker.setObject(selectedBigStation);
                marker.setClickable(false);
                marker.setZIndex(110);
                nearestStationMarkers.add(marker);
            }
        } else {
            // Other stations are labelled on the side where they lie relative to the camera
            // centre: anchor x 1.02 puts the label left of a point west of the centre, and -0.02
            // puts it right. A wrapped name (length > position) uses anchor y 0.35 instead of
            // 0.55.
            if (selectedBigStation.lng < mCurCameraLatLng.longitude) {
                if (selectedBigStation.stationName.length() > position) {
                    markerOptions.anchor(1.02f, 0.35f);
                } else {
                    markerOptions.anchor(1.02f, 0.55f);
                }
            } else {
                if (selectedBigStation.stationName.length() > position) {
                    markerOptions.anchor(-0.02f, 0.35f);
                } else {
                    markerOptions.anchor(-0.02f, 0.55f);
                }
            }

            // Labels are not clickable, so the marker click listener never sees them. Z-index 110
            // places them above the current-location marker at 90.
            Marker marker = mAMap.addMarker(markerOptions);
            marker.setObject(selectedBigStation);
            marker.setClickable(false);
            marker.setZIndex(110);
            nearestStationMarkers.add(marker);
        }
    }

    /**
     * Returns the first station with stationType 1 that is also selected, or null when none
     * matches.
     */
    protected Station findSelectedBigStation(List<Station> stations) {
        for (Station station : stations) {
            if (station.stationType == 1 && station.isSelected) {
                return station;
            }
        }
        return null;
    }

    /**
     * Destroys every marker in curLocationMarker and empties the list; an empty list is left as
     * is.
     */
    protected void clearcurLocationMarkers() {
        if (curLocationMarker != null && curLocationMarker.size() != 0) {
            for (Marker marker : curLocationMarker) {
                marker.destroy();
            }
            curLocationMarker.clear();
        }
    }

    /**
     * Destroys the bus-list markers and empties the list so the next addMarkers starts from
     * nothing.
     */
    protected void clearNearestMarkers() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * 添加车辆标记
     */
    protected void addMarkers(AMap aMap, List<Bus> buses) {
        // Clears earlier bus markers and the gliding car, then adds one flat car marker per bus.
        // The icon rotation is 360 minus the bus angle plus the camera bearing read from mAMap;
        // for example, angle 90 with bearing 0 gives 270.
        clearNearestMarkers();
        if (mCarMarker != null) {
            mCarMarker.destroy();
            mCarMarker = null;
        }

        for (Bus bus : buses) {
            LatLng latLng = new LatLng(bus.lat, bus.lng);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
            markerOptions.setFlat(true);// 设置marker平贴地
            markerOptions.position(latLng);
            markerOptions.rotateAngle(360 - bus.angle + mAMap.getCameraPosition().bearing);
            Marker carMarker = aMap.addMarker(markerOptions);

            markers.add(carMarker);
        }
    }


    /**
     * Moves a single car smoothly between its last two reported positions. A null bus only clears
     * the list markers and stops the glide, and keeps the stored points.
     */
    protected void addMarkers(AMap aMap, Bus bus, Ticket ticket) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();

        if (mCarMarker != null) {
            mCarMarker.stopMove();
        }

        if (bus == null)
            return;

        LatLng latLng = new LatLng(bus.lat, bus.lng);
        // Keeps the window at two points: the oldest is dropped before the newest is appended.
        // Calls p1, p2, p3 give [p1], then [p1,p2], then [p2,p3].
        if (points.size() == 2) {
            points.remove(0);
        }
        points.add(latLng);

        // The nearest-point lookup is run with the window's own first point, so the trajectory
        // starts from the previous report and runs to the new one.
        LatLng getFirstPoint = points.get(0);
        Pair<Integer, LatLng> pListPair = SpatialRelationUtil.calShortestDistancePoint(points, getFirstPoint);
        points.set(pListPair.first, getFirstPoint); // 替换原来的点为投影点
        // 构造轨迹
        List<LatLng> subList = points.subList(pListPair.first, points.size());
        // The car marker is created once and reused for every later call until remove() or the
        // bus-list addMarkers destroys it.
        if (mCarMarker == null) {
            mCarMarker = new SmoothMoveMarker(aMap);
            BitmapDescriptor ds = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo);
            mCarMarker.setDescriptor(ds);
        }

        mCarMarker.setRotate(bus.angle);
        // On the first report the window holds one point, so the car is placed directly and no
        // glide starts. From the second report on it glides along the sublist for 3 seconds.
        if (points.size() >= 2) {
            mCarMarker.setPoints(subList);
        } else {
            mCarMarker.setPosition(latLng);
        }
        mCarMarker.setTotalDuration(3);
        if (points.size() >= 2) {
            mCarMarker.startSmoothMove();
        }

    }

    /**
     * 添加起点标记
     */
    protected void addStartMarker(AMap aMap, Station startStation) {
        // Replaces any earlier start marker. The Station is attached as the marker's object, so a
        // tap reaches onStationClick.
        if (mStartMarker != null) {
            mStartMarker.destroy();
            mStartMarker = null;
        }
        LatLng latLng = new LatLng(startStation.lat, startStation.lng);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        markerOptions.setFlat(true);// 设置marker平贴地
        mStartMarker = aMap.addMarker(markerOptions);
        mStartMarker.setObject(startStation);
    }

    /**
     * 添加终点标记
     */
    protected void addEndMarker(AMap aMap, Station endStation, boolean isSelected) {
        // Replaces any earlier end marker; the attached Station makes it clickable through
        // onStationClick.
        if (mEndMarker != null) {
            mEndMarker.destroy();
            mEndMarker = null;
        }
        LatLng latLng = new LatLng(endStation.lat, endStation.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        markerOptions.setFlat(true);// 设置marker平贴地
        mEndMarker = aMap.addMarker(markerOptions);
        mEndMarker.setObject(endStation);
    }

    /**
     * 添加途径点标记
     */
    protected void addWayMarkers(AMap aMap, List<Station> wayPointStations) {
        // Old way-point markers are destroyed before any drawing, so a null list just clears them.
        // Each station's type field is overwritten with the way-point tag, which changes the
        // caller's objects.
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();

        if (wayPointStations == null)  return;
        for (int i = 0; i < wayPointStations.size(); i++) {
            Station station = wayPointStations.get(i);
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOptions.setFlat(true);
            markerOptions.position(new LatLng(station.lat, station.lng));
            Marker wayMarker = aMap.addMarker(markerOptions);
            wayMarker.setObject(station);
            mWayPointMarkers.add(wayMarker);
        }
    }


    /**
     * 呼吸闪动的marker
     */

    private Marker breatheMarker = null;

    /**
     * Only one breathing marker exists at a time: any earlier one is removed first. The new marker
     * is centred on the point at z-index 2 and runs a 1000 ms pulse, after which it removes
     * itself.
     */
    public void startBreatheAnimation(AMap aMap, LatLng latLng) {
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        breatheMarker = aMap.addMarker(new MarkerOptions().
                position(latLng).
                zIndex(2f).
                anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.
                        ic_breathemarker)));
        breatheMarker.setAnimation(getAnimation(animationSet, 1000, breatheMarker));
        breatheMarker.startAnimation();
    }

    AnimationSet animationSet = null;

    /**
     * Builds a one-shot pulse in which alpha fades from 0.3 to 0 while scale grows from 0 to 4 on
     * both axes, both linear over the given duration. The end of the scale animation removes the
     * given marker.
     */
    public Animation getAnimation(AnimationSet animationSet, int duration, final Marker breatheMarker) {
        if (animationSet != null) {
            animationSet.cleanAnimation();
        }
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(duration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 4, 0, 4);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                if (breatheMarker != null) {
                    breatheMarker.remove();
                }
            }
        });
        return animationSet;
    }

    /**
     * Removes the breathing marker and clears the animation set.
     */
    public void clearAnimation() {
        if (breatheMarker != null) {
            breatheMarker.remove();
            breatheMarker = null;
        }
        if (animationSet != null) {
            animationSet.cleanAnimation();
        }
    }

    /**
     * Default pulse radius of 30 dp.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean isOpen) {
        addCircleAnimation(aMap, latLng, isOpen, 30);
    }

    /**
     * In open mode the circle grows from 0 to radius dp over 1500 ms and restarts forever. In
     * closed mode it grows to a fixed 20 dp once over 600 ms and is then removed. For example,
     * radius 30 at density 3 animates 0 to 90.
     */
    protected void addCircleAnimation(AMap aMap, LatLng latLng, boolean isOpen, int radius) {
        int duration = 1500;
        if (!isOpen) {
            radius = 20;
            duration = 600;
        }
        // The update listener reads the mCircle field rather than a captured circle, so an old
        // animator left running would resize the new circle; cancelling it first prevents that.
        if (mCircleAnimator != null) {
            mCircleAnimator.cancel();
        }
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = aMap.addCircle(new CircleOptions().center(latLng).radius(0)
                .fillColor(Color.argb(50, 14, 192, 202))
                .strokeColor(Color.argb(50, 14, 192, 202))
                .strokeWidth(1));
        // The value produced by dp2px is passed straight to setRadius on every frame.
        mCircleAnimator = ObjectAnimator.ofFloat(0, AndroidUtils.dp2px(App.getInstance(), radius));
        if (!isOpen) {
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
                float size = (float) animation.getAnimatedValue();
                mCircle.setRadius(size);
            }
        });

        mCircleAnimator.setDuration(duration);
        if (isOpen) {
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.start();
    }

    /**
     * Stops the pulse and removes the circle; both fields keep their references.
     */
    protected void removeCircleAnimation() {
        if (mCircleAnimator != null)
            mCircleAnimator.cancel();
        if (mCircle != null)
            mCircle.remove();
    }

    protected void removeRoutePolyline() {
        if (mRoutePolyLine != null) {
            mRoutePolyLine.remove();
        }
    }

    /**
     * Removes the previous marker, then draws a new one only when address.systemStationTag is
     * true. Names longer than 10 chars always break after char 10, so "ABCDEFGHIJK" becomes
     * "ABCDEFGHIJ" and "K". Anchor x 0 puts the label right of the point, and z-index 90 keeps it
     * below station labels.
     */
    protected void addCurLocationMarker(LatLng latLng, Address address) {
        if (mCurLocationMarker != null) {
            mCurLocationMarker.remove();
        }
        if (!address.systemStationTag) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View inflate = mInflater.inflate(R.layout.layout_marker_current_location, null, false);

        TextView bottmdesc = (TextView) inflate.findViewById(R.id.tv_bottom);
        Paint paint = bottmdesc.getPaint();
        // 加粗
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        String name;
        if (address.name.length() > 10) {
            StringBuilder builder = new StringBuilder(address.name.substring(0, 10));
            builder.append("\n");
            builder.append(address.name.substring(10, address.name.length()));
            name = builder.toString();
        } else {
            name = address.name;
        }
        bottmdesc.setText(name);

        TextView tvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
        // Red marks a destination choice; every other station operation is shown in blue.
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            tvDesc.setTextColor(getResources().getColor(R.color.red_FF502E));
        } else {
            tvDesc.setTextColor(getResources().getColor(R.color.blue_0EC0CA));
        }
        tvDesc.setText(name);

        markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
        markerOptions.setFlat(true);// 设置marker平贴地
        markerOptions.anchor(0, 0.45f);
        markerOptions.zIndex(90);
        mCurLocationMarker = mAMap.addMarker(markerOptions);
    }

    @Override
    public void onDestroyView() {
        // Overlays are cleared before the base class handles the view's destruction.
        remove();
        super.onDestroyView();
    }

    /**
     * Releases every overlay this class tracks and nulls the single-handle fields, so later add
     * calls start fresh. Destroying the ranker overlay means the next addCollisionViews builds a
     * new one.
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

        // The glide is stopped before the car marker is destroyed.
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

        if (mRankerOverlay != null) {
            mRankerOverlay.onDestroy();
            mRankerOverlay = null;
        }

        // The helper calls at the end clear the route line, the pulsing circle, the marker lists
        // and the breathing marker.
        removeRoutePolyline();

        removeCircleAnimation();
        clearNearestMarkers();
        clearNearestStationMarkers();
        clearcurLocationMarkers();
        clearAnimation();
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Fixed page title used by every subclass that doesn't override it.
     */
    @Override
    protected String getPageTitle() {
        return "优+小巴";
    }
}
