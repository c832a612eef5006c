// Stand-in: com.orhanobut:dialogplus 1.11 has no DialogPlus.getContainerView(), which the app calls on
// com.mdroid's CenterDialog.getDialog(). This DialogPlus subclass adds it; it lives in DialogPlus's
// package because DialogPlus's constructor is package-private. Not part of the dialogplus library.
package com.orhanobut.dialogplus;

import android.view.View;

public class ContainerDialogPlus extends DialogPlus {

    public ContainerDialogPlus(DialogPlusBuilder builder) {
        super(builder);
    }

    /**
     * The view that holds the dialog's content, for findViewById on it.
     */
    public View getContainerView() {
        return getHolderView();
    }
}
