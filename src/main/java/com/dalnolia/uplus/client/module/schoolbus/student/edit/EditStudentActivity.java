/*
 * Edits an existing student passed in through the launching intent. Fields are prefilled from that
 * Student; the sex buttons and the school picker write straight into it, while names, class,
 * address, ID and phone are read from the views. Sending an SMS code and submitting run the same
 * field checks in the same order, and a submit also needs the code. After a code is sent, the send
 * button stays locked during a 59-second countdown. A successful save returns RESULT_OK and
 * finishes, and a back press asks for confirmation first.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.schoolbus.School;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.module.schoolbus.student.dialog.SchoolChooseDialog;
import com.dalnolia.uplus.client.network.ApiResult;
import com.dalnolia.uplus.client.network.schoolbus.SchoolBusApi;
import com.dalnolia.uplus.client.network.schoolbus.body.EditStuBody;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.ExceptionUtil;
import com.dalnolia.uplus.client.utils.MD5Utils;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EditStudentActivity extends AppBaseActivity {

  @BindView (R.id.et_student_name)
  EditText mStudentNameView;
  @BindView (R.id.btn_sex_female)
  TextView mFemaleView;
  @BindView (R.id.et_home_address)
  EditText mHomeAddressView;
  @BindView (R.id.btn_sex_male)
  TextView mMaleView;
  @BindView (R.id.tv_school_name)
  TextView mSchoolNameView;
  @BindView (R.id.et_class_name)
  EditText mClassNameView;
  @BindView (R.id.et_parent_name)
  EditText mParentNameView;
  @BindView (R.id.et_identify_no)
  EditText mIdentifyNoView;
  @BindView (R.id.et_phone)
  EditText mPhoneView;
  @BindView (R.id.et_code)
  EditText mCodeView;
  @BindView (R.id.toolbar)
  Toolbar toolbar;
  @BindView (R.id.btn_send_code)
  TextView mSendCodeView;
  @BindView (R.id.layout_confirm)
  RelativeLayout layoutConfirm;
  @BindView (R.id.btn_confirm)
  TextView btnConfirm;
  @BindView (R.id.layout_id_failure)
  View mIdFailureView;
  @BindView (R.id.view_id_divide)
  View mDivideView;
  /**
   * Subscription of the resend countdown, kept so the timer can be stopped once it reaches zero.
   */
  private Disposable countDownDisposable;

  /**
   * Starts this screen for result with request code 1000; the student goes under the "data" extra,
   * which initData reads back with getSerializableExtra.
   */
  public static void launch(Activity activity, Student student) {
    Intent intent = new Intent(activity, EditStudentActivity.class);
    intent.putExtra("data", student);
    activity.startActivityForResult(intent, 1000);
  }

  /**
   * Working copy of the student being edited; submit takes id, sex and schoolId from here rather
   * than from views.
   */
  private Student mStudent;

  @Override
  protected void initData(Bundle savedInstanceState) {
    requestBaseInitWithBack(toolbar, getPageTitle());
    mStudent = (Student) getIntent().getSerializableExtra("data");
    // Without a student nothing is bound or prefilled; the toast is the only feedback and the
    // screen stays open.
    if (mStudent == null) {
      toastMsg("获取宝贝信息失败");
      return;
    }
    // Typing clears the error row and restores the grey divider; the ID check itself runs only on
    // focus loss or when sending or submitting.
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
    mIdentifyNoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Checking only when focus leaves avoids flagging a number that is still being typed.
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

    mStudentNameView.setText(mStudent.name);
    // sex 1 selects male and 2 female; any other value, such as 0, leaves both buttons as the
    // layout sets them and is rejected later by the sex check.
    if (mStudent.sex == 1) {
      mMaleView.setSelected(true);
      mFemaleView.setSelected(false);
    }
    if (mStudent.sex == 2) {
      mMaleView.setSelected(false);
      mFemaleView.setSelected(true);
    }
    mSchoolNameView.setText(mStudent.schoolName);
    mClassNameView.setText(mStudent.className);
    mHomeAddressView.setText(mStudent.homeAddress);
    mParentNameView.setText(mStudent.patriarchName);
    mIdentifyNoView.setText(mStudent.patriarchIdentityNo);
    mPhoneView.setText(mStudent.patriarchPhone);

  }

  @OnClick ({R.id.btn_send_code, R.id.btn_confirm, R.id.layout_select_date, R.id.btn_sex_male,
      R.id.btn_sex_female})
  public void onClick(View view) {
    switch (view.getId()) {
      // Repeats submit's checks in the same order, minus the code, so a code is only requested for
      // a form that could then be saved.
      case R.id.btn_send_code:
        String studentName = mStudentNameView.getText().toString();
        if (TextUtils.isEmpty(studentName)) {
          toastMsg("请输入宝贝姓名");
          return;
        }
        if (mStudent.sex == 0) {
          toastMsg("请选择性别");
          return;
        }
        String schoolName = mSchoolNameView.getText().toString();
        if (TextUtils.isEmpty(schoolName)) {
          toastMsg("请选择所在学校");
          return;
        }
        String className = mClassNameView.getText().toString();
        if (TextUtils.isEmpty(className)) {
          toastMsg("请输入所在班级");
          return;
        }
        String address = mHomeAddressView.getText().toString();
        if (TextUtils.isEmpty(address)) {
          toastMsg("请输入家庭住址");
          return;
        }
        String parentName = mParentNameView.getText().toString();
        if (TextUtils.isEmpty(parentName)) {
          toastMsg("请输入家长姓名");
          return;
        }
        String identityNo = mIdentifyNoView.getText().toString();
        if (TextUtils.isEmpty(identityNo)) {
          toastMsg("请输入家长身份证号");
          return;
        }
        // Besides the toast, a failed ID check shows the same red error state the focus listener
        // uses.
        if (!ValidateUtils.isValidId(identityNo)) {
          toastMsg("请输入正确的身份证号");
          mIdFailureView.setVisibility(View.VISIBLE);
          mDivideView.setBackgroundResource(R.color.red_ff5d3c);
          return;
        }
        String phone = mPhoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
          toastMsg("请输入手机号码");
          return;
        }
        // The progress dialog opened here is closed by showCodeSuccess or showError when the
        // request ends.
        showProcessDialog();
        send(phone);
        break;
      case R.id.btn_confirm:
        submit();
        break;
      // This row fetches the school list; the picker only appears once the list arrives.
      case R.id.layout_select_date:
        showProcessDialog();
        querySchools();
        break;
      case R.id.btn_sex_male:
        // Sex is stored on mStudent at once, and the two buttons are kept mutually exclusive
        // through their selected state.
        mStudent.sex = 1;
        mMaleView.setSelected(true);
        mFemaleView.setSelected(false);
        break;
      case R.id.btn_sex_female:
        mStudent.sex = 2;
        mMaleView.setSelected(false);
        mFemaleView.setSelected(true);
        break;
    }
  }

  /**
   * Checks each field top to bottom and stops at the first empty or invalid one with a toast, then
   * posts an EditStuBody built from view text plus the id, sex and schoolId held on mStudent.
   */
  private void submit() {
    String studentName = mStudentNameView.getText().toString();
    if (TextUtils.isEmpty(studentName)) {
      toastMsg("请输入宝贝姓名");
      return;
    }
    if (mStudent.sex == 0) {
      toastMsg("请选择性别");
      return;
    }
    String schoolName = mSchoolNameView.getText().toString();
    if (TextUtils.isEmpty(schoolName)) {
      toastMsg("请选择所在学校");
      return;
    }
    String className = mClassNameView.getText().toString();
    if (TextUtils.isEmpty(className)) {
      toastMsg("请输入所在班级");
      return;
    }
    String address = mHomeAddressView.getText().toString();
    if (TextUtils.isEmpty(address)) {
      toastMsg("请输入家庭住址");
      return;
    }
    String parentName = mParentNameView.getText().toString();
    if (TextUtils.isEmpty(parentName)) {
      toastMsg("请输入家长姓名");
      return;
    }
    String identityNo = mIdentifyNoView.getText().toString();
    if (TextUtils.isEmpty(identityNo)) {
      toastMsg("请输入家长身份证号");
      return;
    }
    if (!ValidateUtils.isValidId(identityNo)) {
      toastMsg("请输入正确的身份证号");
      mIdFailureView.setVisibility(View.VISIBLE);
      mDivideView.setBackgroundResource(R.color.red_ff5d3c);
      return;
    }
    String phone = mPhoneView.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      toastMsg("请输入手机号码");
      return;
    }
    String code = mCodeView.getText().toString();
    if (TextUtils.isEmpty(code)) {
      toastMsg("请输入验证码");
      return;
    }
    showProcessDialog();
    EditStuBody body = new EditStuBody();
    body.id = mStudent.id;
    body.name = studentName;
    body.homeAddress = address;
    body.sex = mStudent.sex;
    // schoolId comes from mStudent, so a school chosen in the picker is what gets sent, while the
    // name check above reads the text view.
    body.schoolId = mStudent.schoolId;
    body.className = className;
    body.patriarchName = parentName;
    body.patriarchIdentityNo = identityNo;
    body.patriarchPhone = phone;
    body.vcode = code;
    // Runs on the io scheduler and delivers results through PausedHandlerScheduler on the activity
    // handler, where the callbacks touch views.
    SchoolBusApi.getPassengerApi().edit(body).subscribeOn(Schedulers.io()).onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(getHandler()))
        .subscribe(new Consumer<ApiResult<Student>>() {
          @Override
          public void accept(ApiResult<Student> result) throws Exception {
            dismissProcessDialog();
            if (result.isSuccess()) {
              toastMsg("保存成功");
              // RESULT_OK tells the caller that used launch's request code that the record was
              // saved.
              setResult(RESULT_OK);
              finish();
            } else {
              toastMsg(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            dismissProcessDialog();
            toastMsg(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  private void querySchools() {
    // Fetches the schools with a null argument; bindUntilEvent ends the subscription at ON_DESTROY
    // so a late response does not reach a destroyed activity.
    SchoolBusApi.getSchoolApi().querySchools(null).subscribeOn(Schedulers.io()).onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(getHandler()))
        .compose(mLifecycleProvider.<ApiResult<Map<String, List<School>>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Map<String, List<School>>>>() {
          @Override
          public void accept(ApiResult<Map<String, List<School>>> result) throws Exception {
            dismissProcessDialog();
            if (result.isSuccess()) {
              // The list is taken from the "schoolList" key of the returned map.
              List<School> list = result.data.get("schoolList");
              showSchoolSuccess(list);
            } else {
              showError(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            dismissProcessDialog();
            showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  private void showSchoolSuccess(List<School> list) {
    dismissProcessDialog();
    // An empty list has to be caught here because SchoolChooseDialog preselects the first entry.
    if (ValidateUtils.isEmptyList(list)) {
      toastMsg("暂无学校");
      return;
    }
    SchoolChooseDialog dialog = new SchoolChooseDialog(this, list);
    dialog.setListener(new SchoolChooseDialog.OnSchoolListener() {
      @Override
      public void onSchoolListener(School school) {
        // The chosen school updates both mStudent, which submit sends, and the shown name, which
        // submit checks.
        mStudent.schoolId = school.schoolId;
        mStudent.schoolName = school.name;
        mSchoolNameView.setText(school.name);
      }
    });
    dialog.show();
  }


  /**
   * Builds the SMS request signature: an MD5 of url, secretKey, "phoneNum=" and phoneNum joined in
   * that order; then the key is inserted after the seventh character of that digest and the result
   * is hashed again. For url "/smsCode", key K and phone P, the first input is
   * "/smsCodeKphoneNum=P".
   */
  private String signSecret(String url, String secretKey, String phoneNum) {
    StringBuilder builder = new StringBuilder();
    builder.append(url);
    builder.append(secretKey);
    builder.append("phoneNum");
    builder.append("=");
    builder.append(phoneNum);
    String md5 = MD5Utils.md5(builder.toString());
    // The builder is reused: it is cleared, refilled with the first digest, then spliced with the
    // key at index 7.
    builder.delete(0, builder.length());
    builder.append(md5);
    builder.insert(7, secretKey);
    return MD5Utils.md5(builder.toString());
  }

  /**
   * Signs the request over the phone number and asks the server to text a code; both outcomes go
   * through the handler scheduler to the view methods.
   */
  public void send(String phone) {
    String signSecret = signSecret("/smsCode", "YOUR_SMS_SIGN_SECRET", phone);
    SchoolBusApi.getPassengerApi().sendCode(phone, signSecret).subscribeOn(Schedulers.io())
        .onBackpressureDrop().observeOn(PausedHandlerScheduler.from(getHandler()))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(ApiResult resultApi) throws Exception {
            if (resultApi.isSuccess()) {
              // showCodeSuccess ignores its argument.
              showCodeSuccess("");
            } else {
              showError(resultApi.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }

  private void showCodeSuccess(String data) {
    dismissProcessDialog();
    toastMsg("验证码发送成功");
    // The button stays disabled until showCountDown reaches zero and enables it again.
    mSendCodeView.setEnabled(false);
    countDown();
  }

  /**
   * Disposes the countdown only if it is still running; a second call does nothing.
   */
  public void countDownDisposable() {
    if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
      countDownDisposable.dispose();
    }
  }

  private void countDown() {
    // interval emits 0, 1, 2, and so on, once a second, starting one second after subscribe, so
    // the button shows 59s, then 58s, and so on; tick 59 gives 0, which ends the countdown. Errors
    // are ignored, and the timer also stops at ON_DESTROY.
    countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            showCountDown((int) (59 - aLong));
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  private void showCountDown(int aLong) {
    // Positive values show the remaining seconds in grey; zero or less enables the button again,
    // disposes the timer so no more ticks arrive, and switches to the red resend style.
    if (aLong > 0) {
      mSendCodeView.setBackgroundResource(R.drawable.rectangle_white_solid_gray_stroke_corner3);
      mSendCodeView.setText(aLong + "s后重发");
      mSendCodeView.setTextColor(ColorUtils.getFontGray());
    } else {
      mSendCodeView.setEnabled(true);
      countDownDisposable();
      mSendCodeView.setBackgroundResource(R.drawable.rectangle_red_stroke_corner3);
      mSendCodeView.setText("重发验证码");
      mSendCodeView.setTextColor(ColorUtils.getFontRed());
    }
  }

  /**
   * Closes any progress dialog before showing the message; the failure paths of send and
   * querySchools both end here.
   */
  private void showError(String msg) {
    dismissProcessDialog();
    toastMsg(msg);
  }

  /**
   * A back press does not finish directly but goes through executeFinish's confirmation dialog.
   */
  @Override
  @SuppressLint("MissingSuperCall")
  public void onBackPressed() {
    executeFinish();
  }

  /**
   * Asks before leaving because edits are only stored by submit; cancel keeps the screen, and
   * confirm finishes with RESULT_OK, the same result code as a successful save.
   */
  @Override
  protected void executeFinish() {
    CenterDialog.create(EditStudentActivity.this, "提示", "可能有信息未保存，确认离开此页面",
        "取消", new IDialog.OnClickListener() {
          @Override
          public void onClick(DialogPlus dialog, View view) {
            dialog.dismiss();
          }
        }, "确认", new IDialog.OnClickListener() {
          @Override
          public void onClick(DialogPlus dialog, View view) {
            dialog.dismiss();
            setResult(RESULT_OK);
            finish();
          }
        }
    ).show();
  }

  @Override
  protected int getContentView() {
    return R.layout.module_schoolbus_activity_student_edit_ui;
  }

  /**
   * There is no presenter; this screen calls the APIs itself.
   */
  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  @Override
  protected String getPageTitle() {
    return "宝贝信息";
  }

}
