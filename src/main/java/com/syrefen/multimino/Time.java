/*
 * Captures the current local date and time when built. getSeconds turns the time of day into
 * seconds since midnight, and secToTime formats a count of seconds for display.
 */
package com.syrefen.multimino;

import java.util.Calendar;
import java.util.Locale;

class Time {
    static final int HOUR = 3600;
    static final int MINUTE = 60;
    int hour, minute, second, day, month, year, milliSecond;

    Time() {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so 1 is added to give 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        milliSecond = calendar.get(Calendar.MILLISECOND);
    }

    int getSeconds() {
        return hour * HOUR + minute * MINUTE + second;
    }

    /**
     * Example: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 125 gives "2:05"; 7
     * gives " 7", padded to two characters.
     */
    static String secToTime(int t) {
        int hours = t / HOUR;
        int minutes = (t - hours * HOUR) / MINUTE;
        int seconds = t - hours * HOUR - minutes * MINUTE;

        String timeString;
        if (hours == 0) {
            if (minutes == 0) {
                timeString = String.format(Locale.getDefault(), "%2d", seconds);
            } else {
                timeString = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
            }
        } else {
            timeString = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return timeString;
    }
}
