/*
 * Presents plain strings in a DialogPlus with a bottom footer and a list content layout, passing
 * row taps to an optional click listener. The constructor creates the dialog, makes the cancel
 * view dismiss it, and fills a vertical RecyclerView through an adapter over the given list. After
 * that, show and dismiss simply delegate to the dialog. It mirrors ItemLocationSelectorDialog,
 * except that each row shows the string itself rather than a city name.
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

import java.util.List;

public class ItemSelectorDialog {

    private DialogPlus        mDialog;
    private Adapter           mAdapter;

    public ItemSelectorDialog (Context context, List<String> items) {
        // Uses a null listener; one can be attached later through setOnItemClickListener.
        this(context, items, null);
    }

    public ItemSelectorDialog (Context context, List<String> items, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mDialog = new BottomDialog.Builder(context)
                .footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_content_list)
                .build()
                .getDialog();

        // Cancel only closes the dialog and never reaches the item listener.
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_dialog_content);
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
        // Goes through the same adapter setter as the constructor, so a listener can be set after
        // the dialog is built.
        mAdapter.setOnRecyclerViewItemClickListener(listener);
    }

    public List<String> getItems() {
        // Reads the data back from the adapter rather than from a separate list kept here.
        return mAdapter.getData();
    }

    private static class Adapter extends BaseRecyclerViewAdapter<String> {

        Adapter(List<String> items) {
            super(R.layout.item_list_simple_string, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The string is displayed as is in the content text view.
            helper.setText(R.id.content, item);
        }
    }
}
