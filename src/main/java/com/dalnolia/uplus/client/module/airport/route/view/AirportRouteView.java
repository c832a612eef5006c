/*
 * Card view for the current airport ticket, showing bus number, driver, boarding and alighting
 * stations and passenger count, with buttons for refunding, opening the ticket and contacting the
 * airport service. The constructors inflate the layout and wire the three buttons. init(activity,
 * presenter, condition) must be called before any click, because onClick and the dialogs use the
 * objects it stores. setTicket must supply a non-null ticket before the open button is pressed.
 * Clicks either show the activity's progress dialog and call a presenter method, or launch another
 * screen. mDialog holds the most recently shown dialog so that dismiss() can close it.
 */
package com.dalnolia.uplus.client.module.airport.route.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteActivity;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteCondition;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteContract;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketActivity;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.NaviUtil;
import com.dalnolia.uplus.client.utils.SystemUtil;

public class AirportRouteView extends FrameLayout implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mBusNoView;
    private TextView mDriverName;
    private TextView mDriverStatus;
    private TextView mOnStationView;
    private TextView mOnStationAliasView;
    private TextView mOffStationView;
    private TextView mOffStationAliasView;
    private TextView mPassengerNumView;
    private LinearLayout mLayoutAction;
    private TextView mCancelBtn;
    private TextView mOpenBtn;
    private TextView mContactBtn;
    /**
     * Last value passed to setTicket. onClick reads its ticketStatus, so pressing the open button
     * while this is null throws.
     */
    private Ticket mTicket;
    private AirportRouteActivity mHomeActivity;
    private AirportRouteContract.IAirportRoutePresenter mPresenter;
    private Context mContext;
    private CenterDialog mDialog;
    /**
     * The same object the activity gives the presenter. doGive writes refundType onto it before
     * calling refund.
     */
    private AirportRouteCondition mCondition;

    public AirportRouteView(@NonNull Context context) {
        this(context, null);
    }

    public AirportRouteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so the layout is inflated exactly once whether the
     * view is built in code or from XML.
     */
    public AirportRouteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * XML inflation supplies only a Context and attributes, so the activity, presenter and
     * condition have to arrive through this later call.
     */
    public void init(AirportRouteActivity homeActivity, AirportRouteContract.IAirportRoutePresenter presenter, AirportRouteCondition condition) {
        mHomeActivity = homeActivity;
        mPresenter = presenter;
        mCondition = condition;
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout's children to this FrameLayout, which is
        // why the findViewById calls below find them.
        View view = inflate(context, R.layout.view_airport_route, this);
        mIconView = (ImageView) view.findViewById(R.id.iv_driver_car);
        mBusNoView = (TextView) view.findViewById(R.id.tv_driver_no);
        mDriverName = (TextView) view.findViewById(R.id.tv_driver_name);
        mDriverStatus = (TextView) view.findViewById(R.id.tv_driver_status);
        mOnStationView = (TextView) view.findViewById(R.id.tv_on_station);
        mOnStationAliasView = (TextView) view.findViewById(R.id.tv_on_station_alias);
        mOffStationView = (TextView) view.findViewById(R.id.tv_off_station);
        mOffStationAliasView = (TextView) view.findViewById(R.id.tv_off_station_alias);
        mLayoutAction = (LinearLayout) view.findViewById(R.id.layout_action);
        mPassengerNumView = (TextView) view.findViewById(R.id.tv_ticket_passenger_num);
        mCancelBtn = (TextView) view.findViewById(R.id.btn_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = (TextView) view.findViewById(R.id.btn_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = (TextView) view.findViewById(R.id.btn_contact);
        mContactBtn.setOnClickListener(this);
    }

    /**
     * A null ticket only clears mTicket, and the views keep whatever text they showed before.
     */
    public void setTicket(Ticket ticket) {
        mTicket = ticket;
        if (ticket != null) {
            mBusNoView.setText(ticket.busNo);
            mDriverName.setText(ticket.driverName);
            setOnStation(ticket.onStation);
            setOffStation(ticket.offStation);
            // Status 1 sets the status text and shows the action row; 20 sets the text only; 2
            // shows the row only. The row is never hidden here, so once visible it stays visible
            // for later tickets of other statuses.
            if (ticket.ticketStatus == 1) {
                mDriverStatus.setText("正在路上");
                mLayoutAction.setVisibility(VISIBLE);
            }
            if (ticket.ticketStatus == 20) {
                mDriverStatus.setText("正在路上");
            }
            if (ticket.ticketStatus == 2) {
                mLayoutAction.setVisibility(VISIBLE);
            }
            SpannableString ss = new SpannableString(ticket.passengerNum + "人乘坐");
            // The 14 dp size span covers only the digits. For passengerNum 3 it spans [0, 1), and
            // for 12 it spans [0, 2), leaving the suffix at the default size.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
            ss.setSpan(sizeSpan, 0, String.valueOf(ticket.passengerNum).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPassengerNumView.setText(ss);
        }
    }

    /**
     * station and its stationName must be non-null. The styled spans start after the name and its
     * two-space gap: for stationName "T2" they cover from index 4 to the end of the alias.
     */
    public void setOnStation(Station station) {
        String alias = station.getAlias();
        String content = station.stationName + "  " + alias;
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(0xffff5d3c);
        ss.setSpan(span, station.stationName.length() + 2, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(sizeSpan, station.stationName.length() + 2, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnStationView.setText(station.stationName);
    }

    /**
     * Same span layout as setOnStation, written to the alighting-station view.
     */
    public void setOffStation(Station station) {
        String alias = station.getAlias();
        String content = station.stationName + "  " + alias;
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(0xffff5d3c);
        ss.setSpan(span, station.stationName.length() + 2, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(sizeSpan, station.stationName.length() + 2, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOffStationView.setText(station.stationName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund:
                doGive();
                break;
            case R.id.btn_open_ticket:
                // Status 1 opens the ticket through the presenter. Any other status, including 2,
                // for which setTicket also shows this row, launches TicketActivity with the
                // airport-carpool business type instead.
                if (mTicket.ticketStatus == 1) {
                    mHomeActivity.showProcessDialog();
                    mPresenter.openTicket(mCondition);
                } else {
                    int type = BizTypeEnum.AIRPORT_CARPOOL.getType();
                    TicketActivity.launch(mHomeActivity, mTicket, type);
                }
                break;
            case R.id.btn_contact:
                SystemUtil.callAirportService(mHomeActivity);
                break;
        }
    }

    private void doNavi() {
        // Offers navigation to the boarding station using the current ticket's lat and lng, so
        // mTicket and its onStation must be set.
        NaviUtil.naviSelectDialog(mContext, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
    }

    private void doGive() {
        // Only the confirm button acts: it closes the dialog, shows the progress dialog and asks
        // the presenter to refund. The shown dialog is kept in mDialog for dismiss().
        mDialog = CenterDialog.create(mContext, "放弃行程", "放弃行程不会退款，是否放弃行程。",
                null,
                null,
                "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        mHomeActivity.showProcessDialog();
                        mCondition.refundType = 1;
                        mPresenter.refund(mCondition);
                    }
                }).show();
    }

    private void doOpenTicket() {
        // Inflating with a null parent and false leaves attaching the content to CenterDialog. The
        // listeners below read mDialog when clicked, and by then the last line of this method has
        // assigned it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("确认验票吗？");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("验票后，将不可退款哦");
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelBtn.setText("暂不验票");
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        TextView openBtn = (TextView) view.findViewById(R.id.btn_confirm);
        openBtn.setText("确认验票");
        openBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polling is stopped before the open request, so no further bus positions arrive
                // while the ticket is being opened.
                mPresenter.disposableQueryBusLocation();
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
            }
        });
        TextView topTextView = (TextView) view.findViewById(R.id.tv_desc);
        topTextView.setVisibility(VISIBLE);
        topTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_CARPOOL_NOTICE);
            }
        });
        mDialog = new CenterDialog.Builder(mContext).contentView(view).build().show();
    }

    public void dismiss() {
        // The null check covers the case where no dialog has been shown yet, and only a dialog
        // that is still showing gets dismissed.
        if (mDialog != null && mDialog.getDialog().isShowing()) {
            mDialog.getDialog().dismiss();
        }
    }
}
