/*
 * Builds a SpannableStringBuilder piece by piece. append records where the new piece starts in
 * mStart, and each style call then spans from that start to the current end. Styles therefore
 * apply only to the most recent piece, so they must be called after its append and before the next
 * one.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 链式富文本：append 追加一段文字，其后的 set* 作用于最后追加的那一段，create 得到结果。
 */
public class SpanUtils {

    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;

    /**
     * 字号以 dp 给出时由 AbsoluteSizeSpan 按显示密度换算，不需要 context 本身。
     */
    public SpanUtils(Context context) {
    }

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    /**
     * @param isDp true 时 size 为 dp，否则为 px
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        return setSpan(new AbsoluteSizeSpan(size, isDp));
    }

    /**
     * Returns the builder itself, so appending after create changes the text already handed out.
     */
    public SpannableStringBuilder create() {
        return mBuilder;
    }

    private SpanUtils setSpan(Object span) {
        // Skipped when the last piece was empty or nothing was appended, as there is no text to
        // style. EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
        if (mBuilder.length() > mStart) {
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
