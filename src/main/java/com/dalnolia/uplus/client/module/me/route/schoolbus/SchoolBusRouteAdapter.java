/*
 * Recycler adapter for the user's school-bus tickets, where each card's layout and controls depend
 * on the status code from getItemType. The static map sends codes 0, 4 and 5 to the unpaid layout
 * and 1, 2 and 3 to the routing layout. convert fills the shared fields through setCommonView,
 * then one status setter hides views or relabels buttons. For unpaid and stay tickets, that setter
 * also wires btn_pay or btn_refund to the item-child click path. The same adapter feeds the
 * sticky-header decoration, where getHeaderId folds statuses into four groups titled by
 * UserRouteHeaderViewHolder, and the divider decoration, which spaces the cards.
 */
package com.dalnolia.uplus.client.module.me.route.schoolbus;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusTicket;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.StringUtils;

import java.util.List;

public class SchoolBusRouteAdapter extends BaseRecyclerViewAdapter<SchoolBusTicket> implements StickyHeaderAdapter<SchoolBusRouteAdapter.UserRouteHeaderViewHolder>, DrawableDivider.DrawableProvider {

    /**
     * Maps item type to layout resource and is handed to the base adapter in the constructor; it
     * is static and filled once, so every adapter instance shares it.
     */
    private static SparseIntArray map = new SparseIntArray();

    // Item types: 0 unpaid, 1 routing, 2 stay, 3 complete, 4 refunded, 5 canceled
    static {
        // Unpaid, refunded and canceled tickets share one layout and differ only in what their
        // setters do to btn_pay.
        map.put(0, R.layout.module_schoolbus_list_item_history_order_unpaid);
        map.put(4, R.layout.module_schoolbus_list_item_history_order_unpaid);
        map.put(5, R.layout.module_schoolbus_list_item_history_order_unpaid);

        map.put(1, R.layout.module_schoolbus_list_item_history_order_routing);
        map.put(2, R.layout.module_schoolbus_list_item_history_order_routing);
        map.put(3, R.layout.module_schoolbus_list_item_history_order_routing);
    }

