/*
 * Inflates the calendar invite button and forwards clicks, with the message, to the app's
 * dependency.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Message;

/**
 * Builds the action shown below a pending calendar invite.
 */
public final class ActionViewFactory {

    /**
     * Handed in by the app that embeds the SDK.
     */
    public interface ActionViewDependency {
        void onCalendarInviteClicked(Message message);
    }

    private ActionViewFactory() {
    }

    public static View create(Context context, LinearLayout root, final Message message,
                              final ActionViewDependency dependency) {
        // Passing root with attachToRoot false gives proper layout params, but the caller must add
        // the view.
        final View button = LayoutInflater.from(context).inflate(R.layout.freshchat_calendar_invite_button, root, false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no dependency, clicks do nothing.
                if (dependency != null) {
                    dependency.onCalendarInviteClicked(message);
                }
            }
        });
        return button;
    }
}
