/*
 * Tells whether an agent message can offer its untranslated text, by looking for any fragment
 * whose original content is non-empty.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;

public final class SenderUtils {

    private SenderUtils() {
    }

    /**
     * True for an agent message with a fragment that keeps its untranslated text.
     */
    public static boolean isOriginalTextAvailable(Context context, Message message) {
        // User messages never qualify, and a null or empty fragment list returns false before the
        // loop.
        if (message.isUserMessage() || ListUtils.isEmpty(message.getMessageFragments())) {
            return false;
        }
        for (MessageFragment fragment : message.getMessageFragments()) {
            if (StringUtils.isNotEmpty(fragment.getOriginalContent())) {
                return true;
            }
        }
        return false;
    }
}
