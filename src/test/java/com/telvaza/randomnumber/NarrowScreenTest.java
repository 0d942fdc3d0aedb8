/*
 * Runs screens and dialogs on a 320 by 600 dp configuration with native text measuring. For each
 * screen, every visible toolbar action must either show its full title inside the bar or be
 * reachable through the overflow menu. The two number dialogs must lay out their Run, Cancel and
 * OK buttons within their constraint view. Run must deliver the typed text, and Cancel must
 * deliver nothing. The database is reset before each test.
 */
package com.telvaza.randomnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.dice.DiceActivity;
import com.telvaza.randomnumber.list.RandomListActivity;
import com.telvaza.randomnumber.list.RandomListHeadActivity;
import com.telvaza.randomnumber.list.RandomListLineActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelHeadActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelLineActivity;
import com.telvaza.randomnumber.randomnumber.DialogInputNumber;
import com.telvaza.randomnumber.randomnumber.NumberDialogFragment;
import com.telvaza.randomnumber.randomnumber.RandomNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A 320 dp wide phone, with text measured as Android draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h600dp")
public class NarrowScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Target of NumberDialogFragment, as RandomSettingsFragment is. */
    public static class Target extends Fragment implements NumberDialogFragment.NumberDialogFragmentListener {
        String got;

        @Override
        public void onDialogOKClick(DialogFragment dialog, String string) {
            got = string;
        }
    }

    @Before
    public void resetDatabase() {
        // Runs before each test, so neither test depends on database changes the other made.
        FreshDatabase.reset();
    }

    private static void idle() {
        // Runs main-looper tasks falling due within the next 100 ms, so posted layout and menu
        // work has finished before views are measured.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Passes only if v is shown and its on-screen horizontal span lies inside that of in. For
     * example, with the box at x 0 and width 320, a view at x 250 with width 80 ends at 330 and
     * fails. Vertical position is not checked.
     */
    private static void assertWhole(String what, View v, View in) {
        int[] at = new int[2], box = new int[2];
        v.getLocationOnScreen(at);
        in.getLocationOnScreen(box);
        assertTrue(what, v.isShown() && at[0] >= box[0] && at[0] + v.getWidth() <= box[0] + in.getWidth());
    }

    @Test
    public void toolbarActionsShowTheirTitlesOrSitInTheOverflow() {
        Class<?>[] screens = {RandomNumberActivity.class, RandomListActivity.class, LuckyWheelActivity.class,
                DiceActivity.class, RandomListHeadActivity.class, LuckyWheelHeadActivity.class,
                RandomListLineActivity.class, LuckyWheelLineActivity.class};
        for (Class<?> c : screens) {
            // Every screen gets a long id extra of 0, whether or not it reads one.
            Intent intent = new Intent(app, c).putExtra("id", 0L);
            Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class), intent).setup().get();
            MaterialToolbar bar = a.findViewById(R.id.topAppBar);
            MenuItem copy = bar.getMenu().findItem(R.id.action_copy);
            // DiceActivity is left alone, so its copy item keeps whatever visibility that screen
            // set.
            if (copy != null && c != DiceActivity.class) copy.setVisible(true); // as after a draw
            idle();
            boolean overflow = false;
            for (int i = 0; i < bar.getMenu().size(); i++) {
                MenuItem item = bar.getMenu().getItem(i);
                if (!item.isVisible()) continue;
                // An action laid out in the bar has a view with the item's own id. A null result
                // means the item is not in the bar, so it counts as overflow.
                TextView shown = bar.findViewById(item.getItemId());
                String what = c.getSimpleName() + " " + item.getTitle();
                if (shown == null) {
                    overflow = true;
                } else {
                    // The action's view must show exactly the item's title as its text, and
                    // assertWhole then requires its left and right edges to lie within the bar.
                    assertEquals(what, item.getTitle().toString(), String.valueOf(shown.getText()));
                    assertWhole(what, shown, bar);
                }
            }
            // The overflow is opened only when at least one visible item had no view in the bar.
            // The assertion fails if it does not open.
            if (overflow) {
                bar.showOverflowMenu();
                idle();
                assertTrue(c.getSimpleName(), bar.isOverflowMenuShowing());
            }
        }
    }

    @Test
    public void numberDialogsShowTheirButtonsWhole() {
        // A bare AppCompatActivity hosts the fragments, so the dialog is tested apart from the
        // screens that use it.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Target target = new Target();
        a.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        NumberDialogFragment fragment = NumberDialogFragment.instance("title");
        // Target stands in as the listener the dialog reports to, with request code 300.
        fragment.setTargetFragment(target, 300);
        fragment.show(a.getSupportFragmentManager(), "dialog");
        idle();
        Dialog d = fragment.getDialog();
        // names and buttons are parallel arrays. The names only label a failing assertion.
        String[] names = {"Run", "Cancel", "OK"};
        int[] buttons = {R.id.button_run, R.id.button_cancel, R.id.button_ok};
        for (int i = 0; i < buttons.length; i++) {
            assertWhole(names[i], d.findViewById(buttons[i]), d.findViewById(R.id.constraint));
        }
        ((EditText) d.findViewById(R.id.edittext1)).setText("42");
        // Clicking Run after typing 42 must deliver exactly "42" to target and close the dialog.
        d.findViewById(R.id.button_run).performClick();
        idle();
        assertEquals("42", target.got);
        assertFalse(d.isShowing());

        // A one-element array lets the lambda record its result, since locals a lambda captures
        // must be effectively final.
        String[] got = new String[1];
        // Built directly as a dialog rather than as a fragment, and its result goes to the lambda.
        DialogInputNumber in = new DialogInputNumber(a, R.style.custom_dialog, 2, 5, "Qty", "max 1000", s -> got[0] = s);
        in.show();
        idle();
        for (int i = 0; i < buttons.length; i++) {
            assertWhole(names[i], in.findViewById(buttons[i]), in.findViewById(R.id.constraint));
        }
        in.findViewById(R.id.button_cancel).performClick();
        assertFalse(in.isShowing());
        // Cancel must close the dialog without calling the callback, so got[0] stays null.
        assertNull(got[0]);
    }
}
