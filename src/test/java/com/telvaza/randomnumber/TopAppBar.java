package com.telvaza.randomnumber;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageButton;

/** The toolbar that each screen names topAppBar. */
public final class TopAppBar {
    private TopAppBar() {}

    /** Taps its navigation arrow, as a user does. */
    public static void navigateUp(Activity a) {
        ViewGroup bar = a.findViewById(R.id.topAppBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
    }
}
