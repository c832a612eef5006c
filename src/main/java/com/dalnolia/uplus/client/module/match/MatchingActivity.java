/*
 * Ticket confirmation and payment screen for a matched ride: it reads a Match from the intent,
 * draws the boarding and drop-off stations on an AMap map, and drives the presenter through one
 * shared MatchCondition. Coupon choices arrive as bus events, are applied through the presenter,
 * and the results come back through the IMatchingView callbacks. Paying calls payment first; a
 * non-positive paymentType confirms at once, otherwise WeChat Pay is launched. Confirmation then
 * follows either the WeChat result event or the next onResume while isLaunchWX is still set. A
 * confirmed ticket with status 1 sends the user back to HomeActivity.
 */
package com.dalnolia.uplus.client.module.match;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBus;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.utils.AndroidUtils;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppLocationActivity;
import com.dalnolia.uplus.client.bean.apibean.ApplyCoupon;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.Payment;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.view.OnStationView;
import com.dalnolia.uplus.client.module.match.MatchingContract.IMatchingPresenter;
import com.dalnolia.uplus.client.module.match.MatchingContract.IMatchingView;
import com.dalnolia.uplus.client.module.match.station.StationImageActivity;
import com.dalnolia.uplus.client.module.match.view.MatchTicketView;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.util.List;

