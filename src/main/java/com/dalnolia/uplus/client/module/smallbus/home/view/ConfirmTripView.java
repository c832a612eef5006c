/*
 * Shows the trip-confirmation panel of the small-bus booking flow: up to three ride cards
 * (station-to-station carpool, route carpool and a dedicated car) with their fixed prices and
 * coupon labels, rows for departure time, passenger count and coupons, and the call button. The
 * hosting ConfirmActivity drives it in steps. setBusinessType decides which cards exist and may
 * preset the activity's carType, setCarTypeView applies server names and images,
 * getDefaultSelectedTab records whether stations exist near both ends, and initPrice stores prices
 * and re-selects the current card. The three card selectors redraw every card from the shared
 * priceRes and tipsForBigStation fields, and the activity's carType (1, 2 or 3) tells which card
 * is current. Clicks are sent back to the activity for location, station state, coupon choice and
 * matching a car.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.Constants;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.apibean.CarTypeConfig;
import com.dalnolia.uplus.client.bean.apibean.CheckOperation;
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusStationBean;
import com.dalnolia.uplus.client.module.smallbus.home.dialog.AppointTimePickDialog;
import com.dalnolia.uplus.client.module.smallbus.home.dialog.ClientCountPickDialog;
import com.dalnolia.uplus.client.module.smallbus.match.ConfirmActivity;
import com.dalnolia.uplus.client.module.smallbus.match.ConfirmBusPriceBean;
import com.dalnolia.uplus.client.module.smallbus.match.SpanUtils;
import com.dalnolia.uplus.client.module.smallbus.match.station.StationImageActivity;
import com.dalnolia.uplus.client.utils.AnimationUtil;
import com.dalnolia.uplus.client.utils.NumberUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Describe: 确认行程页面
 */
public class ConfirmTripView extends FrameLayout {
    /**
     * Shown in the station-carpool price slot instead of a price when the origin has no station
     * nearby. Any non-empty tipsForBigStation also disables that card's price details and, in
     * station mode, the call button.
     */
    public static final String ORIGINAL_NO_STATION = "起点附近无站点";//提示用户起点为无站点状态
    /**
     * Used when the origin has stations but the destination does not; see getDefaultSelectedTab.
     */
    public static final String DESTINATION_NO_STATION = "终点附近无站点";
    private Context mContext;
    /**
     * Same object as mContext, cast once in init; nearly every action of this view calls into it
     * or reads and writes its carType.
     */
    private ConfirmActivity mHomeActivity;

