/*
 * List adapter over a list it holds by reference. The add and remove methods change the list and
 * then call notifyDataSetChanged; resetData swaps the list without notifying, so the caller must
 * call it.
 */
package com.dalnolia.uplus.client.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mData;

    public BaseListAdapter(List<T> data) {
        // Null becomes an empty list, so getCount never sees null.
        mData = data != null ? data : new ArrayList<T>(0);
    }

    public List<T> getData() {
        return mData;
    }

    public void add(T object) {
        mData.add(object);
        notifyDataSetChanged();
    }

    public void add(List<T> data) {
        // A null or empty list is ignored, and no refresh is triggered.
        if (data != null && data.size() != 0) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mData.remove(object);
        notifyDataSetChanged();
    }

    public void remove(List<T> data) {
        mData.removeAll(data);
        notifyDataSetChanged();
    }

    public void resetData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>(0);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
