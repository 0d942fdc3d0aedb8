/*
 * Drives several screens and dialogs under Robolectric by starting them from a plain intent,
 * tapping their views and reading back labels, dialogs, preferences and database rows. Each test
 * begins with FreshDatabase.reset in the @Before method, so its DAOs do not pick up a connection
 * left by the previous test. The helpers start, click and enter each end by idling the main looper
 * for 100 ms, so posted work and layout have run before a test asserts. click hands back whatever
 * dialog Robolectric saw last, which is how tests reach the dialog a tap opened.
 */
package com.telvaza.randomnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.database.CategoryDAO;
import com.telvaza.randomnumber.list.RandomListEditActivity;
import com.telvaza.randomnumber.lookup.LookupLineActivity;
import com.telvaza.randomnumber.randomnumber.DialogInputNumber;
import com.telvaza.randomnumber.randomnumber.RandomNumberDialogFragment;
import com.telvaza.randomnumber.randomnumber.RandomNumberSettingActivity;
import com.telvaza.randomnumber.randomnumber.RandomSettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Screens and dialogs of other versions, started directly as an intent or a caller would. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
    /**
     * Application context, used to build intents and DAOs apart from any screen a test starts and
     * destroys.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetDatabase() {
        // Must run before any screen or DAO opens the database, since MyDBHelper hands out the
        // connection held in its static field.
        FreshDatabase.reset();
    }

    /** Runs what is due and the next frames (layout). */
    private static void idle() {
        // Moves the looper clock forward by 100 ms and runs every task due in that span, so
        // delayed posts up to that length also run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and can be found and clicked.
        T a = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        idle();
        return a;
    }

    /**
     * Returns the latest dialog Robolectric has recorded; if the tap opened none this is an
     * earlier dialog or null, so callers must tap something that opens one.
     */
    private static Dialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into a NumberInputDialog/DialogInputString field and presses OK. */
    private static void enter(Dialog d, String s) {
        ((EditText) d.findViewById(R.id.editview_number)).setText(s);
        // OK runs the dialog's own check; on bad input the dialog stays open, which the tests
        // observe through isShowing.
        d.findViewById(R.id.dialog_button_ok).performClick();
        idle();
    }

    @Test
    public void numberSettingRowsEditTheirStoredValues() {
        RandomNumberSettingActivity a = start(RandomNumberSettingActivity.class);
        // With nothing stored the minimum reads 1, and the dialog's field opens on that same
        // value.
        assertEquals("1", text(a, R.id.min_tvResult));
        Dialog d = click(a, R.id.min_linearlayout);
        EditText field = d.findViewById(R.id.editview_number);
        assertEquals("1", field.getText().toString());
        // A non-number is refused three ways at once: the dialog stays open, the field turns red
        // and the explain line shows item_input_error.
        enter(d, "x");
        assertTrue(d.isShowing());
        assertEquals(Color.RED, ((ColorDrawable) field.getBackground()).getColor());
        assertEquals(a.getString(R.string.item_input_error), ((TextView) d.findViewById(R.id.tvExplain)).getText().toString());
        // A valid value closes the dialog and is written back to the row's label.
        enter(d, "5");
        assertFalse(d.isShowing());
        assertEquals("5", text(a, R.id.min_tvResult));

        enter(click(a, R.id.max_linearlayout), "3"); // below the minimum: both become 3
        assertEquals("3", text(a, R.id.max_tvResult));
        assertEquals("3", text(a, R.id.min_tvResult));
        // 1001 is refused while the same dialog then takes 7, so the dialog keeps asking until a
        // value passes.
        d = click(a, R.id.qty_linearlayout);
        enter(d, "1001");
        assertTrue(d.isShowing());
        enter(d, "7");
        assertEquals("7", text(a, R.id.qty_tvResult));

        // The type dialog opens with its second radio button checked, and a tap on the third
        // writes its label back at once, with no OK step.
        d = click(a, R.id.linearlayout_type);
        assertTrue(((android.widget.RadioButton) d.findViewById(R.id.radiobutton2)).isChecked());
        d.findViewById(R.id.radiobutton3).performClick();
        assertEquals(a.getString(R.string.dialog_type_3), text(a, R.id.tvResult_type));
        click(a, R.id.linearlayout_evenodd).findViewById(R.id.radiobutton2).performClick();
        assertEquals(a.getString(R.string.dialog_evenoddtype_2), text(a, R.id.tvResult_evenodd));
        // The timer list is an AlertDialog list; position 6, with id 6 and no row view, is the
        // entry whose label reads 10.
        ListView timers = ((AlertDialog) click(a, R.id.linearlayout_timer)).getListView();
        timers.performItemClick(null, 6, 6);
        assertEquals("10", text(a, R.id.tvResult_timer));
        // The switch's tap is read back through MySharedPreferences.getSpVoice1.
        a.findViewById(R.id.switch_gps).performClick();
        assertTrue(MySharedPreferences.getSpVoice1(a));

        // The confirm dialog only becomes the latest dialog after the looper idles; its message is
        // number_dialog_missiles.
        a.confirmFireMissiles();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.number_dialog_missiles), message.getText().toString());
    }

    @Test
    public void listEditScreensAddAndDeleteNames() {
        // Six names fill ListEditActivity; after one is deleted, five rows of type "1" remain in
        // CategoryDAO.
        editList(ListEditActivity.class, 6);
        assertEquals(5, new CategoryDAO(app).getAll_ByType("1").size());
        // A single name added to RandomListEditActivity and deleted leaves getAll_Null empty; the
        // five type "1" rows from the first screen are not among them.
        editList(RandomListEditActivity.class, 1);
        assertEquals(0, new CategoryDAO(app).getAll_Null().size());
    }

    /** Adds n names through the New dialog (an empty one first), then deletes the first row. */
    private void editList(Class<? extends Activity> cls, int n) {
        Activity a = start(cls);
        // The New action opens the name dialog; an empty name is refused with
        // numberlist_edit_dialog_error1 and the dialog stays up.
        Dialog d = click(a, R.id.action_new);
        enter(d, "");
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.numberlist_edit_dialog_error1), ((TextView) d.findViewById(R.id.tvExplain)).getText().toString());
        enter(d, "name0");
        // Each further name needs a fresh tap on New, because a valid OK closes the dialog.
        for (int i = 1; i < n; i++) enter(click(a, R.id.action_new), "name" + i);
        ListView list = a.findViewById(R.id.listview);
        assertEquals(n, list.getCount());
        // With six names the New action is gone from the view tree, so findViewById returns null.
        if (n == 6) assertNull("adding stops at six", a.findViewById(R.id.action_new));
        // getChildAt indexes laid-out rows, so child 0 is the first name only while the list sits
        // at its top.
        View row = list.getChildAt(0);
        assertEquals("name0", ((TextView) row.findViewById(R.id.textview1)).getText().toString());
        // Delete icons stay hidden until the edit action switches the list into edit mode.
        assertEquals(View.GONE, row.findViewById(R.id.imgviewdelete).getVisibility());

        click(a, R.id.action_edit);
        // The row is looked up again after the edit tap, so the check sees the row as laid out in
        // edit mode.
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgviewdelete).getVisibility());
        row.findViewById(R.id.imgviewdelete).performClick();
        idle();
        // Deleting the first row leaves n - 1 rows: for n = 6 that is the five rows the
        // CategoryDAO count above checks.
        assertEquals(n - 1, list.getCount());
        // For n = 1 no row is left to check, so the next name's move to the top is checked only
        // when n > 1.
        if (n > 1) assertEquals("name1", ((TextView) list.getChildAt(0).findViewById(R.id.textview1)).getText().toString());
        // Closing edit mode brings New back; for n = 6 it had been removed, and one delete makes
        // room for it again.
        click(a, R.id.action_close);
        assertTrue(a.findViewById(R.id.action_new).isShown());
    }

    @Test
    public void lookupLineShowsTwentySampleLinesAndItsArrowCloses() {
        // The screen holds 20 sample rows named TEST0 to TEST19; each end is scrolled into view
        // first, as findViewHolderForAdapterPosition only finds rows that are laid out.
        LookupLineActivity a = start(LookupLineActivity.class);
        RecyclerView rv = a.findViewById(R.id.listview);
        assertEquals(20, rv.getAdapter().getItemCount());
        for (int i : new int[]{0, 19}) {
            rv.scrollToPosition(i);
            idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("TEST" + i, ((TextView) row.findViewById(R.id.textview1)).getText().toString());
        }
        // Tapping the toolbar's navigation arrow finishes the screen.
        TopAppBar.navigateUp(a);
        assertTrue(a.isFinishing());
    }

    /** A screen that takes RandomNumberDialogFragment's answers, as its host must. */
    public static class InputHost extends AppCompatActivity implements RandomNumberDialogFragment.RandomNumberDialogFragmentListener {
        /**
         * Holds the text the dialog passed on OK; it stays null until then.
         */
        String answer;
        @Override public void onDialogOKClick(DialogFragment dialog, String s) { answer = s; }
        /**
         * On cancel the host itself dismisses the fragment it was given.
         */
        @Override public void onDialogCancelClick(DialogFragment dialog) { dialog.dismiss(); }
    }

    @Test
    public void inputDialogFragmentAnswersItsScreenAndIsMadeAnewForTheNext() {
        // The host must be built first, as the fragment is shown through its support fragment
        // manager and answers through its listener methods.
        ActivityController<InputHost> c = Robolectric.buildActivity(InputHost.class).setup();
        RandomNumberDialogFragment first = RandomNumberDialogFragment.instance("name");
        first.show(c.get().getSupportFragmentManager(), "dialog");
        idle();
        ((EditText) first.getView().findViewById(R.id.editview_number)).setText("abc");
        // OK passes the typed text on unchanged, even the non-digits abc.
        first.getView().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("abc", c.get().answer);
        // After the host is destroyed, instance hands out a new fragment rather than the one the
        // closed screen held.
        c.pause().stop().destroy();
        assertNotSame("the closed screen's dialog is let go", first, RandomNumberDialogFragment.instance("name"));
    }

    @Test
    public void copyNumberDialogsAndSettingsFragment() {
        // A bare AppCompatActivity hosts the dialogs and the fragment, so no screen layout of the
        // app is involved.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CopyDialog copy = new CopyDialog(a);
        // The shown text joins the numbers with no separator and then gives each list item a
        // trailing comma: 1, 2 and a, b give 12a,b,.
        copy.toAddNumberView(Arrays.asList("1", "2"));
        copy.toAddList(Arrays.asList("a", "b"));
        copy.show();
        assertEquals("12a,b,", ((TextView) copy.findViewById(R.id.textView2)).getText().toString());
        // OK copies exactly the shown text to the clipboard and shows the item_copytoclipboard
        // toast.
        copy.findViewById(R.id.dialog_button_ok).performClick();
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12a,b,", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.item_copytoclipboard), ShadowToast.getTextOfLatestToast());

        String[] got = new String[1];
        // The callback stores what OK passes into got[0], so null there means it was not called;
        // the field opens on the 5 passed here.
        DialogInputNumber in = new DialogInputNumber(a, R.style.custom_dialog, 2, 5, "Qty", "max 1000", s -> got[0] = s);
        in.show();
        EditText field = in.findViewById(R.id.edittext1);
        assertEquals("5", field.getText().toString());
        // 1001 is refused: the dialog stays open and the callback is not called.
        field.setText("1001");
        in.findViewById(R.id.button_ok).performClick();
        assertTrue(in.isShowing());
        assertNull(got[0]);
        // 007 passes and reaches the callback as typed, leading zeros kept, then the dialog
        // closes.
        field.setText("007");
        in.findViewById(R.id.button_ok).performClick();
        assertEquals("007", got[0]);
        assertFalse(in.isShowing());

        // ref_max is written into the fragment's named preferences file before the fragment
        // exists; commit writes synchronously, so the value is there when the fragment reads it.
        SharedPreferences named = a.getSharedPreferences(RandomSettingsFragment.PREFERENCES_NAME, Context.MODE_PRIVATE);
        named.edit().putString("ref_max", "25").commit();
        RandomSettingsFragment f = new RandomSettingsFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        EditTextPreference max = f.findPreference("ref_max");
        assertEquals("the editor opens on the value its file holds", "25", max.getText());
        // The soft keyboard is shown first so that its closing after a save can be observed.
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(f.getListView(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        max.setText(""); // saved empty
        // The empty string is stored as is, not removed or replaced by a default.
        assertEquals("", named.getString("ref_max", null));
        assertFalse("the saved max is heard and the keyboard closed", shadowOf(imm).isSoftInputVisible());
        RecyclerView rv = f.getListView();
        // The screen shows two preferences; tapping the first opens a DialogInputNumber.
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInputNumber);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
