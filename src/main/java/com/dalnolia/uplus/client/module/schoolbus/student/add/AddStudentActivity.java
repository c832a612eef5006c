/*
 * Collects a child's details, the parent's ID number and phone, and an SMS code, then submits them
 * through the presenter. Click handlers and verify() copy form values into the one shared
 * AddStudentCondition, and both the send-code button and submit run verify() first. Presenter
 * results come back through the view methods. The school list opens a picker that sets the school
 * id and name, and a sent code starts a countdown that drives the resend button. A saved student
 * either opens the result screen or returns RESULT_OK, depending on the "from" extra, and leaving
 * early always asks for confirmation.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.module.schoolbus.student.dialog.SchoolChooseDialog;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.util.List;

/**
 * 完善宝贝资料验证
 */
public class AddStudentActivity extends AppBaseActivity<AddStudentContract.IAddStudentView
        , AddStudentContract.IAddStudentPresenter> implements AddStudentContract.IAddStudentView {

    /**
     * Values for the "from" extra. Only FROM_LINE is compared, in showStudentSuccess, so any other
     * value, FROM_BUY included, ends with RESULT_OK.
     */
    public static final String FROM_BUY = "form_buy";
    public static final String FROM_LINE = "form_line";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_student_name)
    EditText mStudentNameView;
    @BindView(R.id.btn_sex_male)
    TextView mMaleView;
    @BindView(R.id.btn_sex_female)
    TextView mFemaleView;
    @BindView(R.id.tv_school_name)
    TextView mSchoolNameView;
    @BindView(R.id.et_class_name)
    EditText mClassNameView;
    @BindView(R.id.et_home_address)
    EditText mHomeAddressView;
    @BindView(R.id.et_parent_name)
    EditText mParentNameView;
    @BindView(R.id.layout_id_failure)
    View mIdFailureView;
    @BindView(R.id.et_identify_no)
    EditText mIdentifyNoView;
    @BindView(R.id.et_phone)
    EditText mPhoneView;
    @BindView(R.id.btn_send_code)
    TextView mSendCodeView;
    @BindView(R.id.et_code)
    EditText mCodeView;
    @BindView(R.id.view_id_divide)
    View mDivideView;

    /**
     * The single request object shared by every presenter call. Fields are written as verify() and
     * the click handlers run, so a later call also sees values left by earlier ones.
     */
    private AddStudentCondition mCondition = new AddStudentCondition();
    /**
     * The last school picked in the dialog; its schoolId and name are copied into mCondition and
     * into the school text view.
     */
    private School mSchool;
    private String mFrom = "";

    /**
     * Starts the screen for a result with request code 2000 and passes from under the key "from",
     * which initData reads back into mFrom.
     */
    public static void launch(Activity activity, String from) {
        Intent intent = new Intent(activity, AddStudentActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, 2000);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_student_add_ui;
    }

    @Override
    protected AddStudentContract.IAddStudentPresenter initPresenter() {
        return new AddStudentPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mFrom = getIntent().getStringExtra("from");
        // Any edit hides the ID error row and resets the divider to gray, so the red state lasts
        // only until the user types again.
        mIdentifyNoView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIdFailureView.setVisibility(View.GONE);
                mDivideView.setBackgroundResource(R.color.gray_e4e4e4);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checks the ID number only when the field loses focus. An invalid value shows the error
        // row and turns the divider red; a valid one restores the gray state.
        mIdentifyNoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!ValidateUtils.isValidId(mIdentifyNoView.getText().toString())) {
                        mIdFailureView.setVisibility(View.VISIBLE);
                        mDivideView.setBackgroundResource(R.color.red_ff5d3c);
                    } else {
                        mIdFailureView.setVisibility(View.GONE);
                        mDivideView.setBackgroundResource(R.color.gray_e4e4e4);
                    }
                }
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return "信息验证";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @OnClick({R.id.btn_confirm, R.id.layout_select_date,
            R.id.btn_sex_male, R.id.btn_sex_female, R.id.btn_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm: {
                submit();
                break;
            }
            // This row opens the school chooser. A progress dialog shows while the presenter loads
            // schools, and showSchoolSuccess or showError dismisses it.
            case R.id.layout_select_date: {
                showProcessDialog();
                mPresenter.querySchool(mCondition);
                break;
            }
            // verify() returns true when something is missing or invalid, so a code is sent only
            // after every form field, phone included, has passed.
            case R.id.btn_send_code: {
                if (verify()) {
                    return;
                }
                showProcessDialog();
                mCondition.phone = mPhoneView.getText().toString();
                mPresenter.send(mCondition);
                break;
            }
            // sex stays 0 until one of these buttons is tapped, and verify() rejects 0. 1 marks
            // male and 2 female, as the condition's field expects.
            case R.id.btn_sex_male: {
                mCondition.sex = 1;
                mMaleView.setSelected(true);
                mFemaleView.setSelected(false);
                break;
            }
            case R.id.btn_sex_female: {
                mCondition.sex = 2;
                mMaleView.setSelected(false);
                mFemaleView.setSelected(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showSchoolSuccess(List<School> schools) {
        dismissProcessDialog();
        // An empty or missing list only shows a toast: no dialog opens, and the current school
        // choice is kept.
        if (ValidateUtils.isEmptyList(schools)) {
            toastMsg("暂无学校");
            return;
        }
        SchoolChooseDialog dialog = new SchoolChooseDialog(this, schools);
        dialog.setListener(new SchoolChooseDialog.OnSchoolListener() {
            @Override
            public void onSchoolListener(School school) {
                mSchool = school;
                mCondition.schoolId = mSchool.schoolId;
                mSchoolNameView.setText(mSchool.name);
            }
        });
        dialog.show();
    }

    /**
     * Disables the resend button, then asks the presenter to run the countdown, which calls
     * showCountDown with the seconds left.
     */
    @Override
    public void showCodeSuccess(String msg) {
        toastMsg("验证码发送成功");
        mSendCodeView.setEnabled(false);
        dismissProcessDialog();
        mPresenter.countDown(mCondition);
    }

    @Override
    public void showCountDown(int mill) {
        // While seconds remain, the button shows them in gray; for example, 59 shows as "59s"
        // followed by the fixed suffix. At zero or below, the button is enabled again,
        // countDownDisposable is called and the red style returns.
        if (mill > 0) {
            mSendCodeView.setBackgroundResource(R.drawable.rectangle_white_solid_gray_stroke_corner3);
            mSendCodeView.setText(mill + "s后重发");
            mSendCodeView.setTextColor(ColorUtils.getFontGray());
        } else {
            mSendCodeView.setEnabled(true);
            mPresenter.countDownDisposable();
            mSendCodeView.setBackgroundResource(R.drawable.rectangle_red_stroke_corner3);
            mSendCodeView.setText("重发验证码");
            mSendCodeView.setTextColor(ColorUtils.getFontRed());
        }
    }

    /**
     * Runs the same checks as the send-code path, then also requires a non-empty code before
     * submitting. The progress dialog is closed by showStudentSuccess or showError.
     */
    private void submit() {
        if (verify()) {
            return;
        }
        mCondition.code = mCodeView.getText().toString();
        if (TextUtils.isEmpty(mCondition.code)) {
            toastMsg("请输入验证码");
            return;
        }
        showProcessDialog();
        mPresenter.submit(mCondition);
    }

    /**
     * Copies each field into mCondition and checks it in screen order, stopping at the first
     * failure with a toast and returning true; false means every field passed. The ID check also
     * shows the error row, as the focus listener does. Fields after the first failure are not
     * copied, so mCondition may still hold older values for them.
     */
    private boolean verify() {
        mCondition.studName = mStudentNameView.getText().toString();
        if (TextUtils.isEmpty(mCondition.studName)) {
            toastMsg("请输入宝贝姓名");
            return true;
        }
        if (mCondition.sex == 0) {
            toastMsg("请选择性别");
            return true;
        }
        mCondition.schoolName = mSchoolNameView.getText().toString();
        if (TextUtils.isEmpty(mCondition.schoolName)) {
            toastMsg("请选择所在学校");
            return true;
        }
        mCondition.className = mClassNameView.getText().toString();
        if (TextUtils.isEmpty(mCondition.className)) {
            toastMsg("请输入所在班级");
            return true;
        }
        mCondition.address = mHomeAddressView.getText().toString();
        if (TextUtils.isEmpty(mCondition.address)) {
            toastMsg("请输入家庭住址");
            return true;
        }
        mCondition.parentName = mParentNameView.getText().toString();
        if (TextUtils.isEmpty(mCondition.parentName)) {
            toastMsg("请输入家长姓名");
            return true;
        }
        mCondition.identificationNo = mIdentifyNoView.getText().toString();
        if (TextUtils.isEmpty(mCondition.identificationNo)) {
            toastMsg("请输入家长身份证号");
            return true;
        }
        if (!ValidateUtils.isValidId(mCondition.identificationNo)) {
            toastMsg("请输入正确的身份证号");
            mIdFailureView.setVisibility(View.VISIBLE);
            mDivideView.setBackgroundResource(R.color.red_ff5d3c);
            return true;
        }
        mCondition.phone = mPhoneView.getText().toString();
        if (TextUtils.isEmpty(mCondition.phone)) {
            toastMsg("请输入手机号码");
            return true;
        }
        return false;
    }

    @Override
    public void showStudentSuccess(Student student) {
        toastMsg("验证成功");
        dismissProcessDialog();

        // A FROM_LINE caller gets the result screen with the saved student, and any other caller
        // gets RESULT_OK for its request code. Both paths close this screen.
        if (mFrom.equals(FROM_LINE)) {
            AddStudentResultActivity.launch(this, student);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * Back goes through the same confirmation as other exits instead of closing directly.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        executeFinish();
    }

    /**
     * Asks before leaving. The first button closes the dialog and finishes the activity; the
     * second only closes the dialog so the user can keep editing.
     */
    @Override
    protected void executeFinish() {
        CenterDialog.create(this,
                "提示",
                "您尚未完成宝贝信息验证，是否离开此界面？",
                "确认离开",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        AddStudentActivity.this.finish();
                    }
                }, "继续验证", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }
        ).show();
    }

}
