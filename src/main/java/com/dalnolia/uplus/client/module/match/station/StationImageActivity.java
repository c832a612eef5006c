/*
 * Shows a station's photos in a swipeable pager. launch passes a Station under the "data" extra.
 * initData reads it back, fills in the name and the bracketed alias, and builds one indicator dot
 * per URL in stationImgList along with a pager over those URLs. Each page is a zoomable PhotoView
 * whose bitmap Glide loads; when the load finishes the attacher is refreshed so zoom bounds match
 * the real image. Selecting a page marks only the dot at the same index.
 */
package com.dalnolia.uplus.client.module.match.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.widget.HandleErrorViewPager;

import java.util.List;

public class StationImageActivity extends AppBaseActivity {

    @BindView(R.id.station_image_viewpager)
    HandleErrorViewPager mViewpager;
    @BindView(R.id.station_image_indicator_container)
    LinearLayout mIndicatorContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;
    @BindView(R.id.tv_station_alias)
    TextView mStationAliasView;

    /**
     * Set from the intent in initData and read by the rest of that method.
     */
    private Station mStation;

    /**
     * Station must be Serializable, since initData reads it back with getSerializableExtra.
     */
    public static void launch(Context context, Station station) {
        Intent intent = new Intent(context, StationImageActivity.class);
        intent.putExtra("data", station);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the screen only displays data that arrives in the intent.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_station_image;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "站点图片";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar with a back action and the page title before the views are filled.
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The cast assumes the activity was started through launch. Without the extra, mStation is
        // null and the next line throws.
        mStation = (Station) getIntent().getSerializableExtra("data");
        mStationNameView.setText(mStation.stationName);
        // The alias is wrapped in full-width brackets, so an alias X is shown as （X）.
        mStationAliasView.setText("（"+mStation.getAlias()+"）");
        // One pass per image URL. With an empty list no dot, listener or adapter is created, and
        // the pager shows nothing.
        for (int i = 0; i < mStation.stationImgList.size(); i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageDrawable(getResources()
                    .getDrawable(R.drawable.selector_pager_indicator_bg));
            // Padding is in pixels and spaces the dots 20 apart on each side.
            indicator.setPadding(20 , 20 , 20 , 20);
            // Only the first dot starts selected, which matches the pager's initial page 0.
            if (i  == 0){
                indicator.setSelected(true);
            }
            mIndicatorContainer.addView(indicator);

            MyPagerAdapter adapter = new MyPagerAdapter(mStation.stationImgList);
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Walks all the dots and selects only the one whose index equals position. For
                    // example, selecting page 2 of 4 selects dot 2 and deselects dots 0, 1 and 3.
                    int childCount = mIndicatorContainer.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        if (j == position){
                            mIndicatorContainer.getChildAt(j).setSelected(true);
                        }else {
                            mIndicatorContainer.getChildAt(j).setSelected(false);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewpager.setAdapter(adapter);

        }
    }

    /**
     * Builds one page per URL, and each page view doubles as its own key object, which
     * isViewFromObject relies on.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<String> urls;
        public MyPagerAdapter(List<String> urls){
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is created for each page so it supports pinch zoom; destroyItem
            // removes it when the page leaves.
            PhotoView imageView = new PhotoView(StationImageActivity.this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            // The loaded bitmap is fitted inside the page, keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Kept final so the Glide listener can call update on it once the bitmap arrives.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);

            RequestOptions requestOptions = new RequestOptions()
                    //占位符
                    .placeholder(0)
                    //图片显示
                    .fitCenter();


            //将url指向的图片，加载至imageView控件中;并且添加监听，当图片发生改变时，调用指定的操作
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(urls.get(position))
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        //图片加载完毕时的回调
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            //当图片加载完毕时，调用update()刷新并显示出完整图片
                            attacher.update();
                            // Returning false lets Glide go on to put the bitmap into the view
                            // itself; true would mean the listener handled it.
                            return false;
                        }

                        //图片加载失败时的回调
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling of the
                            // target, so the page keeps whatever the view already shows.
                            return false;
                        }
                    })
                    .into(imageView);


            // The view must be added to the container before returning, since the pager only shows
            // the children it holds.
            container.addView(imageView);

            // The view itself is returned as the key for this page.
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // object is the same view that instantiateItem returned, so removing it undoes that
            // page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // True only for the identical view, because instantiateItem returns the view as its
            // key.
            return view == object;
        }
    }
}
