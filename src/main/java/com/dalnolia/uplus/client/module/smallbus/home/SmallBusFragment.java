/*
 * Shows a map for booking a small bus ride, in which each camera stop, location fix and search
 * result becomes a presenter query, and the presenter's show* callbacks update map overlays, the
 * pin's LocationView and the bottom SearchView. When the camera settles, the city and
 * operation-range queries run. The city result leads to queryServiceArea and then drawServiceArea.
 * The operation result leads to searchNearest, whose address and station results fill in or snap
 * to a boarding station. All queries read and write the one shared mCondition object, and flags
 * such as canRequest, isReset and fromSearch decide whether the next camera stop re-queries.
 * EventBus events carry searched start and end addresses, and a complete end selection builds a
 * Match and launches ConfirmActivity.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppSmallBusLocationFragment;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.Bus;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Match;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;
import com.dalnolia.uplus.client.bean.apibean.ServiceArea;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.main.HomeActivity;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.home.search.StationSearchActivity;
import com.dalnolia.uplus.client.module.smallbus.home.view.LocationView;
import com.dalnolia.uplus.client.module.smallbus.home.view.SearchView;
import com.dalnolia.uplus.client.module.smallbus.match.ConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmallBusFragment
        extends AppSmallBusLocationFragment<SmallBusContract.ISmallBusView, SmallBusContract.ISmallBusPresenter>
        implements SmallBusContract.ISmallBusView {

    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.iv_cur_location)
    ImageView mCurLocationView;
    @BindView(R.id.location_view)
    LocationView mLocationView;
    @BindView(R.id.layout_main_bottom)
    SearchView mBottomView;

    private LatLng mCurLatLng;
    private Station mOffStation;

    private Bundle mSavedInstanceState;
    private LocationInfo mLocationInfo;
    private City mSelectedCity;
    private City mCurrentCity;

    /**
     * When false, the next onCameraChangeFinish skips the city and operation queries and sets it
     * back to true; snapNearestStation clears it before moving the camera onto a station so that
     * move does not start another search.
     */
    public boolean canRequest = true;
    /**
     * The first camera stop only records its zoom, so it is not mistaken for a zoom-only change.
     */
    private boolean isFirst = true;
    /**
     * Stays true until the first location fix may centre the camera; initView clears it when the
     * chosen city is not the device's city, so a later fix does not pull the camera away.
     */
    public boolean isFirstLocation = true;
    /**
     * Lets onLocationChanged drop its very first callback when the camera was already placed on a
     * chosen city.
     */
    private boolean isFirstOnLocationChanged = true;


    /**
     * Set before code-driven camera moves (locate button, reset event, clear, searched start) so
     * the next camera stop queries even though its zoom changed; onCameraChangeFinish clears it.
     */
    private boolean isReset = false;
    private boolean isUseSelected = false;

    private boolean isFirstSelectedCity = false;

    /**
     * One query object shared with the presenter calls and, by reference, with mBottomView; its
     * lat/lng are overwritten by the camera target, a clicked station or a searched address before
     * each checkOperation.
     */
    private SmallBusCondition mCondition = new SmallBusCondition();

    private Address mStartAddress;
    private Station mOnStation;

    private CheckOperation mCheckOperation;
    /**
     * Copy of the latest station search result; both snapNearestStation overloads reset, mark and
     * draw selection over this list.
     */
    private List<Station> mNearestStations = new ArrayList<>();

    /**
     * Zoom of the last camera stop, compared against the next one to spot pinch-only changes.
     */
    private float mCurrentZoom = 0;

    /**
     * Copied into Match.estimateArrivalLevel; setAppointTimeType sets it to 1, 2 or 3 and clear
     * resets it to 0.
     */
    public int appointType = 0;

    /**
     * Snap radius in screen pixels: a station is snapped to only if its distance is at most
     * getScalePerPixel() times this, e.g. 2.5 × 100 = 250.
     */
    public int PIXEL = 100;
    /**
     * Shaded overlay built by drawServiceArea; each redraw removes the previous one, and onDestroy
     * removes the last.
     */
    public Polygon polygon;
    public int questCurCityCount = 5;

    private Address mEndAddress;
    public boolean fromSearch;
    private List<Address> mAddressLog = new ArrayList<>();

    /**
     * Both cities travel as serializable arguments that initView reads back; the first one's
     * cityId seeds mCondition.
     */
    public static Fragment newInstance(City city, City currentCity) {
        Fragment fragment = new SmallBusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", city);
        bundle.putSerializable("current_city", currentCity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SmallBusContract.ISmallBusPresenter initPresenter() {
        return new SmallBusPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Only keeps the bundle, because the map view must receive it in its own onCreate, which runs
     * in initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.d("lgq", "initData: ");
        mSavedInstanceState = savedInstanceState;

    }

    @Override
    protected void initView(View view) {


        // The map view has to be created from the saved state before initMap and the listeners
        // below use the map.
        mMapView.onCreate(mSavedInstanceState);

        initMap(mMapView);
        // Once tiles have loaded, every overlay is wiped and the presenter is asked for a ticket;
        // showTicketSuccess then opens the route screen.
        mAMap.setOnMapLoadedListener(() -> {

            mAMap.clear();
            mPresenter.queryTicket(mCondition);

        });

        mAMap.setOnMapTouchListener(event -> isUseSelected = true);

        // The bottom view gets the same mCondition instance, not a copy, so values held there are
        // seen by every later query built here.
        mBottomView.init(this, mPresenter, mCondition);

        mLocationView.init(this);

        if (getArguments() != null) {
            mSelectedCity = (City) getArguments().getSerializable("city");
            mCondition.cityId = mSelectedCity.cityId;

            mCurrentCity = (City) getArguments().getSerializable("current_city");
            mCondition.currentCity = mCurrentCity;

            // When the chosen city differs from the device's city, the camera goes to the chosen
            // city's centre at zoom 17, and isFirstLocation is cleared so the first fix cannot
            // move it back.
            if (!isLocationCity(mSelectedCity, mCurrentCity)) {
                isFirstLocation = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedCity.lat,
                                mSelectedCity.lng),
                        17));
            }
        }
    }

    /**
     * True only when both cities exist and share a cityId; e.g. ids 3 and 3 give true, while a
     * null current city gives false.
     */
    private boolean isLocationCity(City selectedCity, City currentCity) {
        if (selectedCity == null || currentCity == null) {
            return false;
        }
        if (selectedCity.cityId == currentCity.cityId) {
            return true;
        }
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix with latitude or longitude zero or below is dropped before anything is stored.
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.latLng = mCurLatLng;
        MyLocation myLocation = new MyLocation();
        myLocation.lat = mCurLatLng.latitude;
        myLocation.lng = mCurLatLng.longitude;
        // The latest position is also published app-wide, not only kept in mCondition.
        App.getInstance().setLocation(myLocation);
        // Only the first accepted fix may move the camera, and only when the chosen city is the
        // device's city.
        if (isFirstLocation) {
            Log.d("lgq", "onMyLocationChange: " + location.getLatitude() + " " + isFirstLocation);
            isFirstLocation = false;
            if (isLocationCity(mSelectedCity, mCurrentCity)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()),
                        17));
            }
        }
    }

    /**
     * Last settled zoom; the reset paths step it to 16.8 when it is exactly 17, and to 17.2
     * otherwise.
     */
    private float mZoom = 16.0f;


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d("lgq", "onCameraChangeFinish: " + cameraPosition.target.latitude + ":" + cameraPosition.target.longitude + "Zoom" + cameraPosition.zoom);

        onCameraFinish(cameraPosition);

        // a pure zoom change does not trigger a new query
        if (!isReset) {
            // Without a reset, the first stop records its zoom and goes on to query, while a later
            // stop at a new zoom records it and returns; e.g. pinching 17 to 17.5 queries nothing,
            // and then dragging at 17.5 queries.
            if (isFirst) {
                isFirst = false;
                mCurrentZoom = cameraPosition.zoom;
            } else if (mCurrentZoom != cameraPosition.zoom) {
                mCurrentZoom = cameraPosition.zoom;
                return;
            }
        } else {
            isReset = false;
        }


        mCurrentZoom = cameraPosition.zoom;
        mZoom = cameraPosition.zoom;
        mCurCameraLatLng = cameraPosition.target;
        Log.d("lgq", "onCameraChangeFinish: " + canRequest);
        // With requests allowed, the condition moves to the camera target and both city and
        // operation are asked for; otherwise the flag is consumed and only the pin animation runs.
        if (canRequest) {
            mCondition.lat = mCurCameraLatLng.latitude;
            mCondition.lng = mCurCameraLatLng.longitude;

            mPresenter.queryCurrentCity(mCondition);

            mPresenter.checkOperation(mCondition);

        } else {
            canRequest = true;


            startBreatheAnimation(mAMap, mCurCameraLatLng);
        }

    }

    /**
     * Runs the nearest-address and bus-list queries from the position already stored in
     * mCondition; results arrive through the view callbacks below.
     */
    private void searchNearest(LatLng lng) {
        mPresenter.searchNearestAddress(mCondition);
        mPresenter.queryBusList(mCondition);
    }

    @Override
    public void showCurrentCitySuccess(City city) {
        mCondition.city = city;
        if (!isFirstSelectedCity) {
            isFirstSelectedCity = true;
        }
        // A zero or negative city id, or an unchanged one, keeps the existing cityId; e.g. a
        // stored 3 with a returned 0 still queries service areas for city 3.
        if (city.cityId > 0 && city.cityId != mCondition.cityId) {
            mCondition.cityId = city.cityId;
        }

        ((HomeActivity) mActivity).showCurrentCitySuccess(city);

        // With no positive cityId, no service areas are queried and the previous polygon stays.
        if (mCondition.cityId > 0) {
            mPresenter.queryServiceArea(mCondition);
        }
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addressList) {
        if (addressList == null || addressList.size() == 0) {
            return;
        }

        mLocationView.startAnim();

        // Only the first address is used, and its own coordinates are replaced by the query
        // position so it matches where the pin sits.
        Address address = addressList.get(0);
        addCurLocationMarker(new LatLng(mCondition.lat, mCondition.lng), address);
        address.lat = mCondition.lat;
        address.lng = mCondition.lng;
        // A searched start was already set by setStartLocation, so a geocoded address replaces the
        // start only when choosing the start without a search.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            if (!fromSearch) {
                mStartAddress = address;
                mBottomView.setStartLocation(address);
            }
        }
    }

    @Override
    public void showSearchLocationFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
        mBottomView.setOnStation(null);
    }

    @Override
    public void showNotInOperation() {
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<>());
            mRankerOverlay.onDestroy();
        }
    }

    /**
     * Builds the boarding station from mStartAddress, so a start address and a CheckOperation
     * result must already exist; stationType is 1 for a system station and 3 otherwise.
     */
    @Override
    public void showSearchStationSuccess(List<Station> normalRuleCities) {
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mOnStation = new Station();
            mOnStation.lat = mStartAddress.lat;
            mOnStation.lng = mStartAddress.lng;
            mOnStation.stationName = mStartAddress.name;
            mOnStation.stationId = mStartAddress.stationId;
            mOnStation.stationType = mStartAddress.systemStationTag ? 1 : 3;
            // For the big-station carpool ride type without recommendation, the station goes to
            // the bottom view only while available, through setOnlyBigCarpoolStation; for other
            // ride types it is set whatever the availability, and only the prompt text depends on
            // it.
            if (CheckOperation.isOnlyBigStationCarpool(App.getInstance().getRideType())) {
                if (App.getInstance().isEnableRecommendStation()) {
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc("我在这里");
                        mBottomView.setOnStation(mOnStation);
                    }
                } else {
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc("请拖动地图选择上车站点");
                        mBottomView.setOnlyBigCarpoolStation(mOnStation);
                    }
                }
            } else {
                if (App.getInstance().isEnableRecommendStation()) {
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc("我在这里");
                    }
                } else {
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc();
                    }
                }
                mBottomView.setOnStation(mOnStation);
            }

            mNearestStations.clear();
            mNearestStations.addAll(normalRuleCities);


            // A non-empty result is tagged as boarding candidates and the first entry is snapped
            // to; an empty one only redraws markers and clears fromSearch itself, since no snap
            // will.
            if (normalRuleCities.size() > 0) {
                for (Station normalRuleCity : normalRuleCities) {
                    normalRuleCity.operationEnum = StationOperationEnum.ORIGINAL;
                }
                snapNearestStation(normalRuleCities.get(0));

            } else {
                addNearestStationMarkers(mAMap, normalRuleCities, mStationOperation);
                startBreatheAnimation(mAMap, mCurCameraLatLng);
                fromSearch = false;
            }
        }
    }

    /**
     * Lets setOffTrue switch the alighting indicator on just once until clear resets this flag.
     */
    private boolean isSetOffTrueFirst = true;

    public void setOffTrue() {
        if (isSetOffTrueFirst) {
            mLocationView.setOff(true);
        }
        isSetOffTrueFirst = false;
    }

    /**
     * Only stationType 1 stations react. The tapped station becomes the boarding or alighting
     * station according to its operationEnum, and the operation check is rerun at its position.
     */
    @Override
    public void onStationClick(Station station) {
        if (station.stationType != 1) {
            return;
        }
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        // A distance of 0 can never exceed scale × PIXEL, so the tapped station always passes the
        // range test and is selected.
        snapNearestStation(station, 0);
        Log.e("lgq", "onStationClick" + station.toString());

        if (station.operationEnum == StationOperationEnum.ORIGINAL) {
            mBottomView.setOnStation(station);
            this.mOnStation = station;
            mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        }
        if (station.operationEnum == StationOperationEnum.DESTINATION) {
            mBottomView.setOffStation(station);
            mOffStation = station;
            mOffStation.operationEnum = StationOperationEnum.DESTINATION;
        }
        mCondition.lat = station.lat;
        mCondition.lng = station.lng;
        mPresenter.checkOperation(mCondition);
    }

    /**
     * The result is kept for the later isAvailable and duringOperationTime checks, and its ride
     * settings are published app-wide, where showSearchStationSuccess reads them back.
     */
    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {
        mCheckOperation = checkOperation;
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mBottomView.checkStartOperation(checkOperation);
        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mBottomView.checkEndOperation(checkOperation);
        }

        mLocationView.setDescView(checkOperation, mBottomView.getOperationTimeType(),
                mBottomView.getOperationRangeType());

        // These must be stored before searchNearest runs below, so the station callbacks see this
        // ride type.
        mCondition.rideType = checkOperation.rideType;
        App.getInstance().setRideType(checkOperation.rideType);
        App.getInstance().setPassengerCallType(checkOperation.passengerCallType);
        App.getInstance().setIsEnableRecommendStation(checkOperation.isEnableRecommendStation);

        // Outside the range, the station overlay is emptied and no station search runs; inside it,
        // the nearest-address and bus queries start.
        if (!checkOperation.inOperationRange) {
            fromSearch = false;
            //清空小巴的站点
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<>());
                mRankerOverlay.onDestroy();
            }
        } else {
            searchNearest(null);
        }
    }

    @Override
    public void onStart() {
        Log.d("lgq", "onStart: " + isFirstLocation);
        super.onStart();

    }

    /**
     * Forwards the lifecycle to the map view, restarts location and redraws the cached service
     * areas.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        activate();

        drawServiceArea(mAreaList);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Location is stopped before the map view pauses, mirroring onResume in reverse.
     */
    @Override
    public void onPause() {
        super.onPause();
        deactivate();
        mMapView.onPause();
    }

    //---------location---------------
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Failed or non-positive fixes are ignored; the first callback is also skipped when the
        // camera was already placed on a chosen city. Otherwise one reused LocationInfo is filled
        // and handed to the bottom view.
        if (amapLocation == null || amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }

        if (amapLocation.getLatitude() <= 0 || amapLocation.getLongitude() <= 0) {
            return;
        }

        if (isFirstOnLocationChanged) {
            isFirstOnLocationChanged = false;
            if (!isFirstLocation) {
                return;
            }
        }

        if (mLocationInfo == null) {
            mLocationInfo = new LocationInfo();
        }
        mLocationInfo.lat = amapLocation.getLatitude();
        mLocationInfo.lng = amapLocation.getLongitude();
        mLocationInfo.locationName = amapLocation.getAoiName();
        mLocationInfo.locationDesc = amapLocation.getAddress();
        mBottomView.setLocationInfo(mLocationInfo);
    }

    @OnClick({R.id.iv_cur_location})
    public void onClick(View view) {

        // With a known position, the camera returns there at zoom 17 and isReset forces the query
        // despite any zoom change; without one, location is started again to obtain a fix.
        if (view.getId() == R.id.iv_cur_location) {
            if (mCurLatLng != null) {
                isReset = true;
                mCondition.addressType = 0;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
            } else {
                mCondition.addressType = 0;
                activate();
            }
        }
    }

    @Override
    public void showBusList(List<Bus> busList) {
        dismissProcessDialog();

        if (busList != null) {
            addMarkers(mAMap, busList);
        }
    }

    private void setMapDisable() {
        mAMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Rotate and tilt stay off and pinch zoom keeps the map centre fixed, so zooming does not move
     * the camera target read in onCameraChangeFinish.
     */
    private void setMapEnable() {
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_fragment_smallbus_main_ui;
    }


    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        int type = event.getType();
        // Each event is handled in a runnable sent through the fragment's handler, rather than
        // directly inside this callback.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (type == EventType.TYPE_RECOVERY_SMALL_BUS_MAIN) {
                    clear();
                }
                if (type == StationSearchActivity.TYPE_SEARCH_START) {
                    mStationOperation = StationOperationEnum.ORIGINAL;
                    Address startAddress = (Address) event.getExtra();
                    setStartLocation(startAddress);
                }
                if (type == StationSearchActivity.TYPE_SEARCH_END) {
                    mStationOperation = StationOperationEnum.DESTINATION;
                    setOffTrue();
                    Address endAddress = (Address) event.getExtra();
                    setEndLocation(endAddress);

                }
                if (type == EventType.TYPE_RESET_MAP) {
                    if(mCurLatLng == null){
                        return;
                    }
                    // E.g. after the locate button settles at 17 this picks 16.8; from any other
                    // zoom it picks 17.2. isReset makes the resulting stop query despite the zoom
                    // change.
                    if (mZoom == 17) {
                        mZoom = 16.8f;
                    } else {
                        mZoom = 17.2f;
                    }
                    isReset = true;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
                }
            }
        });

    }

    /**
     * Setting fromSearch stops the next geocoded address from replacing this start and sends
     * snapNearestStation down its search branch, which selects a station without moving the
     * camera.
     */
    private void setStartLocation(Address address) {
        fromSearch = true;
        mStartAddress = address;
        mBottomView.setStartLocation(address);
        mCondition.lat = mStartAddress.lat;
        mCondition.lng = mStartAddress.lng;
        isUseSelected = true;
        if (mAMap != null) {
            isReset = true;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat,
                            address.lng),
                    17));
        }
        mCondition.lat = address.lat;
        mCondition.lng = address.lng;
        mPresenter.checkOperation(mCondition);
    }

    /**
     * Builds the alighting station from the searched address and a Match from both stations, so
     * mStartAddress must already be set; a passengerNum of 0 becomes 1.
     */
    private void setEndLocation(Address endAddress) {
        Log.d("lgq", "setEndLocation: ");
        mEndAddress = endAddress;
        mBottomView.setEndLocation(endAddress);

        mCondition.lat = endAddress.lat;
        mCondition.lng = endAddress.lng;

        mOffStation = new Station();
        mOffStation.lat = mEndAddress.lat;
        mOffStation.lng = mEndAddress.lng;

        mOffStation.stationName = mEndAddress.name;
        mOffStation.stationType = mEndAddress.systemStationTag ? 1 : 3;
        mOffStation.operationEnum = StationOperationEnum.DESTINATION;
        mOffStation.stationId = mEndAddress.stationId;

        Match match = new Match();
        match.startName = mStartAddress.name;
        match.endName = mEndAddress.name;
        if (mOnStation != null) {
            mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        }
        match.onStation = mOnStation;
        match.offStation = mOffStation;
        match.estimateArrivalLevel = appointType;
        match.passengerNum = mCondition.passengerNum != 0 ? mCondition.passengerNum : 1;
        match.adultNum = mCondition.adultNum;
        match.childNum = mCondition.childNum;

        // mOffStation was just created, so this branch depends on whether a boarding station was
        // chosen; on success the bottom view returns to defaults for the next booking.
        if (mOnStation != null && mOffStation != null) {
            ConfirmActivity.launch(mActivity, match, (ArrayList) mAreaList, mCheckOperation);
            //复位操作

            mStationOperation = StationOperationEnum.ORIGINAL;
            mBottomView.resetOffStation();
            PeopleCount count = new PeopleCount();
            mBottomView.setClientCount(count);
            mBottomView.selectedTime = 0;
            mBottomView.selectNowTake();
            mBottomView.setAppointTime("预约时间");
            mEndAddress = null;
            mOffStation = null;
        } else {
            toastMsg("站点信息返回有误，请重新再选择");
            clear();
        }
    }

    /**
     * Returns the screen to start-state boarding selection: overlays, stations, end address and
     * appointment type are cleared, buses are re-queried, areas redrawn and the camera re-centred
     * as in the reset event.
     */
    public void clear() {
        Log.d("lgq", "clear: ");
        remove();
        if (mAMap != null) {
            mAMap.clear();
        }
        setMapEnable();
        isSetOffTrueFirst = true;
        mStationOperation = StationOperationEnum.ORIGINAL;
        mCondition.passengerNum = 1;
        mBottomView.reset();
        mPresenter.queryBusList(mCondition);
        mOnStation = null;
        mOffStation = null;
        mEndAddress = null;
        mLocationView.setVisibility(View.VISIBLE);
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        mLocationView.setOff(false);
        mBottomView.setVisibility(View.VISIBLE);
        appointType = 0;
        isUseSelected = false;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {


            }
        }, 500);
        drawServiceArea(mAreaList);
        mNearestStations.clear();

        if (mCurLatLng != null) {
            if (mZoom == 17) {
                mZoom = 16.8f;
            } else {
                mZoom = 17.2f;
            }
            isReset = true;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
        }
    }

    @Override
    public void onDestroy() {
        if (polygon != null) {
            polygon.remove();
        }
        onMapDestroy();
        super.onDestroy();
    }

    /**
     * Map view and map are nulled after teardown; the null checks make a second call harmless.
     */
    public void onMapDestroy() {
        Log.d("lgq", "onMapDestroy: ");
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;
    }


    /**
     * Cached so onResume and clear can redraw without a new query; each successful query replaces
     * it.
     */
    private List<ServiceArea> mAreaList = new ArrayList<>();

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areaList) {
        mAreaList = areaList;
        drawServiceArea(areaList);
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        SmallBusRouteActivity.launch(mActivity, ticket, ticket.onStation, false);
        // After the route screen opens, the plain integer 4000 is posted on the default EventBus.
        EventBus.getDefault().post(4000);
    }

    @Override
    public void showTicketFailure(String msg) {
        dismissProcessDialog();
    }

    /**
     * An empty or null list leaves any existing polygon untouched. Otherwise a tinted polygon
     * covering the globe is drawn, and each service area is cut out of it as a hole, so only areas
     * outside service look shaded.
     */
    public void drawServiceArea(List<ServiceArea> areaList) {
        if (areaList == null || areaList.size() == 0) {
            return;
        }
        if (polygon != null) {
            polygon.remove();
        }
        // a polygon covering the whole map; the service areas are cut out as holes
        LatLng southwest = new LatLng(90.0, -179.999999);
        LatLng northwest = new LatLng(90.0, 179.999999);
        LatLng southeast = new LatLng(-90.0, 179.999999);
        LatLng northeast = new LatLng(-90.0, -179.999999);
        PolygonOptions polygonOption = new PolygonOptions();
        // The ring runs (90,-179.999999) → (90,179.999999) → (-90,179.999999) → (-90,-179.999999),
        // the four corners of the whole map in drawing order.
        polygonOption.add(southwest, northwest, southeast, northeast);
        polygonOption
                .strokeWidth(5)
                .strokeColor(0xffd1d1d1)//线的颜色
                .fillColor(Color.argb(25, 14, 192, 202));
        polygon = mAMap.addPolygon(polygonOption);
        List<BaseHoleOptions> baseHoleOptionsList = new ArrayList<>();
        // One hole per ServiceArea, built from its points in list order.
        for (int i = 0; i < areaList.size(); i++) {
            List<LatLng> latLngs = new ArrayList<>();
            for (int j = 0; j < areaList.get(i).areaList.size(); j++) {
                latLngs.add(new LatLng(areaList.get(i).areaList.get(j).latitude, areaList.get(i).areaList.get(j).longitude));
            }
            PolygonHoleOptions holePolygonOption = new PolygonHoleOptions();
            holePolygonOption.addAll(latLngs);
            baseHoleOptionsList.add(holePolygonOption);
        }
        polygon.setHoleOptions(baseHoleOptionsList);
    }


    /**
     * mNearestStations must not be empty; if its first entry is not type 1, it is removed before
     * snapping.
     */
    public void snapNearestStation(Station nearestStation, int distance) {
        nearestStation.distance = distance;
        if (mNearestStations.get(0).stationType != 1) {
            mNearestStations.remove(0);
        }
        snapNearestStation(nearestStation);
    }

    /**
     * Every stored station is first unselected. A station beyond the snap radius is not selected
     * at all; after a search, it is selected without moving the camera; otherwise the camera is
     * centred on it.
     */
    public void snapNearestStation(Station nearestStation) {
        for (Station ruleCity : mNearestStations) {
            ruleCity.isSelected = false;
        }

        if (nearestStation.distance > mAMap.getScalePerPixel() * PIXEL) {
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            addNearestStationMarkers(mAMap, mNearestStations, mStationOperation);
            return;
        }

        if (fromSearch) {
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            nearestStation.isSelected = true;
            mBottomView.onStation(nearestStation);
            if (mCheckOperation.isAvailable()) {
                mBottomView.setOnStationByAddress(mStartAddress);
            }
            fromSearch = false;

            addNearestStationMarkers(mAMap, mNearestStations, mStationOperation);
            return;
        }

        nearestStation.isSelected = true;
        addNearestStationMarkers(mAMap, mNearestStations, mStationOperation);

        // The move onto the station would otherwise trigger new city and operation queries from
        // the station's own position.
        canRequest = false;
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(nearestStation.lat,
                nearestStation.lng)));

        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            // Outside operating hours, no boarding station is set; the bottom view and pin text
            // show the operation state instead.
            if (mCheckOperation.duringOperationTime) {


                if (App.getInstance().isEnableRecommendStation()) {
                    mLocationView.setOnDesc("我在这里");
                } else {
                    mLocationView.setSelectedDesc(true);
                }

                nearestStation.isSelected = true;
                mOnStation = nearestStation;

                mBottomView.setOnStation(nearestStation);
            } else {
                mBottomView.checkStartOperation(mCheckOperation);
                mLocationView.setDescView(mCheckOperation, mBottomView.getOperationTimeType(),
                        mBottomView.getOperationRangeType());
            }
        }
    }

    /**
     * Maps 0, 5 and 10 to levels 1, 2 and 3; any other value leaves appointType unchanged.
     */
    public void setAppointTimeType(int type) {
        switch (type) {
            case 0:
                appointType = 1;
                break;
            case 5:
                appointType = 2;
                break;
            case 10:
                appointType = 3;
                break;
        }
    }
}
