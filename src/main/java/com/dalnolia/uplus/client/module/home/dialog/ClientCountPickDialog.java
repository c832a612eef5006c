/*
 * Shows a bottom sheet with a non-cyclic wheel of the counts 1 to 10 and reports the chosen count
 * on confirm. The constructor builds the dialog, fills and styles the wheel, preselects the given
 * count and wires both buttons. mCount follows the wheel and is read by the confirm handler, so a
 * caller sets the listener and then calls show.
 */
package com.dalnolia.uplus.client.module.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.mdroid.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;

import java.util.ArrayList;
import java.util.List;

public class ClientCountPickDialog {
    private Context mContext;
    private List<String> mData = new ArrayList<>();
    private WheelView mWheelView;
    /**
     * Currently selected count; it starts as the constructor's count and changes only when the
     * wheel moves, so confirming without scrolling reports the initial value.
     */
    private int mCount = 1;
    private final BottomDialog mBottomDialog;
    private ClientCountPickDialog.OnCountListener mListener;


    public ClientCountPickDialog(Context context, int count) {
        mContext = context;
        mCount = count;
        mData.clear();
        // Entries are the strings "1" to "10", so wheel index i holds count i + 1.
        for (int i = 1; i < 11; i++) {
            mData.add(i + "");
        }
        mBottomDialog = new BottomDialog.Builder(context)
                .content(R.layout.module_dialog_client_count_pick)
                .header(R.layout.module_dialog_client_pick_header)
                .build();
        DialogPlus dp = mBottomDialog.getDialog();
        mWheelView = (WheelView) dp.findViewById(R.id.wheel_view1);
        CountWheelAdapter adapter = new CountWheelAdapter(context, mData);
        initWheelViewAdapter(adapter, context);
        adapter.setGravity(Gravity.CENTER);
        mWheelView.setViewAdapter(adapter);
        mWheelView.setDrawShadows(false);
        mWheelView.setCyclic(false);
        // Count to index: a count of 3 selects index 2, the entry "3"; counts outside 1 to 10 have
        // no matching entry.
        mWheelView.setCurrentItem(mCount - 1);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCount = Integer.valueOf(mData.get(newValue));
            }
        });
        dp.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
            }
        });
        // Confirm dismisses first and then hands mCount to the listener if one is set; the
        // argument is the count itself, not a wheel index, while cancel only dismisses.
        dp.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.getDialog().dismiss();
                if (mListener != null) {
                    mListener.onCountListener(mCount);
                }
            }
        });
    }

    public void setListener(ClientCountPickDialog.OnCountListener listener) {
        mListener = listener;
    }

    public interface OnCountListener {
        void onCountListener(int position);
    }

    private void initWheelViewAdapter(CountWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
    }

    public void show() {
        mBottomDialog.show();
    }
}
