/*
 * Converts an "HH:mm" time into "hh:mm aa" form, with the marker in the default locale. For
 * example, "14:05" becomes "02:05 PM" under English. Unparseable input yields an empty string.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStringFormatter {
    public static String from24TimeTo12(String time) {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            final Date dateObj = sdf.parse(time);
            return new SimpleDateFormat("hh:mm aa").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
            return "";
        }

    }
}
