/*
 * Supplies one fragment page per HomeTab to a ViewPager, choosing the fragment class from the
 * tab's bizType and passing in the cities set beforehand. getItem reads the cities only when it
 * builds a fragment, so they must be set before pages are created. Because getItemPosition reports
 * POSITION_NONE for every page, each notifyDataSetChanged rebuilds all pages with the current
 * cities.
 */
package com.dalnolia.uplus.client.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.apibean.HomeTab;
import com.dalnolia.uplus.client.module.airport.AirportHomeFragment;
import com.dalnolia.uplus.client.module.enums.BizTypeEnum;
import com.dalnolia.uplus.client.module.schoolbus.home.SchoolBusFragment;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;

import java.util.List;

public class HomeAdapter extends FragmentStatePagerAdapter {
    private List<HomeTab> mTitles;
    private City mCity;
    private City mCurrentCity;

    public HomeAdapter(FragmentManager fm, List<HomeTab> titles) {
        super(fm);
        mTitles = titles;
        notifyDataSetChanged();
    }

    public void setCity(City city) {
        mCity = city;
    }

    public void setCurrentCity(City city) {
        mCurrentCity = city;
    }


    @Override
    public Fragment getItem(int position) {
        HomeTab item = mTitles.get(position);
        // Tabs are matched by bizType in this order; any value that matches none of the three
        // falls through to the small-bus page.
        if (item.bizType == BizTypeEnum.SMALL_BUS.getType()) {
            return SmallBusFragment.newInstance(mCity, mCurrentCity);
        } else if (item.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType()) {
            return new AirportHomeFragment();
        } else if (item.bizType == BizTypeEnum.SCHOOL_BUS.getType()) {
            return SchoolBusFragment.newInstance(mCity);
        }
        return SmallBusFragment.newInstance(mCity, mCurrentCity);
    }

    @Override
    public int getCount() {
        // A null tab list yields zero pages.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).aliasName;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
        // instead of keeping its existing fragments.
        return POSITION_NONE;
    }
}
