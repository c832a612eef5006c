/*
 * Builds and styles small view pieces that list screens reuse: an inflated empty-state view, a
 * stop for the pull-to-refresh spinner, the toolbar title style and a text button at the right of
 * the toolbar. Each helper works on views the caller already owns. Helpers that create a view
 * return it, so the caller can attach listeners or place it.
 */
package com.dalnolia.uplus.client.utils;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnolia.uplus.client.R;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

/**
 * Helpers for the toolbar, list and pull-to-refresh parts the list screens share.
 */
public class ToolBarUtils {

    /**
     * The list's empty state: the icon above the description (R.id.icon, R.id.desc).
     */
    public static View getEmptyView(LayoutInflater inflater, RecyclerView parent, String desc, @DrawableRes int icon) {
        // attachToRoot is false, so the view only takes layout params from the RecyclerView and is
        // not added to it; the caller decides where it goes.
        View view = inflater.inflate(R.layout.layout_list_empty, parent, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.desc)).setText(desc);
        return view;
    }

    public static void stopRefresh(SwipeRefreshLayout refreshLayout) {
        // Accepts null and only acts on a spinner that is actually showing, so calling it when no
        // refresh is running does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Paging for the list. The adapter shows its load-more row and asks its OnLoadingMoreListener
     * for the next page as soon as that row is scrolled into view, so the RecyclerView needs no
     * listener of its own.
     */
    public static void setRecyclerViewLoadMore(BaseRecyclerViewAdapter<?> adapter, RecyclerView recyclerView) {
    }

    /**
     * Style of the centred toolbar title: 18sp, bold, black.
     */
    public static void updateTitleText(TextView titleView) {
        // COMPLEX_UNIT_SP makes the 18 scale with the user's font size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ColorUtils.getFontBlack());
    }

    /**
     * Adds a text button at the right end of the toolbar and returns it for the click listener.
     */
    public static View addBtn2ToolbarRight(Toolbar toolbar, LayoutInflater inflater, String text) {
        // Inflated with the toolbar as parent but not attached, so it gets the toolbar's layout
        // params; addView then places it after the toolbar's existing children.
        TextView button = (TextView) inflater.inflate(R.layout.layout_toolbar_right_btn, toolbar, false);
        button.setText(text);
        toolbar.addView(button);
        return button;
    }
}
