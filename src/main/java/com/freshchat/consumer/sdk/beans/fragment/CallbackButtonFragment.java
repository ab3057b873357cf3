package com.freshchat.consumer.sdk.beans.fragment;

/**
 * Fragment for a callback button. The label is fixed at construction, and the type code is always
 * CALLBACK_BUTTON.
 */
public class CallbackButtonFragment extends MessageFragment {
    private final String label;

    public CallbackButtonFragment(String label) {
        super(FragmentType.CALLBACK_BUTTON.asInt());
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
