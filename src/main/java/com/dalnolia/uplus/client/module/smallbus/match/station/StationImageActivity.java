/*
 * Shows one station passed in the launching Intent: its name and alias, a swipeable gallery of its
 * images with dot indicators, and a three-column grid of its service times. initData does all the
 * setup in one pass and reads the Station extra first, because every later step depends on it.
 * With no images a placeholder picture replaces the pager and indicators, and with no service
 * times the grid section is hidden. Each gallery page is a zoomable PhotoView that Glide fills
 * from an image URL, and the screen has no presenter.
 */
package com.dalnolia.uplus.client.module.smallbus.match.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.utils.Actions;
import com.dalnolia.uplus.client.utils.ValidateUtils;
import com.dalnolia.uplus.client.widget.HandleErrorViewPager;

import java.util.List;

public class StationImageActivity extends AppBaseActivity {

    /**
     * The Station goes under the "data" key, which is the same key initData reads it back from
     * with getSerializableExtra.
     */
    public static void launch(Context context, Station station) {
        Intent intent = new Intent(context, StationImageActivity.class);
        intent.putExtra("data", station);
        context.startActivity(intent);
    }

    @BindView(R.id.station_image_viewpager)
    HandleErrorViewPager mViewpager;
    @BindView(R.id.station_image_indicator_container)
    LinearLayout mIndicatorContainer;
    @BindView(R.id.layout_station_time)
    LinearLayout mLayoutStationTime;
    @BindView(R.id.iv_no_station_image)
    ImageView mNoStationImageView;
    @BindView(R.id.btn_protocol)
    TextView mBtnProtocol;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_station_name)
    TextView mStationNameView;
    @BindView(R.id.tv_station_alias)
    TextView mStationAliasView;
    /**
     * Read from the Intent in initData. Every later step there dereferences it, so the launching
     * Intent must carry it.
     */
    private Station mStation;

    @Override
    protected int getContentView() {
        return R.layout.activity_station_image;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar with back navigation and the title from getPageTitle.
        requestBaseInitWithBack(mToolbar, getPageTitle());

        mStation = (Station) getIntent().getSerializableExtra("data");
        mStationNameView.setText(mStation.stationName);
        // An empty alias clears the text. Otherwise the alias is wrapped in full-width
        // parentheses, so "North" shows as （North）.
        if (TextUtils.isEmpty(mStation.getAlias())) {
            mStationAliasView.setText("");
        } else {
            mStationAliasView.setText("（" + mStation.getAlias() + "）");
        }

        // Only visibility is decided here. The pager and dots are filled further down, after the
        // early return for the empty case.
        if (ValidateUtils.isEmptyList(mStation.stationImgList)) {
            mNoStationImageView.setVisibility(View.VISIBLE);
            mViewpager.setVisibility(View.GONE);
            mIndicatorContainer.setVisibility(View.GONE);
        } else {
            mNoStationImageView.setVisibility(View.GONE);
            mViewpager.setVisibility(View.VISIBLE);
            mIndicatorContainer.setVisibility(View.VISIBLE);
        }

        if (ValidateUtils.isEmptyList(mStation.serviceTime)) {
            mLayoutStationTime.setVisibility(View.GONE);
        } else {
            mLayoutStationTime.setVisibility(View.VISIBLE);

            RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
                // 10dp is converted to pixels once for this decoration.
                private final int SPACING = AndroidUtils.dp2px(StationImageActivity.this, 10);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // 设置间隔 10dp
                    int position = parent.getChildAdapterPosition(view);
                    // The column is position % 3 in the three-column grid. Outer edges get the
                    // full spacing and inner edges half, so two neighbouring halves add up to one
                    // full gap. For example, with SPACING at 30px, position 4 is column 1 with
                    // 15px on each side, which meets column 0's 15px right edge to make 30px.
                    // Every cell also gets full bottom spacing.
                    switch (position % 3) {
                        case 0:
                            outRect.bottom = SPACING;
                            outRect.left = SPACING;
                            outRect.right = SPACING / 2;
                            break;
                        case 1:
                            outRect.left = SPACING / 2;
                            outRect.right = SPACING / 2;
                            outRect.bottom = SPACING;
                            break;
                        default:
                            outRect.left = SPACING / 2;
                            outRect.bottom = SPACING;
                            outRect.right = SPACING;
                            break;
                    }
                }
            };
            // The span count of 3 must match the modulus used in the decoration above.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);

            ServiceTimeAdapter mAdapter = new ServiceTimeAdapter(mStation.serviceTime);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

        }

        mBtnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the station notice page in the app's web screen. The listener is set
                // before the early return below so the button works even without images.
                Actions.goWeb(StationImageActivity.this, "开放时间说明", UrlConstant.H5_STATION_NOTICE);
            }
        });

        // Without images the pager gets no adapter and no dots, so setup stops here.
        if (ValidateUtils.isEmptyList(mStation.stationImgList)) {
            return;
        }

        // One dot is added per image, so child index j of the indicator container stands for page
        // j.
        for (int i = 0; i < mStation.stationImgList.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator_bg));
            // These padding values are raw pixels, not dp.
            iv.setPadding(10, 20, 10, 20);
            // The first dot starts selected because the pager opens on page 0.
            if (i == 0) {
                iv.setSelected(true);
            }
            mIndicatorContainer.addView(iv);

            MyPagerAdapter adapter = new MyPagerAdapter(mStation.stationImgList);
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                // Selects only the dot whose index equals the new page. For example, with three
                // images and page 2 selected, dots 0 and 1 are cleared and dot 2 is set.
                @Override
                public void onPageSelected(int i) {
                    int count = mIndicatorContainer.getChildCount();
                    for (int j = 0; j < count; j++) {
                        if (j == i) {
                            mIndicatorContainer.getChildAt(j).setSelected(true);
                        } else {
                            mIndicatorContainer.getChildAt(j).setSelected(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mViewpager.setAdapter(adapter);
        }
    }


    /**
     * Builds one zoomable page per image URL, and uses the page view itself as the key object that
     * ViewPager tracks.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<String> urls;

        public MyPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view it adds, so an identity check is enough to match a
            // key to its page.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView sized to fill the pager, and the attacher supplies its
            // pinch and double-tap zoom.
            final PhotoView photoView = new PhotoView(StationImageActivity.this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            photoView.setLayoutParams(params);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_station_no_image)
                    .fitCenter();
            // Loads through the application context, so the request is not tied to this activity's
            // lifecycle. The placeholder shows until the bitmap arrives.
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(urls.get(position))
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // update recomputes the zoom bounds for the newly loaded bitmap.
                            // Returning false still lets Glide put the bitmap into photoView.
                            attacher.update();
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling.
                            return false;
                        }
                    })
                    .into(photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "站点信息";
    }
}
