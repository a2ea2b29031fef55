/*
 * Gives the activity's window a white status bar with dark status icons.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtils {

    public static void setWhiteStatusBarAndBlackText(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // Replaces rather than adds to the system UI flags, so any flag set earlier is cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
