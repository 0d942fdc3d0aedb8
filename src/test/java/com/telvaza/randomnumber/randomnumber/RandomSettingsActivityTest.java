/*
 * Drives the number-settings screen from the number screen and checks that edits made there reach
 * the number screen, both on return and after a fresh start. `openSettings` captures the intent
 * that the "more" row fires and builds the settings screen from it, so that screen sees the same
 * extras a real launch would. The first test edits every row, returns with the up arrow and checks
 * one full run. The second test leaves with system back, destroys the number screen and checks
 * that a new instance reads the saved values. Both tests rely on the state that
 * `FreshDatabase.reset` sets before each test; for example, a max of 9 is expected in the second
 * test even though nothing enters it.
 */
package com.telvaza.randomnumber.randomnumber;

import static com.telvaza.randomnumber.randomnumber.NumberTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.telvaza.randomnumber.database.FreshDatabase;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.TopAppBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RandomSettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FreshDatabase.reset();
    }

    /**
     * Fails at once if the row starts any screen other than `RandomSettingsActivity`; building
     * from `next` rather than a bare intent keeps any extras the number screen attached.
     */
    private ActivityController<RandomSettingsActivity> openSettings(RandomNumberActivity number) {
        number.findViewById(R.id.linearlayout_more).performClick();
        Intent next = shadowOf(number).getNextStartedActivity();
        assertEquals(RandomSettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RandomSettingsActivity.class, next).setup();
    }

    @Test
    public void settingsRowsEditValuesAndBackHandsThemToTheNextRun() throws Exception {
        ActivityController<RandomNumberActivity> c = Robolectric.buildActivity(RandomNumberActivity.class).setup();
        RandomNumberActivity number = c.get();
        RandomSettingsActivity s = openSettings(number).get();
        // Pauses and stops the number screen as real navigation would, so the later `restart()`
        // sends it back through `onStart`/`onResume`, where it has to pick up the edited values.
        c.pause().stop();

        enter(s, R.id.min_linearlayout, "3");
        enter(s, R.id.max_linearlayout, "8");
        enter(s, R.id.qty_linearlayout, "2");
        pick(s, R.id.linearlayout_type, R.id.radiobutton2);
        pick(s, R.id.linearlayout_evenodd, R.id.radiobutton3);
        // Picks the first entry of the timer list, whose label the assertion on `tvResult_timer`
        // expects to be "0".
        s.findViewById(R.id.linearlayout_timer).performClick();
        ListView seconds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        seconds.performItemClick(null, 0, 0);   // "0"
        ShadowLooper.idleMainLooper();
        // Turns the voice switch on; the run further down depends on this, since it expects the
        // sound to be played.
        s.findViewById(R.id.switch_gps).performClick();
        assertEquals("3", text(s, R.id.min_tvResult));
        assertEquals("8", text(s, R.id.max_tvResult));
        assertEquals("2", text(s, R.id.qty_tvResult));
        assertEquals(s.getString(R.string.dialog_type_2), text(s, R.id.tvResult_type));
        assertEquals(s.getString(R.string.dialog_evenoddtype_3), text(s, R.id.tvResult_evenodd));
        assertEquals("0", text(s, R.id.tvResult_timer));
        assertTrue("the voice switch is kept", MySharedPreferences.getSpVoice1(app));

        TopAppBar.navigateUp(s);
        assertTrue(s.isFinishing());
        // Brings the number screen back in front after the settings screen finishes; idling the
        // looper lets any work posted during resume finish before the rows are read.
        c.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(number, R.id.min_tvResult));
        assertEquals("8", text(number, R.id.max_tvResult));
        assertEquals("2", text(number, R.id.qty_tvResult));
        assertEquals(s.getString(R.string.dialog_type_2), text(number, R.id.tvResult_type));

        View runView = number.findViewById(R.id.linearLayoutCompat_run);
        tapRun(number);
        // `mSoundPool` is private, so it is read by reflection to ask the shadow whether the run
        // sound was played.
        SoundPool pool = ReflectionHelpers.getField(number, "mSoundPool");
        assertTrue("a run plays the sound", shadowOf(pool).wasResourcePlayed(R.raw.poka01));
        // Advances 20 simulated seconds; the run view staying visible shows that a timer of 0
        // means the run goes on until the next tap, not that it ends at once.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("a countdown of 0 runs until Stop", View.VISIBLE, runView.getVisibility());
        tapRun(number);
        // The second tap stops the run; half a second of idling lets the view hide before its
        // visibility is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, runView.getVisibility());
        List<String> results = grid(number);
        assertEquals(2, results.size());
        // With min 3, max 8 and a quantity of 2, the expected results are two different values out
        // of 4, 6 and 8, which are the even numbers from 3 to 8.
        assertTrue(results.toString(), !results.get(0).equals(results.get(1)));
        for (String n : results) assertTrue(n, n.equals("4") || n.equals("6") || n.equals("8"));
    }

    @Test
    public void settingsSurviveARestartOfTheScreens() {
        ActivityController<RandomNumberActivity> c = Robolectric.buildActivity(RandomNumberActivity.class).setup();
        enter(c.get(), R.id.min_linearlayout, "7");
        enter(c.get(), R.id.qty_linearlayout, "3");
        ActivityController<RandomSettingsActivity> s = openSettings(c.get());
        pick(s.get(), R.id.linearlayout_evenodd, R.id.radiobutton2);
        // `s.pause()` and destroying the number screen leave no live instance behind, so the
        // screen built next must get 7, 3 and the picked type from storage.
        s.get().getOnBackPressedDispatcher().onBackPressed(); // system back in place of the arrow
        s.pause();
        c.pause().stop().destroy();

        RandomNumberActivity again = Robolectric.buildActivity(RandomNumberActivity.class).setup().get();
        assertEquals("7", text(again, R.id.min_tvResult));
        assertEquals("9", text(again, R.id.max_tvResult));
        assertEquals("3", text(again, R.id.qty_tvResult));
        RandomSettingsActivity s2 = openSettings(again).get();
        assertEquals("7", text(s2, R.id.min_tvResult));
        assertEquals(s2.getString(R.string.dialog_evenoddtype_2), text(s2, R.id.tvResult_evenodd));
    }
}
