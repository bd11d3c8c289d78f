/*
 * Returns the current date and time taken from a default Calendar instance.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

import java.util.Calendar;
import java.util.Date;

/**
 * ****does return today date****
 */
public class GeneralDate {
    public Date getTodayDate(){
        return Calendar.getInstance().getTime();
    }
}
