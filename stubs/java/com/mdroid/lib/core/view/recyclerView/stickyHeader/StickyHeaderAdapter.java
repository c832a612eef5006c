// Stand-in for com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter from the com.mdroid base
// library, which is not available. Written from the app's callers: what StickyHeaderDecoration needs from an adapter.
package com.mdroid.lib.core.view.recyclerView.stickyHeader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Rows with the same id in a run share one header, drawn above the first of them.
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    /**
     * True if the row at this position gets no header.
     */
    boolean isSkip(int position);
}
