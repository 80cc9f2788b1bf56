package com.alletia.sutils.classes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; patterns are SimpleDateFormat patterns, names in the device language.
 */
public class SDateUtils {

    /**
     * Parses the text with the pattern; throws ParseException when it does not match.
     */
    public static Date getDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
    }

    /**
     * Formats a time in milliseconds with the pattern.
     */
    public static String getDate(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }
}
