/*
 * Exercises the dice screen, its settings screen and DiceDto under Robolectric, with the settings
 * kept as a JSON string in the MyConfig row coded Dice. Tests seed that row through storeDice,
 * open the screen, and read the grid of DiceView cells and the sum label. The roll test both
 * sleeps and idles the looper for the same span, so real time and the looper clock advance
 * together. The settings test follows the intent the dice screen started into DiceSettingsActivity
 * and checks that new values reach the stored JSON and a dice screen opened or resumed afterwards.
 */
package com.telvaza.randomnumber.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.TopAppBar;
import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;
import com.telvaza.randomnumber.database.MyDBHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Runs before anything touches the database, so this test's DAOs open their own
        // connection.
        FreshDatabase.reset();
    }

    private DiceActivity openDice() {
        // setup runs the activity to resume, and the idle lets posted work run before a test reads
        // the grid.
        DiceActivity a = Robolectric.buildActivity(DiceActivity.class, new Intent(app, DiceActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Writes the values through DiceDto itself; toWriteJsonStr stores them in the Dice row that
     * initData and the screen read.
     */
    private void storeDice(int numberPick, int timerValue) {
        DiceDto dto = new DiceDto(app);
        dto.setNumberPick(numberPick);
        dto.setTimerValue(timerValue);
        dto.toWriteJsonStr();
    }

    /**
     * Sleeps real time first, then moves the looper clock by the same amount and runs what became
     * due, so both clocks agree.
     */
    private static void idleFor(long ms) throws InterruptedException {
        Thread.sleep(ms);
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void openShowsTheSetNumberOfDice() {
        // 4 dice in 3 columns: the grid lays out 4 cells, and the last cell, index 3, shows 6
        // before any roll.
        storeDice(4, 3);
        GridView grid = openDice().findViewById(R.id.gridview1);
        assertEquals(4, grid.getChildCount());
        assertEquals(3, grid.getNumColumns());
        assertEquals("6", ((DiceView) grid.getChildAt(3).findViewById(R.id.diceview)).getNumberString());
    }

    @Test
    public void runRollsUntilTheCountdownOrStopEndsIt() throws Exception {
        DiceActivity a = openDice();
        View run = a.findViewById(R.id.button_run);
        View runLayout = a.findViewById(R.id.linearLayoutCompat_run);
        DiceRunView runView = (DiceRunView) ((ViewGroup) runLayout).getChildAt(0);
        // numberString is private on DiceRunView, so reflection reads the face it is currently
        // showing.
        Field face = DiceRunView.class.getDeclaredField("numberString");
        face.setAccessible(true);

        // After Run, ten samples 100 ms apart must see more than one face while the run view is
        // visible; Run stays enabled so that it can be tapped again as Stop.
        run.performClick();
        assertEquals(View.VISIBLE, runLayout.getVisibility());
        Set<Object> faces = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            idleFor(100);
            faces.add(face.get(runView));
        }
        assertTrue("the run view rolls: " + faces, faces.size() > 1);
        assertTrue(run.isEnabled());
        // About 1 s already passed in the sampling loop, so 2500 ms more takes the roll past the 3
        // s mark.
        idleFor(2500); // the default countdown of 3 s ends the roll
        assertEquals(View.GONE, runLayout.getVisibility());
        assertDiceAndSum(a, 6);

        // One TIME_INTERVAL plus 50 ms passes before and after the second Run; by then the sum
        // label is empty while the roll goes on.
        idleFor(DiceActivity.TIME_INTERVAL + 50);
        run.performClick();
        idleFor(DiceActivity.TIME_INTERVAL + 50);
        assertEquals("", ((TextView) a.findViewById(R.id.textview_sum)).getText().toString());
        // The second tap ends the roll before its countdown; within 400 ms the run view is hidden
        // and the grid and sum agree again.
        run.performClick(); // Stop
        idleFor(400);
        assertEquals(View.GONE, runLayout.getVisibility());
        assertDiceAndSum(a, 6);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void runViewMadeWithAHeightDrawsItsFace() {
        // NATIVE graphics mode makes draw paint real pixels; a new run view shows a 1, whose one
        // pip sits at the centre (100, 100) of the 200 by 200 bitmap in grey 200, 200, 200.
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new DiceRunView(app, 200, 200).draw(new Canvas(face));
        assertEquals("the centre pip of a 1", Color.argb(255, 200, 200, 200), face.getPixel(100, 100));
    }

    /**
     * Parses each cell's face, checks it lies in 1 to 6 and that the sum label equals their total:
     * faces 2, 5, 1, 6, 3, 4 must show 21.
     */
    private static void assertDiceAndSum(Activity a, int dice) {
        GridView grid = a.findViewById(R.id.gridview1);
        assertEquals(dice, grid.getChildCount());
        int sum = 0;
        for (int i = 0; i < dice; i++) {
            int f = Integer.parseInt(((DiceView) grid.getChildAt(i).findViewById(R.id.diceview)).getNumberString());
            assertTrue(f >= 1 && f <= 6);
            sum += f;
        }
        assertEquals(String.valueOf(sum), ((TextView) a.findViewById(R.id.textview_sum)).getText().toString());
    }

    @Test
    public void settingsAreKeptAndTheDiceScreenFollowsThem() throws Exception {
        DiceActivity dice = openDice();
        // The settings action starts DiceSettingsActivity; the recorded intent is then used to
        // build it, so it gets what the dice screen sent.
        dice.findViewById(R.id.action_settings).performClick();
        Intent next = shadowOf(dice).getNextStartedActivity();
        assertEquals(DiceSettingsActivity.class.getName(), next.getComponent().getClassName());
        DiceSettingsActivity s = Robolectric.buildActivity(DiceSettingsActivity.class, next).setup().get();
        TextView qty = s.findViewById(R.id.qty_tvResult);
        // With nothing stored the quantity reads 6, the same default initData writes.
        assertEquals("6", qty.getText().toString());

        // Each typed value is paired with what the label must show after OK: empty and 0 leave 6,
        // 1001 ends as 100, and 5 is taken as is.
        String[] typed = {"", "0", "1001", "5"}, shown = {"6", "6", "100", "5"};
        for (int i = 0; i < typed.length; i++) {
            s.findViewById(R.id.qty_linearlayout).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView edit = d.findViewById(R.id.editText);
            edit.setText("");
            for (char c : typed[i].toCharArray()) edit.append(String.valueOf(c)); // typed key by key
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets the label update posted after OK run before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], qty.getText().toString());
        }
        s.findViewById(R.id.linearlayout_timer).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Here a real row view from the adapter is passed along; position 6 is the entry shown as
        // 10.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        assertEquals("10", ((TextView) s.findViewById(R.id.tvResult_timer)).getText().toString());
        s.findViewById(R.id.switch_gps).performClick();
        assertTrue(MySharedPreferences.getSpVoice1(s));

        // Leaving through the toolbar arrow finishes the screen, and by then the Dice JSON holds
        // quantity 5 and timer 10, so a dice screen opened next shows 5 dice.
        TopAppBar.navigateUp(s);
        assertTrue(s.isFinishing());
        JSONObject kept = new JSONObject(new MyConfigDAO(app).getByCode("Dice").getValue());
        assertEquals(5, kept.getInt("numberPick"));
        assertEquals(10, kept.getInt("timerValue"));
        assertEquals(5, ((GridView) openDice().findViewById(R.id.gridview1)).getChildCount());

        // System back in place of the arrow: the dice screen resumes with the new quantity.
        ActivityController<DiceActivity> diceScreen = Robolectric.buildActivity(DiceActivity.class, new Intent(app, DiceActivity.class)).setup().pause();
        // A dice screen paused underneath and a settings screen on top stand in for returning
        // through the back stack.
        ActivityController<DiceSettingsActivity> settings = Robolectric.buildActivity(DiceSettingsActivity.class, next).setup();
        settings.get().findViewById(R.id.qty_linearlayout).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText)).setText("7");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Back on settings, then its pause and the dice screen's resume, in the order Android
        // takes when the top screen goes.
        settings.get().getOnBackPressedDispatcher().onBackPressed();
        settings.pause();
        diceScreen.resume();
        ShadowLooper.idleMainLooper();
        // On resume the dice screen takes up the new setting: its adapter now counts 7.
        assertEquals(7, ((GridView) diceScreen.get().findViewById(R.id.gridview1)).getAdapter().getCount());
    }

    @Test
    public void diceDtoKeepsOneStoredRowAndStepsTheCountdown() {
        MyConfigDAO dao = new MyConfigDAO(app);
        DiceDto dto = new DiceDto(app);
        dto.initData(); // no row yet: the defaults are written
        // The default row is numberPick 6 and timerValue 3, and a 3 s countdown gives a sweep
        // range of 120.
        assertEquals("{\"numberPick\":6,\"timerValue\":3}", dao.getByCode("Dice").getValue());
        assertEquals(120F, dto.getSweepAngleRange(), 0F);

        storeDice(8, 0);
        dto.initData();
        assertEquals(8, dto.getNumberPick());
        assertEquals(0F, dto.getSweepAngleRange(), 0F); // countdown 0: only Stop ends the roll
        // Storing again updates the same row, so exactly one Dice row exists.
        assertEquals(1, DatabaseUtils.queryNumEntries(MyDBHelper.getDatabase(app), "MyConfig", "Code=?", new String[]{"Dice"}));

        MyConfig row = dao.getByCode("Dice");
        row.setValue("not json");
        dao.update(row);
        dto.initData(); // an unreadable row leaves the values as they are
        assertEquals(8, dto.getNumberPick());
        assertEquals(0, dto.getTimerValue());
    }
}
