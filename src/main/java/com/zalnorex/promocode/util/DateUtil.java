package com.zalnorex.promocode.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Parses two "year-month-day" strings and returns whole days from dateFrom to dateTo, or -1 if
     * either has fewer than three parts or dateTo is earlier.
     */
    public static long diff(String dateFrom, String dateTo) {

        String[] from = dateFrom.split("-");
        String[] to = dateTo.split("-");

        if (from.length < 3)
            return -1;

        if (to.length < 3)
            return -1;

        // Each calendar keeps the current time of day; set only replaces year, month and day.
        Calendar calendarFrom = Calendar.getInstance();
        Calendar calendarTo = Calendar.getInstance();

        // Calendar months are zero-based
        calendarFrom.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1, Integer.parseInt(from[2]));

        calendarTo
                .set(Integer.parseInt(to[0]), Integer.parseInt(to[1]) - 1, Integer.parseInt(to[2]));

        Date date1 = calendarFrom.getTime();
        Date date2 = calendarTo.getTime();
        long diff = date2.getTime() - date1.getTime();
        // Rounded to whole days, so 2024-01-01 to 2024-01-03 gives 172800000 ms / 86400000 = 2,
        // and a day of 23 or 25 hours across a daylight-saving switch still counts as one.
        long diffDays = Math.round(diff / (24d * 60 * 60 * 1000));
        if (diffDays < 0)
            return -1;

        return diffDays;
    }
}
