package com.freshchat.consumer.sdk.beans.fragment;

/**
 * Type codes 1 to 5 that each fragment subclass passes to the MessageFragment constructor.
 */
public enum FragmentType {
    TEXT(1),
    COLLECTION(2),
    QUICK_REPLY_BUTTON(3),
    CALLBACK_BUTTON(4),
    TEMPLATE(5);

    private final int intValue;

    FragmentType(int intValue) {
        this.intValue = intValue;
    }

    public int asInt() {
        return intValue;
    }
}
