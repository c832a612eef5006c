/*
 * Confirms a small-bus trip before a car is called. The launching intent supplies a match, its
 * service areas and an operation config, and the screen draws them on the map as a shaded service
 * fence and boarding and drop-off markers. Setup runs as a chain: initData searches big stations
 * near the boarding point, showSearchLocationSuccess chains a second search near the drop-off
 * point, and that second result starts queryCarPool, whose prices are kept in res. Every presenter
 * call shares the single mCondition object, and each step changes some of its fields before
 * handing it on. matchCar then either confirms at once (zero price) or starts WeChat payment. The
 * payment result, arriving as an event or on return to the screen, leads to confirm and then to
 * the route screen.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppSmallBusLocationActivity;
import com.dalnolia.uplus.client.bean.apibean.CallBusRes;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.me.coupon.UserSelectCouponActivity;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusStationBean;
import com.dalnolia.uplus.client.module.smallbus.home.StationOperationEnum;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.home.view.ConfirmTripView;
import com.dalnolia.uplus.client.utils.CustomMapUtil;
import com.dalnolia.uplus.client.utils.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the confirm presenter: results of presenter calls come back through the
 * show… callbacks, most of which close the progress dialog opened before the call.
 */
public class ConfirmActivity
        extends AppSmallBusLocationActivity<ConfirmContract.IConfirmView, ConfirmContract.IConfirmViewPresenter>
        implements ConfirmContract.IConfirmView {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.confirm)
    ConfirmTripView mConfirmView;


    /**
     * Shared by every presenter call on this screen; fields are filled step by step, so values set
     * earlier (station, tabPosition, userCouponId, a bumped passengerNum) carry into later
     * requests.
     */
    private MatchCondition mCondition = new MatchCondition();
    private Match mMatch;
    public City city;//当前城市
    private Station mOnStation;//上车点
    private Station mOffStation;//下车点
    /**
     * Defaults to the first entry of the boarding search result, or null when that list was empty;
     * queryCarPool and matchCar read its coordinates.
     */
    public Station selectedOnBigStation;//选中的距离上车点近的大站
    public Station selectedOffBigStation;//选中的距离下车点近的大站
    public SmallBusStationBean offStationBeanList;//离下车点附近的大站
    public SmallBusStationBean onStationBeanList;//离上车点附近的大站
    private Ticket mTicket;
    public CheckOperation mCheckOperation;//运营体系
    private Polygon polygon;//围栏
    /**
     * Null until the first successful price query; showMatchCarSuccess and selectCoupon read the
     * price for the current tab from it and stop with a toast while it is null.
     */
    public ConfirmBusPriceBean res;//价格体系计算bean
    List<ServiceArea> serviceAreas;
    /**
     * Holds the big stations near whichever end is being edited; snapCurStation clears and refills
     * it before each marker redraw.
     */
    private List<Station> mNearestBigStations = new ArrayList<>();

    private IWXAPI msgApi;
    /**
     * Set only when a pay request is actually sent; onResume uses it to run confirm once on
     * return, and processPay clears it, so a payment event that arrives first keeps onResume from
     * confirming again.
     */
    private boolean isLaunchWX = false;
    /**
     * Starts at 2; showQueryCarPoolSuccess switches it to 1 automatically, and matchCar sends it
     * as orderType minus one.
     */
    public int carType = 2;// 1.公共点， 2.自选点,3:合乘班次
    public boolean userHadSelected;//true: 用户手动选择了车型, false: 自动分配的车型
    /**
     * Set by onStationClick and consumed by the next carType-1 call of toOriginalStationState,
     * which then returns without redrawing.
     */
    private boolean stationClick; //是否点击的是大站图标
    /**
     * Set when a drop-off big station is snapped; toOffStationState uses it to skip the smooth
     * camera move once and then resets it.
     */
    private boolean stationOffClick; //是否已选中下车大站

    /**
     * The extra keys here must match those read in initData; serviceAreas is typed as ArrayList so
     * it can travel as a Serializable extra.
     */
    public static void launch(Context context, Match match, ArrayList<ServiceArea> serviceAreas, CheckOperation checkOperation) {
        Intent intent = new Intent(context, ConfirmActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("extra_service_area", serviceAreas);
        intent.putExtra("key_operation", checkOperation);
        context.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected ConfirmContract.IConfirmViewPresenter initPresenter() {
        return new ConfirmPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView needs the activity lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the matching calls in the same way.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // msgApi is kept for weakUpWxPay, which checks the installed WeChat's supported API level
        // and sends the pay request through it.
        msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // Current city from local storage; queryCarPool and matchCar read city.cityId, so it must
        // be present before any price or call request.
        city = (City) DBUtils.read("key_city");

        mAMap = mMapView.getMap();
        String path = CustomMapUtil.loadCustonMap(this);
        if (!TextUtils.isEmpty(path)) {
            mAMap.setCustomMapStylePath(path);
            mAMap.setMapCustomEnable(true);
        }
        //设置地图中心点位置
        int screen_width = AndroidUtils.getWidth(this);
        // Places the map's center point at half the screen width and 180dp from the top, e.g. x =
        // 540 on a 1080px-wide screen.
        int leftOffset = screen_width / 2;
        int topOffset2 = AndroidUtils.dp2px(this, 180);
        mAMap.setPointToCenter(leftOffset, topOffset2);

        mAMap.getUiSettings().setZoomControlsEnabled(false);//去掉默认的 放大缩小 悬浮按钮
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转手势
        mAMap.getUiSettings().setTiltGesturesEnabled(false); //禁止倾斜手势
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin(AndroidUtils.dp2px(this, 12));// 设置logo位置
        mAMap.getUiSettings().setLogoLeftMargin(AndroidUtils.dp2px(this, 12));// 设置logo位置

        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.radiusFillColor(0x00ffffff);// 设置定位蓝点精度圆形的填充颜色
        locationStyle.strokeColor(0x00ffffff);// 设置定位蓝点精度圆形的边框颜色
        locationStyle.showMyLocation(true);//显示定位蓝点
        // The blue location dot refreshes every 2000 ms, and each update reaches
        // onMyLocationChange.
        locationStyle.interval(2000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        locationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(locationStyle);
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        // Fixed starting camera at zoom 17.5; the bounds and midpoint animations further down
        // replace it once the trip endpoints are read.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), 17.5f));

        // Expects the three extras put by launch; mMatch is dereferenced right below, so the data
        // extra must be present.
        Serializable extra = getIntent().getSerializableExtra("data");
        mMatch = (Match) extra;
        serviceAreas = (List<ServiceArea>) getIntent().getSerializableExtra("extra_service_area");
        mCheckOperation = (CheckOperation) getIntent().getSerializableExtra("key_operation");
        mConfirmView.setCarTypeView(mCheckOperation);

        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        mCondition.estimateArrivalLevel = mMatch.estimateArrivalLevel;
        mOnStation = mMatch.onStation;
        mOffStation = mMatch.offStation;
        // Boarding coordinates are copied into the separate startLat1/startLng1 fields, which no
        // later step on this screen overwrites.
        mCondition.startLat1 = mOnStation.lat;
        mCondition.startLng1 = mOnStation.lng;
        mCondition.adultNum = mMatch.adultNum;
        mCondition.childrenNum = mMatch.childNum;

        mTicket = new Ticket();
        mTicket.rematchType = 2;//本页面固定匹配 都为2

        //设置大小站为初始化用状态
        toOriginalStationState(carType);
        //查询上车点附近站点
        mCondition.station = mOnStation;
        mCondition.station.operationEnum = StationOperationEnum.ORIGINAL;
        // This dialog stays open through both searches and is closed only when the price query
        // that follows them returns, or by a later callback.
        showProcessDialog();
        mPresenter.searchNearestAddress(mCondition);
        drawServiceArea(serviceAreas);

        // Frames both endpoints in a 360 by 270dp area with 90dp padding.
        LatLngBounds.Builder latlngBounds = LatLngBounds.builder();
        latlngBounds.include(new LatLng(mOnStation.lat, mOnStation.lng));
        latlngBounds.include(new LatLng(mOffStation.lat, mOffStation.lng));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds.build(),
                AndroidUtils.dp2px(App.getInstance(), 360),
                AndroidUtils.dp2px(App.getInstance(), 270),
                AndroidUtils.dp2px(App.getInstance(), 90)));

        // 设置上车点和下车点中点为中心
        Double mLatitude = (mOnStation.lat + mOffStation.lat) / 2;
        Double mLongitude = (mOnStation.lng + mOffStation.lng) / 2;
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mLatitude, mLongitude)));

        //自定义InfoWindow
        mAMap.setInfoWindowAdapter(windowAdapter);
        // Only markers carrying a Station react; returning true consumes every marker click, so
        // the map's default click handling does not run.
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
                //隐藏可隐藏的infowindow
                List<Marker> mapScreenMarkers = mAMap.getMapScreenMarkers();
                for (Marker mapScreenMarker : mapScreenMarkers) {
                    Object object = mapScreenMarker.getObject();
                    if (object instanceof Station) {
                        Station station = (Station) mapScreenMarker.getObject();
                        if (station != null && station.isHideEnable) {
                            mapScreenMarker.hideInfoWindow();
                        }
                    }
                }
            }
        });
        mConfirmView.setBusinessType(App.getInstance().getRideType());
    }



    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Coming back from WeChat after a pay request: the ticket is confirmed with the server
        // here even if no pay event arrived, and the flag is cleared so later resumes don't repeat
        // it.
        if (isLaunchWX) {
            Log.e("lgq", "onResume: ");
            isLaunchWX = false;
            showProcessDialog();
            mPresenter.confirm(mCondition);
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
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // The latest fix is kept for the current-location polyline, for framing in the carType-1
        // branch and for location(); it stays null until the first update.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStationClick(Station station) {
        stationClick = true;
        snapCurStation(station, false);
        queryCarPool();
    }

    /**
     * The end is chosen by the trip view's currSelectedOffBigStaion flag. The method sets that
     * end's selected field and isOnStation, redraws that end's nearby big stations with only the
     * chosen one flagged, then draws the chosen one as the trip marker. It needs the matching
     * search result, since onStationBeanList and offStationBeanList stay null until
     * showSearchLocationSuccess sets them.
     */
    public void snapCurStation(Station selectedStation, boolean isSmoothMove) {
        List<Station> temList = new ArrayList<>();
        temList.add(selectedStation);
        Log.e("lgq", "snapCurStation" + isSmoothMove);
        if (mConfirmView.currSelectedOffBigStaion) {//选中下车大站
            stationOffClick = true;
            selectedStation.operationEnum = StationOperationEnum.DESTINATION;
            selectedOffBigStation = selectedStation;
            isOnStation = false;
            mNearestBigStations.clear();
            if (offStationBeanList.getStationList() != null &&
                    offStationBeanList.getStationList().size() != 0) {
                mNearestBigStations.addAll(offStationBeanList.getStationList());
            }
            mConfirmView.setTvTipsStation(false);
        } else {//选中上车大站
            // The polyline from the current location is drawn only for the boarding end;
            // toOffStationState removes it again.
            addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(selectedStation.lat, selectedStation.lng));
            selectedStation.operationEnum = StationOperationEnum.ORIGINAL;
            selectedOnBigStation = selectedStation;
            isOnStation = true;
            mNearestBigStations.clear();
            if (onStationBeanList.getStationList() != null &&
                    onStationBeanList.getStationList().size() != 0) {
                mNearestBigStations.addAll(onStationBeanList.getStationList());
            }
            mConfirmView.setTvTipsStation(true);
        }

        // Every flag in the list is reset before the chosen station is marked, so at most one
        // listed station ends up selected; all are made non-hideable so map taps keep their
        // windows.
        for (Station station1 : mNearestBigStations) {
            station1.isSelected = false;
        }
        selectedStation.isSelected = true;
        for (Station station1 : mNearestBigStations) {
            station1.isHideEnable = false;
        }

        addBigStationMarkers(mAMap, mNearestBigStations, mStationOperation, mMapView, isSmoothMove);
        addOnOffMarkers(mAMap, temList, true, false);
    }

    /**
     * For Station markers, stationType 1 gets the change-station hint, worded by isOnStation as
     * last set in snapCurStation. Any other type gets the no-station hint with the operation's
     * system name, worded by operationEnum. Other markers get a null view.
     */
    protected AMap.InfoWindowAdapter windowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            View view = null;
            if (marker.getObject() instanceof Station) {
                Station station = (Station) marker.getObject();
                if (station.stationType == 1) {
                    view = LayoutInflater.from(ConfirmActivity.this).inflate(R.layout.layout_confirm_station_infowindow, null, false);
                    TextView tvDesc = view.findViewById(R.id.tv_desc);
                    if (isOnStation) {
                        tvDesc.setText("点击图标修改上车站点");
                    } else {
                        tvDesc.setText("点击图标修改下车站点");
                    }
                } else {
                    view = LayoutInflater.from(ConfirmActivity.this).inflate(R.layout.locate_no_big_station_info_window, null, false);
                    final TextView tvDesc = view.findViewById(R.id.tv_desc_simple);
                    if (station.operationEnum == StationOperationEnum.ORIGINAL) {
                        tvDesc.setText("起点附近无站点，不可使用" + mCheckOperation.getSysName());
                    } else {
                        tvDesc.setText("终点附近无站点，不可使用" + mCheckOperation.getSysName());
                    }

                }
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };


    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket != null) {
            if (ticket.ticketStatus == 1) {//支付成功
                quit(ticket);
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

    /**
     * 唤起微信支付
     */
    private void weakUpWxPay(CallBusRes res) {
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            isLaunchWX = true;
            PayReq request = new PayReq();
            request.appId = "WX_APP_ID_PLACEHOLDER";
            request.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
            request.prepayId = res.getPrepayId();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = res.getPayStr();
            request.timeStamp = String.valueOf(res.getTimeStamp());
            request.sign = res.getSign();
            msgApi.sendReq(request);
        } else {
            dismissProcessDialog();
            if (!AndroidUtils.isPackageInstall(this, "com.tencent.mm")) {
                toastMsg(R.string.wx_not_install_tips);
                return;
            }
            toastMsg("当前微信版本不支持");
        }
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            toastMsg(error);
        }
    }

    @Override
    protected void executeFinish() {
        super.executeFinish();
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        if (type == EventType.TYPE_CHARGING_WECHAT_PAY) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp baseResp = (BaseResp) event.getExtra();
                    processPay(baseResp);
                }
            });
        }
        if (type == EventType.TYPE_SELECT_COUPON) {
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
     * A null coupon is ignored. Otherwise the coupon id goes into mCondition and prices are
     * queried again; userHadSelected is also set, which stops showQueryCarPoolSuccess from
     * switching carType on its own.
     */
    private void setCoupon(UserCoupon userCoupon) {
        if (userCoupon != null) {
            mCondition.userCouponId = userCoupon.userCouponId;
            userHadSelected = true;
            queryCarPool();
        }
    }

    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean priceBean) {
        dismissProcessDialog();
        //自动分配车型 公共点
        if (!userHadSelected) {
            if (mOnStation.stationType == 1 && mOffStation.stationType == 1) {
                carType = 1;
            }
        }
        res = priceBean;
        mConfirmView.initPrice(priceBean);
    }

    @Override
    public void showQueryCarPoolFailed(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void showSearchLocationSuccess(SmallBusStationBean smallBusStationBean) {
        if (smallBusStationBean.operationEnum == StationOperationEnum.ORIGINAL) {
            onStationBeanList = smallBusStationBean;
            if (onStationBeanList.getStationList() != null && onStationBeanList.getStationList().size() != 0) {
                selectedOnBigStation = onStationBeanList.getStationList().get(0);
            } else {
                selectedOnBigStation = null;
            }
            //离终点附近站点获取
            mCondition.station = mOffStation;
            mCondition.station.operationEnum = StationOperationEnum.DESTINATION;
            mPresenter.searchNearestAddress(mCondition);
        } else {
            offStationBeanList = smallBusStationBean;
            if (offStationBeanList.getStationList() != null && offStationBeanList.getStationList().size() != 0) {
                selectedOffBigStation = offStationBeanList.getStationList().get(0);
            } else {
                selectedOffBigStation = null;
            }
            mConfirmView.getDefaultSelectedTab(onStationBeanList, offStationBeanList);
            queryCarPool();
        }
    }

    /**
     * The total, adult and child counts all come from the new PeopleCount before prices are
     * queried again.
     */
    public void changePeopleNums(PeopleCount peopleCount) {
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childrenNum = peopleCount.childCount;
        queryCarPool();
    }

    //站点价格查询
    public void queryCarPool() {
        if (selectedOnBigStation != null) {
            mCondition.sysStartLat = selectedOnBigStation.lat;
            mCondition.sysStartLng = selectedOnBigStation.lng;
        } else {
            mCondition.sysStartLat = 0;
            mCondition.sysStartLng = 0;
        }
        if (selectedOffBigStation != null) {
            mCondition.sysEndLat = selectedOffBigStation.lat;
            mCondition.sysEndLng = selectedOffBigStation.lng;
        } else {
            mCondition.sysEndLat = 0;
            mCondition.sysEndLng = 0;
        }

        //上下车站点 都是用的用户选择的站点
        mCondition.startStationId = mOnStation.stationId;
        mCondition.startStationType = mOnStation.stationType;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;
        mCondition.startStationId = mOnStation.stationId;
        mCondition.endStationId = mOffStation.stationId;
        mCondition.endStationType = mOffStation.stationType;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;

        // A zero count is sent as 1, and the bumped value stays in mCondition, e.g. a match with
        // passengerNum 0 prices and is called for one passenger.
        mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        mCondition.cityId = city.cityId;
        mCondition.tabPosition = carType;
        mPresenter.queryCarPool(mCondition);
    }

    @Override
    public void showSearchLocationFailed(String throwable) {
        toastMsg(throwable);
        carType = 2;
        mCondition.tabPosition = carType;
        queryCarPool();
    }

    /**
     * With tab 1 and no recommended stations, the trip runs between the selected big stations,
     * which must then be non-null; otherwise it runs between the user's own points. orderType is
     * carType minus one, e.g. tab 3 sends 2.
     */
    public void matchCar() {
        showProcessDialog();
        if (carType == 1 && !App.getInstance().isEnableRecommendStation()) {//公共点 设置上车站点为上车大站 设置下车站点为下车大站
            mCondition.endLat = selectedOffBigStation.lat;
            mCondition.endLng = selectedOffBigStation.lng;
            mCondition.endName = selectedOffBigStation.stationName;
            mCondition.endStationId = selectedOffBigStation.stationId;
            mCondition.endStationType = selectedOffBigStation.stationType;

            mCondition.startLat = selectedOnBigStation.lat;
            mCondition.startLng = selectedOnBigStation.lng;
            mCondition.startStationId = selectedOnBigStation.stationId;
            mCondition.startName = selectedOnBigStation.stationName;
            mCondition.startStationType = selectedOnBigStation.stationType;
        } else {//设置上车站点为上车点 设置下车站点为下车点
            mCondition.endLat = mOffStation.lat;
            mCondition.endLng = mOffStation.lng;
            mCondition.endName = mOffStation.stationName;
            mCondition.endStationId = mOffStation.stationId;
            mCondition.endStationType = mOffStation.stationType;

            mCondition.startLat = mOnStation.lat;
            mCondition.startLng = mOnStation.lng;
            mCondition.startName = mOnStation.stationName;
            mCondition.startStationId = mOnStation.stationId;
            mCondition.startStationType = mOnStation.stationType;
        }
        mCondition.cityId = city.cityId;
        mCondition.orderType = carType - 1;
        mPresenter.matchCar(mCondition);
    }


    @Override
    public void showMatchCarSuccess(CallBusRes res) {
        dismissProcessDialog();
        if (res.getCode() == 1) {//呼叫成功
            mCondition.requestId = res.getRequestId();
            mCondition.ticketId = res.getTicketId();
            if (this.res == null) {
                toastMsg("价格获取异常");
                return;
            }
            // The final price follows the tab: 3 uses the shuttle price, 1 the system-station
            // price, any other the POI-station price; only an exact 0.0 skips payment and confirms
            // directly.
            double total = carType == 3 ? this.res.getShuttlePrice().getFinalPrice() : carType == 1 ? this.res.getSysStationPrice().getFinalPrice() : this.res.getPoiStationPrice().getFinalPrice();
            if (total == 0) {
                showProcessDialog();
                mPresenter.confirm(mCondition);
            } else {
                weakUpWxPay(res);
            }

        } else if (res.getCode() == 10086) {
            int id = 0;
            try {
                id = Integer.parseInt(res.getTips());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showTipsDialog(id);
        } else if (res.getCode() == 10078) {
            MatchingFailureActivity.launch(this, res);
        } else if (res.getCode() == 10079) {
            MatchingFailureActivity.launch(this, res);
        } else {
            toastMsg(res.getTips());
        }
    }

    //呼叫违规提示
    public void showCallBusTipsDialog() {
        // A cancelable dialog whose only button just closes it.
        CenterDialog.create(this, true,
                "提示",
                "距上次取消订单不足10分钟，暂不可叫车哦",
                null, null,
                "知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void showTipsDialog(int tickId) {
        // Not cancelable; the button opens the route screen for the given ticket id and closes
        // this screen.
        CenterDialog.create(this, false,
                "提示",
                "当前有一个正在叫车的行程，不可重新呼叫哦",
                null, null,
                "去看看", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        Ticket ticket = new Ticket();
                        ticket.ticketId = tickId;
                        SmallBusRouteActivity.launch(ConfirmActivity.this, ticket, null, false);
                        finish();
                    }
                }).show();
    }

    @Override
    public void showMatchCarFailed(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
    }

    /**
     * errCode 0 confirms the ticket with the server, -2 is treated as a cancel, and any other code
     * is shown with its number.
     */
    private void processPay(BaseResp resp) {
       isLaunchWX=false;
        Log.e("lgq", "BaseResp: ");
        if (resp.errCode == 0) {
            toastMsg("支付成功");
            showProcessDialog();
            mPresenter.confirm(mCondition);
        } else if (resp.errCode == -2) {
            toastMsg("支付取消");
        } else {
            toastMsg("支付失败" + resp.errCode);

        }
    }

    @Override
    public void onBackPressed() {
        executeFinish();
        super.onBackPressed();
    }

    public MatchCondition getCondition() {
        return mCondition;
    }

    /**
     * The route screen gets the ticket under "data" and 500 under "from"; the fade override
     * follows finish so it applies to the change of screens.
     */
    private void quit(Ticket ticket) {
        Intent intent = new Intent(this, SmallBusRouteActivity.class);
        intent.putExtra("data", ticket);
        intent.putExtra("from", 500);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    /**
     * @param carType 车型
     * @describe 回到初始大站状态
     */
    public void toOriginalStationState(int carType) {
        List<Station> list = new ArrayList<>();
        this.carType = carType;
        clearBreakAnimation();
        //公共点
        if (carType == 1) {
            // A big-station tap has already redrawn the map in snapCurStation, so the flag is
            // consumed and this redraw is skipped once.
            if (stationClick) {
                stationClick = false;
                return;
            }
            if (!App.getInstance().isEnableRecommendStation()) {
                // When the trip view is on the drop-off side, the drop-off big station is redrawn
                // instead of the boarding one.
                if (mConfirmView.currSelectedOffBigStaion) {//视图暂时停留在下车点大站
                    toOffStationState();
                    return;
                }
            }

            // A non-empty tip means one end has no big station. A single type-3 marker is drawn at
            // the boarding point when the tip names the start, otherwise at the drop-off point,
            // and the camera zooms to it; isHideEnable false keeps its window up on map taps.
            if (!TextUtils.isEmpty(mConfirmView.tipsForBigStation)) {//无任何公共点显示一个站点Marker 隐藏infoewindow
                List<Station> stationList = new ArrayList<>();
                Station station2 = new Station();
                if (mConfirmView.tipsForBigStation.equals("起点附近无站点")) {
                    station2.lat = mOnStation.lat;
                    station2.lng = mOnStation.lng;
                    station2.stationName = mOnStation.stationName;
                    station2.stationType = 3;
                    station2.operationEnum = StationOperationEnum.ORIGINAL;
                    station2.isHideEnable = false;
                    stationList.add(station2);
                    addOnOffMarkers(mAMap, stationList, true, App.getInstance().isEnableRecommendStation());
                } else {
                    station2.lat = mOffStation.lat;
                    station2.lng = mOffStation.lng;
                    station2.stationName = mOffStation.stationName;
                    station2.stationType = 3;//自选点
                    station2.operationEnum = StationOperationEnum.DESTINATION;
                    station2.isHideEnable = false;
                    stationList.add(station2);
                    addOnOffMarkers(mAMap, stationList, true, App.getInstance().isEnableRecommendStation());
                }
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(station2.lat, station2.lng), 17.5f));
            } else {
                if (App.getInstance().isEnableRecommendStation()) {//展示上车点 下车点 移动地图视野
                    clearBigStationMarkers();
                    clearPolylineCurToOn();
                    list.clear();
                    list.add(mOffStation);
                    list.add(mOnStation);
                    addOnOffMarkers(mAMap, list, false, true);
                    LatLngBounds.Builder latlngBounds = LatLngBounds.builder();
                    latlngBounds.include(new LatLng(mOnStation.lat, mOnStation.lng));
                    latlngBounds.include(new LatLng(mOffStation.lat, mOffStation.lng));
                    // Pads left and right by a fifth of the width, the top by a sixth of the
                    // height and the bottom by height/1.8, e.g. on 1080×2340 that is 216, 216, 390
                    // and 1300px, which fits the route into the band from 390 to 1040px.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latlngBounds.build(),
                            AndroidUtils.getWidth(App.getInstance()) / 5,
                            AndroidUtils.getWidth(App.getInstance()) / 5,
                            AndroidUtils.getHeight(App.getInstance()) / 6,
                            (int) (AndroidUtils.getHeight(App.getInstance()) / 1.8)));
                } else {
                    // Snaps smoothly to the boarding big station and frames it with the current
                    // location; selectedOnBigStation and mCurLatLng must both be set. This frame
                    // uses a fifth of the height as its top padding.
                    snapCurStation(selectedOnBigStation, true);
                    list.clear();
                    list.add(selectedOnBigStation);

                    addOnOffMarkers(mAMap, list, true, false);
                    addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(selectedOnBigStation.lat, selectedOnBigStation.lng));

                    LatLngBounds.Builder latlngBounds = LatLngBounds.builder();
                    latlngBounds.include(new LatLng(selectedOnBigStation.lat, selectedOnBigStation.lng));
                    latlngBounds.include(mCurLatLng);
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latlngBounds.build(),
                            AndroidUtils.getWidth(App.getInstance()) / 5,
                            AndroidUtils.getWidth(App.getInstance()) / 5,
                            AndroidUtils.getHeight(App.getInstance()) / 5,
                            (int) (AndroidUtils.getHeight(App.getInstance()) / 1.8)));
                }
            }
        } else if (carType == 2) { //自选点
            // The same framing as the recommended-station branch, but the markers are drawn with
            // the last flag false.
            clearBigStationMarkers();
            clearPolylineCurToOn();
            list.clear();
            list.add(mOffStation);
            list.add(mOnStation);
            addOnOffMarkers(mAMap, list, false, false);
            LatLngBounds.Builder latlngBounds = LatLngBounds.builder();
            latlngBounds.include(new LatLng(mOnStation.lat, mOnStation.lng));
            latlngBounds.include(new LatLng(mOffStation.lat, mOffStation.lng));
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latlngBounds.build(),
                    AndroidUtils.getWidth(App.getInstance()) / 5,
                    AndroidUtils.getWidth(App.getInstance()) / 5,
                    AndroidUtils.getHeight(App.getInstance()) / 6,
                    (int) (AndroidUtils.getHeight(App.getInstance()) / 1.8)));
        } else {    //合乘
            // Identical to tab 2 except that the boarding station is added to the marker list
            // first.
            clearBigStationMarkers();
            clearPolylineCurToOn();
            list.clear();
            list.add(mOnStation);
            list.add(mOffStation);
            addOnOffMarkers(mAMap, list, false, false);
            LatLngBounds.Builder latlngBounds = LatLngBounds.builder();
            latlngBounds.include(new LatLng(mOnStation.lat, mOnStation.lng));
            latlngBounds.include(new LatLng(mOffStation.lat, mOffStation.lng));
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latlngBounds.build(),
                    AndroidUtils.getWidth(App.getInstance()) / 5,
                    AndroidUtils.getWidth(App.getInstance()) / 5,
                    AndroidUtils.getHeight(App.getInstance()) / 6,
                    (int) (AndroidUtils.getHeight(App.getInstance()) / 1.8)));
        }

    }

    /**
     * Acts only without recommended stations. It zooms to the selected drop-off big station and
     * redraws through snapCurStation, which is smooth unless the drop-off was just clicked. It
     * then drops the current-location polyline, which belongs to the boarding end.
     */
    public void toOffStationState() {
        if (!App.getInstance().isEnableRecommendStation()) {//在公共点 展示下车到达大站
            clearBreakAnimation();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedOffBigStation.lat, selectedOffBigStation.lng), 17.5f));
            clearBigStationMarkers();
            snapCurStation(selectedOffBigStation, !stationOffClick);
            stationOffClick = false;
            List list = new ArrayList<Station>();
            list.add(selectedOffBigStation);
            addOnOffMarkers(mAMap, list, true, false);
            clearPolylineCurToOn();
        }
    }


    /**
     * 绘制服务区域围栏
     */
    public void drawServiceArea(List<ServiceArea> serviceAreas) {
        if (serviceAreas == null || serviceAreas.size() == 0) {
            return;
        }
        if (polygon != null) {
            polygon.remove();
        }

        //绘制围栏
        LatLng northeast = new LatLng(90, -179.999999);
        LatLng southeast = new LatLng(90, 179.999999);
        LatLng southwest = new LatLng(-90, 179.999999);
        LatLng northwest = new LatLng(-90, -179.999999);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(northeast, southeast, southwest, northwest);
        polygonOptions.strokeWidth(5)
                .strokeColor(0xffd1d1d1)
                .fillColor(Color.argb(25, 14, 192, 202));
        polygon = mAMap.addPolygon(polygonOptions);

        //绘制镂空多边形
        List<BaseHoleOptions> holeOptionsList = new ArrayList<BaseHoleOptions>();
        // Each service area's areaList becomes one hole in list order, so service areas show
        // unshaded inside the tinted world polygon.
        for (int j = 0; j < serviceAreas.size(); j++) {
            List<LatLng> latlonListHole = new ArrayList<LatLng>();
            for (int k = 0; k < serviceAreas.get(j).areaList.size(); k++) {
                latlonListHole.add(
                        new LatLng(serviceAreas.get(j).areaList.get(k).latitude,
                                serviceAreas.get(j).areaList.get(k).longitude));
            }
            PolygonHoleOptions holeOptions = new PolygonHoleOptions();
            holeOptions.addAll(latlonListHole);
            holeOptionsList.add(holeOptions);
        }
        polygon.setHoleOptions(holeOptionsList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 1005 reruns pricing; an OK result for request 1000 closes this
        // screen with the fade transition.
        if (RESULT_OK == resultCode && requestCode == 1005) {
            queryCarPool();
        }
        if (RESULT_OK == resultCode && requestCode == 1000) {
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    @Override
    protected void onDestroy() {
        // The fence is removed and the map view destroyed before the references are nulled, and
        // mMapView is checked for null before that.
        if (polygon != null) {
            polygon.remove();
        }
        remove();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
        super.onDestroy();
    }

    public void setAppointTimeType(int time) {
        // Options 0 and 1 both give level 1, 5 gives 2 and 10 gives 3; any other value leaves the
        // level taken from the match unchanged.
        switch (time) {
            case 0://现在
                mCondition.estimateArrivalLevel = 1;
                break;
            case 5://5分钟
                mCondition.estimateArrivalLevel = 2;
                break;
            case 10://10分钟
                mCondition.estimateArrivalLevel = 3;
                break;
            case 1://预约
                mCondition.estimateArrivalLevel = 1;
                break;
        }
    }

    public boolean isLocationEnable() {
        // When location services are off, the GPS dialog is shown and false returned, so callers
        // can stop their action.
        if (!SystemUtil.isLocationEnable(this)) {
            showOpenGpsDialog();
            return false;
        }
        return true;
    }

    /**
     * bizType is written into mCondition before the price check, so it stays set even when the
     * method returns early. The coupon screen gets the fixed price of the current tab, and a
     * chosen coupon comes back through setCoupon on a TYPE_SELECT_COUPON event.
     */
    public void selectCoupon() {
        //选择优惠券
        mCondition.bizType = BizTypeEnum.SMALL_BUS.getType();
        Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.isV2 = true;
        if (res == null) {
            toastMsg("价格获取失败");
            return;
        }
        match.ticketPrice = carType == 3 ? res.getShuttlePrice().getFixedPrice() : carType == 1 ? res.getSysStationPrice().getFixedPrice() : res.getPoiStationPrice().getFixedPrice();
        UserSelectCouponActivity.launch(this, match);
    }

    /**
     * mCurLatLng stays null until the first location update, so before that the method falls back
     * to activate() instead of moving the camera.
     */
    public void location() {
        if (mCurLatLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17.5f));
        } else {
            activate();
        }
    }
}
