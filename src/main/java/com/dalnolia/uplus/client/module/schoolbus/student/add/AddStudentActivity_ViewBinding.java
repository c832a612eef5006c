/*
 * Wires AddStudentActivity to its layout. The constructor looks up each required view under
 * source, casts it and stores it in the activity's fields. It also attaches debouncing click
 * listeners that forward to the activity's onClick for the two sex buttons, the send-code button,
 * the confirm button and the school row. Views that carry a listener are kept in private fields so
 * unbind() can detach them. unbind() nulls every bound field and listener and throws if the
 * binding was already cleared, so it works only once.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.add;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class AddStudentActivity_ViewBinding implements Unbinder {
  private AddStudentActivity target;

  /**
   * Each of these fields holds a view that received a click listener, kept so unbind() can remove
   * it; this one holds the male button.
   */
  private View view2131297022;

  private View view2131297023;

  private View view2131296455;

  private View view2131296400;

  private View view2131296492;

  @UiThread
  public AddStudentActivity_ViewBinding(AddStudentActivity target) {
    // The one-argument form binds against the window's decor view, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups report the quoted field or method name when the id is not found
    // under source.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStudentNameView = Utils.findRequiredViewAsType(source, R.id.et_student_name, "field 'mStudentNameView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sex_male, "field 'mMaleView' and method 'onClick'");
    target.mMaleView = Utils.castView(view, R.id.btn_sex_male, "field 'mMaleView'", TextView.class);
    view2131297022 = view;
    // The debouncing wrapper ignores clicks that arrive before the previous one has been handled,
    // so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sex_female, "field 'mFemaleView' and method 'onClick'");
    target.mFemaleView = Utils.castView(view, R.id.btn_sex_female, "field 'mFemaleView'", TextView.class);
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSchoolNameView = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mSchoolNameView'", TextView.class);
    target.mClassNameView = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'mClassNameView'", EditText.class);
    target.mHomeAddressView = Utils.findRequiredViewAsType(source, R.id.et_home_address, "field 'mHomeAddressView'", EditText.class);
    target.mParentNameView = Utils.findRequiredViewAsType(source, R.id.et_parent_name, "field 'mParentNameView'", EditText.class);
    target.mIdFailureView = Utils.findRequiredView(source, R.id.layout_id_failure, "field 'mIdFailureView'");
    target.mIdentifyNoView = Utils.findRequiredViewAsType(source, R.id.et_identify_no, "field 'mIdentifyNoView'", EditText.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'mSendCodeView' and method 'onClick'");
    target.mSendCodeView = Utils.castView(view, R.id.btn_send_code, "field 'mSendCodeView'", TextView.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeView'", EditText.class);
    target.mDivideView = Utils.findRequiredView(source, R.id.view_id_divide, "field 'mDivideView'");
    // The confirm button and the school row have no field in the activity; they are looked up only
    // to attach their click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_select_date, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStudentActivity target = this.target;
    // target is cleared before anything else, so a second call fails here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStudentNameView = null;
    target.mMaleView = null;
    target.mFemaleView = null;
    target.mSchoolNameView = null;
    target.mClassNameView = null;
    target.mHomeAddressView = null;
    target.mParentNameView = null;
    target.mIdFailureView = null;
    target.mIdentifyNoView = null;
    target.mPhoneView = null;
    target.mSendCodeView = null;
    target.mCodeView = null;
    target.mDivideView = null;

    // Detaching the listeners drops their references to the activity, whose view fields were
    // nulled above.
    view2131297022.setOnClickListener(null);
    view2131297022 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
