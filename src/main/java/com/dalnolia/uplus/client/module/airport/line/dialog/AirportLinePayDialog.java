/*
 * Builds a bottom payment dialog for an airport-line order and keeps its station, price, coupon,
 * count and countdown text current. The constructor inflates the header and content layouts, looks
 * up every view once and wires the close button, the coupon row and the confirm button to one
 * shared click listener, and the count selector to a separate count listener. Callers then push
 * new data through updateStation, update, the setCouponView overloads and countDown, and control
 * visibility with show and dismiss.
 */
package com.dalnolia.uplus.client.module.airport.line.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.airportbean.AirportLine;
import com.dalnolia.uplus.client.bean.airportbean.AirportLineOrder;
import com.dalnolia.uplus.client.module.smallbus.match.view.SelectCountView;
import com.dalnolia.uplus.client.utils.NumberUtils;
import com.dalnolia.uplus.client.utils.TimeUtil;

public class AirportLinePayDialog {

    /**
     * Created once in the constructor and never replaced, so isShow, show and dismiss always act
     * on the same dialog instance.
     */
    private DialogPlus mDialogPlus;
    private TextView mOnStationView;
    private TextView mOffStationView;
    private TextView mTicketPriceView;
    private TextView mCouponView;
    private TextView mTotalPriceView;
    private SelectCountView mSelectCountView;
    private TextView mBtnConfirmPay;
    /**
     * Read when a click happens rather than when the listener is attached, so setListener may be
     * called after construction; one listener serves three views and has to tell them apart by the
     * clicked view.
     */
    private View.OnClickListener mListener;
    /**
     * Forwarded to from the count selector's own listener, so a replacement set later takes effect
     * on the next count change without rewiring the view.
     */
    private SelectCountView.OnCountChangeListener mOnCountChangeListener;

    public void setOnCountChangeListener(SelectCountView.OnCountChangeListener listener) {
        this.mOnCountChangeListener = listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public AirportLinePayDialog(Context context, AirportLineOrder order) {
        // Built non-cancelable, so closing is expected to go through the btn_close click forwarded
        // to mListener.
        mDialogPlus = new BottomDialog.Builder(context)
                .header(R.layout.dialog_airport_line_pay_header)
                .content(R.layout.dialog_airport_line_pay_content)
                .cancelable(false)
                .build()
                .getDialog();
        mDialogPlus.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        mOnStationView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_on_station);
        mOffStationView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_off_station);
        mTicketPriceView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_price);
        mCouponView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_coupon);
        mCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        mTotalPriceView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_total_price);
        mSelectCountView = (SelectCountView) mDialogPlus.findViewById(R.id.airport_line_select_count_view);
        mSelectCountView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(final int last, final int current) {
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(last, current);
                }
            }
        });
        mBtnConfirmPay = (TextView) mDialogPlus.findViewById(R.id.btn_airport_line_confirm);
        mBtnConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });

        // Only the prices are filled here; the station names and coupon text stay as laid out
        // until updateStation and setCouponView are called.
        mBtnConfirmPay.setEnabled(true);
        setTicketPriceView(order.unitPrice);

        setTotalPriceView(order.realPrice);

    }

    /**
     * Both stations must be non-null, because their name fields are read directly.
     */
    public void updateStation(AirportLine.Station on, AirportLine.Station off) {
        mOnStationView.setText(on.name);
        mOffStationView.setText(off.name);
    }

    /**
     * Refreshes the unit and total price together, for example after the passenger count changes;
     * the coupon text is left untouched.
     */
    public void update(AirportLineOrder order) {
        setTicketPriceView(order.unitPrice);
        setTotalPriceView(order.realPrice);
    }

    private void setTicketPriceView(double price) {
        String format = NumberUtils.formatDouble(price);
        mTicketPriceView.setText(format + "元");
    }

    /**
     * The label prefix has five characters (four plus a full-width colon), so the spans start at
     * index 5 and cover only the number: if formatDouble returns "12.5", color and size apply to
     * indices 5 to 9, leaving the trailing " 元" plain.
     */
    public void setTotalPriceView(double amount) {
        String totalPrice = NumberUtils.formatDouble(amount);
        SpannableString content = new SpannableString("合计金额：" + totalPrice + " 元");
        content.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 5, String.valueOf(totalPrice).length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Size 32 is given in dip because the second argument is true, so the number scales with
        // screen density.
        content.setSpan(new AbsoluteSizeSpan(32, true), 5, totalPrice.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalPriceView.setText(content);
    }

    /**
     * Called with an int for how many coupons can be used; an int argument selects this overload
     * instead of the double one. Zero or a negative count shows the no-coupon text.
     */
    public void setCouponView(int count) {
        mCouponView.setTextColor(App.getInstance().getResources().getColor(R.color.text_gray));
        if (count <= 0) {
            mCouponView.setText("无可用优惠券");
        } else {
            SpannableString content = new SpannableString(count + "张可用");
            // The span covers the count's digits plus one more character: for count 3 the text is
            // "3张可用" and indices 0 to 2 color "3张".
            content.setSpan(new ForegroundColorSpan(0xFFFF5D3C), 0, String.valueOf(count).length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponView.setText(content);
        }
    }

    /**
     * Called with a double to show the discount already applied, prefixed with a minus sign and
     * colored from the red resource rather than gray.
     */
    public void setCouponView(double couponAmount) {
        mCouponView.setTextColor(App.getInstance().getResources().getColor(R.color.red_ff5d3c));
        mCouponView.setText("- " + NumberUtils.formatDouble(couponAmount) + "元");
    }

    /**
     * Minutes and seconds come from TimeUtil; a part that is zero is omitted, so two minutes and
     * zero seconds shows only "2分". A zero or negative time always shows "0秒".
     */
    public void countDown(int time) {
        int minutes = TimeUtil.getMinutes(time);
        int seconds = TimeUtil.getSeconds(time);
        StringBuilder builder = new StringBuilder();
        if (time > 0) {
            if (minutes > 0) {
                builder.append(minutes).append("分");
            }
            if (seconds > 0) {
                builder.append(seconds).append("秒");
            }
        } else {
            builder.append("0秒");
        }

        mBtnConfirmPay.setText("确定支付（" + builder.toString() + "）");
    }

    public void setBtnConfirmPay(boolean enable) {
        mBtnConfirmPay.setEnabled(enable);
    }


    public boolean isShow() {
        return mDialogPlus.isShowing();
    }

    public void show() {
        mDialogPlus.show();
    }

    public void dismiss() {
        mDialogPlus.dismiss();
    }
}
