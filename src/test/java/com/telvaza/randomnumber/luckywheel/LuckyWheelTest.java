/*
 * Drives the lucky wheel screens through Robolectric as a user would: the wheel itself, the screen
 * listing wheel lists, and the editor for one list's lines. The database is reset before each
 * test. The helpers open activities, follow the intents they start, tap toolbar items and list
 * rows, and confirm the latest AlertDialog. Outcomes are read back through the DAOs. A wheel list
 * is a LookupHead of type 3 with LookupLine children, and the MyConfig code "LuckyWheelHeadId"
 * holds the selected head's id as text. The result shown after a spin is checked against the slice
 * that the pie's rotation puts at the top.
 */
package com.telvaza.randomnumber.luckywheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.TopAppBar;
import com.telvaza.randomnumber.database.LookupHead;
import com.telvaza.randomnumber.database.LookupHeadDAO;
import com.telvaza.randomnumber.database.LookupLine;
import com.telvaza.randomnumber.database.LookupLineDAO;
import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {
    /**
     * One application context serves both the DAOs and the explicit intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Keeps rows and config written by one test out of the next.
        FreshDatabase.reset();
    }

    private ActivityController<LuckyWheelActivity> openWheel() {
        ActivityController<LuckyWheelActivity> c = Robolectric.buildActivity(LuckyWheelActivity.class,
                new Intent().setClass(app, LuckyWheelActivity.class)).setup();
        // setup() runs create, start and resume. Idling then runs any work those steps posted to
        // the main thread before the test reads the views.
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Opens the screen the activity just started, with the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early if the activity started a different screen. Building the next activity from
        // that same intent hands it any extras that were put in.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void menu(Activity a, int id) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame for the menu to refresh
        MaterialToolbar bar = a.findViewById(R.id.topAppBar);
        // A hidden item fails the test here rather than being triggered anyway.
        assertTrue(bar.getMenu().findItem(id).isVisible());
        bar.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The item under the top of the wheel, from its rotation (see LuckyWheelPieViewTest). */
    private static String atTop(LuckyWheelActivity a, List<String> items) {
        View pie = a.findViewById(R.id.pieView);
        float sweep = 360f / items.size();
        // This is how far the rotation sits from a multiple of one slice's sweep, always in [0,
        // sweep). With 4 items and rotation 450: 450 % 90 = 0, so the wheel passes. With rotation
        // -45: (-45 + 90) % 90 = 45, so the wheel fails as not centred.
        float off = ((pie.getRotation() % sweep) + sweep) % sweep;
        // Either side of 0 is accepted, since float error can leave the offset just above 0 or
        // just below the full sweep.
        assertTrue("the wheel rests on a slice's middle", off < 0.01 || off > sweep - 0.01);
        return items.get(LuckyWheelPieViewTest.sliceAtTop(pie.getRotation(), items.size()));
    }

    private List<String> lines(long headId) {
        List<String> names = new ArrayList<>();
        for (LookupLine l : new LookupLineDAO(app).getByHeadId(headId)) names.add(l.getName());
        return names;
    }

    private long wheelList(String name, String... items) {
        LookupHead h = new LookupHead();
        h.setName(name);
        // Lists of type 3 are the ones the tests read back with getListByType(3). The lines are
        // stored in the given order under the new head's id.
        h.setType(3);
        h.setSelectSize(1);
        long id = new LookupHeadDAO(app).insertUpdate(h).getId();
        for (String item : items) {
            LookupLine l = new LookupLine();
            l.setHeadId(id);
            l.setName(item);
            new LookupLineDAO(app).insertUpdate(l);
        }
        return id;
    }

    private String selected() {
        // The value is text: a head id, or "0" once the last list is deleted.
        return new MyConfigDAO(app).getByCode("LuckyWheelHeadId").getValue();
    }

    private static void clickRow(Activity a, int textId, String name, int viewId) {
        RecyclerView rv = a.findViewById(R.id.listview);
        // Only rows currently attached to the RecyclerView are searched, so the wanted row must
        // already be laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                // The clicked view picks the action: the name text selects a list, while the edit
                // and delete icons open those actions.
                row.findViewById(viewId).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no row " + name);
    }

    private static void navigateUp(Activity a) {
        TopAppBar.navigateUp(a);
        ShadowLooper.idleMainLooper();
    }

    private static void spin(LuckyWheelActivity a) {
        a.findViewById(R.id.button_run).performClick();
        // Four seconds is long enough for a spin to end in every test here.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    private static void answer(String input) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null input only confirms the dialog, as for copy, delete and the save prompt.
        // Otherwise the text is typed into the dialog's field before OK is pressed.
        if (input != null) ((TextView) d.findViewById(R.id.editText)).setText(input);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstOpenMakesTheDemoWheelAndRunShowsTheItemAtTheTopToCopy() {
        LuckyWheelActivity a = openWheel().get();
        // The first open creates this demo list of four items and selects it.
        assertEquals("lucky demo", text(a, R.id.textview_mian));
        List<String> items = lines(Long.parseLong(selected()));
        assertEquals(Arrays.asList("lucky 1", "lucky 2", "lucky 3", "lucky 4"), items);

        // The spin now moves only as the test advances the clock, so its state can be checked
        // mid-spin.
        ShadowChoreographer.setPaused(true);
        MaterialButton run = a.findViewById(R.id.button_run);
        run.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(R.mipmap.button_stop, shadowOf(run.getIcon()).getCreatedFromResId());
        MaterialToolbar bar = a.findViewById(R.id.topAppBar);
        // Copy stays hidden and the result empty while the wheel turns.
        assertFalse(bar.getMenu().findItem(R.id.action_copy).isVisible());
        assertEquals("", text(a, R.id.textview_result));

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        String result = text(a, R.id.textview_result);
        assertEquals(atTop(a, items), result);
        // Once the spin ends, the icon is back to Run.
        assertEquals(R.mipmap.button_run, shadowOf(run.getIcon()).getCreatedFromResId());

        ShadowChoreographer.setPaused(false); // dialogs need their frames
        menu(a, R.id.action_copy);
        answer(null);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming copy puts exactly the shown result on the clipboard.
        assertEquals(result, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void stopEndsTheSpinAtOnceOnItsSliceAndRunWorksAgain() {
        LuckyWheelActivity a = openWheel().get();
        List<String> items = lines(Long.parseLong(selected()));
        ShadowChoreographer.setPaused(true);
        View run = a.findViewById(R.id.button_run);
        run.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Two 300 ms steps leave the spin running with no result yet.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("", text(a, R.id.textview_result));
        // The second tap acts as Stop. The result is read without idling, so stopping must set it
        // at once to the slice under the top.
        run.performClick();
        assertEquals(atTop(a, items), text(a, R.id.textview_result));

        // A new spin after a stop must run its full course and show a fresh result.
        run.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("", text(a, R.id.textview_result));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(atTop(a, items), text(a, R.id.textview_result));
    }

    @Test
    public void aListChosenOnTheListsScreenGoesOnTheWheelAndAnEmptyOneShowsNo() {
        wheelList("fruits", "apple", "pear");
        // This list has no lines. The wheel then shows a single "NO" slice.
        wheelList("empty");
        ActivityController<LuckyWheelActivity> c = openWheel();
        LuckyWheelActivity a = c.get();
        for (String name : new String[] {"fruits", "empty"}) {
            menu(a, R.id.action_settings);
            LuckyWheelHeadActivity heads = follow(a, LuckyWheelHeadActivity.class);
            clickRow(heads, R.id.textviewName, name, R.id.textviewName);
            // Tapping a list's name selects it and closes the lists screen.
            assertTrue(heads.isFinishing());
            // Pausing and resuming the wheel matches coming back to it, after which it must show
            // the chosen list's name and spin over its items.
            c.pause().resume();
            assertEquals(name, text(a, R.id.textview_mian));
            spin(a);
            List<String> items = name.equals("empty") ? Arrays.asList("NO") : Arrays.asList("apple", "pear");
            assertEquals(atTop(a, items), text(a, R.id.textview_result));
        }
    }

    @Test
    public void addAndEditAWheelListUpToSixLinesAskingToSaveOnBack() {
        ActivityController<LuckyWheelHeadActivity> hc = Robolectric.buildActivity(LuckyWheelHeadActivity.class,
                new Intent().setClass(app, LuckyWheelHeadActivity.class)).setup();
        LuckyWheelHeadActivity heads = hc.get();
        menu(heads, R.id.action_add);
        LuckyWheelLineActivity edit = follow(heads, LuckyWheelLineActivity.class);
        // The name row opens a text dialog, and the answer becomes the list's name.
        edit.findViewById(R.id.linearGroupName).performClick();
        answer("colours");
        assertEquals("colours", text(edit, R.id.textview12));
        View add = edit.findViewById(R.id.button_add);
        // The add button stays enabled for each of the first six lines.
        for (int i = 1; i <= 6; i++) {
            assertTrue(add.isEnabled());
            add.performClick();
            answer("c" + i);
        }
        // At six lines adding is disabled, and deleting a line enables it again.
        assertFalse(add.isEnabled());
        clickRow(edit, R.id.textview1, "c1", R.id.imageview_delete);
        assertTrue(add.isEnabled());
        menu(edit, R.id.action_save);
        LookupHead saved = new LookupHeadDAO(app).getListByType(3).get(0);
        assertEquals("colours", saved.getName());
        // Saving writes the head and its remaining lines in order.
        assertEquals(Arrays.asList("c2", "c3", "c4", "c5", "c6"), lines(saved.getId()));

        // Resuming the lists screen lets it show the newly saved list before the edit icon is
        // tapped.
        hc.pause().resume();
        ShadowLooper.idleMainLooper();
        clickRow(heads, R.id.textviewName, "colours", R.id.imageview_edit);
        edit = follow(heads, LuckyWheelLineActivity.class);
        assertEquals("colours", text(edit, R.id.textview12));
        edit.findViewById(R.id.linearGroupName).performClick();
        answer("paints");
        navigateUp(edit);
        // A rename alone counts as a change, so going up opens a save prompt instead of closing
        // the editor.
        assertFalse("a new name alone asks to save", edit.isFinishing());
        // Cancelling the prompt keeps the editor open with the rename still pending.
        ShadowDialog.getLatestDialog().cancel();
        clickRow(edit, R.id.textview1, "c2", R.id.imageview_delete);
        edit.findViewById(R.id.button_add).performClick();
        answer("c7");
        navigateUp(edit);
        assertFalse(edit.isFinishing());
        // Confirming the save prompt stores everything and closes the editor.
        answer(null);
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("c3", "c4", "c5", "c6", "c7"), lines(saved.getId()));
        assertEquals("paints", new LookupHeadDAO(app).getListByType(3).get(0).getName());
        // Editing updates the existing head rather than adding a second one.
        assertEquals(1, new LookupHeadDAO(app).getListByType(3).size());
    }

    @Test
    public void deletingAListTakesItsLinesAndMovesTheSelectionOnlyOffADeletedOne() {
        long a = wheelList("A", "a1");
        long b = wheelList("B", "b1", "b2");
        long c = wheelList("C");
        MyConfigDAO dao = new MyConfigDAO(app);
        MyConfig cfg = dao.getByCode("LuckyWheelHeadId");
        // Selects B by writing its id straight into the config row.
        cfg.setValue("" + b);
        dao.update(cfg);
        LuckyWheelHeadActivity heads = Robolectric.buildActivity(LuckyWheelHeadActivity.class,
                new Intent().setClass(app, LuckyWheelHeadActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        clickRow(heads, R.id.textviewName, "A", R.id.imageview_delete);
        answer(null);
        assertNull(new LookupHeadDAO(app).getById(a));
        assertTrue(lines(a).isEmpty());
        // Deleting a list that is not selected removes it and its lines but leaves the selection
        // on B.
        assertEquals("" + b, selected());

        clickRow(heads, R.id.textviewName, "B", R.id.imageview_delete);
        answer(null);
        assertTrue(lines(b).isEmpty());
        // With A gone, deleting the selected B moves the selection to C, the only list left.
        assertEquals("" + c, selected());

        clickRow(heads, R.id.textviewName, "C", R.id.imageview_delete);
        answer(null);
        // Deleting the last list leaves the selection at "0" and the screen empty.
        assertEquals("0", selected());
        assertEquals(0, ((RecyclerView) heads.findViewById(R.id.listview)).getAdapter().getItemCount());
    }
}
