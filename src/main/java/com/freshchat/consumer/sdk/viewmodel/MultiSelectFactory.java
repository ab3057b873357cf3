package com.freshchat.consumer.sdk.viewmodel;

import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Created by the app that embeds the SDK and handed to the adapter.
 */
public class MultiSelectFactory {

    /**
     * The multi-select options of the last message, in its order.
     */
    public List<MessageFragment> createMultiSelectButtons(List<Message> messages) {
        final List<MessageFragment> options = new ArrayList<>();
        // A null or empty list gives an empty list, never null.
        if (ListUtils.isEmpty(messages)) {
            return options;
        }
        // Only the last message is read. Options in earlier messages are ignored.
        final List<MessageFragment> fragments = messages.get(messages.size() - 1).getMessageFragments();
        // A last message without fragments yields no options.
        if (fragments != null) {
            for (MessageFragment fragment : fragments) {
                if (fragment instanceof MultiSelectCheckedButtonFragment) {
                    options.add(fragment);
                }
            }
        }
        return options;
    }
}
