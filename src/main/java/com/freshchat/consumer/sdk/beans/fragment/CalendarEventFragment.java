/*
 * Holds a calendar event's start and end in milliseconds. Nothing checks that the end follows the
 * start. Its type code is TEMPLATE, so CalendarUtils finds it by class rather than by type.
 */
package com.freshchat.consumer.sdk.beans.fragment;

/**
 * The booked slot of a calendar event.
 */
public class CalendarEventFragment extends MessageFragment {
    private final long startMillis;
    private final long endMillis;

    public CalendarEventFragment(long startMillis, long endMillis) {
        super(FragmentType.TEMPLATE.asInt());
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}
