/*
 * Binds UserCoupon rows into a RecyclerView, where item type 1 uses the full coupon layout and
 * types 2 and 3 use a one-line separator. For full rows, convert fills the text fields and picks
 * the unit and amount by coupon type. It then colours the card by status, and finally overrides
 * those colours when isAvalibale is 1. The adapter also acts as the divider provider, giving each
 * position a 10dp size.
 */
package com.dalnolia.uplus.client.module.me.coupon;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends BaseRecyclerViewAdapter<UserCoupon> implements DrawableDivider.DrawableProvider {
    /**
     * Maps item type to layout and is handed to the base adapter in the constructor; being static,
     * it is shared by every adapter instance. Types 2 and 3 share one layout and differ only in
     * the label convert writes.
     */
    static SparseIntArray map = new SparseIntArray();

    static {
        map.put(1, R.layout.list_item_user_coupon);
        map.put(3, R.layout.list_item_couppon_separate);
        map.put(2, R.layout.list_item_couppon_separate);
    }

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 12.50 prints as "12.5" and
     * 8.0 as "8".
     */
    private final DecimalFormat format = new DecimalFormat("#.##");

    public CouponAdapter(@NonNull List<UserCoupon> data) {
        super(map, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCoupon item) {
        // Separator rows need only their label; returning here skips the card-view lookups that
        // follow.
        if (item.getItemType() == 3) {
            helper.setText(R.id.tv_desc, "已失效优惠券");
            return;
        }
        if (item.getItemType() == 2) {
            helper.setText(R.id.tv_desc, "不符合使用条件");
            return;
        }
        RelativeLayout mLayout = (RelativeLayout) helper.getView(R.id.main_layout);
        TextView mTitle = (TextView) helper.getView(R.id.title);
        TextView mValidTime = (TextView) helper.getView(R.id.valid_time);
        TextView mYuan = (TextView) helper.getView(R.id.yuan);
        TextView mPrice = (TextView) helper.getView(R.id.price);
        TextView mCondition = (TextView) helper.getView(R.id.condition);
        TextView mDesc = helper.getView(R.id.desc);
        TextView mAreaTv = helper.getView(R.id.tv_coupon_location);
        mAreaTv.setText("可用地区：" + item.useCity);
        mTitle.setText(item.name);
        mValidTime.setText("有效期：" + item.indateTimeStart + "-" + item.indateTimeEnd);
        mCondition.setText(item.useConditionDisplay);

        // Both branches set visibility because rows are recycled: a row that hid the description
        // for one coupon must show it again for the next.
        if (TextUtils.isEmpty(item.description)) {
            helper.setVisible(R.id.desc, false);
        } else {
            helper.setText(R.id.desc, item.description);
            helper.setVisible(R.id.desc, true);
        }

        // Fixed and random coupons show a yuan amount, while discount coupons show the discount
        // value with the 折 unit, e.g. 8.5 prints as "8.5".
        if (item.type == CouponTypeEnum.FIXED_COUPON.getType()) {
            mYuan.setText("元");
            mPrice.setText(format.format(item.fixedPrice));
        }
        if (item.type == CouponTypeEnum.RANDOM_COUPON.getType()) {
            mYuan.setText("元");
            mPrice.setText(format.format(item.randomPrice));
        }
        if (item.type == CouponTypeEnum.DISCOUNT_COUPON.getType()) {
            mYuan.setText("折");
            mPrice.setText(format.format(item.discount));
        }

        // Status picks the background and colours. Unused rows get red text with grey validity and
        // area lines; used and invalid rows go fully grey, each with its own background.
        if (item.status == CouponStatusEnum.UNUSED.getType()) {//未使用
            mLayout.setBackgroundResource(R.drawable.bg_coupon_normal);
            mTitle.setTextColor(mContext.getResources().getColor(R.color.red_ff5d3c));
            mYuan.setTextColor(mContext.getResources().getColor(R.color.red_ff5d3c));
            mPrice.setTextColor(mContext.getResources().getColor(R.color.red_ff5d3c));
            mCondition.setTextColor(mContext.getResources().getColor(R.color.red_ff5d3c));
            mValidTime.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            mAreaTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            mDesc.setTextColor(mContext.getResources().getColor(R.color.red_ff5d3c));
        }
        if (item.status == CouponStatusEnum.USED.getType()) {//已使用
            mLayout.setBackgroundResource(R.drawable.bg_coupon_normal_used);
            mTitle.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mYuan.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mPrice.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mCondition.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mValidTime.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mAreaTv.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mDesc.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
        }
        if (item.status == CouponStatusEnum.INVALID.getType()) {//无效
            mLayout.setBackgroundResource(R.drawable.bg_coupon_normal_validate);
            mTitle.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mYuan.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mPrice.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mCondition.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mValidTime.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mAreaTv.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mDesc.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
        }

        // Runs after the status checks, so it overrides their background and colours.
        // CouponPresenter sets isAvalibale to 1 on every coupon in the invalid part of the
        // usable-coupon result, and the row view is also disabled.
        if (item.isAvalibale == 1) {//使用不可用
            mLayout.setBackgroundResource(R.drawable.bg_coupon_normal_uncondition);
            mTitle.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
            mYuan.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
            mPrice.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
            mCondition.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
            mValidTime.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mAreaTv.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            mDesc.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
            helper.itemView.setEnabled(false);
        } else {
            // Re-enabled explicitly because a recycled view may have been disabled by an earlier
            // unusable coupon.
            helper.itemView.setEnabled(true);
        }
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Both branches give 10dp, so each position gets the same divider size.
        return position == 0 ? AndroidUtils.dp2px(mContext, 10) : AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }
}
