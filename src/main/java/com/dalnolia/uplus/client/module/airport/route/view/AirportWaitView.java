/*
 * Shows the waiting state of an airport carpool ticket: the boarding and alighting station names,
 * a distance and time line, and a boarding-deadline tip, with the numbers coloured red. The
 * constructors inflate the layout and make this view the click listener of its four buttons.
 * init(activity, presenter, condition) and setTicket must both run before any button is tapped,
 * because onClick reads the activity, presenter, condition and ticket. A tap either shows the
 * activity's progress dialog and hands the shared mCondition to the presenter, or launches another
 * screen. Each confirmation dialog is kept in mDialog so that dismiss() can close the latest one.
 */
package com.dalnolia.uplus.client.module.airport.route.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.Toost;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteActivity;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteCondition;
import com.dalnolia.uplus.client.module.airport.route.AirportRouteContract;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.smallbus.match.station.StationImageActivity;
import com.dalnolia.uplus.client.module.smallbus.ticket.TicketActivity;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.SystemUtil;
import com.dalnolia.uplus.client.utils.ValidateUtils;

public class AirportWaitView extends FrameLayout implements View.OnClickListener {
    private TextView mOnStationView;
    private TextView mOffStationView;
    private TextView mDistanceTimeView;
    private TextView mTipsView;
    private TextView mOpenBtn;
    private TextView mCancelBtn;
    private TextView mStationBtn;
    private TextView mContactBtn;
    /**
     * Holds the most recently shown confirmation dialog; the dialog button listeners and dismiss()
     * both close it through this field.
     */
    private CenterDialog mDialog;
    private Context mContext;
    private AirportRouteActivity mHomeActivity;
    private AirportRouteContract.IAirportRoutePresenter mPresenter;
    private Ticket mTicket;
    /**
     * Request parameters shared with the presenter; the refund paths write refundType on it just
     * before passing it on.
     */
    private AirportRouteCondition mCondition;

    public AirportWaitView(@NonNull Context context) {
        this(context, null);
    }

    public AirportWaitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirportWaitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Supplies the collaborators that onClick and the dialogs use; until it is called, those
     * fields are null.
     */
    public void init(AirportRouteActivity activity, AirportRouteContract.IAirportRoutePresenter presenter, AirportRouteCondition condition) {
        mHomeActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    /**
     * Every constructor ends up here. It inflates the layout into this view, then registers this
     * view as the listener of the contact, open-ticket, station and refund buttons.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_airport_wait, this);
        mOnStationView = (TextView) findViewById(R.id.tv_wait_on_station);
        mOffStationView = (TextView) findViewById(R.id.tv_wait_off_station);
        mDistanceTimeView = (TextView) findViewById(R.id.tv_wait_distance_time);
        mTipsView = (TextView) findViewById(R.id.tv_wait_tips);
        mCancelBtn = (TextView) findViewById(R.id.btn_wait_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = (TextView) findViewById(R.id.btn_wait_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = (TextView) findViewById(R.id.btn_wait_contact);
        mContactBtn.setOnClickListener(this);
        mStationBtn = (TextView) findViewById(R.id.btn_wait_check_station);
        mStationBtn.setOnClickListener(this);
    }

    /**
     * Keeps the ticket for later clicks and fills the texts. A null ticket is stored, but the
     * views keep their previous content. onStation, offStation and ticketTime must be non-null,
     * since their fields and length are read directly.
     */
    public void setTicket(Ticket ticket) {
        mTicket = ticket;
        if (ticket != null) {
            setOnStation(ticket.onStation);
            setOffStation(ticket.offStation);
            setTipView(ticket.ticketTime);
            // A null timeCost hides the distance line; otherwise timeCost is unboxed into the int
            // parameter of setDistanceTimeView.
            if (ticket.timeCost == null) {
                mDistanceTimeView.setVisibility(GONE);
            } else {
                mDistanceTimeView.setVisibility(VISIBLE);
                setDistanceTimeView(ticket.mileage, ticket.timeCost);
            }

            int timeStatus = ticket.ticketStatus;
        }
    }

    /**
     * Builds "全程{distance}公里 预计{time}分钟到达" and colours the two numbers red, using offsets derived
     * from the fixed text. For example, distance 12.5 and time 30 give "12.5" at [2,6) after the
     * two-character prefix, and "30" at [11,13) after the five characters "公里 预计". String.valueOf
     * gives the same digits that concatenation inserted, so the offsets line up.
     */
    public void setDistanceTimeView(double distance, int time) {
        SpannableString spannableString = new SpannableString("全程" + distance + "公里 预计" + time + "分钟到达");
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, String
                .valueOf(distance).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), String
                .valueOf(distance).length() + 2 + 5, String
                .valueOf(distance).length() + 2 + 5 + String
                .valueOf(time).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDistanceTimeView.setText(spannableString);
    }

