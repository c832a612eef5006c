/*
 * Connects AddStudentResultActivity's annotated fields and click handler to its views. The
 * constructor looks each id up under the given root and writes the view into the matching field,
 * then attaches debounced click listeners to the confirm and add buttons, both calling
 * target.onClick. unbind reverses this once, clearing the fields and listeners so nothing here
 * still references the activity's views.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;

public class AddStudentResultActivity_ViewBinding implements Unbinder {
    private AddStudentResultActivity target;

    /**
     * Kept only so unbind can detach the listeners; btn_add_student has no field on the activity,
     * so btnAddStudentView is its only reference here.
     */
    private View btnConfirmView;
    private View btnAddStudentView;

    @UiThread
    public AddStudentResultActivity_ViewBinding(AddStudentResultActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's content is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddStudentResultActivity_ViewBinding(final AddStudentResultActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent, naming the field in the message; the
        // AsType variants also check the view's class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
        target.tvStuSex = Utils.findRequiredViewAsType(source, R.id.tv_stu_sex, "field 'tvStuSex'", TextView.class);
        target.tvStuSchool = Utils.findRequiredViewAsType(source, R.id.tv_stu_school, "field 'tvStuSchool'", TextView.class);
        target.tvStuClass = Utils.findRequiredViewAsType(source, R.id.tv_stu_class, "field 'tvStuClass'", TextView.class);
        target.tvStuAddress = Utils.findRequiredViewAsType(source, R.id.tv_stu_address, "field 'tvStuAddress'", TextView.class);
        target.tvStuParentName = Utils.findRequiredViewAsType(source, R.id.tv_stu_parent_name, "field 'tvStuParentName'", TextView.class);
        target.tvStuId = Utils.findRequiredViewAsType(source, R.id.tv_stu_id, "field 'tvStuId'", TextView.class);
        target.tvStuPhone = Utils.findRequiredViewAsType(source, R.id.tv_stu_phone, "field 'tvStuPhone'", TextView.class);
        target.mLayoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", TextView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", TextView.class);
        // Confirm is both a field and a click target, so it is found once, cast to TextView and
        // given the listener.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        btnConfirmView = view;
        // Debouncing drops further clicks until the main thread re-enables them, so a fast double
        // tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_student, "method 'onClick'");
        btnAddStudentView = view;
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
        AddStudentResultActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvStuName = null;
        target.tvStuSex = null;
        target.tvStuSchool = null;
        target.tvStuClass = null;
        target.tvStuAddress = null;
        target.tvStuParentName = null;
        target.tvStuId = null;
        target.tvStuPhone = null;
        target.mLayoutEdit = null;
        target.btnEdit = null;
        target.btnDelete = null;
        target.btnConfirm = null;

        // Removing the listeners drops the anonymous listeners' hold on target.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        btnAddStudentView.setOnClickListener(null);
        btnAddStudentView = null;
    }
}
