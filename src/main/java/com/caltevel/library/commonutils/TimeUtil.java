/*
 * Turns a length in milliseconds into clock text.
 */
package com.caltevel.library.commonutils;

import java.util.Locale;

public class TimeUtil {

    /**
     * 毫秒转时长文本：不足一小时 "mm:ss"，一小时起 "hh:mm:ss"
     */
    public static String getFriendlyMusicDuration(long duration) {
        // Only whole seconds count, so 999 ms gives 00:00; 3,725,000 ms gives 3725 s, hour 1,
        // minute 2, second 5, printed as 01:02:05.
        long seconds = duration / 1000;
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
