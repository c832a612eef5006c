/*
 * Base for map screens of a small-bus trip: it sets up an AMap view, runs its own location client,
 * and draws station icons, name labels, a dotted line from the current position to the boarding
 * point and pulsing markers around big stations. Each drawing method first clears the overlays it
 * drew before, so calling it again replaces them rather than stacking them. The overlays are kept
 * in list and object fields, and remove() tears them all down when the activity is destroyed.
 * initMap must run before any method that draws on mAMap. The location and camera callbacks are
 * empty hooks for subclasses.
 */
package com.dalnolia.uplus.client.base;

import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.module.smallbus.home.StationOperationEnum;
import com.dalnolia.uplus.client.module.smallbus.match.station.StationImageActivity;
import com.dalnolia.uplus.client.utils.CustomMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * V and T are the view and presenter types passed on to PermissionActivity; the three listener
 * interfaces are served by the empty callbacks below, wired up in initMap and activate.
 */
public abstract class AppSmallBusLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends PermissionActivity<V, T> implements AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    /**
     * Separate location client; it is null whenever location updates are not running, and
     * activate/deactivate depend on that.
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * The one dotted line from the current position to the boarding point; adding a new line
     * removes the old one first.
     */
    private Polyline mCurToOnPolyline;
    /**
     * Only stopped and destroyed here; subclasses create and move it.
     */
    protected SmoothMoveMarker mCarMarker;
    protected AMap mAMap;
    protected LatLng mCurLatLng;
    protected final float ZOOM = 17.5f;
    /**
     * True when the user is choosing a boarding station, false for alighting; it picks the
     * info-window text, the big-station icon and the pulse colour.
     */
    public boolean isOnStation;
    protected StationOperationEnum mStationOperation = StationOperationEnum.ORIGINAL;
    /**
     * Name-label markers built from inflated views by addOnOffMarkerMessage.
     */
    protected List<Marker> onOffMarkers = new ArrayList<>();
    /**
     * Station icon markers added by addOnOffMarkers.
     */
    protected List<Marker> onOffPicMarkers = new ArrayList<>();
    /**
     * Not filled in this class, only destroyed and emptied in remove().
     */
    protected List<Marker> mWayPointMarkers = new ArrayList<>();
    /**
     * Big-station markers from addBigStationMarkers.
     */
    protected List<Marker> nearestStationMarkers = new ArrayList<>();


    @Override
    protected String getPageTitle() {
        return "优+小巴";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Builds the whole info window for markers whose object is a Station and returns null for any
     * other marker; getInfoContents is left null, so only this custom window is used.
     */
    protected AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(final Marker marker) {
            View infoContent = null;
            if (marker.getObject() instanceof Station) {
                final Station station = (Station) marker.getObject();
                // Type 1 stations get the window with an image link and a hint to tap the icon,
                // worded by isOnStation; other types get a notice that no big station lies near
                // the origin or destination, chosen by operationEnum.
                if (station.stationType == 1) {
                    infoContent = LayoutInflater.from(AppSmallBusLocationActivity.this).inflate(R.layout.layout_station_infowindow, null);
                    TextView tv_desc = (TextView) infoContent.findViewById(R.id.tv_desc);
                    TextView tv_image = (TextView) infoContent.findViewById(R.id.tv_image);
                    tv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StationImageActivity.launch(AppSmallBusLocationActivity.this, station);
                        }
                    });
                    if (isOnStation) {
                        tv_desc.setText("点击图标修改上车站点");
                    } else {
                        tv_desc.setText("点击图标修改下车站点");
                    }
                    tv_image.setVisibility(View.VISIBLE);
                } else {
                    infoContent = LayoutInflater.from(AppSmallBusLocationActivity.this).inflate(R.layout.locate_no_big_station_info_window, null);
                    TextView tv_desc = (TextView) infoContent.findViewById(R.id.tv_desc_simple);
                    if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                        tv_desc.setText("起点附近无大站，不可使用站点拼车");
                    } else {
                        tv_desc.setText("终点附近无大站，不可使用站点拼车");
                    }
                }
            }
            return infoContent;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Not called in this class; subclasses decide what a station tap does.
     */
    public abstract void onStationClick(Station station);


    /**
     * Shows the my-location dot by default.
     */
    protected void initMap(MapView mapView) {
        initMap(mapView, true);
    }

    protected void initMap(MapView mapView, boolean showMyLocation) {
        mAMap = mapView.getMap();
        // An empty path leaves the standard map style in place.
        String path = CustomMapUtil.loadCustonMap(this);
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);
            mAMap.setMapCustomEnable(true);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));

        // Moves the screen point the camera targets to half the screen width and 220dp from the
        // top, so camera moves centre there instead of mid-view; for example, on a 1080px-wide
        // screen x is 540.
        int width = AndroidUtils.getWidth(this) / 2;
        int height = AndroidUtils.dp2px(this, 220);
        mAMap.setPointToCenter(width, height);

        MyLocationStyle style = new MyLocationStyle();
        // 0xffffff has a zero alpha byte, so the accuracy circle fill and stroke are fully
        // transparent.
        style.radiusFillColor(0xffffff);
        style.strokeColor(0xffffff);
        style.showMyLocation(true);
        style.interval(1000);
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        // The dot turns with the device heading, but the camera does not follow it.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mAMap.setMyLocationStyle(style);
        mAMap.setMyLocationEnabled(showMyLocation);

        // Start over Shenzhen until a real location is known.
        LatLng SHENZHEN = new LatLng(22.543672, 114.059616);// 默认划到深圳地区
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SHENZHEN, ZOOM));
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);

        // Tapping empty map closes the info window of every on-screen marker that carries a
        // Station.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                for (Marker mapScreenMarker : mAMap.getMapScreenMarkers()) {
                    if (mapScreenMarker.getObject() instanceof Station) {
                        mapScreenMarker.hideInfoWindow();
                    }
                }
            }
        });
    }

    /**
     * Does nothing while a client already exists, so repeated calls never start a second one;
     * updates come every 1000 ms in high-accuracy mode to onLocationChanged.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setInterval(1000);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.setLocationOption(clientOption);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * Stops updates, unregisters, destroys the client and clears the field so a later activate()
     * can start a fresh one.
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
     * Empty hooks for subclasses to override.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }


    /**
     * Clears only the big-station markers; the pulse markers are cleared by clearBreakAnimation.
     */
    protected void clearBigStationMarkers() {
        for (Marker marker : nearestStationMarkers) {
            marker.destroy();
        }
        nearestStationMarkers.clear();
    }

    /**
     * Overridable icons for boarding and alighting big stations.
     */
    public int getBigStationOn() {
        return R.drawable.ic_big_station_on;
    }

    public int getBigStationOff() {
        return R.drawable.ic_big_station_off;
    }

    /**
     * Screens above 480 dpi get the large drawable; for example 560 dpi picks ic_smallbus_up_big,
     * while exactly 480 keeps ic_smallbus_up. The next three methods use the same rule.
     */
    protected int getOnStationId() {
        boolean isLargeScreen = getResources().getDisplayMetrics().densityDpi > 480 ? true : false;
        int id = R.drawable.ic_smallbus_up;
        if (isLargeScreen) {
            id = R.drawable.ic_smallbus_up_big;
        }
        return id;
    }

    protected int getOffStationId() {
        boolean isLargeScreen = getResources().getDisplayMetrics().densityDpi > 480 ? true : false;
        int id = R.drawable.ic_smallbus_down;
        if (isLargeScreen) {
            id = R.drawable.ic_smallbus_down_big;
        }
        return id;
    }

    protected int getOriginStationId() {
        boolean isLargeScreen = getResources().getDisplayMetrics().densityDpi > 480 ? true : false;
        int id = R.drawable.ic_smallbus_origin;
        if (isLargeScreen) {
            id = R.drawable.ic_smallbus_origin_big;
        }
        return id;
    }

    protected int getDestinationStationId() {
        boolean isLargeScreen = getResources().getDisplayMetrics().densityDpi > 480 ? true : false;
        int id = R.drawable.ic_smallbus_origin_destination;
        if (isLargeScreen) {
            id = R.drawable.ic_smallbus_origin_destination_big;
        }
        return id;
    }

    /**
     * Rebuilds the name labels with the default colour, then adds one icon marker per station.
     * ORIGINAL stations get the boarding icon, others the alighting icon; isEnd switches to the
     * origin/destination pair. The icons sit at z 100, above labels at 90 and big stations at 50,
     * and are not clickable, so they do not take taps. The labels are drawn on mAMap, not on the
     * aMap argument.
     */
    public void addOnOffMarkers(AMap aMap, List<Station> stations, boolean showWindow, boolean isEnd) {
        clearOnOffPicMarkers();
        addOnOffMarkerMessage(stations, 0);
        for (Station station : stations) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                if (!isEnd) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOriginStationId()));
                }
            } else {
                if (!isEnd) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getDestinationStationId()));
                }
            }
            markerOptions.setFlat(true);
            markerOptions.zIndex(100);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(station);
            if (showWindow) {
                marker.showInfoWindow();
            }
            marker.setClickable(false);
            onOffPicMarkers.add(marker);
        }
    }

    /**
     * Returns early on an empty list; otherwise it destroys every icon marker and empties the
     * list.
     */
    private void clearOnOffPicMarkers() {
        if (onOffPicMarkers == null || onOffPicMarkers.size() == 0)
            return;
        for (Marker marker : onOffPicMarkers) {
            marker.destroy();
        }
        onOffPicMarkers.clear();
    }


    /**
     * Draws in opaque dark grey (alpha byte ff).
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng curLatLng, LatLng onLatLng) {
        addPolylineCurToOn(aMap, curLatLng, onLatLng, 0xff4a4c5b);
    }

    public void clearPolylineCurToOn() {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
    }

    /**
     * Any existing line is removed first, so at most one line is drawn; a null endpoint leaves no
     * line at all. The line is two points, 3dp wide and dotted.
     */
    protected void addPolylineCurToOn(AMap aMap, LatLng curLatLng, LatLng onLatLng, int c) {
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
        }
        if (curLatLng == null || onLatLng == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(curLatLng);
        latLngList.add(onLatLng);
        int width = AndroidUtils.dp2px(App.getInstance(), 3);
        mCurToOnPolyline = aMap.addPolyline(new PolylineOptions().addAll(latLngList).width(width).color(c));
        mCurToOnPolyline.setDottedLine(true);// 虚线
    }


    /**
     * Clears the old big-station and pulse markers, then adds one marker per station at z 50,
     * centred on the point. Only type 1 stations get a boarding or alighting icon set here. The
     * pulses are drawn on mAMap, not on the aMap argument.
     */
    protected void addBigStationMarkers(AMap aMap, List<Station> stations, StationOperationEnum stationOperation, MapView mapView, boolean shouldAddBreatheAnimation) {
        clearBigStationMarkers();
        clearBreakAnimation();
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            MarkerOptions markerOptions = new MarkerOptions();

            markerOptions.position(new LatLng(station.lat, station.lng));
            if (station.stationType == 1) {
                if (isOnStation) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getBigStationOn()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getBigStationOff()));
                }
            }
            markerOptions.setFlat(true);
            markerOptions.zIndex(50);
            markerOptions.anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(station);
            if (stationOperation == station.operationEnum && station.isSelected) {
                marker.setZIndex(50);
            }
            nearestStationMarkers.add(marker);
        }
        if (shouldAddBreatheAnimation)
            startBreatheAnimation(mAMap, stations, mapView);
    }

    /**
     * Pulse markers and their animation sets, two entries per station.
     */
    private List<Marker> breatheMarkers = new ArrayList<>();
    private List<AnimationSet> animationSets = new ArrayList<>();

    /**
     * Destroys the pulse markers and cleans their animations so nothing keeps running on removed
     * markers.
     */
    public void clearBreakAnimation() {
        if (breatheMarkers != null) {
            for (Marker marker : breatheMarkers) {
                marker.destroy();
            }
            breatheMarkers.clear();
        }
        if (animationSets != null) {
            for (AnimationSet animationSet : animationSets) {
                animationSet.cleanAnimation();
            }
            animationSets.clear();
        }
    }

    /**
     * Clears any earlier pulses, then gives each station two identical pulse markers at z 2, below
     * the station icons: one starts at once, and the second is hidden and started 500 ms later, so
     * the rings pulse out of step. Blue or red is chosen by isOnStation.
     */
    public void startBreatheAnimation(AMap aMap, List<Station> stations, MapView mapView) {
        if (breatheMarkers != null) {
            for (Marker marker : breatheMarkers) {
                marker.destroy();
            }
            breatheMarkers.clear();
        }
        if (animationSets != null) {
            for (AnimationSet animationSet : animationSets) {
                animationSet.cleanAnimation();
            }
            animationSets.clear();
        }
        for (Station station : stations) {
            int markerType;
            if (isOnStation) {
                markerType = R.drawable.ic_breathemarker;
            } else {
                markerType = R.drawable.ic_breathemarker_red;
            }

            Marker breatheMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(station.lat, station.lng)).zIndex(2.0f).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(markerType)));
            final AnimationSet animationSet = new AnimationSet(true);
            breatheMarker.setAnimation(getAnimation(animationSet, 2000, breatheMarker));
            breatheMarker.startAnimation();

            final Marker breatheSmallMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(station.lat, station.lng)).zIndex(2.0f).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(markerType)));
            breatheSmallMarker.setVisible(false);

            final AnimationSet animationSetSmall = new AnimationSet(true);
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    breatheSmallMarker.setVisible(true);
                    breatheSmallMarker.setAnimation(getAnimation(animationSetSmall, 2000, breatheSmallMarker));
                    breatheSmallMarker.startAnimation();
                }
            }, 500);
            breatheMarkers.add(breatheMarker);
            breatheMarkers.add(breatheSmallMarker);
            animationSets.add(animationSet);
            animationSets.add(animationSetSmall);
        }
    }

    /**
     * Adds to the given set a fade from 0.7 to 0 alpha and a growth from scale 0 to 3, both
     * lasting duration ms and repeated twice, and returns the set. When the scale animation ends,
     * the marker is removed, so the pulsing stops on its own.
     */
    public Animation getAnimation(AnimationSet animationSet, int duration, final Marker breatheMarker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.0f);
        alphaAnimation.setDuration(duration);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 3f, 0.0f, 3f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(2);
        alphaAnimation.setRepeatCount(2);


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
     * Returns early on an empty list; otherwise it destroys every label marker and empties the
     * list.
     */
    private void clearcOnOffMarkers() {
        if (onOffMarkers == null || onOffMarkers.size() == 0)
            return;
        for (Marker marker : onOffMarkers) {
            marker.destroy();
        }
        onOffMarkers.clear();
    }

    /**
     * color is a colour resource id, not an ARGB value, because it is passed to getColor; 0 means
     * use md_content_color. Existing labels are destroyed first.
     */
    private void addOnOffMarkerMessage(List<Station> stations, int color) {
        for (Marker marker : onOffMarkers) {
            marker.destroy();
        }
        onOffMarkers.clear();
        if (color == 0) {
            color = R.color.md_content_color;
        }
        for (Station station : stations) {
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng onLatLng = new LatLng(station.lat, station.lng);
            markerOptions.position(onLatLng);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_current_location, null);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
            // The bottom text view is drawn as a bold outline 5px wide, while the top view carries
            // the coloured fill.
            Paint paint = tvBottom.getPaint();
            paint.setFakeBoldText(true);// 加粗
            paint.setStrokeWidth(5);// 描边
            paint.setStyle(Paint.Style.STROKE);// 空心

            String desc;
            // Names longer than 10 characters are split after index 10: "ABCDEFGHIJKL" becomes
            // "ABCDEFGHIJ" and "KL". A '(' at index 9 moves the split to 9 so the bracket starts
            // the second line; a ')' at index 10 moves it to 11 so the bracket stays on the first.
            // The ')' check runs last, so it wins. The length test ensures index 10 exists.
            if (station.stationName.length() > 10) {
                int n = 10;
                if (String.valueOf(station.stationName.charAt(9)).equals("(")) {
                    n = 9;
                }
                if (String.valueOf(station.stationName.charAt(10)).equals(")")) {
                    n = 11;
                }
                desc = new StringBuilder(station.stationName.substring(0, n)).append("\n").append(station.stationName.substring(n, station.stationName.length())).toString();
            } else {
                desc = station.stationName;
            }
            SpannableString ssDesc = new SpannableString(desc);
            ssDesc.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvDesc.setText(ssDesc);
            tvBottom.setText(desc);
            // The view is turned into a bitmap at this point; the left edge anchored at 0 puts the
            // label to the right of the station, just above its middle.
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.setFlat(true);
            markerOptions.anchor(0.0f, 0.4f);
            markerOptions.zIndex(90);
            final Marker marker = mAMap.addMarker(markerOptions);
            marker.setClickable(false);
            onOffMarkers.add(marker);
        }
    }

    /**
     * "已经开启" retries the location check through requestLocationWithCheck; "开启" opens the system
     * location settings.
     */
    protected void showOpenGpsDialog() {
        CenterDialog.create(this, false, "提示", "应用需要开启GPS定位", "已经开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                requestLocationWithCheck();
            }
        }, "开启", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Map overlays are released before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        remove();
        super.onDestroy();
    }

    /**
     * Stops and destroys the car marker and the line and nulls both. Then it clears the waypoint,
     * icon, label, big-station and pulse overlays; after the line is nulled, the
     * clearPolylineCurToOn call finds nothing to remove.
     */
    protected void remove() {
        if (mCarMarker != null) {
            mCarMarker.stopMove();
            mCarMarker.destroy();
            mCarMarker = null;
        }
        if (mCurToOnPolyline != null) {
            mCurToOnPolyline.remove();
            mCurToOnPolyline = null;
        }
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        clearPolylineCurToOn();
        clearOnOffPicMarkers();
        clearcOnOffMarkers();
        clearBigStationMarkers();
        clearBreakAnimation();
    }
}
