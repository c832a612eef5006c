// Stand-in for the unavailable com.mdroid base library: DialogPlus at the bottom of the screen, built
// from header, content and footer layouts; callers find their views with getDialog().findViewById.
package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.view.Gravity;

import com.orhanobut.dialogplus.DialogPlus;

public class BottomDialog implements IDialog {
    private final DialogPlus mDialog;

    private BottomDialog(DialogPlus dialog) {
        mDialog = dialog;
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public BottomDialog show() {
        mDialog.show();
        return this;
    }

    public static class Builder {
        private final Context mContext;
        private int mHeader, mContent, mFooter;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder header(int layout) {
            mHeader = layout;
            return this;
        }

        public Builder content(int layout) {
            mContent = layout;
            return this;
        }

        public Builder footer(int layout) {
            mFooter = layout;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(DialogPlus.newDialog(mContext)
                    .setContentHolder(new WrapHolder(mHeader, mContent, mFooter, null))
                    .setGravity(Gravity.BOTTOM)
                    .setCancelable(mCancelable)
                    .create());
        }
    }
}
