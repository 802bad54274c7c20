/*
 * JUnit checks of DataIntegrity: one feeds a list of minute timestamps and reads back the start
 * and end lists that the gap check fills, and one converts an index to minutes and back.
 */
package com.renlera.cgm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataIntegrityTest {

    @Test
    public void gapsAreSplitIntoRangesOfAHundredMinutes() {
        List<Long> left = new ArrayList<>();
        List<Long> right = new ArrayList<>();
        // The gap from 10 to 215 covers minutes 11 to 214, which come back as 11–110, 111–210 and
        // 211–214, and the step from 215 to 216 adds no range.
        assertTrue(DataIntegrity.checkTimestampIntegrityInMinutes(Arrays.asList(10L, 215L, 216L), left, right));
        assertEquals(Arrays.asList(11L, 111L, 211L), left);
        assertEquals(Arrays.asList(110L, 210L, 214L), right);
        assertFalse(DataIntegrity.checkTimestampIntegrityInMinutes(Arrays.asList(10L), left, right));
    }

    @Test
    public void indexAndMinuteConvertBothWays() {
        assertEquals(6, DataIntegrity.timestampInMinutes2index(600000, 5, 12));
        assertEquals(12, DataIntegrity.index2timestampInMinutes(600000, 5, 6));
    }
}
