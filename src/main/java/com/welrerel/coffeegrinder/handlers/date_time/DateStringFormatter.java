package com.welrerel.coffeegrinder.handlers.date_time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateStringFormatter {
    /**
     * Parses "yyyy-MM-dd" such as "2020-03-15" to midnight of that day; unparsable input is printed
     * and gives null, as in DaysAhead.
     */
    public static Date fromStringToDate_YYYY_MM_DD(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", new Locale("en")).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
