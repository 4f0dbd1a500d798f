package ru.torsalia.moozza.util;

import java.util.Locale;

/**
 * Durations as shown in the lists.
 */
public class TimeFormat {

    /**
     * A track's length, e.g. 3:05, or 1:02:09 from an hour on.
     */
    public static String formatDuration(int seconds) {
        // For 3725 s: hours 1, minutes 2, rest 5, giving "1:02:05".
        int hours = seconds / 3600;
        // The % 60 leaves whole hours out of the minutes.
        int minutes = seconds / 60 % 60;
        int rest = seconds % 60;
        if (hours > 0) {
            // Locale.ROOT keeps ASCII digits whatever the device language.
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, rest);
    }

    /**
     * A list's total length, e.g. "25 мин" or "2 ч 5 мин".
     */
    public static String formatTotalDuration(int seconds) {
        int hours = seconds / 3600;
        // Leftover seconds are dropped: 59 s shows "0 мин", and 7530 s shows "2 ч 5 мин".
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d ч %d мин", hours, minutes);
        }
        return String.format(Locale.ROOT, "%d мин", minutes);
    }
}