    /**
     * Tapping it asks the activity to relocate through location().
     */
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    /**
     * Boarding tip, shown only with station carpool selected, recommended stations enabled and no
     * no-station tip.
     */
    @BindView(R.id.tips_view)
    AboardTipView mTipView;
    /**
     * Hint made visible by getDefaultSelectedTab when stations exist at both ends and station
     * carpool is offered with another type.
     */
    @BindView(R.id.tv_more_cheap)
    TextView mMoreCheapView;
    /**
     * Bar that names the pickup or drop-off station; setTvTipsStation slides it in and the route
     * and dedicated selectors slide it away.
     */
    @BindView(R.id.layout_station_tips)
    View mLayoutStationTips;


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.state_layout)
    StateViewLayout stateLayout;
    @BindView(R.id.layout_item_big_station)
    RelativeLayout layoutItemBigStation;
    @BindView(R.id.iv_big_station)
    ImageView ivCarBigStation;
    @BindView(R.id.tv_type_big_station)
    TextView tvTypeBigStation;
    @BindView(R.id.iv_type_big_station)
    ImageView ivTypeBigStation;
    @BindView(R.id.tv_big_station_fixed_price)
    TextView tvBigStationFixedPrice;
    @BindView(R.id.tv_tips_station)
    TextView tvTipsStation;
    @BindView(R.id.layout_item_pool)
    RelativeLayout layoutItemPool;
    @BindView(R.id.iv_car_pool)
    ImageView ivCarPool;
    @BindView(R.id.tv_type_pool)
    TextView tvTypePool;
    @BindView(R.id.layout_item_tailored)
    RelativeLayout layoutItemTailored;
    @BindView(R.id.iv_car_tailored)
    ImageView ivCarTailored;
    @BindView(R.id.tv_type_tailored)
    TextView tvTypeTailored;

    /**
     * Overlays on the two unselected cards, painted white at 45% alpha to fade them; the selected
     * card's overlay is GONE. The station overlay is also clickable and selects station carpool.
     */
    @BindView(R.id.view_big_station)
    View viewBigStation;
    @BindView(R.id.view_pool)
    View viewPool;
    @BindView(R.id.view_tailored)
    View viewTailored;
    /**
     * Only the selected card's arrow is visible; its layout params are rebuilt on each selection
     * so it sits right of that card's price.
     */
    @BindView(R.id.iv_pool_arrows)
    ImageView ivPoolArrows;
    @BindView(R.id.iv_tailored_arrows)
    ImageView ivTailoredArrows;
    @BindView(R.id.iv_big_station_arrows)
    ImageView ivBigStationArrows;

    @BindView(R.id.relayout_price_pool)
    RelativeLayout relayoutPricePool;
    @BindView(R.id.tv_price_pool)
    TextView tvPricePool;
    @BindView(R.id.relayout_price_big_station)
    RelativeLayout relayoutPriceBigStation;
    @BindView(R.id.relayout_price_tailored)
    RelativeLayout relayoutPriceTailored;
    @BindView(R.id.tv_price_tailored)
    TextView tvPriceTailored;

    /**
     * Each card has a gray and a red bottom bar; each selector shows red on its own card and gray
     * on the other two.
     */
    @BindView(R.id.view_bottom_gray_pool)
    View viewBottomGrayPool;
    @BindView(R.id.view_bottom_red_pool)
    View viewBottomRedPool;
    @BindView(R.id.view_bottom_gray_big_station)
    View viewBottomGrayBigStation;
    @BindView(R.id.view_bottom_red_big_station)
    View viewBottomRedBigStation;
    @BindView(R.id.view_bottom_gray_tailored)
    View viewBottomGrayTailored;
    @BindView(R.id.view_bottom_red_tailored)
    View viewBottomRedTailored;

    /**
     * Whole card containers, shown or hidden by setBusinessType according to the ride types
     * offered.
     */
    @BindView(R.id.layout_big_carpool)
    RelativeLayout mBigCarpoolLayout;
    @BindView(R.id.layout_carpool)
    RelativeLayout mCarpoolLayout;
    @BindView(R.id.layout_special)
    RelativeLayout mSpecialLayout;

    @BindView(R.id.tv_big_station_coupon)
    TextView tvBigStationCoupon;
    @BindView(R.id.tv_pool_coupon)
    TextView tvPoolCoupon;
    @BindView(R.id.tv_tailored_coupon)
    TextView tvTailoredCoupon;

    /**
     * Hidden by setBusinessType when a neighbouring card is absent; while visible, their
     * backgrounds swap between the left-right and right-left drawables as the selection moves.
     */
    @BindView(R.id.view_divider1)
    View viewDivider1;
    @BindView(R.id.view_divider2)
    View viewDivider2;

    /**
     * Call button whose text, enabled and selected states are all owned by
     * setTvChoiceStationOrCallCar.
     */
    @BindView(R.id.tv_choicestation_callcar)
    TextView tvChoicestationCallcar;
    @BindView(R.id.tv_no_desc)
    TextView mNoDescView;
    @BindView(R.id.tv_choice_time)
    TextView tvChoiceTime;
    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;
    /**
     * Coupon row; its label comes from setCouponView or setTvDiscountCoupon, picked by whether the
     * current card's price has a reduction.
     */
    @BindView(R.id.relayout_discount_coupon)
    RelativeLayout relayoutDiscountCoupon;
    /**
     * People-count row, expanded by width animation for station and route carpool and collapsed
     * for the dedicated car.
     */
    @BindView(R.id.relayout_people_nums)
    RelativeLayout relayoutPeopleNums;
    @BindView(R.id.linlayout_choice)
    LinearLayout linlayoutChoice;
    @BindView(R.id.linear_car_type)
    LinearLayout linearCarType;

    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Alternate content shown by setLayoutNoCarpool when station carpool is the only type and a
     * station is missing near one end.
     */
    @BindView(R.id.layout_no_carpool)
    View mLayoutNoCarpool;
    @BindView(R.id.layout_normal)
    View mLayoutNormal;

    /**
     * Non-empty once getDefaultSelectedTab finds no station near the origin or destination; it
     * then holds one of the two constants above, and nothing in this class clears it.
     */
    public String tipsForBigStation;//查看是否设置了提示
    /**
     * True while the user picks the drop-off station in station-carpool mode; toggled by the call
     * button, the first station-card selection and the back button, then applied by
     * setTvChoiceStationOrCallCar.
     */
    public boolean currSelectedOffBigStaion;
    /**
     * Departure labels for the time picker; entry i pairs with appointTime[i] minutes, so both
     * arrays must keep the same length and order.
     */
    public String[] times = new String[]{"现在出发", "5分钟内出发", "10分钟内出发"};
    public int[] appointTime = new int[]{1, 5, 10};
    /**
     * Set by setBusinessType only when rideType is exactly "1"; it changes the back button, the
     * station card title and the rideType sent to the fee page.
     */
    private boolean isOnlyBigStationCarpool = false;//仅站点拼车
    private Station mStation;

    public boolean isOnlyBigStationCarpool() {
        return isOnlyBigStationCarpool;
    }

    private boolean isBigCarpool;
    /**
     * Codes from the last setBusinessType call; getDefaultSelectedTab reads them only when
     * isBigCarpool is true, which is set only after this array is assigned.
     */
    private String[] types;
    //首次选择站站拼车时直接切换到选择下车站点
    private boolean isFirst = true;

    /**
     * Station lookups for both ends, stored by getDefaultSelectedTab. offStationBeanList is read
     * in setTvChoiceStationOrCallCar only when tipsForBigStation is non-empty, and that happens
     * only after it is assigned.
     */
    SmallBusStationBean onStationBeanList;
    SmallBusStationBean offStationBeanList;
    List<String> listTimes;
    /**
     * Prices for all three cards, set by initPrice. While null, prices render as "-", coupon
     * labels are hidden and price-detail clicks return early.
     */
    ConfirmBusPriceBean priceRes;
    /**
     * Minutes chosen in the time picker, taken from appointTime.
     */
    int selectedTime;

    //车型配置
    private CheckOperation mCheckOperation;
    /**
     * Target width for the people-row animation, computed once in init.
     */
    private int mLayoutPeopleNumWidth; //人数布局的宽度，用于动画

    public ConfirmTripView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmTripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmTripView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. The context is cast to ConfirmActivity, so this view can only
     * be created with that activity as its context; any other context throws ClassCastException.
     */
    void init(Context context) {
        mContext = context;
        mHomeActivity = (ConfirmActivity) mContext;
        inflate(context, R.layout.layout_confirmtrip, this);
        // Binding must come after inflate so the bound ids exist among this view's children.
        ButterKnife.bind(this);
        // Starts in the normal state; initPrice switches to it again whenever prices arrive.
        stateLayout.switchStatus(Status.STATUS_NORMAL);
        listTimes = Arrays.asList(times);
        // Screen width minus 150dp, split in three; e.g. with 150dp at 450px on a 1080px screen,
        // (1080 - 450) / 3 = 210px.
        mLayoutPeopleNumWidth = (AndroidUtils.getWidth(mContext) - AndroidUtils.dp2px(mContext, 150)) / 3;
    }

    /**
     * Swaps the card area for the no-carpool message; setLayoutNormal reverses it.
     */
    public void setLayoutNoCarpool() {
        mLayoutNoCarpool.setVisibility(VISIBLE);
        mLayoutNormal.setVisibility(GONE);
    }

    public void setLayoutNormal() {
        mLayoutNoCarpool.setVisibility(GONE);
        mLayoutNormal.setVisibility(VISIBLE);
    }

    //设置业务类型
    public void setBusinessType(String rideType) {
        // Empty input returns before any change, leaving cards, carType and types as they were.
        if (TextUtils.isEmpty(rideType)) {
            return;
        }
        // Codes are '#'-separated and compared against the card layouts below: "1" station
        // carpool, "2" route carpool, "3" dedicated car. E.g. "1#3" gives isBigCarpool true, no
        // route carpool and a dedicated car.
        String[] businessTypeList = rideType.split("#");
        this.types = businessTypeList;
        isBigCarpool = false;
        for (String str : businessTypeList) {
            if (str.equals("1")) {
                isBigCarpool = true;
            }
        }
        if (isBigCarpool) {
            mBigCarpoolLayout.setVisibility(VISIBLE);
        } else {
            mBigCarpoolLayout.setVisibility(GONE);
            // Divider1 is hidden when either the station or route card is missing; divider2 only
            // when the dedicated card is missing.
            viewDivider1.setVisibility(GONE);
        }
        boolean hasCarpool = false;
        for (String str : businessTypeList) {
            if (str.equals("2")) {
                hasCarpool = true;
            }
        }
        if (hasCarpool) {
            mCarpoolLayout.setVisibility(VISIBLE);
        } else {
            mCarpoolLayout.setVisibility(GONE);
            viewDivider1.setVisibility(GONE);
        }
        boolean hasTailored = false;
        for (String str : businessTypeList) {
            if (str.equals("3")) {
                hasTailored = true;
            }
        }
        if (hasTailored) {
            mSpecialLayout.setVisibility(VISIBLE);
        } else {
            mSpecialLayout.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
        }
        // With station carpool and a dedicated car but no route carpool, the dedicated car becomes
        // the default; e.g. "1#3" sets carType 3. Other mixes keep the activity's carType unless a
        // single code follows.
        if (isBigCarpool && !hasCarpool && hasTailored) {
            mHomeActivity.carType = 3;
        }
        // A single code hides both dividers and forces carType to that code; only the "1" case
        // also marks the view as offering station carpool alone.
        if (businessTypeList.length == 1 && businessTypeList[0].equals("1")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            isOnlyBigStationCarpool = true;
            mHomeActivity.carType = 1;
        }
        if (businessTypeList.length == 1 && businessTypeList[0].equals("2")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            mHomeActivity.carType = 2;
        }
        if (businessTypeList.length == 1 && businessTypeList[0].equals("3")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            mHomeActivity.carType = 3;
        }
    }

    /**
     * Applies server names and images to the three cards; a null config or an empty field leaves
     * the layout's defaults. The price-detail clicks later read names from mCheckOperation, so
     * they expect this to have been called with a non-null value.
     */
    public void setCarTypeView(CheckOperation checkOperation) {
        //设置数据
        this.mCheckOperation = checkOperation;
        if (checkOperation != null) {
            //站站拼车
            CarTypeConfig carType1 = checkOperation.sysStaionConfig;
            if (carType1 != null) {
                if (!TextUtils.isEmpty(carType1.imageUrl)) {
                    // Passes the bundled selected-state drawable along with the server image URL.
                    ImageLoader.load(ivCarBigStation, R.drawable.ic_big_station_selected, carType1.imageUrl);
                }
                if (!TextUtils.isEmpty(carType1.name)) {
                    tvTypeBigStation.setText(carType1.name);
                    // The no-station message is built from the same server name, so it follows any
                    // renaming.
                    mNoDescView.setText("抱歉，附近无站点，不可使用" + carType1.name);
                }
            }
            //路线拼车
            CarTypeConfig carType2 = checkOperation.poiStaionConfig;
            if (carType2 != null) {
                if (!TextUtils.isEmpty(carType2.imageUrl)) {
                    ImageLoader.load(ivCarPool, R.drawable.ic_pool_selected, carType2.imageUrl);
                }
                if (!TextUtils.isEmpty(carType2.name)) {
                    tvTypePool.setText(carType2.name);
                }
            }
            //专车
            CarTypeConfig carType3 = checkOperation.specialStaionConfig;
            if (carType3 != null) {
                if (!TextUtils.isEmpty(carType3.imageUrl)) {
                    ImageLoader.load(ivCarTailored, R.drawable.ic_tailored_selected, carType3.imageUrl);
                }
                if (!TextUtils.isEmpty(carType3.name)) {
                    tvTypeTailored.setText(carType3.name);
                }
            }
        }
    }

    @OnClick({R.id.btn_check_station, R.id.iv_location, R.id.relayout_go_time, R.id.tv_choicestation_callcar, R.id.layout_item_big_station, R.id.layout_item_pool,
            R.id.layout_item_tailored, R.id.iv_back, R.id.view_big_station, R.id.relayout_people_nums, R.id.relayout_discount_coupon, R.id.iv_type_big_station,
            R.id.relayout_price_big_station, R.id.relayout_price_pool, R.id.relayout_price_tailored})
    public void onViewClicked(View view) {
        // One handler for every bound click. Card cases first tell the activity the current type
        // through toOriginalStationState(1, 2 or 3), which sets carType before the selector
        // redraws.
        switch (view.getId()) {
            case R.id.btn_check_station:
                // mStation is set by setTvTipsStation, so before any station tip is shown it is
                // still null.
                StationImageActivity.launch(mHomeActivity, mStation);
                break;
            case R.id.iv_location:
                mHomeActivity.location();
                break;
            case R.id.iv_back:
                // Leaves drop-off selection and puts the activity back in the pickup state of
                // station carpool before redrawing the button.
                currSelectedOffBigStaion = false;
                mHomeActivity.toOriginalStationState(1);
                ivBack.setVisibility(GONE);
                setTvChoiceStationOrCallCar();
                break;
            case R.id.layout_item_big_station:
            // Card and overlay both select station carpool. Only the first selection in the view's
            // life (isFirst) jumps straight to drop-off mode: always when recommended stations are
            // enabled, otherwise only when station carpool is the sole type.
            case R.id.view_big_station:
                mHomeActivity.toOriginalStationState(1);
                setBigStationType();
                //如果是大巴还可选择，需要做虚拟大巴起点,终点的处理，
                if (App.getInstance().isEnableRecommendStation()) {
                    if (isFirst) {
                        isFirst = false;
                        // The toggle comes after setBigStationType has redrawn, so
                        // setTvChoiceStationOrCallCar runs a second time to apply drop-off mode.
                        currSelectedOffBigStaion = !currSelectedOffBigStaion;
                        setTvChoiceStationOrCallCar();
                    }
                } else {
                    if (isOnlyBigStationCarpool && isFirst) {
                        isFirst = false;
                        currSelectedOffBigStaion = !currSelectedOffBigStaion;
                        setTvChoiceStationOrCallCar();
                    }
                }
                break;
            case R.id.layout_item_pool:
                // Route carpool moves the activity to type 2 before the pool selector redraws.
                mHomeActivity.toOriginalStationState(2);
                setPoolStationType();
                break;
            case R.id.layout_item_tailored:
                mHomeActivity.toOriginalStationState(3);
                setTailored();
                break;
            case R.id.relayout_go_time://选择出发时间
                showSelectAppointTime();
                break;
            case R.id.tv_choicestation_callcar://选择车站
                //如果是大巴并且当前没有选中下车站点
                if (mHomeActivity.carType == 1 && !currSelectedOffBigStaion) {
                    currSelectedOffBigStaion = !currSelectedOffBigStaion;
                    setTvChoiceStationOrCallCar();
                    return;
                }
                doCall();
                break;
            case R.id.relayout_people_nums://选择乘坐人数
                showCountPickDialog();
                break;
            case R.id.relayout_discount_coupon://选择优惠卷
                if (!App.getInstance().isLogin()) {
                    // Same login request code as doCall; guests cannot open the coupon picker.
                    LoginActivity.launch4Login(mHomeActivity, 1005);
                    return;
                }
                mHomeActivity.selectCoupon();
                break;
            case R.id.iv_type_big_station://大巴展示提示框
                showTips();
                break;
            case R.id.relayout_price_big_station://大巴点击查看费用详情
                // A no-station tip means there is no station price to explain, matching the hidden
                // arrow.
                if (!TextUtils.isEmpty(tipsForBigStation)) {
                    return;
                }
                if (priceRes == null) {
                    return;
                }
                // orderType is carType - 1, so station carpool sends 0, route carpool 1 and
                // dedicated car 2. Only the selected card's price row is clickable, so carType
                // matches the row tapped.
                goAppBrowseAct(priceRes.getSysStationPrice().getFinalPrice(),
                        priceRes.getSysStationPrice().getFixedPrice(),
                        priceRes.getSysStationPrice().getCouponReducePrice(),
                        mCheckOperation.getSysName(),
                        priceRes.getSysStationPrice().getUsableCouponCount(), mHomeActivity.carType - 1,
                        mHomeActivity.getCondition().passengerNum);
                break;
            case R.id.relayout_price_pool://路线拼车
                if (priceRes == null) {
                    return;
                }
                goAppBrowseAct(priceRes.getPoiStationPrice().getFinalPrice(),
                        priceRes.getPoiStationPrice().getFixedPrice(),
                        priceRes.getPoiStationPrice().getCouponReducePrice(),
                        mCheckOperation.getPoiName(),
                        priceRes.getPoiStationPrice().getUsableCouponCount(), mHomeActivity.carType - 1,
                        mHomeActivity.getCondition().passengerNum);
                break;
            case R.id.relayout_price_tailored://专车
                if (priceRes == null) {
                    return;
                }
                goAppBrowseAct(priceRes.getShuttlePrice().getFinalPrice(),
                        priceRes.getShuttlePrice().getFixedPrice(),
                        priceRes.getShuttlePrice().getCouponReducePrice(),
                        mCheckOperation.getSpecialName(),
                        priceRes.getShuttlePrice().getUsableCouponCount(), mHomeActivity.carType - 1,
                        mHomeActivity.getCondition().passengerNum);
                break;
            default:
        }
    }

    /**
     * Calls a car only when the activity reports location as usable and the user is logged in;
     * guests go to login with request code 1005 and nothing is matched.
     */
    private void doCall() {
        if (!mHomeActivity.isLocationEnable()) {
            return;
        }
        if (!App.getInstance().isLogin()) {
            LoginActivity.launch4Login(mHomeActivity, 1005);
            return;
        }
        mHomeActivity.matchCar();

    }

    /**
     * Path of the fee-detail page, appended to Constants.H5_HOST.
     */
    String URL = "uplus-h5/uplus-detail-of-fee.html";

    /**
     * Builds the fee-detail query from the given figures and the activity's condition (start
     * coordinates, adult and child counts, city) and opens it in AppBrowseActivity. E.g.
     * finalPrice 12.5 and fixedPrice 15.0 start the query as ?finalPrice=12.5&fixedPrice=15.0,
     * using StringBuilder's default double formatting.
     */
    public void goAppBrowseAct(double finalPrice, double fixedPrice, double reducePriced, String carPoolName,
                               int usableCoupon, int orderType, int passengerNum) {
        // rideType reflects only whether station carpool is the sole type, not which card is
        // selected: "1" in that case, otherwise "2".
        String rideType = "2";
        if (isOnlyBigStationCarpool) {
            rideType = "1";
        }
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(Constants.H5_HOST).append(URL).append("?finalPrice=").append(finalPrice)
                .append("&fixedPrice=").append(fixedPrice);
        // The coupon parameter is left out unless the reduction is positive.
        if (reducePriced > 0) {
            strBuilder.append("&couponReducePrice=").append(getCouponPrice(reducePriced));
        }

        strBuilder.append("&carpoolName=").append(carPoolName)
                .append("&usableCouponCount=")
                .append(usableCoupon)
                .append("&orderType=")
                .append(orderType)
                .append("&passengerNum=")
                .append(passengerNum)
                .append("&cityId=").append(mHomeActivity.city.cityId)
                .append("&rideType=").append(rideType)
                .append("&startLat=")
                .append(mHomeActivity.getCondition().startLat1)
                .append("&startLng=")
                .append(mHomeActivity.getCondition().startLng1)
                .append("&adultNum=")
                .append(mHomeActivity.getCondition().adultNum)
                .append("&childrenNum=")
                .append(mHomeActivity.getCondition().childrenNum);
        String url = strBuilder.toString();
        Log.d("lgq", "goAppBrowseAct: " + url);
        AppBrowseActivity.launch(mContext, "车费说明", url);
    }


    /**
     * Marks station carpool selected and redraws all three cards: its title grows to 18dip, the
     * others shrink to 14dip with 2dp padding, the other two are faded by overlays, and only its
     * price row stays clickable. Prices come from priceRes, or "-" before initPrice.
     */
    private void setBigStationType() {
        tvTypeBigStation.setEnabled(true);
        setTvChoiceStationOrCallCar();
        // The coupon row shows this card's reduction if non-zero, otherwise its usable-coupon
        // count; with no prices it shows none available.
        if (priceRes != null) {
            if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                setTvDiscountCoupon(priceRes.getSysStationPrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getSysStationPrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }
        viewDivider1.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewBigStation.setVisibility(GONE);
        viewPool.setVisibility(VISIBLE);
        viewPool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewPool.setAlpha(0.45f);
        viewTailored.setVisibility(VISIBLE);
        viewTailored.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewTailored.setAlpha(0.45f);

        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypeBigStation.setPadding(0, 0, 0, 0);
        //如果仅有站站拼车则进行处理
        if (isOnlyBigStationCarpool) {
            // When station carpool is the only type, the server title is replaced by a fixed label
            // and the info icon that opens showTips is hidden.
            tvTypeBigStation.setText("站点拼车");
            ivTypeBigStation.setVisibility(GONE);
        }
        // Fresh params on each call place the arrow right of this card's price, 10dp from the top.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_big_station_fixed_price);
        rParams.setMargins(0, AndroidUtils.dp2px(mContext, 10), 0, 0);
        ivBigStationArrows.setLayoutParams(rParams);
        ivBigStationArrows.setVisibility(VISIBLE);
        ivPoolArrows.setVisibility(GONE);
        ivTailoredArrows.setVisibility(GONE);
        //大巴显示价格
        if (!TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_969696));
            tvBigStationFixedPrice.setText(tipsForBigStation);
            ivBigStationArrows.setVisibility(GONE);
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            //站站拼车价格
            String priceStr = priceRes == null ? "-" : getPrice(priceRes.getSysStationPrice().getFinalPrice());
            SpanUtils spanUtils = new SpanUtils(mContext)
                    .append("  一口价 ").setFontSize(10, true)
                    .append(priceStr)
                    .setFontSize(20, true).append(" 元").setFontSize(10, true);
            tvBigStationFixedPrice.setText(spanUtils.create());
            //优惠券显示
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    tvBigStationCoupon.setVisibility(VISIBLE);
                    tvBigStationCoupon.setText(new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                            .setFontSize(10, true)
                            .append(getPrice(priceRes.getSysStationPrice().getCouponReducePrice()))
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                            .setFontSize(10, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                            .setFontSize(10, true).create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
            ivBigStationArrows.setVisibility(VISIBLE);
        }

        //路线拼车优惠券
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                tvPoolCoupon.setVisibility(VISIBLE);
                tvPoolCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true)
                        .append(String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true).create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }

        //检查是否有专车券
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                tvTailoredCoupon.setVisibility(VISIBLE);
                tvTailoredCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true)
                        .append(getPrice(priceRes.getShuttlePrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true)
                        .create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }
        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypePool.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));

        String priceStr = priceRes == null ? "-" : getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        SpanUtils spanUtils = new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(9, true)
                .append(priceStr)
                .setFontSize(18, true).append(" 元").setFontSize(9, true);
        tvPricePool.setText(spanUtils.create());

        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeTailored.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));

        String mLdPriceStr = priceRes == null ? "-" : getPrice(priceRes.getShuttlePrice().getFinalPrice());
        tvPriceTailored.setText(new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(9, true)
                .append(mLdPriceStr)
                .setFontSize(18, true)
                .append(" 元")
                .setFontSize(9, true).create());

        viewBottomRedBigStation.setVisibility(VISIBLE);
        viewBottomGrayBigStation.setVisibility(GONE);
        viewBottomRedPool.setVisibility(GONE);
        viewBottomGrayPool.setVisibility(VISIBLE);
        viewBottomRedTailored.setVisibility(GONE);
        viewBottomGrayTailored.setVisibility(VISIBLE);
        relayoutPricePool.setClickable(false);
        relayoutPriceTailored.setClickable(false);
        relayoutPriceBigStation.setClickable(true);
        // The boarding tip appears only with recommended stations enabled and stations near both
        // ends.
        if (App.getInstance().isEnableRecommendStation()) {
            if (TextUtils.isEmpty(tipsForBigStation)) {
                mTipView.setVisibility(VISIBLE);
            } else {
                mTipView.setVisibility(GONE);
            }
        } else {
            mTipView.setVisibility(GONE);
        }
        viewLine.setVisibility(VISIBLE);
        // Returns early when the people row already shows, so its expand animation runs only when
        // the row was hidden, e.g. after the dedicated car collapsed it.
        if (relayoutPeopleNums.getVisibility() == VISIBLE) {
            return;
        }
        relayoutPeopleNums.setVisibility(VISIBLE);
        if (mLayoutPeopleNumWidth > 0) {
            AnimationUtil.showByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
        }
    }

    /**
     * 初始化拼车价格
     */
    public void initPrice(ConfirmBusPriceBean priceRes) {
        this.priceRes = priceRes;
        stateLayout.switchStatus(Status.STATUS_NORMAL);
        if (mHomeActivity.carType == 1) {
            onViewClicked(layoutItemBigStation);
        } else if (mHomeActivity.carType == 3) {
            onViewClicked(layoutItemTailored);
        } else
            onViewClicked(layoutItemPool);
        tvChoicestationCallcar.setSelected(true);
        // Refreshes the time and passenger labels from the activity's condition after the redraw.
        initAttachData();
    }

    /**
     * 大巴是否有上下车站点
     */
    public void getDefaultSelectedTab(SmallBusStationBean onStationBeanList, SmallBusStationBean offStationBeanList) {
        this.onStationBeanList = onStationBeanList;
        this.offStationBeanList = offStationBeanList;
        Log.e("lgq", "getDefaultSelectedTab:" + onStationBeanList.toString() + "~~~~~offStationBeanList:" + offStationBeanList.toString());
        //  如果上下车站点都有则不显示提示
        if (onStationBeanList.isHasStations() && offStationBeanList.isHasStations()) {
            if (App.getInstance().isEnableRecommendStation()) {
                //显示更便宜提示
                if (isBigCarpool && types.length > 1) {
                    mMoreCheapView.setVisibility(VISIBLE);
                }
            } else {
                //显示更便宜提示
                if (isBigCarpool && types.length > 1) {
                    mMoreCheapView.setVisibility(VISIBLE);
                }
            }
        } else {
            // 起点或终点附近无站点，记录提示
            if (onStationBeanList.isHasStations()) {
                tipsForBigStation = DESTINATION_NO_STATION;
            } else {
                tipsForBigStation = ORIGINAL_NO_STATION;
            }
            // With station carpool as the only type and a missing station, the no-carpool layout
            // replaces the cards and the activity returns to the station-carpool pickup state.
            if (isOnlyBigStationCarpool) {
                setLayoutNoCarpool();
                mTipView.setVisibility(GONE);
                mHomeActivity.toOriginalStationState(1);
            }
        }

    }

    //路线拼车
    public void setPoolStationType() {
        setTvChoiceStationOrCallCar();
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                setTvDiscountCoupon(priceRes.getPoiStationPrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getPoiStationPrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }
        tvTypeBigStation.setEnabled(false);
        viewDivider1.setBackgroundResource(R.drawable.smallbus_item_divider_right_left);
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewBigStation.setVisibility(VISIBLE);
        viewBigStation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewBigStation.setAlpha(0.45f);
        viewPool.setVisibility(GONE);
        viewTailored.setVisibility(VISIBLE);
        viewTailored.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewTailored.setAlpha(0.45f);

        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeBigStation.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypePool.setPadding(0, 0, 0, 0);

        String priceStr = priceRes == null ? "-" : getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        SpanUtils spanUtils = new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(10, true)
                .append(priceStr)
                .setFontSize(20, true).append(" 元").setFontSize(10, true);
        tvPricePool.setText(spanUtils.create());

        // The station price slot keeps showing the no-station tip in gray while unselected, so the
        // missing stations stay visible.
        if (!TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_969696));
            tvBigStationFixedPrice.setText(tipsForBigStation);
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String msysPriceStr = priceRes == null ? "-" : getPrice(priceRes.getSysStationPrice().getFinalPrice());
            tvBigStationFixedPrice.setText(new SpanUtils(mContext)
                    .append("  一口价 ")
                    .setFontSize(9, true)
                    .append(msysPriceStr)
                    .setFontSize(18, true)
                    .append(" 元")
                    .setFontSize(9, true).create());
        }

        // Cleared first, then shown again below only when there is no tip and the station
        // reduction is non-zero.
        tvBigStationCoupon.setVisibility(GONE);
        //检查是否有优惠券
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                tvPoolCoupon.setVisibility(VISIBLE);
                tvPoolCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(10, true)
                        .append(String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                        .setFontSize(10, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(10, true).create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }

        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                tvTailoredCoupon.setVisibility(VISIBLE);
                tvTailoredCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true)
                        .append(getPrice(priceRes.getShuttlePrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true).create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(tipsForBigStation)) {
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    tvBigStationCoupon.setVisibility(VISIBLE);
                    tvBigStationCoupon.setText(new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                            .setFontSize(9, true)
                            .append(getPrice(priceRes.getSysStationPrice().getCouponReducePrice()))
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                            .setFontSize(9, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                            .setFontSize(9, true).create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
        } else {
            tvBigStationCoupon.setVisibility(GONE);
        }
        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeTailored.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        String mLdPriceStr = priceRes == null ? "-" : getPrice(priceRes.getShuttlePrice().getFinalPrice());
        tvPriceTailored.setText(new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(9, true)
                .append(mLdPriceStr)
                .setFontSize(18, true).append(" 元")
                .setFontSize(9, true).create());

        // The arrow moves to sit right of the route price, the only clickable price row in this
        // mode.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_price_pool);
        rParams.setMargins(0, AndroidUtils.dp2px(mContext, 10), 0, 0);
        ivPoolArrows.setLayoutParams(rParams);
        ivPoolArrows.setVisibility(VISIBLE);
        ivBigStationArrows.setVisibility(GONE);
        ivTailoredArrows.setVisibility(GONE);
        relayoutPricePool.setClickable(true);
        relayoutPriceTailored.setClickable(false);
        relayoutPriceBigStation.setClickable(false);

        viewBottomRedBigStation.setVisibility(GONE);
        viewBottomGrayBigStation.setVisibility(VISIBLE);
        viewBottomRedPool.setVisibility(VISIBLE);
        viewBottomGrayPool.setVisibility(GONE);
        viewBottomRedTailored.setVisibility(GONE);
        viewBottomGrayTailored.setVisibility(VISIBLE);

        // viewLine is visible only while station carpool is selected.
        viewLine.setVisibility(GONE);
        AnimationUtil.disappear(mLayoutStationTips, AndroidUtils.dp2px(App.getInstance(), 50));
        mTipView.setVisibility(GONE);
        if (relayoutPeopleNums.getVisibility() == VISIBLE) {
            return;
        }
        relayoutPeopleNums.setVisibility(VISIBLE);
        if (mLayoutPeopleNumWidth > 0) {
            AnimationUtil.showByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
        }
    }

    //专车
    private void setTailored() {
        setTvChoiceStationOrCallCar();
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                setTvDiscountCoupon(priceRes.getShuttlePrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getShuttlePrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_right_left);
        tvTypeBigStation.setEnabled(false);
        viewBigStation.setVisibility(VISIBLE);
        viewBigStation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewBigStation.setAlpha(0.45f);
        viewPool.setVisibility(VISIBLE);
        viewPool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewPool.setAlpha(0.45f);
        viewTailored.setVisibility(GONE);

        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeBigStation.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        if (!TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_969696));
            tvBigStationFixedPrice.setText(tipsForBigStation);
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String msysPriceStr = priceRes == null ? "-" : getPrice(priceRes.getSysStationPrice().getFinalPrice());
            tvBigStationFixedPrice.setText(new SpanUtils(mContext)
                    .append("  一口价 ").setFontSize(9, true)
                    .append(msysPriceStr)
                    .setFontSize(18, true)
                    .append(" 元").setFontSize(9, true).create());
        }

        tvBigStationCoupon.setVisibility(GONE);
        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypePool.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        String priceStr = priceRes == null ? "-" : getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        tvPricePool.setText(new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(9, true)
                .append(priceStr)
                .setFontSize(18, true)
                .append(" 元")
                .setFontSize(9, true).create());

        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypeTailored.setPadding(0, 0, 0, 0);
        String mLdPriceStr = priceRes == null ? "-" : getPrice(priceRes.getShuttlePrice().getFinalPrice());
        SpanUtils spanUtils = new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(10, true)
                .append(mLdPriceStr).setFontSize(20, true)
                .append(" 元").setFontSize(10, true);
        tvPriceTailored.setText(spanUtils.create());
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                tvTailoredCoupon.setVisibility(VISIBLE);
                tvTailoredCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵").setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(10, true)
                        .append(getPrice(priceRes.getShuttlePrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                        .setFontSize(10, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(10, true).create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(tipsForBigStation)) {
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    tvBigStationCoupon.setVisibility(VISIBLE);
                    tvBigStationCoupon.setText(new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                            .setFontSize(9, true)
                            .append(getPrice(priceRes.getSysStationPrice().getCouponReducePrice()))
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                            .setFontSize(9, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                            .setFontSize(9, true).create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
        } else {
            tvBigStationCoupon.setVisibility(GONE);
        }

        //检查是否有优惠券
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                tvPoolCoupon.setVisibility(VISIBLE);
                tvPoolCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true)
                        .append(String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_ff5d3c))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_969696))
                        .setFontSize(9, true).create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_price_tailored);
        rParams.setMargins(0, AndroidUtils.dp2px(mContext, 10), 0, 0);
        ivTailoredArrows.setLayoutParams(rParams);
        ivTailoredArrows.setVisibility(VISIBLE);
        ivBigStationArrows.setVisibility(GONE);
        ivPoolArrows.setVisibility(GONE);
        relayoutPricePool.setClickable(false);
        relayoutPriceTailored.setClickable(true);
        relayoutPriceBigStation.setClickable(false);

        viewBottomRedBigStation.setVisibility(GONE);
        viewBottomGrayBigStation.setVisibility(VISIBLE);
        viewBottomRedPool.setVisibility(GONE);
        viewBottomGrayPool.setVisibility(VISIBLE);
        viewBottomRedTailored.setVisibility(VISIBLE);
        viewBottomGrayTailored.setVisibility(GONE);
        mTipView.setVisibility(GONE);
        viewLine.setVisibility(GONE);

        AnimationUtil.disappear(mLayoutStationTips, AndroidUtils.dp2px(App.getInstance(), 50));
        // Animates the people row away using the same width the other selectors expand it to.
        AnimationUtil.disappearByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
    }

    /**
     * 设置附近无站点提示，设置呼叫状态
     */
    public void setTvChoiceStationOrCallCar() {
        if (mHomeActivity.carType == 2) {
            ivBack.setVisibility(GONE);
            tvChoicestationCallcar.setEnabled(true);
            tvChoicestationCallcar.setText("立即叫车");
            tvChoicestationCallcar.setSelected(true);
            return;
        } else if (mHomeActivity.carType == 3) {
            ivBack.setVisibility(GONE);
            tvChoicestationCallcar.setEnabled(true);
            tvChoicestationCallcar.setText("立即叫车");
            tvChoicestationCallcar.setSelected(true);
            return;
        }
        // 此状态为下车点附近有站点, 可以选择下车点，然后立即发起订单
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvChoicestationCallcar.setSelected(true);
            tvChoicestationCallcar.setEnabled(true);//按钮可点击
            // 改为选择下车状态
            if (currSelectedOffBigStaion) {
                // Back leads to pickup mode, so it shows only when other types exist and
                // recommended stations are off.
                if (!isOnlyBigStationCarpool) {
                    ivBack.setVisibility(VISIBLE);
                }
                // 如果是推荐拼车，则去掉后退按钮
                if (App.getInstance().isEnableRecommendStation()) {
                    ivBack.setVisibility(GONE);
                }
                // Each redraw in drop-off mode calls toOffStationState again and clears the
                // activity's isOnStation.
                mHomeActivity.toOffStationState();
                mHomeActivity.isOnStation = false;
                tvChoicestationCallcar.setText("立即叫车");
            } else {
                ivBack.setVisibility(GONE);
                tvChoicestationCallcar.setText("选择下车站点");
            }
        } else {// 起点或终点附近无站点，按钮不可点击
            // offStationBeanList is non-null here because tipsForBigStation is only set after it
            // is stored; the label still reflects drop-off stations though the button is disabled.
            ivBack.setVisibility(GONE);
            tvChoicestationCallcar.setSelected(false);
            tvChoicestationCallcar.setEnabled(false);//按钮不可点击
            if (offStationBeanList.isHasStations()) {
                tvChoicestationCallcar.setText("选择下车站点");
            } else {
                tvChoicestationCallcar.setText("立即叫车");
            }
        }
    }

    /**
     * 显示上下车站点提示
     */
    public void setTvTipsStation(boolean onStation) {
        if (mLayoutStationTips.getVisibility() == GONE) {
            AnimationUtil.show(mLayoutStationTips, AndroidUtils.dp2px(App.getInstance(), 50));
        }
        if (onStation) {
            tvTipsStation.setText(new SpanUtils(mContext)
                    .append("请到 ")
                    .append(mHomeActivity.selectedOnBigStation.stationName)
                    .setForegroundColor(getResources().getColor(R.color.blue_0EC0CA))
                    .append(" 上车").create());
            mStation = mHomeActivity.selectedOnBigStation;
        } else {
            tvTipsStation.setText(new SpanUtils(mContext)
                    .append("请到 ")
                    .append(mHomeActivity.selectedOffBigStation.stationName)
                    .setForegroundColor(getResources().getColor(R.color.red_ff5d3c))
                    .append(" 下车").create());
            mStation = mHomeActivity.selectedOffBigStation;
        }
        tvTipsStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    /**
     * 初始化出发人数等数据
     */
    public void initAttachData() {
        tvPeopleNums.setText(mHomeActivity.getCondition().passengerNum + "人乘坐");
        if (mHomeActivity.getCondition().estimateArrivalLevel == -1) {
            tvChoiceTime.setText("现在出发");
        } else {
            // Level 0 maps to index 0 and any other level to level - 1, e.g. level 3 gives index
            // 2, the third label; with three labels only levels 0 to 3 have an entry.
            int position = mHomeActivity.getCondition().estimateArrivalLevel == 0 ? mHomeActivity.getCondition().estimateArrivalLevel : mHomeActivity.getCondition().estimateArrivalLevel - 1;
            tvChoiceTime.setText(listTimes.get(position));
        }
    }

    /**
     * 显示预约时间选择提示
     */
    private void showSelectAppointTime() {
        // times starts as a fixed three-item array, so this returns only if a caller has replaced
        // it with null or an empty array.
        if (times == null || times.length == 0) {
            return;
        }
        AppointTimePickDialog timePickDialog = new AppointTimePickDialog(mContext, listTimes, mHomeActivity.getCondition().estimateArrivalLevel - 1);
        timePickDialog.setListener(new AppointTimePickDialog.OnTimetListener() {
            @Override
            public void onAppointTimeListener(String time) {
                // A null pick falls back to the first label, "now".
                if (time == null) {
                    time = times[0];
                }
                // The label must be one of listTimes; indexOf returns -1 for anything else, which
                // appointTime cannot index.
                int position = listTimes.indexOf(time);
                selectedTime = appointTime[position];
                tvChoiceTime.setText(time);
                mHomeActivity.setAppointTimeType(selectedTime);
                // Rewrites the time label from the condition, so the shown text ends up following
                // the level the activity stored.
                initAttachData();
            }
        });
        timePickDialog.show();
    }

    //显示人数选择提示
    private void showCountPickDialog() {
        ClientCountPickDialog clientCountPickDialog = new ClientCountPickDialog(mContext, mHomeActivity.getCondition().adultNum, mHomeActivity.getCondition().childrenNum);
        clientCountPickDialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount peopleCount) {
                tvPeopleNums.setText(peopleCount.getTotalCount() + "人乘坐");
                mHomeActivity.changePeopleNums(peopleCount);
                mHomeActivity.userHadSelected = true;
                initAttachData();
            }
        });
        clientCountPickDialog.show();
    }

    //显示提示信息
    public void showTips() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_confirm_big_station, null, false);
        new CenterDialog.Builder(mContext)
                .contentView(contentView)
                .build()
                .show();
    }

    //设置优惠卷抵消数字
    public void setCouponView(double couponReducePrice) {
        if (couponReducePrice == 0) {
            return;
        }
        relayoutDiscountCoupon.setEnabled(true);
        tvDiscountCoupon.setText(new SpanUtils(mContext).append("优惠券  ").setFontSize(13, true)
                .append("- " + getPrice(couponReducePrice) + "元").setFontSize(12, true).setForegroundColor(getResources().getColor(R.color.red_ff5d3c)).create());
    }

    //显示优惠卷信息
    public void setTvDiscountCoupon(int usableCoupon) {
        if (usableCoupon == 0) {
            if (!App.getInstance().isLogin()) {
                relayoutDiscountCoupon.setEnabled(true);
            } else {
                relayoutDiscountCoupon.setEnabled(true);
            }
            tvDiscountCoupon.setText(new SpanUtils(mContext).append("优惠券  ").setFontSize(13, true).append("无可用").setFontSize(12, true)
                    .setForegroundColor(getResources().getColor(R.color.gray_adadad)).create());
        } else {
            relayoutDiscountCoupon.setEnabled(true);
            tvDiscountCoupon.setText(new SpanUtils(mContext).append("优惠券  ").setFontSize(13, true)
                    .append(usableCoupon + "张").setFontSize(12, true).setForegroundColor(getResources().getColor(R.color.red_ff5d3c)).create());
        }
    }

    /**
     * Both formatters delegate to NumberUtils.formatDouble; getCouponPrice is used only for the
     * fee-page query.
     */
    public String getPrice(double price) {
        return NumberUtils.formatDouble(price);
    }

    public String getCouponPrice(double price) {
        return NumberUtils.formatDouble(price);
    }

}
