/*
 * Static helpers for calendar messages. They test the message type code, take the first event
 * fragment and look up the participant by alias.
 */
package com.freshchat.consumer.sdk.util;

import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.Participant;
import com.freshchat.consumer.sdk.beans.fragment.CalendarEventFragment;

import java.util.List;
import java.util.Map;

public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static boolean isPendingInvite(Message message) {
        // Only code 3 counts. A cancelled invite (4) gives false.
        return message.getMessageType() == Message.MessageType.MESSAGE_TYPE_CALENDER_INVITE.getIntValue();
    }

    public static CalendarEventFragment getCalendarEventFragment(Message message) {
        final List<CalendarEventFragment> events = MessageViewTypes.getFragments(message, CalendarEventFragment.class);
        // Null when the message has no CalendarEventFragment; if there are several, the first is
        // used.
        return events.isEmpty() ? null : events.get(0);
    }

    public static Participant getCalendarParticipant(Map<String, Participant> participants, Message message) {
        // Null for a null map or an alias with no entry.
        return participants == null ? null : participants.get(message.getMessageUserAlias());
    }
}
