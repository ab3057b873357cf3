package com.freshchat.consumer.sdk.beans.fragment;

import java.util.List;

/**
 * Fragment that holds child fragments under the COLLECTION type code. Subclasses such as
 * CarouselReadOnlyFragment share that code.
 */
public class CollectionFragment extends MessageFragment {
    private final List<MessageFragment> fragments;

    public CollectionFragment(List<MessageFragment> fragments) {
        super(FragmentType.COLLECTION.asInt());
        this.fragments = fragments;
    }

    public List<MessageFragment> getFragments() {
        return fragments;
    }
}
