/*
 * Shows the schools of the selected city so the user can choose one. Unlike the address search,
 * the text box is disabled and only shows a prompt, so the user cannot type. initView reads the
 * "city" extra, builds the list with a spacer header and a footer, and calls querySchool, which
 * fetches the schools from the school API. Tapping a school posts it as a TYPE_SCHOOL_SEARCH event
 * and closes the screen, and choosing another city in the picker arrives in doNotify and reloads
 * the list.
 */
package com.dalnolia.uplus.client.module.schoolbus.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.bus.EventType;
import com.dalnolia.uplus.client.module.common.location.CitySelectedActivity;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SchoolSearchActivity extends AppBaseActivity {

  @BindView(R.id.cancel)
  TextView mIvBack;

  @BindView(R.id.btn_city_name)
  TextView mCityNameView;

  @BindView(R.id.delete)
  ImageView mDeleteView;

  @BindView(R.id.input_word)
  EditText mSearchView;

  @BindView(R.id.recyclerView)
  RecyclerView mList;

  /**
   * Backing list given to the adapter; item clicks look up the tapped school here by position.
   */
  private List<School> mSchools = new ArrayList<>();
  private SchoolListAdapter mAdapter;
  private City mCity;

  /**
   * The city may be null, and then querySchool asks for schools with a null city id.
   */
  public static void launch(Context context, City city) {
    Intent intent = new Intent(context, SchoolSearchActivity.class);
    intent.putExtra("city", city);
    context.startActivity(intent);
  }

  @Override
  protected int getContentView() {
    return R.layout.module_activity_schoobus_school_list_ui;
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
    mCity = (City) getIntent().getSerializableExtra("city");
    mSearchView.setHint("搜索目的地");
    mList.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new SchoolListAdapter(mSchools);
    // The footer is inflated with mList as its parent but not attached to it, so it gets the
    // list's layout params; it stays shown when there are no schools.
    View view = LayoutInflater.from(this).inflate(R.layout.footer_school_list_ui, mList, false);
    mAdapter.addFooterView(view);
    mAdapter.setShowHeaderFooterWhenEmpty(true);

    LinearLayout header = new LinearLayout(this);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    layoutParams.height = AndroidUtils.dp2px(this, 10);
    header.setLayoutParams(layoutParams);
    header.setBackgroundResource(R.color.white);
    mAdapter.addHeaderView(header);
    mAdapter.setShowHeaderFooterWhenEmpty(true);

    // The tapped school is looked up in mSchools and posted for whichever screen listens, and then
    // this screen finishes.
    mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        School school = mSchools.get(position);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SCHOOL_SEARCH, school));
        finish();
      }
    });
    mList.setAdapter(mAdapter);
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        executeFinish();
      }
    });
    if(mCity != null) {
      mCityNameView.setText(mCity.name);
    }
    mCityNameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CitySelectedActivity.launch(SchoolSearchActivity.this, "from_search", "small_bus");
      }
    });
    // The delete icon is hidden because the text box below is disabled and holds a fixed prompt,
    // not user input.
    mDeleteView.setVisibility(View.INVISIBLE);

    mSearchView.setFocusable(true);
    mSearchView.setFocusableInTouchMode(true);
    mSearchView.requestFocus();
    mSearchView.setEnabled(false);
    mSearchView.setText("请选择您要去哪所学校");
    querySchool();
  }

  /**
   * Fetches the schools for mCity's id on an IO thread and shows them on the handler's scheduler
   * until ON_DESTROY. A successful result replaces the list with its "schoolList" entry. An
   * unsuccessful result or an error shows a toast and closes the screen, so no empty list is left
   * behind.
   */
  private void querySchool() {
    Integer cityId = null;
    if(mCity != null) {
      cityId = mCity.cityId;
    }
    SchoolBusApi.getSchoolApi().querySchools(cityId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(getHandler()))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Map<String, List<School>>>>() {
          @Override
          public void accept(ApiResult<Map<String, List<School>>> listHashMap) throws Exception {
            dismissProcessDialog();
            if(listHashMap.isSuccess()) {
              List<School> schoolList = listHashMap.data.get("schoolList");
              mAdapter.resetData(schoolList);
              return;
            }
            toastMsg(listHashMap.getMessage());
            finish();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            dismissProcessDialog();
            toastMsg(ExceptionUtil.getMessage(throwable));
            finish();
          }
        });
  }

  /**
   * A city change from the picker updates mCity and its label on the handler's thread and then
   * reloads the list for that city at once.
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
            querySchool();
          }
        });
        break;
    }
  }
}
