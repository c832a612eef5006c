/*
 * Shows, read-only, the student record handed over in the intent extra "data" after an add
 * succeeds. launch packs the Student, and initData reads it back with getSerializableExtra, hides
 * the edit area and fills each text view. The two buttons either reopen the add form or just close
 * this screen.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.schoolbus.Student;

/**
 * 添加成功后
 */
public class AddStudentResultActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.tv_stu_sex)
    TextView tvStuSex;
    @BindView(R.id.tv_stu_school)
    TextView tvStuSchool;
    @BindView(R.id.tv_stu_class)
    TextView tvStuClass;
    @BindView(R.id.tv_stu_address)
    TextView tvStuAddress;
    @BindView(R.id.tv_stu_parent_name)
    TextView tvStuParentName;
    @BindView(R.id.tv_stu_id)
    TextView tvStuId;
    @BindView(R.id.tv_stu_phone)
    TextView tvStuPhone;
    @BindView(R.id.layout_edit)
    View mLayoutEdit;
    @BindView(R.id.btn_edit)
    TextView btnEdit;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    private Student mStudent;

    /**
     * The extra key "data" must match the one initData reads with getSerializableExtra.
     */
    public static void launch(Context context, Student data) {
        Intent intent = new Intent(context, AddStudentResultActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: this screen makes no requests and only displays the passed record.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "宝贝信息";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoobus_activity_student_info;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(toolbar, getPageTitle());
        // Hidden so the edit area's controls are not shown on this screen.
        mLayoutEdit.setVisibility(View.GONE);
        mStudent = (Student) getIntent().getSerializableExtra("data");

        // A missing extra shows a toast and leaves every field as the layout defines it; the
        // screen stays open.
        if (mStudent == null) {
            toastMsg("获取宝贝信息失败");
            return;
        }

        tvStuName.setText(mStudent.name);
        // Sex 1 and 2 map to the two labels; any other value leaves the layout's text unchanged.
        if (mStudent.sex == 1) {
            tvStuSex.setText("男");
        }
        if (mStudent.sex == 2) {
            tvStuSex.setText("女");
        }
        tvStuSchool.setText(mStudent.schoolName);
        tvStuClass.setText(mStudent.className);
        tvStuAddress.setText(mStudent.homeAddress);
        tvStuParentName.setText(mStudent.patriarchName);
        tvStuId.setText(mStudent.patriarchIdentityNo);
        tvStuPhone.setText(mStudent.patriarchPhone);
    }

    @OnClick({R.id.btn_confirm, R.id.btn_add_student})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a fresh add form with "form_line" and finishes this screen so Back does not
            // return to it.
            case R.id.btn_add_student:
                AddStudentActivity.launch(this, "form_line");
                finish();
                break;
            case R.id.btn_confirm:
                finish();
                break;
        }
    }

}
