package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.text.format.DateFormat;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * The time of day of the timestamp, in the device's 12 or 24 hour format.
     */
    public static String formatTimestamp(Context context, long timeMillis) {
        // Uses the device time zone. The date is not shown, only the time.
        return DateFormat.getTimeFormat(context).format(timeMillis);
    }
}
