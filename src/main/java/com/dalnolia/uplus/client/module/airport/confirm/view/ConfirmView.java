/*
 * A custom FrameLayout that inflates the carpool confirmation panel and shows route distance,
 * travel time, fixed price, passenger count and boarding and alighting stations. A confirm tap
 * becomes a CarPoolBody that launches CarpoolingActivity. Display values are pushed in through the
 * public setters. The passenger picker and the confirm button read and write the shared
 * CarpoolConfirmCondition handed over by init(activity, presenter, condition). That init must run
 * before any tap or setClientCount call, because those use mCondition and mActivity. Tapping
 * confirm while logged out opens the login screen instead.
 */
package com.dalnolia.uplus.client.module.airport.confirm.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.utils.DBUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.module.airport.carpooling.CarpoolingActivity;
import com.dalnolia.uplus.client.module.airport.confirm.CarpoolConfirmActivity;
import com.dalnolia.uplus.client.module.airport.confirm.CarpoolConfirmCondition;
import com.dalnolia.uplus.client.module.airport.confirm.CarpoolConfirmContract;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.smallbus.home.dialog.ClientCountPickDialog;
import com.dalnolia.uplus.client.network.airport.body.CarPoolBody;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.NumberUtils;

public class ConfirmView extends FrameLayout {

    private CarpoolConfirmActivity mActivity;

    private TextView mClientCountView;
    private TextView mDistanceView;
    public TextView mCostView;
    private TextView mPriceView;
    private TextView mOnStationView;
    private TextView mOffStationView;
    private TextView mBtnProtocol;
    public RelativeLayout mConfirmLayout;
    public FrameLayout mBtnClient;
    private Station offStation;
    private Station onStation;
    private Context mContext;
    private CarpoolConfirmContract.ICarpoolConfirmPresenter mPresenter;
    private CarpoolConfirmCondition mCondition;
    /**
     * Optional outside listener, which may stay null. It is told of a picked count only after the
     * view has already applied it to the condition and the label.
     */
    private ClientCountPickDialog.OnCountListener mListener;

    public void setListener(ClientCountPickDialog.OnCountListener listener) {
        mListener = listener;
    }

