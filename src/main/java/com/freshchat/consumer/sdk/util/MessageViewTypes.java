/*
 * Chooses which of eight row kinds a message needs in the conversation list, and pulls out the
 * button collections and carousel cards those rows draw. getViewType tries the kinds in a fixed
 * priority and falls back to MESSAGE. Every helper filters the message's top-level fragments by
 * class through getFragments, so nested fragments are seen only where a collection is opened
 * explicitly.
 */
package com.freshchat.consumer.sdk.util;

import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselReadOnlyFragment;
import com.freshchat.consumer.sdk.beans.fragment.CollectionFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageViewTypes {

    /**
     * getValue gives the int used as the list's view-type id; the values 0 to 7 follow declaration
     * order.
     */
    public enum ViewType {
        MESSAGE(0),
        CAROUSEL(1),
        CAROUSEL_READ_ONLY(2),
        CAROUSEL_CARD(3),
        CALENDAR_EVENT(4),
        SINGLE_SELECT_BUTTON(5),
        MULTI_SELECT_BUTTONS(6),
        MULTI_SELECT_CHECKED_BUTTON(7);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private MessageViewTypes() {
    }

    /**
     * Reply chips are offered only on an agent message that is the last row, or when the last
     * item flag is set.
     */
    public static ViewType getViewType(Message message, boolean isLastItem, boolean lastItemFlag) {
        // A null message becomes a plain row before any fragment lookup dereferences it.
        if (message == null) {
            return ViewType.MESSAGE;
        }
        // The first match returns, so a message with a read-only carousel and a card collection is
        // read-only, and a carousel beats a single card or a calendar event.
        if (!getFragments(message, CarouselReadOnlyFragment.class).isEmpty()) {
            return ViewType.CAROUSEL_READ_ONLY;
        }
        if (ListUtils.isNotEmpty(getCarouselFragments(message))) {
            return ViewType.CAROUSEL;
        }
        if (getCarouselCardFragment(message) != null) {
            return ViewType.CAROUSEL_CARD;
        }
        if (CalendarUtils.getCalendarEventFragment(message) != null) {
            return ViewType.CALENDAR_EVENT;
        }
        if (!message.isUserMessage() && (isLastItem || lastItemFlag)) {
            final List<MultiSelectCheckedButtonFragment> options = getFragments(message, MultiSelectCheckedButtonFragment.class);
            // Multi-select options come before single-select buttons. One selected option, e.g.
            // the second of three, is enough for the checked variant; otherwise the open buttons
            // are used.
            if (!options.isEmpty()) {
                for (MultiSelectCheckedButtonFragment option : options) {
                    if (option.isSelected()) {
                        return ViewType.MULTI_SELECT_CHECKED_BUTTON;
                    }
                }
                return ViewType.MULTI_SELECT_BUTTONS;
            }
            // Either an existing collection with buttons or loose buttons, callback ones included,
            // qualify; the collection built here is only tested for null and then dropped.
            if (getCollectionFragment(message) != null || createCollectionFragment(message, true) != null) {
                return ViewType.SINGLE_SELECT_BUTTON;
            }
        }
        return ViewType.MESSAGE;
    }

    /**
     * The collection of the message that holds quick-reply or callback buttons.
     */
    public static CollectionFragment getCollectionFragment(Message message) {
        // Returns the first collection holding at least one quick-reply or callback button, even
        // if it also holds other fragments; null when none does.
        for (CollectionFragment collection : getFragments(message, CollectionFragment.class)) {
            for (MessageFragment fragment : collection.getFragments()) {
                if (fragment instanceof QuickReplyButtonFragment || fragment instanceof CallbackButtonFragment) {
                    return collection;
                }
            }
        }
        return null;
    }

    /**
     * A new collection of the buttons that stand loose in the message, or null when there are none.
     */
    public static CollectionFragment createCollectionFragment(Message message, boolean includeCallbackButtons) {
        final List<MessageFragment> buttons = new ArrayList<>();
        // Only the message's top-level fragments are scanned, in order; buttons already inside a
        // collection are not gathered again.
        for (MessageFragment fragment : getFragments(message, MessageFragment.class)) {
            if (fragment instanceof QuickReplyButtonFragment
                    || (includeCallbackButtons && fragment instanceof CallbackButtonFragment)) {
                buttons.add(fragment);
            }
        }
        return buttons.isEmpty() ? null : new CollectionFragment(buttons);
    }

    /**
     * The cards of the message's carousel, read-only or not; null when it has none.
     */
    public static List<MessageFragment> getCarouselFragments(Message message) {
        for (CollectionFragment collection : getFragments(message, CollectionFragment.class)) {
            // Only the first element decides: [card, text] counts as a carousel, [text, card] does
            // not, and an empty collection is skipped.
            if (ListUtils.isNotEmpty(collection.getFragments())
                    && collection.getFragments().get(0) instanceof CarouselCardDefaultFragment) {
                return collection.getFragments();
            }
        }
        return null;
    }

    public static CarouselCardDefaultFragment getCarouselCardFragment(Message message) {
        final List<CarouselCardDefaultFragment> cards = getFragments(message, CarouselCardDefaultFragment.class);
        // With several loose cards only the first is returned.
        return cards.isEmpty() ? null : cards.get(0);
    }

    static <T extends MessageFragment> List<T> getFragments(Message message, Class<T> type) {
        // The empty case returns the immutable shared empty list, so callers must not add to a
        // result. Otherwise a new list holds the matches in message order. A null entry never
        // matches, since isInstance(null) is false. The message itself must not be null.
        if (ListUtils.isEmpty(message.getMessageFragments())) {
            return Collections.emptyList();
        }
        final List<T> fragments = new ArrayList<>();
        for (MessageFragment fragment : message.getMessageFragments()) {
            if (type.isInstance(fragment)) {
                fragments.add(type.cast(fragment));
            }
        }
        return fragments;
    }
}
