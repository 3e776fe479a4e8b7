/*
 * Tells whether a text is a date in a SimpleDateFormat pattern; null, empty or unparsable text
 * gives false.
 */
package com.obrofen.financeseller.view.datepick;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Whether a text is a date in a given pattern.
 */
public class JudgeDate {

    public static boolean isDate(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields such as day 32 instead of rolling them over.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
