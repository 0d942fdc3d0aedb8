/*
 * Follows the app from the package manager's launch intent under Robolectric with native graphics.
 * The splash activity is set up and polled until it starts MainActivity, and the test then waits
 * for every splash inner-class thread to end. MainActivity is built from that intent and its decor
 * view is rendered to a PNG. Each of five home tiles is then clicked in turn, and the test checks
 * which activity it starts.
 */
package com.telvaza.randomnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvaza.randomnumber.dice.DiceActivity;
import com.telvaza.randomnumber.list.RandomListActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelActivity;
import com.telvaza.randomnumber.randomnumber.RandomNumberActivity;
import com.telvaza.randomnumber.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as Android does, from the manifest's launcher, and writes the home screen to
 * target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensHomeAndEachTileStartsItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the next assertion
        // pins SplashScreenActivity as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = null;
        // The splash does not start home at once, so this loop polls up to 50 times at 100 ms
        // each, about 5 s in all. It stops at the first started intent.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen opens the home screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        boolean timerLives = true;
        // Scans each live thread's stack for a frame whose class name starts with
        // SplashScreenActivity plus "$", meaning a nested or anonymous class. Up to 50 checks 20
        // ms apart give it about 1 s to end.
        for (int i = 0; i < 50 && timerLives; i++) {
            Thread.sleep(20);
            timerLives = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(frame -> frame.getClassName().startsWith(SplashScreenActivity.class.getName() + "$"));
        }
        assertFalse("the splash timer thread ends once it has opened home", timerLives);

        // Builds MainActivity from the very intent the splash sent, so any extras it carries reach
        // the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the pending main-looper work so layout has happened; Bitmap.createBitmap throws if
        // the decor view's width or height is still 0.
        ShadowLooper.idleMainLooper();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        // Creates target/screenshots when absent. The boolean result is ignored because mkdirs
        // also returns false when the folder already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }

        // tiles and screens are parallel arrays: a click on tiles[i] must start screens[i].
        int[] tiles = {R.id.main_randomnumber, R.id.main_randomlist, R.id.main_luckywheel, R.id.main_dice, R.id.main_setting};
        Class<?>[] screens = {RandomNumberActivity.class, RandomListActivity.class, LuckyWheelActivity.class, DiceActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = main.findViewById(tiles[i]);
            assertTrue(tile.isShown());
            // Spaces consecutive clicks more than MainActivity.TIME_INTERVAL apart by sleeping
            // that interval plus 50 ms.
            Thread.sleep(MainActivity.TIME_INTERVAL + 50);
            tile.performClick();
            // getNextStartedActivity consumes the oldest unread start. Each pass therefore reads
            // the intent from its own click, and it gets null, failing on getComponent, if that
            // click started nothing.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
