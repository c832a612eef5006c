/*
 * Drives the school-bus home tab: a banner pager, a list of past routes, a two-field trip form
 * pairing a home address with a school, and a prompt for an unpaid order. The presenter is built
 * in initPresenter, first called in initData, and answers through the ISchoolView methods here.
 * The address comes from a location fix or a station-picker event, and the school from a
 * school-picker event. The search button turns both into stations for SearchActivity. isStartOn
 * and isEndOff flip together, so they always agree and fix which field shows the address and which
 * shows the school.
 */
package com.dalnolia.uplus.client.module.schoolbus.home;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppLocationFragment;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bean.schoolbus.HistoryTicket;
import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusBanner;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.schoolbus.home.history.HistoryRouteAdapter;
import com.dalnolia.uplus.client.module.schoolbus.home.search.SchoolBusSearchActivity;
import com.dalnolia.uplus.client.module.schoolbus.home.search.SchoolSearchActivity;
import com.dalnolia.uplus.client.module.schoolbus.pay.SchoolBusPayActivity;
import com.dalnolia.uplus.client.module.schoolbus.route.SchoolBusLineActivity;
import com.dalnolia.uplus.client.module.schoolbus.search.SearchActivity;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.ValidateUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusFragment extends AppLocationFragment<SchoolBusContract.ISchoolView,SchoolBusContract.ISchoolPresenter> implements SchoolBusContract.ISchoolView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_history)
    LinearLayout mLayoutHistory;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.banner_pager)
    AutoScrollViewPager mViewPager;
    @BindView(R.id.banner_indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.tv_schoolbus_start_location)
    TextView mStartLocationView;
    @BindView(R.id.tv_schoolbus_end_location)
    TextView mEndLocationView;

    private HistoryRouteAdapter mAdapter;
    /**
     * Backing list handed to the history adapter; onItemClick reads the tapped ticket from it by
     * position.
     */
    private List<HistoryTicket> mRoutes = new ArrayList<>(0);
    private SchoolBusBannerAdapter mBannerAdapter;
    private Station mStartStation = new Station();
    private Station mEndStation = new Station();
    /**
     * True while the address sits in the start field. The switch button flips it together with
     * isEndOff, so both stay equal from their shared starting value.
     */
    private boolean isStartOn = true;
    /**
     * True while the school sits in the end field; always equal to isStartOn.
     */
    private boolean isEndOff = true;
    /**
     * Last unpaid-order prompt built by showUnPaidSuccess; showError shows it again after any
     * reported error.
     */
    private CenterDialog mUnPaidOrderDialog;
    /**
     * Last successful location fix, handed to the address picker when the field holding the
     * address is tapped.
     */
    private LocationInfo mLocationInfo;
    /**
     * Home address used by the search button. It is set from a location fix or a
     * TYPE_SCHOOLBUS_STATION event and stays null until one arrives.
     */
    private Address mAddress;
    /**
     * School chosen through a TYPE_SCHOOL_SEARCH event; it stays null until then, which blocks the
     * search.
     */
    private School mSchool;
    /**
     * One condition object reused by every presenter call; showUnPaidSuccess writes orderId into
     * it before cancelOrder.
     */
    private SchoolBusCondition mCondition = new SchoolBusCondition();
    /**
     * Set from setUserVisibleHint; onStart queries unpaid orders only while this is true.
     */
    private boolean mIsVisible;


    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_fragment_main_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Stores the city in the fragment arguments under the key "city".
     */
    public static Fragment newInstance(City city) {
        Fragment f = new SchoolBusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", city);
        f.setArguments(bundle);
        return f;
    }


    @Override
    protected SchoolBusContract.ISchoolPresenter initPresenter() {
        return new SchoolBusPresenter(mLifecycleProvider,getHandler());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.init(mCondition);
    }

    @Override
    protected void initView(View view) {
        //初始化历史路线列表
        mAdapter = new HistoryRouteAdapter(mRoutes);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view scrolls it with the rest of the page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Starts the location flow; requestLocation below answers by calling activate, and fixes
        // arrive in onLocationChanged.
        requestLocationWithCheck();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The tapped ticket gives the line id and its on and off stations. A user who is not
        // logged in is sent to login instead, and the line is not opened.
        HistoryTicket route = mRoutes.get(position);
        if (!Actions.isLogin()) {
            LoginActivity.launch(mActivity);
        } else {
            SchoolBusLineActivity.launch(mActivity, route.lineInfo.lineId,route.onStation,route.offStation);
        }
    }

    /**
     * The tab can be reported visible before the presenter exists, so queryUnPaidOrder checks for
     * it. Each time the tab is shown, the unpaid-order query runs again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        if(mIsVisible){
            queryUnPaidOrder();
        }
    }

    /**
     * History reloads on every start; the unpaid-order query runs too, but only if the tab was
     * last reported visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPresenter.queryHistoryRoute(mCondition);
        if(mIsVisible){
            queryUnPaidOrder();
        }
    }

    /**
     * Skips the request for a logged-out user or before the presenter is created.
     */
    private void queryUnPaidOrder(){
        if(App.getInstance().isLogin()&&mPresenter != null){
            mPresenter.queryUnPaidOrder(mCondition);
        }
    }

    @Override
    protected void requestLocation() {
        activate();
    }

    @Override
    public void showBanner(List<SchoolBusBanner> banners) {
        // A list that ValidateUtils reports as empty leaves the current pager untouched.
        if(ValidateUtils.isEmptyList(banners)){
            return;
        }
        mBannerAdapter = new SchoolBusBannerAdapter(mActivity, banners);
        updateUpBannerPager(mBannerAdapter);
    }

    private void updateUpBannerPager(SchoolBusBannerAdapter adapter){
        if(adapter!=null){
            mViewPager.setAdapter(adapter);
            // A single banner neither scrolls nor shows the indicator. Two or more start auto
            // scrolling and bind the indicator to the pager.
            if(adapter.getCount() == 1){
                mViewPager.stopAutoScroll();
                mIndicator.setVisibility(View.GONE);
            }else {
                mViewPager.startAutoScroll();
                mIndicator.setVisibility(View.VISIBLE);
                mIndicator.setViewPager(mViewPager);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Updates stop only once a POI name arrives. A fix without one keeps listening, but its
        // empty name still replaces the text of the field holding the home address.
        if (aMapLocation.getErrorCode() == 0) {
            if(!TextUtils.isEmpty(aMapLocation.getPoiName())){
                deactivate();
            }
            // The fix goes to whichever field holds the address: the start field while isStartOn
            // is true, the end field after a switch.
            TextView addressView = isStartOn ? mStartLocationView : mEndLocationView;
            addressView.setText(aMapLocation.getPoiName());
            addressView.setTextColor(ColorUtils.getFontBlack());
            // The fix is kept twice: mLocationInfo, with its address text, for the address picker,
            // and mAddress, which the search button turns into a station.
            mLocationInfo = new LocationInfo();
            mLocationInfo.lat = aMapLocation.getLatitude();
            mLocationInfo.lng = aMapLocation.getLongitude();
            mLocationInfo.locationDesc = aMapLocation.getAddress();
            mLocationInfo.locationName = aMapLocation.getPoiName();
            mAddress  = new Address();
            mAddress.lat = aMapLocation.getLatitude();
            mAddress.lng = aMapLocation.getLongitude();
            mAddress.name = aMapLocation.getPoiName();
        } else {
            // On an error code the updates are stopped and started again to ask for a new fix.
            deactivate();
            activate();
        }
    }

    @OnClick({R.id.btn_schoolbus_search,
            R.id.btn_search_switch,
            R.id.tv_schoolbus_start_location,
            R.id.tv_schoolbus_end_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_schoolbus_search:
                // Both an address and a school must be chosen; otherwise a toast asks for the
                // missing one and nothing is launched.
                if(mAddress == null){
                    toastMsg("请选择起始位置");
                    return;
                }
                if(mSchool == null){
                    toastMsg("请选择学校");
                    return;
                }
                // With both flags true, the initial state, the trip runs from the address to the
                // school. After one press of the switch both flags are false, and it runs from the
                // school to the address. The same two Station objects are overwritten on each
                // search.
                if(isStartOn){
                    mStartStation.lat = mAddress.lat;
                    mStartStation.lng = mAddress.lng;
                    mStartStation.stationName = mAddress.name;
                    Log.d("lgq","start: " +  mStartStation.toString());
                }else {
                    mStartStation.lat = mSchool.lat;
                    mStartStation.lng = mSchool.lng;
                    mStartStation.stationName = mSchool.name;
                    Log.d("lgq","start: " +  mStartStation.toString());
                }
                if(isEndOff){
                    mEndStation.lat = mSchool.lat;
                    mEndStation.lng = mSchool.lng;
                    mEndStation.stationName = mSchool.name;
                    Log.d("lgq","end: " +  mEndStation.toString());
                }else {
                    mEndStation.lat = mAddress.lat;
                    mEndStation.lng = mAddress.lng;
                    mEndStation.stationName = mAddress.name;
                    Log.d("lgq","end: " +  mEndStation.toString());
                }
                SearchActivity.launch(mActivity,mStartStation,mEndStation);
                break;
            case R.id.btn_search_switch:
                // Flipping both flags together keeps them equal. Both fields are then redrawn from
                // mAddress and mSchool, so a choice not yet made shows as empty text rather than
                // the other field's old text.
                isStartOn = !isStartOn;
                isEndOff = !isEndOff;
                if(isStartOn){
                    if(mAddress != null){
                        mStartLocationView.setText(mAddress.name);
                    }else {
                        mStartLocationView.setText("");
                    }
                }else {
                    if(mSchool != null){
                        mStartLocationView.setText(mSchool.name);
                    }else {
                        mStartLocationView.setText("");
                    }
                }
                if(isEndOff){
                    if(mSchool != null){
                        mEndLocationView.setText(mSchool.name);
                    }else {
                        mEndLocationView.setText("");
                    }
                }else {
                    if(mAddress != null){
                        mEndLocationView.setText(mAddress.name);
                    }else {
                        mEndLocationView.setText("");
                    }
                }
                break;
            case R.id.tv_schoolbus_start_location:
                // The saved city is read at tap time and passed to whichever picker opens. The
                // start field opens the address picker while it holds the address and the school
                // picker otherwise.
                City city = (City) DBUtils.read("key_city");
                if(isStartOn){
                    SchoolBusSearchActivity.launch(mActivity, 100, mLocationInfo,city);
                }else {
                    SchoolSearchActivity.launch(mActivity,city);
                }
                break;
            case R.id.tv_schoolbus_end_location:
                City city1 = (City) DBUtils.read("key_city");
                // Mirror of the start field: the end field opens the school picker while isEndOff
                // is true.
                if(isEndOff){
                    SchoolSearchActivity.launch(mActivity,city1);
                }else {
                    SchoolBusSearchActivity.launch(mActivity, 100, mLocationInfo,city1);
                }
                break;
        }

    }

    @Override
    public void showHistory(List<HistoryTicket> tickets) {
        // The history section is hidden when there are no tickets, and the adapter is reset either
        // way.
        if(tickets.size()>0){
            mLayoutHistory.setVisibility(View.VISIBLE);
        }else {
            mLayoutHistory.setVisibility(View.GONE);
        }
        mAdapter.resetData(tickets);
    }

    @Override
    public void showUnPaidSuccess(SchoolBusOrder order) {
        //显示未支付订单提示
        String tips = "您有未支付订单，为避免订单失效，请立即支付。";

        SpannableString spannableString = new SpannableString(tips);
        // Colors the characters at indices 2 to 6 of the tip red; the end index 7 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()),2,7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The prompt is built fresh for each unpaid order and kept in mUnPaidOrderDialog.
        // Cancelling shows a progress dialog and sends the order id through the shared condition.
        // The result comes back in showCancelSuccess or showError, and both close the progress
        // dialog.
        mUnPaidOrderDialog = CenterDialog.create(mActivity, false, "支付",
                spannableString, "取消订单", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.orderId = order.orderId;
                        mPresenter.cancelOrder(mCondition);
                    }
                }, "立即支付", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // Paying opens the payment screen with the order id; this path shows no
                        // progress dialog.
                        SchoolBusPayActivity.launch(mActivity,order.orderId);
                    }
                });
        mUnPaidOrderDialog.show();
    }

    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        toastMsg("取消订单成功");
    }

    @Override
    public void showError(String message) {
        // Serves every presenter failure. It closes any progress dialog that may be open, then
        // shows the last unpaid-order prompt again if one was ever built.
        dismissProcessDialog();
        toastMsg(message);
        if(mUnPaidOrderDialog != null){
            mUnPaidOrderDialog.show();
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        if (type == EventType.TYPE_SCHOOLBUS_STATION) {
            // The picked address is applied through the fragment's handler. Location updates stop
            // first, so a later fix cannot overwrite the chosen address. The name goes to the
            // start field while isStartOn holds.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    Address address = (Address) event.getExtra();
                    deactivate();
                    mAddress = address;
                    if(isStartOn){
                        mStartLocationView.setText(address.name);
                        Log.d("lgq", "isStartOn "+ isStartOn);
                    }else {
                        mEndLocationView.setText(address.name);
                        Log.d("lgq", "isStartOn "+ isStartOn);
                    }
                }
            });
        }
        if(type == EventType.TYPE_SCHOOL_SEARCH){
            // The chosen school goes to the end field while isEndOff holds and to the start field
            // otherwise. Since the flags agree, the school and the address always land in opposite
            // fields.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    School school = (School) event.getExtra();
                    mSchool = school;
                    if(isEndOff){
                        mEndLocationView.setText(school.name);
                        Log.d("lgq", "isEndOff "+ isEndOff);
                    }else {
                        mStartLocationView.setText(school.name);
                        Log.d("lgq", "isEndOff "+ isEndOff);
                    }
                }
            });
        }
    }
}
