/*
 * Decides from the original-text container's current visibility whether to hide it or show it. It
 * records the message id in the adapter's shownOriginalMessageIds to match, then updates the
 * toggle button.
 */
package com.freshchat.consumer.sdk.adapter;

import android.view.View;

import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.common.ViewUtils;

/**
 * Shows or hides the untranslated copy of a message. The ids of messages whose copy is open are
 * kept so that a row bound again keeps it open.
 */
class ShowOriginalClickListener implements View.OnClickListener {
    private final MessageAdapter adapter;
    private final MessageAdapter.MessageViewHolder viewHolder;
    private final Message message;
    private final boolean isOriginalTextAvailable;
    private final View showOriginal;

    ShowOriginalClickListener(MessageAdapter adapter, MessageAdapter.MessageViewHolder viewHolder, Message message,
                              boolean isOriginalTextAvailable, View showOriginal) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.message = message;
        this.isOriginalTextAvailable = isOriginalTextAvailable;
        this.showOriginal = showOriginal;
    }

    @Override
    public void onClick(View v) {
        final View container = viewHolder.getOriginalMessageContainer();
        // The container's visibility, not a stored flag, is the source of truth, so a click always
        // flips what is actually on screen.
        if (container.getVisibility() == View.VISIBLE) {
            ViewUtils.hide(container);
            adapter.shownOriginalMessageIds.remove(message.getId());
        } else {
            // Rendering comes before recording the id, so the id is kept only after the copy has
            // been rendered.
            adapter.renderOriginalMessage(viewHolder, message, isOriginalTextAvailable);
            adapter.shownOriginalMessageIds.add(message.getId());
        }
        // Visibility is read again after the change, so the button shows the state that was really
        // reached.
        adapter.updateShowOriginalButton(showOriginal, container.getVisibility() == View.VISIBLE);
    }
}
