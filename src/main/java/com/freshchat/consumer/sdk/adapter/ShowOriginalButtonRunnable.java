package com.freshchat.consumer.sdk.adapter;

import android.view.View;

import com.freshchat.consumer.sdk.common.ViewUtils;

/**
 * Runs once the show-original toggle is laid out: keeps its width and narrows the bubble's end
 * margin by it.
 */
class ShowOriginalButtonRunnable implements Runnable {
    private final MessageAdapter adapter;
    private final View showOriginal;
    private final MessageAdapter.MessageViewHolder viewHolder;

    ShowOriginalButtonRunnable(MessageAdapter adapter, View showOriginal, MessageAdapter.MessageViewHolder viewHolder) {
        this.adapter = adapter;
        this.showOriginal = showOriginal;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        // Posted to run after layout; before layout getWidth returns 0. The width is kept on the
        // adapter, shared by every row.
        adapter.translationToggleSize = showOriginal.getWidth();
        // End margin shrinks by the toggle width: for example, a side margin of 48 and a toggle of
        // 32 leave 16.
        ViewUtils.applyMargins(adapter.context, viewHolder.getRootLayout(), 0,
                adapter.sideMargin - adapter.translationToggleSize);
    }
}
