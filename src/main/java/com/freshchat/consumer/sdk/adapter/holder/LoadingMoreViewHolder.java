package com.freshchat.consumer.sdk.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row at the top shown while earlier messages load.
 */
public class LoadingMoreViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no data; nothing is bound to this row.
     */
    public LoadingMoreViewHolder(View itemView) {
        super(itemView);
    }
}
