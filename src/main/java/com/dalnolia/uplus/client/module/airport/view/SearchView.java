/*
 * Compound view for the airport search panel. It inflates its layout, shows the start address, the
 * boarding station and the drop-off station, and opens the end-point search screen when the
 * drop-off row is tapped. The Context constructors inflate the layout and wire the child views.
 * The host must then call init(fragment, presenter, condition), because tapping the drop-off row
 * reads the condition's city. The setters only update the text and selected state of the rows and
 * remember the latest station or address.
 */
package com.dalnolia.uplus.client.module.airport.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.localbean.LocationInfo;
import com.dalnolia.uplus.client.module.airport.AirportContract;
import com.dalnolia.uplus.client.module.airport.AirportHomeCondition;
import com.dalnolia.uplus.client.module.airport.AirportHomeFragment;
import com.dalnolia.uplus.client.module.airport.search.AirportSearchActivity;

public class SearchView extends FrameLayout {
    private TextView    mBtnAirportDropView;
    private TextView    mStartView;
    private TextView    mOnStationView;
    private TextView    mOffStationView;
    private TextView    mStationDistanceView;
    private AirportContract.IAirportPresenter mPresenter;
    private AirportHomeFragment mFragment;
    private Context     mContext;
    /**
     * Last station passed to setOnStation(Station); null when it has been cleared.
     */
    private Station onStation;

    private Address mStartAddress;
    private Address mEndAddress;
    private CheckOperation mStartCheckOperation;
    private CheckOperation mEndCheckOperation;
    private LocationInfo mLocationInfo;
    /**
     * Last drop-off station; both resetOffStation() and setOffStation(null) set it to null.
     */
    private Station offStation;
    /**
     * Supplied by init(fragment, presenter, condition); selectEndLocation reads its city, so it
     * must be set before the drop-off row can be tapped.
     */
    private AirportHomeCondition mCondition;

    public SearchView(@NonNull Context context) {
        this(context, null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the listeners attached however
     * the view is created.
     */
    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Separate from the private init(Context) that runs in the constructor; the host calls this
     * one afterwards to supply the collaborators.
     */
    public void init(AirportHomeFragment fragment,
                     AirportContract.IAirportPresenter presenter,
                     AirportHomeCondition condition) {
        mFragment = fragment;
        mPresenter = presenter;
        mCondition = condition;
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this FrameLayout itself, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.module_view_airport_search_ui, this);
        mStartView = findViewById(R.id.tv_search_start);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOffStationView = findViewById(R.id.tv_search_off_station);
        mStationDistanceView = findViewById(R.id.tv_start_distance);
        // Tapping the drop-off row opens the end-point search screen rather than editing the text
        // here.
        mOffStationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndLocation();
            }
        });
        mBtnAirportDropView = findViewById(R.id.btn_airport_drop);
        mBtnAirportDropView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirportDrop();
            }
        });
    }

    /**
     * 机场送弹窗
     */
    private void showAirportDrop() {
        // The dialog has a single confirm button, which only dismisses it; no search starts from
        // the drop button.
        CenterDialog.create(mContext, "提示", "即将开放，敬请期待！", null, null, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The double is concatenated without formatting, so 1.5 shows as "1.5" and 2 shows as "2.0".
     */
    public void setDistance(double meter){
        mStationDistanceView.setText("距离当前定位" + meter + "公里");
    }

    /**
     * Plain-text overload; unlike setOnStation(Station), it leaves the onStation field and the
     * selected state unchanged.
     */
    public void setOnStation(String station){
        mOnStationView.setText(station);
    }

    public void setLocationInfo(LocationInfo locationInfo){
        this.mLocationInfo = locationInfo;
    }

    private void selectEndLocation(){
        // Passes the last location from setLocationInfo (null if that was never called) and the
        // condition's city.
        AirportSearchActivity.launch(mContext, AirportSearchActivity.TYPE_SEARCH_END, mLocationInfo, mCondition.city);
    }

    public void setOnStation(Station onStation) {
        this.onStation = onStation;
        // Null shows the placeholder prompt and clears the selected state.
        if(onStation==null){
            mOnStationView.setText("请选择上车站点");
            mOnStationView.setSelected(false);
            return;
        }
        // Two spaces separate the name from the alias, which is why the span offsets add 2. For
        // name "ABC" and alias "X1" the text is "ABC  X1" (7 chars), and the spans cover indices 5
        // to 7, the alias only.
        String text = onStation.stationName+"  "+ onStation.getAlias();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C),onStation.stationName.length()+2,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true argument makes 13 a device-independent size, so the alias is drawn at 13dp.
        spannableString.setSpan(new AbsoluteSizeSpan(13,true),onStation.stationName.length()+2,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnStationView.setText(spannableString);
        mOnStationView.setSelected(true);
    }

    /**
     * Unlike setOffStation(null), this shows the destination prompt instead of the no-station
     * text.
     */
    public void resetOffStation(){
        mOffStationView.setText("您要去哪儿");
        mOffStationView.setSelected(false);
        offStation = null;
    }

    public void setOffStation(Station offStation) {
        this.offStation = offStation;
        if(offStation==null){
            mOffStationView.setText("暂无站点");
            mOffStationView.setSelected(false);
            return;
        }
        String text = offStation.stationName+"  "+offStation.getAlias();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C),offStation.stationName.length()+2,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same layout as the boarding row, but this alias is drawn at 12dp instead of 13dp.
        spannableString.setSpan(new AbsoluteSizeSpan(12,true),offStation.stationName.length()+2,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOffStationView.setText(spannableString);
        mOffStationView.setSelected(true);
    }

    /**
     * start must be non-null, because toString() and name are read without a check. This method
     * and setEndLocation both synchronize on this view.
     */
    synchronized public void setStartLocation(Address start) {
        Log.d("lgq", "起始点: " + start.toString());
        this.mStartAddress = start;
        mStartView.setText("我在这里：" + start.name);
        mStartView.setSelected(true);
    }

    synchronized public void setEndLocation(Address end) {
        mEndAddress = end;
        // Forces the drop-off row visible and shows the address name in it; offStation is not
        // touched, so it can still hold an earlier station.
        mOffStationView.setVisibility(VISIBLE);
        mOffStationView.setText(end.name);
        mOffStationView.setSelected(true);
    }

}
