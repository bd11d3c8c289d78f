/*
 * Turns a date string into its full weekday name in the language code's locale. The Date comes
 * from DateStringFormatter.fromStringToDate_YYYY_MM_DD.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WeekDay {

    public static String getWeekDay(String date, String languageCode) {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE",new Locale(languageCode)); // the day of the week spelled out completely

        return simpleDateformat.format(DateStringFormatter.fromStringToDate_YYYY_MM_DD(date));

    }
}
