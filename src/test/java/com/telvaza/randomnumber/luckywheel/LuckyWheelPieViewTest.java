/*
 * Checks that LuckyWheelPieView turns a requested slice to the top of the wheel after the set
 * number of full turns, and reports that slice once to its listener. Every wheel size from 1 to 6
 * slices is tried, each with three target indices. With the Choreographer paused, animation frames
 * run only when the main looper's clock is advanced. The test can therefore check the spin at
 * fixed points in time. A final spin is cancelled part way through to check that cancelling ends
 * it on the asked slice.
 */
package com.telvaza.randomnumber.luckywheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelPieViewTest {

    /** Slice i is drawn centred i * 360 / n degrees clockwise from 12 o'clock; this is the one a rotation brings to the top. */
    static int sliceAtTop(float rotation, int n) {
        float sweep = 360f / n;
        // Java's % keeps the sign of the dividend, so adding 360 and taking % 360 again maps any
        // rotation into [0, 360). The final % n folds a round-up to n back to slice 0. Example
        // with rotation 270 and n 4: -270 + 360 = 90, 90 / 90 = 1, so slice 1. With rotation 10:
        // 350 / 90 = 3.89, which rounds to 4, and 4 % 4 = 0.
        return Math.round(((-rotation % 360) + 360) % 360 / sweep) % n;
    }

    @Test
    public void eachSpinEndsWithTheAskedSliceAtTheTopAfterTheSetTurns() {
        ShadowChoreographer.setPaused(true); // frames come only as the clock is advanced
        LuckyWheelPieView pie = new LuckyWheelPieView(RuntimeEnvironment.getApplication(), null);
        List<Integer> done = new ArrayList<>();
        pie.setPieRotateListener(done::add);
        for (int n = 1; n <= 6; n++) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < n; i++) items.add("item " + i);
            pie.setData(items);
            // For n = 1 to 6 this gives 2, 3, 1, 2, 3, 1, so each round count from 1 to 3 is tried
            // on two wheel sizes.
            pie.setRound(n % 3 + 1);
            // For n = 1 all three targets are 0, so the wheel spins to the slice already on top
            // and must still make its full turns.
            for (int index : Arrays.asList(n - 1, 0, n / 2)) {
                done.clear();
                float start = pie.getRotation() % 360;
                pie.rotateTo(index);
                // After 500 ms of frames the spin must still be running, so the listener has not
                // fired yet.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                assertTrue("still spinning", done.isEmpty());
                ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
                assertEquals(Arrays.asList(index), done);
                assertEquals(index, sliceAtTop(pie.getRotation(), n));
                float turned = pie.getRotation() - start;
                // The final angle must exceed the start angle (mod 360) by at least the set rounds
                // of full turns and by less than one turn more. With 1 round that is [360, 720).
                assertTrue("full turns " + turned, turned >= (n % 3 + 1) * 360 && turned < (n % 3 + 2) * 360);
            }
        }
        // a cancel ends the spin at once on the same slice and still reports it
        done.clear();
        // The wheel still has the 6 slices left by the last loop pass.
        pie.rotateTo(2);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // No clock is advanced after the cancel, so the callback and the final angle must both be
        // in place before toCancel returns.
        pie.toCancel();
        assertEquals(Arrays.asList(2), done);
        assertEquals(2, sliceAtTop(pie.getRotation(), 6));
    }
}
