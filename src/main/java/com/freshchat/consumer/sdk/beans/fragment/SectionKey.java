/*
 * Keys of the section map in MultiSelectCheckedButtonFragment.
 */
package com.freshchat.consumer.sdk.beans.fragment;

public enum SectionKey {
    BUTTON_CALLBACK
}
