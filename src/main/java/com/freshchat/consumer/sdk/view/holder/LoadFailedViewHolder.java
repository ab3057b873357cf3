/*
 * Shows why loading earlier messages failed: bindStatus picks the no-internet string for
 * NO_INTERNET and the generic failure string for every other status, a null one included.
 */
package com.freshchat.consumer.sdk.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.data.DataStore;
import com.freshchat.consumer.sdk.service.Status;

/**
 * The row at the top that tells that loading earlier messages failed.
 */
public class LoadFailedViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    /**
     * The text view is handed in rather than found here, so the creator decides which view inside
     * itemView carries the message.
     */
    public LoadFailedViewHolder(View itemView, TextView textView) {
        super(itemView);
        this.textView = textView;
    }

    public void bindStatus(Status status, DataStore dataStore) {
        textView.setText(status == Status.NO_INTERNET ?
                R.string.freshchat_loading_more_messages_no_internet :
                R.string.freshchat_loading_more_messages_failed);
    }
}
