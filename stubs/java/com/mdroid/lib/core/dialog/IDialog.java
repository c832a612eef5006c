// Stand-in for the unavailable com.mdroid base library: button callback of CenterDialog.
package com.mdroid.lib.core.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface IDialog {

    interface OnClickListener {
        void onClick(DialogPlus dialog, View view);
    }
}
