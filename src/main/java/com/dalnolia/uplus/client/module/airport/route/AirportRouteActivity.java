/*
 * Tracks an airport carpool ticket on a map. The screen asks its presenter for the ticket by order
 * id. Each result reaching showTicketSuccess picks the bottom panel, title, markers and route
 * lines from the ticket's status and hasPass flag. Location callbacks store the current position
 * in the shared mCondition and in the app-wide location, redraw the walking line to the boarding
 * station, and frame the camera once per one-shot flag. Event-bus notifications re-query the
 * ticket with different query types. Ending statuses open a single end-of-trip dialog that closes
 * the screen. The MapView is forwarded the lifecycle calls, and the service-area overlay is
 * redrawn on resume from the last list the presenter delivered.
 */
package com.dalnolia.uplus.client.module.airport.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppRouteLocationActivity;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.dialog.share.ShareModel;
import com.dalnolia.uplus.client.dialog.share.SocialShare;
import com.dalnolia.uplus.client.module.airport.route.view.AirportRouteView;
import com.dalnolia.uplus.client.module.airport.route.view.AirportWaitView;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.smallbus.home.ShareTypeEnum;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketActivity;
import com.dalnolia.uplus.client.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view: the presenter's show... callbacks land here. mAMap, the marker
 * fields and the drawing helpers used below are not declared in this class, so they come from
 * AppRouteLocationActivity.
 */
