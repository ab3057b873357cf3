/*
 * Keeps the calendar event fragment and the participant set on it, and formats them for the card
 * when asked. bindFragment must come before getTimeRange, which reads the fragment's start and
 * end.
 */
package com.freshchat.consumer.sdk.viewmodel;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.Participant;
import com.freshchat.consumer.sdk.beans.fragment.CalendarEventFragment;
import com.freshchat.consumer.sdk.util.TimeFormatter;

/**
 * What a calendar event card shows: the booked slot and who it is with.
 */
public class CalendarTimeSlotViewModel {
    private final Context context;
    private CalendarEventFragment fragment;
    private boolean uploaded;
    private Participant participant;

    public CalendarTimeSlotViewModel(Context context) {
        this.context = context;
    }

    public void bindFragment(CalendarEventFragment fragment) {
        this.fragment = fragment;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    public String getTimeRange() {
        // Both ends show only the time of day, joined by a dash. A slot from 1_700_000_000_000 to
        // 1_700_001_800_000 ms spans 30 minutes and shows two times half an hour apart, with no
        // date.
        return TimeFormatter.formatTimestamp(context, fragment.getStartMillis()) + " - "
                + TimeFormatter.formatTimestamp(context, fragment.getEndMillis());
    }

    public String getParticipantName() {
        // Only the first name; null until a participant is set.
        return participant == null ? null : participant.getFirstName();
    }
}
