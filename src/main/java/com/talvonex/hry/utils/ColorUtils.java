/*
 * Thin wrapper over Color.parseColor, which throws IllegalArgumentException on text it cannot
 * parse.
 */
package com.talvonex.hry.utils;

import android.graphics.Color;

public class ColorUtils {

    public static int colorStr2Color(String colorStr) {
        return Color.parseColor(colorStr);
    }
}
