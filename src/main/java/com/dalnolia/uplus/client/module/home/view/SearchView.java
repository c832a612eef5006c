/*
 * Drives a trip-search panel: start and end address labels, boarding and alighting station rows, a
 * passenger count, a distance label and a confirm button. The host must call init(activity,
 * presenter, condition) or the matching setters before any click, because the click handlers use
 * mActivity, mPresenter and mCondition. Station and address setters record the user's picks.
 * checkStartOperation and checkEndOperation then apply operation-time and range results, mark the
 * station rows and enable confirm. confirmCalling copies the picks into the shared HomeCondition
 * and passes it to presenter.callBus, and startLoading and stopLoading bracket that request.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdroid.lib.core.utils.Toost;
import com.mdroid.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;
import com.dalnolia.uplus.client.module.home.dialog.ClientCountPickDialog;
import com.dalnolia.uplus.client.module.home.search.StationSearchActivity;
import com.dalnolia.uplus.client.module.login.LoginActivity;

public class SearchView extends FrameLayout {

    private ImageView mLoadingView;
    private TextView mNormalView;
    private TextView mOperationView;
    private Context mContext;
    /**
     * HomeCondition handed in by the host. This view writes passengerNum and the chosen addresses
     * and stations into it, so every other holder of the same object sees those values.
     */
    private HomeCondition mCondition;
    /**
     * Rebuilt on each startLoading call; stopLoading cancels whichever animator was stored last.
     */
    private ObjectAnimator mAnimator;
    private HomeActivity mActivity;
    public TextView mClientCountView;
    public TextView mConfirmView;
    public RelativeLayout mConfirmLayout;
    private TextView mStationDistanceView;
    private HomeContract.IHomePresenter mPresenter;

    private TextView mStartView;
    private TextView mEndView;
    private TextView mOnStationView;
    private TextView mOffStationView;

    private LocationInfo mLocationInfo;
    private Address mStartAddress;
    private Address mEndAddress;
    /**
     * Latest operation check for each side, null until checkStartOperation or checkEndOperation
     * first runs. Both are read together to decide whether confirm is enabled.
     */
    private CheckOperation mStartCheckOperation;
    private CheckOperation mEndCheckOperation;

    /**
     * Codes exposed by the getters: range 100 means inside and 102 means outside, time 100 means
     * within and 101 means outside. Whichever check ran last overwrites them, so they describe the
     * most recent side only.
     */
    private int mOperationRangeType;
    private int mOperationTimeType;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Chosen boarding and alighting stations; confirmCalling refuses to go on while either is
     * null.
     */
    private Station onStation;
    private Station offStation;

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root puts the layout's children directly under the
        // FrameLayout, so the findViewById calls below resolve against them.
        inflate(mContext, R.layout.module_layout_search, this);
        mNormalView = (TextView) findViewById(R.id.tv_normal);
        mOperationView = (TextView) findViewById(R.id.tv_not_operation_time);
        mClientCountView = (TextView) findViewById(R.id.tv_search_client_count);
        mStartView = (TextView) findViewById(R.id.start_location);
        mEndView = (TextView) findViewById(R.id.end_location);
        mOnStationView = (TextView) findViewById(R.id.tv_search_on_station);
        mOffStationView = (TextView) findViewById(R.id.tv_search_off_station);
        mLoadingView = (ImageView) findViewById(R.id.iv_loading);
        mConfirmView = (TextView) findViewById(R.id.tv_confirm);
        mConfirmLayout = (RelativeLayout) findViewById(R.id.layout_confirm);
        mStationDistanceView = (TextView) findViewById(R.id.tv_start_distance);

        mConfirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCalling();
            }
        });

        mOnStationView.setOnClickListener(new OnClickListener() {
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
    }

    private void showCountPickDialog() {
        // Seeds the dialog with the current passengerNum, so it opens at the present value. This
        // needs mCondition and mActivity to have been set through init.
        ClientCountPickDialog dialog = new ClientCountPickDialog(mActivity, mCondition.passengerNum);
        dialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int count) {
                mCondition.passengerNum = count;
                setClientCount(count);
            }
        });
        dialog.show();
    }

    public void setDistance(double distance) {
        // Zero or negative hides the label. A positive value is truncated toward zero by the int
        // cast, e.g. 153.8 shows as 153 metres.
        if (distance <= 0) {
            mStationDistanceView.setVisibility(GONE);
        } else {
            mStationDistanceView.setVisibility(VISIBLE);
            mStationDistanceView.setText("距站点" + ((int) distance) + "米");
        }
    }

    /**
     * Also writes mCondition, so mCondition must be set before the first call.
     */
    public void setClientCount(int count) {
        mCondition.passengerNum = count;
        mClientCountView.setText(count + "人乘坐");
    }

    /**
     * Wires the collaborators used by the click paths; the constructor only inflates and binds
     * views.
     */
    public void init(HomeActivity activity, HomeContract.IHomePresenter presenter, HomeCondition condition) {
        mActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    public void setPresenter(HomeContract.IHomePresenter presenter) {
        mPresenter = presenter;
    }

    public void setActivity(HomeActivity activity) {
        mActivity = activity;
    }

    public void setCondition(HomeCondition condition) {
        mCondition = condition;
    }

    /**
     * Request code 100 marks the start-station search. It passes the location from setLocationInfo
     * and the city held in mCondition.
     */
    private void selectStartLocation() {
        // 100: search request for the start station
        StationSearchActivity.launch(mContext, 100, mLocationInfo, mCondition.city);
    }

    private void selectEndLocation() {
        // mStartView is selected only after setCurLocation or setStartLocation, so choosing an end
        // station is blocked until a start address exists.
        if (!mStartView.isSelected()) {
            Toost.message("请先选择正确的出发点");
            return;
        }
        // 200: search request for the end station
        StationSearchActivity.launch(mContext, 200, mLocationInfo, mCondition.city);
    }

    /**
     * Checks run in order: boarding station, alighting station, then login. The first failure
     * shows a toast or opens login and returns, so the presenter is only called with both stations
     * set and a logged-in user. After that it switches the activity to its call-bus view and
     * copies the addresses and stations into mCondition before callBus.
     */
    private void confirmCalling() {
        if (onStation == null) {
            Toost.message("请选择您的起始地站点");
            return;
        }

        if (offStation == null) {
            Toost.message("请选择您的目的地站点");
            return;
        }
        if (!App.getInstance().isLogin()) {
            LoginActivity.launch(mContext);
            return;
        }
        mActivity.setCallBusView();
        mCondition.startAddress = mStartAddress;
        mCondition.endAddress = mEndAddress;
        mCondition.onStaion = onStation;
        mCondition.offStation = offStation;
        mPresenter.callBus(mCondition);
    }

    /**
     * Disables confirm and the address labels, then spins the loading icon from 0 to 360 degrees
     * over 1000 ms with linear timing and infinite restart, which is one turn per second until
     * stopLoading.
     */
    public void startLoading() {
        mConfirmLayout.setEnabled(false);
        mStartView.setClickable(false);
        mEndView.setClickable(false);
        mLoadingView.setVisibility(View.VISIBLE);
        mAnimator = ObjectAnimator.ofFloat(mLoadingView, "rotation", 0.0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.start();
    }

    public void stopLoading() {
        mConfirmLayout.setEnabled(true);
        mStartView.setClickable(true);
        mEndView.setClickable(true);
        mLoadingView.setVisibility(View.GONE);
        // The null check covers stopLoading being called before any startLoading.
        if (mAnimator != null) mAnimator.cancel();
    }

    public void setConfirmView(String text) {
        mConfirmView.setText(text);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        mLocationInfo = locationInfo;
    }

    /**
     * Records the start address and selects mStartView, which unlocks end selection. Unlike
     * setStartLocation, it shows the bare name with no prefix and does not log. Synchronized on
     * this view.
     */
    public synchronized void setCurLocation(Address address) {
        mStartAddress = address;
        mStartView.setText(address.name);
        mStartView.setSelected(true);
    }

    public void setOnStation(Station station) {
        onStation = station;

        // Null clears the pick and shows the boarding placeholder.
        if (station == null) {
            mOnStationView.setText("请选择上车站点");
            mOnStationView.setSelected(false);
        } else {
            Log.d("lgq", "上车点: " + station.toString());
            // Shows the name, two spaces, then the alias. The spans start at stationName.length()
            // + 2 to skip the separator, e.g. name "A" and alias "B" give "A  B" with span 3..4
            // covering "B". The alias is coloured and set to 13 dp, since the true flag means dip.
            String key = station.stationName + "  " + station.getAlias();

            SpannableString builder = new SpannableString(key);
            builder.setSpan(new ForegroundColorSpan(0xFFFF5D3C),
                    station.stationName.length() + 2,
                    key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new AbsoluteSizeSpan(13, true),
                    station.stationName.length() + 2, key.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOnStationView.setText(builder);

            mOnStationView.setSelected(true);
        }
    }

    /**
     * Clears the alighting station and the end-address label text. mEndAddress and
     * mEndCheckOperation are left as they were.
     */
    public void resetOffStation() {
        mOffStationView.setText("您要去哪儿");
        mOffStationView.setSelected(false);
        mEndView.setText("");
        offStation = null;
    }

    /**
     * Mirrors setOnStation, but null shows a no-station placeholder and the alias is sized 12 dp.
     */
    public void setOffStation(Station station) {
        offStation = station;

        if (station == null) {
            mOffStationView.setText("暂无站点");
            mOffStationView.setSelected(false);
        } else {
            Log.d("lgq", "下车点: " + station.toString());
            String key = station.stationName + "  " + station.getAlias();

            SpannableString builder = new SpannableString(key);
            builder.setSpan(new ForegroundColorSpan(0xFFFF5D3C),
                    station.stationName.length() + 2,
                    key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new AbsoluteSizeSpan(12, true),
                    station.stationName.length() + 2, key.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mOffStationView.setText(builder);
            mOffStationView.setSelected(true);
        }
    }

    public synchronized void setStartLocation(Address address) {
        // Dereferences address for the log and the name, so null throws here.
        Log.d("lgq", "起始点: " + address.toString());
        mStartAddress = address;
        mStartView.setText("我在这里：" + address.name);
        mStartView.setSelected(true);
    }

    public synchronized void setEndLocation(Address address) {
        Log.d("lgq", "目的地: " + address.toString());
        mEndAddress = address;
        // Makes the end label visible, since its layout state may hide it until an end address
        // exists.
        mEndView.setVisibility(View.VISIBLE);
        mEndView.setText("我去这里：" + address.name);
        mEndView.setSelected(true);
    }

    public void checkStartOperation(CheckOperation checkOperation) {
        mStartCheckOperation = checkOperation;

        // The row counts as selected only when both the time and range checks pass.
        if (checkOperation.duringOperationTime && checkOperation.inOperationRange) {
            mOnStationView.setSelected(true);
        } else {
            mOnStationView.setSelected(false);
        }
        if (!checkOperation.inOperationRange) {
            // 102: outside the operation range
            mOperationRangeType = 102;

            // getText().toString() drops the alias spans set by setOnStation, so afterwards only
            // the appended suffix is styled. AbsoluteSizeSpan without the dip flag takes pixels,
            // hence the dp2px conversion.
            String text = mOnStationView.getText().toString();
            SpannableString builder = new SpannableString(text + "（不在服务范围）");
            builder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(mContext, 12f)), text.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOnStationView.setText(builder);
        } else {
            // 100: inside the operation range
            mOperationRangeType = 100;
        }

        if (!mStartCheckOperation.duringOperationTime) {
            setNotOperationTimeView(mStartCheckOperation);
        } else {
            setOperationView();
        }

        // Before the end side is checked, confirm depends on the start alone; after that, both
        // sides must pass. E.g. start passes but end is out of range, so confirm is disabled.
        if (mEndCheckOperation == null) {
            if (mStartCheckOperation.duringOperationTime && mStartCheckOperation.inOperationRange) {
                mConfirmLayout.setEnabled(true);
            } else {
                mConfirmLayout.setEnabled(false);
            }
        } else {
            boolean startOperation = mStartCheckOperation.duringOperationTime && mStartCheckOperation.inOperationRange;
            boolean endOperation = mEndCheckOperation.duringOperationTime && mEndCheckOperation.inOperationRange;

            boolean canOperation = startOperation && endOperation;

            if (canOperation) {
                mConfirmLayout.setEnabled(true);
            } else {
                mConfirmLayout.setEnabled(false);
            }
        }
    }

    public void checkEndOperation(CheckOperation checkOperation) {
        mEndCheckOperation = checkOperation;

        if ( mEndCheckOperation.duringOperationTime && mEndCheckOperation.inOperationRange) {
            mOffStationView.setSelected(true);
        } else {
            mOffStationView.setSelected(false);
        }

        // Same suffix handling as the start side, applied to the alighting row.
        if (!mEndCheckOperation.inOperationRange) {
            mOperationRangeType = 102;

            String text = mOffStationView.getText().toString();
            SpannableString builder = new SpannableString(text + "（不在服务范围）");
            builder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(mContext, 12f)), text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOffStationView.setText(builder);
        } else {
            mOperationRangeType = 100;
        }

        if (!mEndCheckOperation.duringOperationTime) {
            setNotOperationTimeView(mEndCheckOperation);
        } else {
            setOperationView();
        }

        // Unlike checkStartOperation, confirm stays disabled while the start side has not been
        // checked.
        if (mStartCheckOperation == null) {
            mConfirmLayout.setEnabled(false);
        } else {
            boolean startOperation = mStartCheckOperation.duringOperationTime && mStartCheckOperation.inOperationRange;
            boolean endOperation = mEndCheckOperation.duringOperationTime && mEndCheckOperation.inOperationRange;

            boolean canOperation = startOperation && endOperation;

            if (canOperation) {
                mConfirmLayout.setEnabled(true);
            } else {
                mConfirmLayout.setEnabled(false);
            }
        }

    }

    /**
     * Sets the time code to 100, which getOperationTimeType returns.
     */
    private void setOperationView() {
        // 100: within operation time
        mOperationTimeType = 100;
    }

    /**
     * Sets the time code to 101; the CheckOperation argument is not read here.
     */
    private void setNotOperationTimeView(CheckOperation checkOperation) {
        // 101: outside operation time
        mOperationTimeType = 101;
    }

    /**
     * Returns 0, the int default, before any check has run.
     */
    public int getOperationTimeType() {
        return mOperationTimeType;
    }

    public int getOperationRangeType() {
        return mOperationRangeType;
    }

}
