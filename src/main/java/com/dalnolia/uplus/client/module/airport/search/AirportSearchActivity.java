/*
 * Runs a search screen for airport trip addresses. Text typed in the search box is throttled and
 * sent to the address search API with the chosen city's coordinates, and an empty box shows saved
 * history from the local Room database instead. Both result sets go through one adapter. Tapping
 * an item saves it to history with a timestamp, posts it on EventBus as TYPE_AIRPORT_STATION_END
 * and closes the screen. The header city can be changed through CitySelectedActivity, which sends
 * the chosen city back as a TYPE_CITY_SELECTION_CHANGED event that replaces mCity for later
 * searches.
 */
package com.dalnolia.uplus.client.module.airport.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnolia.uplus.client.network.airport.AirportApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AirportSearchActivity extends AppBaseActivity {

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
     * List handed to the adapter when it is built; item clicks read the chosen Address from it by
     * position.
     */
    private List<Address> mAddresses = new ArrayList<>();
    private AirportAddressAdapter mAddressAdapter;
    /**
     * Holds the latest search or history subscription. searchAddress disposes it before starting
     * another, so an older, slower result is not delivered over a newer one.
     */
    private Disposable mSearchDisposable;

    /**
     * Values that callers pass for mSearchType. Only TYPE_SEARCH_START adds the current-location
     * row to API results; the value is also given to the adapter.
     */
    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
    private int mSearchType;

    /**
     * Caller-supplied location, used only to build the leading current-location row for start
     * searches.
     */
    private LocationInfo mLocationInfo;

    /**
     * City whose name fills the header button and whose lat/lng go with each search; when it is
     * null the coordinates are sent as null.
     */
    private City mCity;

    /**
     * The extra keys "data", "city" and "search_type" must match the ones initView reads.
     * LocationInfo and City are read back with getSerializableExtra and cast.
     */
    public static void launch(Context context, int searchType, LocationInfo locationInfo, City city) {
        Intent intent = new Intent(context, AirportSearchActivity.class);
        intent.putExtra("data", locationInfo);
        intent.putExtra("city", city);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; all logic lives in this activity.
        return null;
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
    protected void initData(Bundle savedInstanceState) {
        // All setup is delegated to initView.
        initView();
    }


    public void initView() {

        mLocationInfo = (LocationInfo) getIntent().getSerializableExtra("data");

        // The default of 0 matches neither TYPE constant, so a missing extra means no
        // current-location row.
        mSearchType = getIntent().getIntExtra("search_type", 0);

        mCity = (City) getIntent().getSerializableExtra("city");

        mSearchView.setHint("搜索目的地");

        // Hides the soft keyboard whenever the list's scroll state changes, so results are not
        // covered while scrolling.
        RxRecyclerView.scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (mSearchView != null) {
                            AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                        }
                    }
                });

        //使用RecyclerView实现搜索
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new AirportAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(mSearchType);
        // A 10dp white spacer used as the list header; setShowHeaderFooterWhenEmpty keeps it
        // visible even when there are no results.
        final LinearLayout headerView = new LinearLayout(this);
        final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.height = AndroidUtils.dp2px(this, 10);
        headerView.setLayoutParams(headerParams);
        headerView.setBackgroundResource(R.color.white);
        mAddressAdapter.addHeaderView(headerView);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                Address address = mAddresses.get(position);
                // The insert runs on an io thread and is not tied to the lifecycle, so finish()
                // does not wait for it.
                insertAddress(address);
                // The selection is posted as TYPE_AIRPORT_STATION_END whatever mSearchType is.
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_AIRPORT_STATION_END, address));
                finish();
            }
        });
        mList.setAdapter(mAddressAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without posting any selection.
                executeFinish();
            }
        });
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }
        mCityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back through doNotify as an EventBus event, not as an
                // activity result.
                CitySelectedActivity.launch(AirportSearchActivity.this, "from_search", "airport");
            }
        });

        // RxBinding emits the current text on subscribe, so the empty box loads history as the
        // screen opens. throttleLast passes only the last text in each 500 ms window: typing "a",
        // "ab", "abc" within one window causes a single search for "abc".
        RxTextView
                .afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewQueryTextChangeEvent) {
                        return Observable.just(textViewQueryTextChangeEvent.getEditable().toString());
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) {
                                   searchAddress(s);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
        UIUtil.renderEditText(mSearchView, mDeleteView);
        // Focus is requested so the user can start typing right away.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();

    }

    /**
     * Cancels any running request and passes the word to the adapter. An empty word loads history;
     * any other word queries the API with the city coordinates as strings, or null without a city.
     */
    private void searchAddress(String word) {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        mAddressAdapter.setWord(word);
        // Only null or "" counts as empty; whitespace such as " " is still sent to the API.
        if (word == null || word.length() == 0) {
            queryHistory();
            return;
        }
        String lat = null, lng = null;
        if (mCity != null) {
            lat = String.valueOf(mCity.lat);
            lng = String.valueOf(mCity.lng);
        }
        mSearchDisposable = AirportApi.getAddressApi().searchAddress(word, lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult<List<Address>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> apiResult) {
                        // Unsuccessful results leave the current list unchanged, and errors are
                        // swallowed.
                        if (apiResult.isSuccess()) {
                            List<Address> addresses = apiResult.data;
                            // For start searches with both a location name and a description, a
                            // "当前位置" row carrying the device location is inserted at index 0 so it
                            // appears first.
                            if (mLocationInfo != null && mSearchType == TYPE_SEARCH_START &&
                                    !TextUtils.isEmpty(mLocationInfo.locationName) && !TextUtils.isEmpty(mLocationInfo.locationDesc)) {
                                Address address = new Address();
                                address.lat = mLocationInfo.lat;
                                address.lng = mLocationInfo.lng;
                                address.locationName = "当前位置";
                                address.name = mLocationInfo.locationName;
                                address.district = mLocationInfo.locationDesc;
                                addresses.add(0, address);
                            }
                            mAddressAdapter.resetData(addresses);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }


    private void queryHistory() {
        // Stored in mSearchDisposable so the next searchAddress call disposes it. History rows
        // never get the current-location row.
        mSearchDisposable = DBRoom.getInstance().getAddressDao().getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<List<Address>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 记录选择时间并保存到历史记录
     *
     * @param address 选中的地址
     */
    private void insertAddress(final Address address) {
        // Stamps the current time on the address just before the Room insert; both steps run on an
        // io thread, and the returned row id is ignored.
        Observable.just(address)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        address.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long id) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        // Runs on the activity handler via sendAction. Replacing mCity affects only later
        // searches; the shown results are not refreshed until the text changes.
        if (event.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mCity = (City) event.getExtra();
                    mCityNameView.setText(mCity.name);
                }
            });
        }
    }

}
