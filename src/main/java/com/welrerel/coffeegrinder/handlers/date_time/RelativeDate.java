/*
 * Computes the date a given number of years before a calendar's time or before now.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RelativeDate {

    /**
     * Mutates the passed calendar and returns its new time. A negative count moves forward, so -2
     * gives two years ahead.
     */
    public static Date getYearsAgo(Calendar calendar, int years) {

        if (years != 0)
            calendar.add(Calendar.YEAR, years * -1);

        return calendar.getTime();
    }

   /**
    * Same arithmetic, applied to a fresh calendar set to the current moment.
    */
   public static Date getYearsAgo(int years) {

        Calendar calendar = GregorianCalendar.getInstance();

       if (years != 0)
           calendar.add(Calendar.YEAR, years * -1);

       return calendar.getTime();
    }

}
