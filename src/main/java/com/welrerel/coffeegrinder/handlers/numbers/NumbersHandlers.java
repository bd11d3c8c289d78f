/*
 * Number helpers: a shortener for digit strings used as counts, and a random integer picker.
 */
package com.welrerel.coffeegrinder.handlers.numbers;

import java.util.Random;

public class NumbersHandlers {

    /**
     * Formatting Values Based On Their String Length.
     * @param requests -> Number written as a string.
     * @return -> K for 10^3, M for 10^6, G for 10^9, T for 10^12
     */
    public static String formatNumberForCount(String requests) {
        // Each branch keeps the leading digits and at most one decimal digit, truncating rather
        // than rounding: "12345" has length 5, so it yields "12" + ".3" + "K" = "12.3K", while
        // "12045" gives "12K" because the digit after the cut is 0.
        if (requests.length() > 3 && requests.length() <= 6)
            return "" + requests.substring(0, requests.length() - 3) + (requests.charAt(requests.length() - 3) == '0' ? "" : "." + requests.charAt(requests.length() - 3)) + "K";
        else if (requests.length() > 6 && requests.length() <= 9)
            return "" + requests.substring(0, requests.length() - 6) + (requests.charAt(requests.length() - 6) == '0' ? "" : "." + requests.charAt(requests.length() - 6)) + "M";
        else if (requests.length() > 9 && requests.length() <= 12)
            return "" + requests.substring(0, requests.length() - 9) + (requests.charAt(requests.length() - 9) == '0' ? "" : "." + requests.charAt(requests.length() - 9)) + "G";
        else if (requests.length() > 12)
            return "" + requests.substring(0, requests.length() - 12) + (requests.charAt(requests.length() - 12) == '0' ? "" : "." + requests.charAt(requests.length() - 12)) + "T";
        else
            return requests;
    }

    public static int generateRandomNumber(int start, int end){
        Random random = new Random();
        // Both bounds are inclusive: start 1 and end 6 give nextInt(6) + 1, a value from 1 to 6.
        return random.nextInt(end - start + 1) + start;
    }
}
