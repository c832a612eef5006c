// Stand-in for the unavailable com.mdroid base library: centred DialogPlus, either a title/message/
// two-button alert (create) or a caller's own view (Builder). Buttons don't dismiss by themselves;
// their listeners do. A button without text is hidden.
package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;
import com.orhanobut.dialogplus.ContainerDialogPlus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;

public class CenterDialog implements IDialog {
    private final ContainerDialogPlus mDialog;
    private TextView mPositive;

    private CenterDialog(Context context, boolean cancelable, View content) {
        DialogPlusBuilder builder = DialogPlus.newDialog(context)
                .setContentHolder(new WrapHolder(0, 0, 0, content))
                .setGravity(Gravity.CENTER)
                .setCancelable(cancelable);
        mDialog = new ContainerDialogPlus(builder);
    }

    public static CenterDialog create(Context context, String title, CharSequence msg,
                                      String leftText, OnClickListener left,
                                      String rightText, OnClickListener right) {
        return create(context, true, title, msg, leftText, left, rightText, right);
    }

    public static CenterDialog create(Context context, boolean cancelable, String title, CharSequence msg,
                                      String leftText, OnClickListener left,
                                      String rightText, OnClickListener right) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_dialog_center, null, false);
        CenterDialog dialog = new CenterDialog(context, cancelable, view);
        text(view, R.id.lib_dialog_title, title);
        text(view, R.id.lib_dialog_message, msg);
        dialog.button(view, R.id.lib_dialog_negative, leftText, left);
        dialog.mPositive = dialog.button(view, R.id.lib_dialog_positive, rightText, right);
        if (leftText == null || rightText == null) {
            view.findViewById(R.id.lib_dialog_button_divider).setVisibility(View.GONE);
        }
        return dialog;
    }

    private static void text(View root, int id, CharSequence text) {
        TextView view = root.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private TextView button(View root, int id, String text, final OnClickListener listener) {
        TextView button = root.findViewById(id);
        text(root, id, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialog, v);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        return button;
    }

    public CenterDialog show() {
        mDialog.show();
        return this;
    }

    public ContainerDialogPlus getDialog() {
        return mDialog;
    }

    /**
     * The right button of a dialog made by create; null for a Builder dialog.
     */
    public TextView getPositive() {
        return mPositive;
    }

    public static class Builder {
        private final Context mContext;
        private boolean mCancelable = true;
        private View mContentView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder contentView(View view) {
            mContentView = view;
            return this;
        }

        public CenterDialog build() {
            return new CenterDialog(mContext, mCancelable, mContentView);
        }
    }
}
