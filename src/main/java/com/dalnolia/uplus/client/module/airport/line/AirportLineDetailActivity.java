/*
 * Shows one airport bus line on an AMap map and lets the user buy a ticket on it. On start it asks
 * the presenter for the line detail and fills a header, a station list, the route polyline and one
 * marker per station from the result. The user picks an off station from the list or a marker, and
 * the buy button creates an order. Then a pay dialog runs a 300-second countdown, lists and
 * applies coupons, and starts payment. Payment is confirmed with the server either at once or
 * after WeChat returns. One shared mCondition object collects the fields that every presenter call
 * sends.
 */
package com.dalnolia.uplus.client.module.airport.line;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppLocationActivity;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.AirportLineOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.module.airport.line.dialog.AirportLinePayDialog;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteActivity;
import com.dalnolia.uplus.client.module.me.coupon.UserSelectCouponActivity;
import com.dalnolia.uplus.client.module.pay.PayModule;
import com.dalnolia.uplus.client.module.smallbus.match.view.SelectCountView;
import com.dalnolia.uplus.client.utils.AnimationUtil;
import com.dalnolia.uplus.client.utils.NumberUtils;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class AirportLineDetailActivity extends AppLocationActivity<AirportLineContract.IAirportLineView, AirportLineContract.IAirportLinePresenter> implements AirportLineContract.IAirportLineView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Zoom level used whenever the camera centres on a single station.
     */
    private static final float ZOOM = 14f;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_expand_view)
    ImageView ivExpandView;
    @BindView(R.id.btn_expand_view)
    LinearLayout btnExpandView;

    @BindView(R.id.tv_airport_line_on_station)
    TextView mAirportLineOnStationView;
    @BindView(R.id.tv_airport_line_off_station)
    TextView mAirportLineOffStationView;
    @BindView(R.id.tv_airport_line_mileage)
    TextView mAirportLineMileageView;
    @BindView(R.id.tv_airport_line_cost)
    TextView mAirportLineCostView;
    @BindView(R.id.btn_airport_line_buy)
    TextView mBtnBuy;

    /**
     * Request object reused by every presenter call. Its fields build up in steps: line and city
     * in initData, stations and position at purchase, order data after creation, and the coupon id
     * when one is chosen.
     */
    private AirportLineCondition mCondition = new AirportLineCondition();
    /**
     * Handed to the adapter at construction; item clicks, off-station selection and the buy step
     * read stations from it.
     */
    private List<AirportLine.Station> mStations = new ArrayList<>();
    /**
     * One marker per station in station order, each carrying its Station through setObject so
     * click handlers can read it back.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    /**
     * Route points from the last detail response; setMapScale reads this field rather than its
     * argument.
     */
    private List<AirportLine.Route> mRoutes = new ArrayList<>();

    private AirportLineAdapter mAdapter;
    /**
     * Boarding station, always the first station of the line; set in initStation and again at
     * purchase.
     */
    private AirportLine.Station mOnStation;
    /**
     * Null until the user picks a station, and the buy button refuses to create an order while it
     * is null.
     */
    private AirportLine.Station mOffStation;
    /**
     * Last device position whose latitude and longitude are both non-negative; null until such a
     * fix arrives.
     */
    private LatLng mCurLatlng;
    private PayModule mPayModule;
    /**
     * Set once WeChat pay has been launched, so the next onResume confirms payment; processPay
     * clears it.
     */
    private boolean isLaunchWX;
    /**
     * Built on the first order and set back to null after a cancel, so the next order builds a new
     * dialog with fresh listeners.
     */
    private AirportLinePayDialog mAirportLinePayDialog;
    private AirportLineOrder mOrder;
    /**
     * Full list height that the expand animation grows back to.
     */
    private int mRecyclerViewHeight;

    /**
     * Builds an info window showing the station name, but only for markers whose object is a
     * Station; any other marker gets null.
     */
    private AMap.InfoWindowAdapter mWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            if (marker.getObject() instanceof AirportLine.Station) {
                view = LayoutInflater.from(AirportLineDetailActivity.this).inflate(R.layout.layout_station_infowindow, null, false);
                String title = ((AirportLine.Station) marker.getObject()).name;
                TextView tv_desc = view.findViewById(R.id.tv_desc);
                tv_desc.setText(title);
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * The id travels as the "line_id" extra, which initData reads back with 0 as the default.
     */
    public static void launch(Context context, int linePlanId) {
        Intent intent = new Intent(context, AirportLineDetailActivity.class);
        intent.putExtra("line_id", linePlanId);
        context.startActivity(intent);
    }

    @Override
    protected AirportLineContract.IAirportLinePresenter initPresenter() {
        return new AirportLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_line_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPayModule = new PayModule(this);
        requestBaseInitWithBack(toolbar, getPageTitle());
        // MapView needs onCreate with the saved state before initMap, and mAMap is used only after
        // initMap.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        mAMap.setInfoWindowAdapter(mWindowAdapter);
        // A tap on empty map closes every station info window.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                for (Marker marker : mMarkers) {
                    marker.hideInfoWindow();
                }
            }
        });
        // Tapping the boarding station's marker only re-centres on it; any other marker becomes
        // the off station. Returning true marks the click as handled.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                AirportLine.Station stationInfo = (AirportLine.Station) marker.getObject();
                if (stationInfo.id != mOnStation.id) {
                    resetOffStation(stationInfo);
                } else {
                    resetOnStation();
                }

                return true;
            }
        });

        mCondition.linePlanId = getIntent().getIntExtra("line_id", 0);
        // Without a cached city, cityId keeps its default.
        City city = DBUtils.read("key_city");
        if (city != null) {
            mCondition.cityId = city.cityId;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AirportLineAdapter(mStations);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The progress dialog stays up until showLineDetailSuccess or showQueryFailed dismisses
        // it.
        showProcessDialog();
        mPresenter.queryLineDetail(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Left empty; positions are taken from onMyLocationChange instead.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
        // Only fixes with both coordinates non-negative are kept. For example, (31.2, 121.5) is
        // stored, while (-33.9, 151.2) leaves the previous value.
        if ((location.getLatitude() >= 0 && location.getLongitude() >= 0)) {
            mCurLatlng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void showLineDetailSuccess(AirportLine airportLine) {
        dismissProcessDialog();
        mAirportLineOnStationView.setText(airportLine.lineInfoEntity.startStationName);
        mAirportLineOffStationView.setText(airportLine.lineInfoEntity.endStationName);
        mAirportLineMileageView.setText(NumberUtils.formatDouble(airportLine.lineInfoEntity.mileage) + "公里");
        mAirportLineCostView.setText("耗时" + airportLine.lineInfoEntity.timeCost + "分钟");
        // oncePrice is divided by 100 before display, so 2550 shows as 25.5.
        double  price=airportLine.lineInfoEntity.oncePrice/100.00;
        mBtnBuy.setText("¥ " + NumberUtils.formatDouble(price) + " 购票");

        // mRoutes must be assigned before setMapScale, which reads the field.
        mRoutes = airportLine.routeList;
        initStation(airportLine.stationList);
        addPolylineRoute(mAMap, airportLine.routeList);
        addMarkers(airportLine.stationList);
        setMapScale(airportLine.routeList);
    }

    /**
     * stationList must be non-empty because get(0) is read. With 7 or more stations the list is
     * fixed at six 40dp rows and scrolls, so 10 stations gives 240dp. With fewer, the natural
     * height is kept and only recorded, so 4 stations gives 160dp.
     */
    private void initStation(List<AirportLine.Station> stationList) {
        mOnStation = stationList.get(0);
        if (stationList.size() >= 7) {
            int itemHeight = AndroidUtils.dp2px(this, 40);
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.height = itemHeight * 6;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerViewHeight = layoutParams.height;
        } else {
            int itemHeight = AndroidUtils.dp2px(this, 40);
            mRecyclerViewHeight = stationList.size() * itemHeight;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.resetData(stationList);
    }

    /**
     * Joins the route points in list order into one 16dp polyline drawn with an arrow texture.
     */
    private void addPolylineRoute(AMap aMap, List<AirportLine.Route> routes) {
        //路线
        List<LatLng> routeList = new ArrayList<>();
        for (AirportLine.Route route : routes) {
            routeList.add(new LatLng(route.lat, route.lng));
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_arrow));
        polylineOptions.addAll(routeList);
        polylineOptions.width(AndroidUtils.dp2px(App.getInstance(), 16));
        aMap.addPolyline(polylineOptions);
    }

    /**
     * The first station gets the boarding icon and every other station the red icon; markers are
     * appended in station order.
     */
    private void addMarkers(List<AirportLine.Station> stationList) {
        for (int i = 0; i < stationList.size(); i++) {
            AirportLine.Station stationInfo = stationList.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            if (i == 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            }
            markerOptions.setFlat(true);
            markerOptions.position(new LatLng(stationInfo.latitude, stationInfo.longitude));

            Marker marker = mAMap.addMarker(markerOptions);
            marker.setObject(stationInfo);
            mMarkers.add(marker);
        }
    }

    /**
     * Fits the camera to the first and last route points only, with pixel padding 10, 10, 200,
     * 200. The scale button passes null because the argument is unused, and an empty route leaves
     * the camera unchanged.
     */
    private void setMapScale(List<AirportLine.Route> routes) {
        if (ValidateUtils.isEmptyList(mRoutes)) {
            return;
        }
        AirportLine.Route startPoint = mRoutes.get(0);
        AirportLine.Route endPoint = mRoutes.get(mRoutes.size() - 1);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(startPoint.lat, startPoint.lng));
        boundsBuilder.include(new LatLng(endPoint.lat, endPoint.lng));
        LatLngBounds bounds = boundsBuilder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 10, 10, 200, 200));
    }

    /**
     * Row 0 is the boarding station, so it cannot become the off station; tapping it only
     * re-centres the map.
     */
    @Override
    public void onItemClick(View view, int position) {
        AirportLine.Station stationInfo = mStations.get(position);
        if (position == 0) {
            resetOnStation();
            return;
        }
        resetOffStation(stationInfo);
    }

    /**
     * Shows only the boarding station's info window and zooms to it, leaving the off-station
     * choice unchanged.
     */
    private void resetOnStation() {
        for (Marker marker : mMarkers) {
            marker.hideInfoWindow();
            AirportLine.Station stationInfo = (AirportLine.Station) marker.getObject();
            if (stationInfo.id == mOnStation.id) {
                marker.showInfoWindow();
            }
        }

        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mOnStation.latitude, mOnStation.longitude), ZOOM));
    }

    /**
     * Marks only the matching station as selected and redraws the list. Every marker is reset to
     * red, then the boarding and off stations get their own icons, and the camera moves to the off
     * station.
     */
    private void resetOffStation(AirportLine.Station stationInfo) {
        mOffStation = stationInfo;
        for (AirportLine.Station station : mStations) {
            station.isSelected = false;
            if (station.id == mOffStation.id) {
                station.isSelected = true;
            }
        }
        mAdapter.notifyDataSetChanged();

        for (Marker marker : mMarkers) {
            marker.hideInfoWindow();
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            AirportLine.Station stationInfo1 = (AirportLine.Station) marker.getObject();
            if (stationInfo1.id == mOnStation.id) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            }

            if (stationInfo1.id == mOffStation.id) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(getOffStationId()));
                marker.showInfoWindow();
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(stationInfo1.latitude, stationInfo1.longitude), ZOOM));
            }
        }
    }

    @OnClick({R.id.scaleMapButton, R.id.location, R.id.btn_expand_view, R.id.btn_airport_line_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scaleMapButton:
                setMapScale(null);
                break;
            case R.id.location:
                if (mCurLatlng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(mCurLatlng));
                }
                break;
            case R.id.btn_expand_view:
                onExpandViewClick();
                break;
            // Copies the chosen stations and, if known, the current position into mCondition.
            // Without a location, lat and lng keep whatever they held before.
            case R.id.btn_airport_line_buy//下单
                    :
                if (mOffStation == null) {
                    toastMsg("请选择下车点");
                    return;
                }
                showProcessDialog();
                mCondition.startStationId = mOnStation.id;
                mCondition.endStationId = mOffStation.id;
                if (mCurLatlng != null) {
                    mCondition.lat = mCurLatlng.latitude;
                    mCondition.lng = mCurLatlng.longitude;
                }
                mOnStation = mStations.get(0);
                mPresenter.createOrder(mCondition);
                break;
        }

    }

    /**
     * Copies the order's id, type and passenger count into mCondition for the later cancel, coupon
     * and pay calls. startTime marks the start of the countdown that the presenter reports to
     * showCountDown. Coupons are listed after the dialog exists so showCouponSuccess can update
     * it.
     */
    @Override
    public void showAirportOrderSuccess(AirportLineOrder order) {
        mOrder = order;
        mCondition.orderId = mOrder.id;
        mCondition.bizType = mOrder.bizType;
        mCondition.passengerNum = mOrder.passengerNum;
        mCondition.startTime = System.currentTimeMillis();
        mPresenter.countDown(mCondition);

        dismissProcessDialog();
        showPayDialog(order);
        mPresenter.listUsableCoupons(mCondition);
    }

    /**
     * The listeners read mOrder and mCondition as fields, so a reused dialog acts on the latest
     * order. On reuse, only the stations and order are refreshed.
     */
    private void showPayDialog(AirportLineOrder order) {
        if (mAirportLinePayDialog == null) {
            mAirportLinePayDialog = new AirportLinePayDialog(this, order);
            mAirportLinePayDialog.updateStation(mOnStation, mOffStation);
            mAirportLinePayDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_close) {
                        showProcessDialog();
                        mPresenter.cancelStaticOrder(mCondition);
                    }
                    if (v.getId() == R.id.tv_airport_line_coupon) {
                        Match match = new Match();
                        match.requestId = mOrder.id;
                        match.bizType = mOrder.bizType;
                        // Coupon selection always sends one passenger, whatever count the dialog
                        // shows.
                        match.passengerNum = 1;
                        UserSelectCouponActivity.launch(AirportLineDetailActivity.this, match);
                    }
                    if (v.getId() == R.id.btn_airport_line_confirm) {
                        showProcessDialog();
                        mPresenter.pay(mCondition);
                    }
                }
            });
            mAirportLinePayDialog.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
                @Override
                public void onCountChange(int currentCount, int type) {
                    // The total is count times unitPrice, so 3 passengers at 1500 gives 4500.
                    // Coupons are listed again with the new count.
                    mCondition.passengerNum = currentCount;
                    mAirportLinePayDialog.setTotalPriceView(currentCount * mOrder.unitPrice);
                    mPresenter.listUsableCoupons(mCondition);
                }
            });
        } else {
            mAirportLinePayDialog.updateStation(mOnStation, mOffStation);
            mAirportLinePayDialog.update(order);
        }
        mAirportLinePayDialog.show();
    }

    /**
     * count is the number of ticks since the order started, so count 120 leaves 180 seconds. At
     * zero or below, confirming is disabled, ticks stop and the order is cancelled.
     */
    @Override
    public void showCountDown(int count) {
        // payment window of 300 seconds
        int remainTime = 300 - count;
        mAirportLinePayDialog.countDown(remainTime);
        if (remainTime <= 0) {
            mAirportLinePayDialog.setBtnConfirmPay(false);
            mPresenter.disposable();
            mPresenter.cancelStaticOrder(mCondition);
        }
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> coupons) {
        // The dialog shows how many coupons can be used.
        if (mAirportLinePayDialog != null) {
            mAirportLinePayDialog.setCouponView(coupons.size());
        }
    }

    /**
     * Collapsing animates from the list's current height. Expanding makes the list visible first
     * so it can animate up to the saved height, and the icon turns 180 degrees to match.
     */
    private void onExpandViewClick() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            AnimationUtil.disappear(mRecyclerView, mRecyclerView.getHeight());
            ivExpandView.setRotation(0);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            AnimationUtil.show(mRecyclerView, mRecyclerViewHeight);
            ivExpandView.setRotation(180);
        }
    }

    /**
     * Stops the countdown and drops the dialog so the next order rebuilds it.
     */
    @Override
    public void showCancelOrderSuccess() {
        dismissProcessDialog();
        mPresenter.disposable();

        if (mAirportLinePayDialog != null) {
            mAirportLinePayDialog.dismiss();
            mAirportLinePayDialog = null;
        }

        toastMsg("取消订单成功");
    }

    @Override
    public void showCancelOrderFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * A failed detail query closes the page, since nothing can be shown.
     */
    @Override
    public void showQueryFailed(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        finish();
    }

    /**
     * Null clears the coupon and resets the total to passengerNum times unitPrice before listing
     * coupons again. Otherwise the coupon is sent for pricing, and the result arrives in
     * showApplyCouponSuccess or showApplyCouponFailed.
     */
    private void setCoupon(UserCoupon coupon) {
        if (coupon == null) {
            mCondition.userCouponId = null;
            mAirportLinePayDialog.setCouponView(0);
            mAirportLinePayDialog.setTotalPriceView(mCondition.passengerNum * mOrder.unitPrice);
            mPresenter.listUsableCoupons(mCondition);
        } else {
            mCondition.userCouponId = coupon.userCouponId;
            mPresenter.applyCoupon(mCondition);
        }
    }

    /**
     * The server's real price replaces the local total, and the coupon id is taken from the
     * response.
     */
    @Override
    public void showApplyCouponSuccess(ApplyCoupon coupon) {
        if (mAirportLinePayDialog != null) {
            mAirportLinePayDialog.setCouponView(coupon.realCouponPrice);
            mAirportLinePayDialog.setTotalPriceView(coupon.realPrice);
            mCondition.userCouponId = coupon.userCouponId;
        }
    }

    /**
     * Falls back to no coupon, which also lists coupons again.
     */
    @Override
    public void showApplyCouponFailed(String msg) {
        setCoupon(null);
        toastMsg(msg);
    }

    /**
     * A paymentType of zero or less needs no external payment and is confirmed at once. Otherwise
     * WeChat pay is launched and the flag makes onResume confirm; if the launch fails, the
     * progress dialog is closed.
     */
    @Override
    public void showPaySuccess(Payment payment) {
        showProcessDialog();
        if (payment.paymentType <= 0) {
            mPresenter.confirmPay(mCondition);
        } else if (mPayModule.doWechatPay(payment)) {
            isLaunchWX = true;
        } else {
            dismissProcessDialog();
        }
    }

    /**
     * Only status 3 counts as paid and opens the route page for the order. A null ticket is
     * reported as cancelled.
     */
    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket != null) {
            if (ticket.status == 3) {//已支付
                toastMsg("支付成功");
                AirportRouteActivity.launch(this, mCondition.orderId);
                doFinish();
            } else {
                toastMsg("支付失败");
            }
        } else {
            toastMsg("支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            toastMsg(error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Any progress dialog is closed on every resume, including one left open before leaving
        // for WeChat.
        dismissProcessDialog();
        // If the pay-result event arrives first, processPay has already cleared the flag, so this
        // block is skipped.
        if (isLaunchWX) {
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        int eventType = event.getType();
        // WeChat pay result
        if (eventType == 2000) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    processPay(resp);
                }
            });
        }
        // coupon chosen
        if (eventType == 2002) {
            // The chosen coupon is applied through the activity's handler.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    UserCoupon userCoupon = (UserCoupon) event.getExtra();
                    setCoupon(userCoupon);
                }
            });
        }
    }

    /**
     * Clears the pending WeChat flag first. errCode 0 is confirmed with the server, -2 shows the
     * cancel toast, and any other code shows the failure toast.
     */
    private void processPay(BaseResp resp) {
        isLaunchWX = false;
        if (resp.errCode == 0) {
            toastMsg("支付成功");
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        } else if (resp.errCode == -2) {
            toastMsg("支付取消");
        } else {
            toastMsg("支付失败");
        }
    }

    /**
     * The transition is set right after finish so it applies to this exit.
     */
    private void doFinish() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }
}
