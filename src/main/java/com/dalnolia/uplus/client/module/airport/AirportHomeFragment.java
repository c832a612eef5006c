/*
 * Drives the airport home map screen: it tracks the user's location, draws service-area polygons,
 * shows the chosen airport station and opens a dialog for an unfinished order. Location fixes
 * write into one AirportHomeCondition that the presenter and SearchView also hold. The presenter
 * answers through the IAirportView show methods. The map view's lifecycle is forwarded by hand
 * from the fragment's callbacks, and location updates are activated through requestLocation and
 * deactivated in onPause. An end-address event launches the confirm screen, with the start station
 * as origin and that address as destination.
 */
package com.dalnolia.uplus.client.module.airport;

import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppRouteLocationFragment;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.IndexOrder;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.CarpoolingQuery;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingActivity;
import com.dalnolia.uplus.client.module.airport.confirm.CarpoolConfirmActivity;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteActivity;
import com.dalnolia.uplus.client.module.airport.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class AirportHomeFragment
        extends AppRouteLocationFragment<AirportContract.IAirportView, AirportContract.IAirportPresenter>
        implements AirportContract.IAirportView {
    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    /**
     * World-sized shading polygon drawn behind the service areas; it is removed and re-added on
     * each redraw.
     */
    private Polygon polygon;
    /**
     * Service-area overlays from the last drawServiceArea call, kept so the next call can remove
     * them first.
     */
    private List<Polygon> polygonM = new ArrayList<>();
    /**
     * Latest accepted position from onMyLocationChange. It is null until the first fix, which is
     * why the locate button and the station bounds check it.
     */
    private LatLng mCurLatLng;
    /**
     * Held from initData until onActivityCreated passes it to the map view's onCreate.
     */
    private Bundle mSavedInstanceState;
    /**
     * Only the first accepted fix moves the camera and queries the city; later fixes just update
     * the coordinates.
     */
    private boolean isFirstLocation = true;
    private LocationInfo mLocationInfo;
    /**
     * One instance passed by reference to the presenter and SearchView, so values written here are
     * visible to both.
     */
    private AirportHomeCondition mCondition = new AirportHomeCondition();
    /**
     * Mirrors setUserVisibleHint, so onResume re-queries only while the page is shown.
     */
    private boolean mIsVisible = false;
    /**
     * Station from the last showAirportSite call, or the cached one; it is used as the trip origin
     * in doNotify.
     */
    private Station mStartStation;
    private List<ServiceArea> mServiceAreas = new ArrayList<>(0);

    @Override
    protected AirportContract.IAirportPresenter initPresenter() {
        return new AirportHomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_fragment_airport_home_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view is created later, in onActivityCreated, from this stored bundle.
        mSavedInstanceState = savedInstanceState;
        mPresenter.init(mCondition);
    }

    @Override
    protected void initView(View rootView) {
        mSearchView.init(this, mPresenter, mCondition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map view gets onCreate before initMap and before the resume, pause, save and destroy
        // calls forwarded below.
        mMapView.onCreate(mSavedInstanceState);
        initMap(mMapView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("lgq", "setUserVisibleHint: " + isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Becoming visible always re-runs the main query, whether or not a location fix exists
            // yet.
            mPresenter.query(mCondition);
            // 已有定位经纬度时才查询当前城市
            if (mCondition.lat > 0 && mCondition.lng > 0) {
                mPresenter.queryCurrentCity(mCondition);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base class's check can lead to requestLocation below, which adds activate to start
        // location updates.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view does not follow the fragment lifecycle on its own, so each callback is
        // forwarded.
        mMapView.onResume();
        if (mIsVisible) {
            mPresenter.query(mCondition);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Both coordinates must be positive. A fix with either value zero or negative is dropped
        // before it touches the condition, mCurLatLng or the camera.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.lat = location.getLatitude();
        mCondition.lng = location.getLongitude();
        // For example, the first fix at 31.2, 121.4 pans the camera there and asks for the city. A
        // second fix only updates the stored coordinates.
        if (isFirstLocation) {
            isFirstLocation = false;
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude)));
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    public void showCurrentCitySuccess(City city) {
        mCondition.city = city;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A nonzero error code means no usable fix, so SearchView keeps the location info it had
        // before.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        // Created once and then updated in place, so SearchView is handed the same object on every
        // fix.
        if (mLocationInfo == null) {
            mLocationInfo = new LocationInfo();
        }
        mLocationInfo.lat = aMapLocation.getLatitude();
        mLocationInfo.lng = aMapLocation.getLongitude();
        mLocationInfo.locationName = aMapLocation.getAoiName();
        mLocationInfo.locationDesc = aMapLocation.getAddress();
        mSearchView.setLocationInfo(mLocationInfo);
    }

    @OnClick({R.id.iv_airport_cur_location})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_airport_cur_location) {
            // Does nothing before the first accepted fix; after it, the camera centres on the user
            // at zoom 16.
            if (mCurLatLng != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16f));
            }
        }
    }

    @Override
    public void showIndexOrder(IndexOrder order) {
        if (order == null) {
            return;
        }
        // Only statuses 1, 2, 4 and 5 open a dialog; any other status, or a null order, shows
        // nothing. For status 1, span 4 to 9 colours the five characters 正在拼车中 in the message.
        switch (order.status) {
            case 1: {
                SpannableString content = new SpannableString("您有一个正在拼车中的订单");
                content.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showOrderDialog(content, order);
                break;
            }
            case 4:
            case 5: {
                SpannableString content = new SpannableString("您有一个进行中的行程");
                // The highlight runs from index 4 to the end, covering the last six characters,
                // 进行中的行程.
                content.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showOrderDialog(content, order);
                break;
            }
            case 2: {
                SpannableString content = new SpannableString("您有一个拼车订单待支付");
                // The message has 11 characters, so index 8 to the end colours the last three,
                // 待支付.
                content.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 8, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showOrderDialog(content, order);
                break;
            }
            default:
                break;
        }
    }

    // 弹窗提示订单，点击查看详情
    private void showOrderDialog(CharSequence content, final IndexOrder bean) {
        // The 点击查看详情 button dismisses the dialog before routing the order, so the dialog is gone
        // when the next screen opens.
        CenterDialog.create(mActivity, false, "提示", content, null,
                null, "点击查看详情", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        processOrder(bean);
                    }
                }).show();
    }

    /**
     * Status 4 opens the route screen by order id; statuses 1, 2 and 5 open the carpooling screen
     * with the query copied from the order; other statuses do nothing. Status 5 shares the dialog
     * text of status 4 but routes like statuses 1 and 2.
     */
    private void processOrder(IndexOrder order) {
        CarpoolingQuery query = new CarpoolingQuery();
        query.carpoolDemandId = order.carpoolDemandId;
        query.remainingWaitingTime = order.remainingWaitingTime;
        query.orderId = order.orderId;
        query.status = order.status;
        switch (order.status) {
            case 4:
                AirportRouteActivity.launch(mActivity, order.orderId);
                break;
            case 1:
            case 2:
            case 5:
                CarpoolingActivity.launch(mActivity, query);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void showAirportSite(Station site) {
        // A null site falls back to the station stored under key_airport_location, and a non-null
        // site overwrites that entry.
        if (site == null) {
            mStartStation = (Station) DBUtils.read("key_airport_location");
        } else {
            mStartStation = site;
            DBUtils.write("key_airport_location", site);
        }
        // Returns without touching the map when neither the presenter nor the stored entry
        // supplies a station.
        if (mStartStation == null) {
            return;
        }
        mSearchView.setDistance(mStartStation.distanceToUserPosition);
        //设置车站
        mSearchView.setOnStation(mStartStation.stationName);
        addStartMarkerWithInfo(mAMap, mStartStation);

        // The bounds hold the station and, when known, the user's position, so the camera frames
        // both. With no fix yet, it frames the station alone.
        LatLngBounds.Builder builder = LatLngBounds.builder();

        builder.include(new LatLng(mStartStation.lat, mStartStation.lng));
        if (mCurLatLng != null) {
            builder.include(new LatLng(mCurLatLng.latitude, mCurLatLng.longitude));
        }

        if (mAMap != null) {
            // The bounds are fitted into a 360 by 270 dp area with 90 dp padding, each converted
            // to pixels for the current screen.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    AndroidUtils.dp2px(App.getInstance(), 360f), AndroidUtils.dp2px(App.getInstance(), 270f),
                    AndroidUtils.dp2px(App.getInstance(), 90f)));//视野自适应
        }
    }

    @Override
    public void showError(String message) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            toastMsg(message);
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_AIRPORT_STATION_END) {
            // Runs through the fragment's handler instead of inline. The event extra is cast to
            // Address, and its position and name become the destination station.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    Address address = (Address) event.getExtra();
                    Station toSite = new Station();
                    toSite.lat = address.lat;
                    toSite.lng = address.lng;
                    toSite.stationName = address.name;
                    // If nothing is stored either, mStartStation stays null and is passed on as
                    // is.
                    if (mStartStation == null) {
                        // 使用缓存的机场车站
                        mStartStation = (Station) DBUtils.read("key_airport_location");
                    }
                    CarpoolConfirmActivity.launch(mActivity, mStartStation, toSite);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the location updates that requestLocation started with activate.
        deactivate();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the view fields are not bound or have been cleared by the
        // binding's unbind.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void showAreas(List<ServiceArea> serviceAreas) {
        // The list is written as JSON under key_airport_area even when it is null or empty, in
        // which case drawing does nothing.
        mServiceAreas = serviceAreas;
        drawServiceArea(mServiceAreas);
        DBUtils.write("key_airport_area", App.getAppGson().toJson(serviceAreas));
    }

    public void drawServiceArea(List<ServiceArea> serviceAreas) {
        // A null or empty list returns early, leaving the previously drawn overlays on the map.
        if (serviceAreas == null || serviceAreas.size() == 0) {
            return;
        }
        // Old overlays are removed first, so repeated calls replace the polygons rather than stack
        // them.
        if (polygon != null) {
            polygon.remove();
        }
        if (polygonM != null) {
            for (Polygon polygon : polygonM) {
                polygon.remove();
            }
            polygonM.clear();
        }
        // The corners sit at latitudes 90 and -90 with longitudes just inside ±180, so this
        // polygon covers the whole map with a faint translucent fill.
        LatLng southwest = new LatLng(90, -179.999999);
        LatLng northeast = new LatLng(90, 179.999999);
        LatLng eastast = new LatLng(-90, 179.999999);
        LatLng westast = new LatLng(-90, -179.999999);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(southwest, northeast, eastast, westast);
        polygonOptions.strokeWidth(5).strokeColor(0xFFD1D1D1).fillColor(0x10FFFFFF);
        polygon = mAMap.addPolygon(polygonOptions);

        // One polygon per service area, built from its areaList points in order, with the same
        // stroke and fill as the outer one. Each is kept in polygonM for removal on the next call.
        for (int i = 0; i < serviceAreas.size(); i++) {
            ServiceArea serviceArea = serviceAreas.get(i);
            final List<LatLng> point = new ArrayList<>();
            for (int j = 0; j < serviceArea.areaList.size(); j++) {
                point.add(new LatLng(serviceArea.areaList.get(j).latitude, serviceArea.areaList.get(j).longitude));
            }
            PolygonOptions polygonOptions1 = new PolygonOptions();
            polygonOptions1.addAll(point);
            polygonOptions1.strokeWidth(5).strokeColor(0xFFD1D1D1).fillColor(0x10FFFFFF);
            Polygon temPolygon = mAMap.addPolygon(polygonOptions1);
            polygonM.add(temPolygon);
        }
    }
}
