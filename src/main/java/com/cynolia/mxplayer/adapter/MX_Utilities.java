package com.cynolia.mxplayer.adapter;

public class MX_Utilities {

    /**
     * Formats a duration as "m:ss", or as "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // Minutes and seconds take the remainders, so 3725000 ms is 1 h, 2 min and 5 s, shown as
        // "1:02:05".
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0)
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        return String.format("%d:%02d", minutes, seconds);
    }
}
