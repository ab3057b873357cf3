package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.common.SdkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest extends ConversationHarness {

    private View bubble(int position) {
        return row(position).findViewById(R.id.freshchat_message_content_wrapper);
    }

    @Test
    public void textMessagesAlignUserAtEndAndAgentAtStart() {
        messages.add(message(1, true, textFragment("Hi there")));
        final Message agent = message(2, false, textFragment("Hello, how can I help?"));
        agent.setMessageUserAlias("agent-1");
        messages.add(agent);
        participant("agent-1", "Maya", null);
        SdkPreferences.getInstance(context).setParticipantPicsEnabled(true);
        show(adapter());

        assertEquals("Hi there", text(0, R.id.freshchat_text));
        assertEquals(row(0).findViewById(R.id.freshchat_message_root).getWidth(), bubble(0).getRight());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.freshchat_message_upload_status).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.freshchat_message_user_name).getVisibility());
        assertEquals("Hello, how can I help?", text(1, R.id.freshchat_text));
        assertEquals(row(1).findViewById(R.id.freshchat_message_avatar).getRight() + 8, bubble(1).getLeft());
        assertEquals(View.GONE, row(1).findViewById(R.id.freshchat_message_upload_status).getVisibility());
        assertEquals("Maya", text(1, R.id.freshchat_message_user_name));
    }
}
