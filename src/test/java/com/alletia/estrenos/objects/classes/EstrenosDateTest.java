/*
 * Checks EstrenosDate: parsing of the eight-digit service format in EstrenosDate.FORMAT, the
 * inclusive between range test, and the this-month and this-year checks, all relative to today's
 * clock.
 */
package com.alletia.estrenos.objects.classes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EstrenosDateTest {

    /**
     * Today moved by offset days, written in EstrenosDate.FORMAT. Calendar.add rolls across month
     * and year ends, so day(-3) on the 2nd falls in the previous month.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(EstrenosDate.FORMAT, Locale.US).format(calendar.getTime());
    }

    @Test
    public void parsesTheServiceFormatAndNothingElse() {
        EstrenosDate date = new EstrenosDate("20261218");
        assertEquals("18/12/26", date.getStringData("dd/MM/yy"));
        assertEquals(Calendar.DECEMBER, date.getCalendar().get(Calendar.MONTH));

        // A failed parse returns "-", leaves getData null and makes getLongData zero.
        assertEquals("-", date.parseData("2026-12-18"));
        assertNull(date.getData());
        assertEquals("-", date.parseData("20261340"));
        assertEquals("-", date.parseData(""));
        assertEquals(0, date.getLongData());
    }

    @Test
    public void betweenIncludesBothDays() {
        EstrenosDate today = new EstrenosDate();
        assertTrue(today.between(new EstrenosDate(day(0)).getData(), new EstrenosDate(day(0)).getData()));
        assertTrue(today.between(new EstrenosDate(day(-3)).getData(), new EstrenosDate(day(3)).getData()));
        assertFalse(today.between(new EstrenosDate(day(-3)).getData(), new EstrenosDate(day(-1)).getData()));
        assertFalse(today.between(new EstrenosDate(day(1)).getData(), new EstrenosDate(day(3)).getData()));
        // An unparsable start leaves a null bound, and the range test is then expected to be
        // false.
        assertFalse(today.between(new EstrenosDate("").getData(), new EstrenosDate(day(3)).getData()));
    }

    @Test
    public void thisMonthAndThisYear() {
        Calendar calendar = Calendar.getInstance();
        EstrenosDate date = new EstrenosDate();
        assertTrue(date.aquestMes());
        assertTrue(date.aquestAny());

        calendar.add(Calendar.YEAR, 1);
        date.setData(calendar.getTimeInMillis());
        assertFalse(date.aquestMes());
        assertFalse(date.aquestAny());

        calendar.add(Calendar.YEAR, -1);
        // Picks another month of the same year: February if it is now January, else January. On 31
        // January the date becomes 31 February, which rolls to 3 March, which is still a different
        // month in the same year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) == Calendar.JANUARY ? Calendar.FEBRUARY : Calendar.JANUARY);
        date.setData(calendar.getTimeInMillis());
        assertFalse(date.aquestMes());
        assertTrue(date.aquestAny());
    }
}
