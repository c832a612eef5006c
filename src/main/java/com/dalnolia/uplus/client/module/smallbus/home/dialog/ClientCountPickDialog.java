/*
 * Shows a bottom sheet with two wheels, adults and children, and reports the chosen pair as a
 * PeopleCount. Adult choices run from 1 to 10 and child choices from 0 to 9. Each wheel's change
 * callback clamps its own value so the two together never pass 10. The counts live in mCount and
 * mChildCount, which both callbacks read and the confirm button packs into the result. Callers
 * construct it with starting counts, set a listener and call show.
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
import com.dalnolia.uplus.client.bean.apibean.PeopleCount;

import java.util.ArrayList;
import java.util.List;

public class ClientCountPickDialog {

  private WheelView mWheelView;
  private WheelView mChildWheelView;
  private List<String> mData = new ArrayList<>();
  private List<String> mChildData = new ArrayList<>();
  private OnCountListener mListener;
  private final BottomDialog mBottomDialog;
  private Context mContext;
  private int mCount = 1;// 最少一个人
  private int mChildCount = 0;

  public ClientCountPickDialog(Context context, int adultCount, int childCount) {
    mContext = context;
    mCount = adultCount;
    mChildCount = childCount;
    mData.clear();
    mChildData.clear();
    // The adult wheel holds "1" to "10", so an adult count n sits at index n - 1. The child wheel
    // holds "0" to "9", so a child count sits at its own index.
    for (int i = 1;i < 11;i++) {
      mData.add(i + "");
    }
    for (int i = 0;i < 10;i++) {
      mChildData.add(i + "");
    }
    mBottomDialog = new BottomDialog.Builder(context)
        .content(R.layout.module_dialog_client_count_pick)
        .header(R.layout.module_dialog_client_pick_header)
        .build();
    DialogPlus dialog = mBottomDialog.getDialog();
    mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);
    CountWheelAdapter adapter = new CountWheelAdapter(context, mData);
    initWheelViewAdapter(adapter, context);
    adapter.setGravity(Gravity.CENTER);
    mWheelView.setViewAdapter(adapter);
    mWheelView.setDrawShadows(false);
    mWheelView.setCyclic(false);
    // This is set before the listener is added, so the starting adultCount is kept as given. It
    // must be between 1 and 10 to map to a valid index.
    mWheelView.setCurrentItem(mCount - 1);
    mWheelView.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mCount = Integer.valueOf(mData.get(newValue));
        // Example: with 4 children, picking 8 adults gives 12, so mCount becomes 6 and the wheel
        // snaps to index 5. If that snap fires the callback again, it sees 6 + 4 = 10 and leaves
        // the value alone.
        if (mCount + mChildCount > 10) {
          mCount = 10 - mChildCount;
          mWheelView.setCurrentItem(mCount - 1);
        }
      }
    });
    mChildWheelView = (WheelView) dialog.findViewById(R.id.wheel_view2);
    CountWheelAdapter adapter1 = new CountWheelAdapter(context, mChildData);
    initWheelViewAdapter(adapter1, context);
    adapter1.setGravity(Gravity.CENTER);
    mChildWheelView.setViewAdapter(adapter1);
    mChildWheelView.setDrawShadows(false);
    mChildWheelView.setCyclic(false);
    mChildWheelView.setCurrentItem(mChildCount);
    mChildWheelView.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mChildCount = Integer.valueOf(mChildData.get(newValue));
        // The same cap applies from the child side. With 7 adults, picking 5 children gives 12, so
        // mChildCount becomes 3 and the wheel moves to index 3.
        if (mChildCount + mCount> 10) {
          mChildCount = 10 -mCount;
          mChildWheelView.setCurrentItem(mChildCount);
        }
      }
    });
    dialog.findViewById(R.id.cancel)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            mBottomDialog.getDialog().dismiss();
            AnalysisUtil.pushEvent("小巴-乘车人数dialog","取消");
          }
        });
    dialog.findViewById(R.id.confirm)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            mBottomDialog.getDialog().dismiss();
            if (mListener != null) {
              // A new PeopleCount is built from the counts at the moment of confirming. Nothing is
              // built or logged when no listener is set.
              PeopleCount peopleCount=new PeopleCount();
              peopleCount.adultCount=mCount;
              peopleCount.childCount=mChildCount;
              mListener.onCountListener(peopleCount);
              AnalysisUtil.pushEvent("小巴-乘车人数dialog","确定");
            }
          }
        });
  }

  public void setListener(OnCountListener listener) {
    mListener = listener;
  }

  private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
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

  public interface OnCountListener {

    void onCountListener(PeopleCount count);
  }
}
