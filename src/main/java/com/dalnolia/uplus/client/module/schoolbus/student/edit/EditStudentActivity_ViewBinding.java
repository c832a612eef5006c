/*
 * Fills the edit-student screen's view fields from a root view and routes every clickable view to
 * the activity's single onClick. The constructor looks up each required view by id and casts it to
 * the field's type. For the five clickable views it also keeps the view in a private field and
 * attaches a debounced listener. unbind reverses this: it nulls the activity's fields, then
 * detaches and drops the stored listeners. It can run only once, and it must run after
 * construction.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class EditStudentActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    private EditStudentActivity target;

    /**
     * Searches the window's decor view, so the activity's content view must already be set before
     * this runs, or the required lookups fail.
     */
    @UiThread
    public EditStudentActivity_ViewBinding(EditStudentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws when the id is missing from source or the view has the wrong
     * type. The quoted description names the field or method in that error.
     */
    @UiThread
    public EditStudentActivity_ViewBinding(final EditStudentActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // Each clickable view is looked up once and cast into the activity field. It is then kept
        // in a private field for unbind and given a debounced listener that forwards to the
        // activity's one onClick, which must tell the views apart by id.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.layoutConfirm = Utils.findRequiredViewAsType(source, R.id.layout_confirm, "field 'layoutConfirm'", RelativeLayout.class);
        target.mStudentNameView = Utils.findRequiredViewAsType(source, R.id.et_student_name, "field 'mStudentNameView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sex_male, "field 'mMaleView' and method 'onClick'");
        target.mMaleView = Utils.castView(view, R.id.btn_sex_male, "field 'mMaleView'", TextView.class);
        btnSexMaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sex_female, "field 'mFemaleView' and method 'onClick'");
        target.mFemaleView = Utils.castView(view, R.id.btn_sex_female, "field 'mFemaleView'", TextView.class);
        btnSexFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mSchoolNameView = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mSchoolNameView'", TextView.class);
        target.mClassNameView = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'mClassNameView'", EditText.class);
        target.mHomeAddressView = Utils.findRequiredViewAsType(source, R.id.et_home_address, "field 'mHomeAddressView'", EditText.class);
        target.mParentNameView = Utils.findRequiredViewAsType(source, R.id.et_parent_name, "field 'mParentNameView'", EditText.class);
        target.mIdentifyNoView = Utils.findRequiredViewAsType(source, R.id.et_identify_no, "field 'mIdentifyNoView'", EditText.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneView'", EditText.class);
        // The failure layout and the divider are bound as plain View, with no cast to a narrower
        // type.
        target.mIdFailureView = Utils.findRequiredView(source, R.id.layout_id_failure, "field 'mIdFailureView'");
        view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'mSendCodeView' and method 'onClick'");
        target.mSendCodeView = Utils.castView(view, R.id.btn_send_code, "field 'mSendCodeView'", TextView.class);
        btnSendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeView'", EditText.class);
        target.mDivideView = Utils.findRequiredView(source, R.id.view_id_divide, "field 'mDivideView'");
        // The date row has no activity field. It is bound only for clicks, so the private field is
        // the only reference kept to it.
        view = Utils.findRequiredView(source, R.id.layout_select_date, "method 'onClick'");
        layoutSelectDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Must be called only once. The target is cleared first, so a repeated call throws instead of
     * touching the fields again.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditStudentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references into the view tree.
        target.toolbar = null;
        target.btnConfirm = null;
        target.layoutConfirm = null;
        target.mStudentNameView = null;
        target.mMaleView = null;
        target.mFemaleView = null;
        target.mSchoolNameView = null;
        target.mClassNameView = null;
        target.mHomeAddressView = null;
        target.mParentNameView = null;
        target.mIdentifyNoView = null;
        target.mPhoneView = null;
        target.mIdFailureView = null;
        target.mSendCodeView = null;
        target.mCodeView = null;
        target.mDivideView = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        btnSexMaleView.setOnClickListener(null);
        btnSexMaleView = null;
        btnSexFemaleView.setOnClickListener(null);
        btnSexFemaleView = null;
        btnSendCodeView.setOnClickListener(null);
        btnSendCodeView = null;
        layoutSelectDateView.setOnClickListener(null);
        layoutSelectDateView = null;
    }

    /**
     * Kept only so unbind can detach the click listeners. Each is null after unbind.
     */
    private View btnConfirmView;
    private View btnSexMaleView;
    private View btnSexFemaleView;
    private View btnSendCodeView;
    private View layoutSelectDateView;
}
