/*
 * Drives the map screen for one small-bus ticket, from calling a bus through waiting, boarding and
 * riding to the end of the trip. initData reads the ticket and start station from the intent and
 * sets up the map. Once the map loads, it asks the presenter for service areas and the ticket.
 * Presenter callbacks such as showTicketSuccess and showBusLocation then redraw markers, lines,
 * tips and the camera according to the ticket's rideStatus. One shared SmallBusRouteCondition
 * carries ticket, city, location and countdown settings to the presenter and the child views.
 * One-shot boolean flags stop camera fits, countdowns and prompts from repeating on every poll,
 * and isFinish stops further ticket queries once the trip has ended.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppRouteLocationActivity;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CancelDetail;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.ArrivalRemind;
import com.dalnolia.uplus.client.bean.localbean.OperationStation;
import com.dalnolia.uplus.client.bean.localbean.PushNotification;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.dialog.share.ShareModel;
import com.dalnolia.uplus.client.dialog.share.SocialShare;
import com.dalnolia.uplus.client.module.smallbus.home.ShareTypeEnum;
import com.dalnolia.uplus.client.module.smallbus.home.view.MatchingView;
import com.dalnolia.uplus.client.module.smallbus.home.view.SmallBusBottomView;
import com.dalnolia.uplus.client.module.smallbus.home.view.TicketView;
import com.dalnolia.uplus.client.module.smallbus.home.view.TipsView;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketActivity;
import com.dalnolia.uplus.client.module.smallbus.ticket.refund.CancelOrderActivity;
import com.dalnolia.uplus.client.module.smallbus.ticket.refund.RematchingFailureActivity;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.utils.StringUtils;
import com.dalnolia.uplus.client.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View side of the route contract. Presenter results arrive through the ISmallBusRouteView
 * callbacks, while map helpers used here without a declaration, such as addEndMarker,
 * addPolylineCurToOn and the marker fields, are inherited from AppRouteLocationActivity.
 */
public class SmallBusRouteActivity extends AppRouteLocationActivity<SmallBusRouteContract.ISmallBusRouteView, SmallBusRouteContract.ISmallBusRoutePresenter> implements SmallBusRouteContract.ISmallBusRouteView {

    @BindView(R.id.tips_view)
    TipsView tipsView;
    /**
     * Paddings for the pick-up info-window text, computed once from 15, 12 and 10 through
     * AndroidUtils.dp2px with the application context.
     */
    public final int PADDING_15 = AndroidUtils.dp2px(App.getInstance(), 15);
    public final int PADDING_12 = AndroidUtils.dp2px(App.getInstance(), 12);
    public final int PADDING_10 = AndroidUtils.dp2px(App.getInstance(), 10);
    @BindView(R.id.map)
    MapView mMapView;//地图
    @BindView(R.id.matching_view)
    MatchingView mMatchingView;//匹配view
    @BindView(R.id.layout_ticket)
    TicketView mTicketView;//排队view
    @BindView(R.id.smallbusbottom)
    SmallBusBottomView smallbusbottom;//底部状态view，包含司机，上下车点等信息
    @BindView(R.id.tv_smallbus_title)
    TextView mTitleView;
    /**
     * Maps a status code to the title text: 1 calling a bus, 2 waiting to board, 3 on trip, 4 trip
     * ended, 5 trip cancelled, 6 ticket expired, 7 vehicle arrived. Code 0 only makes the title
     * visible and keeps whatever text it already has. Any code outside 0 to 7 changes nothing.
     * showTicketSuccess picks the code from rideStatus; for example, rideStatus 20 gives 2.
     */
    public void setTitleView(int status) {
        switch (status) {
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
            case 5:
                mTitleView.setText("行程取消");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 6:
                mTitleView.setText("车票过期");
                mTitleView.setVisibility(View.VISIBLE);
                break;
            case 7:
                mTitleView.setText("车辆已到达");
                mTitleView.setVisibility(View.VISIBLE);
                break;
        }
    }
    @BindView(R.id.iv_cur_location)
    ImageView mCurLocationView;//当前位置图标
    @BindView(R.id.iv_cancel_call)
    ImageView mCancelView;//取消按钮
    @BindView(R.id.iv_home)
    ImageView mHome;//返回按钮
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Current ticket, replaced by showTicketSuccess and read by most drawing steps, which mostly
     * expect onStation and offStation to be set.
     */
    private Ticket mTicket;
    /**
     * Last accepted device position from onMyLocationChange. It stays null until a fix with
     * positive latitude and longitude arrives, and the location button, setWaitView and
     * setRouteView check for that.
     */
    private LatLng mCurLatLng;
    /**
     * Entry marker read from the intent. launch always puts 500, which stops onMyLocationChange
     * from moving the camera, because initData has already centred on the start station.
     */
    private int mFrom;
    /**
     * 是否从个人中心进入
     */
    private boolean isFromPersonelCenter = false;
    /**
     * 用来标记是否第一次显示叫车倒计时
     */
    private boolean isFirstTime = true;
    private boolean isFirstTimeHasPassed = true;
    /**
     * Set once the ticket reaches a final status or the rematch screen opens. doQueryTicketById,
     * processRouteUpdate, showTicketSuccess and showBusLocation return early when it is true, so
     * late poll results do not redraw the map.
     */
    private boolean isFinish = false;
    /**
     * 用来标记本次是否是第一次匹配（叫车中）
     */
    boolean isFirstMatch = true;
    /**
     * 用来标记本次是否是第一次等待上车
     */
    private boolean mIsFirstWaitingAboard = true;
    /**
     * 用来标记本次是否是第一次到站
     */
    private boolean mIsFirstArrived = true;
    /**
     * Service areas from showQueryServiceAreaSuccess, cached so onResume and clear can redraw the
     * mask. The list starts empty, and drawServiceArea does nothing for an empty list.
     */
    private List<ServiceArea> mAreaList = new ArrayList<>();
    /**
     * Start station passed to launch. It is used only in initData, to centre the camera when its
     * latitude is not zero.
     */
    private Station mOnStation;
    /**
     * Request state shared with the presenter, MatchingView and TicketView: ticket, ticketId,
     * city, latLng, and the countType and countDownTime of the current countdown. Fields are
     * overwritten in place, so a countdown request reads whatever was set just before
     * mPresenter.countDown.
     */
    public SmallBusRouteCondition mCondition = new SmallBusRouteCondition();
    /**
     * 是否提醒过到站提示
     */
    private boolean mIsStationRemind = false;
    /**
     * 是否提醒过上车的提示
     */
    private boolean mIsOnStationRemind = false;
    /**
     * 是否提醒过下车的提示
     */
    private boolean mIsOffStationRemind = false;
    /**
     * Chosen share target, read by showShareSuccess when the share content arrives. FRIENDS goes
     * to SocialShare.shareToWeixin and CIRCLE to shareToCircle.
     */
    public ShareTypeEnum mShareType = ShareTypeEnum.FRIENDS;
    /**
     * 缩放地图用的标记，等待上车状态缩放一次就行了
     */
    private boolean mIsLatlngBounds = true;
    /**
     * One-shot flag for setRouteView. The camera is fitted to the bus and the drop-off point once
     * per screen, after which the user's own zoom is left alone.
     */
    private boolean mIsOperationBound = true;
    /**
     * Latest bus from showBusLocation. setRouteView and addOperationEndMarker use it to fit the
     * camera and to place the drop-off label.
     */
    private Bus mBus;
    /**
     * Dialog from showNoCancelDialog, kept so its confirm button can dismiss it.
     */
    private CenterDialog mDialog;
    /**
     * True until onMyLocationChange accepts its first fix. onLocationChanged checks it, so the
     * first position moves the camera through only one of the two callbacks.
     */
    private boolean isFirstLocation = true;
    /**
     * True until the first successful AMapLocation callback. While it is true, setWaitView and
     * setRouteView return, so camera fitting waits for a location fix.
     */
    private boolean isFirstOnLocationChanged = true;
    /**
     * 上车点的文字气泡
     */
    private Marker mTextMarker;
    /**
     * 路径上的起点来
     */
    private Marker mStartTextMarker;
    /**
     * 路径上的终点来
     */
    private Marker mEndTextMarker;

