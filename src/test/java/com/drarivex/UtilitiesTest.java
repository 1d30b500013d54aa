/*
 * Plain JUnit checks of Utilities' time text and its conversions between percent and milliseconds.
 */
package com.drarivex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    private final Utilities utils = new Utilities();

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 1 h 2 min 5 s; minutes are not padded, seconds are.
        assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
    }

    @Test
    public void percentAndTimerWorkInWholeSeconds() {
        // 181500 ms counts as 181 s, and 50 percent of that is 90 s, 90000 ms.
        assertEquals(90000, utils.progressToTimer(50, 181500));
        // 90 s of 181 s is 49.7 percent, cut to 49.
        assertEquals(49, utils.getProgressPercentage(90500, 181000));
        // Under a second in all, the division gives NaN, which is 0, instead of throwing.
        assertEquals(0, utils.getProgressPercentage(500, 999));
    }
}
