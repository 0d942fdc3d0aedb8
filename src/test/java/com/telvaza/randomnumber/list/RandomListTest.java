/*
 * Drives the random list screens as a user would: the main RandomListActivity, the screen of lists
 * RandomListHeadActivity and the line editor RandomListLineActivity, each screen that a tap starts
 * being built from the intent the tap recorded. The main screen's controller is kept in main so
 * that back can pause and resume it, which is when it shows changes made on the screens above it.
 * Dialogs are answered through the latest dialog Robolectric saw. Lists live in LookupHead and
 * LookupLine rows, and the current list's id in the MyConfig code RandomListHeadId.
 */
package com.telvaza.randomnumber.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupHead;
import com.telvaza.randomnumber.database.LookupHeadDAO;
import com.telvaza.randomnumber.database.LookupLine;
import com.telvaza.randomnumber.database.LookupLineDAO;
import com.telvaza.randomnumber.database.MyConfigDAO;
import com.telvaza.randomnumber.lookup.ItemTouchHelperCallback;
import com.telvaza.randomnumber.lookup.LookupHeadAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The random list screens, driven through the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RandomListTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the main screen, set by openList; run and back use it, so openList must come
     * first in each test.
     */
    private ActivityController<RandomListActivity> main;

    @Before
    public void setUp() {
        // Runs before any screen or DAO opens the database, so this test's DAOs open their own
        // connection.
        FreshDatabase.reset();
    }

    private RandomListActivity openList() {
        main = Robolectric.buildActivity(RandomListActivity.class, new Intent(app, RandomListActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** Builds the screen that the last tap on from started, checking it is the expected one. */
    private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> to) {
        // getNextStartedActivity takes the recorded intent off the queue, so each tap can be
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup();
    }

    /**
     * Returns false without acting when the item is hidden, so a test can assert an action is
     * unavailable; the first idle lets pending menu changes apply before visibility is read.
     */
    private static boolean menu(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        MaterialToolbar bar = a.findViewById(R.id.topAppBar);
        if (!bar.getMenu().findItem(id).isVisible()) return false;
        bar.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
        return true;
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work the OK button posts run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the dialog_edittext dialog that a tap opened, and answers OK. */
    private static void answer(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(text);
        ok();
    }

    /**
     * Idles first so pending adapter changes are laid out; a position with no laid-out row gives a
     * null holder and this throws.
     */
    private static View row(Activity a, int pos, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = a.findViewById(R.id.listview);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static List<String> texts(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = a.findViewById(R.id.listview);
        List<String> r = new ArrayList<>();
        // Reads every adapter position, so every row must be laid out at once, which the h800dp
        // height allows for the lists used here.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            r.add(((TextView) row(a, i, id)).getText().toString());
        return r;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps Run, sees the progress bar, waits for the draw and returns the names shown. */
    private List<String> run() throws Exception {
        // The draw is awaited with real sleeps as well as idles, polling up to 2 s for the
        // progress bar to appear and up to 10 s for it to go; Run is disabled while the bar shows.
        RandomListActivity a = main.get();
        a.findViewById(R.id.button_run).performClick();
        View pb = a.findViewById(R.id.progressbar);
        for (int i = 0; i < 100 && pb.getVisibility() != View.VISIBLE; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        assertEquals(View.VISIBLE, pb.getVisibility());
        assertFalse(a.findViewById(R.id.button_run).isEnabled());
        for (int i = 0; i < 100 && pb.getVisibility() == View.VISIBLE; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
        assertTrue(a.findViewById(R.id.button_run).isEnabled());
        return texts(a, R.id.textview1);
    }

    /**
     * Tears down a screen that has finished and brings back the main one by pausing and resuming
     * it, as Android does when the top screen goes.
     */
    private void back(ActivityController<?> screen) {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        main.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> sorted(List<String> l) {
        List<String> r = new ArrayList<>(l);
        Collections.sort(r);
        return r;
    }

    @Test
    public void firstOpenMakesDemoListAndRunPicksThreeDifferentNamesToCopy() throws Exception {
        // A first open makes a demo list named list demo; Copy is hidden until a run has picked
        // names.
        RandomListActivity a = openList();
        assertEquals("list demo", text(a, R.id.textview1));
        assertFalse("nothing to copy yet", menu(a, R.id.action_copy));
        // The demo run picks three different names, all from its five lines.
        List<String> picked = run();
        assertEquals(3, new HashSet<>(picked).size());
        List<String> demo = Arrays.asList("list demo 1", "list demo 2", "list demo 3", "list demo 4", "list demo 5");
        assertTrue(demo.containsAll(picked));

        // Copy asks first; OK puts the picked names on the clipboard in List.toString form, such
        // as [list demo 2, list demo 5, list demo 1].
        assertTrue(menu(a, R.id.action_copy));
        ok();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(picked.toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void listsScreenChoosesTheCurrentList() throws Exception {
        RandomListActivity a = openList();
        // A second list, fruit, with one line and select size 1, is written straight through the
        // DAOs while the main screen is open.
        LookupHead h = new LookupHead();
        h.setName("fruit");
        h.setType(2);
        h.setSelectSize(1);
        new LookupHeadDAO(app).insertUpdate(h);
        LookupLine l = new LookupLine();
        l.setHeadId(h.getId());
        l.setName("apple");
        new LookupLineDAO(app).insertUpdate(l);

        assertTrue(menu(a, R.id.action_settings));
        ActivityController<RandomListHeadActivity> heads = follow(a, RandomListHeadActivity.class);
        assertEquals(Arrays.asList("list demo", "fruit"), texts(heads.get(), R.id.textviewName));
        // Tapping fruit's name makes it current; after back the main screen shows fruit and a run
        // picks its only line.
        row(heads.get(), 1, R.id.textviewName).performClick();
        back(heads);
        assertEquals("fruit", text(a, R.id.textview1));
        assertEquals(Collections.singletonList("apple"), run());
    }

    @Test
    public void addListThenRunPicksEveryLineOnce() throws Exception {
        RandomListActivity a = openList();
        menu(a, R.id.action_settings);
        ActivityController<RandomListHeadActivity> heads = follow(a, RandomListHeadActivity.class);
        // Add opens the line editor for a list not yet stored.
        assertTrue(menu(heads.get(), R.id.action_add));
        ActivityController<RandomListLineActivity> line = follow(heads.get(), RandomListLineActivity.class);
        RandomListLineActivity la = line.get();
        la.findViewById(R.id.linearGroupName).performClick();
        answer("team");
        la.findViewById(R.id.linearGroupName).performClick();
        // An empty group name is refused, so the name stays team.
        answer("");
        assertEquals("team", text(la, R.id.textview12));
        la.findViewById(R.id.linearNumber).performClick();
        // The quantity 9 is above the three lines added; the run still gives each line once, three
        // names rather than nine.
        answer("9");
        for (String s : new String[]{"ann", "bob", "cy"}) {
            la.findViewById(R.id.button_add).performClick();
            answer(s);
        }
        // After Save the editor is finished and torn down, then the head screen is paused and
        // resumed, and it shows team with size 9.
        assertTrue(menu(la, R.id.action_save));
        la.finish();
        line.pause().stop().destroy();
        heads.pause().resume();
        assertEquals(Arrays.asList("list demo", "team"), texts(heads.get(), R.id.textviewName));
        assertEquals("9", texts(heads.get(), R.id.textviewSize).get(1));
        row(heads.get(), 1, R.id.textviewName).performClick();
        back(heads);
        assertEquals("team", text(a, R.id.textview1));
        assertEquals(Arrays.asList("ann", "bob", "cy"), sorted(run()));
    }

    @Test
    public void editListRenamesRemovesAndAddsLines() {
        RandomListActivity a = openList();
        menu(a, R.id.action_settings);
        ActivityController<RandomListHeadActivity> heads = follow(a, RandomListHeadActivity.class);
        row(heads.get(), 0, R.id.imageview_edit).performClick();
        // peek leaves the intent queued so follow can still take it; the same intent, with the
        // list id in its id extra, later reopens the editor on this list.
        Intent edit = shadowOf(heads.get()).peekNextStartedActivity();
        ActivityController<RandomListLineActivity> line = follow(heads.get(), RandomListLineActivity.class);
        RandomListLineActivity la = line.get();
        assertEquals("list demo", text(la, R.id.textview12));
        la.findViewById(R.id.linearGroupName).performClick();
        answer("renamed");
        String size = text(la, R.id.textview22);
        la.findViewById(R.id.linearNumber).performClick();
        // 99999999999 is above Integer.MAX_VALUE, 2147483647.
        answer("99999999999");
        assertEquals("a quantity beyond the int range is refused", size, text(la, R.id.textview22));
        // The line at position 1, list demo 2, has its id noted before the delete, so its database
        // row can later be shown gone.
        long removed = new LookupLineDAO(app).getByHeadId(edit.getLongExtra("id", 0)).get(1).getId();
        row(la, 1, R.id.imageview_delete).performClick();
        la.findViewById(R.id.button_add).performClick();
        answer("extra");
        // Save writes the rename, the removal and the new line; the editor is then torn down.
        menu(la, R.id.action_save);
        line.pause().stop().destroy();

        // Reopening with the same intent reads back from the database: the new name, the demo
        // lines without list demo 2, and extra at the end.
        la = Robolectric.buildActivity(RandomListLineActivity.class, edit).setup().get();
        assertEquals("renamed", text(la, R.id.textview12));
        assertEquals(Arrays.asList("list demo 1", "list demo 3", "list demo 4", "list demo 5", "extra"), texts(la, R.id.textview1));
        assertNull(new LookupLineDAO(app).getById(removed));
    }

    @Test
    public void deleteListMovesCurrentOrMakesNewDemo() {
        RandomListActivity a = openList();
        LookupHeadDAO heads = new LookupHeadDAO(app);
        // At this point the demo made on open is the only type 2 head.
        LookupHead demo = heads.getListByType(2).get(0);
        LookupHead other = new LookupHead();
        other.setName("other");
        other.setType(2);
        heads.insertUpdate(other);

        menu(a, R.id.action_settings);
        ActivityController<RandomListHeadActivity> hc = follow(a, RandomListHeadActivity.class);
        // The delete icon asks with the list's name as the message; OK removes the head and its
        // lines.
        row(hc.get(), 0, R.id.imageview_delete).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("list demo", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        ok();
        assertEquals(Collections.singletonList("other"), texts(hc.get(), R.id.textviewName));
        assertNull(heads.getById(demo.getId()));
        assertTrue(new LookupLineDAO(app).getByHeadId(demo.getId()).isEmpty());
        // The deleted demo was the current list, so RandomListHeadId moves to the list left,
        // other.
        assertEquals("" + other.getId(), new MyConfigDAO(app).getByCode("RandomListHeadId").getValue());

        // A swipe toward the start edge asks the same question as the delete icon.
        RecyclerView rv = hc.get().findViewById(R.id.listview);
        // onSwiped is called straight on a callback built over the screen's adapter, with no touch
        // gesture.
        new ItemTouchHelperCallback((LookupHeadAdapter) rv.getAdapter()).onSwiped(rv.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("other", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        ok();
        // With no lists left, going back to the main screen makes a new demo list with five lines.
        assertTrue(heads.getListByType(2).isEmpty());
        hc.get().finish();
        back(hc);
        assertEquals("list demo", text(a, R.id.textview1));
        assertEquals(5, new LookupLineDAO(app).getByHeadId(heads.getListByType(2).get(0).getId()).size());
    }
}
