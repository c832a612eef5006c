/*
 * Base activity for map screens. initMap sets up the map view, its gestures and its my-location
 * style. activate and deactivate own a separate location client whose fixes go to
 * onLocationChanged, which concrete subclasses must implement. uploadGps sends at most one fix
 * every 10 seconds to the server. showOpenGpsDialog and the station icon helpers serve screens
 * that depend on location.
 */
package com.dalnolia.uplus.client.base;

import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.network.smallbus.body.statistic.LocationBody;
import com.dalnolia.uplus.client.upload.UploadUtil;
import com.dalnolia.uplus.client.utils.CustomMapUtil;
import com.dalnolia.uplus.client.utils.NetworkUtil;

public abstract class AppLocationActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
        extends PermissionActivity<V, T>
        implements AMapLocationListener, AMap.OnMyLocationChangeListener
{
    /**
     * Null until initMap runs and again after onDestroy, so subclasses must check it before use.
     */
    protected AMap mAMap;
    private AMapLocationClient mAMapLocationClient;
    /**
     * elapsedRealtime of the last accepted upload; it starts at 0, so the first call uploads once
     * the device has been up for 10 seconds.
     */
    private long lastUploadTime;

    private static final float ZOOM = 16f;

    protected void initMap(final MapView mapView) {
        mAMap = mapView.getMap();
        String path = CustomMapUtil.loadCustonMap(this);
        // A null or empty path keeps the default map style.
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);
            mAMap.setMapCustomEnable(true);
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);//倾斜
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);//中心缩放
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));
        int screenCenter = AndroidUtils.getWidth(this) / 2;
        int screenMargin = AndroidUtils.dp2px(this, 100 + 120f);
        //设置我的位置点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 0xFFFFFF has no alpha byte, which makes it fully transparent as an ARGB colour, so the
        // accuracy circle's fill and border are not drawn.
        myLocationStyle.radiusFillColor(0xFFFFFF);//设置圆形的填充颜色
        myLocationStyle.strokeColor(0xFFFFFF);//设置圆形的边框颜色
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);

        //设置地图起始坐标
        LatLng latLng = new LatLng(22.543672,114.059616);
        CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(latLng, ZOOM);
        mAMap.moveCamera(mUpdate);
        mAMap.setOnMyLocationChangeListener(this);
    }

    @Override
    public void onMyLocationChange(final Location location) {
    }

    /**
     * Creates and starts the client only once, so repeated calls while it is running do nothing.
     * It asks for high-accuracy fixes every 2000 ms and delivers them to this activity as the
     * listener.
     */
    protected void activate() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(2000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mAMapLocationClient.setLocationListener(this);
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * Stops updates, unregisters this listener and destroys the client, then clears the field so a
     * later activate builds a new one; calling it while inactive does nothing.
     */
    protected void deactivate() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    protected void showOpenGpsDialog() {
        // The dialog is not cancelable. The first button assumes the user has turned location on
        // and runs requestLocationWithCheck from the parent class again. The second button opens
        // the system location settings and does not check the result.
        CenterDialog.create(
                this,
                false,
                "提示",
                "请打开定位服务，否则将不可叫车哦！",
                "已经开启",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        requestLocationWithCheck();
                    }
                },
                "开启",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }
        ).show();
    }

    protected int getOnStationId() {
        // Screens at 480 dpi or less get the normal icon and denser screens the big one; for
        // example 420 dpi picks ic_on_station and 560 dpi picks ic_on_station_big.
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_on_station;
        } else {
            return R.drawable.ic_on_station_big;
        }
    }

    protected int getOffStationId() {
        if (getResources().getDisplayMetrics().densityDpi <= 480) {
            return R.drawable.ic_off_station;
        } else {
            return R.drawable.ic_off_station_big;
        }
    }

    /**
     * Throttled with elapsedRealtime, which keeps counting even if the wall clock is changed.
     * After an upload at time t, calls before t+10 s are dropped: calls at t+4 s and t+11 s skip
     * and upload respectively. The body's own time field uses wall-clock currentTimeMillis.
     */
    protected void uploadGps(AMapLocation aMapLocation) {
        // 每10秒最多上传一次
        long now = SystemClock.elapsedRealtime();
        if (now - lastUploadTime < 10 * 1000) {
            return;
        }
        lastUploadTime = now;
        Log.d("upload", "uploadGps: ");
        LocationBody body = new LocationBody();
        body.time = System.currentTimeMillis();
        body.latitude = aMapLocation.getLatitude();
        body.longitude = aMapLocation.getLongitude();
        body.angle = aMapLocation.getBearing();
        body.speed = aMapLocation.getSpeed();
        body.accuracy = aMapLocation.getAccuracy();
        body.network_type = NetworkUtil.getNetworkName(this);
        UploadUtil.uploadGpsLog(body);
    }

    @Override
    protected void onDestroy() {
        // Only drops the map reference; the location client is not stopped here, so deactivate has
        // to be called separately.
        super.onDestroy();
        if (mAMap != null) {
            mAMap = null;
        }
    }
}
