package com.freshchat.consumer.sdk.beans.fragment;

/**
 * A fragment of a type this SDK cannot show.
 */
public class UnknownFragment extends MessageFragment {

    /**
     * Keeps the raw type int unchanged.
     */
    public UnknownFragment(int fragmentType) {
        super(fragmentType);
    }
}
