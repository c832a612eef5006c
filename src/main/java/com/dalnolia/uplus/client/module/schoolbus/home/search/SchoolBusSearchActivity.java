/*
 * Lets the user pick a school-bus station address: text typed in the search box is throttled and
 * sent to the address search API, using the selected city's coordinates, while an empty box shows
 * addresses saved locally. initView reads the launch extras and wires the list, the back button,
 * the city button and the text stream. searchAddress and queryHistory both replace the adapter's
 * data and share mSearchDisposable. Tapping a row saves it to the local address table through
 * insertAddress, posts it on the event bus as a school-bus station and closes the screen. A city
 * change from the city picker arrives in doNotify and updates mCity for later searches.
 */
package com.dalnolia.uplus.client.module.schoolbus.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.db.DBRoom;
import com.dalnolia.uplus.client.module.common.location.CitySelectedActivity;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SchoolBusSearchActivity extends AppBaseActivity {

    /**
     * Search-type value for choosing a departure point; only this type gets the departure hint and
     * the current-location row put in front of the results.
     */
    public static final int TYPE_SEARCH_START = 100;

    /**
     * Search-type value for the other end of the trip; the code here does nothing special for it
     * beyond handing it to the adapter.
     */
    public static final int TYPE_SEARCH_END = 200;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.cancel)
    TextView mIvBack;

    @BindView(R.id.btn_city_name)
    TextView mCityNameView;

    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;

    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;

    /**
     * Backing list given to the adapter; item clicks look up the tapped address here by position.
     */
    private List<Address> mAddresses = new ArrayList<>();
    private SchoolBusAddressAdapter mAddressAdapter;
    private City mCity;
    /**
     * Subscription of the latest search or history query; searchAddress disposes it before
     * starting another, so an older response cannot overwrite newer results.
     */
    private Disposable mSearchDisposable;
    /**
     * Device location from the "data" extra; when it is null no current-location row is added.
     */
    private LocationInfo mLocationInfo;
    /**
     * Either TYPE_SEARCH_START or TYPE_SEARCH_END, read from the "search_type" extra; it is 0 when
     * the extra is absent, which matches neither.
     */
    private int mSearchType;

    /**
     * Starts the screen with the extras that initView reads back: "data", "city" and
     * "search_type". from should be one of the TYPE_ constants, and info and city must be
     * Serializable, because they are read back with getSerializableExtra.
     */
    public static void launch(Context context, int from, LocationInfo info, City city) {
        Intent intent = new Intent(context, SchoolBusSearchActivity.class);
        intent.putExtra("data", info);
        intent.putExtra("city", city);
        intent.putExtra("search_type", from);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_search_ui;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @SuppressLint("CheckResult")
    public void initView() {
        // The extras must be read first, because everything below uses mSearchType or mCity.
        mLocationInfo = (LocationInfo) getIntent().getSerializableExtra("data");
        mSearchType = getIntent().getIntExtra("search_type", 0);
        if (mSearchType == TYPE_SEARCH_START) {
            mSearchView.setHint("您从哪里出发");
        }
        mCity = (City) getIntent().getSerializableExtra("city");
        // Any scroll-state change of the list hides the soft keyboard so it does not cover the
        // results.
        RxRecyclerView.scrollStateChanges(this.mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            public void accept(@NonNull Integer integer) throws Exception {
                if(SchoolBusSearchActivity.this.mSearchView != null) {
                    AndroidUtils.hideInputMethod(SchoolBusSearchActivity.this.mSearchView.getContext(), SchoolBusSearchActivity.this.mSearchView);
                }

            }
        });
        this.mList.setLayoutManager(new LinearLayoutManager(this));
        this.mAddressAdapter = new SchoolBusAddressAdapter(this.mAddresses);
        this.mAddressAdapter.setSearchType(this.mSearchType);
        // A white spacer 10dp high is added as the adapter's header and stays shown even when the
        // list is empty.
        LinearLayout header = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.height = AndroidUtils.dp2px(this, 10.0F);
        header.setLayoutParams(layoutParams);
        header.setBackgroundResource(R.color.white);
        this.mAddressAdapter.addHeaderView(header);
        this.mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        this.mList.addItemDecoration(new DrawableDivider(this.mAddressAdapter));
        this.mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, int position) {
                if (SchoolBusSearchActivity.this.mSearchView != null) {
                    AndroidUtils.hideInputMethod(SchoolBusSearchActivity.this.mSearchView.getContext(), SchoolBusSearchActivity.this.mSearchView);
                }
                // The chosen address is saved to history on a background thread and posted as a
                // TYPE_SCHOOLBUS_STATION event for whichever screen listens, and then this screen
                // closes.
                Address address = SchoolBusSearchActivity.this.mAddresses.get(position);
                SchoolBusSearchActivity.this.insertAddress(address);
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SCHOOLBUS_STATION, address));
                SchoolBusSearchActivity.this.finish();
            }
        });
        this.mList.setAdapter(this.mAddressAdapter);
        this.mIvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SchoolBusSearchActivity.this.mSearchView != null) {
                    AndroidUtils.hideInputMethod(SchoolBusSearchActivity.this.mSearchView.getContext(), SchoolBusSearchActivity.this.mSearchView);
                }
                SchoolBusSearchActivity.this.onBackPressed();
            }
        });
        if (this.mCity != null) {
            this.mCityNameView.setText(this.mCity.name);
        }
        this.mCityNameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the city picker; its choice comes back through doNotify as
                // TYPE_CITY_SELECTION_CHANGED, not as an activity result.
                CitySelectedActivity.launch(SchoolBusSearchActivity.this, "from_search", "small_bus");
            }
        });
        // throttleLast keeps only the latest text change in each 500 ms window, so typing "abc"
        // quickly gives one search for "abc" instead of three. The text is copied into a String
        // and searchAddress runs on the handler's scheduler; an error ends the stream without any
        // message.
        RxTextView.afterTextChangeEvents(this.mSearchView).throttleLast(500, TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
            public Observable<String> apply(TextViewAfterTextChangeEvent event) {
                return Observable.just(event.getEditable().toString());
            }
        }).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Consumer<String>() {
            public void accept(String word) {
                SchoolBusSearchActivity.this.searchAddress(word);
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
            }
        });
        // After the helper sets up the text box and its delete icon, the box takes focus so the
        // user can type at once.
        UIUtil.renderEditText(this.mSearchView, this.mDeleteView);
        this.mSearchView.setFocusable(true);
        this.mSearchView.setFocusableInTouchMode(true);
        this.mSearchView.requestFocus();
    }

    /**
     * Replaces the list for a new query: a non-empty word goes to the address API, while an empty
     * or null word loads the saved history instead. The previous query's subscription is disposed
     * first, and the adapter gets the word before any results arrive.
     */
    private void searchAddress(String word) {
        if (this.mSearchDisposable != null) {
            this.mSearchDisposable.dispose();
        }
        this.mAddressAdapter.setWord(word);
        if (word != null && word.length() != 0) {
            // Without a selected city both coordinates stay null and are passed on as null.
            String lat = null;
            String lng = null;
            if (this.mCity != null) {
                lat = String.valueOf(this.mCity.lat);
                lng = String.valueOf(this.mCity.lng);
            }

            // The request runs on an IO thread, and its result is delivered on the scheduler built
            // from the activity's handler; it is bound to end at ON_DESTROY. An unsuccessful
            // result or an error leaves the current list unchanged.
            this.mSearchDisposable = SchoolBusApi.getAddressApi().searchAddress(word, lat, lng).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(getHandler())).compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<Map<String, List<Address>>>>() {
                public void accept(ApiResult<Map<String, List<Address>>> mapApiResult) {
                    if (mapApiResult.isSuccess()) {
                        List<Address> mAddress = mapApiResult.data.get("resultList");
                        // For a departure search with a known location name and description, a
                        // "当前位置" row built from the device location goes in at index 0 of the
                        // returned list, ahead of the API matches; results [A, B] become [current,
                        // A, B].
                        if (SchoolBusSearchActivity.this.mLocationInfo != null && SchoolBusSearchActivity.this.mSearchType == 100 && !TextUtils.isEmpty(SchoolBusSearchActivity.this.mLocationInfo.locationName) && !TextUtils.isEmpty(SchoolBusSearchActivity.this.mLocationInfo.locationDesc)) {
                            Address address = new Address();
                            address.lat = SchoolBusSearchActivity.this.mLocationInfo.lat;
                            address.lng = SchoolBusSearchActivity.this.mLocationInfo.lng;
                            address.locationName = "当前位置";
                            address.name = SchoolBusSearchActivity.this.mLocationInfo.locationName;
                            address.district = SchoolBusSearchActivity.this.mLocationInfo.locationDesc;
                            mAddress.add(0, address);
                        }

                        SchoolBusSearchActivity.this.mAddressAdapter.resetData(mAddress);
                    }

                }
            }, new Consumer<Throwable>() {
                public void accept(@NonNull Throwable throwable) throws Exception {
                }
            });
        } else {
            this.queryHistory();
        }
    }

    /**
     * Loads every saved address from the local Room table and shows it. getAll returns a Flowable,
     * and its subscription is kept in mSearchDisposable, so it stays live until the next search
     * disposes it or ON_DESTROY ends it.
     */
    private void queryHistory() {
        this.mSearchDisposable = DBRoom.getInstance().getAddressDao().getAll().onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler())).compose(SchoolBusSearchActivity.this.mLifecycleProvider
                .bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    public void accept(List<Address> addresses) throws Exception {
                        SchoolBusSearchActivity.this.mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Stamps the address with the current time in milliseconds and inserts it into the local
     * address table on an IO thread. The returned row id and any error are ignored, and the caller
     * does not wait for the insert.
     */
    private void insertAddress(Address address) {
        Observable.just(address).map(new Function<Address, Long>() {
            public Long apply(Address bean) throws Exception {
                bean.time = System.currentTimeMillis();
                return DBRoom.getInstance().getAddressDao().insert(bean);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            public void accept(Long aLong) throws Exception {
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * On a city change from the picker, mCity and the city label are updated on the handler's
     * thread. The current results are not refreshed, so the new coordinates take effect from the
     * next search.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        final EventBusEvent eventBusEvent = event;
        switch (event.getType()) {
            case EventType.TYPE_CITY_SELECTION_CHANGED:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        mCity = (City) eventBusEvent.getExtra();
                        mCityNameView.setText(mCity.name);
                    }
                });
                break;
        }

    }
}
