/*
 * Colours every case-insensitive match of a keyword by searching lowercased copies and setting
 * spans at the same indexes on the original text.
 */
package com.evratix.baseproject.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class CommonUtil {

    /** The text with each occurrence of keyword, in any case, in the colour color. */
    public static CharSequence getSpannable(Context context, String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        // The search resumes after each match, so matches never overlap: keyword aa in aaa colours
        // only the first two letters.
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            // Each match gets a new span, because a span object set again would only move. color
            // is a colour resource id.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
