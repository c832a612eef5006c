/*
 * Shows the current bus ticket on the home screen as an inflated card: bus photo, plate, driver
 * name and status, boarding and alighting stops and passenger count. The constructors inflate the
 * layout and wire the click listeners, the host then calls the public init to supply the activity,
 * presenter and request condition, and setTicket fills the card and picks the button labels from
 * the ticket status. Clicks read those labels back to decide which confirmation dialog to open.
 * Each dialog is held in one shared field, so only the latest can be closed from outside, and its
 * confirm button calls the presenter with the shared condition.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;
import com.dalnolia.uplus.client.module.ticket.TicketActivity;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.NaviUtil;
import com.dalnolia.uplus.client.utils.SystemUtil;

public class TicketView extends FrameLayout implements View.OnClickListener {

    private ImageView mIconView;
    private TextView  mBusNoView;
    private TextView  mDriverName, mDriverStatus;
    private TextView  mOnStationView, mOffStationView;
    private TextView  mPassengerNumView;
    private TextView  mCancelBtn, mOpenBtn, mContactBtn;

    private LinearLayout mLayoutAction;

    /**
     * Null until the public init runs, but setTicket for status 1 or 20, setRiding and every
     * dialog confirm call into it, so init must come before any of them.
     */
    private HomeActivity    mHomeActivity;
    private HomeContract.IHomePresenter mPresenter;
    private HomeCondition   mCondition;
    /**
     * Last ticket passed to setTicket; may be null, which the contact and icon handlers check for.
     */
    private Ticket          mTicket;
    private Context         mContext;

    /**
     * Holds whichever dialog was built most recently; each dialog method overwrites it, and the
     * close and cancel listeners dismiss whatever it holds at click time.
     */
    private MaterialDialog mDialog;

    public TicketView(@NonNull Context context) {
        this(context, null);
    }

    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is always inflated and the listeners
     * attached whichever one the framework uses.
     */
    public TicketView( @NonNull  Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Separate from the constructor because a view inflated from XML cannot receive these
     * collaborators as constructor arguments.
     */
    public void init(HomeActivity activity, HomeContract.IHomePresenter presenter, HomeCondition condition) {
        mHomeActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.layout_ticket, this);
        mIconView = view.findViewById(R.id.iv_driver_car);
        mIconView.setOnClickListener(this);
        // The photo starts disabled so a tap does nothing until setTicket finds a non-empty image
        // URL; a disabled view does not deliver clicks.
        mIconView.setEnabled(false);
        mBusNoView = view.findViewById(R.id.tv_driver_no);
        mDriverName = view.findViewById(R.id.tv_driver_name);
        mDriverStatus = view.findViewById(R.id.tv_driver_status);
        mOnStationView = view.findViewById(R.id.tv_on_station);
        mOffStationView = view.findViewById(R.id.tv_off_station);
        mLayoutAction = view.findViewById(R.id.layout_action);
        mPassengerNumView = view.findViewById(R.id.tv_ticket_passenger_num);

        mCancelBtn = view.findViewById(R.id.btn_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = view.findViewById(R.id.btn_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = view.findViewById(R.id.btn_contact);
        mContactBtn.setOnClickListener(this);
    }

    /**
     * A null ticket is stored but leaves every view unchanged, so the card keeps showing the
     * previous ticket's data.
     */
    public void setTicket(Ticket ticket) {
        mTicket = ticket;
        if (mTicket != null) {
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_ticket_car)
                    .fitCenter()
                    .circleCrop();
            // Loading through the application instance ties the request to the app rather than to
            // the host activity's lifecycle; the circular placeholder shows while loading or when
            // the URL is empty.
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(mTicket.busImage)
                    .apply(options)
                    .into(mIconView);

            if (!TextUtils.isEmpty(mTicket.busImage)) {
                mIconView.setEnabled(true);
            } else {
                mIconView.setEnabled(false);
            }

            mBusNoView.setText(ticket.busNo);
            mDriverName.setText(ticket.driverName);
            setOnStation(ticket.onStation);
            setOffStation(ticket.offStation);
            // The three status checks are independent ifs. Status 1 and 2 show the action row and
            // set the labels that onClick later compares against. Status 20 only changes the
            // driver status and title. Any other status leaves the labels and row visibility as
            // they were.
            if (mTicket.ticketStatus == 1) {
                mDriverStatus.setText("正在路上");
                mHomeActivity.setTitleView(2);
                mLayoutAction.setVisibility(VISIBLE);
                mOpenBtn.setText("上车验票");
                mCancelBtn.setText("取消乘车");
            }
            if (mTicket.ticketStatus == 20) {
                mDriverStatus.setText("驾驶中");
                mHomeActivity.setTitleView(3);
            }
            if (mTicket.ticketStatus == 2) {
                mLayoutAction.setVisibility(VISIBLE);
                mOpenBtn.setText("查看票据");
                mCancelBtn.setText("放弃乘坐");
            }
            // With passengerNum 3 the text is "3人乘坐" and the span covers index 0 to 1, so only the
            // digits are drawn at 14dp; with 12 it covers the first two characters.
            final String countText = ticket.passengerNum + "人乘坐";
            SpannableString string = new SpannableString(countText);
            string.setSpan(new AbsoluteSizeSpan(14, true), 0, String.valueOf(ticket.passengerNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPassengerNumView.setText(string);
        }
    }

    /**
     * The stop name is followed by two spaces and the alias, and the alias alone is coloured and
     * shrunk to 12dp. For name "AB" and alias "C" the text is "AB  C" and both spans run from
     * index 4 to 5.
     */
    public void setOnStation(Station station) {
        final String text = station.stationName + "  " + station.getAlias();
        SpannableString string = new SpannableString(text);
        string.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnStationView.setText(string);
    }

    public void setOffStation(Station station) {
        final String text = station.stationName + "  " + station.getAlias();
        SpannableString string = new SpannableString(text);
        string.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOffStationView.setText(string);
    }

    /**
     * Applies the same status text and title as ticket status 20 without needing a new ticket
     * object.
     */
    public void setRiding(){
        mDriverStatus.setText("驾驶中");
        mHomeActivity.setTitleView(3);
    }

    @Override
    public void onClick(View v) {
        // The refund and open buttons each have two meanings, chosen by comparing their current
        // label with the strings set in setTicket; if a label matches neither, the click does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_navi:
                doNavi();
                break;
            case R.id.btn_refund:
                if (mCancelBtn.getText().toString().equals("取消乘车")) {
                    doRefund();
                }
                if (mCancelBtn.getText().toString().equals("放弃乘坐")) {
                    doGive();
                }
                break;
            case R.id.iv_driver_car:
                showIconDialog();
                break;
            case R.id.btn_open_ticket:
                if (mOpenBtn.getText().toString().equals("上车验票")) {
                    doOpenTicket();
                }
                if (mOpenBtn.getText().toString().equals("查看票据")) {
                    TicketActivity.launch(mHomeActivity, mTicket);
                }
                break;
            case R.id.btn_contact:
                // With no ticket, or with an empty phone number, a toast is shown instead of
                // placing the call.
                if (mTicket == null || TextUtils.isEmpty(mTicket.driverPhoneNum)) {
                    Toost.message("暂无该司机手机号码");
                    return;
                }
                SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
                break;
        }
    }

    /**
     * Builds the dialog first and sets a transparent window background before showing it, so only
     * the custom layout is visible; the larger photo uses a different placeholder with no circular
     * crop.
     */
    public void showIconDialog() {
        if (mTicket == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ticket_car, null, false);
        ImageView iconView = view.findViewById(R.id.iv_car_logo);
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_car)
                .fitCenter();
        Glide.with(App.getInstance())
                .asBitmap()
                .load(mTicket.busImage)
                .apply(options)
                .into(iconView);
        ImageView closeBtn = view.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, false)
                .build();
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mDialog.show();
    }

    private void doNavi() {
        // Starts navigation to the boarding stop's coordinates, taken from the current ticket.
        NaviUtil.naviSelectDialog(mContext, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
    }

    /**
     * Confirming sends refundType 0 through the shared condition object. When hasPass is 1 the
     * extra message is hidden, otherwise it is shown to the rider.
     */
    private void doRefund() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("取消行程？");
        TextView content = view.findViewById(R.id.tv_content);
        if (mTicket.hasPass == 1) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            content.setText("小巴正在火速赶来，建议您再等等");
        }
        TextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText("暂不取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText("确认取消");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the progress indicator appears before the request starts,
                // so the user cannot confirm twice while waiting.
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 0;
                mPresenter.refund(mCondition);
            }
        });

        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, false)
                .show();
    }

    /**
     * Same dialog layout as doRefund, but the message is always shown and confirming sends
     * refundType 1 instead of 0.
     */
    private void doGive() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("放弃乘坐本次小巴？");
        TextView content = view.findViewById(R.id.tv_content);
        content.setVisibility(VISIBLE);
        String msg = "放弃后将取消此次行程，且不退款";
        SpannableString string = new SpannableString(msg);
        // The message is 15 characters long, so the span from 12 to 15 colours its last three
        // characters.
        string.setSpan(new ForegroundColorSpan(0xFFFF502E), 12, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(string);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText("点错了");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText("确定放弃");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 1;
                mPresenter.refund(mCondition);
            }
        });

        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, false)
                .show();
    }

    /**
     * Here the body text is set but its visibility is left at whatever the layout defines, and an
     * extra description link is shown below it.
     */
    private void doOpenTicket() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null, false);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("确认验票吗？");
        TextView content = view.findViewById(R.id.tv_content);
        content.setText("验票后，将不可退款哦");
        TextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText("暂不验票");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText("确认验票");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's location query is disposed first, then the dialog closes and the
                // progress indicator shows before the open request is sent.
                mPresenter.disposableQueryBusLocation();
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
            }
        });
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setVisibility(VISIBLE);
        tvDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the check-in notice page in the in-app web view with its own title.
                Actions.goWeb(mHomeActivity, "验票须知", "https://www.minibus.example/h5/notice_of_check.html");
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, false)
                .show();
    }

    /**
     * Only the most recent dialog can be closed here, because earlier ones are no longer
     * referenced once mDialog is replaced; the null check covers the case where no dialog was ever
     * built.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
