/*
 * Wraps a bottom sheet shown when a trip ends, with a close button and two share buttons. All
 * three forward the click to the single listener passed in, which tells them apart by the clicked
 * view, and then log an analytics event for that button. The show, dismiss and isShow methods hand
 * straight through to the underlying dialog.
 */
package com.dalnolia.uplus.client.module.smallbus.home.dialog;

import android.content.Context;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.analysis.AnalysisUtil;

public class EndDialog {

  private DialogPlus mDialogPlus;

  public EndDialog(Context context, final View.OnClickListener listener) {
    mDialogPlus = new BottomDialog.Builder(context)
        .header(R.layout.dialog_ticket_end_header)
        .content(R.layout.layout_ticket_end)
        .cancelable(false)
        .build().getDialog();
    mDialogPlus.findViewById(R.id.btn_end)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // When no listener was given, a tap does nothing. The buttons never dismiss the sheet
            // themselves.
            if (listener != null){
              listener.onClick(view);
              AnalysisUtil.pushEvent("小巴-行程结束dialog","关闭");
            }
          }
        });
    mDialogPlus.findViewById(R.id.btn_share_wechat)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null){
              listener.onClick(view);
              AnalysisUtil.pushEvent("小巴-行程结束dialog","微信分享");
            }
          }
        });
    mDialogPlus.findViewById(R.id.btn_share_circle)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null){
              listener.onClick(view);
              AnalysisUtil.pushEvent("小巴-行程结束dialog","朋友圈分享");
            }
          }
        });
  }

  public boolean isShow() {
    return mDialogPlus.isShowing();
  }

  public void show() {
    mDialogPlus.show();
  }

  public void dismiss() {
    mDialogPlus.dismiss();
  }
}
