// Stand-in for the unavailable com.mdroid base library: clickable span with its own text colour,
// background colours and underline choice; a click opens url when there is one.
package com.mdroid.lib.core.utils.text;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class URLSpan extends ClickableSpan {
    private final String mUrl;
    private final int mTextColor;
    private final int mPressedBackgroundColor;
    private final int mNormalBackgroundColor;
    private final boolean mUnderline;

    public URLSpan(String url, int textColor, int pressedBackgroundColor, int normalBackgroundColor, boolean underline) {
        mUrl = url;
        mTextColor = textColor;
        mPressedBackgroundColor = pressedBackgroundColor;
        mNormalBackgroundColor = normalBackgroundColor;
        mUnderline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mTextColor);
        ds.setUnderlineText(mUnderline);
        // A TextView draws a span's bgColor; the pressed colour shows while the view is pressed.
        ds.bgColor = ds.drawableState != null && contains(ds.drawableState, android.R.attr.state_pressed)
                ? mPressedBackgroundColor : mNormalBackgroundColor;
    }

    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) return true;
        }
        return false;
    }

    @Override
    public void onClick(View widget) {
        if (mUrl != null) {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        }
    }

    public interface SpanCreator {
        URLSpan create(String url);
    }
}
