/*
 * Builds the small-bus home search panel, where the rider picks a boarding station, a destination,
 * a passenger count and either an immediate or a booked departure. Touches on the panel open
 * station search screens or pick dialogs, and their results come back through the public setters.
 * Those setters write to the shared condition object, the fragment and the station fields. The
 * owner must call init(fragment, presenter, condition), or the three setters, before any touch,
 * since every click handler reads mFragment or mCondition. checkStartOperation and
 * checkEndOperation record service-range and service-time results that later decide whether the
 * destination search may open.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.module.smallbus.home.HomeType;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusCondition;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusContract;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;
import com.dalnolia.uplus.client.module.smallbus.home.dialog.AppointTimePickDialog;
import com.dalnolia.uplus.client.module.smallbus.home.dialog.ClientCountPickDialog;
import com.dalnolia.uplus.client.module.smallbus.home.search.StationSearchActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Inflates its own layout in the constructor, so it can be placed directly in XML or built in
 * code.
 */
public class SearchView extends FrameLayout {

    private Context mContext;
    public TextView mClientCountView;

    private SmallBusContract.ISmallBusPresenter mPresenter;
    private SmallBusFragment mFragment;
    private SmallBusCondition mCondition;
    private LocationInfo mLocationInfo;
    private TextView mTakeAppoint;
    private TextView mTakeNow;
    private TextView mAppointTime;
    private View viewLine;
    private ObjectAnimator mAnimator;
    private View mLayoutSearchOn;
    private TextView mOnStationView;
    private TextView mOnStationDescView;
    private TextView mOffStationView;
    private Station onStation;
    private Station offStation;
    private CheckOperation mStartCheckOperation;
    private CheckOperation mEndCheckOperation;
    private int mOperationTimeType;
    private int mOperationRangeType;
    private Address mEndAddress;
    private Address mStartAddress;
    /**
     * Minutes until departure for a booked ride; 0 means the immediate mode or that no booking
     * time has been chosen yet.
     */
    public int selectedTime;
    /**
     * One-shot flag set by setClearStation and cleared by the first of checkStartOperation or
     * checkEndOperation that runs next, which then shows its placeholder text instead of the check
     * result.
     */
    boolean isClear;
    /**
     * Parallel to appointTime: times[i] is the label for appointTime[i] minutes, so both arrays
     * must keep the same length and order.
     */
    public String[] times = {"5分钟内出发", "10分钟内出发"};
    public int[] appointTime = {5, 10};

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views and listeners are wired here, but the listeners only work once the fragment,
        // presenter and condition have been supplied.
        init(context);
    }

    public void setClearStation() {
        isClear = true;
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_layout_search, this);
        mClientCountView = findViewById(R.id.tv_search_client_count);
        mLayoutSearchOn = findViewById(R.id.layout_search_on);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOnStationDescView = findViewById(R.id.tv_search_on_station_desc);
        mOffStationView = findViewById(R.id.tv_search_off_station);
        mLayoutSearchOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartLocation();
            }
        });
        mOffStationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndLocation();
            }
        });
        mClientCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountPickDialog();
            }
        });
        viewLine = findViewById(R.id.view_line);
        mTakeAppoint = findViewById(R.id.btn_take_appoint);
        mTakeNow = findViewById(R.id.btn_take_now);
        mAppointTime = findViewById(R.id.btn_appoint_time);
        mTakeAppoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAppointTake();
            }
        });
        mTakeNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNowTake();
            }
        });
        mAppointTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAppointTime();
            }
        });
    }

    /**
     * Shows the booking-time picker with the current choice preselected, then stores the picked
     * minutes and passes them on to the fragment.
     */
    private void showSelectAppointTime() {
        if (times == null || times.length == 0) {
            return;
        }
        //出发时间
        final List<String> listTimes = Arrays.asList(times);
        // Maps selectedTime back to its label index; for example, selectedTime 10 gives index 1,
        // while 0 or an unknown value keeps index 0.
        int selectIndex = 0;
        for (int i = 0; i < appointTime.length; i++) {
            if (appointTime[i] == selectedTime) {
                selectIndex = i;
            }
        }
        // The dialog is built on the fragment's activity, so mFragment must already be set.
        AppointTimePickDialog dialog = new AppointTimePickDialog(mFragment.mActivity, listTimes,
                selectIndex);
        dialog.setListener(new AppointTimePickDialog.OnTimetListener() {
            @Override
            public void onAppointTimeListener(String timeStr) {
                // A null pick is treated as the first option, so 5 minutes is stored.
                if (timeStr == null) {
                    timeStr = times[0];
                }
                // The picked label is turned back into minutes through the parallel array; for
                // example, "10分钟内出发" gives index 1 and then 10.
                int index = listTimes.indexOf(timeStr);
                selectedTime = appointTime[index];
                mAppointTime.setText(timeStr);
                mFragment.setAppointTimeType(selectedTime);
            }
        });
        dialog.show();
    }

    /**
     * Switches to immediate departure. It hides the time button and its divider, swaps the
     * highlight to the "now" tab, and reports 0 to the fragment.
     */
    public void selectNowTake() {
        viewLine.setVisibility(View.GONE);
        mAppointTime.setVisibility(View.GONE);
        mTakeNow.setTextColor(getResources().getColor(R.color.text_black));
        mTakeAppoint.setTextColor(getResources().getColor(R.color.text_gray));
        mTakeAppoint.setBackground(null);
        mTakeNow.setBackgroundResource(R.drawable.module_airport_pick_bg);
        selectedTime = 0;
        mFragment.setAppointTimeType(selectedTime);
        mAppointTime.setText("预约时间");
    }

    /**
     * Switches the highlight to the booking tab and reveals the time button, but leaves
     * selectedTime alone. A later destination tap is then refused until a time is picked.
     */
    private void selectAppointTake() {
        viewLine.setVisibility(View.VISIBLE);
        mAppointTime.setVisibility(View.VISIBLE);
        mTakeAppoint.setTextColor(getResources().getColor(R.color.text_black));
        mTakeNow.setTextColor(getResources().getColor(R.color.text_gray));
        mTakeNow.setBackground(null);
        mTakeAppoint.setBackgroundResource(R.drawable.module_airport_pick_bg);
    }

    /**
     * Opens the passenger picker seeded with the current adult and child counts from the shared
     * condition.
     */
    private void showCountPickDialog() {
        ClientCountPickDialog dialog = new ClientCountPickDialog(mFragment.mActivity, mCondition
                .adultNum, mCondition.childNum);
        dialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount count) {
                mCondition.passengerNum = count.getTotalCount();
                setClientCount(count);
            }
        });
        dialog.show();
    }

    /**
     * Writes the total, adult and child counts into the shared condition and shows the total with
     * the "人乘坐" suffix.
     */
    public void setClientCount(PeopleCount count) {
        mCondition.passengerNum = count.getTotalCount();
        mCondition.adultNum = count.adultCount;
        mCondition.childNum = count.childCount;
        mClientCountView.setText(count.getTotalCount() + "人乘坐");
    }

    /**
     * Must run before the user touches the panel. It holds references to the owner's objects, so
     * changes made here, such as passenger counts, are visible to the fragment.
     */
    public void init(SmallBusFragment homeFragment, SmallBusContract.ISmallBusPresenter presenter,
                     SmallBusCondition condition) {
        this.mFragment = homeFragment;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    public void setAppointTime(String timeStr) {
        mAppointTime.setText(timeStr);
    }

    /**
     * Returns the panel to its start state: both stations cleared, a default PeopleCount, and
     * immediate departure, which also reports 0 to the fragment.
     */
    public void reset() {
        resetOffStation();
        resetOnStation();
        setClientCount(new PeopleCount());
        selectedTime = 0;
        selectNowTake();
        mAppointTime.setText("预约时间");
    }

    public void setPresenter(SmallBusContract.ISmallBusPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public void setActivity(SmallBusFragment mFragment) {
        this.mFragment = mFragment;
    }

    public void setCondition(SmallBusCondition mCondition) {
        this.mCondition = mCondition;
    }

    /**
     * Opens the station search in start mode with no boarding station passed, using the last
     * location set through setLocationInfo and the cities from the condition.
     */
    private void selectStartLocation() {
        StationSearchActivity.launch(mContext, StationSearchActivity.TYPE_SEARCH_START,
                mLocationInfo, mCondition.city, mCondition.currentCity, null);
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: start outside the
     * service range, outside service time, no boarding station, then booking mode with no time
     * chosen. The range and time checks only apply once checkStartOperation has stored a result.
     */
    private void selectEndLocation() {
        // 如果上车点不在服务时间或者不在服务范围内就不给跳转
        if (mStartCheckOperation != null && !mStartCheckOperation.inOperationRange) {
            Toost.message("上车点暂未开通服务，不可叫车哦");
            return;
        }

        if (mStartCheckOperation != null && !mStartCheckOperation.duringOperationTime) {
            Toost.message("当前不在服务时间，不可叫车哦");
            return;
        }
        if (onStation == null) {
            Toost.message("请先选择上车站点");
            return;
        }
        if (selectedTime == 0 && mAppointTime.getVisibility() == VISIBLE) {
            Toost.message("请先选择预约时间");
            return;
        }
        // The chosen boarding station is passed along so the destination search can work from it.
        StationSearchActivity.launch(mContext, StationSearchActivity.TYPE_SEARCH_END, mLocationInfo,
                mCondition.city, mCondition.currentCity, onStation);
    }

    public void setLocationInfo(LocationInfo mLocationInfo) {
        this.mLocationInfo = mLocationInfo;
    }

    /**
     * This setter, setStartLocation and setOnStationByAddress all write the same field.
     */
    public synchronized void setCurLocation(Address address) {
        mStartAddress = address;
    }

    public void setDenyOnStation() {
        // The span covers characters 0 to 5, which is the whole five-character message, so the
        // full text is drawn in the accent color.
        SpannableString string = new SpannableString("无定位权限");
        string.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 0, 5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mOnStationView.setText(string);
        mOnStationView.setSelected(false);
    }

    /**
     * Shows the "我在:" line with the station name and a prompt to choose a boarding station. In
     * both branches onStation ends up null, so selectEndLocation keeps refusing until setOnStation
     * or onStation supplies a station.
     */
    public void setOnlyBigCarpoolStation(Station station) {
        onStation = station;
        if (station == null) {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.text_gray));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setText("我在:"+station.stationName);
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationDescView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationDescView.setVisibility(VISIBLE);
            mOnStationDescView.setText("请选择上车站点");
            onStation = null;
        }
    }

    /**
     * Stores the boarding station without touching any view, unlike setOnStation.
     */
    public void onStation(Station station) {
        onStation = station;
    }

    /**
     * 给默认站点
     * @param station
     */
    public void setOnStation(Station station) {
        onStation = station;
        if (station == null) {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setTextColor(getResources().getColor(R.color.text_primary_black));
            mOnStationView.setText(station.stationName);
            if (!TextUtils.isEmpty(station.getAlias())) {
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationDescView.setText(station.getAlias());
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                mOnStationDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            } else {
                mOnStationDescView.setVisibility(GONE);
            }
        }
    }

    /**
     * Works like setOnStation but takes its name and alias from an Address into mStartAddress. It
     * leaves onStation unchanged, so it does not by itself unlock the destination search.
     */
    public void setOnStationByAddress(Address address) {
        mStartAddress = address;
        if (address == null) {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setText("未获取到位置信息");
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOnStationView.setVisibility(VISIBLE);
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setTextColor(getResources().getColor(R.color.text_primary_black));
            mOnStationView.setText(address.name);
            if (!TextUtils.isEmpty(address.alias)) {
                mOnStationDescView.setVisibility(VISIBLE);
                mOnStationDescView.setText(address.alias);
                mOnStationDescView.setTextColor(getResources().getColor(R.color.red_ff5d3c));
                mOnStationDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            } else {
                mOnStationDescView.setVisibility(GONE);
            }
        }
    }

    /**
     * Puts back the destination placeholder and drops the chosen destination; the selected state
     * is cleared along with the text.
     */
    public void resetOffStation() {
        mOffStationView.setText("您要去哪儿");
        mOffStationView.setSelected(false);
        offStation = null;
    }

    /**
     * Puts back the boarding placeholder in gray, hides the description line and drops the
     * boarding station.
     */
    public void resetOnStation() {
        mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
        mOnStationView.setText("从哪儿出发");
        mOnStationView.setSelected(false);
        mOnStationView.setVisibility(VISIBLE);
        mOnStationDescView.setVisibility(GONE);
        onStation = null;
    }

    /**
     * A null station shows "暂无站点". Otherwise the text is the name, two spaces and the alias, and
     * the view is marked selected.
     */
    public void setOffStation(Station station) {
        offStation = station;
        if (station == null) {
            mOffStationView.setText("暂无站点");
            mOffStationView.setSelected(false);
        } else {
            String content = station.stationName + "  " + station.getAlias();
            SpannableString string = new SpannableString(content);
            // The span starts at stationName.length() + 2 to skip the two spaces. For example, a
            // 3-character name styles from index 5 to the end, so only the alias is tinted and
            // drawn at 12dp.
            string.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOffStationView.setText(string);
            mOffStationView.setSelected(true);
        }
    }

    public synchronized void setStartLocation(Address address) {
        mStartAddress = address;
    }

    public synchronized void setEndLocation(Address address) {
        mEndAddress = address;
    }

    /**
     * The operation must not be null. Its flags are also copied onto the current boarding station,
     * if there is one.
     */
    public void checkStartOperation(CheckOperation operation) {
        mStartCheckOperation = operation;
        if (onStation != null) {
            onStation.duringOperationTime = operation.duringOperationTime;
            onStation.inOperationRange = operation.inOperationRange;
        }
        // Out of range, the boarding line is replaced with an out-of-range message in gray and the
        // alias line is hidden.
        if (!operation.inOperationRange) {
            // mOperationRangeType is shared with checkEndOperation, so getOperationRangeType
            // reports whichever check ran last.
            mOperationRangeType = HomeType.TYPE_NOT_OPERATION_RANGE;
            SpannableString string = new SpannableString("当前位置不在服务范围内");
            mOnStationView.setText(string);
            mOnStationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
            mOnStationDescView.setVisibility(GONE);
        } else {
            mOperationRangeType = HomeType.TYPE_OPERATION_NORMAL;
        }
        // A pending clear request overrides the range message with the placeholder and uses up the
        // flag.
        if (isClear) {
            mOnStationView.setText("从哪儿出发");
            mOnStationView.setSelected(false);
            isClear = false;
        }
        // The time type is also shared and last-writer-wins. The not-in-time message is only shown
        // when the start is in range, so the out-of-range text takes priority.
        if (mStartCheckOperation.duringOperationTime) {
            setOperationView();
        } else {
            setNotOperationTimeView(mStartCheckOperation);
            if (mStartCheckOperation.inOperationRange) {
                mOnStationView.setText("当前不在服务时间");
                mOnStationView.setTextColor(getResources().getColor(R.color.gray_adadad));
                mOnStationDescView.setVisibility(GONE);
            }
        }
    }

    /**
     * Mirrors checkStartOperation for the destination. It does not stop the destination search,
     * which only looks at the start result.
     */
    public void checkEndOperation(CheckOperation operation) {
        mEndCheckOperation = operation;
        if (!operation.inOperationRange) {
            mOperationRangeType = HomeType.TYPE_NOT_OPERATION_RANGE;
            SpannableString string = new SpannableString("暂无站点" + "（不在服务范围）");
            // The span starts at index 4, just after the four characters "暂无站点", so only the
            // parenthetical note is shrunk to 12dp (converted to pixels).
            string.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(mContext, 12f)), 4, string
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOffStationView.setText(string);
        } else {
            mOperationRangeType = HomeType.TYPE_OPERATION_NORMAL;
        }
        // If a clear request is still pending, here it also drops offStation, not just the text.
        if (isClear) {
            mOffStationView.setText("您要去哪儿");
            offStation = null;
            mOffStationView.setSelected(false);
            isClear = false;
        }
        if (mEndCheckOperation.duringOperationTime) {
            setOperationView();
        } else {
            setNotOperationTimeView(mEndCheckOperation);
        }
    }

    private void setOperationView() {
        mOperationTimeType = HomeType.TYPE_OPERATION_NORMAL;
    }

    /**
     * The operation argument is not read; only the time type is recorded.
     */
    private void setNotOperationTimeView(CheckOperation checkOperation) {
        mOperationTimeType = HomeType.TYPE_NOT_OPERATION_TIME;
    }

    /**
     * Returns the result of the most recent start or end check, or 0 before any check has run.
     */
    public int getOperationTimeType() {
        return mOperationTimeType;
    }

    /**
     * Like getOperationTimeType, this reflects only the most recent check and is 0 before any
     * check has run.
     */
    public int getOperationRangeType() {
        return mOperationRangeType;
    }
}
