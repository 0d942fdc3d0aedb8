/*
 * Tests RandomDto against a freshly reset database. The range setters are checked to keep min at
 * or below max and to cap the range in draw mode. The generator for each run type is checked for
 * range, parity, uniqueness and dealing from a deck. The range helper sets every field and sizes
 * the shown list to the pick count before a generator is called.
 */
package com.telvaza.randomnumber.randomnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvaza.randomnumber.database.FreshDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomDtoTest {
    private RandomDto dto;

    @Before
    public void setUp() {
        FreshDatabase.reset();
        dto = new RandomDto(RuntimeEnvironment.getApplication());
    }

    private RandomDto range(int min, int max, int pick, int type, int evenOdd) {
        dto.setNumberMax(max);
        dto.setNumberMin(min);
        dto.setNumberPick(pick);
        dto.setRunType(type);
        dto.setEvenOddType(evenOdd);
        dto.toNewmNumberViewList(pick);
        return dto;
    }

    private static List<Integer> ints(String[] cards) {
        List<Integer> out = new ArrayList<>();
        // Empty slots are skipped, and sorting lets the dealt numbers be compared as a sorted
        // list.
        for (String c : cards) if (!c.isEmpty()) out.add(Integer.parseInt(c));
        out.sort(null);
        return out;
    }

    @Test
    public void rangeStaysInOrderAndDrawModeCapsItAt10000() {
        dto.setNumberMin(20);
        // Raising min above max drags max along, and lowering max below min drags min along.
        assertEquals(20, dto.getNumberMax());
        dto.setNumberMax(5);
        assertEquals(5, dto.getNumberMin());
        assertFalse(dto.setNumberMax(50000));
        dto.setRunType(3);
        assertTrue(dto.setNumberMax(50000));
        // In run type 3, setting max to 50000 returns true and max ends at 10004: with min 5, the
        // range 5 to 10004 holds exactly 10000 numbers.
        assertEquals(10004, dto.getNumberMax());
        assertTrue(dto.setNumberMin(0));
        // Dropping min to 0 pulls max down to 9999, again 10000 numbers.
        assertEquals(9999, dto.getNumberMax());
        assertEquals(72f, dto.getTimer1Value2(), 0f);
        dto.setTimer1Value("0");
        assertEquals("a countdown of 0 never ends the run", 0f, dto.getTimer1Value2(), 0f);
    }

    @Test
    public void repeatModeKeepsToTheRangeAndItsParity() {
        for (int evenOdd = 1; evenOdd <= 2; evenOdd++) {
            range(2, 6, 200, 1, evenOdd).toRunType1();
            for (String c : dto.getFlagArray()) {
                int n = Integer.parseInt(c);
                // evenOdd 1 asks for odd numbers and 2 for even ones. evenOdd % 2 gives the
                // remainder each number must have, checked over 200 draws.
                assertTrue(c, n >= 2 && n <= 6 && n % 2 == evenOdd % 2);
            }
        }
    }

    @Test
    public void noRepeatModeShufflesEachNumberOnceAndBigRangesRepeat() {
        range(1, 10, 3, 2, 0).toRuntype2();
        // With no parity set, the flag array holds every number in the range exactly once.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), ints(dto.getFlagArray()));
        range(1, 10, 3, 2, 1).toRuntype2();
        assertEquals(Arrays.asList(1, 3, 5, 7, 9), ints(dto.getFlagArray()));
        dto.toWhat2();
        // toWhat2 then shows 3 different numbers.
        assertEquals(3, new HashSet<>(dto.getmNumberViewList()).size());
        range(1, 20000, 3, 2, 0).toRuntype2();
        assertEquals("over 10000 numbers: drawn with repeats", 3, dto.getFlagArray().length);
    }

    @Test
    public void drawModeDealsOnFromOneDeckAndLogsEachRound() {
        // A 5-card deck dealt 2 at a time over 3 rounds gives 2 + 2 + 1 cards.
        range(1, 5, 2, 3, 0);
        List<String> dealt = new ArrayList<>();
        for (int round = 0; round < 3; round++) {
            dto.toRunStart();
            dto.toRuntype3();
            dto.toWhat2();
            dealt.addAll(dto.getmNumberViewList());
        }
        // Three rounds of 2 advance the deal position to 6.
        assertEquals(6, dto.getPickPositionStart());
        assertEquals("the last slot is empty", "", dealt.get(5));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ints(dealt.toArray(new String[0])));
        // Each round adds one entry to the copy log.
        assertEquals(3, dto.getResultCopy().size());
        assertTrue(dto.getResultCopy().get(0).startsWith(">"));
    }
}
