// Stand-in for com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider from the com.mdroid base library,
// which is not available. Written from the app's callers: a gap of dividerSize(position) px above each row, filled
// with dividerDrawable(position) when that is not null.
package com.mdroid.lib.core.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DrawableDivider extends RecyclerView.ItemDecoration {
    private final DrawableProvider mProvider;

    public DrawableDivider(DrawableProvider provider) {
        mProvider = provider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position == RecyclerView.NO_POSITION ? 0 : mProvider.dividerSize(position, parent), 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int size = mProvider.dividerSize(position, parent);
            Drawable drawable = mProvider.dividerDrawable(position, parent);
            if (size <= 0 || drawable == null) {
                continue;
            }
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin
                    + Math.round(child.getTranslationY());
            drawable.setBounds(left, bottom - size, right, bottom);
            drawable.draw(c);
        }
    }

    public interface DrawableProvider {
        /**
         * The drawable filling the gap above the row at this adapter position; null leaves the gap empty.
         */
        Drawable dividerDrawable(int position, RecyclerView parent);

        /**
         * The height in px of the gap above the row at this adapter position.
         */
        int dividerSize(int position, RecyclerView parent);
    }
}
