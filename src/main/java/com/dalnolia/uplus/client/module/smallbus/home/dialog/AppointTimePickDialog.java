/*
 * Shows a bottom sheet with one non-cyclic wheel of time strings and reports the chosen one to a
 * listener. The constructor builds the dialog, fills the wheel from a copy of the given list and
 * wires the cancel and confirm buttons. Callers then set the listener and call show. The wheel's
 * change callback keeps the current selection in mCurTimeTitle, and the confirm button passes that
 * value on.
 */
package com.dalnolia.uplus.client.module.smallbus.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.analysis.AnalysisUtil;

import java.util.ArrayList;
import java.util.List;

public class AppointTimePickDialog {

  private WheelView mWheelView;
  private List<String> mData = new ArrayList<>();
  private OnTimetListener mListener;
  private final BottomDialog mBottomDialog;
  /**
   * Last selected time text. Only the wheel's change callback sets it, so it stays null until the
   * wheel reports a change.
   */
  private String mCurTimeTitle;
  private Context mContext;

  public AppointTimePickDialog(Context context, final List<String> times, int index) {
    mContext = context;
    mData.clear();
    mData.addAll(times);
    mBottomDialog = new BottomDialog.Builder(context)
        .content(R.layout.module_dialog_appoint_time_pick)
        .header(R.layout.module_dialog_time_appoint_header)
        .build();
    DialogPlus dialog = mBottomDialog.getDialog();
    mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
    AppointWheelAdapter adapter = new AppointWheelAdapter(context, mData);
    initWheelViewAdapter(adapter, context);
    adapter.setGravity(Gravity.CENTER);
    mWheelView.setViewAdapter(adapter);
    mWheelView.setDrawShadows(false);
    mWheelView.setCyclic(false);
    // Added before setCurrentItem below so that moving to the starting index can be recorded in
    // mCurTimeTitle. It reads from the caller's list times, whose indices match mData as copied
    // above.
    mWheelView.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mCurTimeTitle = times.get(newValue);
      }
    });
    mWheelView.setCurrentItem(index);
    dialog.findViewById(R.id.cancel)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            mBottomDialog.getDialog().dismiss();
            AnalysisUtil.pushEvent("小巴-预约时间dialog","取消");
          }
        });
    dialog.findViewById(R.id.confirm)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The sheet closes whether or not a listener is set, but the time is delivered and the
            // confirm event logged only when one is.
            mBottomDialog.getDialog().dismiss();
            if (mListener != null) {
              mListener.onAppointTimeListener(mCurTimeTitle);
              AnalysisUtil.pushEvent("小巴-预约时间dialog","确定");
            }
          }
        });
  }

  public void setListener(OnTimetListener listener) {
    mListener = listener;
  }

  private void initWheelViewAdapter(AppointWheelAdapter adapter, Context context) {
    adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
    adapter.setTextSize(16);
    adapter.setPadding(
        0,
        0,
        AndroidUtils.dp2px(context, 10),
        AndroidUtils.dp2px(context, 10)
    );
  }

  public void show() {
    mBottomDialog.show();
  }

  public interface OnTimetListener {

    void onAppointTimeListener(String time);
  }
}
