/*
 * Binds address rows for the station search list, coloring matches of the current search word in
 * each name and choosing an icon. The icon depends on whether the row is the current-location
 * entry, a stored history entry (time > 0), a system station or a plain address, and on the search
 * type. It also shows the straight-line distance from the app's last known location. setWord and
 * setSearchType set the state that convert reads for every row, so they take effect on the rows
 * bound after they are called. As a divider provider it hands the same drawable to every position.
 */
package com.dalnolia.uplus.client.module.smallbus.home.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Address;
import com.dalnolia.uplus.client.bean.apibean.MyLocation;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

class SearchAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

    /**
     * Whole meters with no decimals, so 456.7 becomes "457".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * Up to two decimals with trailing zeros dropped, so 1.2345 becomes "1.23" and 2.5 stays
     * "2.5".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");

    private String mWord;
    private int mType;

    /**
     * Builds the span placed over each match in rendText; every span gets the red_FF502E color and
     * the url argument is not used.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(SearchAddressAdapter.this.mContext.getResources(), R.color.red_FF502E, SearchAddressAdapter.this.mContext.getTheme()), 0, 0, false);
        }
    };

    private final Drawable mDivider;

    public SearchAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.list_item_search_address, data);
        mDivider = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.color.window_background, App.getInstance().getTheme());
    }

    public void setSearchType(int type) {
        mType = type;
    }

    /**
     * Null and empty input both become "", which makes rendText return names without highlighting.
     */
    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, Address item) {

        // A row whose locationName contains the fixed marker text shows that locationName as is.
        // Every other row shows its name with the search word highlighted.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            helper.setText(R.id.adapter_search_address_tv_name, item.locationName);
        } else {
            helper.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
        }

        // System stations show their alias when one is set and fall back to district otherwise.
        // All other rows always show district.
        if (item.systemStationTag) {
            if (TextUtils.isEmpty(item.alias)) {
                helper.setText(R.id.adapter_search_address_tv_addr, item.district);
            } else {
                helper.setText(R.id.adapter_search_address_tv_addr, item.alias);
            }
        } else {
            helper.setText(R.id.adapter_search_address_tv_addr, item.district);
        }

        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            helper.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else {
            // A positive time marks a stored history record. StationSearchActivity.insertAddress
            // stamps the current time on each address before saving it.
            if (item.time > 0) {
                if (item.systemStationTag) {
                    helper.setImageResource(R.id.icon, R.drawable.ic_big_station_grey);
                } else {
                    helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
                }
            } else {
                if (item.systemStationTag) {
                    // Stations found by a fresh search get the boarding icon in start mode and the
                    // alighting icon in end mode.
                    if (mType == StationSearchActivity.TYPE_SEARCH_START) {
                        helper.setImageResource(R.id.icon, R.drawable.ic_search_on_station);
                    }
                    if (mType == StationSearchActivity.TYPE_SEARCH_END) {
                        helper.setImageResource(R.id.icon, R.drawable.ic_search_off_station);
                    }
                } else {
                    helper.setImageResource(R.id.icon, R.drawable.icon_location);
                }
            }
        }

        MyLocation location = App.getInstance().getLocation();
        if (location != null) {
            // The result is in meters, measured along a straight line rather than by route.
            float distance = AMapUtils.calculateLineDistance(new LatLng(location.lat, location.lng),
                    new LatLng(item.lat, item.lng));
            if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
                helper.setText(R.id.tv_distance, "");
            } else {
                // For example, 850.4 m shows "850 m" and 2500 m shows "2.5 km".
                if (distance < 1000) {
                    helper.setText(R.id.tv_distance, format.format(distance) + " m");
                } else {
                    helper.setText(R.id.tv_distance, formatKM.format(distance / 1000) + " km");
                }
            }
        } else {
            helper.setText(R.id.tv_distance, "");
        }
        // History rows always end with a blank distance, which overrides any value written above.
        if (item.time > 0) {
            helper.setText(R.id.tv_distance, "");
        }
    }

    /**
     * The word is compiled as a regular expression. Input such as "(" makes Pattern.compile throw,
     * and that is caught, so the name comes back with no coloring.
     */
    private CharSequence rendText(String text, String word) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString valueSpString = new SpannableString(text);
        try {
            SpanUtils.addStyle(valueSpString, Pattern.compile(word), null, mSpanCreator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueSpString;
    }

    /**
     * Returns the shared window-background drawable for every position, with a size of 0 from
     * dividerSize.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }
}
