/*
 * Tests the app-wide settings screen: language choice, voice switch, rate row and the theme
 * applied by home. Each screen is started from the intent that the previous screen actually fired,
 * so launch and restart paths are tested as well as the end state. A language pick finishes the
 * settings screen and starts it again. The stored code is then checked on home and on each listed
 * screen while the device locale is set to en-US, so any German locale seen there must come from
 * the stored choice. Voice and rate results are checked by building new instances, which shows
 * that they persist across instances.
 */
package com.telvaza.randomnumber.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.ListEditActivity;
import com.telvaza.randomnumber.MainActivity;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.dice.DiceActivity;
import com.telvaza.randomnumber.dice.DiceSettingsActivity;
import com.telvaza.randomnumber.list.RandomListActivity;
import com.telvaza.randomnumber.list.RandomListEditActivity;
import com.telvaza.randomnumber.list.RandomListHeadActivity;
import com.telvaza.randomnumber.list.RandomListLineActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelHeadActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelLineActivity;
import com.telvaza.randomnumber.randomnumber.RandomNumberActivity;
import com.telvaza.randomnumber.randomnumber.RandomNumberSettingActivity;
import com.telvaza.randomnumber.randomnumber.RandomSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Taps a home tile and starts the screen it sends. */
    private static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured `next` intent rather than a fresh one makes the new screen
        // get exactly what the tile sent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String language(Activity a) {
        // Only the first locale in the configuration's list is checked, because that one decides
        // which resources are used.
        return a.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** Picks entry i in the language dialog; returns the restarted settings screen. */
    private static SettingsActivity pick(SettingsActivity settings, int i) {
        settings.findViewById(R.id.language_linearlayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks position `i` with id `i`; the assertions below expect the stored language code to
        // equal this position, for example entry 5 gives code 5.
        dialog.getListView().performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
        // A pick has to finish the current settings screen; the restart intent it started is then
        // built into the screen that is returned.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
    }

    @Test
    public void homeOpensSettingsWithTheLanguagePrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = open(main, R.id.main_setting, SettingsActivity.class);
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        TextView language = settings.findViewById(R.id.language_tvResult);
        assertEquals(settings.getString(R.string.setup_language), language.getText().toString());
        assertTrue(language.isShown());
    }

    @Test
    public void pickedLanguageIsStoredAndEveryScreenRunsInIt() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = open(home.get(), R.id.main_setting, SettingsActivity.class);
        // Home is stopped here, so the restart below goes back through its lifecycle and can
        // notice the language changed while it was away.
        home.pause().stop();

        settings = pick(settings, 1);
        assertEquals(1, LanguageContextWrapper.getLanguageCode(settings));
        assertEquals(Locale.JAPAN, settings.getResources().getConfiguration().getLocales().get(0));
        // Compares against the escaped label expected for entry 1, so the row must show the new
        // language's name in that language.
        assertEquals("\u65E5\u672C\u8A9E", ((TextView) settings.findViewById(R.id.language_tvResult)).getText().toString());

        settings = pick(settings, 5);
        assertEquals(5, LanguageContextWrapper.getLanguageCode(settings));
        assertEquals("de", language(settings));
        assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.language_tvResult)).getText().toString());

        // back on home: it restarts in the new language
        home.restart().resume();
        // On restart, home finishes itself and starts its own replacement instead of showing stale
        // strings; that replacement intent is built next.
        assertTrue(home.get().isFinishing());
        Intent restart = shadowOf(home.get()).getNextStartedActivity();
        // The device qualifiers are forced to en-US before building, so a German result here can
        // only come from the stored code 5.
        RuntimeEnvironment.setQualifiers("en-rUS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("de", language(main));
        assertFalse(main.isFinishing());

        for (Class<? extends Activity> screen : Arrays.asList(RandomNumberActivity.class, RandomSettingsActivity.class,
                RandomNumberSettingActivity.class, RandomListActivity.class, RandomListHeadActivity.class,
                RandomListLineActivity.class, RandomListEditActivity.class, LuckyWheelActivity.class,
                LuckyWheelHeadActivity.class, LuckyWheelLineActivity.class, DiceActivity.class,
                DiceSettingsActivity.class, ListEditActivity.class)) {
            RuntimeEnvironment.setQualifiers("en-rUS"); // the system's own locale, which each screen overrides
            // The screen is only built, not set up, so no lifecycle callback runs; the locale
            // checked is the one the screen has as soon as it is built. The qualifiers are reset
            // before each screen so one build cannot affect the next.
            assertEquals(screen.getSimpleName(), "de", language(Robolectric.buildActivity(screen).get()));
        }
    }

    @Test
    public void voiceSwitchDecidesWhetherNumberWheelAndDiceRunsPlayTheSound() throws Exception {
        SwitchCompat voice = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switch_gps);
        assertTrue(voice.isShown());
        // The switch starts off, and after one click it must be on for new screens; the second
        // settings instance then has to show it checked, which shows the choice was stored.
        assertFalse(voice.isChecked());
        voice.performClick();
        assertRunsPlayTheSound(true);

        voice = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switch_gps);
        assertTrue(voice.isChecked());
        voice.performClick();
        assertRunsPlayTheSound(false);
    }

    /**
     * Builds each of the three run screens in turn, taps run and reads the private `mSoundPool` by
     * reflection. With the voice off the pool must be null. The `on && ...` short-circuit then
     * never calls `shadowOf` on null and yields the expected false. Each screen is destroyed
     * before the next is built.
     */
    private static void assertRunsPlayTheSound(boolean on) throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(RandomNumberActivity.class, LuckyWheelActivity.class, DiceActivity.class)) {
            ActivityController<? extends Activity> run = Robolectric.buildActivity(screen).setup();
            run.get().findViewById(R.id.button_run).performClick();
            Field pool = screen.getDeclaredField("mSoundPool");
            pool.setAccessible(true);
            SoundPool sound = (SoundPool) pool.get(run.get());
            assertEquals(screen.getSimpleName(), on, sound != null);
            assertEquals(screen.getSimpleName(), on, on && shadowOf(sound).wasResourcePlayed(R.raw.poka01));
            run.pause().stop().destroy();
        }
    }

    @Test
    public void rateIsCountedOpensTheStoreAndIsHiddenNextTime() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View rate = settings.findViewById(R.id.rate_linearlayout);
        assertTrue(rate.isShown());
        rate.performClick();
        // The rate row has to open a view intent on the Play Store host with this app's package as
        // the `id` query, and count the tap in preferences.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals(settings.getPackageName(), store.getData().getQueryParameter("id"));
        assertEquals(1, MySharedPreferences.getRatePreferences(settings));

        // A new instance with a stored rate count of 1 must hide the row.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(settings.findViewById(R.id.rate_linearlayout).isShown());
    }

    @Test
    public void homeAppliesTheStoredThemeAndFollowsTheSystemByDefault() {
        // activities that earlier tests left in this JVM would be recreated by a night-mode change
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        Context app = RuntimeEnvironment.getApplication();
        // `commit()` writes synchronously, so "dark" is stored before home is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("themes", "dark").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checks both the process-wide default mode and the built activity's `uiMode`, so the mode
        // must be set early enough to change the first configuration.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // With the "themes" key removed, building home must put the default mode back to
        // follow-system rather than keep the dark mode set above.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("themes").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
