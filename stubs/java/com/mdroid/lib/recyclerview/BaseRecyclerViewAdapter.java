// Stand-in for com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter from the com.mdroid base library, which is not
// available. Written from the app's callers: one row layout or an item-type-to-layout map, a header and a footer row,
// an empty view, item and child clicks, and a load-more row that asks for the next page when it is reached.
package com.mdroid.lib.recyclerview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.uplus.client.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000222;
    private static final int TYPE_EMPTY = 0x10000333;
    private static final int TYPE_LOAD_MORE = 0x10000444;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private int mLayoutResId;
    private SparseIntArray mLayouts;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private boolean mShowHeaderFooterWhenEmpty;
    private boolean mHasMore = true;
    private boolean mLoadingMore;
    private boolean mLoadMoreFailed;
    private RecyclerView mRecyclerView;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewItemChildClickListener mChildClickListener;
    private OnLoadingMoreListener mLoadingMoreListener;

    private final View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = dataPosition(v);
            if (mItemClickListener != null && position >= 0) {
                mItemClickListener.onItemClick(v, position);
            }
        }
    };

    private final View.OnClickListener mRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLoadMoreFailed) {
                mLoadMoreFailed = false;
                notifyItemChanged(getHeaderCount() + mData.size());
            }
        }
    };

    /**
     * The list is kept, not copied: resetData and loadMoreFinish change this same list.
     */
    public BaseRecyclerViewAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Items must be MultipleEntity; the layout of a row is looked up by its item type.
     */
    public BaseRecyclerViewAdapter(SparseIntArray itemTypeToLayout, List<T> data) {
        mLayouts = itemTypeToLayout;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void resetData(List<T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * Shown as the only row (besides header and footer, if they show when empty) while the data is empty; null
     * removes it.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setShowHeaderFooterWhenEmpty(boolean show) {
        mShowHeaderFooterWhenEmpty = show;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mChildClickListener = listener;
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        mLoadingMoreListener = listener;
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    /**
     * Appends the next page to the data list and ends the load.
     */
    public void loadMoreFinish(boolean hasMore, List<T> more) {
        mLoadingMore = false;
        mLoadMoreFailed = false;
        mHasMore = hasMore;
        if (more != null) {
            mData.addAll(more);
        }
        notifyDataSetChanged();
    }

    /**
     * Ends the load; the load-more row then offers a retry on tap.
     */
    public void loadMoreFailure() {
        mLoadingMore = false;
        mLoadMoreFailed = true;
        if (getLoadMoreCount() > 0) {
            notifyItemChanged(getHeaderCount() + mData.size());
        }
    }

    private LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int getHeaderCount() {
        return mHeaderLayout != null && (!mData.isEmpty() || mShowHeaderFooterWhenEmpty) ? 1 : 0;
    }

    private int getFooterCount() {
        return mFooterLayout != null && (!mData.isEmpty() || mShowHeaderFooterWhenEmpty) ? 1 : 0;
    }

    private int getEmptyCount() {
        return mData.isEmpty() && mEmptyView != null ? 1 : 0;
    }

    private int getLoadMoreCount() {
        return !mData.isEmpty() && mLoadingMoreListener != null && mHasMore ? 1 : 0;
    }

    /**
     * The data index of the row holding the view, or -1.
     */
    private int dataPosition(View view) {
        RecyclerView.ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findContainingViewHolder(view);
        if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return -1;
        }
        return holder.getAdapterPosition() - getHeaderCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mData.size() + getEmptyCount() + getLoadMoreCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderCount();
        if (index < 0) {
            return TYPE_HEADER;
        }
        if (index < mData.size()) {
            return mLayouts == null ? 0 : ((MultipleEntity) mData.get(index)).getItemType();
        }
        index -= mData.size() + getEmptyCount() + getLoadMoreCount();
        if (index < 0) {
            return getEmptyCount() > 0 ? TYPE_EMPTY : TYPE_LOAD_MORE;
        }
        return TYPE_FOOTER;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            // A fresh box per holder; the header, footer or empty view is moved into it on bind.
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(box);
        }
        if (viewType == TYPE_LOAD_MORE) {
            View view = mLayoutInflater.inflate(R.layout.lib_load_more, parent, false);
            view.setOnClickListener(mRetryClick);
            return new BaseViewHolder(view);
        }
        int layout = mLayouts == null ? mLayoutResId : mLayouts.get(viewType);
        return new BaseViewHolder(mLayoutInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            View content = viewType == TYPE_HEADER ? mHeaderLayout : viewType == TYPE_FOOTER ? mFooterLayout : mEmptyView;
            ViewGroup box = (ViewGroup) holder.itemView;
            if (content.getParent() != box) {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                box.removeAllViews();
                box.addView(content);
            }
            ViewGroup.LayoutParams params = content.getLayoutParams();
            box.getLayoutParams().height = params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (viewType == TYPE_LOAD_MORE) {
            holder.setVisible(R.id.lib_load_more_progress, !mLoadMoreFailed);
            holder.setText(R.id.lib_load_more_text, mLoadMoreFailed ? "加载失败，点击重试" : "正在加载…");
            if (!mLoadMoreFailed && !mLoadingMore) {
                // Reached: ask for the next page once, after this layout pass.
                mLoadingMore = true;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingMoreListener != null) {
                            mLoadingMoreListener.requestMoreData();
                        }
                    }
                });
            }
        } else {
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(mItemClick);
            }
            convert(holder, mData.get(position - getHeaderCount()));
        }
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * position is the index in the data list.
         */
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        /**
         * position is the index in the data list.
         */
        void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position);
    }

    public interface OnLoadingMoreListener {
        void requestMoreData();
    }

    /**
     * Set on a child view of a row; a click is passed to the OnRecyclerViewItemChildClickListener.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = dataPosition(v);
            if (mChildClickListener != null && position >= 0) {
                mChildClickListener.onItemChildClick(BaseRecyclerViewAdapter.this, v, position);
            }
        }
    }
}
