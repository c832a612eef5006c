/*
 * Lets the user choose a start or end address for a small-bus trip, searching the server as they
 * type and showing local history when the box is empty. launch packs the search type, location,
 * cities and boarding station into extras, and initView reads them and wires the list, buttons and
 * a throttled text stream into searchAddress. searchAddress and queryHistory share
 * mSearchDisposable, so only the latest query keeps feeding the adapter. Tapping a row posts an
 * EventBusEvent carrying the search type and the address. A start pick is posted at once, while an
 * end pick first needs judgeEndStation to accept it against mOnStation. Either way the address is
 * saved to history two seconds later and the activity finishes.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.db.DBRoom;
import com.dalnolia.uplus.client.module.common.location.CitySelectedActivity;
import com.dalnolia.uplus.client.module.smallbus.home.search.map.MapSelectStationActivity;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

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

public class StationSearchActivity extends AppBaseActivity {

    /**
     * These two values serve as the "search_type" extra, the adapter's icon mode, the
     * EventBusEvent type posted on selection and the request code checked in onActivityResult.
     */
    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
    private int mSearchType;
    /**
     * Passed to the adapter at construction, and item clicks look up the tapped address here by
     * position.
     */
    private List<Address> mAddresses = new ArrayList<>();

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
    private SearchAddressAdapter mAddressAdapter;
    private City mCity;
    /**
     * Holds the search or history subscription that currently feeds the list. searchAddress
     * disposes it before starting another, so results from an older query cannot replace newer
     * ones.
     */
    private Disposable mSearchDisposable;
    private City mCurrentCity;
    private Station mOnStation;
    private LocationInfo mLocationInfo;

    private View mHeaderView;

    /**
     * The type should be TYPE_SEARCH_START or TYPE_SEARCH_END. In end mode the station must be
     * non-null, because judgeEndStation reads its coordinates.
     */
    public static void launch(Context context, int type, LocationInfo locationInfo, City city, City currentCity, Station station) {
        Intent intent = new Intent(context, StationSearchActivity.class);
        intent.putExtra("data", locationInfo);
        intent.putExtra("city", city);
        intent.putExtra("current_city", currentCity);
        intent.putExtra("search_type", type);
        intent.putExtra("on_station", station);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_mian_search;
    }

    @Nullable
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @SuppressLint("CheckResult")
    public void initView() {
        mLocationInfo = (LocationInfo) getIntent().getSerializableExtra("data");
        // Defaults to 0, which matches neither type, so no hint is set and every selection goes
        // through judgeEndStation.
        mSearchType = getIntent().getIntExtra("search_type", 0);
        mCity = (City) getIntent().getSerializableExtra("city");
        mCurrentCity = (City) getIntent().getSerializableExtra("current_city");
        mOnStation = (Station) getIntent().getSerializableExtra("on_station");

        if (mSearchType == StationSearchActivity.TYPE_SEARCH_START) {
            mSearchView.setHint("从哪里出发");
        }
        if (mSearchType == StationSearchActivity.TYPE_SEARCH_END) {
            mSearchView.setHint("您要去哪儿");
        }
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }

        // Any scroll state change hides the keyboard so it does not cover the results.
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

        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(mSearchType);
        // Only end searches get the map-pick header. Keeping headers shown when the list is empty
        // leaves it visible before any result arrives.
        if (mSearchType == TYPE_SEARCH_END) mAddressAdapter.addHeaderView(initHeader());
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));

        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                final Address address = mAddresses.get(position);
                // In end mode the dialog is dismissed in judgeEndStation's callbacks. In start
                // mode the activity finishes straight away.
                showProcessDialog();
                if (mSearchType == StationSearchActivity.TYPE_SEARCH_START) {
                    // Start picks are accepted without any server check.
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    insertAddress(address);
                    finish();
                } else {
                    judgeEndStation(address);
                }
            }
        });
        mList.setAdapter(mAddressAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                onBackPressed();
            }
        });

        mCityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitySelectedActivity.launch(StationSearchActivity.this, "from_search", "small_bus");
            }
        });

        // throttleLast emits the latest text at most once per 500 ms window, so quick typing of
        // "abc" produces one search for the final text rather than three. switchMap turns each
        // event into its plain string. The chain stops at ON_DESTROY.
        RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent event) {
                        return Observable.just(event.getEditable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        // Trimming makes whitespace-only input count as empty, which loads history
                        // instead of searching.
                        searchAddress(text.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
        // Links the delete icon to the edit text, then takes focus so the user can type at once.
        UIUtil.renderEditText(mSearchView, mDeleteView);
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
    }

    private View initHeader() {
        // Inflating against mList without attaching lets the root's layout params resolve before
        // the adapter adds the view as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_map_select, mList, false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView != null) {
                    AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
                }
                MapSelectStationActivity.launch(StationSearchActivity.this, mCurrentCity, mCity, mOnStation);
            }
        });
        return headerView;
    }

    @SuppressLint("CheckResult")
    private void searchAddress(String text) {
        // Stops any search or history load still running before this text is handled.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // The word is set before either branch, so highlighting always matches the current text,
        // and an empty text clears it.
        mAddressAdapter.setWord(text);
        if (text == null || text.length() == 0) {
            queryHistory();
            return;
        }
        // Without a selected city, null coordinates are sent and the search carries no center
        // point.
        String lat = null, lng = null;
        if (mCity != null) {
            lat = String.valueOf(mCity.lat);
            lng = String.valueOf(mCity.lng);
        }

        mSearchDisposable = SmallBusApi.getAddressApi().searchAddress(text, lat, lng, App.getInstance().getRideType())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<List<Address>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) {
                        // The "no address" placeholder is set on every server result so an empty
                        // answer shows it, while queryHistory clears it with null.
                        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(StationSearchActivity.this), mList,
                                "暂无此地址，请重新输入吧", R.drawable.ic_empty_search_address));
                        if (result.isSuccess()) {
                            List<Address> data = result.data;
                            mAddressAdapter.resetData(data);
                        } else {
                            // A failed result empties the list instead of leaving rows from the
                            // previous query.
                            mAddressAdapter.resetData(new ArrayList<Address>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });

    }

    @SuppressLint("CheckResult")
    private void queryHistory() {
        // Each emission from the address DAO replaces the whole list, with no placeholder when it
        // is empty.
        mSearchDisposable = DBRoom.getInstance().getAddressDao().getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<List<Address>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        mAddressAdapter.setEmptyView(null);
                        mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("e", ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void insertAddress(Address address) {
        // delay runs on RxJava's computation scheduler, so the map and the insert run there after
        // two seconds. The Address changed in map is the same instance already posted on the event
        // bus.
        Observable.just(address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // The timestamp is what later makes the adapter treat this row as history.
                        address.time = System.currentTimeMillis();
                        // System stations store their alias in district before saving.
                        if (address.systemStationTag) {
                            address.district = address.alias;
                        }
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * On a city change the new city becomes the center for later searches. It is applied through
     * the activity handler, and the text already typed is not searched again.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when a result returns RESULT_OK for request code TYPE_SEARCH_END.
        if (resultCode == RESULT_OK && requestCode == TYPE_SEARCH_END) {
            finish();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posts a "no station chosen" event that matches the search type. A type that is neither
     * constant posts nothing.
     */
    @Override
    protected void executeFinish() {
        if (mSearchType == StationSearchActivity.TYPE_SEARCH_START) {
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ON_STATION_NO));
        }
        if (mSearchType == StationSearchActivity.TYPE_SEARCH_END) {
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_OFF_STATION_NO));
        }
    }

    /**
     * Asks the server whether the address lies in the operating range. It dismisses the progress
     * dialog and shows a toast when the address is out of range, the request fails or an error
     * occurs. It posts no selection. Results are delivered through the activity handler's paused
     * scheduler.
     */
    @SuppressLint("CheckResult")
    public void checkOperation(Address address) {
        SmallBusApi.getAddressApi().checkOperation(address.lat, address.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult<CheckOperation>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            if (!result.data.inOperationRange) {
                                Toast.makeText(getApplicationContext(), "该地址不在营运范围内，不可选择！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(e));
                    }
                });
    }

    /**
     * Sends the boarding station and the chosen address to the server. meta.code 1 accepts the
     * address, with the same post, save and finish as a start pick; any other code shows
     * meta.desc. It requires a non-null mOnStation.
     */
    public void judgeEndStation(final Address address) {
        SmallBusApi.getAddressApi().judgeEndStation(mOnStation.lat, mOnStation.lng, address.lat, address.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        dismissProcessDialog();
                        if (result.meta.code == 1) {
                            EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                            insertAddress(address);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), result.meta.desc, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        dismissProcessDialog();
                        Toast.makeText(getApplicationContext(), ExceptionUtil.getMessage(e), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
