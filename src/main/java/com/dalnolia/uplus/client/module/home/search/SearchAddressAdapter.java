/*
 * Renders address search results in a RecyclerView list, highlighting the current search word in
 * each address name and picking a row icon by the kind of entry. The hosting screen calls setWord
 * before supplying new data, so that each bound row is styled against the latest query. A row
 * whose locationName carries the current-location marker keeps its plain label and gets the
 * current-location icon. Rows with a positive time stamp get the history icon, and all others get
 * the plain location icon. The class also supplies the divider drawable and size used by the
 * list's DrawableDivider.
 */
package com.dalnolia.uplus.client.module.home.search;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.mdroid.utils.text.SpanUtils;
import com.mdroid.utils.text.URLSpan;
import com.mdroid.view.recyclerView.flexibledivider.DrawableDivider;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.apibean.Address;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

class SearchAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

  /**
   * Integer digits are not capped and the fraction is optional, so 1234.56 becomes "1234.6" and
   * 1500.0 becomes "1500".
   */
  private final DecimalFormat format = new DecimalFormat("##.#");

  /**
   * Never null once setWord has run, since null and empty input are both stored as "".
   */
  private String mWord;

  /**
   * Every match gets a span in the red_FF502E color with no link target, so the matched text is
   * only colored.
   */
  private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
    @Override
    public URLSpan create(String s) {
      return new URLSpan(null,
          ResourcesCompat.getColor(mContext.getResources(), R.color.red_FF502E,
              mContext.getTheme()), 0, 0, false);
    }
  };

  public SearchAddressAdapter(@NonNull List<Address> data) {
    super(R.layout.list_item_search_address, data);
  }

  public void setWord(String word) {
    if (TextUtils.isEmpty(word)) {
      mWord = "";
    } else {
      mWord = word;
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, Address item) {
    // The marker string is the one the activity assigns to the prepended current-location entry;
    // that entry shows its locationName instead of a highlighted name.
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
    // A distance of zero or less clears the field, so a recycled row does not keep an earlier
    // row's distance.
    if (item.distance > 0) {
      String distance = format.format(item.distance) + " m";
      helper.setText(R.id.tv_distance, distance);
    } else {
      helper.setText(R.id.tv_distance, "");
    }
  }

  /**
   * The word is compiled as a regular expression, so every match in the text is styled. A word
   * that is not a valid pattern throws before any styling; the error is printed and the unstyled
   * spannable is returned.
   */
  private CharSequence rendText(String text, String word) {
    if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
      return text;
    }
    SpannableString spannableString = new SpannableString(text);
    try {
      SpanUtils.addStyle(spannableString, Pattern.compile(word), null, mSpanCreator);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return spannableString;
  }

  private final Drawable mDivider =
      ResourcesCompat.getDrawable(App.getInstance().getResources(), R.color.window_background,
          App.getInstance().getTheme());

  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDivider;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // Returning 0 for every position gives the divider no size.
    return 0;
  }
}
