/*
 * Tests RandomNumberActivity through the NumberTests helpers, reaching it from the home screen
 * tile with the intent that tile starts. Some tests first store settings through
 * RandomDto.toWriteJsonStr into the "RandomNumber" config, which the screen reads when it opens. A
 * run works on a background worker, so run tests mix real sleeps with advancing the main looper's
 * clock.
 */
package com.telvaza.randomnumber.randomnumber;

import static com.telvaza.randomnumber.randomnumber.NumberTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.MainActivity;
import com.telvaza.randomnumber.InputFilterMinMax;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.MyConfigDAO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RandomNumberActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FreshDatabase.reset();
    }

    private RandomNumberActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_randomnumber).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The screen is opened with the intent the home tile actually sent.
        return Robolectric.buildActivity(RandomNumberActivity.class, next).setup().get();
    }

    private void store(int min, int max, int qty, int type) {
        RandomDto dto = new RandomDto(app);
        // Max is set before min, and both are written as JSON before the screen opens.
        dto.setNumberMax(max);
        dto.setNumberMin(min);
        dto.setNumberPick(qty);
        dto.setRunType(type);
        dto.toWriteJsonStr();
    }

    private static Set<String> numbers(List<String> cells) {
        Set<String> s = new HashSet<>(cells);
        // Empty cells are dropped so that only the drawn numbers are counted.
        s.remove("");
        return s;
    }

    @Test
    public void homeTileOpensTheScreenWithTheNewInstallValues() {
        RandomNumberActivity a = open();
        assertEquals("1", text(a, R.id.min_tvResult));
        assertEquals("9", text(a, R.id.max_tvResult));
        assertEquals("1", text(a, R.id.qty_tvResult));
        assertEquals(a.getString(R.string.dialog_type_1), text(a, R.id.tvResult_type));
        // One grid cell for the quantity of 1.
        assertEquals(1, grid(a).size());
    }

    @Test
    public void numberDialogsKeepMinAndMaxInOrderAndQuantityWithinLimit() {
        RandomNumberActivity a = open();
        enter(a, R.id.min_linearlayout, "20");
        assertEquals("20", text(a, R.id.min_tvResult));
        assertEquals("max follows a min above it", "20", text(a, R.id.max_tvResult));
        enter(a, R.id.max_linearlayout, "5");
        assertEquals("5", text(a, R.id.max_tvResult));
        assertEquals("min follows a max below it", "5", text(a, R.id.min_tvResult));
        enter(a, R.id.min_linearlayout, "");
        assertEquals("an empty field changes nothing", "5", text(a, R.id.min_tvResult));
        // The quantity filter refuses the fourth key, so "100" is what gets stored and the grid
        // grows to 100 cells.
        assertEquals("the fourth key of 1001 is refused", "100", enter(a, R.id.qty_linearlayout, "1001"));
        assertEquals("100", text(a, R.id.qty_tvResult));
        assertEquals(100, grid(a).size());
        a.findViewById(R.id.qty_linearlayout).performClick();
        EditText et = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        // The replace is done in one edit, so the filter sees "0" as the whole value.
        et.getText().replace(0, et.length(), "0");
        assertEquals("0 typed over the whole field is refused", "", et.getText().toString());
        // A filter with new bounds is put on the same field to check how it treats partial input.
        et.setFilters(new InputFilter[]{new InputFilterMinMax(10, 20)});
        for (char c : "315".toCharArray()) et.append(String.valueOf(c));
        assertEquals("with bounds 10..20, 3 is refused and 1 waits for its 5", "15", et.getText().toString());
    }

    @Test
    public void runTypeDialogShowsAndKeepsTheType() throws Exception {
        RandomNumberActivity a = open();
        enter(a, R.id.max_linearlayout, "20000");
        pick(a, R.id.linearlayout_type, R.id.radiobutton3);
        assertEquals(a.getString(R.string.dialog_type_3), text(a, R.id.tvResult_type));
        // Draw type caps the range at 10000 numbers. With min 1 that gives max 10000.
        assertEquals("a deck holds at most 10000 cards", "10000", text(a, R.id.max_tvResult));
        String stored = new MyConfigDAO(app).getByCode("RandomNumber").getValue();
        // The chosen type is stored straight away in the JSON config.
        assertEquals(3, new JSONObject(stored).getInt("runType"));

        // A dialog built with no listener must still close when a choice is tapped.
        DialogRandomType noListener = new DialogRandomType(a, R.style.custom_dialog, 1);
        noListener.show();
        noListener.findViewById(R.id.radiobutton2).performClick();
        assertFalse("a pick only closes it", noListener.isShowing());
    }

    @Test
    public void runRollsUntilTheCountdownEndsThenShowsDistinctResultsToCopy() throws Exception {
        // The range 10 to 19 has 10 numbers, and 4 are picked with run type 2.
        store(10, 19, 4, 2);
        RandomNumberActivity a = open();
        View runView = a.findViewById(R.id.linearLayoutCompat_run);
        tapRun(a);
        assertEquals(View.VISIBLE, runView.getVisibility());
        Set<String> rolled = new HashSet<>();
        // About one second of samples, each taken after 100 ms of both real time and looper time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            rolled.add(rolling(a));
        }
        assertTrue("numbers roll: " + rolled, rolled.size() > 1);
        for (String n : rolled) assertTrue(n, Integer.parseInt(n) >= 10 && Integer.parseInt(n) <= 19);

        // Together with the sampling loop this is about 4 s of looper time, and the run must still
        // be going.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("still running at 4 s", View.VISIBLE, runView.getVisibility());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("the 5 s countdown ended the run", View.GONE, runView.getVisibility());
        List<String> results = grid(a);
        // Run type 2 gives 4 distinct numbers, all inside the range.
        assertEquals(4, numbers(results).size());
        for (String n : results) assertTrue(n, Integer.parseInt(n) >= 10 && Integer.parseInt(n) <= 19);

        menu(a, R.id.action_copy);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // Each result appears in the copied text followed by a comma.
        for (String n : results) assertTrue(clip + " has " + n, clip.contains(n + ","));
    }

    @Test
    public void drawTypeDealsFromOneDeckAcrossRunsAndStopEndsARunEarly() throws Exception {
        // A deck of 1 to 6 dealt 4 at a time: the first run deals 4 cards, and the second can deal
        // only the 2 left.
        store(1, 6, 4, 3);
        RandomNumberActivity a = open();
        View runView = a.findViewById(R.id.linearLayoutCompat_run);
        List<String> dealt = new ArrayList<>();
        for (int run = 0; run < 2; run++) {
            tapRun(a);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, runView.getVisibility());
            // Tapping again while running acts as Stop.
            tapRun(a);   // Stop
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals("Stop ended the run", View.GONE, runView.getVisibility());
            dealt.addAll(numbers(grid(a)));
        }
        assertEquals("6 cards, none twice: " + dealt, 6, new HashSet<>(dealt).size());
        assertEquals(6, dealt.size());
        // Once the deck is used up, a toast says so.
        assertEquals(a.getString(R.string.number_repeat_finish), ShadowToast.getTextOfLatestToast());
        tapRun(a);
        // Run then Stop again: after the last card the next run deals 4 cards from a new deck.
        tapRun(a);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("a new deck after the last card", 4, numbers(grid(a)).size());
    }

    @Test
    public void lessAndMoreHideAndShowTheSetupRows() {
        RandomNumberActivity a = open();
        View setup = a.findViewById(R.id.linearlayout_setup);
        menu(a, R.id.action_less);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, setup.getVisibility());
        // Hiding the setup rows replaces the Less item with More.
        assertNull("less gives way to more", a.findViewById(R.id.action_less));
        menu(a, R.id.action_more);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, setup.getVisibility());
        // Showing the rows again brings them back fully opaque.
        assertEquals(1f, setup.getAlpha(), 0f);
        assertNull(a.findViewById(R.id.action_more));
    }
}
