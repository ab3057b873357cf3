/*
 * Checks the rows the adapter builds for carousels, a single chosen card, calendar events and
 * calendar invites, by laying out the harness list and reading views back by position. Listener
 * calls land in the shared calls list, so each test checks both what was drawn and what was
 * reported, and in what order.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.fragment.CalendarEventFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselReadOnlyFragment;
import com.freshchat.consumer.sdk.beans.fragment.CollectionFragment;
import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CarouselAndCalendarTest extends ConversationHarness {
    /**
     * Time of day as one or two hour digits, a colon and two minute digits, with anything after,
     * such as an AM or PM suffix; e.g. 9:05 PM matches.
     */
    private static final String TIME = "\\d{1,2}:\\d{2}.*";

    private static String cardTitle(RecyclerView cards, int index) {
        return ((TextView) cards.getChildAt(index).findViewById(R.id.freshchat_carousel_card_title)).getText().toString();
    }

    @Test
    public void carouselShowsCardsThatReportTheChosenOne() {
        final CarouselCardDefaultFragment room = new CarouselCardDefaultFragment("Room", "2 guests");
        final CarouselCardDefaultFragment suite = new CarouselCardDefaultFragment("Suite", "4 guests");
        final Message carousel = message(1, false, new CollectionFragment(Arrays.asList(room, suite)));
        final Message readOnly = message(2, false, textFragment("Booked"), new CarouselReadOnlyFragment(Arrays.asList(room, suite)));
        messages.addAll(Arrays.asList(carousel, readOnly));
        final MessageAdapter adapter = adapter();
        adapter.setMessageBoundListener(calls::add);
        adapter.setCarouselCardListener(calls::add);
        show(adapter);

        final RecyclerView cards = (RecyclerView) view(0, R.id.freshchat_message_carousel_recycler_view);
        assertEquals(2, cards.getChildCount());
        assertEquals("Suite", cardTitle(cards, 1));
        // Adjacent cards are expected 8 pixels apart: the second card's left edge sits 8 past the
        // first card's right edge.
        assertEquals(cards.getChildAt(0).getRight() + 8, cards.getChildAt(1).getLeft());
        cards.getChildAt(1).performClick();
        // The expected order is both messages in list order, then the clicked card from the card
        // listener: carousel, readOnly, suite.
        assertEquals(Arrays.asList(carousel, readOnly, suite), calls);

        final RecyclerView readOnlyCards = (RecyclerView) view(1, R.id.freshchat_message_carousel_recycler_view);
        assertEquals("Room", cardTitle(readOnlyCards, 0));
        // Read-only cards do not take clicks, and the read-only message's fragment wrapper holds
        // one child, the Booked text.
        assertFalse(readOnlyCards.getChildAt(0).performClick());
        assertEquals(1, ((LinearLayout) view(1, R.id.freshchat_message_fragment_wrapper)).getChildCount());
    }

    @Test
    public void chosenCardShowsSelectedWithTimeAndUploadState() {
        final Message chosen = message(1, true, new CarouselCardDefaultFragment("Suite", "Sea view"));
        // Upload state 1 is expected to show as sent, with the sent icon and its Sent description.
        chosen.setUploadState(1);
        messages.add(chosen);
        show(adapter());

        // A user message holding one loose card is drawn as a selected card carrying that card's
        // title.
        assertTrue(view(0, R.id.freshchat_carousel_card).isSelected());
        assertEquals("Suite", text(0, R.id.freshchat_carousel_card_title));
        assertTrue(text(0, R.id.freshchat_message_time).matches(TIME));
        assertEquals(R.drawable.freshchat_ic_message_status_sent, resourceOf(0, R.id.freshchat_carousel_card_message_upload_status));
        assertEquals("Sent", view(0, R.id.freshchat_carousel_card_message_upload_status).getContentDescription());
    }

    @Test
    public void calendarEventShowsItsSlotAndParticipant() {
        // The participant is keyed by the alias the event message carries, so the card names Maya.
        participant("agent-1", "Maya", null);
        // Start and end are 1_800_000 ms apart, a 30-minute slot.
        final Message event = message(1, true, new CalendarEventFragment(1_700_000_000_000L, 1_700_001_800_000L));
        event.setMessageUserAlias("agent-1");
        messages.add(event);
        final Message plain = user(2, "No event");
        // plain is already in messages through user, so it sits at position 1.
        plain.setUploadState(1);
        final MessageAdapter adapter = adapter();
        show(adapter);

        assertTrue(text(0, R.id.freshchat_calendar_event_time_range).matches(TIME + " - " + TIME));
        assertEquals("Maya", text(0, R.id.freshchat_calendar_event_participant));
        assertTrue(text(0, R.id.freshchat_message_time).matches(TIME));
        // The event row keeps its default upload state and so reads Sending.
        assertEquals("Sending", view(0, R.id.freshchat_message_upload_status).getContentDescription());

        // A calendar-event holder is created by hand and bound to position 1, the plain message,
        // and its upload status is expected to show sent.
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, ViewType.CALENDAR_EVENT.getValue());
        adapter.onBindViewHolder(holder, 1);
        final View uploadStatus = holder.itemView.findViewById(R.id.freshchat_message_upload_status);
        assertEquals(R.drawable.freshchat_ic_message_status_sent, resourceOf(uploadStatus));
        assertEquals("Sent", uploadStatus.getContentDescription());
    }

    @Test
    public void pendingInviteOffersATimeSlotButton() {
        // Three agent invites: one pending, one already answered, one cancelled by the user.
        final Message invite = agent(1, "a", "Let us meet");
        invite.setMessageType(Message.MessageType.MESSAGE_TYPE_CALENDER_INVITE.getIntValue());
        final Message responded = agent(2, "a", "Answered");
        responded.setMessageType(Message.MessageType.MESSAGE_TYPE_CALENDER_INVITE.getIntValue());
        responded.setResponded(true);
        agent(3, "a", "Cancelled").setMessageType(Message.MessageType.MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER.getIntValue());
        show(adapter());

        final LinearLayout fragments = (LinearLayout) view(0, R.id.freshchat_message_fragment_wrapper);
        // Only the pending invite gets a second child, the Pick a time slot button. Clicking it
        // passes the invite message to the invite dependency, which records it in calls.
        assertEquals(2, fragments.getChildCount());
        assertEquals("Pick a time slot", ((TextView) fragments.getChildAt(1)).getText().toString());
        fragments.getChildAt(1).performClick();
        assertEquals(Arrays.asList(invite), calls);
        // The answered invite keeps only its text child.
        assertEquals(1, ((LinearLayout) view(1, R.id.freshchat_message_fragment_wrapper)).getChildCount());
        final TextView cancelled = (TextView) view(2, R.id.freshchat_text);
        // The cancelled invite's text carries the cancel icon as its left compound drawable,
        // checked by the resource it was created from.
        assertEquals(R.drawable.freshchat_ic_calendar_cancel_invite,
                shadowOf(cancelled.getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
