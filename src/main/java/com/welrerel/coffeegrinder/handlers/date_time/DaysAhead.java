/*
 * Turns a yyyy-MM-dd target date into a label relative to today: a localized today or tomorrow
 * string, a weekday name for two to seven days ahead, the date string itself for later dates, or
 * an empty string for past dates. getCountOfDaysComparingToToday counts whole days from today to
 * the target. getDayToTellInTheFuture maps that count to a label or a marker, and getString reads
 * the label resource in the requested language.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

import android.content.Context;
import android.content.res.Configuration;

import com.welrerel.coffeegrinder.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//returns count of days to future
public class DaysAhead {
    /**
     * Today and the target are each rebuilt in a cleared Calendar from year, month and day only,
     * so time of day drops out of the subtraction. For a target two days ahead, diff is 172800000
     * ms and diffDays is 2.0, so the "weekDay" marker returns WeekDay's name for targetDate. A
     * target eight days ahead gives the "date" marker, and targetDate is returned unchanged.
     */
    public static String getCountOfDaysComparingToToday(Context context, String targetDate, String languageCode) {
        //now date
        String currentDateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", new Locale("en"));
        // firstDate and secondDate both end up as today at midnight, parsed from today's formatted
        // date, while targetDay is the parsed target.
        Date firstDate = null, secondDate = null, targetDay = null;
        try {

            firstDate = simpleDateFormat.parse(currentDateString);
            targetDay = simpleDateFormat.parse(targetDate);
            secondDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        int year, month, day;
        // When neither date is after the other, the else branch copies the fields from secondDate,
        // so either way the year, month and day are today's.
        if (firstDate.after(secondDate)) {

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(firstDate);

            year = calendar.get(Calendar.YEAR);

            month = calendar.get(Calendar.MONTH);

            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(secondDate);

            year = calendar.get(Calendar.YEAR);

            month = calendar.get(Calendar.MONTH);

            day = calendar.get(Calendar.DAY_OF_MONTH);
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(targetDay);
        int fYear = calendar.get(Calendar.YEAR);
        int fMonth = calendar.get(Calendar.MONTH);
        int fDay = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar todayCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        // clear() resets every field, including hour and milliseconds, before set(). Without it,
        // getTimeInMillis would keep the current time of day instead of giving midnight.
        todayCalendar.clear();

        todayCalendar.set(year, month, day);

        targetCalendar.clear();

        targetCalendar.set(fYear, fMonth, fDay);
        long milis1 = todayCalendar.getTimeInMillis();
        long milis2 = targetCalendar.getTimeInMillis();

        long diff = milis2 - milis1;

        // Rounded, so a day shortened or lengthened by a clock change still counts as a whole day.
        float diffDays = diff / (24 * 60 * 60 * 1000f);

        String dayToTellInTheFuture = getDayToTellInTheFuture(context, Math.round(diffDays), languageCode);
        // A null marker means a negative count, so a past target yields an empty string.
        if (dayToTellInTheFuture == null) {
            return "";
        } else if (dayToTellInTheFuture.equals("weekDay")) {
            return WeekDay.getWeekDay(targetDate, languageCode);

        } else if (dayToTellInTheFuture.equals("date")) {
            return targetDate;
        }

        return dayToTellInTheFuture;


    }


    /**
     * A count of 0 gives R.string.today and 1 gives R.string.tommorow. Counts from 2 through 7
     * give the marker "weekDay", 8 or more give "date", and any negative count gives null.
     */
    public static String getDayToTellInTheFuture(Context context, int days, String languageCode) {
        if (days >= 0) {
            if (days == 0) {
                return getString(context, R.string.today,languageCode);
            } else if (days == 1) {
                return getString(context, R.string.tommorow,languageCode);
            } else if (days > 1 && days < 8) {
                return "weekDay";
            } else {
                return "date";
            }
        } else {
            return null;
        }
    }

    /**
     * An empty language code reads the resource in the context's current locale. Otherwise a copy
     * of the configuration with that locale creates a separate context to read from, leaving the
     * original configuration untouched.
     */
    private static String getString(Context context, int labelID, String languageCode) {
        if (languageCode.equals("")) {
            return context.getResources().getString(labelID);
        } else {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(new Locale(languageCode));
            return context.createConfigurationContext(configuration).getResources().getString(labelID);
        }
    }
}
