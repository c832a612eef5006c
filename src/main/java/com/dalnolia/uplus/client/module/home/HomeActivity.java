/*
 * Runs the home screen of a bus-calling client. It shows a map with the user's position, a bottom
 * panel for picking start and end points and boarding and alighting stations, a side drawer, and
 * overlays for the matching, ticket and arrival states, and it serves as the view half of
 * HomeContract. Camera stops trigger presenter queries for the nearest address, city, buses and
 * stations, and the show* callbacks write the results into the shared mCondition object that
 * initData also hands to the child views. A non-null mTicket switches the screen from station
 * selection to trip tracking, and clear() switches it back. Event-bus notifications drive address
 * picks, city changes, reminders and refreshes, and service areas are painted as holes cut in a
 * polygon that covers the globe.
 */
package com.dalnolia.uplus.client.module.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.utils.AndroidUtils;
import com.squareup.otto.Subscribe;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppLocationActivity;
import com.dalnolia.uplus.client.base.DialogActivity;
import com.dalnolia.uplus.client.base.UpdateDialogActivity;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeEvent;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.ShareEvent;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.apibean.Version;
import com.dalnolia.uplus.client.bean.localbean.ArrivalRemind;
import com.dalnolia.uplus.client.bean.localbean.BusResult;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bean.localbean.PushNotification;
import com.dalnolia.uplus.client.dialog.share.ShareModel;
import com.dalnolia.uplus.client.dialog.share.SocialShare;
import com.dalnolia.uplus.client.module.home.ad.AdFragment;
import com.dalnolia.uplus.client.module.home.adapter.MenuAdapter;
import com.dalnolia.uplus.client.module.home.dialog.EndDialog;
import com.dalnolia.uplus.client.module.home.location.CitySelectedActivity;
import com.dalnolia.uplus.client.module.home.view.AboardTipView;
import com.dalnolia.uplus.client.module.home.view.LocationView;
import com.dalnolia.uplus.client.module.home.view.MatchingView;
import com.dalnolia.uplus.client.module.home.view.OnStationView;
import com.dalnolia.uplus.client.module.home.view.SearchView;
import com.dalnolia.uplus.client.module.home.view.StationSelectTipView;
import com.dalnolia.uplus.client.module.home.view.TicketView;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.match.MatchingActivity;
import com.dalnolia.uplus.client.module.match.MatchingFailureActivity;
import com.dalnolia.uplus.client.module.me.coupon.UserCouponActivity;
import com.dalnolia.uplus.client.module.me.more.MoreActivity;
import com.dalnolia.uplus.client.module.me.more.SuggestionActivity;
import com.dalnolia.uplus.client.module.me.route.RouteActivity;
import com.dalnolia.uplus.client.module.ticket.TicketActivity;
import com.dalnolia.uplus.client.module.ticket.refund.RematchingFailureActivity;
import com.dalnolia.uplus.client.push.PushClient;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.SystemUtil;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields and helpers such as mAMap, mStationOperation, mCarMarker, addPolylineCurToOn, addMarkers
 * and the location activate/deactivate pair are used without being declared here, so they are
 * inherited from AppLocationActivity or its ancestors. Most map drawing goes through those
 * inherited helpers, and passing null arguments to them is how this class removes a line or
 * marker.
 */
