/*
 * Lets the user pick a trip start or end point by typing a place name. Typing is throttled and
 * sent to the address search API, and an empty box shows stored history instead. Both sources
 * refill one adapter, and each new search disposes the previous subscription, so only the latest
 * query's results reach the list. Choosing a row stores it in history, broadcasts it on the
 * EventBus tagged with the search type, and closes the screen. Cancel and back post a separate
 * cancel event.
 */
package com.dalnolia.uplus.client.module.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBus;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.utils.AndroidUtils;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.db.DBRoom;
import com.dalnolia.uplus.client.network.Api;
import com.dalnolia.uplus.client.network.ApiResult;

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

public class StationSearchActivity extends AppBaseActivity {

  /**
   * The type passed to launch sets the input hint, whether a current-location row is offered, and
   * which codes are posted on select or cancel.
   */
  public static final int TYPE_SEARCH_START = 100;
  public static final int TYPE_SEARCH_END = 200;
  /**
   * The three extras are read back in initView under the same keys; a type other than the two
   * constants gets no hint and posts no cancel event.
   */
  public static void launch(Context context, int type, LocationInfo locationInfo,City city) {
    Intent intent = new Intent(context, StationSearchActivity.class);
    intent.putExtra("data", locationInfo);
    intent.putExtra("city",city);
    intent.putExtra("search_type", type);
    context.startActivity(intent);
  }

  @Override
  protected Status getCurrentStatus() {
    return Status.STATUS_NORMAL;
  }

  @Override
  protected String getPageTitle() {
    return null;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected int getContentView() {
    return R.layout.module_activity_mian_search;
  }

  @BindView(R.id.main_layout)
  RelativeLayout mMainLayout;

  @BindView(R.id.cancel)
  TextView mIvBack;
  @BindView(R.id.delete)
  ImageView mDeleteView;

  @BindView(R.id.input_word)
  EditText mSearchView;

  @BindView(R.id.dialog_text_search_list)
  RecyclerView mList;

  private int mSearchType;

  private SearchAddressAdapter mAddressAdapter;
  private List<Address> mAddresses = new ArrayList<>();
  private LocationInfo mLocationInfo;

  private City mCity;

  private Disposable mSearchDisposable;

  @Override
  protected void initData(Bundle savedInstanceState) {
    initView();
  }

  public void initView() {

    mLocationInfo = (LocationInfo) getIntent().getSerializableExtra("data");
    mSearchType = getIntent().getIntExtra("search_type", 0);
    mCity = (City) getIntent().getSerializableExtra("city");

    if (mSearchType == TYPE_SEARCH_START) {
      // 初始化 EditText 的提示语
      mSearchView.setHint("从哪里出发");
    }

    if (mSearchType == TYPE_SEARCH_END) {
      mSearchView.setHint("您要去哪里");
    }

    // Any scroll of the result list hides the soft keyboard, so results are not hidden behind it.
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
    // A 10dp white header spacer, which stays visible even when there are no results.
    LinearLayout headFootAble = new LinearLayout(this);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.height = AndroidUtils.dp2px(this, 10);
    headFootAble.setLayoutParams(layoutParams);
    headFootAble.setBackgroundResource(R.color.white);
    mAddressAdapter.addHeaderView(headFootAble);
    mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
    mList.addItemDecoration(new DrawableDivider(mAddressAdapter));

    mAddressAdapter.setOnRecyclerViewItemClickListener(
        new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            if (mSearchView != null) {
              AndroidUtils.hideInputMethod(mSearchView.getContext(), mSearchView);
            }
            // The selection is saved with a fresh time stamp, which makes the adapter show it with
            // the history icon later. The search type is used as the event code so listeners can
            // tell start from end selections. finish() is called directly, so no cancel event is
            // posted.
            Address address = mAddresses.get(position);
            insertAddress(address);
            EventBus.bus().post(new EventBusEvent(mSearchType, address));
            finish();
          }
        });
    mList.setAdapter(mAddressAdapter);

