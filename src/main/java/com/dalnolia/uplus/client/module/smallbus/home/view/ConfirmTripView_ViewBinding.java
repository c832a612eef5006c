/*
 * Wires a ConfirmTripView to the views of its layout and tears that wiring down again. The
 * constructor looks up every required id under a source view and stores each result in a field of
 * the target, casting it when the field has a narrower type. For the clickable ids it also
 * attaches a debouncing listener that forwards the click to the target's single onViewClicked
 * method, and keeps the view in this object's own fields. unbind must be called at most once: it
 * nulls the target's fields, detaches each stored listener and drops the references.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

/**
 * Holds two kinds of state: the target being bound, and one View reference per clickable id so
 * that its listener can be removed later.
 */
public class ConfirmTripView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private ConfirmTripView target;

  /**
   * Each of these fields is written once in the constructor and cleared in unbind, after its click
   * listener has been set to null.
   */
  private View ivBackView;
  private View ivTypeBigStationView;
  private View layoutItemBigStationView;
  private View viewBigStationView;
  private View layoutItemPoolView;
  private View layoutItemTailoredView;
  private View tvChoicestationCallcarView;
  private View relayoutDiscountCouponView;
  private View relayoutPriceBigStationView;
  private View relayoutPricePoolView;
  private View relayoutPriceTailoredView;
  private View relayoutPeopleNumsView;
  private View ivLocationView;
  private View btnCheckStationView;
  private View relayoutGoTimeView;

  @UiThread
  public ConfirmTripView_ViewBinding(ConfirmTripView target) {
    this(target, target);
  }

  @UiThread
  public ConfirmTripView_ViewBinding(final ConfirmTripView target, View source) {
    this.target = target;

    // Reused for every clickable id, because the same view must go into the target field and the
    // matching ...View field, and must also get the listener.
    View view;
    // Lookup and cast are split so that one lookup feeds both the typed field and the listener;
    // castView fails if R.id.iv_back is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click from any such
    // listener is still pending, until the main thread re-enables clicks; this guards every
    // clickable view below against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable ids forward to the same onViewClicked with the clicked view, so the target
        // has to tell them apart by that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // Ids with no click handler are looked up and cast in one step and are not remembered here, so
    // unbind has nothing to detach for them.
    target.tvTypeBigStation = Utils.findRequiredViewAsType(source, R.id.tv_type_big_station, "field 'tvTypeBigStation'", TextView.class);
    target.ivCarBigStation = Utils.findRequiredViewAsType(source, R.id.iv_big_station, "field 'ivCarBigStation'", ImageView.class);
    target.mMoreCheapView = Utils.findRequiredViewAsType(source, R.id.tv_more_cheap, "field 'mMoreCheapView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_type_big_station, "field 'ivTypeBigStation' and method 'onViewClicked'");
    target.ivTypeBigStation = Utils.castView(view, R.id.iv_type_big_station, "field 'ivTypeBigStation'", ImageView.class);
    ivTypeBigStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBigStationFixedPrice = Utils.findRequiredViewAsType(source, R.id.tv_big_station_fixed_price, "field 'tvBigStationFixedPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_item_big_station, "field 'layoutItemBigStation' and method 'onViewClicked'");
    target.layoutItemBigStation = Utils.castView(view, R.id.layout_item_big_station, "field 'layoutItemBigStation'", RelativeLayout.class);
    layoutItemBigStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_big_station, "field 'viewBigStation' and method 'onViewClicked'");
    // The field is a plain View, so no cast is done for R.id.view_big_station.
    target.viewBigStation = view;
    viewBigStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Untyped lookups like this one only check that the id exists.
    target.viewBottomRedBigStation = Utils.findRequiredView(source, R.id.view_bottom_red_big_station, "field 'viewBottomRedBigStation'");
    target.viewBottomGrayBigStation = Utils.findRequiredView(source, R.id.view_bottom_gray_big_station, "field 'viewBottomGrayBigStation'");
    target.mBigCarpoolLayout = Utils.findRequiredViewAsType(source, R.id.layout_big_carpool, "field 'mBigCarpoolLayout'", RelativeLayout.class);
    target.viewDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'viewDivider1'");
    target.mCarpoolLayout = Utils.findRequiredViewAsType(source, R.id.layout_carpool, "field 'mCarpoolLayout'", RelativeLayout.class);
    target.tvTypePool = Utils.findRequiredViewAsType(source, R.id.tv_type_pool, "field 'tvTypePool'", TextView.class);
    target.ivCarPool = Utils.findRequiredViewAsType(source, R.id.iv_car_pool, "field 'ivCarPool'", ImageView.class);
    target.tvPricePool = Utils.findRequiredViewAsType(source, R.id.tv_price_pool, "field 'tvPricePool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_item_pool, "field 'layoutItemPool' and method 'onViewClicked'");
    target.layoutItemPool = Utils.castView(view, R.id.layout_item_pool, "field 'layoutItemPool'", RelativeLayout.class);
    layoutItemPoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPool = Utils.findRequiredView(source, R.id.view_pool, "field 'viewPool'");
    target.viewBottomRedPool = Utils.findRequiredView(source, R.id.view_bottom_red_pool, "field 'viewBottomRedPool'");
    target.viewBottomGrayPool = Utils.findRequiredView(source, R.id.view_bottom_gray_pool, "field 'viewBottomGrayPool'");
    target.viewDivider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'viewDivider2'");
    target.mSpecialLayout = Utils.findRequiredViewAsType(source, R.id.layout_special, "field 'mSpecialLayout'", RelativeLayout.class);
    target.tvTypeTailored = Utils.findRequiredViewAsType(source, R.id.tv_type_tailored, "field 'tvTypeTailored'", TextView.class);
    target.ivCarTailored = Utils.findRequiredViewAsType(source, R.id.iv_car_tailored, "field 'ivCarTailored'", ImageView.class);
    target.tvPriceTailored = Utils.findRequiredViewAsType(source, R.id.tv_price_tailored, "field 'tvPriceTailored'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_item_tailored, "field 'layoutItemTailored' and method 'onViewClicked'");
    target.layoutItemTailored = Utils.castView(view, R.id.layout_item_tailored, "field 'layoutItemTailored'", RelativeLayout.class);
    layoutItemTailoredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewTailored = Utils.findRequiredView(source, R.id.view_tailored, "field 'viewTailored'");
    target.viewBottomRedTailored = Utils.findRequiredView(source, R.id.view_bottom_red_tailored, "field 'viewBottomRedTailored'");
    target.viewBottomGrayTailored = Utils.findRequiredView(source, R.id.view_bottom_gray_tailored, "field 'viewBottomGrayTailored'");
    target.linearCarType = Utils.findRequiredViewAsType(source, R.id.linear_car_type, "field 'linearCarType'", LinearLayout.class);
    target.linlayoutChoice = Utils.findRequiredViewAsType(source, R.id.linlayout_choice, "field 'linlayoutChoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_choicestation_callcar, "field 'tvChoicestationCallcar' and method 'onViewClicked'");
    target.tvChoicestationCallcar = Utils.castView(view, R.id.tv_choicestation_callcar, "field 'tvChoicestationCallcar'", TextView.class);
    tvChoicestationCallcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutStationTips = Utils.findRequiredView(source, R.id.layout_station_tips, "field 'mLayoutStationTips'");
    target.tvTipsStation = Utils.findRequiredViewAsType(source, R.id.tv_tips_station, "field 'tvTipsStation'", TextView.class);
    target.tvChoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_choice_time, "field 'tvChoiceTime'", TextView.class);
    target.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
    // The coupon, price and people-count rows follow the same pattern: the container row gets the
    // listener, while the TextViews inside it are bound without one.
    view = Utils.findRequiredView(source, R.id.relayout_discount_coupon, "field 'relayoutDiscountCoupon' and method 'onViewClicked'");
    target.relayoutDiscountCoupon = Utils.castView(view, R.id.relayout_discount_coupon, "field 'relayoutDiscountCoupon'", RelativeLayout.class);
    relayoutDiscountCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTailoredArrows = Utils.findRequiredViewAsType(source, R.id.iv_tailored_arrows, "field 'ivTailoredArrows'", ImageView.class);
    target.ivBigStationArrows = Utils.findRequiredViewAsType(source, R.id.iv_big_station_arrows, "field 'ivBigStationArrows'", ImageView.class);
    target.ivPoolArrows = Utils.findRequiredViewAsType(source, R.id.iv_pool_arrows, "field 'ivPoolArrows'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relayout_price_big_station, "field 'relayoutPriceBigStation' and method 'onViewClicked'");
    target.relayoutPriceBigStation = Utils.castView(view, R.id.relayout_price_big_station, "field 'relayoutPriceBigStation'", RelativeLayout.class);
    relayoutPriceBigStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_price_pool, "field 'relayoutPricePool' and method 'onViewClicked'");
    target.relayoutPricePool = Utils.castView(view, R.id.relayout_price_pool, "field 'relayoutPricePool'", RelativeLayout.class);
    relayoutPricePoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_price_tailored, "field 'relayoutPriceTailored' and method 'onViewClicked'");
    target.relayoutPriceTailored = Utils.castView(view, R.id.relayout_price_tailored, "field 'relayoutPriceTailored'", RelativeLayout.class);
    relayoutPriceTailoredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_people_nums, "field 'relayoutPeopleNums' and method 'onViewClicked'");
    target.relayoutPeopleNums = Utils.castView(view, R.id.relayout_people_nums, "field 'relayoutPeopleNums'", RelativeLayout.class);
    relayoutPeopleNumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBigStationCoupon = Utils.findRequiredViewAsType(source, R.id.tv_big_station_coupon, "field 'tvBigStationCoupon'", TextView.class);
    target.tvPoolCoupon = Utils.findRequiredViewAsType(source, R.id.tv_pool_coupon, "field 'tvPoolCoupon'", TextView.class);
    target.tvTailoredCoupon = Utils.findRequiredViewAsType(source, R.id.tv_tailored_coupon, "field 'tvTailoredCoupon'", TextView.class);
    // StateViewLayout comes from the app's base package; a view of any other class under
    // state_layout fails the typed lookup.
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateViewLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutNoCarpool = Utils.findRequiredView(source, R.id.layout_no_carpool, "field 'mLayoutNoCarpool'");
    target.mLayoutNormal = Utils.findRequiredView(source, R.id.layout_normal, "field 'mLayoutNormal'");
    // AboardTipView is referenced without an import, so it must resolve within this same package.
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mTipView'", AboardTipView.class);
    target.mNoDescView = Utils.findRequiredViewAsType(source, R.id.tv_no_desc, "field 'mNoDescView'", TextView.class);
    // This id and relayout_go_time get a listener but no target field; the description names only
    // the method, and btnCheckStationView and relayoutGoTimeView are the only references kept.
    view = Utils.findRequiredView(source, R.id.btn_check_station, "method 'onViewClicked'");
    btnCheckStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The go-time row is only clickable here; the time text inside it is bound separately as
    // tvChoiceTime.
    view = Utils.findRequiredView(source, R.id.relayout_go_time, "method 'onViewClicked'");
    relayoutGoTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor. A second call throws IllegalStateException rather than doing
   * nothing, because target is already null. Subclasses that override this must call through to
   * it, or the listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmTripView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so a repeated call still reports the bindings as cleared
    // even if a later step throws.
    this.target = null;

    // Nulls every target field set in the constructor, including the ones without listeners, so
    // the target holds no view references afterwards; ConfirmTripView code must not use these
    // fields after unbind.
    target.ivBack = null;
    target.tvTypeBigStation = null;
    target.ivCarBigStation = null;
    target.mMoreCheapView = null;
    target.ivTypeBigStation = null;
    target.tvBigStationFixedPrice = null;
    target.layoutItemBigStation = null;
    target.viewBigStation = null;
    target.viewBottomRedBigStation = null;
    target.viewBottomGrayBigStation = null;
    target.mBigCarpoolLayout = null;
    target.viewDivider1 = null;
    target.mCarpoolLayout = null;
    target.tvTypePool = null;
    target.ivCarPool = null;
    target.tvPricePool = null;
    target.layoutItemPool = null;
    target.viewPool = null;
    target.viewBottomRedPool = null;
    target.viewBottomGrayPool = null;
    target.viewDivider2 = null;
    target.mSpecialLayout = null;
    target.tvTypeTailored = null;
    target.ivCarTailored = null;
    target.tvPriceTailored = null;
    target.layoutItemTailored = null;
    target.viewTailored = null;
    target.viewBottomRedTailored = null;
    target.viewBottomGrayTailored = null;
    target.linearCarType = null;
    target.linlayoutChoice = null;
    target.tvChoicestationCallcar = null;
    target.mLayoutStationTips = null;
    target.tvTipsStation = null;
    target.tvChoiceTime = null;
    target.tvDiscountCoupon = null;
    target.tvPeopleNums = null;
    target.relayoutDiscountCoupon = null;
    target.ivTailoredArrows = null;
    target.ivBigStationArrows = null;
    target.ivPoolArrows = null;
    target.relayoutPriceBigStation = null;
    target.relayoutPricePool = null;
    target.relayoutPriceTailored = null;
    target.relayoutPeopleNums = null;
    target.tvBigStationCoupon = null;
    target.tvPoolCoupon = null;
    target.tvTailoredCoupon = null;
    target.stateLayout = null;
    target.viewLine = null;
    target.ivLocation = null;
    target.mLayoutNoCarpool = null;
    target.mLayoutNormal = null;
    target.mTipView = null;
    target.mNoDescView = null;

    // Each anonymous listener captured target, so setting it to null stops any later click from
    // reaching onViewClicked on an unbound view; the View field is dropped only after its listener
    // is removed.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivTypeBigStationView.setOnClickListener(null);
    ivTypeBigStationView = null;
    layoutItemBigStationView.setOnClickListener(null);
    layoutItemBigStationView = null;
    viewBigStationView.setOnClickListener(null);
    viewBigStationView = null;
    layoutItemPoolView.setOnClickListener(null);
    layoutItemPoolView = null;
    layoutItemTailoredView.setOnClickListener(null);
    layoutItemTailoredView = null;
    tvChoicestationCallcarView.setOnClickListener(null);
    tvChoicestationCallcarView = null;
    relayoutDiscountCouponView.setOnClickListener(null);
    relayoutDiscountCouponView = null;
    relayoutPriceBigStationView.setOnClickListener(null);
    relayoutPriceBigStationView = null;
    relayoutPricePoolView.setOnClickListener(null);
    relayoutPricePoolView = null;
    relayoutPriceTailoredView.setOnClickListener(null);
    relayoutPriceTailoredView = null;
    relayoutPeopleNumsView.setOnClickListener(null);
    relayoutPeopleNumsView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    // The two listener-only views are detached here too, since these fields are their only record
    // in this object.
    btnCheckStationView.setOnClickListener(null);
    btnCheckStationView = null;
    relayoutGoTimeView.setOnClickListener(null);
    relayoutGoTimeView = null;
  }
}