public class HomeActivity extends AppLocationActivity<HomeContract.IHomeView, HomeContract.IHomePresenter>
        implements HomeContract.IHomeView {


    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.layout_main_bottom)
    SearchView mBottomView;
    @BindView(R.id.layout_ticket)
    TicketView mTicketView;
    @BindView(R.id.aboard_tip_view)
    AboardTipView mTipView;
    @BindView(R.id.on_station_view)
    OnStationView mOnStationView;
    @BindView(R.id.off_station_view)
    OnStationView mOffStationView;
    /**
     * mOnStationView, mOffStationView and mStationArrivalView are three instances of the same view
     * type. doArrivalRemind and showBusLocation each make one of them visible and hide the other
     * two, so at most one tip shows at a time.
     */
    @BindView(R.id.station_arrival_view)
    OnStationView mStationArrivalView;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.matching_view)
    MatchingView mMatchingView;
    @BindView(R.id.iv_home)
    ImageView mHome;
    @BindView(R.id.iv_cancel_call)
    ImageView mCancelView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.btn_login)
    TextView mLoginView;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarView;
    @BindView(R.id.iv_cur_location)
    ImageView mCurLocationView;
    @BindView(R.id.tv_title_location)
    TextView mLocationTitleView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mMenuRecyclerView;
    @BindView(R.id.view_station_select)
    StationSelectTipView mStationSelectTipView;

    /**
     * Elapsed-realtime timestamp of the last back press that showed the exit toast. It starts at 0
     * and drives the two-second double-press exit in onBackPressed.
     */
    private long mBackTime;
    /**
     * Last zoom accepted by onCameraChangeFinish. clear() nudges it to 15.8 or 16.2 before
     * recentring.
     */
    private float mZoom = 16;
    /**
     * Zoom seen at the previous camera stop. A stop whose zoom differs from this value counts as a
     * zoom-only gesture, and onCameraChangeFinish skips the nearby search for it.
     */
    private float mCurrentZoom = 0;
    /**
     * True until the first camera stop. That first stop only records the zoom and never starts a
     * search.
     */
    private boolean isFirst = true;
    /**
     * Cleared by the first accepted fix in onMyLocationChange, which centres the camera once.
     * onLocationChanged reads it to avoid centring a second time.
     */
    private boolean isFirstLocation = true;
    private List<String> mMenus = new ArrayList<>();
    private MenuAdapter mMenuAdapter;
    /**
     * Set just before a programmatic camera move so that the next onCameraChangeFinish runs the
     * search even though the zoom changed. That handler clears it again.
     */
    private boolean isReset = false;
    /**
     * One mutable request object shared with the presenter and with the bottom, matching, ticket
     * and tip views. Coordinates, city, ticket, passenger count and the isSelected flag all travel
     * through it, so a write here is seen by every holder.
     */
    private HomeCondition mCondition = new HomeCondition();
    /**
     * Non-null means a trip is in progress. Selection logic such as nearby searches and bus-list
     * drawing checks this field and stops while it is set.
     */
    private Ticket mTicket;
    /**
     * Camera target at the last accepted camera stop, used as the start of the dashed line to the
     * chosen station. The station callbacks read it, so a camera stop must have happened before
     * stations arrive.
     */
    private LatLng mCurCameraLatLng;
    private Station mOnStation;
    private Station mOffStation;
    private Address mEndAddress;
    private Address mStartAddress;
    private EndDialog mEndDialog;
    private Bus mBus;
    private boolean mIsStationRemind = false;
    /**
     * Copy of the last station list drawn by showSearchStationSuccess, reused by
     * onNearestStationClick to reselect the first (nearest) entry.
     */
    private List<Station> mNearestStations = new ArrayList<>();
    private ShareTypeEnum mShareType = ShareTypeEnum.FRIENDS;
    /**
     * Holds only the code of the first city the presenter reported. City-change events compare
     * against it to decide whether to fly to the new city or back to the device position.
     */
    private City mCity;
    private boolean isFirstSelectedCity = false;
    /**
     * The "from" extra of the latest intent. The value 500 starts matching on the next
     * requestLocation, 501 triggers clear(), and requestLocation resets it to 0 so each value acts
     * once.
     */
    private int mFrom;
    /**
     * Last device fix with positive latitude and longitude. It stays null until such a fix
     * arrives, and recentring code checks for that.
     */
    private LatLng mCurLatLng;
    /**
     * Lets setOffTrue switch the location view to the alighting state only once per selection
     * session; clear() re-arms it.
     */
    private boolean isSetOffTrueFirst = true;
    private AMapLocation mAMapLocation;
    /**
     * True until onLocationChanged handles its first valid fix. The one-shot camera fits in
     * showBusLocation wait until it is false.
     */
    private boolean isFirstOnLocationChanged = true;
    /**
     * One-shot guards for the two camera fits in showBusLocation, the first before and the second
     * after the bus has passed the boarding station. Each is spent on first use and reset by
     * clear().
     */
    private boolean mIsLatlngBounds = true;
    private boolean mIsOperationBound = true;
    /**
     * Set when an arrival reminder has replaced the tip. While set, showBusLocation no longer
     * overwrites that tip with the arrival countdown view.
     */
    private boolean mIsOnStationRemind = false;
    private boolean mIsOffStationRemind = false;
    private LocationInfo mLocationInfo;
    /**
     * The single world-covering mask polygon. It is kept so a redraw can remove the old one first.
     */
    private Polygon polygon;
    /**
     * Last service-area list from the presenter, kept so the mask can be redrawn after clear()
     * wipes the map and on each onResume.
     */
    private List<ServiceArea> mAreaList = new ArrayList<>();

    /**
     * Swaps between the city title and a fixed status text. Any status outside 0 to 4 matches no
     * case and leaves both views as they were.
     */
    public void setTitleView(int status) {
        switch (status) {
            //0显示城市 1叫车中 2等待上车 3行程中 4行程结束
            case 0:
                mTitleView.setVisibility(View.GONE);
                mLocationTitleView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTitleView.setText("叫车中");
                mTitleView.setVisibility(View.VISIBLE);
                mLocationTitleView.setVisibility(View.GONE);
                break;
            case 2:
                mTitleView.setText("等待上车");
                mTitleView.setVisibility(View.VISIBLE);
                mLocationTitleView.setVisibility(View.GONE);
                break;
            case 3:
                mTitleView.setText("行程中");
                mTitleView.setVisibility(View.VISIBLE);
                mLocationTitleView.setVisibility(View.GONE);
                break;
            case 4:
                mTitleView.setText("行程结束");
                mTitleView.setVisibility(View.VISIBLE);
                mLocationTitleView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected HomeContract.IHomePresenter initPresenter() {
        // Builds the presenter with the lifecycle provider and this activity's handler, which the
        // presenter can use to bind and post its work.
        return new HomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map view must receive the lifecycle calls and the saved state before the map is
        // used. The matching onResume, onPause, onSaveInstanceState and onDestroy forwards appear
        // further down.
        mMapView.onCreate(savedInstanceState);
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START, true);
            }
        });
        // The push connection is opened only for a logged-in user, while onDestroy tears it down
        // in every case.
        if (App.getInstance().isLogin()) {
            PushClient.getInstance().connect();
        }
        setTitleView(0);
        // The service-area result comes back in showQueryServiceAreaSuccess, and init's result
        // comes back as showInit with a type code.
        mPresenter.queryServiceArea();
        mPresenter.init(mCondition);

        // The display metrics are only logged and affect nothing.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Log.d("devtag","onCreate densityDpi: "+displayMetrics.densityDpi);
        Log.d("devtag","onCreate xdpi: "+displayMetrics.xdpi);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initMap(mMapView);
        initDrawerLayout();

        // The ticket is copied into mCondition before that same object is handed to the four child
        // views, so they all start from the current ticket value.
        mCondition.ticket = mTicket;
        mBottomView.init(this, mPresenter, mCondition);
        mMatchingView.init(this, mPresenter, mCondition);
        mTicketView.init(this, mPresenter, mCondition);
        mStationSelectTipView.init(this, mPresenter, mCondition);

        mStationArrivalView.setIcon(R.drawable.ic_on_borard_tip);
        mLocationView.init(this);
        // Asks whether a ticket already exists. The answer arrives through showTicketSuccess or
        // the failure callbacks and decides whether the screen opens in selection or tracking
        // mode.
        mPresenter.queryTicket(mCondition);
    }

    private void initDrawerLayout() {
        // Menu rows come from a string-array resource, and the click handler relies on their
        // order. Positions 0 to 2 need a logged-in user and open the login screen otherwise,
        // position 3 opens without login, and any other position is ignored.
        mMenus = Arrays.asList(App.getInstance().getResources().getStringArray(R.array.drawer_menus));
        mMenuAdapter = new MenuAdapter(mMenus);
        mMenuAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        if (App.getInstance().isLogin()) {
                            RouteActivity.launch(HomeActivity.this);
                        } else {
                            LoginActivity.launch(HomeActivity.this);
                        }
                        break;
                    case 1:
                        if (App.getInstance().isLogin()) {
                            UserCouponActivity.launch(HomeActivity.this);
                        } else {
                            LoginActivity.launch(HomeActivity.this);
                        }
                        break;
                    case 2:
                        if (App.getInstance().isLogin()) {
                            SuggestionActivity.launch(HomeActivity.this);
                        } else {
                            LoginActivity.launch(HomeActivity.this);
                        }
                        break;
                    case 3:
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
     * Runs on every onStart, so the header reflects a login or logout that happened in another
     * screen. When logged in, the button shows the phone number and is disabled. The login click
     * listener is installed only in the logged-out branch.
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
                public void onClick(View v) {
                    LoginActivity.launch(HomeActivity.this);
                }
            });
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (!(location.getLatitude() <= 0) && !(location.getLongitude() <= 0)) {
            mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mCondition.latLng = mCurLatLng;

            MyLocation myLocation = new MyLocation();
            myLocation.lat = mCurLatLng.latitude;
            myLocation.lng = mCurLatLng.longitude;
            // The position is published app-wide through App as well as being stored in
            // mCondition.latLng.
            App.getInstance().setLocation(myLocation);

            // During a trip, each accepted fix redraws the line and the distance from the user to
            // the boarding station.
            if (mTicket != null) {
                drawPolylineCurToOnStation(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            // Only the first accepted fix moves the camera, so later fixes never pull the map away
            // from where the user has panned.
            if (isFirstLocation) {
                isFirstLocation = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d("devtag", "onCameraChangeFinish: " + cameraPosition.target.latitude + ":" + cameraPosition.target.longitude);
        if (!isReset) {
            if (isFirst) {
                mCurrentZoom = cameraPosition.zoom;
            } else {
                if (mCurrentZoom != cameraPosition.zoom) {
                    mCurrentZoom = cameraPosition.zoom;
                    return;
                }
            }
        } else {
            isReset = false;
        }
        mCurrentZoom = cameraPosition.zoom;
        mZoom = cameraPosition.zoom;
        // The search and the centre circle animation run only in selection mode, and never on the
        // very first stop.
        if (!isFirst && mTicket == null) {
            mCurCameraLatLng = cameraPosition.target;
            searchNearest(mCurCameraLatLng);
            addCircleAnimation(mAMap, mCurCameraLatLng, false);
        }
        isFirst = false;
    }

    /**
     * Writes the camera target into mCondition and always asks for the city and the bus list. The
     * reverse address lookup is skipped when isSelected is true, because an address picked from a
     * list has already started its own lookup in setStartLocation or setEndLocation.
     */
    private void searchNearest(LatLng latLng) {
        if (mTicket == null) {
            mCondition.lat = latLng.latitude;
            mCondition.lng = latLng.longitude;
            if (!mCondition.isSelected) {
                mPresenter.searchNearestAddress(mCondition);
            }
            mPresenter.queryCurrentCity(mCondition);
            mPresenter.queryBusList(mCondition);
        }
    }

    @Override
    public void showCurrentCitySuccess(City city) {
        // The title follows each reported city. mCity keeps only the first city's code, and the
        // isFirstSelectedCity flag is never cleared here, so later reports do not replace it.
        mCondition.city = city;
        mLocationTitleView.setText(city.name);
        if (!isFirstSelectedCity) {
            isFirstSelectedCity = true;
            mCity = new City();
            mCity.code = city.code;
        }
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addresses) {
        mLocationView.startAnim();
        Address target = addresses.get(0);
        addCurLocationMarker(new LatLng(mCondition.lat, mCondition.lng), target);
        target.lat = mCondition.lat;
        target.lng = mCondition.lng;
        // The address fills the start or the end according to the current selection side. When
        // isSelected is true the picked address is already in place and is not overwritten.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            if (!mCondition.isSelected) {
                mStartAddress = target;
                mBottomView.setStartLocation(target);
            }
        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            if (!mCondition.isSelected) {
                mEndAddress = target;
                mBottomView.setEndLocation(target);
            }
        }
        // Resetting isSelected here ends the picked-address cycle, so the next camera pan looks up
        // an address again. The service check then runs for the same coordinates.
        mCondition.isSelected = false;
        mPresenter.checkOperation(mCondition);
    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {
        if (mTicket != null) {
            clearNearestStationMarkers();
            return;
        }
        // On the boarding side, every station is tagged as boarding and the first is treated as
        // nearest and selected. The line runs from the camera centre to it in the boarding colour,
        // and the bottom panel gets the station and its distance. The already chosen alighting
        // station is appended to the list so both stay on the map.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mLocationView.setOnDesc();
            if (stations.size() > 0) {
                for (Station station : stations) {
                    station.operationEnum = StationOperationEnum.ORIGINAL;
                }
                Station station = stations.get(0);
                station.isSelected = true;
                mOnStation = station;
                addPolylineCurToOn(mAMap, new LatLng(mCurCameraLatLng.latitude, mCurCameraLatLng.longitude), new LatLng(station.lat, station.lng),
                        0xff0ec0ca);
                mBottomView.setOnStation(station);
                mBottomView.setDistance(station.distance);
                mStationSelectTipView.setOnStation(station);
                if (mOffStation != null) {
                    mOffStation.isSelected = true;
                    stations.add(mOffStation);
                }
            } else {
                mOnStation = null;
                mBottomView.setOnStation(null);
                addPolylineCurToOn(mAMap, null, null, 0);
                mBottomView.setDistance(0.0);
                mStationSelectTipView.setNoOnStation(null);
            }
        }

        // The alighting side mirrors the boarding side with its own line colour. The previously
        // chosen boarding station is appended so both markers remain.
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mLocationView.setOffDesc();
            if (stations.size() > 0) {
                for (Station station : stations) {
                    station.operationEnum = StationOperationEnum.DESTINATION;
                }
                Station station = stations.get(0);
                station.isSelected = true;
                addPolylineCurToOn(mAMap, new LatLng(mCurCameraLatLng.latitude, mCurCameraLatLng.longitude),
                        new LatLng(station.lat, station.lng), 0xffff5d3c);
                mOffStation = station;
                mBottomView.setOffStation(station);
                mStationSelectTipView.setOffStation(station);
                if (mOnStation != null) {
                    mOnStation.isSelected = true;
                    stations.add(mOnStation);
                }
            } else {
                mOffStation = null;
                mBottomView.setOffStation(null);
                mStationSelectTipView.setNoOffStation(null);
                addPolylineCurToOn(mAMap, null, null, 0);
            }
        }
        // The received list, including any appended station, is copied before the markers are
        // drawn, so onNearestStationClick works on exactly what is shown.
        mNearestStations.clear();
        mNearestStations.addAll(stations);
        addNearestStationMarkers(mAMap, stations, mStationOperation);
    }

    public StationSelectTipView getStationSelectTipView() {
        return mStationSelectTipView;
    }

    public void setStationTipViewGone() {
        mStationSelectTipView.setVisibility(View.GONE);
    }

    public void setStationTipViewVisible() {
        mStationSelectTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches selection to the boarding side and pans to the start address. The resulting camera
     * stop searches again from there. A null address does nothing.
     */
    public void activateOnStation(Address address) {
        if (address != null) {
            mStationOperation = StationOperationEnum.ORIGINAL;
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(address.lat, address.lng)));
        }
    }

    /**
     * Same as activateOnStation for the alighting side. It first lets setOffTrue flip the location
     * view into its alighting state.
     */
    public void activateOffStation(Address address) {
        if (address != null) {
            setOffTrue();
            mStationOperation = StationOperationEnum.DESTINATION;
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(address.lat, address.lng)));
        }
    }

    /**
     * Only the first call after startup or after clear() changes the location view. Later calls
     * just keep the flag false.
     */
    public void setOffTrue() {
        if (isSetOffTrueFirst) {
            mLocationView.setOff(true);
        }
        isSetOffTrueFirst = false;
    }

    @Override
    public void onStationClick(Station marker) {
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mLocationView.setOn(false);
            mLocationView.setOnDesc();

            if (marker.operationEnum == StationOperationEnum.ORIGINAL) {
                addPolylineCurToOn(mAMap, new LatLng(mCurCameraLatLng.latitude, mCurCameraLatLng.longitude),
                        new LatLng(marker.lat, marker.lng), 0xff0ec0ca);
            }
        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mLocationView.setOff(false);
            mLocationView.setOffDesc();

            if (marker.operationEnum == StationOperationEnum.DESTINATION) {
                addPolylineCurToOn(mAMap, new LatLng(mCurCameraLatLng.latitude, mCurCameraLatLng.longitude),
                        new LatLng(marker.lat, marker.lng), 0xffff5d3c);
            }
        }

        if (marker.operationEnum == StationOperationEnum.ORIGINAL) {
            mBottomView.setOnStation(marker);
            mBottomView.setDistance(marker.distance);
            mOnStation = marker;
            mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        }
        if (marker.operationEnum == StationOperationEnum.DESTINATION) {
            mBottomView.setOffStation(marker);
            mOffStation = marker;
            mOffStation.operationEnum = StationOperationEnum.DESTINATION;
        }

        // The station's coordinates replace the camera point in mCondition, so the following
        // checkOperation and any later request use the station position.
        mCondition.lat = marker.lat;
        mCondition.lng = marker.lng;
        mPresenter.checkOperation(mCondition);
    }

    /**
     * Re-selects the first entry of the last station list: all entries are deselected, the first
     * is marked, and the map is redrawn. An empty list returns at once. The line starts from the
     * coordinates in mCondition, not from the camera target.
     */
    public void onNearestStationClick() {
        if (ValidateUtils.isEmptyList(mNearestStations)) {
            return;
        } else {
            for (Station station : mNearestStations) {
                station.isSelected = false;
            }

        }
        Station station = mNearestStations.get(0);
        station.isSelected = true;
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mBottomView.setOnStation(station);

            addPolylineCurToOn(mAMap, new LatLng(mCondition.lat, mCondition.lng),
                    new LatLng(station.lat, station.lng), 0xff0ec0ca);
        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mBottomView.setOffStation(station);
            addPolylineCurToOn(mAMap, new LatLng(mCondition.lat, mCondition.lng),
                    new LatLng(station.lat, station.lng), 0xffff5d3c);
        }
        addNearestStationMarkers(mAMap, mNearestStations, mStationOperation);
    }

    @Override
    public void showSearchLocationFailed(String msg) {
        toastMsg(msg);
        // Clearing isSelected after a failed lookup keeps the next pan from skipping its address
        // search.
        mCondition.isSelected = false;
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation operation) {
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mBottomView.checkStartOperation(operation);
        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mBottomView.checkEndOperation(operation);
        }
        if (mTicket == null) {
            mLocationView.setDescView(operation, mBottomView.getOperationTimeType(), mBottomView.getOperationRangeType());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mTicket = (Ticket) intent.getSerializableExtra("data");
            mFrom = intent.getIntExtra("from", 0);
            mCondition.ticket = mTicket;
        }
        if (mFrom == 501) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    clear();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer header and the location request are refreshed every time the screen becomes
        // visible.
        setDrawerLayout();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        if (SystemUtil.isLocationEnable(this)) {
            activate();
            if (mFrom == 500) {
                matchingView();
            }
            App.getInstance().isLogin();
            mFrom = 0;
            doQueryTicketById(0);
        } else {
            showOpenGpsDialog();
        }
    }

    /**
     * Switches to the matching state: the map is wiped, bus-list polling stops, selection views
     * hide and the matching view shows with cancel disabled until showMatchFailed enables it. It
     * needs mStartAddress set. The moveCamera to zoom 17 counts as a zoom-only stop whenever 17
     * differs from mCurrentZoom, so no nearby search follows.
     */
    private void matchingView() {
        mAMap.clear();
        mPresenter.disposableQueryBusList();
        clearNearestMarkers();
        mLocationView.setVisibility(View.GONE);
        setTitleView(1);
        mStationSelectTipView.setVisibility(View.GONE);
        mMatchingView.setVisible(View.VISIBLE);
        mMatchingView.setCancelEnable(false);
        mBottomView.setVisibility(View.GONE);
        mTicketView.setVisibility(View.GONE);
        mPresenter.matchTips(mCondition);

        LatLng latLng = new LatLng(mStartAddress.lat, mStartAddress.lng);
        addLocationMarker(mAMap, latLng);
        mLocationView.mDescView.setVisibility(View.INVISIBLE);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        doMatch();
    }

    @Override
    public void showMatchTipSuccess(List<String> tips) {
        mMatchingView.startMarquee(tips);
    }

    public void doMatch() {
        // Starts matching with the shared condition. The outcome arrives through the show* match
        // callbacks.
        mPresenter.match(mCondition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Redraws the service mask on each resume. Before the areas have loaded the list is empty
        // and the call returns immediately.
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
        // Location updates stop while the screen is paused, and requestLocation starts them again
        // from onStart.
        deactivate();
        mMapView.onPause();
        //暂停地图的绘制
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                if (!(amapLocation.getLatitude() <= 0) && !(amapLocation.getLongitude() <= 0)) {
                    if (isFirstOnLocationChanged) {
                        isFirstOnLocationChanged = false;
                        if (!isFirstLocation) {
                            return;
                        }
                        mAMap.animateCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    }
                    if (mLocationInfo == null) {
                        mLocationInfo = new LocationInfo();
                    }
                    mAMapLocation = amapLocation;
                    mLocationInfo.lat = amapLocation.getLatitude();
                    mLocationInfo.lng = amapLocation.getLongitude();
                    mLocationInfo.locationName = amapLocation.getAoiName();
                    mLocationInfo.locationDesc = amapLocation.getAddress();

                    mBottomView.setLocationInfo(mLocationInfo);
                }
            }
        }
    }

    /**
     * During ticket statuses 1 and 2, computes the straight-line distance from the given point to
     * the boarding station and draws the line there. calculateLineDistance returns metres as a
     * float, so 123.9 is shown as 123. In any other case the null arguments remove the line.
     */
    public void drawPolylineCurToOnStation(LatLng endPoint) {
        if (mTicket != null) {
            if (mTicket.ticketStatus == 2 || mTicket.ticketStatus == 1) {
                int distance = (int) AMapUtils.calculateLineDistance(endPoint,
                        new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                mTipView.setDistance(distance);
                addPolylineCurToOn(mAMap, endPoint, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            } else {
                addPolylineCurToOn(mAMap, null, null);
            }
        } else {
            addPolylineCurToOn(mAMap, null, null);
        }
    }

    @OnClick({R.id.btn_back_main, R.id.iv_cur_location, R.id.tv_title_location, R.id.iv_cancel_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_main:
                break;
            case R.id.iv_cur_location:
                if (mCurLatLng != null) {
                    if (mTicket == null) {
                        isReset = true;
                        mCondition.addressType = 0;
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                    } else {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                    }
                } else {
                    mCondition.addressType = 0;
                    activate();
                }
                break;
            case R.id.tv_title_location:
                // Opens city selection. The chosen city returns as an event of type 2001 in
                // onNotify.
                CitySelectedActivity.launch(this);
                break;
        }
    }

    @Override
    public void showBusList(List<Bus> buses) {
        dismissProcessDialog();
        if (mTicket != null) {
            mPresenter.disposableQueryBusList();
            return;
        }
        if (buses != null) {
            addMarkers(mAMap, buses);
        }
    }

    @Override
    public void showCallBusSuccess(Match match) {
        BusResult busResult = new BusResult();
        busResult.code = 1000;
        processCallBus(busResult, match);
    }

    @Override
    public void showCallBusFailed(String msg) {
        // A server message is shown as a toast. Without one the failure screen opens with code
        // 2002. Either way the call button returns to its idle state.
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        } else {
            MatchingFailureActivity.launch(this, null, 2002);
        }
        cancelBusView();
    }

    private void setMapDisable() {
        mAMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Restores panning and pinching but keeps zoom buttons, rotation and tilt off. Scaling about
     * the map centre keeps the centre fixed while zooming, and the centre is what drives the
     * nearby search.
     */
    private void setMapEnable() {
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * Locks the screen while a call is in progress: drawer button, location button and map
     * gestures are disabled, and a circle animates at the camera target. cancelBusView undoes each
     * of these steps.
     */
    public void setCallBusView() {
        mHome.setEnabled(false);
        mBottomView.mConfirmView.setText("匹配中...");
        mBottomView.startLoading();
        mCancelView.setVisibility(View.GONE);
        mLocationView.setCallBus(true);
        mAMap.getUiSettings().setAllGesturesEnabled(false);
        addCircleAnimation(mAMap, mCurCameraLatLng);
        mCurLocationView.setEnabled(false);
    }

    private void cancelBusView() {
        mHome.setEnabled(true);
        mCancelView.setVisibility(View.GONE);
        mBottomView.mConfirmView.setText("呼叫小巴");
        mBottomView.stopLoading();
        mLocationView.setCallBus(false);
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        removeCircleAnimation();
        mCurLocationView.setEnabled(true);
    }

    /**
     * For code 1000 the match is filled with both address names and the chosen stations before the
     * matching screen opens, so mStartAddress and mEndAddress must be set. Whatever the code, the
     * call button is restored one second later through the handler.
     */
    private void processCallBus(BusResult busResult, Match match) {
        dismissProcessDialog();
        if (busResult.code == 1000) {
            match.startName = mStartAddress.name;
            match.endName = mEndAddress.name;
            match.onStation = mOnStation;
            match.offStation = mOffStation;
            MatchingActivity.launch(this, match, busResult.code);
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelBusView();
            }
        }, 1000);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    public void showFailed() {
        dismissProcessDialog();
    }

    @Subscribe
    @Override
    public void onNotify(EventBusEvent event) {
        // Each type code matches at most one branch. Codes 300 and 301 and the address, city and
        // station-side codes run through the handler, codes 1003 to 2003 and 502 through
        // runOnUiThread. The extra's class depends on the code: ArrivalRemind for 1005, Integer
        // for 2003, Address for 100 and 200, City for 2001.
        super.onNotify(event);
        final int type = event.getType();
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (type == 300) {
                    clear();
                }
                // When logged in, this refreshes the ticket and re-runs init with initType 2. The
                // update check runs whether or not the user is logged in.
                if (type == 301) {
                    if (App.getInstance().isLogin()) {
                        mPresenter.queryTicket(mCondition);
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
                if (type == 1003) {
                    processRouteUpdate();
                }
                if (type == 1005) {
                    ArrivalRemind arrivalRemind = (ArrivalRemind) event.getExtra();
                    doArrivalRemind(arrivalRemind);
                }
                if (type == 1006) {
                    doMatchSuccess();
                }
                if (type == 503) {
                    doQueryTicketById(1);
                }
                if (type == 2003) {
                    // The passenger count goes both into the shared condition and onto the bottom
                    // panel so they stay equal.
                    int passengerNum = (Integer) event.getExtra();
                    mCondition.passengerNum = passengerNum;
                    mBottomView.setClientCount(passengerNum);
                }
            }
        });

        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                // A picked start or end address first fixes the selection side, and the end case
                // also flips the location view, before the camera moves and the lookup starts.
                if (type == 100) {
                    mStationOperation = StationOperationEnum.ORIGINAL;
                    Address address = (Address) event.getExtra();
                    setStartLocation(address);
                }
                if (type == 200) {
                    mStationOperation = StationOperationEnum.DESTINATION;
                    setOffTrue();
                    Address address = (Address) event.getExtra();
                    setEndLocation(address);
                }
                if (type == 2004) {
                    activateOnStation(mStartAddress);
                }
                if (type == 2005) {
                    activateOffStation(mEndAddress);
                }
                // After a city pick, selection restarts on the boarding side with the alighting
                // station reset. A city whose code differs from the first detected one gets its
                // name in the title and a flight to its coordinates. The same city flies back to
                // the device position. If no city had been detected yet, the camera flies to the
                // picked city.
                if (type == 2001) {
                    City city = (City) event.getExtra();
                    mCondition.city = city;
                    mStationOperation = StationOperationEnum.ORIGINAL;
                    mBottomView.resetOffStation();
                    if (mCity != null) {
                        if (!mCity.code.equals(city.code)) {
                            mLocationTitleView.setText(city.name);
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(city.lat, city.lng), 16));
                        } else {
                            if (mCurLatLng != null) {
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 16));
                            }
                        }
                    } else {
                        if (city != null) {
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(city.lat, city.lng), 16));
                        }
                    }
                }
            }
        });

        // Opens DialogActivity with SINGLE_TOP and CLEAR_TOP, so an existing instance is reused
        // and activities above it in the task are finished.
        if (type == 502) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HomeActivity.this, DialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    private void doMatchSuccess() {
        // Posts a system notification through Actions. The screen itself does not change here.
        PushNotification notification = new PushNotification();
        notification.title = "呼叫成功！小巴正在赶往上车站点";
        Actions.notification(this, notification);
    }

    /**
     * Type "on" marks both reminder flags and swaps the countdown for the boarding tip. Type "off"
     * marks only the alighting flag and shows its tip. The flags keep showBusLocation from
     * covering these tips. The notification is posted after the views change.
     */
    private void doArrivalRemind(ArrivalRemind arrivalRemind) {
        Log.d("devtag", "doArrivalRemind: ");
        PushNotification notification = new PushNotification();
        if (arrivalRemind.type.equals("on")) {
            mIsOnStationRemind = true;
            mIsStationRemind = true;
            notification.title = "小巴已进站，准备上车吧";
            mOnStationView.setVisibility(View.VISIBLE);
            mOnStationView.setDesc(notification.title);
            mStationArrivalView.setVisibility(View.GONE);
            mOffStationView.setVisibility(View.GONE);
        }
        if (arrivalRemind.type.equals("off")) {
            mIsOffStationRemind = true;
            notification.title = "即将到达站点，请带好随身物品，准备下车吧";
            mOffStationView.setVisibility(View.VISIBLE);
            mOffStationView.setDesc(notification.title);
            mStationArrivalView.setVisibility(View.GONE);
            mOnStationView.setVisibility(View.GONE);
        }
        Actions.notification(this, notification);
    }

    private void processRouteUpdate() {
        //行程中
        Log.d("devtag", "processRouteUpdate: 轨迹更新");
        doQueryTicketById(2);
    }

    /**
     * Refreshes the current ticket only when one exists, has rematchType 0 and the user is logged
     * in. The type argument is only logged, to tell callers apart: 0 from requestLocation, 1 from
     * event 503, 2 from route updates.
     */
    private void doQueryTicketById(int type) {
        if (mTicket != null && mTicket.rematchType == 0
                && App.getInstance().isLogin()) {
            Log.d("devtag", "doQueryTicketById: " + type);
            mPresenter.queryTicketById(mCondition);
        }
    }

    /**
     * Stores a picked start address and points mCondition at it with isSelected true, so the
     * camera stop triggered by the move skips its own address lookup. isReset lets that stop
     * search although the zoom jumps to 16. The explicit lookup that follows reaches
     * showSearchLocationSuccess, which keeps this address and clears isSelected.
     */
    private void setStartLocation(Address address) {
        mStartAddress = address;
        mBottomView.setStartLocation(address);
        mCondition.lat = address.lat;
        mCondition.lng = address.lng;
        mCondition.isSelected = true;
        if (mAMap != null) {
            isReset = true;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat, address.lng), 16));
        }
        mPresenter.searchNearestAddress(mCondition);
    }

    /**
     * Mirror of setStartLocation for the destination: it stores the address, sets isSelected,
     * moves the camera and asks for a lookup that will not overwrite the picked end.
     */
    private void setEndLocation(Address address) {
        mEndAddress = address;
        mBottomView.setEndLocation(address);
        mCondition.lat = address.lat;
        mCondition.lng = address.lng;
        mCondition.isSelected = true;
        if (mAMap != null) {
            isReset = true;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat, address.lng), 16));
        }
        mPresenter.searchNearestAddress(mCondition);
    }

    @Override
    public void showMatchFailed(String msg) {
        mMatchingView.setCancelEnable(true);
    }

    @Override
    public void showBusLocation(final Bus bus) {
        dismissProcessDialog();
        if (bus == null) {
            return;
        }
        Log.d("devtag", "showBusLocation: ");

        mBus = bus;
        if (bus.lat > 0 && bus.lng > 0) {
            addMarkers(mAMap, bus, mTicket);
        }

        if (!bus.hasPassed) {
            if (mTicket != null && mTicket.onStation != null) {
                if (!mIsOnStationRemind) {
                    mTicket.onStation.leftTime = bus.arrivalTime;
                    addOperationStartMarker(mAMap, mTicket.onStation, mIsStationRemind);
                    mStationArrivalView.setArrivalOnDesc(bus.arrivalTime);

                    mStationArrivalView.setVisibility(View.VISIBLE);
                    mOnStationView.setVisibility(View.GONE);
                    mOffStationView.setVisibility(View.GONE);
                }
            }
        } else {
            if (mTicket != null && mTicket.onStation != null) {
                if (!mIsOffStationRemind) {
                    mStationArrivalView.setArrivalOffDesc(bus.arrivalTime, mTicket.offStation);
                    mStationArrivalView.setVisibility(View.VISIBLE);
                    mOnStationView.setVisibility(View.GONE);
                    mOffStationView.setVisibility(View.GONE);
                }
            }
        }
        // Route lines are drawn 1.5 seconds later, and each delayed task checks mAMap first
        // because onDestroy sets it to null. Before passing, the line runs to the boarding
        // station. Afterwards the alighting station is appended to the ticket's own tracing list
        // and the line runs to its first entry, which is the alighting station when that list was
        // empty.
        if (!bus.hasPassed) {
            if (bus.lat > 0 && bus.lng > 0) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAMap != null) {
                            if (mTicket != null && mTicket.onStation != null) {
                                addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng),
                                        mTicket.onStation);
                            }
                        }
                    }
                }, 1500);
            }
        } else {
            if (mTicket != null && mTicket.offStation != null) {
                final List<Station> stations = mTicket.tracingStationDetail;
                stations.add(mTicket.offStation);
                if (bus.lat > 0 && bus.lng > 0) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAMap != null) {
                                addPolylineBusLocationToOff(mAMap, new LatLng(bus.lat, bus.lng),
                                        stations.get(0));
                            }
                        }
                    }, 1500);
                }
            }
        }
        // Once per trip, and only after onLocationChanged has handled a fix, the camera fits the
        // boarding station and the user's position half a second later. Width and height go
        // through dp2px, and the padding is 100 passed through dp2px.
        if (!bus.hasPassed) {
            if (!isFirstOnLocationChanged) {
                if (mIsLatlngBounds && mCurLatLng != null && mTicket != null && mTicket.onStation != null) {
                    mIsLatlngBounds = false;
                    final LatLngBounds.Builder builder = LatLngBounds.builder();
                    builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                    builder.include(mCurLatLng);
                    getHandler().sendAction(new Runnable() {
                        @Override
                        public void run() {
                            if (mAMap != null) {
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                                        AndroidUtils.dp2px(HomeActivity.this, 350),
                                        AndroidUtils.dp2px(HomeActivity.this, 250),
                                        AndroidUtils.dp2px(HomeActivity.this, 100)));
                            }
                        }
                    }, 500);
                }
            }
        }
        // After the bus has passed the boarding station, a second one-shot fit frames the bus and
        // the alighting station. Unlike the first, its padding of 200 is passed as a raw number
        // without dp2px.
        if (bus.hasPassed && mCurLatLng != null && mTicket != null) {
            if (!isFirstOnLocationChanged) {
                if (mIsOperationBound && bus.lat > 0 && bus.lng > 0) {
                    if (mTicket.offStation != null) {
                        mIsOperationBound = false;
                        final LatLngBounds.Builder builder = LatLngBounds.builder();
                        builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                        builder.include(new LatLng(bus.lat, bus.lng));
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                                        AndroidUtils.dp2px(HomeActivity.this, 350),
                                        AndroidUtils.dp2px(HomeActivity.this, 250), 200));
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        showTicketSuccess(ticket);
        TicketActivity.launch(this, ticket);
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        mCondition.ticketId = ticket.ticketId;
        removeCircleAnimation();
        clearNearestStationMarkers();
        addLocationMarker(mAMap, null);
        mPresenter.disposableMatch();
        mTipView.setVisibility(View.GONE);
        dismissProcessDialog();
        mTicket = ticket;
        mCondition.ticket = mTicket;
        if (mTicket == null) {
            clear();
            return;
        }
        if (mTicket.onStation != null) {
            mTicket.onStation.type = "上车点";
        }
        if (mTicket.offStation != null) {
            mTicket.offStation.type = "下车点";
        }
        if (ticket.ticketStatus == 0) {
            clear();
            return;
        }
        mBottomView.setVisibility(View.GONE);
        mMatchingView.setVisible(View.GONE);
        mTicketView.setVisibility(View.GONE);
        mMatchingView.dismissDialog();
        // For rematchType 1, statuses 4, 5, 9, 10 and 11 stop the location poll, open the failure
        // screen with a ticket carrying only the id, and clear. Any other status re-shows the
        // bottom panel in its call-failure state. The rematchType 0 block below is then skipped.
        if (ticket.rematchType == 1) {
            if (mTicket.ticketStatus == 4
                    || mTicket.ticketStatus == 5
                    || mTicket.ticketStatus == 9
                    || mTicket.ticketStatus == 10
                    || mTicket.ticketStatus == 11) {
                addPolylineBusLocationToOff(mAMap, null, null);
                mPresenter.disposableQueryBusLocation();
                if (mTicket != null) {
                    int ticketId = mTicket.ticketId;
                    Ticket failTicket = new Ticket();
                    failTicket.ticketId = ticketId;
                    RematchingFailureActivity.launch(HomeActivity.this, failTicket);
                }
                clear();
                return;
            } else {
                mBottomView.setVisibility(View.VISIBLE);
                mMatchingView.setVisible(View.GONE);
                mMatchingView.setCallBusFailure();
            }
        }
        if (ticket.rematchType == 0) {
            // Status 2 shows the ticket panel, marks the boarding station and starts bus-location
            // polling. It is not part of the following if/else chain, so a status-2 ticket also
            // reaches that chain's final else.
            if (mTicket.ticketStatus == 2) {
                mTicketView.setVisibility(View.VISIBLE);
                mTicketView.setTicket(ticket);
                mTipView.setVisibility(View.GONE);
                setMapEnable();
                mLocationView.setVisibility(View.GONE);
                if (mTicket.onStation != null) {
                    addOperationStartMarker(mAMap, mTicket.onStation, mIsStationRemind);
                }
                mPresenter.queryBusLocation(mCondition);
            }
            // Status 6 ends the trip view: polling stops, both stations get info markers, the car
            // marker is destroyed, and the camera fits both stations and then pans to their
            // midpoint before the end dialog opens. For stations at (30.0, 120.0) and (30.2,
            // 120.4) the midpoint is (30.1, 120.2). Title code 4 is the trip-ended title.
            if (mTicket.ticketStatus == 6) {
                mPresenter.disposableQueryBusLocation();
                addOperationStartMarker(mAMap, null, mIsStationRemind);
                if (mTicket.onStation != null) {
                    addStartMarkerWithInfo(mAMap, mTicket.onStation);
                }
                if (mTicket.offStation != null) {
                    addEndMarkerWithInfo(mAMap, mTicket.offStation);
                }
                if (mCarMarker != null) {
                    mCarMarker.destroy();
                    mCarMarker = null;
                }
                addPolylineBusLocationToOff(mAMap, null, null);
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                        AndroidUtils.dp2px(this, 320), AndroidUtils.dp2px(this, 200), 200));

                double lat = (mTicket.onStation.lat + mTicket.offStation.lat) / 2;
                double lng = (mTicket.onStation.lng + mTicket.offStation.lng) / 2;
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                setTitleView(4);
                mOnStationView.setVisibility(View.GONE);
                mOffStationView.setVisibility(View.GONE);
                mStationArrivalView.setVisibility(View.GONE);
                doEndTicket();
            } else if (mTicket.ticketStatus == 4
                    || mTicket.ticketStatus == 5
                    || mTicket.ticketStatus == 9
                    || mTicket.ticketStatus == 10
                    || mTicket.ticketStatus == 11) {
                // The same failure statuses as above. Here the failure screen opens unless
                // refundType is 3, and the screen clears either way.
                addPolylineBusLocationToOff(mAMap, null, null);
                mPresenter.disposableQueryBusLocation();
                if (mTicket.refundType != 3) {
                    int ticketId = mTicket.ticketId;
                    Ticket failTicket = new Ticket();
                    failTicket.ticketId = ticketId;
                    RematchingFailureActivity.launch(HomeActivity.this, failTicket);
                }
                clear();
            } else {
                // hasPass 1 rewrites the local status to 20, so a status-1 or status-2 ticket with
                // hasPass 1 takes the on-board branch below. For example, a status-2 ticket with
                // hasPass 1 runs both the status-2 block above and the status-20 block.
                if (mTicket.hasPass == 1) {
                    mTicket.ticketStatus = 20;
                    mOnStationView.setVisibility(View.GONE);
                }
                // Status 1 shows the ticket panel and a line from the device position to the
                // boarding station. It reads mTicket.onStation for the tip and the line, so that
                // station must be present.
                if (mTicket.ticketStatus == 1) {
                    mTicketView.setVisibility(View.VISIBLE);
                    mTipView.setVisibility(View.GONE);
                    mTipView.setStationName(mTicket.onStation.stationName);
                    mTicketView.setTicket(ticket);
                    setMapEnable();
                    mLocationView.setVisibility(View.GONE);
                    if (mTicket.onStation != null) {
                        addOperationStartMarker(mAMap, mTicket.onStation, mIsStationRemind);
                    }
                    Station offStation = mTicket.offStation;
                    addPolylineCurToOn(mAMap, mCurLatLng, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                    mPresenter.queryBusLocation(mCondition);
                } else if (mTicket.ticketStatus == 20) {
                    mTicketView.setVisibility(View.VISIBLE);
                    mTicketView.setTicket(ticket);
                    mTipView.setVisibility(View.GONE);
                    setMapEnable();
                    mLocationView.setVisibility(View.GONE);
                    addOperationStartMarker(mAMap, null, mIsStationRemind);
                    Station onStation = mTicket.onStation;
                    if (mTicket.offStation != null) {
                        addEndMarker(mAMap, mTicket.offStation, true);
                    }
                    addPolylineCurToOn(mAMap, null, null);
                    List<Station> stations = mTicket.tracingStationDetail;
                    if (stations.size() > 0) {
                        addWayMarkers(mAMap, stations);
                    } else {
                        addWayMarkers(mAMap, null);
                    }
                    stations.add(mTicket.offStation);
                    addWayPolyline(mAMap, stations);
                    mPresenter.queryBusLocation(mCondition);
                    mPresenter.disposableBusArriveTime();
                }
            }
        }
    }

    /**
     * Parses "lng,lat" pairs separated by semicolons, longitude first. For example
     * "120.1,30.2;120.3,30.4" gives (30.2, 120.1) and (30.4, 120.3). A null or empty string gives
     * an empty list. A pair without a comma, or a non-numeric part, throws.
     */
    private List<LatLng> parseRoute(String route) {
        List<LatLng> result = new ArrayList<>();
        if (!TextUtils.isEmpty(route)) {
            String[] tracings = route.split(";");
            for (String tracing : tracings) {
                String[] geos = tracing.split(",");
                double lng = Double.valueOf(geos[0]);
                double lat = Double.valueOf(geos[1]);
                result.add(new LatLng(lat, lng));
            }
        }
        return result;
    }

    /**
     * Hides the ticket panel and opens the end dialog, unless one is already showing, so repeated
     * status-6 updates do not stack dialogs. The end button clears the trip. Each share button
     * records the channel in mShareType before asking the presenter for share content, because
     * showShareSuccess reads that field when the content arrives.
     */
    private void doEndTicket() {
        mTicketView.dismiss();
        if (mEndDialog != null && mEndDialog.isShow()) {
            return;
        }
        mEndDialog = new EndDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_end) {
                    showEndSuccess();
                }
                if (view.getId() == R.id.btn_share_wechat) {
                    mShareType = ShareTypeEnum.FRIENDS;
                    showProcessDialog();
                    mPresenter.doShare(mCondition);
                }
                if (view.getId() == R.id.btn_share_circle) {
                    mShareType = ShareTypeEnum.CIRCLE;
                    showProcessDialog();
                    mPresenter.doShare(mCondition);
                }
            }
        });
        mEndDialog.show();
    }

    @Override
    public void showShareSuccess(ShareEvent shareEvent) {
        dismissProcessDialog();
        share(mShareType, shareEvent);
    }

    /**
     * Copies the server's title, text, link and image into a ShareModel and sends it to the
     * channel chosen in the end dialog. A type matching neither branch shares nothing.
     */
    private void share(final ShareTypeEnum shareType, final ShareEvent shareEvent) {
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(shareEvent.title);
        shareModel.setContent(shareEvent.content);
        shareModel.setShareUrl(shareEvent.shareUrl);
        shareModel.setImageUrl(shareEvent.imageUrl);
        if (shareType == ShareTypeEnum.FRIENDS) {
            SocialShare.shareToWeixin(this, shareModel);
        }
        if (shareType == ShareTypeEnum.CIRCLE) {
            SocialShare.shareToCircle(this, shareModel);
        }
    }

    @Override
    public void showTicketRecovery(String msg) {
        dismissProcessDialog();
        clear();
    }

    @Override
    public void showTicketFailure(String msg) {
        dismissProcessDialog();
    }

    @Override
    public void showOpenTicketFailure(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    /**
     * Returns to selection mode. The map is wiped, which also removes the service mask, so the
     * mask is redrawn at the end. Reminder and camera-fit flags are re-armed, the passenger count
     * goes back to 1, and the alighting station and destination are dropped. The boarding station
     * and start address are kept. Bus-location polling stops and bus-list polling starts again.
     */
    private void clear() {
        mTicket = null;
        remove();
        if (mAMap != null) {
            mAMap.clear();
        }
        mMatchingView.dismissDialog();
        mTicketView.dismiss();
        setMapEnable();
        mIsStationRemind = false;
        mIsLatlngBounds = true;
        mIsOperationBound = true;
        mIsOnStationRemind = false;
        mIsOffStationRemind = false;
        isSetOffTrueFirst = true;

        setTitleView(0);
        mStationOperation = StationOperationEnum.ORIGINAL;

        mCondition.passengerNum = 1;
        mBottomView.setClientCount(1);
        mBottomView.resetOffStation();
        mOffStation = null;
        mEndAddress = null;
        mPresenter.disposableQueryBusLocation();
        mPresenter.queryBusList(mCondition);
        mOnStationView.setVisibility(View.GONE);
        mOffStationView.setVisibility(View.GONE);
        mStationArrivalView.setVisibility(View.GONE);
        mLocationView.setVisibility(View.VISIBLE);
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        mLocationView.setOff(false);
        mBottomView.setVisibility(View.VISIBLE);
        mTipView.setVisibility(View.GONE);
        mMatchingView.setVisible(View.GONE);
        mMatchingView.dismissDialog();
        mTicketView.setVisibility(View.GONE);
        cancelBusView();
        // Recentres on the device using a slightly different zoom. A previous zoom of exactly 16
        // becomes 15.8, and any other becomes 16.2. isReset lets that camera stop search despite
        // the zoom change.
        if (mCurLatLng != null) {
            if (mZoom == 16) {
                mZoom = 15.8f;
            } else {
                mZoom = 16.2f;
            }
            isReset = true;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
        }
        // Half a second later the location button is clicked programmatically. In selection mode
        // that recentres at zoom 16 and searches again, or requests location when no fix exists
        // yet.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurLocationView.performClick();
            }
        }, 500);
        drawServiceArea(mAreaList);//重画服务区
    }

    @Override
    public void showEndSuccess() {
        mPresenter.disposableQueryBusLocation();
        dismissProcessDialog();
        if (mEndDialog != null) {
            mEndDialog.dismiss();
        }
        clear();
    }

    @Override
    public void showRefundSuccess(String msg) {
        dismissProcessDialog();
        mMatchingView.dismissDialog();
        mPresenter.disposableQueryBusLocation();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
            clear();
        } else {
            if (mTicket != null) {
                int ticketId = mTicket.ticketId;
                Ticket ticket = new Ticket();
                ticket.ticketId = ticketId;
                mCondition.ticket = null;
                RematchingFailureActivity.launch(this, ticket);
                showEndSuccess();
            } else {
                showEndSuccess();
            }
        }
    }

    @Override
    public void showBusArriveTime(Bus bus) {
        dismissProcessDialog();
        if (bus == null) {
            return;
        }
    }

    /**
     * The super call is skipped on purpose, and the lint check is suppressed for it. An open
     * drawer is closed first. Otherwise a first press shows a toast and a second press within 2000
     * ms finishes the activity with a fade. With presses at 10000 and 11500 ms the app exits; at
     * 10000 and 12500 ms the toast shows again.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        // elapsedRealtime is immune to wall-clock changes. Because mBackTime starts at 0, the
        // first press shows the toast whenever more than two seconds have passed since boot.
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - mBackTime > 2000) {
            Toost.message("再按一次退出应用");
            mBackTime = curTime;
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        // The push client is torn down before super.onDestroy, and the map view is destroyed and
        // dropped afterwards.
        PushClient.getInstance().destroy();
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap.setMyLocationEnabled(false);
        deactivate();
        // Setting mAMap to null makes the delayed drawing tasks in showBusLocation skip their work
        // once they find the map gone.
        mAMap = null;
    }

    @Override
    public void showInit(final int type) {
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
    public void showEventSuccess(List<HomeEvent> events) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdFragment) {
                ((AdFragment) fragment).dismiss();
            }
        }
        for (int i = 0; i < events.size(); i++) {
            AdFragment adFragment = AdFragment.newInstance(events.get(i));
            adFragment.setCancelable(true);
            adFragment.show(getSupportFragmentManager(), i + "");
        }
    }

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

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreaList) {
        mAreaList = serviceAreaList;
        drawServiceArea(mAreaList);
    }

    /**
     * Does nothing for a null or empty list and leaves any existing mask in place. Otherwise the
     * previous polygon is removed, so only one mask exists, before a new one is added. Each
     * ServiceArea's areaList becomes one hole outline, with points in list order. For example, two
     * areas give one polygon with two holes. mAMap must be non-null when this runs.
     */
    public void drawServiceArea(List<ServiceArea> serviceAreaList) {
        if (serviceAreaList == null || serviceAreaList.size() == 0) return;
        if (polygon != null) {
            polygon.remove();
        }
        // 覆盖全球的多边形，服务区作为其中的镂空
        LatLng latlng1 = new LatLng(90, -179.999999);
        LatLng latlng2 = new LatLng(90, 179.999999);
        LatLng latlng3 = new LatLng(-90, 179.999999);
        LatLng latlng4 = new LatLng(-90, -179.999999);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(latlng1, latlng2, latlng3, latlng4);
        // The grey 5-pixel outline and the fill with alpha 25 out of 255 apply to the area outside
        // the holes, so places outside service look faintly tinted.
        polygonOptions.strokeWidth(5f).strokeColor(0xffd1d1d1).fillColor(Color.argb(25, 14, 192, 202));
        polygon = mAMap.addPolygon(polygonOptions);

        List<BaseHoleOptions> holeOptionsList = new ArrayList<>();
        for (int i = 0; i < serviceAreaList.size(); i++) {
            List<LatLng> latLngList = new ArrayList<>();
            for (int j = 0; j < serviceAreaList.get(i).areaList.size(); j++) {
                LatLng point = new LatLng(serviceAreaList.get(i).areaList.get(j).latitude, serviceAreaList.get(i).areaList.get(j).longitude);
                latLngList.add(point);
            }
            PolygonHoleOptions options = new PolygonHoleOptions();
            options.addAll(latLngList);
            holeOptionsList.add(options);
        }
        // The holes are set on the polygon after it has been added, in the order the areas
        // arrived.
        polygon.setHoleOptions(holeOptionsList);
    }

    @Override
    protected int getContentView() {
        // Layout inflated by the base activity. Every @BindView id in this class must exist in it.
        return R.layout.module_activity_home;
    }

}
