/*
 * Wires SmallBusBottomView's annotated fields to views in its inflated layout and routes four of
 * those views' clicks to onViewClicked. ButterKnife.bind(view) instantiates this class through the
 * one-argument constructor, which searches inside the view itself. Each lookup fails fast when an
 * id is missing or has the wrong type. unbind reverses all of it once, nulling the fields and
 * detaching the click listeners, and a second call throws.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class SmallBusBottomView_ViewBinding implements Unbinder {
    /**
     * Bound view; it is set to null by unbind, and that null doubles as the already-unbound
     * marker.
     */
    private SmallBusBottomView target;

    /**
     * These four fields keep the clickable views so unbind can detach their listeners after the
     * target's own fields have already been nulled.
     */
    private View view2131296692;
    private View view2131296693;
    private View view2131296486;
    private View view2131296861;

    @UiThread
    public SmallBusBottomView_ViewBinding(SmallBusBottomView target) {
        // The target is also the source view, matching SmallBusBottomView, which inflates its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public SmallBusBottomView_ViewBinding(final SmallBusBottomView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or of another class; the quoted
        // description names the field in that error.
        target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
        target.tvCarNums = Utils.findRequiredViewAsType(source, R.id.tv_car_nums, "field 'tvCarNums'", TextView.class);
        // Clickable views take a separate path: find, cast to the field type, remember the view,
        // then attach the listener.
        view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
        target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
        view2131296486 = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the
        // previous one has been handled, so a double tap cannot, for example, request share
        // content twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relayoutCancelRule = Utils.findRequiredViewAsType(source, R.id.relayout_cancel_rule, "field 'relayoutCancelRule'", RelativeLayout.class);
        target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
        target.tvNoFault = Utils.findRequiredViewAsType(source, R.id.tv_no_fault, "field 'tvNoFault'", TextView.class);
        target.tvFault = Utils.findRequiredViewAsType(source, R.id.tv_fault, "field 'tvFault'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvPayDesc = Utils.findRequiredViewAsType(source, R.id.tv_pay_desc, "field 'tvPayDesc'", TextView.class);
        target.relayoutForUserContent = Utils.findRequiredViewAsType(source, R.id.relayout_for_user_content, "field 'relayoutForUserContent'", RelativeLayout.class);
        target.relayoutCancel = Utils.findRequiredViewAsType(source, R.id.relayout_cancel, "field 'relayoutCancel'", RelativeLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.relayout_wechat, "field 'relayoutWechat' and method 'onViewClicked'");
        target.relayoutWechat = Utils.castView(view, R.id.relayout_wechat, "field 'relayoutWechat'", RelativeLayout.class);
        view2131296692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relayout_wechat_cicle, "field 'relayoutWechatCicle' and method 'onViewClicked'");
        target.relayoutWechatCicle = Utils.castView(view, R.id.relayout_wechat_cicle, "field 'relayoutWechatCicle'", RelativeLayout.class);
        view2131296693 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relayoutFinish = Utils.findRequiredViewAsType(source, R.id.relayout_finish, "field 'relayoutFinish'", RelativeLayout.class);
        target.ivDriver = Utils.findRequiredViewAsType(source, R.id.iv_driver, "field 'ivDriver'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCarpoolTypeView = Utils.findRequiredViewAsType(source, R.id.tv_carpool_type, "field 'mCarpoolTypeView'", TextView.class);
        target.mClientCountView = Utils.findRequiredViewAsType(source, R.id.tv_client_count, "field 'mClientCountView'", TextView.class);
        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleSub = Utils.findRequiredViewAsType(source, R.id.tv_title_sub, "field 'tvTitleSub'", TextView.class);
        target.tvShareTips = Utils.findRequiredViewAsType(source, R.id.tv_share_tips, "field 'tvShareTips'", TextView.class);
        target.relayoutShare = Utils.findRequiredViewAsType(source, R.id.relayout_share, "field 'relayoutShare'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the method keep clearing fields after this.target has been nulled.
        SmallBusBottomView target = this.target;
        // Guards against a second unbind; the bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field releases the views from the target, and any later use of them by
        // the target would hit null.
        target.tvDriverName = null;
        target.tvCarNums = null;
        target.ivCall = null;
        target.relayoutCancelRule = null;
        target.tvUserType = null;
        target.tvNoFault = null;
        target.tvFault = null;
        target.tvPayPrice = null;
        target.tvPayDesc = null;
        target.relayoutForUserContent = null;
        target.relayoutCancel = null;
        target.tvPrice = null;
        target.relayoutWechat = null;
        target.relayoutWechatCicle = null;
        target.relayoutFinish = null;
        target.ivDriver = null;
        target.tvCancel = null;
        target.mCarpoolTypeView = null;
        target.mClientCountView = null;
        target.ivShow = null;
        target.tvTitle = null;
        target.tvTitleSub = null;
        target.tvShareTips = null;
        target.relayoutShare = null;

        // Removing the listeners drops the anonymous instances that capture target, so the views
        // stop referring back to it.
        view2131296692.setOnClickListener(null);
        view2131296692 = null;
        view2131296693.setOnClickListener(null);
        view2131296693 = null;
        view2131296486.setOnClickListener(null);
        view2131296486 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
    }
}
