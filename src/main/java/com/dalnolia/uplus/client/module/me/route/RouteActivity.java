/*
 * My-trips screen: a ViewPager of two fragments, one per business, with tabs labelled from TITLES.
 * launch takes the tab index to open, and initData applies it after the adapter and tabs are set
 * up. FragmentPagerAdapter asks getItem only when it has no fragment for a position, so each page
 * is built once and then reused.
 */
package com.dalnolia.uplus.client.module.me.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.module.me.route.fragment.SmallBusRouteFragment;
import com.dalnolia.uplus.client.module.me.route.schoolbus.SchoolBusRouteFragment;

/**
 * 我的行程: one tab per business, 0 small bus, 1 school bus. Each page is a LazyLoadFragment and
 * loads when first shown (the pager drives setUserVisibleHint).
 */
public class RouteActivity extends AppBaseActivity {
    private static final String KEY_TAB = "tab";
    /**
     * Its length sets the page count, and its order must match the fragments that getItem returns
     * for each position.
     */
    private static final String[] TITLES = {"优+小巴", "校车"};

    public static void launch(Context context, int tab) {
        Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra(KEY_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_route;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), getPageTitle());
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the school-bus page, so a third title would show
                // a second school-bus page.
                return position == 0 ? new SmallBusRouteFragment() : new SchoolBusRouteFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // The tab extra defaults to 0, the small-bus page, when launch was not used to start the
        // screen.
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_TAB, 0));
    }

    @Override
    protected Status getCurrentStatus() {
        // Null: this screen has no loading or error state of its own; each page handles its own.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "我的行程";
    }
}
