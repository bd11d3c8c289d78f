/*
 * Formats a past moment as a localized "time ago" phrase. The getTimeAgo overloads parse a
 * yyyy-MM-dd HH:mm:ss string in the default time zone into epoch milliseconds and pass them to
 * getDisplayableTime. getDisplayableTime picks a string resource by elapsed seconds and puts the
 * count in place of the "#" placeholder. getString reads each resource in the context's locale, or
 * in the given language when the code is non-empty.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.welrerel.coffeegrinder.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeAgo {

    /**
     * An empty time string returns the now label directly. If parsing fails, timeMilis stays 0 and
     * the method returns an empty string instead of a phrase.
     */
    public static String getTimeAgo(Activity activity,String time, String languageCode) {
        if (time.equals(""))
            return getString(activity, R.string.now, languageCode);
        long timeMilis = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timeMilis = df.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (timeMilis == 0)
            return "";
        return getDisplayableTime(activity, timeMilis, languageCode);
    }

    /**
     * Same as the three-argument form with an empty language code, so labels come from the
     * activity's own locale.
     */
    public static String getTimeAgo(Activity activity,String time) {
        if (time.equals(""))
            return getString(activity, R.string.now, "");
        long timeMilis = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timeMilis = df.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (timeMilis == 0)
            return "";
        return getDisplayableTime(activity, timeMilis, "");
    }


    /**
     * Buckets are chosen by ll_diff_sec, while the displayed counts are truncated unit values. For
     * example, 90 s gives a_minute_ago, 3000 s (50 min) gives an_hour_ago, and 10800 s gives
     * hours_ago with # = 3. Months divide days by 31 and years divide days by 365, so 40 days
     * gives one_month_ago and 400 days gives one_year_ago.
     */
    public static String getDisplayableTime(Context context, long timeMilis, String languageCode) {

        long now = System.currentTimeMillis();

        // Only a time strictly in the past is formatted, and equal or future times fall through to
        // return null.
        if (now > timeMilis) {


            long ll_diff = now - timeMilis;

            long ll_diff_sec = ll_diff / 1000;

            long ll_diff_min = ll_diff_sec / 60;

            long ll_diff_hour = ll_diff_min / 60;

            long ll_diff_day = ll_diff_hour / 24;


            long ll_diff_month = ll_diff_day / 31;

            long ll_diff_year = ll_diff_day / 365;


            if (ll_diff_sec < 0)
                return "";


            // Exactly one second uses the singular resource, and 0 to 59 otherwise fill "#" with
            // the seconds.
            if (ll_diff_sec < 60) {
                if (ll_diff_sec == 1)
                    return getString(context, R.string.one_second_ago, languageCode);
                else
                    return getString(context, R.string.seconds_ago, languageCode).replace("#", ll_diff_sec + "");
            } else if (ll_diff_sec < 120)
                return getString(context, R.string.a_minute_ago, languageCode);
            else if (ll_diff_sec < 45 * 60)
                return getString(context, R.string.minutes_ago, languageCode).replace("#", ll_diff_min + "");
            else if (ll_diff_sec < 90 * 60)
                return getString(context, R.string.an_hour_ago, languageCode);
            else if (ll_diff_sec < 24 * 3600)
                return getString(context, R.string.hours_ago, languageCode).replace("#", ll_diff_hour + "");
            else if (ll_diff_sec < 2 * 24 * 3600)
                return getString(context, R.string.yesterday, languageCode);
            else if (ll_diff_sec < 30 * 24 * 3600)
                return getString(context, R.string.days_ago, languageCode).replace("#", ll_diff_day + "");
            else if (ll_diff_sec < 12 * 30 * 24 * 3600) {
                // 30 days divided by 31 gives month 0, which the <= 1 test also maps to
                // one_month_ago. A 62-day gap gives months_ago with # = 2.
                if (ll_diff_month <= 1)
                    return getString(context, R.string.one_month_ago, languageCode);
                else
                    return getString(context, R.string.months_ago, languageCode).replace("#", ll_diff_month + "");
            } else {
                // Gaps of 360 to 364 days reach this branch with a year value of 0, which <= 1
                // maps to one_year_ago.
                if (ll_diff_year <= 1)
                    return getString(context, R.string.one_year_ago, languageCode);
                else
                    return getString(context, R.string.years_ago, languageCode).replace("#", ll_diff_year + "");
            }
        }
        return null;
    }

    /**
     * For a non-empty code, a configuration copy with that locale is used so the context's own
     * locale stays unchanged.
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
