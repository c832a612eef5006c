/*
 * Shows OperationCity entries by name in a DialogPlus built from a bottom footer layout and a list
 * content layout, and forwards row taps to an optional click listener. The constructor builds the
 * dialog, wires the cancel view to dismiss it, and attaches a RecyclerView adapter that holds the
 * given items. After that, show and dismiss simply delegate to the dialog. The listener can be
 * given at construction or set later through setOnItemClickListener.
 */
package com.dalnolia.uplus.client.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.OperationCity;

import java.util.List;

public class ItemLocationSelectorDialog {

    /**
     * Built once in the constructor and reused across show and dismiss calls.
     */
    private DialogPlus        mDialog;
    private Adapter           mAdapter;

    public ItemLocationSelectorDialog (Context context, List<OperationCity> items) {
        // Passes a null listener; callers can supply one later with setOnItemClickListener.
        this(context, items, null);
    }

    public ItemLocationSelectorDialog (Context context, List<OperationCity> items, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mDialog = new BottomDialog.Builder(context)
                .footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_content_list)
                .build()
                .getDialog();

        // Tapping cancel only closes the dialog; the item listener is not called.
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_dialog_content);
        // LinearLayoutManager stacks the rows in a single vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new Adapter(items);
        mAdapter.setOnRecyclerViewItemClickListener(listener);
        recyclerView.setAdapter(mAdapter);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        // Uses the same adapter setter as the constructor, so a listener can be attached after the
        // dialog is built.
        mAdapter.setOnRecyclerViewItemClickListener(listener);
    }

    public List<OperationCity> getItems() {
        // Reads the data back from the adapter; this class keeps no list of its own.
        return mAdapter.getData();
    }

    private static class Adapter extends BaseRecyclerViewAdapter<OperationCity> {

        Adapter(List<OperationCity> items) {
            super(R.layout.item_list_simple_string, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, OperationCity item) {
            // Each row shows only the city's name field in the simple string item layout.
            helper.setText(R.id.content, item.name);
        }
    }
}