    public SchoolBusRouteAdapter(@NonNull List<SchoolBusTicket> data) {
        super(map, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolBusTicket item) {
        // Common fields are set first so the status setter can override them, for example by
        // hiding tv_car_no or tv_order_price. Codes outside 0 to 5 get only the common fields.
        setCommonView(helper, item);
        switch (item.getItemType()) {
            case 0:
                setUnPaidView(helper, item);
                break;
            case 1:
                setRoutingView(helper, item);
                break;
            case 2:
                setStayView(helper, item);
                break;
            case 3:
                setCompleteView(helper, item);
                break;
            case 4:
                setRefundedView(helper, item);
                break;
            case 5:
                setCanceledView(helper, item);
                break;
            default:
                break;
        }
    }

    private void setCanceledView(BaseViewHolder helper, SchoolBusTicket item) {
        TextView button = helper.getView(R.id.btn_pay);
        button.setText("已取消");
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        button.setTextColor(ColorUtils.getFontGray());
        button.setBackgroundResource(R.color.transparent);
        helper.setText(R.id.tv_student, "乘车宝贝：" + item.passengerName);
    }

    private void setUnPaidView(BaseViewHolder helper, SchoolBusTicket item) {
        helper.setVisible(R.id.tv_car_no, false);
        helper.setText(R.id.tv_student, "乘车宝贝：" + item.passengerName);
        helper.itemView.setEnabled(false);
        // The card's root view is disabled for unpaid tickets, but btn_pay still gets a listener.
        // The tap reaches the fragment's onItemChildClick, which matches R.id.btn_pay and opens
        // the pay screen for this ticket's order.
        helper.setOnClickListener(R.id.btn_pay, new OnItemChildClickListener());
    }

    private void setRoutingView(BaseViewHolder helper, SchoolBusTicket item) {
        helper.setVisible(R.id.tv_order_price, false);
        String studentInfo = "乘车宝贝：" + item.passengerName;
        helper.setText(R.id.tv_student, studentInfo + "    驾驶员：" + item.driverName);
        helper.setText(R.id.tv_teacher, "跟车老师：" + item.checkmanName + "  " + item.checkmanPhoneNum);

        helper.setVisible(R.id.btn_refund, false);
    }

    private void setStayView(BaseViewHolder helper, SchoolBusTicket item) {
        String studentInfo = "验证码：" + item.identifyCode;
        String name = StringUtils.formatName(item.passengerName);
        String text = "乘车宝贝：" + name;
        // For a code "5821", both spans cover indices 0 to 8, so only the label and the code are
        // coloured and set to 15dp, and the passenger part is left plain. identifyCode must be
        // non-null, because its length is read.
        SpannableString span = new SpannableString(studentInfo + "    " + text);
        // Highlight the verification code part ("验证码：" is 4 chars long)
        span.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.main_color_normal)),
                0, item.identifyCode.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(15, true), 0, item.identifyCode.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_student, span);

        helper.setText(R.id.tv_teacher, "跟车老师：" + item.checkmanName + "  " + item.checkmanPhoneNum);

        // Only the stay state wires btn_refund; the fragment answers the tap with a refund
        // confirmation dialog.
        helper.setOnClickListener(R.id.btn_refund, new OnItemChildClickListener());
    }

    private void setCompleteView(BaseViewHolder helper, SchoolBusTicket item) {
        // Completed tickets turn btn_refund into a grey, right-aligned status label on a
        // transparent background, and no click listener is set on it here.
        TextView button = helper.getView(R.id.btn_refund);
        button.setText("已完成");
        button.setTextColor(ColorUtils.getFontGray());
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        button.setBackgroundResource(R.color.transparent);

        String name = StringUtils.formatName(item.passengerName);
        String studentInfo = "乘车宝贝：" + name;
        helper.setText(R.id.tv_student, studentInfo + "    驾驶员：" + item.driverName);
        helper.setText(R.id.tv_teacher, "跟车老师：" + item.checkmanName + "  " + item.checkmanPhoneNum);
    }

    private void setRefundedView(BaseViewHolder helper, SchoolBusTicket item) {
        // Refunded and canceled tickets restyle btn_pay the same way and differ only in the label
        // text.
        TextView button = helper.getView(R.id.btn_pay);
        button.setText("已退票");
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        button.setTextColor(ColorUtils.getFontGray());
        button.setBackgroundResource(R.color.transparent);
        helper.setText(R.id.tv_student, "乘车宝贝：" + item.passengerName);
    }

    private void setCommonView(BaseViewHolder helper, SchoolBusTicket item) {
        helper.setText(R.id.tv_line_no, item.lineNo);
        helper.setText(R.id.tv_car_no, item.busNo);
        helper.setText(R.id.tv_order_date, item.ticketDateStr);
        helper.setText(R.id.tv_on_station, item.onStationName);
        helper.setText(R.id.tv_on_time, item.onArrivalTime);
        helper.setText(R.id.tv_off_station, item.offStationName);
        helper.setText(R.id.tv_off_time, item.offArrivalTime);
        // Every card gets the price around getPrice(); setRoutingView hides it afterwards for
        // routing tickets.
        helper.setText(R.id.tv_order_price, "¥ " + item.getPrice() + "元");
    }

    @Override
    public long getHeaderId(int position) {
        // Positions at or beyond mData.size() get -1, which onBindHeaderViewHolder treats as
        // having no header.
        if (position >= mData.size()) {
            return -1L;
        } else {
            mData.get(position).getItemType();
            // Each line replaces the result only when its code matches, so the last match wins.
            // Type 4 gives 0 on this line, stays 0 through the next two lines and becomes 3 on the
            // refunded line; type 0 matches nothing and keeps 0. The result is 0 unpaid, 1
            // routing, 2 stay, and 3 for completed, refunded and canceled.
            long type = mData.get(position).getItemType() == 1 ? 1 : 0;
            type = mData.get(position).getItemType() == 2 ? 2 : type;
            type = mData.get(position).getItemType() == 3 ? 3 : type;
            type = mData.get(position).getItemType() == 4 ? 3 : type;
            type = mData.get(position).getItemType() == 5 ? 3 : type;
            return type;
        }
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_order, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder userRouteHeaderViewHolder, int postion) {
        long id = this.getHeaderId(postion);
        // A position with no ticket gets its header view hidden instead of titled.
        if (id == -1L) {
            userRouteHeaderViewHolder.itemView.setVisibility(View.GONE);
        } else {
            userRouteHeaderViewHolder.bindId(id);
        }

    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first card has no gap above it; every later card gets 10dp, converted to pixels for
        // the screen density.
        return position == 0 ? 0 : AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Maps group ids to titles: 0 unpaid, 1 routing, 2 stay, and 3, 4 and 5 all completed. Any
         * other id leaves the previous title in place.
         */
        public void bindId(long id) {
            if (id == 0) {
                mTitle.setText("待支付");
            }
            if (id == 1) {
                mTitle.setText("行程中");
            }
            if (id == 2) {
                mTitle.setText("待出行");
            }
            if (id == 3) {
                mTitle.setText("已完成");
            }
            if (id == 4) {
                mTitle.setText("已完成");
            }

            if (id == 5) {
                mTitle.setText("已完成");
            }
        }
    }
}
