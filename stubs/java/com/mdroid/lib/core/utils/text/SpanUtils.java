// Stand-in for the unavailable com.mdroid base library: puts a span made by a SpanCreator on every
// match of a pattern, like Linkify.addLinks.
package com.mdroid.lib.core.utils.text;

import android.text.Spannable;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * The creator gets the matched text, prefixed with scheme when it is not null. Returns whether
     * anything matched.
     */
    public static boolean addStyle(Spannable text, Pattern pattern, String scheme, URLSpan.SpanCreator creator) {
        boolean found = false;
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            String url = scheme == null ? m.group() : scheme + m.group();
            text.setSpan(creator.create(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found;
    }
}
