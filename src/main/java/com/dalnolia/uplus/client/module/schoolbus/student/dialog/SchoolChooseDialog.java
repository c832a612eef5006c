/*
 * Builds a bottom sheet holding one non-cyclic wheel that lists school names through
 * SchoolAdapter, over the same list passed in. The current choice lives in mSchool: it starts as
 * the first school and is updated on every wheel change. Confirm dismisses the sheet and then
 * passes mSchool to the listener, while cancel only dismisses. Everything is built in the
 * constructor, so the list must be non-empty before construction, and the listener should be set
 * before show() lets the user confirm.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.School;

import java.util.ArrayList;
import java.util.List;

public class SchoolChooseDialog {

  private Context mContext;

  private BottomDialog mBottomDialog;

  private WheelView mWheelView;

  private List<School> mData = new ArrayList<>();

  private OnSchoolListener mListener;

  /**
   * Current wheel selection, read only when confirm is tapped.
   */
  private School mSchool;

  public SchoolChooseDialog(Context context, List<School> data) {
    this.mContext = context;
    this.mData = data;
    init();
  }

  public void setListener(OnSchoolListener listener) {
    this.mListener = listener;
  }

  private void init() {
    mBottomDialog = new BottomDialog.Builder(mContext).content(R.layout.module_dialog_client_count_pick)
        .header(R.layout.module_dialog_client_pick_header).build();
    DialogPlus dialog = mBottomDialog.getDialog();

    TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
    textView.setText("选择学校");

    mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
    SchoolAdapter wheelAdapter = new SchoolAdapter(mContext, mData);
    initWheelViewAdapter(wheelAdapter, mContext);
    wheelAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    mWheelView.setViewAdapter(wheelAdapter);
    mWheelView.setDrawShadows(false);
    mWheelView.setCyclic(false);
    // Preselecting the first entry means confirming without scrolling still returns a school; an
    // empty list throws here.
    mSchool = mData.get(0);
    mWheelView.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index maps directly to the list index because the adapter was built on the
        // same list.
        mSchool = mData.get(newValue);
      }
    });

    dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mBottomDialog.getDialog().dismiss();
      }
    });
    dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The sheet closes before the listener runs, so the callback sees it already dismissed.
        mBottomDialog.getDialog().dismiss();
        if (mListener != null) {
          mListener.onSchoolListener(mSchool);
        }
      }
    });
  }

  private void initWheelViewAdapter(SchoolAdapter wheelAdapter, Context context) {
    wheelAdapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
    wheelAdapter.setTextSize(16);
    wheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F),
        AndroidUtils.dp2px(context, 10.0F));
  }

  public void show() {
    mBottomDialog.show();
  }

  public interface OnSchoolListener {
    void onSchoolListener(School school);
  }

}