    /**
     * World-covering mask with each service area cut out as a hole. drawServiceArea rebuilds it
     * and onDestroy removes it.
     */
    private Polygon polygon;


    /**
     * Builds the intent that initData reads back: "data" carries the ticket, "start_address" the
     * start station, "from" the fixed value 500, and "type" whether the screen was opened from the
     * personal centre. Ticket and Station go in as serializable extras, which initData casts back.
     */
    public static void launch(Context context, Ticket mTicket, Station station, boolean isFromPersonelCenter) {
        Intent intent = new Intent(context, SmallBusRouteActivity.class);
        intent.putExtra("data", mTicket);
        intent.putExtra("start_address", station);
        intent.putExtra("from", 500);
        intent.putExtra("type", isFromPersonelCenter);
        context.startActivity(intent);
    }

    @Override
    protected SmallBusRouteContract.ISmallBusRoutePresenter initPresenter() {
        // The presenter gets the lifecycle provider and this activity's handler; showTicketError
        // posts its retry through the same handler.
        return new SmallBusRoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_smallbus_route_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are read before any map work, so mCondition.ticket is already set when the child
        // views and the map-loaded callback use it.
        mTicket = (Ticket) getIntent().getSerializableExtra("data");
        mFrom = getIntent().getIntExtra("from", 0);
        mOnStation = (Station) getIntent().getSerializableExtra("start_address");
        isFromPersonelCenter = getIntent().getBooleanExtra("type", false);
        mCondition.ticket = mTicket;
        // A City with cityId 3 is passed to DBUtils.read under "key_city", and the result becomes
        // mCondition.city for presenter requests.
        City city = new City();
        city.cityId = 3;
        City city1 = DBUtils.read("key_city", city);
        mCondition.city = city1;
        // MapView.onCreate must get the saved state before initMap uses the map. The lifecycle
        // methods below forward onResume, onPause, onSaveInstanceState and onDestroy in the same
        // way.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        setTitleView(0);
        //设置地图上的图标点击事件
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof Station) {//起点点击事件
                    Station station = (Station) marker.getObject();
                    addStartTextMarker(mAMap, station);
                }
                // Returning true for every marker tells AMap the click is handled, so its default
                // marker behaviour never runs. Only markers whose object is a Station open a name
                // bubble.
                return true;
            }
        });
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {//首先加载服务区域，然后去查询行程
                // Areas are queried before the ticket. Both calls wait for the map to load because
                // their callbacks draw on mAMap.
                mPresenter.queryServiceArea(mCondition);
                doQueryTicketById();
            }
        });
        // Centres on the start station right away when one was passed; a latitude of 0 counts as
        // no location.
        if (mOnStation != null && mOnStation.lat != 0) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mOnStation.lat, mOnStation.lng)));
        }
        // The child views share this activity, the presenter and mCondition, so their own requests
        // use the same ticket and city.
        mMatchingView.init(this, mPresenter, mCondition);
        mTicketView.init(this, mPresenter, mCondition);
        smallbusbottom.init(this);
        // Location is requested last. requestLocation below either starts updates or asks the user
        // to turn on GPS.
        requestLocationWithCheck();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with latitude or longitude at or below zero are dropped. Only positive coordinates
        // ever reach mCurLatLng, mCondition.latLng and App.setLocation.
        if (location.getLatitude() <= 0) return;
        if (location.getLongitude() <= 0) return;
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.latLng = mCurLatLng;
        MyLocation myLocation = new MyLocation();
        myLocation.lat = mCurLatLng.latitude;
        myLocation.lng = mCurLatLng.longitude;
        App.getInstance().setLocation(myLocation);
        if (isFirstLocation) {//如果第一次进入行程，则移动相机到当前位置
            isFirstLocation = false;
            // Screens opened through launch pass from 500 and are already centred on the start
            // station, so only other entries move the camera to the device.
            if (mFrom != 500) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    @Override
    protected void requestLocation() {
        // Starts location updates only when the system location service is on; otherwise a dialog
        // asks the user to turn GPS on.
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    /**
     * matchingview处理
     */
    private void matchingView() {
        // Runs while rideStatus is 1. It hides the tips and ticket views, shows the matching panel
        // with cancel enabled, and marks and labels the pick-up and drop-off points.
        tipsView.setVisibility(View.GONE);
        mTicketView.setVisibility(View.GONE);
        setTitleView(1);
        mMatchingView.setVisible(View.VISIBLE);
        mMatchingView.setCancelEnable(true);
        // Expects onStation and offStation to be present; both are added to the list passed to
        // addLocationMarkerMessage.
        LatLng onStationLatLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
        //上车点
        addOperationStartNoTextMarker(mAMap, mTicket.onStation, mTicket.isRecommendStation());
        //下车点
        addEndMarker(mAMap, mTicket.offStation, false, mTicket.isRecommendStation(), mTicket.orderType);
        List<Station> onStationList = new ArrayList<>();
        onStationList.add(mTicket.onStation);
        onStationList.add(mTicket.offStation);
        addLocationMarkerMessage(onStationList);
        // Only the first matching state of this screen starts matchTips and zooms to level 16 on
        // the pick-up point. Later polls in state 1 only redraw the markers.
        if (isFirstMatch) {//第一次进入后，会去查询一次
            mPresenter.matchTips(mCondition);
            isFirstMatch = false;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(onStationLatLng, 16f));
        }

    }

    @Override
    public void showMatchTipSuccess(ApiResult.Meta meta) {
        // Code 1 means a bus was matched. The start marker is cleared, a line is drawn from the
        // device to pick-up, and the ticket is fetched again to move to the next state. Code 70004
        // means the call timed out: the timeout view shows and tip polling stops.
        if (meta.code == 1) {//匹配成功
            setMapEnable();
            if (mTicket.onStation != null) {
                clearStartMarker();
            }
            addPolylineCurToOn(mAMap, mCurLatLng,
                    new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            doQueryTicketById();
            return;
        } else if (meta.code == 70004) {//叫车超时
            mMatchingView.showCallBusTimeout();
            mPresenter.clearBusTipsDisposable();
            return;
        } else {
            // Any other code needs text; an empty desc leaves the panel as it is.
            if (TextUtils.isEmpty(meta.desc)) return;
        }
        // Busy-area tips (80002) are set only once. While tipsList holds entries, later results
        // are ignored, and showTicketSuccess resets the list to null when the state leaves
        // matching. The desc is split on '#', so "a#b#c" gives three marquee lines.
        if (meta.code == 80002) {// 目前区域忙
            if (tipsList != null && tipsList.size() > 0) return;
            String[] strings = meta.desc.split("#");
            tipsList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                tipsList.add(strings[i]);
            }
            mMatchingView.stopMarquee();
            mMatchingView.startMarquee(tipsList);
        } else {

            // Other codes replace the marquee on every call with the '#'-separated lines of desc.
            String[] split = meta.desc.split("#");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
            mMatchingView.stopMarquee();
            mMatchingView.startMarquee(list);
        }
        // The countdown starts from meta.errInfo only on the first result that reaches this point.
        // Codes 1 and 70004 return earlier and never start it.
        if (isFirstTime) {//记录是否是第一次进入
            mMatchingView.countDown(meta.errInfo);
            isFirstTime = false;
        }
    }

    /**
     * Busy-area tips now in the marquee. Null or empty means the next 80002 result may set new
     * ones.
     */
    List<String> tipsList;

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
        // The mask is redrawn on every resume from the cached areas. drawServiceArea removes the
        // previous polygon first, so copies do not stack.
        drawServiceArea(mAreaList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the first successful fix with positive coordinates is considered. A null location
        // or a non-zero error code is ignored and leaves the flag set. That first fix moves the
        // camera only if onMyLocationChange has not handled one yet, and unlike that method it
        // does so even when the screen came from launch.
        if (location != null) {
            if (location.getErrorCode() == 0) {//定位成功
                if (location.getLatitude() <= 0) return;
                if (location.getLongitude() <= 0) return;
                if (isFirstOnLocationChanged) {
                    isFirstOnLocationChanged = false;
                    if (!isFirstLocation) return;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(
                            new LatLng(location.getLatitude(), location.getLongitude())));
                }
            }
        }

    }

    @OnClick({R.id.iv_home, R.id.iv_cur_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cur_location://定位到当前位置
                // With no accepted position yet, the button restarts location instead of moving
                // the camera.
                if (mCurLatLng != null)
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16f));
                else activate();
                break;
            case R.id.iv_home://返回首页
                // Coming from the personal centre only closes this screen; otherwise executeFinish
                // also posts the event that restores the small-bus main screen.
                if (isFromPersonelCenter) {
                    finish();
                } else {
                    executeFinish();
                }
                break;
        }
    }


    @Override
    public void showError(String error) {
        // The failure callbacks hide the progress dialog first and show a toast only for a
        // non-empty message.
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error))
            toastMsg(error);
    }

    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    @Override
    public void showMatchFailed(String error) {
        dismissProcessDialog();
    }

    /**
     * 准实时的定位成功回调
     *
     * @param bus
     */
    @Override
    public void showBusLocation(Bus bus) {
        // mBus is replaced before the checks, so a null bus also clears the cached one that
        // setRouteView and addOperationEndMarker read.
        dismissProcessDialog();
        mBus = bus;
        Log.d("route", "showBusLocation: " + bus);
        if (isFinish) return;
        if (bus == null) return;
        // orderType 2 hides the car-trip button and the passenger count; any other order type
        // shows them.
        if (mTicket.orderType == 2) {
            tipsView.setCarTripButton(false);
            mTicketView.setPassengerNumView(false);
        } else {
            tipsView.setCarTripButton(true);
            mTicketView.setPassengerNumView(true);
        }
        //获取车的位置成功
        //处理banner信息
        if (mTicket != null) {

            // While queued (20) and before the pick-up reminder arrives, the tip shows the bus's
            // arrival time at pick-up, which is also stored as onStation.leftTime. Once
            // doArrivalRemind sets mIsOnStationRemind, the reminder text stays instead.
            if (mTicket.rideStatus == 20 && !mIsOnStationRemind) {//排队状态并且没有在到站提醒的时候分别处理
                mTicket.onStation.leftTime = bus.arrivalTime;
                tipsView.setArrivalOnDesc(bus.arrivalTime);
                tipsView.setVisibility(View.VISIBLE);
                addPolylineCurToOn(mAMap, mCurLatLng,
                        new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            }
            // In state 8 the bus is already at pick-up. The tip warns that the driver may cancel
            // the order if the rider is not there when the wait times out.
            if (mTicket.rideStatus == 8) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setDesc("司机、拼友等待不易，若您未到，司机等待超时后可能取消订单哦。");
            }
            // On trip (2), the tip shows arrival at drop-off until the drop-off reminder arrives.
            if (mTicket.rideStatus == 2 && mTicket.onStation != null && !mIsOffStationRemind) {
                tipsView.setArrivalOffDesc(bus.arrivalTime, mTicket.offStation);
                tipsView.setVisibility(View.VISIBLE);
            }
        }
        // Before the bus passes pick-up, a line runs from the bus to pick-up. A position of 0 or
        // below counts as unknown and draws nothing.
        if (!bus.hasPassed) {//车辆未经过
            if (bus.lat > 0 && bus.lng > 0) {
                if (mAMap != null && mTicket != null && mTicket.onStation != null) {
                    addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng),
                            mTicket.onStation);
                }
            }
        } else {//车辆已经经过
            // After the bus has passed, the drop-off station is appended to the ticket's
            // tracingStationDetail list and the line runs from the bus to that list's first
            // station. The pick-up marker is removed, and so is the device-to-pick-up line, by
            // passing nulls.
            if (mTicket != null && mTicket.offStation != null) {
                List<Station> busStations = mTicket.tracingStationDetail;
                busStations.add(mTicket.offStation);
                if (bus.lat > 0 && bus.lng > 0 && mAMap != null) {
                    addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng),
                            busStations.get(0));
                    clearOperationStartMarker();
                    addPolylineCurToOn(mAMap, null, null);
                }
            }

        }
        // A bus without a positive position updates the tips but leaves the car marker where it
        // was.
        if (bus.lat > 0 && bus.lng > 0) {
            //添加车辆位置信息
            addMarkers(mAMap, bus, mTicket);
        }
    }

    @Override
    public void showBusLocationFailure(String errInfo) {
        toastMsg(errInfo);
    }

    /**
     * 开启行程成功的回调
     *
     * @param ticket
     */
    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        // The ticket is drawn here first, then the ticket screen opens on top of this one.
        showTicketSuccess(ticket);
        TicketActivity.launch(SmallBusRouteActivity.this, ticket);
    }

    /**
     * 获取行程成功
     *
     * @param ticket
     */
    @Override
    public void showTicketSuccess(Ticket ticket) {
        // Main state switch for each ticket poll. It clears loading animations and nearest-station
        // markers, stores the ticket, then branches on rideStatus: 1 matching, 20 queued for
        // pick-up, 8 bus arrived at pick-up, 2 on trip, anything else a final state. Once the trip
        // is finished it returns at once.
        if (isFinish) return;
        mCondition.ticketId = ticket.ticketId;
        removeCircleAnimation();
        clearNearestStationMarkers();
        dismissProcessDialog();
        mTicket = ticket;
        tipsView.setTicket(ticket);
        mCondition.ticket = mTicket;
        if (mTicket == null) {
            toastMsg("车票信息未找到");
            return;
        }
        // The station type is set to the pick-up and drop-off labels on each new ticket.
        if (mTicket.onStation != null) {
            mTicket.onStation.type = "上车点";
        }
        if (mTicket.offStation != null) {
            mTicket.offStation.type = "下车点";
        }
        if (mTicket.rideStatus == 1) {
            matchingView();
            return;
        }
        // Leaving the matching state closes its dialog and hides its panel. tipsList is reset so a
        // later match can show busy tips again.
        mMatchingView.dismissDialog();
        clearMarkerMessageWorld();
        mMatchingView.setVisible(View.GONE);
        tipsList = null;
        if (mTicket.rideStatus == 20) {//排队状态
            setTitleView(2);
            // The queued state hides the bottom panel and shows the ticket card. The drop-off
            // marker is removed, so only the pick-up side is drawn.
            clearEndMarker();
            smallbusbottom.setVisibility(View.GONE);
            mTicketView.setVisibility(View.VISIBLE);
            mTicketView.setTicket(ticket);
            setMapEnable();
            // Runs once per screen. The old pick-up marker is removed so that
            // addStartStationMarker, directly or through countdown ticks, creates the labelled
            // one.
            if (mTicket.onStation != null && mIsFirstWaitingAboard) {
                mIsFirstWaitingAboard = false;
                if (mOperationMarker != null) {
                    mOperationMarker.remove();
                    mOperationMarker.destroy();
                    mOperationMarker = null;
                }
                // A countdown to reach pick-up applies only when the forecast start is more than
                // 300000 ms (5 minutes) after the match. If the match time is still ahead, a full
                // 300 s countdown starts. Otherwise the rest of the 300 s window is used; once it
                // has run out, the go-now marker (type 3) shows at once.
                if (mTicket.getForecastStartTime() - mTicket.getMatchSuccessTime() > 5 * 60 * 1000) {
                    if (mTicket.getMatchSuccessTime() - System.currentTimeMillis() > 0) {
                        mCondition.countType = 1;
                        mCondition.countDownTime = 300;
                        mPresenter.countDown(mCondition);
                    } else {
                        // Remaining window in ms, from the match time plus 300 s. For example, a
                        // match 20000 ms ago gives 300000 - 20000 = 280000 ms,
                        // so countDownTime is 280 s.
                        long operationDiff = 300 * 1000 - System.currentTimeMillis() + mTicket.getMatchSuccessTime();
                        if (operationDiff > 0) {//倒计时显示
                            mCondition.countType = 1;
                            mCondition.countDownTime = (int) (operationDiff / 1000);
                            mPresenter.countDown(mCondition);
                        } else addStartStationMarker(3, 0);
                    }
                } else addStartStationMarker(3, 0);
            }
            // Redrawn on each poll so the line from the device to pick-up follows the latest
            // position.
            addPolylineCurToOn(mAMap, mCurLatLng,
                    new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            // setWaitView fits the camera only once; queryBusLocation then feeds showBusLocation.
            setWaitView();
            mPresenter.queryBusLocation(mCondition);
        } else if (mTicket.rideStatus == 8) {//等待上车且车已到达状态
            setTitleView(7);
            clearEndMarker();
            smallbusbottom.setVisibility(View.GONE);
            mTicketView.setVisibility(View.VISIBLE);
            mTicketView.setTicket(ticket);
            setMapEnable();
            // Once per screen, as in the queued state, the pick-up marker is rebuilt for the
            // boarding countdown of type 6.
            if (mTicket.onStation != null && mIsFirstArrived) {
                mIsFirstArrived = false;
                if (mOperationMarker != null) {
                    mOperationMarker.remove();
                    mOperationMarker.destroy();
                    mOperationMarker = null;
                }
                // arrivalType 2 counts down to getDriverOperArriveStartTime. With 60000 ms or more
                // left, a fixed 60 s countdown starts. With 10 ms or less, the board-now marker
                // (type 7) shows. Otherwise the rest is used; for example, 45010 ms left gives
                // (45010 - 10) / 1000 = 45 s.
                if (mTicket.arrivalType == 2) {
                    if (mTicket.getDriverOperArriveStartTime() - System.currentTimeMillis() >= 60 * 1000) {
                        mCondition.countType = 6;
                        mCondition.countDownTime = 60;
                        mPresenter.countDown(mCondition);
                    } else if (mTicket.getDriverOperArriveStartTime() - System.currentTimeMillis() - 10 <= 0) {
                        addStartStationMarker(7, 0);
                    } else {
                        mCondition.countType = 6;
                        mCondition.countDownTime = (int) ((mTicket.getDriverOperArriveStartTime()
                                - System.currentTimeMillis() - 10) / 1000);
                        mPresenter.countDown(mCondition);
                    }
                } else {
                    // Other arrival types count parkingTime seconds from busArriveTime. Example: a
                    // bus that arrived 30 s ago with parkingTime 120 gives a 90 s countdown. Under
                    // 5 s elapsed, the full parkingTime is used. At or past parkingTime, the
                    // board-now marker shows.
                    int recordParkingTime = (int) ((System.currentTimeMillis() - mTicket.busArriveTime) / 1000);
                    if (recordParkingTime > mTicket.parkingTime) {
                        addStartStationMarker(7, 0);
                    } else {
                        if (recordParkingTime < 5) {
                            mCondition.countType = 6;
                            mCondition.countDownTime = mTicket.parkingTime;
                            mPresenter.countDown(mCondition);
                        } else if (recordParkingTime < mTicket.parkingTime) {
                            mCondition.countType = 6;
                            mCondition.countDownTime = mTicket.parkingTime - recordParkingTime;
                            mPresenter.countDown(mCondition);
                        } else addStartStationMarker(7, 0);
                    }
                }
            }
            addPolylineCurToOn(mAMap, mCurLatLng,
                    new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            setWaitView();
            mPresenter.queryBusLocation(mCondition);
        } else if (mTicket.rideStatus == 2) {//车辆行程中
            // On trip, countdowns stop and the pick-up markers and the device line are removed.
            // Waypoints and the drop-off point are drawn, and the route line runs through the
            // waypoints to drop-off.
            mPresenter.disposableCountDown();
            setTitleView(3);
            smallbusbottom.setVisibility(View.GONE);
            mTicketView.setVisibility(View.VISIBLE);
            mTicketView.setTicket(ticket);
            setMapEnable();
            clearOperationStartMarker();
            clearStartMarker();
            addPolylineCurToOn(mAMap, null, null);
            // A missing waypoint list becomes an empty one. The drop-off station is appended
            // before addWayPolyline, so the line ends at drop-off.
            List<Station> stations = mTicket.tracingStationDetail != null ? mTicket.tracingStationDetail : new ArrayList<Station>();
            if (stations.size() > 0) {
                addWayMarkers(mAMap, stations);
            } else {
                List<Station> list = new ArrayList<>();
                addWayMarkers(mAMap, list);
            }
            if (mTicket.offStation != null) {
                addOperationEndMarker(mAMap, mTicket.offStation);
                stations.add(mTicket.offStation);
            } else toastMsg("找不到下车点信息");
            addWayPolyline(mAMap, stations);
            setRouteView();
            mPresenter.queryBusLocation(mCondition);
        } else {//行程结束
            // In a final state, polling and countdowns stop and the route lines and waypoints are
            // cleared. rideStatus 9 reached from the home screen jumps to the rematch-failure
            // screen. Every other final case shows the finished trip with both stations, their
            // labels and the bottom detail panel.
            isFinish = true;
            mPresenter.disposableCountDown();
            mPresenter.disposableQueryTicketByIdPoll();
            clearCurToOnPolyline();
            addWayMarkers(mAMap, new ArrayList<Station>());
            addWayPolyline(mAMap, null);
            if (mTicket.rideStatus == 9 && (!isFromPersonelCenter)) {//重新匹配并且从首页进入，则直接进入重新匹配行程界面
                goRematchingFailureActivity();
                return;
            } else {
                mHome.setVisibility(View.VISIBLE);
                clearOperationStartMarker();
                clearTextMarker();
                if (mTicket.onStation != null && mTicket.offStation != null) {
                    addStartMarker(mAMap, mTicket.onStation);
                    clearEndMarker();
                    addEndMarker(mAMap, mTicket.offStation, false);
                    addStartTextMarker(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng), mTicket.onStation
                            , mTicket.offStation);
                    addEndTextMarker(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng), mTicket.onStation
                            , mTicket.offStation);
                }
                tipsView.setVisibility(View.GONE);
                mTicketView.setVisibility(View.GONE);
                mCurLocationView.setVisibility(View.GONE);
                // My-location display and the location button are turned off for the finished
                // trip.
                mAMap.setMyLocationEnabled(false);
                smallbusbottom.setVisibility(View.VISIBLE);
                smallbusbottom.setData(mTicket);
                // The car marker is destroyed, and the bus line is cleared with null arguments.
                if (mCarMarker != null) {
                    mCarMarker.destroy();
                    mCarMarker = null;
                }
                addPolylineBusLocationToOff(mAMap, null, null);

                // Fits both stations with padding of one sixth of the width on the sides, one
                // sixth of the height on top and height / 1.8 at the bottom. On a 1080 x 1920
                // screen that is 180, 180, 320 and 1066 px.
                if (mTicket.onStation != null && mTicket.offStation != null) {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                    builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build()
                            , AndroidUtils.getWidth(this) / 6, AndroidUtils.getWidth(this) / 6
                            , AndroidUtils.getHeight(this) / 6, (int) (AndroidUtils.getHeight(this) / 1.8)));
                }
                // 11 shows ticket expired and hides the cancel rules, 6 shows trip ended, and any
                // other final status shows trip cancelled.
                if (mTicket.rideStatus == 11) {
                    setTitleView(6);
                    smallbusbottom.setCancelRuleGone();
                } else if (mTicket.rideStatus == 6) {
                    setTitleView(4);
                    return;
                } else {
                    setTitleView(5);
                    return;
                }
            }

        }
    }

    /**
     * 等候别人上车的时候调整地图的缩放
     */
    private void setWaitView() {
        // Fits pick-up and the device into view once per screen. It needs a location callback, a
        // device position and a pick-up station; if any is missing, the flag stays set so a later
        // poll can try again. On 1080 x 1920 the padding is 216 px on each side, 426 px on top and
        // 1066 px at the bottom.
        if (isFirstOnLocationChanged) return;
        if (!mIsLatlngBounds) return;
        if (mCurLatLng == null) return;
        if (mTicket == null) return;
        if (mTicket.onStation == null) return;
        Log.d("route", "showBusLocation: 等待上车");
        mIsLatlngBounds = false;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
        builder.include(mCurLatLng);
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build()
                    , AndroidUtils.getWidth(this) / 5, AndroidUtils.getWidth(this) / 5
                    , (int) (AndroidUtils.getHeight(this) / 4.5), (int) (AndroidUtils.getHeight(this) / 1.8)));
        }
    }

    /**
     * 行程中地图缩放处理
     */
    private void setRouteView() {
        // Fits the bus and drop-off point once per screen, as soon as a bus position, a device
        // position and a location callback are all available. It then swaps the pick-up bubble for
        // a drop-off label, placed east or west by comparing the bus longitude in
        // addEndTextMarker.
        if (mCurLatLng == null) return;
        if (mTicket == null) return;
        if (mBus == null) return;
        if (mBus.lat <= 0 || mBus.lng <= 0) return;
        if (isFirstOnLocationChanged) return;
        if (!mIsOperationBound) return;
        if (mTicket.offStation == null) return;
        Log.d("route", "showBusLocation: 行程中");
        mIsOperationBound = false;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
        builder.include(new LatLng(mBus.lat, mBus.lng));
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build()
                    , AndroidUtils.getWidth(this) / 5, AndroidUtils.getWidth(this) / 5
                    , AndroidUtils.getHeight(this) / 6, (int) (AndroidUtils.getHeight(this) / 1.8)));
        }
        clearTextMarker();
        Station tempStation = new Station();
        tempStation.lat = mBus.lat;
        tempStation.lng = mBus.lng;
        addEndTextMarker(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng), tempStation
                , mTicket.offStation);
    }

    /**
     * 设置地图上的UI可操作性
     */
    private void setMapEnable() {
        //setAllGesturesEnabled方法将会同时控制 ZoomControlsEnabled和ScrollGesturesEnabled方法返回的值，
// 即如果你调用setAllGesturesEnabled方法设为true，那么getAllGesturesEnabled、
// getZoomControlsEnabled和getScrollGesturesEnabled都将返回true。
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        //缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //旋转手势
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        //Tilt（即：倾斜）手势
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        /**
         * 两个手指捏的手势的情况下，设置双指缩放层级是否以地图中心点为中心,为false为双指中心，true地图中心。仅3D模式生效
         */
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * 获取分享内容
     */
    public void getShareContent() {
        // Only requests the content. Sharing happens in showShareSuccess with mShareType, so set
        // the type before calling this.
        mPresenter.doShare(mCondition);
    }

    /**
     * 获取分享内容成功
     *
     * @param shareEvent 分享载体
     */
    @Override
    public void showShareSuccess(ShareEvent shareEvent) {
        dismissProcessDialog();
        share(mShareType, shareEvent);
    }

    /**
     * Copies title, content, link and image into a ShareModel. A type other than FRIENDS or CIRCLE
     * sends nothing.
     */
    private void share(ShareTypeEnum shareType, ShareEvent shareEvent) {
        ShareModel share = new ShareModel();
        share.setTitle(shareEvent.title);
        share.setContent(shareEvent.content);
        share.setShareUrl(shareEvent.shareUrl);
        share.setImageUrl(shareEvent.imageUrl);
        if (shareType == ShareTypeEnum.FRIENDS) {
            SocialShare.shareToWeixin(this, share);
        }
        if (shareType == ShareTypeEnum.CIRCLE) {
            SocialShare.shareToCircle(this, share);
        }
    }

    /**
     * 解锁车票成功
     *
     * @param message
     */
    @Override
    public void showTicketRecovery(String message) {
        // After the ticket is unlocked, only the service-area mask is redrawn.
        dismissProcessDialog();
        clear();
    }

    /**
     * 获取车票失败
     *
     * @param message
     */
    @Override
    public void showTicketFailure(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message))
            toastMsg(message);
    }

    @Override
    public void showTicketError(String message) {
        dismissProcessDialog();
        // A failed ticket query retries the poll through the handler instead of showing a message.
        // The presenter null check guards the deferred call.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.queryTicketByIdPoll(mCondition);
                }
            }
        });
    }

    @Override
    public void showOpenTicketFailure(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message))
            toastMsg(message);
    }

    /**
     * Only redraws the service-area mask from the cached list.
     */
    private void clear() {
        drawServiceArea(mAreaList);
    }

    /**
     * 关闭行程成功
     */
    @Override
    public void showEndSuccess() {
        // The ticket poll stops before the screen finishes, so no result reaches the closing
        // screen.
        mPresenter.disposableQueryTicketByIdPoll();
        dismissProcessDialog();
        clear();
        executeFinish();
    }

    /**
     * 取消成功
     */
    @Override
    public void showRefundSuccess(String message) {
        // A non-empty message is shown and the screen closes. With no message but a ticket, the
        // rematch-failure screen opens before showEndSuccess. With neither, only showEndSuccess
        // runs.
        dismissProcessDialog();
        mMatchingView.dismissDialog();
        mPresenter.disposableQueryTicketByIdPoll();
        if (!TextUtils.isEmpty(message)) {
            toastMsg(message);
            clear();
            executeFinish();
        } else if (mTicket != null) {
            goRematchingFailureActivity();
            showEndSuccess();
        } else
            showEndSuccess();
    }

    /**
     * Posts TYPE_FINISH_CANCEL_ORDER_ACT. If a ticket exists, it then stops further ticket
     * handling, opens the rematch screen with that ticket and closes this one.
     */
    private void goRematchingFailureActivity() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_FINISH_CANCEL_ORDER_ACT));//刷新列表
        if (mTicket != null) {
            isFinish = true;//标记为true，不再请求车票
            RematchingFailureActivity.launch(this, mTicket);//跳转到重新匹配页面
            executeFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Polygon and text markers are removed before MapView.onDestroy. mAMap is nulled last,
        // after location display and updates stop.
        isFirstMatch = true;
        if (polygon != null) {
            polygon.remove();
        }
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
            mStartTextMarker.destroy();
            mStartTextMarker = null;
        }
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker.destroy();
            mEndTextMarker = null;
        }
        clearTextMarker();
        remove();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap.setMyLocationEnabled(false);
        deactivate();
        mAMap = null;
        super.onDestroy();
    }


    /**
     * 服务区域查询成功
     *
     * @param areas
     */
    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areas) {
        // Caches the areas for onResume and draws them at once.
        mAreaList = areas;
        drawServiceArea(mAreaList);
    }

    /**
     * 请求返回剩余多少次时
     *
     * @param detail
     */
    @Override
    public void showCancelQuerySuccess(CancelDetail detail) {
        dismissProcessDialog();
        // Three or more cancellations today block cancelling with a dialog that offers the service
        // phone number. Fewer, or a null detail, open the cancel-order screen.
        if (detail != null && detail.todayCancelNum >= 3) {
            showNoCancelDialog(detail);
        } else {
            CancelOrderActivity.launch(SmallBusRouteActivity.this, detail);
        }
    }

    /**
     * The content is HTML so the count 3 renders in red. Tapping the formatted phone number calls
     * it through SystemUtil.callService, and the confirm button dismisses the dialog kept in
     * mDialog.
     */
    private void showNoCancelDialog(final CancelDetail data) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_footer, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("取消订单");
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        String s = "您今天已取消过<font color=#FF5D3C>3</font>次订单，不可再操作取消！如有疑问，请联系示例小巴客服";
        content.setText(Html.fromHtml(s));
        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
        desc.setText(StringUtils.formatPhoneNume(data.customerPhoneNum));
        TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
        confirm.setText("好的");
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.callService(SmallBusRouteActivity.this, data.customerPhoneNum);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.getDialog().dismiss();
                }
            }
        });
        mDialog = new CenterDialog.Builder(SmallBusRouteActivity.this)
                .contentView(view)
                .build()
                .show();
    }

    /**
     * 查询取消次数失败
     *
     * @param message
     */
    @Override
    public void showCancelQueryError(String message) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(message))
            toastMsg(message);
    }

    /**
     * 继续叫车成功
     */
    @Override
    public void showContinueCallBusSuccess(ApiResult result) {
        // After the call resumes, match tips are polled again, as on the first match.
        mPresenter.matchTips(mCondition);
    }

    /**
     * The result comes back in queryBusRouteInfoSuccess, which shows it in a cancellable bottom
     * sheet.
     */
    public void queryBusRoute() {
        mPresenter.queryBusRouteInfo(mCondition);
    }

    /**
     * 继续叫车错误
     *
     * @param message
     */
    @Override
    public void showContinueCallBusError(String message) {
        toastMsg(message);
    }

    @Override
    public void queryBusRouteInfoSuccess(SmallbusRouteBean bean) {
        dismissProcessDialog();
        SmallBusBottomFragment smallBusBottomFragment = SmallBusBottomFragment.newInstance(bean);
        smallBusBottomFragment.setCancelable(true);
        smallBusBottomFragment.show(getSupportFragmentManager(), "SmallBusBottomFragment");
    }

    @Override
    public void queryBusRouteInfoError(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    /**
     * Masks everything outside the service areas. One polygon covers the whole world, and each
     * area's points become a hole in it, so the areas stay untinted while the rest gets the faint
     * fill. The previous polygon is removed first; null or empty input leaves the current mask in
     * place.
     */
    public void drawServiceArea(List<ServiceArea> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (polygon != null) {
            polygon.remove();
        }
        //1.构建大地图多边形，构建一个顶点的集合
        LatLng latlng1 = new LatLng(90.0, -179.999999);
        // Corners at ±90 latitude and ±179.999999 longitude make the outer ring span the whole
        // map.
        LatLng latlng2 = new LatLng(90.0, 179.999999);
        LatLng latlng3 = new LatLng(-90.0, 179.999999);
        LatLng latlng4 = new LatLng(-90.0, -179.999999);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(latlng1, latlng2, latlng3, latlng4);
        // Grey 5 px outline. The fill alpha is 25 of 255, about 10% opaque.
        int strokeColor = Color.argb(255, 209, 209, 209);
        int fillColor = Color.argb(25, 14, 192, 202);
        //2.设置大地图多边形的线和轮廓颜色
        polygonOptions.strokeWidth(5).strokeColor(strokeColor).fillColor(fillColor);
        //3.获取地图的大多边形对象
        polygon = mAMap.addPolygon(polygonOptions);
        //4.构建所有的洞的信息，一个洞是一个顶点列表，这些列表用作挖洞的轮廓
        List<BaseHoleOptions> holeOptionsList = new ArrayList<>();
        // Each area's areaList points, in order, form one hole ring; an area with an empty list
        // still adds an empty hole.
        for (int i = 0; i < list.size(); i++) {
            List<LatLng> latlngList = new ArrayList<>();
            for (int j = 0; j < list.get(i).areaList.size(); j++) {
                LatLng latlng = new LatLng(list.get(i).areaList.get(j).latitude, list.get(i).areaList.get(j).longitude);
                latlngList.add(latlng);
            }
            //5.构建洞，一个洞的轮廓由多个顶点组成
            PolygonHoleOptions options = new PolygonHoleOptions();
            options.addAll(latlngList);
            holeOptionsList.add(options);
        }
        //6.给大多边形设置洞的集合
        polygon.setHoleOptions(holeOptionsList);
    }


    /**
     * 事件通知回调
     *
     * @param eventBusEvent
     */
    @Override
    public void doNotify(final EventBusEvent eventBusEvent) {
        // Handling is posted with runOnUiThread because it touches views. Route changes and
        // cancellations re-query the ticket, and arrival events show the reminder text.
        super.doNotify(eventBusEvent);
        final int type = eventBusEvent.getType();
        Log.e("route", "onNotify:" + eventBusEvent.toString());
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == EventType.TYPE_ROUTE_CHANGED) {//轨迹更新
                    processRouteUpdate();
                }
                if (type == EventType.TYPE_BUA_ARRIVAL) {//到站提醒
                    ArrivalRemind remind = (ArrivalRemind) eventBusEvent.getExtra();
                    doArrivalRemind(remind);
                }
                if (type == EventType.TYPE_HAD_CANCEL_BUS) {//刷新车票
                    doQueryTicketById();
                }
            }
        });
    }

    /**
     * "on" sets both pick-up flags, so showBusLocation stops overwriting the tip with the arrival
     * time. "off" does the same for drop-off.
     */
    private void doArrivalRemind(ArrivalRemind remind) {
        Log.d("route", "doArrivalRemind: ");
        PushNotification notification = new PushNotification();
        if (remind.type.equals("on")) {//上车提示
            mIsStationRemind = true;
            mIsOnStationRemind = true;
            notification.title = "小巴即将进站，准备上车吧";
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setDesc(notification.title);
        }
        if (remind.type.equals("off")) {
            mIsOffStationRemind = true;
            notification.title = "即将到达站点，请带好随身物品，准备下车吧";
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setDesc(notification.title);
        }
    }

    /**
     * 处理轨迹更新
     */
    private void processRouteUpdate() {
        Log.d("route", "processRouteUpdate: 轨迹更新");
        // Ignored once finished; otherwise it runs the same ticket query as polling.
        if (isFinish) return;
        doQueryTicketById();
    }

    /**
     * Starts the ticket poll only when the screen is unfinished, a ticket is known and the user is
     * logged in. Otherwise nothing happens and showTicketSuccess is not called.
     */
    private void doQueryTicketById() {
        Log.d("route", "doQueryTicketById: " + isFinish);
        if (isFinish) return;
        if (mTicket != null && App.getInstance().isLogin()) {
            mPresenter.queryTicketByIdPoll(mCondition);
        }
    }

    /**
     * 继续叫车
     */
    public void continueCall() {
        mPresenter.continueCallBus(mCondition);
    }

    public LifecycleProvider getLifecycleProvider() {
        return mLifecycleProvider;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back is ignored while calling a bus (rideStatus 1). From the personal centre it closes
        // the screen; otherwise it closes the screen only after the trip is finished and does
        // nothing before that.
        if (mTicket != null && mTicket.rideStatus == 1) return;//叫车界面不能返回
        if (isFromPersonelCenter) {
            finish();
        } else {
            if (isFinish) {
                executeFinish();
            }
        }
    }

    @Override
    protected void executeFinish() {
        // The main-screen recovery event is posted before the base class finishes.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        super.executeFinish();
    }

    /**
     * Draws or updates the pick-up info marker. Creating it only handles type 3 (go to pick-up
     * now) and type 7 (board now). Later calls are countdown ticks: type 1 shows minutes and
     * seconds left to reach pick-up, and type 6 shows seconds left to board. An interval of 0 or
     * less shows the final text and stops the countdown; only ticks that do not stop it redraw the
     * name bubble.
     */
    @Override
    public void addStartStationMarker(int countType, int interval) {
        Log.d("route", "addStartStationMarker: countType " + countType + " interval " + interval);
        if (mOperationMarker == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_start_station_infowindow, null, false);
            TextView desc = (TextView) view.findViewById(R.id.tv_desc);
            if (countType == 3) {
                SpannableString spannableString = new SpannableString("请 立即 到上车点候车");
                // Characters 2 to 4 (the word "now") turn red at 14 dp.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true),2,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(spannableString);
                desc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
            }
            if (countType == 7) {
                desc.setText("车辆已到达，请立即上车");
                desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
            }
            LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.setFlat(true);
            markerOption.draggable(true);
            mOperationMarker = mAMap.addMarker(markerOption);
        } else {
            LatLng latLng = new LatLng(mTicket.onStation.lat, mTicket.onStation.lng);
            mOperationMarker.setPosition(latLng);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_start_station_infowindow, null, false);
            TextView desc = (TextView) view.findViewById(R.id.tv_desc);
            if (countType == 1) {//排队倒计时
                if (interval <= 0) {
                    SpannableString spannableString = new SpannableString("请 立即 到上车点候车");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    desc.setText(spannableString);
                    desc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
                    mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                    mPresenter.disposableCountDown();
                    return;
                }
                // Splits the seconds into a label. For example, 125 gives min 2 and sec 5, so s is
                // 02'05" (6 characters), and the span from 3 to 9 covers it after the
                // three-character prefix.
                int min = interval / 60;
                int sec = interval - 60 * min;
                StringBuilder s = new StringBuilder();
                s.append("0").append(min).append("'");
                if (sec < 10)
                    s.append("0");
                s.append(sec).append("\"");
                String tips = "请在 " + s + " 内到达上车点候车";
                SpannableString spannableString = new SpannableString(tips
                );
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)), 3, s.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true),3,s.length() + 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(spannableString);
            }
            if (countType == 6) {//等待上车和车已到站
                if (interval <= 0) {
                    desc.setText("车辆已到达，请立即上车");
                    desc.setPadding(PADDING_15, PADDING_15, PADDING_15, 0);
                    mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                    mPresenter.disposableCountDown();
                    return;
                }
                StringBuilder s = new StringBuilder();
                // Seconds under 10 get a leading zero. For example, 7 gives 07", and its first 3
                // characters turn red.
                if (interval < 10) s.append("0");
                s.append(interval).append("\"");
                SpannableString spannableString = new SpannableString(s + " 车辆已到达，请及时上车");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true),0,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setText(spannableString);
                desc.setPadding(PADDING_15, PADDING_12, PADDING_15, 0);
            }
            mOperationMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        }
        addStartTextMarker(mAMap, mTicket.onStation);
    }

    /**
     * Puts the pick-up marker without a name bubble, as used while matching. A recommended station
     * on orderType 0 gets the origin icon; others get the on-station icon. An existing marker is
     * only moved and keeps its first icon, and the marker is made non-clickable.
     */
    protected void addOperationStartNoTextMarker(AMap aMap, Station station, boolean isRecommendStation) {
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            if (isRecommendStation && mTicket.orderType == 0) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(getOriginStationId()));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            }
            markerOption.setFlat(true);
            markerOption.draggable(true);
            mOperationMarker = aMap.addMarker(markerOption);
        } else {
            LatLng latLng = new LatLng(station.lat, station.lng);
            mOperationMarker.setPosition(latLng);
        }
        OperationStation operationStation = new OperationStation();
        operationStation.arriveDate = station.arriveDate;
        operationStation.leftTime = station.leftTime;
        operationStation.lat = station.lat;
        operationStation.lng = station.lng;
        operationStation.stationName = station.stationName;
        operationStation.station = station;
        mOperationMarker.setClickable(false);
    }

    /**
     * Same marker with the plain pick-up icon, followed by the pick-up name bubble.
     */
    @Override
    protected void addOperationStartMarker(AMap aMap, Station station, boolean isStationRemind) {
        if (mOperationMarker == null) {
            LatLng latLng = new LatLng(station.lat, station.lng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
            markerOption.setFlat(true);
            markerOption.draggable(true);
            mOperationMarker = aMap.addMarker(markerOption);
        } else {
            LatLng latLng = new LatLng(station.lat, station.lng);
            mOperationMarker.setPosition(latLng);
        }
        OperationStation operationStation = new OperationStation();
        operationStation.arriveDate = station.arriveDate;
        operationStation.leftTime = station.leftTime;
        operationStation.lat = station.lat;
        operationStation.lng = station.lng;
        operationStation.stationName = station.stationName;
        operationStation.isStationRemind = isStationRemind;
        operationStation.station = station;
        mOperationMarker.setClickable(false);
        addStartTextMarker(aMap, station);
    }

    /**
     * 添加上车点的文字气泡
     *
     * @param station
     */
    protected void addStartTextMarker(AMap aMap, Station station) {
        // Removes the drop-off label first, so only one station label shows. A new bubble is
        // anchored at its left edge, drawn above other markers with zIndex 90, and stores the
        // station for addWayMarkers to check. An existing bubble keeps its position and stored
        // station; only its text is redrawn.
        Log.d("route", "addStartTextMarker: ");
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker = null;
        }
        if (mTextMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(station.lat, station.lng);
            markerOption.position(latLng);
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_route_text_marker, null, false);
            TextView bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            bottom.setText(station.stationName);
            // The tv_bottom copy of the name is drawn as a bold 5 px stroke, giving an outlined
            // copy of the same text.
            Paint paint = bottom.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_desc);
            textView.setText(station.stationName);
            markerOption.icon(BitmapDescriptorFactory.fromView(itemView));
            markerOption.setFlat(true);
            markerOption.anchor(0, 0.5f);
            markerOption.zIndex(90f);
            mTextMarker = aMap.addMarker(markerOption);
            mTextMarker.setObject(station);
            mTextMarker.setClickable(false);
        } else {
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_route_text_marker, null, false);
            TextView bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            bottom.setText(station.stationName);
            Paint paint = bottom.getPaint();
            paint.setFakeBoldText(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_desc);
            textView.setText(station.stationName);
            mTextMarker.setIcon(BitmapDescriptorFactory.fromView(itemView));
        }
    }

    /**
     * Adds the drop-off marker only once; while mEndMarker exists, later calls do nothing. Without
     * a bus, the drop-off name uses the single bubble; with one, the label side is chosen by
     * comparing the bus longitude with drop-off.
     */
    protected void addOperationEndMarker(AMap aMap, Station station) {
        if (mEndMarker != null) return;
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        markerOption.setFlat(true);
        markerOption.draggable(true);
        station.isShowStationTips = true;
        mEndMarker = aMap.addMarker(markerOption);
        mEndMarker.setObject(station);
        if (mBus == null) {
            Log.d("route", "addOperationEndMarker: ");
            addStartTextMarker(aMap, station);
        } else {
            Log.d("route", "addOperationEndMarker: ======");
            Station busStation = new Station();
            busStation.lat = mBus.lat;
            busStation.lng = mBus.lng;
            addEndTextMarker(new LatLng(station.lat, station.lng), busStation, station);
        }
    }

    private void clearTextMarker() {
        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker.destroy();
            mTextMarker = null;
        }
    }

    @Override
    protected void addWayMarkers(AMap aMap, List<Station> list) {
        // Old waypoint markers are destroyed before the rebuild, so an empty list only clears
        // them. Each station is tagged as a waypoint with stationType 3 and attached to its
        // marker.
        for (Marker marker : mWayPointMarkers) {
            marker.destroy();
        }
        mWayPointMarkers.clear();
        for (int i = 0; i < list.size(); i++) {
            Station waypoint = list.get(i);
            waypoint.type = "途径点";
            MarkerOptions marker = new MarkerOptions();
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_station));
            marker.setFlat(true);
            LatLng latLng = new LatLng(waypoint.lat, waypoint.lng);
            marker.position(latLng);
            Marker m = aMap.addMarker(marker);
            waypoint.stationType = 3;
            m.setObject(waypoint);
            mWayPointMarkers.add(m);
        }
        // offStation is appended to the caller's list. The bubble is then removed if its station
        // is neither a waypoint nor the drop-off point; contains relies on Station equality.
        if (mTextMarker != null) {
            Station station = (Station) mTextMarker.getObject();
            if (station != null) {
                list.add(mTicket.offStation);
                if (!list.contains(station)) {
                    clearTextMarker();
                }
            }
        }
    }

    /**
     * 添加起点文本
     *
     * @param latLng
     * @param station
     */
    protected void addStartTextMarker(LatLng latLng, Station station, Station offStation) {
        // Labels the pick-up point in black text for the finished trip. If the start longitude is
        // at or east of drop-off, the label's right edge sits on the point, so the text extends
        // west; otherwise it extends east. For example, start 116.40 and end 116.30 give anchor
        // (1, 0.5).
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_route_text_marker, null, false);
        TextView bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
        Paint paint = bottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        bottom.setText(station.stationName);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_desc);
        textView.setText(station.stationName);
        textView.setTextColor(getResources().getColor(R.color.text_primary_black));
        markerOption.icon(BitmapDescriptorFactory.fromView(itemView));
        markerOption.setFlat(true);
        if (station.lng >= offStation.lng) {
            markerOption.anchor(1, 0.5f);
        } else {
            markerOption.anchor(0, 0.5f);
        }

        mStartTextMarker = mAMap.addMarker(markerOption);

    }

    /**
     * 添加终点文本
     *
     * @param latLng
     * @param station
     */
    protected void addEndTextMarker(LatLng latLng, Station station, Station labelStation) {
        // Labels labelStation at latLng; station is only the point it is compared with. When
        // station lies at or west of labelStation, the text sits west of the point; otherwise it
        // sits east. setRouteView and addOperationEndMarker pass the bus position as station.
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_route_text_marker, null, false);
        TextView bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
        Paint paint = bottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_desc);
        bottom.setText(labelStation.stationName);
        textView.setText(labelStation.stationName);
        textView.setTextColor(getResources().getColor(R.color.text_primary_black));

        markerOption.icon(BitmapDescriptorFactory.fromView(itemView));
        markerOption.setFlat(true);
        if (station.lng <= labelStation.lng) {
            markerOption.anchor(1, 0.5f);
        } else {
            markerOption.anchor(0, 0.5f);
        }
        mEndTextMarker = mAMap.addMarker(markerOption);

    }
}