    /**
     * Colours ticketTime red right after the two-character prefix "请在". For example, "08:30" is
     * highlighted at [2,7).
     */
    public void setTipView(String ticketTime) {
        SpannableString spannableString = new SpannableString("请在" + ticketTime + "分之前到指定站点上车");
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, ticketTime
                .length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsView.setText(spannableString);
    }

    public void setOnStation(Station onStation) {
        mOnStationView.setText(onStation.stationName);
    }

    public void setOffStation(Station offStation) {
        mOffStationView.setText(offStation.stationName);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped button's id. Each case reads mTicket or the collaborators, so
        // setTicket and init must already have run.
        switch (v.getId()) {
            case R.id.btn_wait_contact://联系客服
                SystemUtil.callAirportService(mHomeActivity);
                break;
            case R.id.btn_wait_open_ticket://开始验票
                // With ticketStatus 1, the ticket is opened through the presenter behind the
                // progress dialog. Any other status opens TicketActivity for this ticket as an
                // airport carpool ticket.
                if (mTicket.ticketStatus == 1) {
                    mHomeActivity.showProcessDialog();
                    mPresenter.openTicket(mCondition);
                } else {
                    TicketActivity.launch(mHomeActivity, mTicket, BizTypeEnum.AIRPORT_CARPOOL.getType());
                }
                break;
            case R.id.btn_wait_check_station://站点图片
                // When the boarding station has no images, a toast is shown and the method
                // returns, so StationImageActivity is never started with an empty list.
                if (ValidateUtils.isEmptyList(mTicket.onStation.stationImgList)) {
                    Toost.message("暂无站点图片");
                    return;
                }
                StationImageActivity.launch(mContext, mTicket.onStation);
                break;
            case R.id.btn_wait_refund://放弃行程
                doRefund();
                break;
        }
    }

    /**
     * Shows a confirmation dialog. Only its confirm button acts: it dismisses the dialog, shows
     * the progress dialog and asks the presenter to refund with refundType 0.
     */
    private void doRefund() {
        mDialog = CenterDialog.create(mContext, "放弃行程", "放弃行程不会退款，是否放弃行程。",
                null, null,
                "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        mHomeActivity.showProcessDialog();
                        mCondition.refundType = 0;
                        mPresenter.refund(mCondition);

                    }
                }).show();
    }

    /**
     * Builds a custom dialog from dialog_content. "点错了" only closes it; "确定放弃" closes it and
     * requests a refund with refundType 1. mDialog is assigned on the last line, and the listeners
     * dismiss through it only when tapped, so the field is set by then.
     */
    private void doGive() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("放弃乘坐本次小巴？");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setVisibility(VISIBLE);
        SpannableString spannableString = new SpannableString("放弃后将取消此次行程，且不退款");
        // Indices 12 to 15 cover the last three characters of the 15-character text, "不退款", which
        // are shown in red.
        spannableString.setSpan(new ForegroundColorSpan(0xffff502e), 12,
                15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setText("点错了");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText("确定放弃");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 1;
                mPresenter.refund(mCondition);
            }
        });
        mDialog = new CenterDialog.Builder(mContext).contentView(view).build().show();
    }

    /**
     * Confirmation dialog for opening the ticket. Cancel only closes it, the confirm button opens
     * the ticket, and the tv_desc line opens a web page with the ticket notice.
     */
    private void doOpenTicket() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("确认验票吗？");
        ((TextView) view.findViewById(R.id.tv_content)).setText("验票后，将不可退款哦");
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setText("暂不验票");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText("确认验票");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the presenter's disposableQueryBusLocation before closing the dialog and
                // asking it to open the ticket with mCondition.
                mPresenter.disposableQueryBusLocation();
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
            }
        });
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setVisibility(VISIBLE);
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
            }
        });
        mDialog = new CenterDialog.Builder(mContext).contentView(view).build().show();
    }

    /**
     * Closes the latest stored dialog if it is showing. It does nothing when no dialog has been
     * created yet.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.getDialog().isShowing()) {
            mDialog.getDialog().dismiss();
        }
    }
}
