/*
 * Feeds banner images to a recycling pager. Each page is an ImageView that fills the pager and is
 * stretched with FIT_XY. It is loaded from the banner's imgUrl, with the bg_main_top drawable also
 * passed to the loader. A recycled page carries its ViewHolder as a tag keyed by the view's id.
 */
package com.dalnolia.uplus.client.module.schoolbus.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusBanner;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusBannerAdapter extends RecyclingPagerAdapter {

    private List<SchoolBusBanner>mBanners = new ArrayList<>();
    private Context mContext;

    public SchoolBusBannerAdapter(Context context, List<SchoolBusBanner> dataSet){
        // The caller's list is kept by reference, so setData clears and refills that same list
        // object before notifying the pager.
        this.mBanners = dataSet;
        this.mContext = context;
    }

    public void setData(List<SchoolBusBanner> dataSet) {
        mBanners.clear();
        mBanners.addAll(dataSet);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            ImageView view = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = view;
            convertView = holder.imageView;
            // The holder is stored under the view's id, and the recycle branch below reads it back
            // with the same key.
            convertView.setTag(holder.imageView.getId(), holder);
        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
        }
        // The position must be within the current list, since getCount reports its size.
        SchoolBusBanner banner = mBanners.get(position);
        ImageLoader.load(holder.imageView, R.drawable.bg_main_top, banner.imgUrl);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imageView;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }
}
