/*
 * Binds search-result addresses into list rows: it highlights the current search word in red
 * inside each name, and chooses an icon and a distance label for each row. setWord stores the
 * word, convert reads it for every row it binds, and rendText builds the highlight through
 * SpanUtils, with mSpanCreator supplying the coloured span. The adapter also acts as its own
 * divider provider and reports a divider size of zero.
 */
package com.dalnolia.uplus.client.module.airport.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Address;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

class AirportAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

    /**
     * Keeps at most one fractional digit and drops a trailing zero, so 152.36 becomes "152.4" and
     * 152.0 becomes "152".
     */
    private final DecimalFormat format = new DecimalFormat("##.#");

    private String mWord;
    private int mType;

    public AirportAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.list_item_search_address, data);
    }

    public void setSearchType(int type) {
        this.mType = type;
    }

    /**
     * Null or empty input is stored as "", which makes rendText return names unchanged.
     */
    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            this.mWord = "";
        } else {
            this.mWord = word;
        }
    }

    /**
     * Rows whose locationName contains "当前位置" show that label unhighlighted, with the
     * current-location icon. Other rows show the highlighted name, plus a history icon when time
     * is positive or a plain location icon otherwise.
     */
    @Override
    protected void convert(BaseViewHolder holder, Address item) {
        //设置名字
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            holder.setText(R.id.adapter_search_address_tv_name, item.locationName);
        } else {
            holder.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
        }
        //设置地址
        holder.setText(R.id.adapter_search_address_tv_addr, item.district);
        //设置系icon
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            holder.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else {
            if (item.time > 0) {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
            } else {
                holder.setImageResource(R.id.icon, R.drawable.icon_location);
            }
        }
        // A distance of zero or below clears the label; the text is reset in both branches so a
        // recycled row never keeps an old value.
        if (item.distance > 0) {
            holder.setText(R.id.tv_distance, format.format(item.distance) + " m");
        } else {
            holder.setText(R.id.tv_distance, "");
        }
    }

    /**
     * 关键字高亮
     */
    private CharSequence rendText(CharSequence text, String keyword) {
        // Highlighting is skipped when either the keyword or the text is empty, and the original
        // CharSequence is returned.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            try {
                // Pattern.quote makes characters such as "." or "(" in the keyword match
                // literally. If styling throws, the trace is printed and the partly styled
                // SpannableString is still returned.
                SpanUtils.addStyle(spannableString, Pattern.compile(Pattern.quote(keyword)), null, mSpanCreator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            text = spannableString;
        }
        return text;
    }

    /**
     * Creates the span used for each match, coloured red_FF502E through the adapter's inherited
     * mContext.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null,
                    ResourcesCompat.getColor(mContext.getResources(), R.color.red_FF502E, mContext.getTheme()),
                    0, 0, false);
        }
    };

    /**
     * Resolved once per adapter from the application resources; with dividerSize returning 0, it
     * takes up no height.
     */
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.color.window_background, App.getInstance().getTheme());

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }
}