public class AirportRouteActivity extends AppRouteLocationActivity<AirportRouteContract.IAirportRouteView, AirportRouteContract.IAirportRoutePresenter> implements AirportRouteContract.IAirportRouteView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_home)
    ImageView mHome;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Panel shown once the passenger has boarded (hasPass == 1); the waiting panel below is shown
     * otherwise.
     */
    @BindView(R.id.route_view)
    AirportRouteView mTicketView;
    @BindView(R.id.wait_view)
    AirportWaitView mAirportWaitView;
    @BindView(R.id.iv_cancel_call)
    ImageView mCancelView;
    @BindView(R.id.iv_cur_location)
    ImageView mCurLocationView;
    /**
     * Compared with 500, the value launch puts in the "from" extra; when it equals 500 the first
     * location fix does not recenter the camera.
     */
    private int mFrom;
    private Ticket mTicket;
    private Bus mBus;
    private City mCity;
    private LatLng mCurLatLng;
    /**
     * Latest zoom level, refreshed whenever a camera move finishes.
     */
    private float mZoom;

    private boolean isFirst = true;
    /**
     * Cleared on the first accepted fix in onMyLocationChange; after that onLocationChanged no
     * longer recenters the camera.
     */
    private boolean isFirstLocation = true;
    private boolean isReset = false;
    private AirportRouteCondition mCondition = new AirportRouteCondition();
    /**
     * Passed as isShow to every addOperationStartMarker call in this class.
     */
    private boolean mIsStationRemind = false;
    /**
     * Kept so doEndTicket can detect a dialog that is already showing and showEndSuccess can
     * dismiss it.
     */
    private CenterDialog mEndDialog;
    private List<Station> mNearestStations = new ArrayList<>();
    private ShareTypeEnum mShareType = ShareTypeEnum.FRIENDS;
    private float mCurrentZoom = 0;
    /**
     * Cleared by the first successful AMapLocation; showBusLocation frames the camera only after
     * that.
     */
    private boolean isFirstOnLocationChanged = true;

    //上车位置范围
    private boolean mIsLatlngBounds = true;
    //下车位置范围
    private boolean mIsOperationBound = true;

    /**
     * Tag 0 only makes the title visible and keeps its current text; tags 1 to 4 set the calling,
     * waiting-to-board, in-trip and trip-ended texts; any other tag changes nothing.
     * showTicketSuccess uses 2 while waiting, 3 during the trip and 4 for ending statuses.
     */
    public void setTitleView(int tag) {
        switch (tag) {
            case 0:
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTitleView.setText("叫车中");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTitleView.setText("等待上车");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTitleView.setText("行程中");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTitleView.setText("行程结束");
                mTitleView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * While false, showBusLocation keeps copying the bus arrival time into the boarding station
     * and refreshing its marker.
     */
    private boolean mIsOnStationRemind = false;

    private boolean mIsOffStationRemind = false;

    /**
     * Stores the order id and a from value of 500. CLEAR_TOP with SINGLE_TOP brings an existing
     * instance of this screen forward and removes activities above it, instead of stacking a
     * second copy.
     */
    public static void launch(Context ctx, int orderId) {
        Intent intent = new Intent(ctx, AirportRouteActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("from", 500);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(intent);
    }

    @Override
    protected AirportRouteContract.IAirportRoutePresenter initPresenter() {
        // The presenter receives the lifecycle provider and this screen's handler.
        return new AirportRoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives order id 0. The same mCondition instance is handed to both panels
        // below and to every presenter query.
        mCondition.orderId = getIntent().getIntExtra("order_id", 0);
        mCondition.ticket = mTicket;
        // MapView needs onCreate with the saved state before initMap works with its map.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        // Starts on the waiting-to-board title until a ticket result sets the real state.
        setTitleView(2);
        mTicketView.init(this, mPresenter, mCondition);
        mAirportWaitView.init(this, mPresenter, mCondition);
        String area = (String) DBUtils.read("key_airport_area");
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with latitude or longitude at or below zero are dropped, so none of the updates
        // below run for them.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Stored on the shared condition so later ticket queries and both panels see the newest
        // position.
        mCondition.latLng = mCurLatLng;
        MyLocation loc = new MyLocation();
        loc.lat = mCurLatLng.latitude;
        loc.lng = mCurLatLng.longitude;
        App.getInstance().setLocation(loc);
        // The walking line to the boarding station is drawn only before boarding (hasPass 0).
        if (mTicket != null && mTicket.hasPass == 0) {
            drawPolylineCurToOnStation(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        // Each framing call below does something only while its one-shot flag is still set and the
        // data it needs is present.
        boundWaiting();
        boundOperation();

        // Only the first accepted fix recenters, and only when mFrom is not 500; later fixes leave
        // the camera where the user put it.
        if (isFirstLocation) {
            isFirstLocation = false;
            if (mFrom != 500) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location
                        .getLatitude(), location.getLongitude())));
            }
        }
    }


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        mZoom = cameraPosition.zoom;
    }


    @Override
    protected void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
        doQueryTicketById(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Redraws the overlay from the last presenter list; before any list arrives it is empty
        // and drawServiceArea returns at once.
        drawServiceArea(mAreaList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while paused; onStart requests location again when the screen
        // returns.
        deactivate();
        mMapView.onPause();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only the first successful fix (error code 0, positive coordinates) has any effect. It
        // clears isFirstOnLocationChanged and recenters only if onMyLocationChange has not already
        // handled a fix; every later fix falls through.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (aMapLocation.getLatitude() <= 0 || aMapLocation.getLongitude() <= 0) {
                    return;
                }
                if (isFirstOnLocationChanged) {
                    isFirstOnLocationChanged = false;
                    if (isFirstLocation) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                    } else {
                        return;
                    }
                }

            }
        }
    }

    /***
     * 当前位置前往上车点画线
     */
    public void drawPolylineCurToOnStation(LatLng location) {
        // Ticket status 1 or 2 draws the line from the given position to the boarding station. Any
        // other status, or no ticket, calls addPolylineCurToOn with nulls, the same call
        // showTicketSuccess makes once the trip is under way.
        if (mTicket != null) {
            if (mTicket.ticketStatus == 2 || mTicket.ticketStatus == 1) {
                AMapUtils.calculateLineDistance(location, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                addPolylineCurToOn(mAMap, location, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            } else {
                addPolylineCurToOn(mAMap, null, null);
            }
        } else {
            addPolylineCurToOn(mAMap, null, null);
        }
    }

    @OnClick({R.id.iv_home, R.id.iv_cur_location})
    public void onClick(View view) {
        // Home closes the screen. Current-location zooms to level 16 on the last fix, or restarts
        // location updates when no fix has been accepted yet.
        switch (view.getId()) {
            case R.id.iv_home:
                finish();
                break;
            case R.id.iv_cur_location:
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16f));
                } else {
                    activate();
                }
                break;
            default:
                break;
        }
    }

    private void setMapDisable() {
        mAMap.getUiSettings().setAllGesturesEnabled(false);
    }

    private void setMapEnable() {
        // Gestures are switched back on, but rotate and tilt stay off and zoom buttons stay
        // hidden. Called for ticket statuses 1, 2 and 20.
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        //true 图面的视角将围绕地图中点变化
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    @Override
    public void showError(String msg) {
        // Hides the progress dialog and shows a toast only for a non-empty message.
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    /**
     * 显示车辆的实时位置
     */
    @Deprecated
    @Override
    public void showBusLocation(final Bus bus) {
        // Draws the bus marker and the bus route line. Before boarding it targets the boarding
        // station; after boarding it targets the next stop. It frames the camera once per phase.
        dismissProcessDialog();
        if (bus == null) {
            return;
        }
        Log.d("AirportRoute", "showBusLocation: ");
        mBus = bus;
        // A marker is placed only for positive bus coordinates.
        if (bus.lat > 0 && bus.lng > 0) {
            addMarkers(mAMap, bus, mTicket);
        }

        if (!bus.hasPassed) { // 行程未开始且没上车
            if (mTicket != null && mTicket.onStation != null && !mIsOnStationRemind) {
                // The arrival time goes onto the boarding station. That station is attached to the
                // start marker, whose info window is reopened, so it shows the new time.
                mTicket.onStation.leftTime = bus.arrivalTime;
                addOperationStartMarker(mAMap, mTicket.onStation, mIsStationRemind);
            }
        } else { // 行程开始
            if (mTicket != null && mTicket.onStation != null) {
                if (mIsOffStationRemind) {
                }
            }
        }

        if (!bus.hasPassed) {
            if (bus.lat > 0 && bus.lng > 0) {
                // Drawn 1.5 s later. The runnable checks mAMap and the ticket again because
                // onDestroy may have nulled the map in the meantime.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAMap != null && mTicket != null && mTicket.onStation != null) {
                            addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng), mTicket.onStation);
                        }
                    }
                }, 1500);
            }
        } else {
            if (mTicket != null && mTicket.offStation != null) {
                // The drop-off station is appended to the ticket's way-station list, and the line
                // runs from the bus to the list's first entry. With an empty list that first entry
                // is the drop-off station itself.
                final List<Station> points = mTicket.tracingStationDetail;
                points.add(mTicket.offStation);
                if (bus.lat > 0 && bus.lng > 0) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAMap != null) {
                                addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng), points.get(0));
                            }
                        }
                    }, 1500);
                }
            }
        }

        if (!bus.hasPassed) {
            // Same framing as boundWaiting: boarding station plus user, in a 350 dp by 250 dp area
            // with 100 dp padding. It runs only after the first AMapLocation and consumes the
            // shared flag.
            if (!isFirstOnLocationChanged && mIsLatlngBounds && mCurLatLng != null && mTicket != null && mTicket.onStation != null) {
                mIsLatlngBounds = false;
                final LatLngBounds.Builder bounds = LatLngBounds.builder();
                bounds.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                bounds.include(mCurLatLng);
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mAMap != null) {
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), AndroidUtils.dp2px(AirportRouteActivity.this, 100)));
                        }
                    }
                }, 500);
            }
        }
        // After boarding, frames the drop-off station and the bus once. The padding here is a
        // plain 200 rather than a dp value.
        if (bus.hasPassed && mCurLatLng != null && mTicket != null && bus.lat > 0 && bus.lng > 0) {
            if (!isFirstOnLocationChanged && mIsOperationBound && mTicket.offStation != null) {
                mIsOperationBound = false;
                final LatLngBounds.Builder bounds = LatLngBounds.builder();
                bounds.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                bounds.include(new LatLng(bus.lat, bus.lng));
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mAMap != null) {
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), 200));
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        // Applies the ticket like any other result, then opens the ticket screen with the airport
        // carpool business type.
        showTicketSuccess(ticket);
        TicketActivity.launch(this, ticket, BizTypeEnum.AIRPORT_CARPOOL.getType());
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        // The ticket id is recorded only for a non-null ticket.
        if (ticket != null) {
            mCondition.ticketId = ticket.ticketId;
        }
        // Matching visuals are reset before the ticket is examined: circle animation,
        // nearest-station markers, location marker, the presenter's match subscription and the
        // progress dialog.
        removeCircleAnimation();
        clearNearestStationMarkers();
        addLocationMarker(mAMap, null);
        mPresenter.disposableMatch();
        dismissProcessDialog();
        mTicket = ticket;
        mCondition.ticket = mTicket;
        // A null ticket, like status 0 below, only redraws the service area and leaves the panels
        // as they were.
        if (mTicket == null) {
            clear();
            return;
        }
        if (mTicket.onStation != null) {
            // These labels are what the info windows of the stations show.
            mTicket.onStation.type = "上车点";
        }
        if (mTicket.offStation != null) {
            mTicket.offStation.type = "下车点";
        }
        if (ticket.ticketStatus == 0) {
            clear();
            return;
        }
        // Both panels are hidden first, then exactly one is shown, depending on hasPass.
        mTicketView.setVisibility(View.GONE);
        mAirportWaitView.setVisibility(View.GONE);

        if (mTicket.hasPass == 1) { // 行程开始
            mTicketView.setVisibility(View.VISIBLE);
        } else {  //已叫车 车未到
            mAirportWaitView.setVisibility(View.VISIBLE);
        }
        if (mTicket.ticketStatus == 2) {
            mTicketView.setTicket(ticket);
            mAirportWaitView.setTicket(ticket);
            setMapEnable();
        }
        // Status 6 and the statuses 4, 5, 9, 10 and 11 below all end the flow: title 4, panels
        // updated, end dialog, and return before any markers are drawn.
        if (mTicket.ticketStatus == 6) {
            setTitleView(4);
            mTicketView.setTicket(mTicket);
            mAirportWaitView.setTicket(mTicket);
            doEndTicket();
            return;
        }
        if (mTicket.ticketStatus == 4 || mTicket.ticketStatus == 5 || mTicket.ticketStatus == 9 || mTicket.ticketStatus == 10 || mTicket.ticketStatus == 11) {
            setTitleView(4);
            mTicketView.setTicket(mTicket);
            mAirportWaitView.setTicket(mTicket);
            doEndTicket();
            return;
        }

        if (mTicket.hasPass == 1) { //行程中
            // Boarded tickets that are not ended are rewritten locally to status 20 so the in-trip
            // block further down runs. For example, status 1 with hasPass 1 becomes 20 and skips
            // the status 1 return.
            mTicket.ticketStatus = 20;
            setTitleView(3);
            mTicketView.setVisibility(View.VISIBLE);
            boundOperation();
        } else { //行程 刚到未上车
            setTitleView(2);
            mAirportWaitView.setVisibility(View.VISIBLE);
            if (mTicket.onStation != null) {
                // Before boarding, the screen shows the boarding marker, the drop-off marker and
                // the walking line from the last fix. That fix can still be null if no location
                // has arrived yet.
                addOperationStartMarker(mAMap, mTicket.onStation, mIsStationRemind);
            }
            if (mTicket.offStation != null) {
                addEndMarker(mAMap, mTicket.offStation, false);
            }
            if (ticket.onStation != null) {
                addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(ticket.onStation.lat, ticket.onStation.lng));
            }
            boundWaiting();
        }
        // A not-yet-boarded status 1 stops here after updating the panels. Status 2 has already
        // been handled above and falls through to the end.
        if (mTicket.ticketStatus == 1) {
            mTicketView.setTicket(ticket);
            mAirportWaitView.setTicket(ticket);
            setMapEnable();
            return;
        }
        if (mTicket.ticketStatus == 20) {
            mTicketView.setTicket(ticket);
            mAirportWaitView.setTicket(ticket);
            setMapEnable();
            // Passing null removes the boarding info marker; a plain start marker replaces it.
            addOperationStartMarker(mAMap, null, mIsStationRemind);
            if (mTicket.onStation != null) {
                addStartMarker(mAMap, mTicket.onStation);
            }
            if (mTicket.offStation != null) {
                addEndMarker(mAMap, mTicket.offStation, true);
            }
            addPolylineCurToOn(mAMap, null, null);
            List<Station> stations = mTicket.tracingStationDetail;
            // Way stations whose id matches the drop-off station are flagged, so addWayMarkers
            // skips them. With way list [A, B, OFF], markers go on A and B.
            if (stations.size() > 0) {
                for (Station station : stations) {
                    if (mTicket.offStation != null && station.stationId == mTicket.offStation.stationId) {
                        station.isSelected = true;
                    }
                }
                addWayMarkers(mAMap, stations);
            } else {
                addWayMarkers(mAMap, null);
            }
            // The boarding station is put first, so the polyline runs from boarding through every
            // way station, for example ON, A, B, OFF.
            stations.add(0, mTicket.onStation);
            addWayPolyline(mAMap, stations);
        }
    }

    @Override
    protected void addWayMarkers(AMap aMap, List<Station> wayMarkers) {
        // Old way markers are destroyed on every call, so a null list just clears them.
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        if (wayMarkers == null) {
            return;
        }
        for (int i = 0; i < wayMarkers.size(); i++) {
            Station station = wayMarkers.get(i);
            if (station.isSelected) {
                continue;
            }
            // Each marker carries its station as the marker object, labelled as a way point for
            // its info window.
            station.type = "途径点";
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            markerOptions.setFlat(true);
            markerOptions.position(new LatLng(station.lat, station.lng));
            Marker wayMark = aMap.addMarker(markerOptions);
            wayMark.setObject(station);
            mWayPointMarkers.add(wayMark);
        }
    }

    private void doEndTicket() {
        // Returns while a previous end dialog is still visible, so repeated ending updates do not
        // stack dialogs. Its confirm button dismisses the dialog and closes the screen.
        if (mEndDialog != null && mEndDialog.getDialog().isShowing()) {
            return;
        }
        mEndDialog = CenterDialog.create(this, false, "行程结束", "感谢您选择示例巴士接送机，本次行程已结束，期待您下次乘坐。", null, null, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                AirportRouteActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void showShareSuccess(ShareEvent event) {
        dismissProcessDialog();
        share(mShareType, event);
    }

    private void share(ShareTypeEnum shareType, ShareEvent event) {
        // Copies the event's title, content, link and image. FRIENDS and CIRCLE go to their share
        // targets; any other type shares nothing.
        ShareModel model = new ShareModel();
        model.setTitle(event.title);
        model.setContent(event.content);
        model.setShareUrl(event.shareUrl);
        model.setImageUrl(event.imageUrl);
        if (shareType == ShareTypeEnum.FRIENDS) {
            SocialShare.shareToWeixin(this, model);
        }
        if (shareType == ShareTypeEnum.CIRCLE) {
            SocialShare.shareToCircle(this, model);
        }
    }

    @Override
    public void showBusArriveTime(Bus bus) {
        dismissProcessDialog();
    }

    @Override
    protected void onDestroy() {
        // The map is nulled after the view is destroyed, so runnables posted earlier skip their
        // drawing on the mAMap != null check.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap.setMyLocationEnabled(false);
        deactivate();
        mAMap = null;
    }

    private void boundWaiting() {
        // Frames the boarding station and the user in a 350 dp by 250 dp area with 100 dp padding.
        // It runs once, after the user position, ticket and boarding station are all known.
        if (mIsLatlngBounds && mCurLatLng != null && mTicket != null && mTicket.onStation != null) {
            mIsLatlngBounds = false;
            final LatLngBounds.Builder bounds = LatLngBounds.builder();
            bounds.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            bounds.include(mCurLatLng);
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    if (mAMap != null) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), AndroidUtils.dp2px(AirportRouteActivity.this, 100)));
                    }
                }
            }, 500);
        }
    }

    private void boundOperation() {
        // Frames the boarding and drop-off stations with a plain 250 padding. It is not gated on
        // hasPass, so the first location fix with a ticket loaded already uses up the flag.
        if (mIsOperationBound && mCurLatLng != null && mTicket != null) {
            mIsOperationBound = false;
            final LatLngBounds.Builder bounds = LatLngBounds.builder();
            bounds.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            bounds.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    if (mAMap != null) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AndroidUtils.dp2px(AirportRouteActivity.this, 350), AndroidUtils.dp2px(AirportRouteActivity.this, 250), 250));
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void addOperationStartMarker(AMap aMap, Station station, boolean isShow) {
        // Null removes and forgets the marker. Otherwise the marker is created once at the
        // station's position; later calls only attach the new station and reopen its info window,
        // without moving the marker.
        if (station == null) {
            if (mOperationMarker != null) {
                mOperationMarker.destroy();
                mOperationMarker = null;
            }
            return;
        }
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            options.setFlat(true);
            mOperationMarker = aMap.addMarker(options);
        }
        mOperationMarker.setObject(station);
        mOperationMarker.showInfoWindow();
    }

    /**
     * Last service areas from the presenter, reused by onResume and clear.
     */
    private List<ServiceArea> mAreaList = new ArrayList<>();

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas) {
        mAreaList = serviceAreas;
        drawServiceArea(serviceAreas);
    }

    /**
     * Kept so a redraw can remove the previous overlay first.
     */
    private Polygon polygon;

    /***
     * 画服务区
     */
    public void drawServiceArea(List<ServiceArea> serviceAreas) {
        // An empty or null list leaves any overlay already drawn in place.
        if (serviceAreas == null || serviceAreas.size() == 0) {
            return;
        }
        if (polygon != null) {
            polygon.remove();
        }
        // 绘制一个覆盖全球、带有透明度的矩形，服务区作为其中的镂空
        LatLng latLng1 = new LatLng(90, -179.999999);
        LatLng latLng2 = new LatLng(90, 179.999999);
        LatLng latLng3 = new LatLng(-90, 179.999999);
        LatLng latLng4 = new LatLng(-90, -179.999999);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(latLng1, latLng2, latLng3, latLng4);
        // 设置绘制的多边形的边框宽度
        polygonOptions.strokeWidth(5)
                //设置多边形的边框颜色
                .strokeColor(0xFFD1D1D1);
        // A tint with alpha 25 of 255, so the map outside the service areas is only lightly
        // shaded.
        polygonOptions.fillColor(Color.argb(25, 14, 192, 202));
        polygon = mAMap.addPolygon(polygonOptions);
        List<BaseHoleOptions> holeOptions = new ArrayList<>();
        // Each service area becomes one hole in the world rectangle, using its points in the order
        // given.
        for (int k = 0; k < serviceAreas.size(); k++) {
            List<LatLng> pointList = new ArrayList<>();
            for (int i = 0; i < serviceAreas.get(k).areaList.size(); i++) {
                LatLng latLng = new LatLng(serviceAreas.get(k).areaList.get(i).latitude, serviceAreas.get(k).areaList.get(i).longitude);
                pointList.add(latLng);
            }
            PolygonHoleOptions polygonHoleOptions = new PolygonHoleOptions();
            polygonHoleOptions.addAll(pointList);
            holeOptions.add(polygonHoleOptions);
        }
        polygon.setHoleOptions(holeOptions);
    }


    @Override
    public void showTicketFailure(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        finish();
    }

    @Override
    public void showOpenTicketFailure(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    /**
     * Only redraws the service-area overlay; markers and lines are left as they are.
     */
    private void clear() {
        drawServiceArea(mAreaList);
    }

    @Override
    public void showEndSuccess() {
        // Stops the presenter's bus-location query before closing through executeFinish, the same
        // exit that back press uses.
        mPresenter.disposableQueryBusLocation();
        dismissProcessDialog();
        if (mEndDialog != null) {
            mEndDialog.getDialog().dismiss();
        }
        clear();
        executeFinish();
    }

    @Override
    public void showRefundSuccess(String msg) {
        // Shows the message without an empty check, then closes the screen.
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        // The handling is posted to the UI thread because it ends in view and map updates.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 轨迹更新
                if (type == EventType.TYPE_EVENT_CARPOOL_TICKET_UPDATE) {
                    processRouteUpdate();
                }
                // 车票更新
                if (type == EventType.TYPE_CONNECT) {
                    doQueryTicketById(1);
                }
            }
        });
    }

    private void processRouteUpdate() {
        Log.d("AirportRoute", "processRouteUpdate: 轨迹更新");
        // queryType 2 marks a route update. doQueryTicketById also uses 0 on start and 1 after
        // reconnect.
        doQueryTicketById(2);
    }

    private void doQueryTicketById(int isTrack) {
        // The query type travels on the shared condition, so it must be set before the presenter
        // reads it.
        mCondition.queryType = isTrack;
        mPresenter.queryTicketById(mCondition);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        executeFinish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_route_ui;
    }

}
