/*
 * Shows address search results and highlights the typed keyword in them. setWord stores the
 * keyword, and convert reads it each time a row is bound. rendText wraps each literal match in a
 * red URLSpan. A row whose locationName contains "current location" shows that name unhighlighted
 * with the current-location icon. Other rows show their highlighted name with a history or plain
 * icon, chosen by time. Divider size is always 0.
 */
package com.dalnolia.uplus.client.module.schoolbus.home.search;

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

class SchoolBusAddressAdapter extends BaseRecyclerViewAdapter<Address>
    implements DrawableDivider.DrawableProvider {
  private int mType;
  /**
   * The "##.#" pattern keeps at most one decimal, so 12.34 becomes "12.3" and 5.0 becomes "5".
   */
  private final DecimalFormat format = new DecimalFormat("##.#");
  private String mWord;
  /**
   * Builds a new span for each match, with null as its first argument and the red color from
   * mContext; the keyword passed in is not used.
   */
  private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
    @Override
    public URLSpan create(String keyword) {
      return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.red_FF502E, mContext.getTheme()), 0, 0, false);
    }
  };
  private final Drawable mDivider = ResourcesCompat.getDrawable(App.getInstance().getResources(),
      R.color.window_background, App.getInstance().getTheme());

  public SchoolBusAddressAdapter(@NonNull List<Address> data) {
    super(R.layout.list_item_search_address, data);
  }

  public void setSearchType(int type) {
    mType = type;
  }

  public void setWord(String word) {
    // A null or empty word is stored as "", and rendText then returns names without highlighting.
    if (TextUtils.isEmpty(word)) {
      mWord = "";
    } else {
      mWord = word;
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, Address item) {
    // The "current location" entry shows its locationName as is, and every other row gets its name
    // with the keyword highlighted.
    if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
      helper.setText(R.id.adapter_search_address_tv_name, item.locationName);
    } else {
      helper.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
    }
    helper.setText(R.id.adapter_search_address_tv_addr, item.district);

    if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
      helper.setImageResource(R.id.icon, R.drawable.icon_current_location);
    } else if (item.time > 0) {
      helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
    } else {
      helper.setImageResource(R.id.icon, R.drawable.icon_location);
    }

    // The distance view is hidden on every bind, even though its text is set below.
    helper.setVisible(R.id.tv_distance, false);

    // For example, a distance of 1234.56 is shown as "1234.6 m", and zero or a negative distance
    // leaves the text empty.
    if (item.distance > 0) {
      helper.setText(R.id.tv_distance, format.format(item.distance) + " m");
    } else {
      helper.setText(R.id.tv_distance, "");
    }
  }

  // Highlights occurrences of the search keyword inside the text.
  private CharSequence rendText(String text, String keyword) {
    if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
      return text;
    } else {
      SpannableString spannableString = new SpannableString(text);
      try {
        // Quoting makes the keyword literal, so characters like "(" or "." in the search text
        // match themselves instead of acting as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        SpanUtils.addStyle(spannableString, pattern, null, mSpanCreator);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return spannableString;
    }
  }

  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDivider;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // Every position gets size 0, so the drawable is supplied but takes no space.
    return 0;
  }

}
