/*
 * Shows a carpool request on a map and moves it through matching, payment, waiting for fellow
 * passengers and cancellation. It starts either from a new request body, sent with the presenter's
 * carpooling call, or from a query for an existing request, restored with queryProcessingOrUnpaid.
 * Presenter callbacks (results, countdown ticks, payment outcomes) and event-bus pushes in
 * doNotify switch between the in-progress view, the payment view and several dialogs. All of them
 * read and write one shared CarpoolingCondition, which carries the demand id, order id, coupon id,
 * passenger count and countdown type into each presenter request.
 */
package com.dalnolia.uplus.client.module.airport.carpooling;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppRouteLocationActivity;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.CarpoolOrder;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.bean.localbean.CarpoolMessage;
import com.dalnolia.uplus.client.bean.localbean.CarpoolingQuery;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.airport.carpooling.view.CarpoolSuccessView;
import com.dalnolia.uplus.client.module.airport.carpooling.view.CarpoolingView;
import com.dalnolia.uplus.client.module.airport.line.AirportLineDetailActivity;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteActivity;
import com.dalnolia.uplus.client.module.enums.CarpoolStatusEnum;
import com.dalnolia.uplus.client.module.pay.PayModule;
import com.dalnolia.uplus.client.network.airport.body.CarPoolBody;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.TimeUtil;

import java.util.List;

/**
 * 拼车页
 */
