/*
 * Shows one small-bus ticket as a card. setTicket fills in the driver, bus image, boarding and
 * alighting stations and passenger count, then chooses button labels and which navigation and
 * contact controls are visible from the ticket's status fields. Taps arrive in onClick, which
 * opens confirmation dialogs, navigation pickers or other screens, and sends refund, cancel-query
 * and ticket-check requests to the presenter. The public init(activity, presenter, condition) must
 * run before those taps, because the handlers use the activity, presenter and shared condition it
 * stores. The open dialog is kept in one field so that dismiss() can close it.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.analysis.AnalysisUtil;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteActivity;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteCondition;
import com.dalnolia.uplus.client.module.smallbus.home.route.SmallBusRouteContract;
import com.dalnolia.uplus.client.module.smallbus.match.station.StationImageActivity;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketActivity;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.NaviUtil;
import com.dalnolia.uplus.client.utils.SystemUtil;

/**
 * Acts as the click listener for every tappable child it registers and tells them apart by view id
 * in onClick.
 */
public class TicketView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mIconView;
    private TextView mBusNoView;
    private TextView mDriverName;
    private TextView mOnStationView;
    private TextView mOnStationAliasView;
    private TextView mOffStationView;
    private TextView mOffStationAliasView;
    private LinearLayout mLayoutAction;
    private TextView mCancelBtn;
    private TextView mOpenBtn;
    private TextView mContactBtn;
    private TextView mPassengerNumView;

    private TextView mBtnNavi;
    private TextView mBtnOffNavi;
    private TextView mBtnCheckStation;
    private TextView mBtnCheckOffStation;
    private View mDivideView;
    private View mDivideLineView;

    /**
     * Holds the dialog most recently shown by showIconDialog, doGive or doOpenTicket. Each of them
     * overwrites it, and dismiss() and the dialogs' own buttons close whatever it holds at that
     * moment.
     */
    private MaterialDialog mDialog;

    /**
     * Set only through the public init overload, so it stays null until that is called.
     */
    private SmallBusRouteActivity mHomeActivity;
    private SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;
    private Ticket mTicket;
    /**
     * The request condition passed to every presenter call. doGive changes its refundType before
     * the refund, so anyone else holding the same object sees the change.
     */
    private SmallBusRouteCondition mCondition;

    private View mLayoutOnNavi;
    private View mLayoutOffNavi;

    public TicketView(@NonNull Context context) {
        this(context, null);
    }

    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and the child views are bound
     * once per instance, before any setter can run.
     */
    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Call this after construction and before the user can tap, because onClick, doRefund, doGive
     * and doOpenTicket all use these three references.
     */
    public void init(SmallBusRouteActivity homeActivity, SmallBusRouteContract.ISmallBusRoutePresenter presenter, SmallBusRouteCondition condition) {
        this.mHomeActivity = homeActivity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflates directly into this FrameLayout, so every findViewById below searches the
        // inflated layout. A missing id leaves a null field, and the setOnClickListener that
        // follows it would then throw.
        inflate(mContext, R.layout.layout_ticket, this);
        mIconView = findViewById(R.id.iv_driver_car);
        // Registers this view as the listener. onClick routes by id, so each registered child
        // needs a matching case there.
        mIconView.setOnClickListener(this);

        mBusNoView = findViewById(R.id.tv_driver_no);
        mDriverName = findViewById(R.id.tv_driver_name);
        mOnStationView = findViewById(R.id.tv_on_station);
        mOnStationAliasView = findViewById(R.id.tv_on_station_alias);
        mOffStationView = findViewById(R.id.tv_off_station);
        mOffStationAliasView = findViewById(R.id.tv_off_station_alias);
        mLayoutAction = findViewById(R.id.layout_action);

        mPassengerNumView = findViewById(R.id.tv_ticket_passenger_num);

        mCancelBtn = findViewById(R.id.btn_refund);
        mCancelBtn.setOnClickListener(this);

        mOpenBtn = findViewById(R.id.btn_open_ticket);
        mOpenBtn.setOnClickListener(this);

        mContactBtn = findViewById(R.id.btn_contact);
        mContactBtn.setOnClickListener(this);

        mBtnNavi = findViewById(R.id.btn_navi);
        mBtnNavi.setOnClickListener(this);

        mBtnCheckStation = findViewById(R.id.btn_check_station);
        mBtnCheckStation.setOnClickListener(this);

        mDivideLineView = findViewById(R.id.view_line);
        mDivideView = findViewById(R.id.divide);

        mBtnOffNavi = findViewById(R.id.btn_off_navi);
        mBtnOffNavi.setOnClickListener(this);

        mBtnCheckOffStation = findViewById(R.id.btn_check_off_station);
        mBtnCheckOffStation.setOnClickListener(this);

        mLayoutOnNavi = findViewById(R.id.layout_on_navi);
        mLayoutOffNavi = findViewById(R.id.layout_off_navi);
    }

    /**
     * A null ticket is stored but leaves every view unchanged. The action row is only ever turned
     * visible here, never hidden, so a later ticket with other status values keeps whatever the
     * layout or an earlier call left.
     */
    public void setTicket(Ticket ticket) {
        this.mTicket = ticket;
        if (mTicket != null) {

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_ticket_car)
                    .fitCenter()
                    .circleCrop();
            // Loads the bus image into a circle-cropped thumbnail and shows the car placeholder
            // until the image arrives.
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(mTicket.busImage)
                    .apply(options)
                    .into(mIconView);

            // The thumbnail is tappable only when an image URL exists. showIconDialog checks the
            // same condition again.
            if (!TextUtils.isEmpty(mTicket.busImage)) {
                mIconView.setEnabled(true);
            } else {
                mIconView.setEnabled(false);
            }

            mBusNoView.setText(ticket.busNo);
            mDriverName.setText(ticket.driverName);
            // Both station setters dereference the station, so the ticket must carry a non-null
            // onStation and offStation.
            setOnStation(ticket.onStation);
            setOffStation(ticket.offStation);

            // Off-station navigation is offered only for tickets whose isRecommendStation() is
            // true.
            if (ticket.isRecommendStation()) {
                mLayoutOffNavi.setVisibility(VISIBLE);
            } else {
                mLayoutOffNavi.setVisibility(GONE);
            }

            // onClick reads this label back to choose between checking the ticket and opening
            // TicketActivity, so these strings must stay identical to the ones compared there.
            if (ticket.ticketStatus == 1) {
                mLayoutAction.setVisibility(VISIBLE);
                mOpenBtn.setText("上车验票");
            }
            if (ticket.ticketStatus == 2) {
                mLayoutAction.setVisibility(VISIBLE);
                mOpenBtn.setText("查看票据");
            }
            // The cancel label for rideStatus 2 is what isGiveUp tests, so it must match that
            // string exactly.
            if (ticket.rideStatus == 20) {
                mLayoutAction.setVisibility(VISIBLE);
                mCancelBtn.setText("取消乘车");
            }
            if (ticket.rideStatus == 2) {
                mLayoutAction.setVisibility(VISIBLE);
                mCancelBtn.setText("放弃乘车");
            }

            // For passengerNum 3 this builds "3人乘坐". The span covers only the digits, here indices
            // 0 to 1, and sets them to 14dp.
            SpannableString string = new SpannableString(ticket.passengerNum + "人乘坐");
            string.setSpan(new AbsoluteSizeSpan(14, true), 0, String.valueOf(ticket.passengerNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mPassengerNumView.setText(string);

            // For rideStatus 20 the boarding navigation row and its button are shown. The
            // station-photo button and its divider line appear only when onStation.stationType is
            // 1.
            if (ticket.rideStatus == 20) {
                mLayoutOnNavi.setVisibility(VISIBLE);
                if (this.mTicket.onStation.stationType == 1) {
                    mBtnCheckStation.setVisibility(VISIBLE);
                    mDivideLineView.setVisibility(VISIBLE);
                } else {
                    mBtnCheckStation.setVisibility(GONE);
                    mDivideLineView.setVisibility(GONE);
                }
                mBtnNavi.setVisibility(VISIBLE);
            }

            // For rideStatus 2 the boarding row appears only when stationType is 1, and then it
            // holds just the station-photo button. The navigation button and the divider line are
            // hidden in both branches.
            if (ticket.rideStatus == 2) {
                if (this.mTicket.onStation.stationType == 1) {
                    mLayoutOnNavi.setVisibility(VISIBLE);
                    mBtnCheckStation.setVisibility(VISIBLE);
                } else {
                    mBtnCheckStation.setVisibility(GONE);
                    mDivideLineView.setVisibility(GONE);
                    mLayoutOnNavi.setVisibility(GONE);
                }
                mDivideLineView.setVisibility(GONE);
                mBtnNavi.setVisibility(GONE);
            }

            // A passengerCallType of 0 hides the contact button together with its divider. Any
            // other value shows both.
            if (mTicket.passengerCallType == 0) {
                mContactBtn.setVisibility(GONE);
                mDivideView.setVisibility(GONE);
            } else {
                mContactBtn.setVisibility(VISIBLE);
                mDivideView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Requires a non-null station with a non-null stationName. The name goes into the main text
     * view and the alias into a separate view.
     */
    public void setOnStation(Station station) {

        String text = station.stationName + "  " + station.getAlias();

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2
                , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2
                , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mOnStationView.setText(station.stationName);
        // An empty or null alias hides the alias view, so no text from an earlier station stays
        // visible.
        if (TextUtils.isEmpty(station.getAlias())) {
            mOnStationAliasView.setVisibility(GONE);
        } else {
            mOnStationAliasView.setVisibility(VISIBLE);
            mOnStationAliasView.setText(station.getAlias());
        }
    }

    /**
     * Handles the alighting station the same way setOnStation handles the boarding one, using its
     * own pair of views.
     */
    public void setOffStation(Station station) {

        String text = station.stationName + "  " + station.getAlias();

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2
                , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2
                , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mOffStationView.setText(station.stationName);
        if (TextUtils.isEmpty(station.getAlias())) {
            mOffStationAliasView.setVisibility(GONE);
        } else {
            mOffStationAliasView.setVisibility(VISIBLE);
            mOffStationAliasView.setText(station.getAlias());
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the count keeps its space in the layout.
     */
    public void setPassengerNumView(boolean isShow) {
        if (isShow) {
            mPassengerNumView.setVisibility(VISIBLE);
        } else {
            mPassengerNumView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reads the decision from the cancel-button label that setTicket wrote, so the result reflects
     * the last ticket with rideStatus 2 or 20.
     */
    public boolean isGiveUp() {
        return mCancelBtn.getText().toString().equals("放弃乘车");
    }

    @Override
    public void onClick(View v) {
        // Each case matches one child id registered in init(Context). The cases that use the
        // ticket assume setTicket has stored a non-null ticket.
        switch (v.getId()) {
            case R.id.btn_contact:
                // With no driver phone number, a toast is shown instead of a dial attempt.
                if (TextUtils.isEmpty(mTicket.driverPhoneNum)) {
                    Toost.message("暂无该司机手机号码");
                } else {
                    SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
                }
                break;
            case R.id.btn_refund:
                doRefund();
                break;
            case R.id.btn_open_ticket:
                // Picks the action from the label setTicket wrote. Any other label makes the tap
                // do nothing.
                if (mOpenBtn.getText().toString().equals("上车验票")) {
                    doOpenTicket();
                }
                if (mOpenBtn.getText().toString().equals("查看票据")) {
                    TicketActivity.launch(mHomeActivity, mTicket);
                }
                break;
            case R.id.btn_navi:
                // Boarding navigation passes a null start point to the navigation picker and uses
                // the boarding station as the destination.
                doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                break;
            case R.id.btn_off_navi:
                // Alighting navigation runs from the off station to the ticket's
                // endSearchLat/endSearchLng point.
                doNavi(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng)
                        , new LatLng(mTicket.endSearchLat, mTicket.endSearchLng));
                break;
            case R.id.btn_check_station:
                StationImageActivity.launch(mContext, mTicket.onStation);
                break;
            case R.id.btn_check_off_station:
                StationImageActivity.launch(mContext, mTicket.offStation);
                break;
            // This tap can only happen while setTicket has left the thumbnail enabled.
            case R.id.iv_driver_car:
                showIconDialog();
            default:
                break;
        }
    }


    /**
     * 显示车辆图片弹窗
     */

    public void showIconDialog() {
        // Returns without showing anything when no ticket is set or the ticket has no image URL,
        // which matches the enabled state setTicket gives the thumbnail.
        if (null == mTicket) {
            return;
        }

        if (TextUtils.isEmpty(mTicket.busImage)) {
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_car, null, false);

        ImageView iconView = view.findViewById(R.id.iv_car_logo);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_car)
                .fitCenter();
        // Loads the full image with fitCenter only, unlike the circle-cropped thumbnail in
        // setTicket.
        Glide.with(App.getInstance())
                .asBitmap()
                .load(mTicket.busImage)
                .apply(options)
                .into(iconView);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        // The close icon dismisses through the shared field, which is assigned just below before
        // the dialog is shown.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(view);

        // The window background is made transparent so that only the dialog layout's own drawing
        // is visible.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }

        mDialog.show();
    }

    private void doNavi(LatLng start, LatLng end) {
        NaviUtil.naviSelectDialog(mContext, start, end);
    }

    /*退款操作*/
    private void doRefund() {
        // Shows the activity's progress dialog and then asks the presenter for cancellation
        // details for the shared condition. Nothing in this view hides that progress dialog again.
        mHomeActivity.showProcessDialog();
        mPresenter.cancelDetailQuery(mCondition);
    }

    /**
     * Public, so the hosting screen decides when to ask for the give-up confirmation. Only the
     * confirm button sends a refund.
     */
    public void doGive() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText("放弃乘坐本次小巴？");

        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setVisibility(VISIBLE);

        SpannableString string = new SpannableString("放弃后将取消此次行程，且不退款");
        // The red span covers indices 12 to 15, which are the last three characters of the
        // fifteen-character message. Changing the text means recomputing both bounds.
        string.setSpan(new ForegroundColorSpan(0xFFFF502E), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(string);

        TextView cancelView = view.findViewById(R.id.btn_cancel);
        cancelView.setText("点错了");
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView confirmView = view.findViewById(R.id.btn_confirm);
        confirmView.setText("确定放弃");
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then shows progress and sends the refund with
                // refundType set to 1 on the shared condition, so the presenter reads that value.
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 1;
                mPresenter.refund(mCondition);
            }
        });
        mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Reached from the open button only when it shows the ticket-check label. Confirming sends
     * openTicket for the shared condition, and each choice is also logged as an analytics event.
     */
    private void doOpenTicket() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText("确认验票吗？");
        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText("请上车时再验票哦，以便司机确认上车情况");
        contentView.setVisibility(VISIBLE);
        TextView cancelView = view.findViewById(R.id.btn_cancel);
        cancelView.setText("暂不验票");
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AnalysisUtil.pushEvent("小巴-验票dialog", "暂不验票");
            }
        });
        TextView confirmView = view.findViewById(R.id.btn_confirm);
        confirmView.setText("确认验票");
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
                AnalysisUtil.pushEvent("小巴-验票dialog", "确认验票");
            }
        });
        TextView descView = view.findViewById(R.id.tv_desc);
        // The notice link is hidden, so its listener runs only if something makes the view visible
        // again.
        descView.setVisibility(GONE);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                AnalysisUtil.pushEvent("小巴-验票dialog", "验票须知");
            }
        });
        mDialog = new MaterialDialog(mContext);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Closes the dialog that mDialog last held if it is still showing. Does nothing if no dialog
     * has been created.
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
