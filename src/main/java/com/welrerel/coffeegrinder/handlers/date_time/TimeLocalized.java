/*
 * For language code "ar", replaces lowercase and uppercase am/pm markers with Arabic words. Any
 * other code returns the time unchanged.
 */
package com.welrerel.coffeegrinder.handlers.date_time;

public class TimeLocalized {

    public static String getLocalizedTimeIn12HoursSystem(String time, String languageCode) {
        if (languageCode.equals("ar")) {
            return time.replace("pm", "مساءً").replace("PM", "مساءً").replace("am", "صباحاً").replace("AM", "صباحاً");
        } else {
            return time;
        }
    }

}