    // TitleView的取消事件
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        executeFinish();
      }
    });

    // throttleLast emits only the newest text at the end of each 500 ms window. Typing "abc"
    // inside one window therefore triggers a single search, for "abc".
    RxTextView.afterTextChangeEvents(mSearchView)
        .throttleLast(500, TimeUnit.MILLISECONDS)
        .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
          @Override
          public Observable<String> apply(@NonNull TextViewAfterTextChangeEvent event)
              throws Exception {
            return Observable.just(event.editable().toString());
          }
        })
        .observeOn(PausedHandlerScheduler.from(getHandler()))
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(@NonNull String word) {
            searchAddress(word);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {

          }
        });

    UIUtil.renderEditText(mSearchView, mDeleteView);

    mSearchView.setFocusable(true);
    mSearchView.setFocusableInTouchMode(true);
    mSearchView.requestFocus();
  }

  private void searchAddress(String word) {
    // Disposing first means a slow reply to an older word can no longer replace newer results.
    if (mSearchDisposable != null) {
      mSearchDisposable.dispose();
    }
    // The adapter must have the word before resetData rebinds the rows, or the highlighting would
    // follow the previous query.
    mAddressAdapter.setWord(word);
    if (word != null && word.length() != 0) {
      String latitude = null, longitude = null;
      // The chosen city's coordinates win. The device location is used only if both its lat and
      // lng are positive; otherwise both are sent as null.
      if (mCity != null) {
        latitude = String.valueOf(mCity.lat);
        longitude = String.valueOf(mCity.lng);
      } else if (mLocationInfo != null && mLocationInfo.lat > 0 && mLocationInfo.lng > 0) {
        latitude = String.valueOf(mLocationInfo.lat);
        longitude = String.valueOf(mLocationInfo.lng);
      }
      mSearchDisposable = Api.getAddressApi().searchAddress(word, latitude, longitude)
          .subscribeOn(Schedulers.io())
          .onBackpressureDrop()
          .observeOn(PausedHandlerScheduler.from(getHandler()))
          .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(new Consumer<ApiResult<List<Address>>>() {
            @Override
            public void accept(@NonNull ApiResult<List<Address>> result) {
              // A failed result leaves the current list as it is, and errors are ignored.
              if (result.isSuccess()) {
                List<Address> addressList = result.data;
                // Only start searches get the current-location row, and only when the location has
                // both a name and a description. It is inserted at index 0 and marked through
                // locationName so the adapter can recognise it.
                if (mLocationInfo != null && mSearchType == TYPE_SEARCH_START &&
                    !TextUtils.isEmpty(mLocationInfo.locationName) &&
                    !TextUtils.isEmpty(mLocationInfo.locationDesc)) {
                  // 加上当前位置
                  Address locaAddress = new Address();
                  locaAddress.lat = mLocationInfo.lat;
                  locaAddress.lng = mLocationInfo.lng;
                  locaAddress.locationName = "当前位置";
                  locaAddress.name = mLocationInfo.locationName;
                  locaAddress.district = mLocationInfo.locationDesc;
                  addressList.add(0, locaAddress);
                }
                mAddressAdapter.resetData(addressList);
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
          });
    } else {
      // Null and empty text show the saved history instead of calling the API.
      queryHistory();
    }
  }

  private void queryHistory() {
    // Stored in mSearchDisposable so the next search disposes this query as well, including any
    // later updates it emits.
    mSearchDisposable = DBRoom.getInstance()
        .getAddressDao()
        .getAll()
        .onBackpressureDrop()
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(getHandler()))
        .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Consumer<List<Address>>() {
          @Override
          public void accept(List<Address> addresses) throws Exception {
            mAddressAdapter.resetData(addresses);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * The time stamp is set inside map, so it is written on the io thread just before the insert.
   * The returned row id and any error are ignored.
   */
  private void insertAddress(Address address) {
    Observable.just(address)
        .map(new Function<Address, Long>() {
          @Override
          public Long apply(Address address) throws Exception {
            address.time =System.currentTimeMillis();
            return DBRoom.getInstance()
                .getAddressDao()
                .insert(address);
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long id) throws Exception {

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
          }
        });
  }

  /**
   * Back is sent through executeFinish so it posts the same cancel event as the cancel button.
   */
  @Override
  @SuppressLint("MissingSuperCall")
  public void onBackPressed() {
    executeFinish();
  }

  @Override
  protected void executeFinish() {
    // Code 2004 is posted for start searches and 2005 for end searches, in both cases before the
    // screen closes.
    if (mSearchType == TYPE_SEARCH_START) {
      EventBus.bus().post(new EventBusEvent(2004));
    }
    if (mSearchType == TYPE_SEARCH_END) {
      EventBus.bus().post(new EventBusEvent(2005));
    }
    super.executeFinish();
  }
}