    public ConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so creation from XML and from code run the same
     * setup.
     */
    public ConfirmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Inflates the layout into this view itself and wires the click handlers. The handlers capture
     * mActivity and mCondition, which are only set later by the public init overload.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_carpool_confirm, this);
        mClientCountView = findViewById(R.id.tv_carpool_client);
        mBtnClient = findViewById(R.id.btn_carpool_client);
        mDistanceView = findViewById(R.id.tv_carpool_distance);
        mCostView = findViewById(R.id.tv_carpool_cost);
        mPriceView = findViewById(R.id.tv_carpool_price);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOffStationView = findViewById(R.id.tv_search_off_station);
        mBtnProtocol = findViewById(R.id.btn_carpool_protocol);
        mConfirmLayout = findViewById(R.id.layout_confirm);
        mConfirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, so the branch follows the login state at that
                // moment.
                if (App.getInstance().isLogin()) {
                    confirmCalling();
                } else {
                    LoginActivity.launch(mContext);
                }
            }
        });
        mBtnClient.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountPickDialog();
            }
        });

        mBtnProtocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mActivity, so this tap also needs the public init to have run first.
                Actions.goWeb(mActivity, "拼车须知", UrlConstant.H5_CARPOOL_NOTICE);
            }
        });
    }

    /**
     * Opens the picker preselected with the condition's current total. The chosen count is written
     * back to the condition and the label before the outside listener sees it.
     */
    private void showCountPickDialog() {
        ClientCountPickDialog dialog = new ClientCountPickDialog(mActivity, mCondition.passengerNum, 0);
        dialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount peopleCount) {
                mCondition.passengerNum = peopleCount.getTotalCount();
                setClientCount(peopleCount);
                if (mListener != null) {
                    mListener.onCountListener(peopleCount);
                }
            }
        });
        dialog.show();
    }


    public void setDistance(double distance) {
        // Zero or negative distances hide the label entirely. Positive values are concatenated as
        // a double, so 12.5 shows as 12.5 and 12 shows as 12.0.
        if (distance <= 0) {
            mDistanceView.setVisibility(GONE);
        } else {
            mDistanceView.setVisibility(VISIBLE);
            mDistanceView.setText("全程" + distance + "公里");
        }
    }

    public void setCostTime(int minute) {
        mCostView.setText("预计" + minute + "分钟到达");
    }

    public void setPrice(double price) {
        String stringPrice = NumberUtils.formatDouble(price);

        SpannableString spanText = new SpannableString("一口价：" + stringPrice + " 元");

        // The span starts at index 4 because the fixed prefix before the number is four
        // characters. For a formatted price of 35, the recolored span that AbsoluteSizeSpan sets
        // to 24dp covers indices 4 to 6 and leaves the prefix and the unit unstyled.
        spanText.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 4, 4 + String.valueOf(stringPrice).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(24, true), 4, 4 + String.valueOf(stringPrice).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPriceView.setText(spanText);
    }

    /**
     * Copies the total, adult and child counts into the shared condition, so a later confirm sends
     * the updated passengerNum. This needs init to have supplied the condition.
     */
    public void setClientCount(PeopleCount peopleCount) {
        mCondition.passengerNum = peopleCount.getTotalCount();
        mCondition.adultNum = peopleCount.adultCount;
        mCondition.childNum = peopleCount.childCount;
        mClientCountView.setText(peopleCount.getTotalCount() + "人乘坐");
    }

    /**
     * Differs from the private init(Context): it supplies the host activity, the presenter and the
     * condition shared with that activity, which the click handlers and setClientCount depend on.
     */
    public void init(CarpoolConfirmActivity activity,
                     CarpoolConfirmContract.ICarpoolConfirmPresenter presenter,
                     CarpoolConfirmCondition condition) {
        mActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    /**
     * Builds the request from the condition's on and off stations, so both must be set there
     * before confirming or a NullPointerException is thrown.
     */
    private void confirmCalling() {
        CarPoolBody carPoolBody = new CarPoolBody();
        carPoolBody.airportStationId = mCondition.onStation.stationId;
        carPoolBody.carpoolType = mCondition.carpoolType;
        carPoolBody.passengerNum = mCondition.passengerNum;
        // Departure time is stamped from the clock at tap time, in epoch milliseconds.
        carPoolBody.startTime = System.currentTimeMillis();
        carPoolBody.startPointLat = mCondition.onStation.lat;
        carPoolBody.startPointLng = mCondition.onStation.lng;
        carPoolBody.startPointName = mCondition.onStation.stationName;
        carPoolBody.endPointLat = mCondition.offStation.lat;
        carPoolBody.endPointLng = mCondition.offStation.lng;
        carPoolBody.endPointName = mCondition.offStation.stationName;

        // The city comes from the locally stored value under key_city. When nothing is stored,
        // cityId keeps the body's default.
        City city = (City) DBUtils.read("key_city");
        if (city != null) {
            carPoolBody.cityId = city.cityId;
        }
        // The body is also kept on the condition, then the next screen starts and this activity
        // finishes. overridePendingTransition comes after both so the slide-in and fade-out
        // animations apply to this switch.
        mCondition.body = carPoolBody;
        CarpoolingActivity.launch(mActivity, carPoolBody);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

    public void setOnStation(Station station) {
        this.onStation = station;
        mOnStationView.setText(station.stationName);
    }

    /**
     * Restores the placeholder prompt and clears the selected state that setOffStation sets for
     * out-of-area stations.
     */
    public void resetOffStation() {
        mOffStationView.setText("您要去哪儿");
        mOffStationView.setSelected(false);
        offStation = null;
    }

    public void setOffStation(Station station) {
        offStation = station;
        if (station.inOperationArea) {
            mOffStationView.setText(station.stationName);
        } else {
            // Out-of-area stations get a suffix. Both spans run from the end of the name to the
            // end of the text, so only the suffix is recolored and shrunk to 12dp; for a
            // 4-character name, styling starts at index 4.
            String offStationName = station.stationName + "（不在营运范围内）";
            SpannableString spanText = new SpannableString(offStationName);
            spanText.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length(), offStationName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length(), offStationName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOffStationView.setText(spanText);
            mOffStationView.setSelected(true);
        }
    }

}
