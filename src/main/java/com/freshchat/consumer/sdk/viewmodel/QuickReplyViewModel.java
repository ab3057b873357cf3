/*
 * Holds one quick-reply fragment for a button and gives its label, or null while no fragment has
 * been bound.
 */
package com.freshchat.consumer.sdk.viewmodel;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

public class QuickReplyViewModel {
    private QuickReplyButtonFragment fragment;

    public QuickReplyViewModel(Context context) {
    }

    public void bindFragment(QuickReplyButtonFragment fragment) {
        this.fragment = fragment;
    }

    public String getLabel() {
        return fragment == null ? null : fragment.getLabel();
    }
}
