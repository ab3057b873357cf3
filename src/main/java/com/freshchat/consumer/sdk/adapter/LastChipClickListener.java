/*
 * Reports the view type it was built with to the adapter's viewTypeListener when clicked. Without
 * a listener the click does nothing.
 */
package com.freshchat.consumer.sdk.adapter;

import android.view.View;

import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;

/**
 * The chip that stands in for the replies beyond the tenth.
 */
class LastChipClickListener implements View.OnClickListener {
    private final MessageAdapter adapter;
    private final ViewType viewType;

    LastChipClickListener(MessageAdapter adapter, ViewType viewType) {
        this.adapter = adapter;
        this.viewType = viewType;
    }

    @Override
    public void onClick(View v) {
        if (adapter.viewTypeListener != null) {
            adapter.viewTypeListener.onViewTypeSelected(viewType);
        }
    }
}
