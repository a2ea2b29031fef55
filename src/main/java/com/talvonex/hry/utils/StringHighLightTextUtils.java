/*
 * Builds styled text. One method colors and enlarges the first occurrence of a substring. The
 * other shows the plain text at once, then replaces it with a copy in which a downloaded icon is
 * drawn over one character once ImageUtils delivers the bitmap.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class StringHighLightTextUtils {

    public static CharSequence highlightAndMagnify(String text, String part, float scale, String color) {
        SpannableString spannable = new SpannableString(text);
        // Only the first match is styled, and an absent part returns the text unstyled; for
        // example, text "x1 apple" with part "x1" and scale 1.5 colors characters 0 to 2 and draws
        // them at 1.5 times the size.
        int start = text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ColorUtils.colorStr2Color(color)), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(scale), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static void setVerticalImageSpan(TextView textView, String text, String iconUrl, int width, int height, int index, Context context) {
        textView.setText(text);
        // If the URL is empty or the download fails, the callback never runs and the plain text
        // stays.
        ImageUtils.load(context, iconUrl, bitmap -> {
            BitmapDrawable icon = new BitmapDrawable(context.getResources(), bitmap);
            // An ImageSpan draws its drawable within these bounds, so width and height set the
            // icon's size in pixels.
            icon.setBounds(0, 0, width, height);
            SpannableString spannable = new SpannableString(text);
            // The icon replaces the character at index, which must lie inside the text or setSpan
            // throws IndexOutOfBoundsException; ImageSpan.ALIGN_CENTER exists from API 29.
            spannable.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_CENTER), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        });
    }
}