public class MatchingActivity extends AppLocationActivity<IMatchingView, IMatchingPresenter> implements IMatchingView {
    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tip_view)
    OnStationView mTipView;

    @BindView(R.id.match_ticket_view)
    MatchTicketView mMatchTicketView;

    /**
     * One request object reused for every presenter call; requestId, passengerNum, userCouponId
     * and ticketId are overwritten in place as the flow advances, so each call sends the latest
     * values.
     */
    private MatchCondition mCondition = new MatchCondition();

    private Station onStation;
    private Station offStation;
    private Match mMatch;
    private IWXAPI msgApi;
    /**
     * Set only when a WeChat pay request is sent; cleared by onResume or processPay, whichever
     * runs first, and onResume confirms only while it is still set.
     */
    private boolean isLaunchWX = false;
    /**
     * Passed to HomeActivity on exit; its ticketId comes from the payment response and its
     * rematchType is fixed at 2 in initData.
     */
    private Ticket mTicket;

    /**
     * Packs the match under the "data" extra, which initData casts back to Match and reads without
     * a null check, so callers must supply one.
     */
    public static void launch(Context context, Match match, int matchCode) {
        Intent intent = new Intent(context, MatchingActivity.class);
        intent.putExtra("data", match);
        intent.putExtra("match_code", matchCode);
        context.startActivity(intent);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected IMatchingPresenter initPresenter() {
        return new MatchingPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the activity's lifecycle calls forwarded: onCreate here, and onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mMapView.onCreate(savedInstanceState);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same app id string is set again on each PayReq in weakUpWxPay.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        requestBaseInitWithBack(mToolbar, getPageTitle());

        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setLogoBottomMargin((int) AndroidUtils.dp2px(this, 12));
        mAMap.getUiSettings().setLogoLeftMargin((int) AndroidUtils.dp2px(this, 12));
        // Anchors the map's target point at the horizontal center and 180dp from the top, so later
        // camera moves place their target in the upper part of the screen.
        int centerX = AndroidUtils.getWidth(this) / 2;
        int centerY = (int) AndroidUtils.dp2px(this, 180);
        mAMap.setPointToCenter(centerX, centerY);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(0xFFFFFF);
        myLocationStyle.strokeColor(0xFFFFFF);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location_circle));
        myLocationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        // Initial camera position only; the station bounds and midpoint moves later in this method
        // replace it.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.543672, 114.059616), 16));

        mMatch = (Match) getIntent().getSerializableExtra("data");
        // The ids the presenter needs are copied from the match before any request;
        // listUsableCoupons below already sends them.
        mCondition.requestId = mMatch.requestId;
        mCondition.passengerNum = mMatch.passengerNum;
        onStation = mMatch.onStation;
        offStation = mMatch.offStation;
        mTicket = new Ticket();
        mTicket.rematchType = 2;
        mMatchTicketView.init(this, mPresenter, mCondition);
        mMatchTicketView.setTicket(mMatch);

        mTipView.setIcon(R.drawable.ic_on_borard_tip);
        String descOne = "上车站点：" + onStation.stationName;
        String descTwo = descOne + "  " + onStation.getAlias();
        SpannableString spannableString = new SpannableString(descTwo);
        // Only the alias is colored: with a station name "A", descOne is "上车站点：A" of length 6,
        // descTwo adds two spaces and the alias, and the span runs from index 8 to the end.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C), descOne.length() + 2, descTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipView.setDesc(spannableString);

        // The usable coupon list is loaded at start; showCouponSuccess shows its size in the
        // ticket view.
        mPresenter.listUsableCoupons(mCondition);

        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(onStation.lat, onStation.lng));
        builder.include(new LatLng(offStation.lat, offStation.lng));
        // Fits both stations into a 360dp by 270dp area with 90dp padding, then animates to their
        // midpoint; latitudes 22.50 and 22.60, for example, give a center latitude of 22.55.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) AndroidUtils.dp2px(this, 360), (int) AndroidUtils.dp2px(this, 270), (int) AndroidUtils.dp2px(this, 90)));

        double lat = (onStation.lat + offStation.lat) / 2;
        double lng = (onStation.lng + offStation.lng) / 2;

        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        // Custom info windows are built only for markers whose object is a Station; both markers
        // added below attach one, and any other marker gets null from getInfoWindow.
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            //点击marker回调
            @Override
            public View getInfoWindow(final Marker marker) {
                View infoWindow = null;

                if (marker.getObject() instanceof Station) {
                    infoWindow = LayoutInflater.from(MatchingActivity.this).inflate(
                            R.layout.layout_station_infowindow, null, false);
                    TextView desc = (TextView) infoWindow.findViewById(R.id.tv_desc);
                    TextView image = (TextView) infoWindow.findViewById(R.id.tv_image);
                    final Station station = (Station) marker.getObject();
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StationImageActivity.launch(MatchingActivity.this, station);
                        }
                    });
                    desc.setText(station.stationName);
                    // The photo link is hidden when the station has no images, so
                    // StationImageActivity opens only for stations that have some.
                    if (ValidateUtils.isEmptyList(station.stationImgList)) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setVisibility(View.VISIBLE);
                    }
                }

                return infoWindow;
            }

            //默认样式设置，返回null不做处理
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        addStartMarker(mAMap, onStation);
        addEndMarker(mAMap, offStation, false);

        // Returning true consumes the click, so the map applies no default marker behavior and
        // only the info window is shown.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        dismissProcessDialog();

        // Coming back from WeChat with the flag still set means no result event has cleared it
        // yet, so the ticket is confirmed here.
        if (isLaunchWX) {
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
    protected void addStartMarker(AMap aMap, Station station) {
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getOnStationId()));
        markerOptions.setFlat(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(station);
        marker.showInfoWindow();
    }

    @Override
    protected void addEndMarker(AMap aMap, Station station, boolean isHistoryStation) {
        LatLng latLng = new LatLng(station.lat, station.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getOffStationId()));
        markerOptions.setFlat(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(station);
    }

    @Override
    public void showUpdateSuccess(Match match) {
        dismissProcessDialog();
        EventBus.bus().post(new EventBusEvent(2003, Integer.valueOf(match.passengerNum)));
        mMatch.passengerNum = match.passengerNum;
        mMatchTicketView.setTicketNotArrival(mMatch);
        mCondition.userCouponId = 0;
        mPresenter.listUsableCoupons(mCondition);
    }

    @Override
    public void showUpdateFailed(int num, String message) {
        dismissProcessDialog();
        toastMsg(message);
        // Puts the count view back to the value supplied with the failed update.
        mMatchTicketView.mCountView.setCount(num);
    }

    @Override
    public void showCouponSuccess(List<UserCoupon> coupons) {
        mMatchTicketView.setCouponView(coupons.size());
    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        dismissProcessDialog();
        if (ticket != null) {
            if (ticket.ticketStatus == 1) {
                quit();
            } else {
                toastMsg("支付失败");
            }
        } else {
            toastMsg("支付取消");
        }
    }

    @Override
    public void showConfirmFailure(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
    }

    /**
     * requestId is copied from the match again right before payment so the request carries the
     * current value.
     */
    public void doPay() {
        showProcessDialog();
        mCondition.requestId = mMatch.requestId;
        mPresenter.payment(mCondition);
    }

    @Override
    public void showPaySuccess(Payment payment) {
        // The server's ticketId goes to the condition, for confirm, and to mTicket, for
        // HomeActivity; a paymentType of zero or below needs no WeChat step and confirms at once.
        mCondition.ticketId = payment.ticketId;
        mTicket.ticketId = payment.ticketId;
        if (payment.paymentType <= 0) {
            mPresenter.confirm(mCondition);
        } else {
            weakUpWxPay(payment);
        }
    }

    private void weakUpWxPay(Payment payment) {
        //判断当前微信版本是否支持支付
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            // Set before sendReq so that returning through onResume can confirm even if no result
            // event arrives.
            isLaunchWX = true;
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            request.partnerId = "YOUR_WX_PARTNER_ID";//商户号
            request.prepayId = payment.prepayId;
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payment.payStr;
            request.timeStamp = payment.timeStamp;
            request.sign = payment.sign;
            msgApi.sendReq(request);
        } else {
            toastMsg("当前微信版本不支持");
            // Closes the progress dialog opened by doPay, since no payment follows.
            dismissProcessDialog();
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    @Subscribe
    public void onNotify(final EventBusEvent event) {
        super.onNotify(event);
        int eventType = event.getType();
        if (eventType == 2000) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    processPay(resp);
                }
            });
        } else if (eventType == 2002) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    UserCoupon coupon = (UserCoupon) event.getExtra();
                    setCoupon(coupon);
                }
            });
        }
    }

    private void setCoupon(UserCoupon coupon) {
        // Clearing a coupon restores the full price, passengerNum times ticketPrice; 3 passengers
        // at 12.5 give 37.5, then the usable list is reloaded.
        if (coupon == null) {
            mCondition.userCouponId = 0;
            mMatchTicketView.setCouponView(0);
            mMatchTicketView.setTotalPriceView((double) mMatch.passengerNum * mMatch.ticketPrice);
            mPresenter.listUsableCoupons(mCondition);
        } else {
            // The chosen coupon id goes into the condition before applyCoupon; the shown price
            // changes only in showApplyCouponSuccess.
            mCondition.userCouponId = coupon.userCouponId;
            mPresenter.applyCoupon(mCondition);
        }
    }

    @Override
    public void showApplyCouponSuccess(ApplyCoupon applyCoupon) {
        mMatchTicketView.setCouponView(applyCoupon.realCouponPrice);
        mMatchTicketView.setTotalPriceView(applyCoupon.realPrice);
        // Keeps the coupon id the server applied, which later payment and confirm calls send.
        mCondition.userCouponId = applyCoupon.userCouponId;
    }

    @Override
    public void showApplyCouponFailed(String message) {
        // A rejected coupon falls back to the no-coupon state and full price before the message is
        // shown.
        setCoupon(null);
        toastMsg(message);
    }

    private void processPay(BaseResp resp) {
        // Clearing the flag means a later onResume does not confirm again; in the WeChat SDK
        // errCode 0 is success and -2 is user cancel, and only success confirms the ticket.
        isLaunchWX = false;
        if (resp.errCode == 0) {
            toastMsg("支付成功");
            showProcessDialog();
            mPresenter.confirm(mCondition);
        } else if (resp.errCode == -2) {
            toastMsg("支付取消");
        } else {
            toastMsg("支付失败");
        }
    }

    private void quit() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("data", mTicket);
        intent.putExtra("from", 500);
        // CLEAR_TOP with NEW_TASK removes the activities stacked above an existing HomeActivity;
        // the ticket and the "from" value 500 go in its extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_match;
    }

    @Override
    protected String getPageTitle() {
        return "车票信息";
    }
}
