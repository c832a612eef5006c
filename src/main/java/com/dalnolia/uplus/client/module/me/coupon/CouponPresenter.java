/*
 * Loads coupons from the user API on an IO thread and delivers results through the view's
 * PausedHandler. Delivery stops once the bound lifecycle reaches ON_DESTROY. Each success is
 * flattened into one list for CouponAdapter: valid coupons, then a separator item if any invalid
 * ones exist, then the invalid coupons. Unsuccessful responses and stream errors both go to
 * showError.
 */
package com.dalnolia.uplus.client.module.me.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.uplus.client.bean.apibean.CouponResult;
import com.dalnolia.uplus.client.bean.apibean.UserCoupon;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.smallbus.SmallBusApi;
import com.dalnolia.uplus.client.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CouponPresenter extends CouponContract.ICouponPresenter {

    public CouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void listUserCoupons() {
        // onBackpressureDrop discards items the downstream has not requested instead of failing.
        // bindUntilEvent disposes the subscription on ON_DESTROY, so no callback reaches a
        // destroyed view.
        SmallBusApi.getUserApi().listCoupon()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CouponResult>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CouponResult>>() {
                    @Override
                    public void accept(ApiResult<CouponResult> result) throws Exception {
                        if (result.isSuccess()) {
                            //优惠卷有效没效
                            List<UserCoupon> list = new ArrayList<>(result.data.valid);
                            // The list starts as a copy of the valid coupons, so the additions
                            // below leave result.data.valid unchanged. The separator with itemType
                            // 3 is added only when invalid coupons follow it. For example, 2 valid
                            // and 3 invalid give 6 items with the separator at index 2, while 0
                            // invalid gives just the valid ones.
                            if (result.data.invalid.size() > 0) {
                                UserCoupon padding = new UserCoupon();
                                padding.itemType = 3;
                                list.add(padding);
                            }
                            list.addAll(result.data.invalid);
                            mView.showCouponSuccess(list);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Stream errors land here instead of in the success consumer; showError
                        // still toasts the message only when it is non-empty.
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    /**
     * 查询可用优惠券
     */
    @Override
    public void listUsableCoupons(CouponCondition condition) {
        Flowable<ApiResult<CouponResult>> observable;
        // V2 queries by ticket price and city, and the older request sends requestId instead; both
        // also pass passenger count and bizType.
        if (condition.isV2) {
            observable = SmallBusApi.getUserApi()
                    .listUsableCouponV2(condition.ticketPrice, condition.passengerNum, condition.bizType, condition.cityId);

        } else {
            observable = SmallBusApi.getUserApi()
                    .listUsableCoupon(condition.requestId, condition.passengerNum, condition.bizType);
        }
        observable
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CouponResult>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CouponResult>>() {
                    @Override
                    public void accept(ApiResult<CouponResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Same layout as the user-coupon list (copied valid coupons, optional
                            // separator, invalid coupons), but with a different separator type and
                            // marked invalid items.
                            List<UserCoupon> list = new ArrayList<>(result.data.valid);
                            if (result.data.invalid.size() > 0) {
                                UserCoupon padding = new UserCoupon();
                                // Type 2 makes CouponAdapter label the separator differently from
                                // the type 3 one used by listUserCoupons.
                                padding.itemType = 2;
                                list.add(padding);
                            }
                            // Marking invalid coupons with isAvalibale = 1 makes CouponAdapter
                            // draw them in the unusable style and disable their rows. This changes
                            // the objects in result.data.invalid before they are appended.
                            for (UserCoupon coupon : result.data.invalid) {
                                coupon.isAvalibale = 1;
                            }
                            list.addAll(result.data.invalid);
                            mView.showCouponSuccess(list);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