public class CarpoolingActivity
        extends AppRouteLocationActivity<CarpoolingContract.ICarpoolingView, CarpoolingContract.ICarpoolingPresenter>
        implements CarpoolingContract.ICarpoolingView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.carpooling_view)
    CarpoolingView mCarpoolingView;

    @BindView(R.id.carpool_success_view)
    CarpoolSuccessView mCarpoolSuccessView;

    /**
     * Last device position with both coordinates above zero; stays null until such a fix arrives,
     * so the recentre button does nothing before then.
     */
    private LatLng mLatLng;

    private CarpoolingQuery mCarpoolingQuery;

    /**
     * Single request state passed to every presenter call and to both child views; its fields are
     * overwritten as the flow advances rather than rebuilt.
     */
    private CarpoolingCondition mCondition = new CarpoolingCondition();

    /**
     * Pickup and drop-off for the markers and camera; filled from the request body, the carpool
     * result or the restored order before setMapView reads them.
     */
    private Station mOnStation, mOffStation;

    private CarPoolBody mCarPoolBody;

    /**
     * Latest order from the presenter; null until the first result arrives, which setView uses as
     * its run-once check.
     */
    private CarpoolOrder mCarpoolOrder;

    /**
     * Each dialog is built on first use and then reused, with only its text updated afterwards.
     */
    private CenterDialog mCancelTripDialog, mWaitingDialog, mShowLineDialog;

    /**
     * Status from the restoring query; showCarpoolOrder branches on 1, 2 and 5. It stays 0 on the
     * new-request path.
     */
    private int mCarpoolStatus;

    private PayModule mPayModule;

    /**
     * Set once the WeChat payment screen has been opened, so that onResume asks the presenter to
     * confirm payment on return; processPay also clears it.
     */
    private boolean isLaunchWX;

    /**
     * Starts a new request; the body goes under the extra "carpool_body", which initData checks
     * first.
     */
    public static void launch(Context mContext, CarPoolBody body) {
        Intent mIntent = new Intent(mContext, CarpoolingActivity.class);
        mIntent.putExtra("carpool_body", body);
        mContext.startActivity(mIntent);
    }

    /**
     * Resumes an existing request; the query goes under "data" and is read only when no body extra
     * is present.
     */
    public static void launch(Context mContext, CarpoolingQuery mCarpoolingQuery) {
        Intent mIntent = new Intent(mContext, CarpoolingActivity.class);
        mIntent.putExtra("data", mCarpoolingQuery);
        mContext.startActivity(mIntent);
    }

    @Override
    protected CarpoolingContract.ICarpoolingPresenter initPresenter() {
        // The presenter gets the lifecycle provider and the same handler this activity uses to
        // post work.
        return new CarpoolingPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_carpooling_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mPayModule = new PayModule(this);
        mCarpoolingQuery = (CarpoolingQuery) getIntent().getSerializableExtra("data");
        mCarPoolBody = (CarPoolBody) getIntent().getSerializableExtra("carpool_body");
        // The MapView gets onCreate with the saved state before it is handed to initMap; onResume,
        // onPause, onSaveInstanceState and onDestroy below forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView);
        // Both child views share mCondition with this activity, so values either side stores reach
        // later presenter calls.
        mCarpoolingView.init(this, mPresenter, mCondition);
        mCarpoolSuccessView.init(this, mPresenter, mCondition);

        // A body extra means a fresh request: the stations come straight from it, so the markers
        // are drawn before any server reply.
        if (mCarPoolBody != null) {
            // 第一步发起拼车
            mOnStation = new Station();
            mOnStation.stationName = mCarPoolBody.startPointName;
            mOnStation.lat = mCarPoolBody.startPointLat;
            mOnStation.lng = mCarPoolBody.startPointLng;
            mOffStation = new Station();
            mOffStation.stationName = mCarPoolBody.endPointName;
            mOffStation.lat = mCarPoolBody.endPointLat;
            mOffStation.lng = mCarPoolBody.endPointLng;
            setMapView();
            showProcessDialog();
            mCondition.body = mCarPoolBody;
            mPresenter.carpooling(mCondition);
        } else {
            // 依据status 恢复对应页面
            mCarpoolStatus = mCarpoolingQuery.status;
            mCondition.carpoolDemandId = mCarpoolingQuery.carpoolDemandId;
            // Query status 5 is sent to the presenter as 1 while mCarpoolStatus keeps 5, so
            // showCarpoolOrder still takes its waiting branch.
            if (mCarpoolingQuery.status == 5) {
                mCondition.status = 1;
            } else {
                mCondition.status = mCarpoolingQuery.status;
            }
            showProcessDialog();
            mCondition.orderId = mCarpoolingQuery.orderId;
            mPresenter.queryProcessingOrUnpaid(mCondition);
        }
    }

    /**
     * Draws the map only for the first order: callers invoke this before storing mCarpoolOrder, so
     * later orders fail the null check. On the new-request path the markers were already drawn in
     * initData, hence the mCarPoolBody check.
     */
    private void setView(CarpoolOrder data) {
        // 设定只调用一次
        if (this.mCarpoolOrder != null)
            return;
        if (mCarPoolBody == null) {
            setMapView();
        }


    }

    /**
     * 设置地图Marker
     */
    private void setMapView() {
        // Needs mOnStation and mOffStation set first; both are dereferenced here.
        addStartMarker(mAMap, mOnStation);
        addEndMarker(mAMap, mOffStation);

        // Bounds spanning both stations, which animateCamera fits into a 360 by 270 dp area with
        // 90 dp padding, each converted to pixels.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mOnStation.lat, mOnStation.lng));
        builder.include(new LatLng(mOffStation.lat, mOffStation.lng));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                AndroidUtils.dp2px(App.getInstance(), 360f),
                AndroidUtils.dp2px(App.getInstance(), 270f),
                AndroidUtils.dp2px(App.getInstance(), 90f)));
        // Midpoint by plain averaging, e.g. latitudes 30.0 and 30.4 give 30.2; after 500 ms the
        // camera recentres on it, keeping the zoom.
        final double latitude = (mOnStation.lat + mOffStation.lat) / 2;
        final double longitude = (mOnStation.lng + mOffStation.lng) / 2;
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        }, 500);
    }

    @Override
    protected void addStartMarker(AMap mAMap, Station mStation) {
        // The inflated label view is rendered into the marker icon, so later changes to the view
        // do not show on the map.
        LatLng latLng = new LatLng(mStation.lat, mStation.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_station, null, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_desc);
        tvName.setText(mStation.stationName);
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        mAMap.addMarker(options);
    }

    /**
     * Same as addStartMarker but inflates the drop-off marker layout.
     */
    protected void addEndMarker(AMap mAMap, Station mStation) {
        LatLng latLng = new LatLng(mStation.lat, mStation.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_station_off, null, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_desc);
        tvName.setText(mStation.stationName);
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        mAMap.addMarker(options);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A 0,0 report is ignored, and so are negative coordinates; the last accepted position is
        // kept.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Recentres on the last accepted position at zoom 16.
     */
    @OnClick({R.id.iv_airport_cur_location})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_airport_cur_location) {
            if (mLatLng != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16));
            }
        }
    }

    /**
     * Result of a new request. Records the demand id, rebuilds the stations from the order, then
     * shows either the in-progress view or, for an already unpaid order, the payment view with its
     * order id and passenger count copied into mCondition for the pay and coupon calls.
     */
    @Override
    public void showCarpoolSuccess(CarpoolOrder data) {
        dismissProcessDialog();
        mCondition.carpoolDemandId = data.carpoolDemandId;
        mOnStation = new Station();
        mOnStation.stationName = data.startPointName;
        mOnStation.lat = data.startPointLat;
        mOnStation.lng = data.startPointLng;
        mOffStation = new Station();
        mOffStation.stationName = data.endPointName;
        mOffStation.lat = data.endPointLat;
        mOffStation.lng = data.endPointLng;
        setView(data);

        mCarpoolOrder = data;
        if (data.status == CarpoolStatusEnum.CARPOOLING.getStatus()) {
            mCarpoolingView.setView(mCarpoolOrder);
        }
        if (data.status == CarpoolStatusEnum.UNPAID.getStatus()) {
            mCondition.orderId = data.orderId;
            mCondition.passengerNum = data.passengerNum;
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolSuccessView.setVisibility(View.VISIBLE);
            // No coupon is applied yet, so the total starts equal to the order price.
            mCarpoolSuccessView.setPriceView(data.orderPrice);
            mCarpoolSuccessView.setCountView(data.passengerNum);
            mCarpoolSuccessView.setTotalPriceView(data.orderPrice);
            mCarpoolSuccessView.setTimeView(data.planTimeStr);
        }
    }

    /**
     * Result of restoring an existing request; it branches on the status from the launching query
     * (mCarpoolStatus), not on data.status.
     */
    @Override
    public void showCarpoolOrder(CarpoolOrder data) {
        dismissProcessDialog();
        mCondition.carpoolDemandId = data.carpoolDemandId;
        mCondition.passengerNum = data.passengerNum;
        mCondition.orderId = data.orderId;
        // Here the stations arrive as objects on the order rather than as separate fields.
        mOnStation = data.onStation;
        mOffStation = data.offStation;
        setView(data);

        mCarpoolOrder = data;
        mCondition.orderId = mCarpoolOrder.orderId;
        if (mCarpoolStatus == 1) {
            mCarpoolingView.setVisibility(View.VISIBLE);
            mCarpoolingView.setView(data);
        }
        if (mCarpoolStatus == 2) {
            // Unpaid: loads usable coupons, shows the payment view and starts countdown type 1
            // from data.remainingWaitingTime.
            mPresenter.listUsableCoupons(mCondition);
            // 未支付
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolSuccessView.setVisibility(View.VISIBLE);
            mCarpoolSuccessView.setPriceView(data.orderPrice);
            mCarpoolSuccessView.setTotalPriceView(data.orderPrice);
            mCarpoolSuccessView.setCountView(data.passengerNum);
            mCarpoolSuccessView.setTimeView(data.planTimeStr);
            mCondition.remainingWaitingTime = data.remainingWaitingTime;
            mCondition.countDownType = 1;
            mPresenter.countDown(mCondition);
        }
        // Status 5: both views are hidden and countdown type 2 starts from the query's remaining
        // waiting time rather than the order's.
        if (mCarpoolStatus == 5) {
            mCarpoolingView.setVisibility(View.GONE);
            mCarpoolingView.setView(mCarpoolOrder);
            mCarpoolSuccessView.setVisibility(View.GONE);
            mCondition.waitingTime = mCarpoolingQuery.remainingWaitingTime;
            mCondition.countDownType = 2;
            mPresenter.countDown(mCondition);
        }
    }

    @Override
    public void showCarpoolFailed(String msg) {
        // A failed request closes the page after showing the message.
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void showCancelSuccess(CarpoolOrder mCarpoolOrder) {
        // The shown code requests cancellation only when the payment countdown reaches zero;
        // success and failure both close the page.
        dismissProcessDialog();
        finish();
    }

    @Override
    public void showCancelFailed(String msg) {
        finish();
    }

    @Override
    public void showGiveUpSuccess() {
        // Reached after giving up from the cancel dialog or its countdown; closes with doFinish's
        // transition.
        dismissProcessDialog();
        doFinish();
    }

    @Override
    public void showKeepOnSuccess(CarpoolOrder data) {
        // Continuing after a trip cancellation returns to the in-progress view with the order the
        // presenter sends back.
        dismissProcessDialog();
        mCarpoolingView.setVisibility(View.VISIBLE);
        mCarpoolingView.setView(data);
        mCarpoolSuccessView.setVisibility(View.GONE);
    }

    /**
     * Null clears the coupon id, resets the coupon line to 0 and the total to the full order
     * price, then reloads usable coupons; a coupon sends its id through applyCoupon. The null
     * branch dereferences mCarpoolOrder, so an order must already be stored.
     */
    private void setCoupon(UserCoupon coupons) {
        if (coupons == null) {
            mCondition.userCouponId = null;
            mCarpoolSuccessView.setCouponView(0);
            mCarpoolSuccessView.setTotalPriceView(mCarpoolOrder.orderPrice);
            mPresenter.listUsableCoupons(mCondition);
        } else {
            mCondition.userCouponId = coupons.userCouponId;
            mPresenter.applyCoupon(mCondition);
        }
    }

    @Override
    public void showApplyCouponSuccess(ApplyCoupon data) {
        // Shows the discount and the real price computed by the server rather than deriving the
        // total here.
        mCarpoolSuccessView.setCouponView(data.couponPrice);
        mCarpoolSuccessView.setTotalPriceView(data.realPrice);
    }

    @Override
    public void showApplyCouponFailed(String msg) {
        // Cleared so a rejected coupon id is not sent with later requests, and the price shown
        // without it.
        setCoupon(null);
        toastMsg(msg);
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> data) {
        // setCouponView gets the number of usable coupons here, while after applying or clearing a
        // coupon it gets a price or 0.
        mCarpoolSuccessView.setCouponView(data.size());
    }

    @Override
    public void showPayCountDown(int time) {
        // Each tick updates the payment view; at zero or below, the pay button is disabled and
        // cancellation is requested after the presenter's disposable() call.
        mCarpoolSuccessView.countDown(time);
        if (time <= 0) {
            // 支付时间结束， 调用取消拼车
            mPresenter.disposable();
            mCarpoolSuccessView.setBtnConfirmPay(false);
            showProcessDialog();
            mPresenter.cancel(mCondition);
        }
    }

    /**
     * Uses the order id, passenger count and coupon id already stored in mCondition.
     */
    public void doPay() {
        showProcessDialog();
        mPresenter.pay(mCondition);
    }

    @Override
    public void showPaySuccess(Payment data) {
        dismissProcessDialog();
        // 申请支付
        if (data.paymentType <= 0) {
            // 直接调用确认支付
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        } else if (mPayModule.doWechatPay(data)) {
            isLaunchWX = true;
        } else {
            // 微信唤起失败
            dismissProcessDialog();
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        if (type == EventType.TYPE_EVENT_RECOMMEND_LINE) {
            // 推荐线路
            Log.d("lgq", "Carpooling onNotify: 推荐线路");
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    CarpoolMessage mCarpoolMessage = (CarpoolMessage) event.getExtra();
                    mCondition.linePlanId = mCarpoolMessage.linePlanId;
                    mPresenter.queryLineDetail(mCondition);
                }
            });
        }
        if (type == EventType.TYPE_EVENT_CARPOOL_PROCESS) {
            // 拼车中
            Log.d("lgq", "Carpooling onNotify: 拼车中");
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    CarpoolMessage mCarpoolMessage = (CarpoolMessage) event.getExtra();
                    CarpoolOrder mCarpoolOrder = new CarpoolOrder();
                    mCarpoolOrder.hasNum = mCarpoolMessage.hasNum;
                    mCarpoolOrder.totalNum = mCarpoolMessage.totalNum;
                    mCarpoolOrder.lackNum = mCarpoolMessage.lackNum;
                    mCarpoolingView.setView(mCarpoolOrder);
                }
            });
        }
        if (type == EventType.TYPE_EVENT_CARPOOL_WAIT_PAY) {
            // 待支付
            Log.d("lgq", "Carpooling onNotify: 待支付");
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    CarpoolMessage mCarpoolMessage = (CarpoolMessage) event.getExtra();
                    // Pushes for another order are ignored once an order id above zero is known;
                    // with no id yet, any order is accepted. The two branches below check the same
                    // way.
                    if (mCondition.orderId != null && mCondition.orderId > 0 && mCondition.orderId != mCarpoolMessage.orderId)
                        return;
                    if (!mCarpoolMessage.hasPaid) {
                        // 新订单（订单信息推送）
                        mCondition.countDownType = 1;
                        mPresenter.countDown(mCondition);

                        mCondition.orderId = mCarpoolMessage.orderId;
                        mCondition.passengerNum = mCarpoolMessage.passengerNum;
                        mCondition.carpoolDemandId = mCarpoolMessage.requestId;
                        // The pushed price is stored on mCarpoolOrder so that clearing a coupon
                        // later restores this total.
                        mCarpoolOrder.orderPrice = mCarpoolMessage.orderPrice;
                        mPresenter.listUsableCoupons(mCondition);

                        mCarpoolingView.setVisibility(View.GONE);
                        mCarpoolSuccessView.setVisibility(View.VISIBLE);
                        mCarpoolSuccessView.setPriceView(mCarpoolMessage.orderPrice);
                        mCarpoolSuccessView.setTotalPriceView(mCarpoolMessage.orderPrice);
                        mCarpoolSuccessView.setCountView(mCarpoolMessage.passengerNum);
                        mCarpoolSuccessView.setTimeView(mCarpoolMessage.startTime);
                    } else {
                        mCarpoolingView.setVisibility(View.GONE);
                        mCarpoolSuccessView.setVisibility(View.GONE);
                        // 等待支付推送 已经支付
                        mCondition.waitingTime = 0;
                        mCondition.countDownType = 2;
                        mPresenter.countDown(mCondition);
                    }
                }
            });
        }
        if (type == EventType.TYPE_EVENT_CARPOOL_SUCCESS) {
            // 拼车成功
            Log.d("lgq", "Carpooling onNotify: 拼车成功");
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    CarpoolMessage mCarpoolMessage = (CarpoolMessage) event.getExtra();
                    if (mCondition.orderId != null && mCondition.orderId != mCarpoolMessage.orderId && mCondition.orderId > 0)
                        return;
                    // 结束页面，进入行程
                    AirportRouteActivity.launch(CarpoolingActivity.this, mCarpoolMessage.orderId);
                    doFinish();
                }
            });
        }

        if (type == EventType.TYPE_EVENT_CANCEL_TRIP) {
            Log.d("lgq", "Carpooling onNotify: 行程取消");
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    CarpoolMessage data = (CarpoolMessage) event.getExtra();
                    if (mCondition.orderId != null && mCondition.orderId != data.orderId && mCondition.orderId > 0)
                        return;
                    // Cancellation hides the in-progress view and starts countdown type 3.
                    mCarpoolingView.setVisibility(View.GONE);
                    mCondition.countDownType = 3;
                    mPresenter.countDown(mCondition);
                }
            });
        }
        if (type == EventType.TYPE_SELECT_COUPON) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    // A null extra clears the coupon through setCoupon.
                    UserCoupon data = (UserCoupon) event.getExtra();
                    setCoupon(data);
                }
            });
        }
        if (type == EventType.TYPE_CHARGING_WECHAT_PAY) {
            // 微信支付回调
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WeChat's payment result arrives as a BaseResp extra.
                    BaseResp data = (BaseResp) event.getExtra();
                    processPay(data);
                }
            });
        }
    }

    /**
     * The dialog is built from the first line detail only; later calls reshow it with that first
     * text and line id, since its listeners capture the first data.
     */
    @Override
    public void showLineDetailSuccess(final AirportLine data) {
        // 对话框只创建一次
        if (mShowLineDialog == null) {
            String desc = "已为您匹配到" + data.lineInfoEntity.planDate + "出发去往";
            String stationEndName = data.lineInfoEntity.endStationName;
            SpannableString ss = new SpannableString(desc + stationEndName + "的巴士，是否查看推荐的线路信息？");
            // The red span covers only the station name: it starts at desc's length and runs for
            // the name's length, e.g. a desc of 20 characters and a 5-character name colour
            // characters 20 to 24.
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), desc.length(), desc.length() + stationEndName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mShowLineDialog = CenterDialog.create(this, false,
                    "线路推荐", ss,
                    "否", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                        }
                    }, "是", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            // "Yes" opens the recommended line by its plan id and leaves the
                            // carpool page.
                            AirportLineDetailActivity.launch(CarpoolingActivity.this, data.lineInfoEntity.lineplanId);
                            doFinish();
                        }
                    });
        }
        mShowLineDialog.show();
    }

    /**
     * Clearing the flag first stops a later onResume from treating the payment as still pending.
     */
    private void processPay(BaseResp data) {
        isLaunchWX = false;
        // In the WeChat SDK, errCode 0 is success and -2 is a user cancel; only success confirms
        // the payment.
        if (data.errCode == 0) {
            // 支付成功
            toastMsg("支付成功");
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        } else if (data.errCode == -2) {
            // 支付取消
            toastMsg("支付取消");
        } else {
            // 支付失败
            toastMsg("支付失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Any progress dialog left from before leaving is closed on return; a pending WeChat
        // payment then reopens it for confirmation.
        dismissProcessDialog();
        if (isLaunchWX) {
            isLaunchWX = false;
            // 从微信返回后确认支付
            showProcessDialog();
            mPresenter.confirmPay(mCondition);
        }
    }

    @Override
    public void showConfirmSuccess(Ticket data) {
        dismissProcessDialog();
        // isGroup opens the route page for the current order; otherwise status 3 starts countdown
        // type 2 while fellow passengers pay, and any other status only closes the progress
        // dialog.
        if (data.isGroup) {
            // 支付成功回来 有可能已经凑齐了人，直接跳转到路程页
            mPresenter.disposable();
            AirportRouteActivity.launch(this, mCondition.orderId);
            doFinish();
        } else {
            if (data.status == 3) {
                // 等待同行乘客支付
                mCondition.countDownType = 2;
                mPresenter.countDown(mCondition);
            }
        }
    }

    @Override
    public void showWaitingCountDown(int time) {
        // time is in seconds and TimeUtil receives milliseconds, e.g. 125 becomes 125000.
        String timWaiting = TimeUtil.getTime(time * 1000, 0);
        mCarpoolSuccessView.setVisibility(View.GONE);
        showWaitingOtherPay(timWaiting);
    }

    /**
     * The first call builds the dialog showing 00:00 and ignores timerTask; later calls rewrite
     * only the time text. Spans 0 to 3 make the three-character label before the space gray at 14
     * dp.
     */
    private void showWaitingOtherPay(String timerTask) {
        if (mWaitingDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_carpooling_waiting, null, false);
            TextView tvDesc = (TextView) content.findViewById(R.id.tv_desc);
            tvDesc.setText(new StringBuilder().append("同行乘客正在支付，预计需要3分钟，")
                    .append("\n").append("请耐心等候…").toString());

            TextView tvTime = (TextView) content.findViewById(R.id.tv_waiting_time);
            SpannableString ss = new SpannableString("已等待 00:00");
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontGray()), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(ss);

            mWaitingDialog = new CenterDialog.Builder(this)
                    .cancelable(false)
                    .contentView(content)
                    .build();
        } else {
            TextView tvTime = (TextView) mWaitingDialog.getDialog().getContainerView().findViewById(R.id.tv_waiting_time);
            SpannableString ss = new SpannableString("已等待 " + timerTask);
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getFontGray()), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(ss);
        }
        mWaitingDialog.show();
    }

    @Override
    public void showCancelCountDown(int time) {
        // Each tick refreshes the dialog label; at zero or below the request is given up
        // automatically, the same as pressing the give-up button.
        showCancelTripDialog(time);
        if (time <= 0) {
            // 倒计时结束，放弃拼车
            mPresenter.disposable();
            showProcessDialog();
            mPresenter.giveUp(mCondition);
        }
    }

    private void showCancelTripDialog(int time) {
        // The waiting dialog is closed first so it does not stay behind the cancel dialog.
        if (mWaitingDialog != null) {
            mWaitingDialog.getDialog().dismiss();
        }
        if (mCancelTripDialog == null) {
            mCancelTripDialog = CenterDialog.create(this, false,
                    "行程取消",
                    "很抱歉，由于同线路的其他用户放弃拼车，您本次行程未达到发车标准，行程自动取消。退款将在3个工作日内退回支付账户。",
                    "放弃拼车",
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            showProcessDialog();
                            mPresenter.giveUp(mCondition);
                        }
                    },
                    "继续拼车(60s)",
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            mPresenter.disposable();
                            showProcessDialog();
                            mPresenter.keepOn(mCondition);
                        }
                    });
        } else {
            String desc = "继续拼车(" + time + "s)";
            mCancelTripDialog.getPositive().setText(desc);
        }
        mCancelTripDialog.show();
    }

    @Override
    public void showConfirmFailure(String msg) {
        // Only reports the failure; the payment view stays as it was so payment can be tried
        // again.
        dismissProcessDialog();
        toastMsg(msg);
        // 确认支付失败
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map stores its own state in the same bundle that initData later passes to its
        // onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) mMapView.onDestroy();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        // A null or empty message closes the progress dialog without a toast.
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    /**
     * Used on the give-up and hand-off paths; unlike the plain finish() calls elsewhere, it adds
     * the slide and fade transition.
     */
    private void doFinish() {
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

    @Override
    protected String getPageTitle() {
        return "拼车中";
    }
}
