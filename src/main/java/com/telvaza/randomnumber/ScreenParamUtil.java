package com.telvaza.randomnumber;

import android.content.Context;

/**
 * Screen measures the run views are sized from.
 */
public class ScreenParamUtil {
    public static int GetScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
