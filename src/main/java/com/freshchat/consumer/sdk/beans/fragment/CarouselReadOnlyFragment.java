package com.freshchat.consumer.sdk.beans.fragment;

import java.util.List;

/**
 * A carousel shown for reference only: its cards take no clicks.
 */
public class CarouselReadOnlyFragment extends CollectionFragment {

    /**
     * Differs from CollectionFragment only by its class; the cards are kept as given.
     */
    public CarouselReadOnlyFragment(List<MessageFragment> cards) {
        super(cards);
    }
}
