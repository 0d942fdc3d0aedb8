package com.telvaza.randomnumber.randomnumber;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvaza.randomnumber.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the random number screens share: the user's taps and what the screen shows. */
final class NumberTests {
    private NumberTests() {}

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row, types into its number dialog key by key, presses OK; returns what the field took. */
    static String enter(Activity a, int row, String keys) {
        a.findViewById(row).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.editText);
        et.setText("");
        for (char c : keys.toCharArray()) et.append(String.valueOf(c));
        String typed = et.getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return typed;
    }

    /** Taps a row that opens a radio dialog and picks one of its buttons. */
    static void pick(Activity a, int row, int radio) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(radio).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!d.isShowing());
    }

    static void menu(Activity a, int item) {
        ShadowLooper.idleMainLooper();
        a.findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps Run (or Stop) as a user does, past the screen's 300 ms tap guard. */
    static void tapRun(Activity a) throws InterruptedException {
        Thread.sleep(RandomNumberActivity.TIME_INTERVAL + 50);
        View run = a.findViewById(R.id.button_run);
        run.performClick();
        for (int i = 0; i < 100 && !run.isEnabled(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the worker hands the button back", run.isEnabled());
    }

    /** The number the run view shows now. */
    static String rolling(Activity a) {
        ViewGroup run = a.findViewById(R.id.linearLayoutCompat_run);
        return ReflectionHelpers.getField(run.getChildAt(0), "numberString");
    }

    /** The numbers the grid shows, one for each cell. */
    static List<String> grid(Activity a) {
        GridView g = a.findViewById(R.id.gridview1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View cell = g.getAdapter().getView(i, null, g);
            out.add(((NumberView) cell.findViewById(R.id.numberview)).getNumberString());
        }
        return out;
    }
}
