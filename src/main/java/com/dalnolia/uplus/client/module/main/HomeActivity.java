/*
 * Hosts the home screen: a side drawer menu, a city label in the title, and a tab pager whose
 * pages come from the presenter. Startup shows a loading state and calls the presenter's init with
 * one shared HomeCondition. Location fixes fill that condition's coordinates, and the first fix
 * asks the presenter for the current city. Once a city is set, its cityId goes into the condition
 * and a tab query follows, whose result rebuilds the pager. The presenter answers through the
 * IHomeView methods, and event-bus notifications trigger a re-init after login, local
 * notifications, a token-error dialog or a city change; location starts on resume and stops on
 * pause.
 */
package com.dalnolia.uplus.client.module.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppLocationActivity;
import com.dalnolia.uplus.client.base.DialogActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.base.UpdateDialogActivity;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.HomeTab;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.bean.localbean.ArrivalRemind;
import com.dalnolia.uplus.client.bean.localbean.PushNotification;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.common.location.CitySelectedActivity;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.main.ad.AdFragment;
import com.dalnolia.uplus.client.module.main.adapter.HomeAdapter;
import com.dalnolia.uplus.client.module.me.coupon.UserCouponActivity;
import com.dalnolia.uplus.client.module.me.more.MoreActivity;
import com.dalnolia.uplus.client.module.me.more.SuggestionActivity;
import com.dalnolia.uplus.client.module.me.route.RouteActivity;
import com.dalnolia.uplus.client.module.smallbus.home.adapter.MenuAdapter;
import com.dalnolia.uplus.client.push.PushClient;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.SystemUtil;
import com.dalnolia.uplus.client.widget.NonSwipableViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class HomeActivity extends AppLocationActivity<HomeContract.IHomeView, HomeContract
        .IHomePresenter> implements HomeContract.IHomeView {

    @BindView(R.id.iv_home)
    ImageView mHomeView;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarView;

    @BindView(R.id.btn_login)
    TextView mLoginView;

    @BindView(R.id.tv_title_location)
    TextView mTitleLocationView;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    NonSwipableViewPager mViewPager;

    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mMenuRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Drawer row labels; a row's position in this list is the case number used by the click
     * handler in initDrawerLayout.
     */
    private List<String> mMenus = new ArrayList<>();

    private MenuAdapter mMenuAdapter;
    /**
     * Single request object shared by every presenter call; lat, lng, cityId and initType are
     * written here before the calls that read them.
     */
    private HomeCondition mCondition = new HomeCondition();

    /**
     * Cleared on the first successful fix so the current-city lookup runs once per activity
     * instance, while later fixes only update coordinates.
     */
    private boolean isFirstLocation = true;
    /**
     * Elapsed-realtime time of the last back press that showed the exit hint; it starts at zero,
     * so the first press is measured against boot time and shows the hint.
     */
    private long mBackTime;
    private List<HomeTab> mHomeTabs = new ArrayList<>();
    /**
     * Tabs currently in the pager, compared in showTabs so an unchanged filtered list does not
     * rebuild the pages.
     */
    private List<HomeTab> mTabs = new ArrayList<>();
    /**
     * Ads waiting to be shown; showAd takes one at a time and each dismissal pulls the next, so
     * they appear one after another.
     */
    private LinkedBlockingQueue<HomeEvent> mQueue = new LinkedBlockingQueue<>();
    /**
     * Both cities are handed to the pager adapter on each rebuild; showCitySuccess sets both,
     * while showCurrentCitySuccess and a city-selection event set only the selected one.
     */
    private City mCurrentCity;//手机定位的当前城市
    private City mSelectedCity;//手动修改，默认为当前定位城市

    @Override
    protected int getContentView() {
        return R.layout.module_activity_main_ui;
    }

    /**
     * The presenter shares this activity's handler, which showInit and doNotify also use to post
     * delayed work.
     */
    @Override
    protected HomeContract.IHomePresenter initPresenter() {
        return new HomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading state stays until showTabs or showError replaces it.
        mStateView.switchStatus(Status.STATUS_LOADING);
        initDrawerLayout();

        // The push connection opens only for a signed-in user; onDestroy tears it down.
        if (App.getInstance().isLogin()) {
            //初始化长连接
            PushClient.getInstance().connect();
        }
        // mCondition still holds initType 1 here; a later login event runs init again with
        // initType 2.
        mPresenter.init(mCondition);

    }

    private void initDrawerLayout() {
        mMenus = Arrays.asList(App.getInstance().getResources().getStringArray(R.array
                .drawer_menus));
        mMenus = Arrays.asList(App.getInstance().getResources().getStringArray(R.array
                .drawer_menus));
        mMenuAdapter = new MenuAdapter(mMenus);
        mMenuAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the order of the drawer_menus array, so reordering that array
                // changes which screen each row opens; the first three rows send a signed-out user
                // to login instead.
                switch (position) {
                    case 0://我的行程
                        if (App.getInstance().isLogin()) {
                            RouteActivity.launch(HomeActivity.this, 0);
                        } else {
                            LoginActivity.launch(HomeActivity.this);
                        }
                        break;
                    case 1://我的优惠券
                        if (App.getInstance().isLogin()) {
                            UserCouponActivity.launch(HomeActivity.this);
                        } else {
                            LoginActivity.launch(HomeActivity.this);
                        }
                        break;
                    case 2://意见反馈
                        if (App.getInstance().isLogin()) {
                            SuggestionActivity.launch(HomeActivity.this);
                        } else {
                            LoginActivity.launch(HomeActivity.this);
                        }
                        break;
                    case 3://更多
                        MoreActivity.launch(HomeActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMenuRecyclerView.setAdapter(mMenuAdapter);
    }

    /**
     * Runs on every resume, so returning from login switches the header to the signed-in look,
     * showing the phone number with the button disabled; when signed out, the button is enabled
     * and opens login.
     */
    private void setDrawerLayout() {
        mDrawerLayout.setStatusBarBackground(R.color.white);
        if (App.getInstance().isLogin()) {
            mLoginView.setEnabled(false);
            mLoginView.setText(App.getInstance().getUser_2().phoneNum);
            mLoginView.setTextColor(getResources().getColor(R.color.text_primary_black));
            mLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mAvatarView.setImageResource(R.drawable.ic_avatar_login);
        } else {
            mAvatarView.setImageResource(R.drawable.ic_avatar_normal);
            mLoginView.setEnabled(true);
            mLoginView.setTextColor(getResources().getColor(R.color.main_color_normal));
            mLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mLoginView.setText("登录 / 注册");
            mLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity.launch(HomeActivity.this);
                }
            });
        }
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
     * Bound to the menu icon and the city label; the icon opens the drawer from the start edge and
     * the label opens the city picker.
     */
    @OnClick({R.id.iv_home, R.id.tv_title_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home:
                mDrawerLayout.openDrawer(Gravity.START, true);
                break;
            case R.id.tv_title_location:
                CitySelectedActivity.launch(this, "from_smallbus", "small_bus");
                break;
            default:
        }
    }

    /**
     * Starts location updates only when system location is on; otherwise it prompts the user to
     * enable GPS.
     */
    @Override
    protected void requestLocation() {
        super.requestLocation();
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    /**
     * On success the fix goes into mCondition and into the App as a MyLocation, then it is
     * uploaded; on any error code, location is restarted by deactivating and activating again.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            Log.d("gps", "Home onLocationChanged: " + aMapLocation.getLatitude() + " : " +
                    aMapLocation.getLongitude());
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            // Only the first fix asks for the current city, so later movement never changes the
            // title on its own.
            if (isFirstLocation) {
                isFirstLocation = false;
                mPresenter.queryCurrentCity(mCondition);
            }
            MyLocation myLocation = new MyLocation();
            myLocation.lat = aMapLocation.getLatitude();
            myLocation.lng = aMapLocation.getLongitude();
            App.getInstance().setLocation(myLocation);
            uploadGps(aMapLocation);
        } else {
            deactivate();// 停止定位
            activate();// 再次激活定位
        }
    }

    /**
     * Rebuilds the pager from the server's tabs, keeping only the small-bus and school-bus
     * business types.
     */
    @Override
    public void showTabs(List<HomeTab> tabs) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        List<HomeTab> homeTabs = new ArrayList<>();
        //没有tab时默认显示优加小巴
        if (tabs.size() == 0) {
            mTabs.clear();
            HomeTab tab = new HomeTab();
            tab.aliasName = "优加小巴";
            tab.bizType = 1;
            tab.name = "优加小巴";
            tab.cityId = mCondition.cityId;
            tab.serialNum = 1;
            tabs.add(tab);
        }
        //只保留小巴和校园大巴两类业务
        for (HomeTab tab : tabs) {
            if (tab.bizType == BizTypeEnum.SMALL_BUS.getType())
                homeTabs.add(tab);
            if (tab.bizType == BizTypeEnum.SCHOOL_BUS.getType())
                homeTabs.add(tab);
        }
        // Skips the rebuild when the filtered tabs match the pager's in count and membership,
        // using HomeTab equality; for example, a refresh returning the same two tabs keeps the
        // existing pages.
        if (mTabs.size() > 0 && homeTabs.size() > 0 && mTabs.containsAll(homeTabs) && mTabs.size() == homeTabs.size()) {
            return;
        }
        mTabs = homeTabs;
        getSupportFragmentManager().getFragments().clear();
        // The pager drops its old adapter and child views before the new adapter is attached.
        if (null != mViewPager) {
            mViewPager.setAdapter(null);
            mViewPager.removeAllViewsInLayout();
        }
        HomeAdapter adapter = new HomeAdapter(getSupportFragmentManager(), homeTabs);
        adapter.setCity(mSelectedCity);
        adapter.setCurrentCity(mCurrentCity);
        // An offscreen limit equal to the tab count keeps every tab's page alive, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(homeTabs.size());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void showError(String message) {
        // Tapping the error view shows loading again and retries only the tab query, with the same
        // condition.
        mStateView.switchStatus(Status.STATUS_ERROR);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                mPresenter.queryTabs(mCondition);
            }
        });
    }

    @Override
    public void showInit(final int type) {
        // Waits 2000 ms on the activity handler, then type 1 calls listEventAndUpdate and type 2
        // calls listEventOnly; any other value does nothing.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    mPresenter.listEventAndUpdate(mCondition);
                }
                if (type == 2) {
                    mPresenter.listEventOnly(mCondition);
                }
            }
        }, 2000);
    }

    @Override
    public void showEventSuccess(List<HomeEvent> homeEvents) {
        // Ad dialogs already showing are dismissed first, then the new events join the queue
        // behind any still waiting, and showing starts from its head.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof AdFragment) {
                AdFragment ad = (AdFragment) fragment;
                ad.dismiss();
            }
        }
        for (HomeEvent event : homeEvents) {
            mQueue.offer(event);
        }
        showAd();
    }

    private void showAd() {
        // When the queue is empty, poll returns null and nothing is added; otherwise the dismiss
        // listener calls back here, so ads chain until the queue runs out.
        HomeEvent event = mQueue.poll();
        if (event != null) {
            AdFragment adFragment = AdFragment.newInstance(event);
            adFragment.setCancelable(true);
            adFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showAd();
                }
            });
            // Added allowing state loss: a claim answered while Home is in the background shows
            // the next ad from its dismissal.
            getSupportFragmentManager().beginTransaction().add(adFragment, "0").commitAllowingStateLoss();
        }

    }


    /**
     * The presenter's city result becomes both the located city and the selected one, and
     * setCitySuccess then queries tabs for it.
     */
    @Override
    public void showCitySuccess(City city) {
        mCurrentCity = city;
        setCitySuccess(city);
    }

    /**
     * Writes cityId into mCondition before queryTabs reads it, then stores the city under
     * key_city.
     */
    private void setCitySuccess(City city) {
        mTitleLocationView.setText(city.name);
        mSelectedCity = city;
        mCondition.cityId = city.cityId;
        mPresenter.queryTabs(mCondition);
        DBUtils.write("key_city", city);
    }

    /**
     * Unlike setCitySuccess, this updates only the title, the selected city and the stored city;
     * it leaves mCondition.cityId alone and queries no tabs.
     */
    @Override
    public void showCurrentCitySuccess(City city) {
        mSelectedCity = city;
        mTitleLocationView.setText(city.name);
        DBUtils.write("key_city", city);
    }

    /**
     * A null version, or one without a package URL, is ignored; types 1 and 2 both open the update
     * dialog, and other types show nothing.
     */
    @Override
    public void showVersion(Version version) {
        if (version == null || TextUtils.isEmpty(version.androidPackageUrl)) {
            return;
        }
        if (version.type == 1) {
            UpdateDialogActivity.launch(this, version);
        } else if (version.type == 2) {
            UpdateDialogActivity.launch(this, version);
        }
    }

    /**
     * Back closes an open drawer first; otherwise two presses within 2000 ms finish the activity.
     * For example, presses at 10000 and 11500 ms finish it, but a press at 12500 ms after one at
     * 10000 only shows the hint again and restarts the window.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            long now = SystemClock.elapsedRealtime();
            if (now - mBackTime > 2000) {
                Toost.message("再按一次退出应用");
                mBackTime = now;
            } else {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushClient.getInstance().destroy();
        if (null != mViewPager) {
            mViewPager.setAdapter(null);
        }
    }

    /**
     * Routes event-bus events: login work goes through the handler, arrival and match notices and
     * the token-error dialog run on the UI thread, and a city selection is applied after 100 ms.
     */
    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                // After login, a signed-in user gets a fresh init with initType 2; the update
                // check runs whether or not a user is signed in.
                if (type == EventType.TYPE_LOGIN) {
                    if (App.getInstance().isLogin()) {
                        mCondition.initType = 2;
                        mPresenter.init(mCondition);
                    }
                    mPresenter.checkUpdate();
                }

            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == EventType.TYPE_BUA_ARRIVAL) {
                    // The arrival event's extra must be an ArrivalRemind, and a city-selection
                    // extra must be a City, or these casts throw.
                    ArrivalRemind remind = (ArrivalRemind) event.getExtra();
                    doArrivalRemind(remind);
                }
                if (type == EventType.TYPE_MATCH_SUCCESS) {
                    doMatchSuccess();
                }
            }
        });
        if (type == EventType.TYPE_TOKEN_ERROR) {
            //显示dialog
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HomeActivity.this, DialogActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing DialogActivity in the task
                    // rather than stacking another when several token errors arrive.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                            .FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        }
        if (type == EventType.TYPE_CITY_SELECTION) {
            getHandler().sendAction(new Runnable() {
                        @Override
                        public void run() {
                            City city = (City) event.getExtra();
                            setCitySuccess(city);
                        }
                    }
                    , 100);
        }
    }

    /**
     * Posts a local notification with a fixed title through Actions.notification.
     */
    private void doMatchSuccess() {
        PushNotification notification = new PushNotification();
        notification.title = "呼叫成功！小巴正在赶往上车站点";
        Actions.notification(this, notification);
    }

    /**
     * The title depends on remind.type being on or off; any other value leaves the title unset,
     * and the type must be non-null because equals is called on it.
     */
    private void doArrivalRemind(ArrivalRemind remind) {
        Log.d("lgq", "doArrivalRemind: ");
        PushNotification notification = new PushNotification();
        if (remind.type.equals("on")) {
            notification.title = "小巴即将进站，准备上车吧";
        }
        if (remind.type.equals("off")) {
            notification.title = "即将到达站点，请带好随身物品，准备下车吧";
        }
        Actions.notification(this, notification);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存fragment
    }

    /**
     * Each resume refreshes the drawer header for the current login state and asks for location
     * again; onPause stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDrawerLayout();
        requestLocationWithCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
