/*
 * Robolectric tests for the date, time and number helpers, checked against the app's English and
 * Arabic strings. Wherever a helper depends on today, the expected value is computed from the
 * current clock through day and ago, so the assertions hold on any date. Checks that change the
 * default time zone or locale put them back in finally blocks, leaving later checks with the real
 * zone and an Arabic default. Relative times, day names and count formatting are each traced
 * through their thresholds with concrete inputs.
 */
package com.welrerel.coffeegrinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.welrerel.coffeegrinder.handlers.date_time.DaysAhead;
import com.welrerel.coffeegrinder.handlers.date_time.RelativeDate;
import com.welrerel.coffeegrinder.handlers.date_time.TimeAgo;
import com.welrerel.coffeegrinder.handlers.date_time.TimeLocalized;
import com.welrerel.coffeegrinder.handlers.date_time.TimeStringFormatter;
import com.welrerel.coffeegrinder.handlers.date_time.WeekDay;
import com.welrerel.coffeegrinder.handlers.numbers.NumbersHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * L6: the date, time and number helpers, with the app's own strings (values and values-ar); the
 * app's language, and so the one used when none is given, is Arabic.
 */
@RunWith(RobolectricTestRunner.class)
public class DateNumberHelpersTest {

    /**
     * Durations in milliseconds, with long arithmetic. DAY is 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /**
     * Ordered Sunday first, so index DAY_OF_WEEK - 1 selects the name, since Calendar.SUNDAY is 1.
     */
    private static final String[] ARABIC_DAYS = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};

    /** The date days from today as yyyy-MM-dd. */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Locale.ENGLISH keeps the digits and the pattern output independent of the default
        // locale, which is Arabic here.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    private static String ago(long millis) {
        // Passes an absolute timestamp millis in the past, in English. A negative argument is
        // therefore a time in the future.
        return TimeAgo.getDisplayableTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - millis, "en");
    }

    @Test
    public void helpersDoTheirJob() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String tenMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 10 * MINUTE));
        // With no language given, the helper answers from the Arabic strings.
        assertEquals("منذ 10 دقيقة", TimeAgo.getTimeAgo(activity, tenMinutesAgo));
        assertEquals("10 minutes ago", TimeAgo.getTimeAgo(activity, tenMinutesAgo, "en"));

        assertEquals("Today", DaysAhead.getCountOfDaysComparingToToday(activity, day(0), "en"));
        assertEquals("غدا", DaysAhead.getCountOfDaysComparingToToday(activity, day(1), "ar"));
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(ARABIC_DAYS[inThreeDays.get(Calendar.DAY_OF_WEEK) - 1],
                DaysAhead.getCountOfDaysComparingToToday(activity, day(3), "ar"));
        assertEquals(new DateFormatSymbols(Locale.ENGLISH).getWeekdays()[inThreeDays.get(Calendar.DAY_OF_WEEK)],
                DaysAhead.getCountOfDaysComparingToToday(activity, day(3), "en"));
        // Ten days ahead is past the range given as a word or weekday, so the date comes back as
        // given. A past date gives an empty string.
        assertEquals(day(10), DaysAhead.getCountOfDaysComparingToToday(activity, day(10), "en"));
        assertEquals("", DaysAhead.getCountOfDaysComparingToToday(activity, day(-1), "en"));
        // clocks go forward an hour at 02:00 today, so tomorrow is 23 hours after today's midnight
        TimeZone zone = TimeZone.getDefault();
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int month = today.get(Calendar.MONTH);
        // A zone with offset zero and daylight time starting today at 02:00, ending six months
        // later. Today is then 23 hours long, so tomorrow is still expected to read as Tomorrow
        // rather than being counted by dividing milliseconds by DAY.
        TimeZone.setDefault(new SimpleTimeZone(0, "Spring", month, today.get(Calendar.DAY_OF_MONTH), 0, (int) (2 * HOUR),
                (month + 6) % 12, 1, 0, (int) (2 * HOUR)));
        try {
            assertEquals("Tomorrow", DaysAhead.getCountOfDaysComparingToToday(activity, day(1), "en"));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("Sunday", WeekDay.getWeekDay("2020-03-15", "en"));

        Locale.setDefault(Locale.US); // the app sets Arabic; this formats in the default locale
        try {
            assertEquals("02:30 PM", TimeStringFormatter.from24TimeTo12("14:30"));
        } finally {
            Locale.setDefault(new Locale("ar"));
        }
        assertEquals("02:30 مساءً", TimeLocalized.getLocalizedTimeIn12HoursSystem("02:30 PM", "ar"));
        assertEquals("02:30 PM", TimeLocalized.getLocalizedTimeIn12HoursSystem("02:30 PM", "en"));

        Calendar birthday = new GregorianCalendar(2020, Calendar.MARCH, 15);
        // The two-argument form counts back from the given date: 2020-03-15 minus 2 years is
        // 2018-03-15 at midnight.
        assertEquals(new GregorianCalendar(2018, Calendar.MARCH, 15).getTime(), RelativeDate.getYearsAgo(birthday, 2));
        // The one-argument form counts from now. Only the year is compared, because the time of
        // day keeps moving.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, yearOf(RelativeDate.getYearsAgo(18)));

        // 12345 / 1000 is 12.345, shown to one decimal as 12.3K.
        assertEquals("12.3K", NumbersHandlers.formatNumberForCount("12345"));
        // With both bounds equal to 4 the only result is 4, so both bounds are included.
        assertEquals(4, NumbersHandlers.generateRandomNumber(4, 4));
    }

    private static int yearOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    @Test
    public void timeAgoSteps() {
        // Thresholds traced in order: 90 s reads as a minute, 60 minutes as an hour, 30 hours as
        // yesterday, 30 days as a month, 62 days as 2 months, 400 days as a year.
        assertEquals("a second ago", ago(1000));
        assertEquals("30 seconds ago", ago(30 * 1000));
        assertEquals("a minute ago", ago(90 * 1000));
        assertEquals("44 minutes ago", ago(44 * MINUTE));
        assertEquals("an hour ago", ago(60 * MINUTE));
        assertEquals("5 hours ago", ago(5 * HOUR));
        assertEquals("yesterday", ago(30 * HOUR));
        assertEquals("5 days ago", ago(5 * DAY));
        assertEquals("a month ago", ago(30 * DAY));
        assertEquals("2 months ago", ago(62 * DAY));
        assertEquals("a year ago", ago(400 * DAY));
        assertEquals("2 years ago", ago(800 * DAY));
        // A timestamp in the future gives null rather than a string.
        assertNull(ago(-MINUTE));

        // The activity is only built, not set up, which is enough for the string lookups below.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // An empty date reads as now, in Arabic by default and in English when asked. Text that
        // cannot be parsed gives an empty string.
        assertEquals("الآن", TimeAgo.getTimeAgo(activity, ""));
        assertEquals("now", TimeAgo.getTimeAgo(activity, "", "en"));
        assertEquals("", TimeAgo.getTimeAgo(activity, "yesterday noon"));
        assertEquals("", TimeStringFormatter.from24TimeTo12("noon"));
    }

    @Test
    public void countFormatting() {
        assertEquals("999", NumbersHandlers.formatNumberForCount("999"));
        // 1050 gives 1.05, cut to 1.0 and shown without the zero. 999999 gives 999.9K, not 1000.0K
        // or 1M, so the decimal is truncated rather than rounded.
        assertEquals("1K", NumbersHandlers.formatNumberForCount("1050"));
        assertEquals("1.5K", NumbersHandlers.formatNumberForCount("1500"));
        assertEquals("999.9K", NumbersHandlers.formatNumberForCount("999999"));
        assertEquals("1.5M", NumbersHandlers.formatNumberForCount("1500000"));
        // Billions take G and trillions take T. 3400000000000 is past the int range, so such input
        // has to be read as a wider number.
        assertEquals("2G", NumbersHandlers.formatNumberForCount("2000000000"));
        assertEquals("3.4T", NumbersHandlers.formatNumberForCount("3400000000000"));
    }
}
