/*
 * Pins the text formats of durations and sizes with fixed examples.
 */
package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;

import com.cynolia.mxplayer.adapter.MX_Utilities;
import com.cynolia.mxplayer.utils.utility;

import org.junit.Test;

public class FormattingTest {

    @Test
    public void durationsBelowAnHourAreMinutesAndSeconds() {
        assertEquals("0:05", new MX_Utilities().milliSecondsToTimer(5000));
    }

    @Test
    public void durationsFromAnHourShowTheHours() {
        // 3725000 ms is 1 hour plus 125000 ms, which gives minutes 3725000 % 3600000 / 60000 = 2
        // and seconds 5.
        assertEquals("1:02:05", new MX_Utilities().milliSecondsToTimer(3725000));
    }

    @Test
    public void sizesUseDecimalOrBinaryUnits() {
        assertEquals("512 B", utility.humanReadableByteCount(512, false));
        assertEquals("1.5 MB", utility.humanReadableByteCount(1500000, true));
        // 1500000 / 1024² ≈ 1.43, shown with one decimal as 1.4, while in units of 1000 the same
        // count is exactly 1.5.
        assertEquals("1.4 MiB", utility.humanReadableByteCount(1500000, false));
    }
}
