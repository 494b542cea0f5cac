/*
 * Checks that text in DATE_FULL_STR2's form parses and formats back unchanged through
 * getDateToString3, and that text in another form throws IllegalArgumentException naming it.
 */
package com.obveren.meida.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DateUtilsTest {

    @Test
    public void aTimeNotInThePatternIsRefusedAsABadArgument() {
        long time = DateUtils.getStringToDate("2026-12-17 08:30", DateUtils.DATE_FULL_STR2);
        assertEquals("2026-12-17 08:30", DateUtils.getDateToString3(time));
        try {
            DateUtils.getStringToDate("2026/12/17 08:30", DateUtils.DATE_FULL_STR2);
            // Reached only if the slash-separated text parses instead of throwing.
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("2026/12/17 08:30"));
        }
    }
}
