package com.freshchat.consumer.sdk.beans.fragment;

public class QuickReplyButtonFragment extends MessageFragment {
    private final String label;

    public QuickReplyButtonFragment(String label) {
        // A labelled reply; its type is always QUICK_REPLY_BUTTON.
        super(FragmentType.QUICK_REPLY_BUTTON.asInt());
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
