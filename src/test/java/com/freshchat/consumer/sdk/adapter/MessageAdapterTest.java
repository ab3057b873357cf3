/*
 * Checks how the adapter draws ordinary conversation rows: alignment by sender, sender names and
 * avatars under the participant-pictures setting, time and upload state, and long clicks. It also
 * covers the new-messages divider, the original-text toggle, the loading rows at the top and text
 * colours. Each test builds its messages with the harness, lays them out, then reads views back by
 * position.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.FreshchatImageLoaderRequest;
import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.UnknownFragment;
import com.freshchat.consumer.sdk.common.SdkPreferences;
import com.freshchat.consumer.sdk.service.Status;
import com.freshchat.consumer.sdk.util.ImageLoaderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest extends ConversationHarness {

    /**
     * Several tests compare rows with and without this setting, since sender names and avatars
     * depend on it.
     */
    private void picturesOn() {
        SdkPreferences.getInstance(context).setParticipantPicsEnabled(true);
    }

    @Test
    public void textMessagesAlignUserAtEndAndAgentAtStart() {
        user(1, "Hi there");
        agent(2, "agent-1", "Hello, how can I help?");
        participant("agent-1", "Maya", null);
        picturesOn();
        show(adapter());

        assertEquals("Hi there", text(0, R.id.freshchat_text));
        // The user's bubble ends at the row's right edge.
        assertEquals(view(0, R.id.freshchat_message_root).getWidth(), view(0, R.id.freshchat_message_content_wrapper).getRight());
        // Upload status shows only on the user's row, and the sender name only on the agent's.
        assertEquals(View.VISIBLE, view(0, R.id.freshchat_message_upload_status).getVisibility());
        assertEquals(View.GONE, view(0, R.id.freshchat_message_user_name).getVisibility());
        assertEquals("Hello, how can I help?", text(1, R.id.freshchat_text));
        // The agent's bubble starts 8 pixels after the avatar's right edge.
        assertEquals(view(1, R.id.freshchat_message_avatar).getRight() + 8, view(1, R.id.freshchat_message_content_wrapper).getLeft());
        assertEquals(View.GONE, view(1, R.id.freshchat_message_upload_status).getVisibility());
        assertEquals("Maya", text(1, R.id.freshchat_message_user_name));
    }

    @Test
    public void senderNameFollowsParticipantPicturesAndBotNames() {
        participant("agent-1", "Maya", null);
        agent(1, "agent-1", "Hello");
        final Message bot = agent(2, "agent-1", "Beep");
        bot.setMessageType(Message.MessageType.BOT.getIntValue());
        bot.setMessageUserName("Helper");
        agent(3, "agent-1", "Boop").setMessageType(Message.MessageType.FREDDY_BOT.getIntValue());
        show(adapter());
        // With pictures off, a plain agent is named Support, a bot shows its own user name, and a
        // FREDDY_BOT message shows the participant's first name.
        assertEquals("Support", text(0, R.id.freshchat_message_user_name));
        assertEquals("Helper", text(1, R.id.freshchat_message_user_name));
        assertEquals("Maya", text(2, R.id.freshchat_message_user_name));

        picturesOn();
        show(adapter());
        // With pictures on, the plain agent shows the participant's first name instead.
        assertEquals("Maya", text(0, R.id.freshchat_message_user_name));
    }

    @Test
    public void avatarsLoadParticipantPicturesOrShowTheDefault() {
        participant("agent-1", "Maya", "/pics/maya.png");
        agent(1, "agent-1", "Hello");
        final Message freddy = agent(2, "agent-1", "Beep");
        freddy.setMessageType(Message.MessageType.FREDDY_BOT.getIntValue());
        freddy.setMessageUserProfilePic("/pics/bot.png");
        agent(3, "stranger", "Hi");
        user(4, "Hey");
        final List<FreshchatImageLoaderRequest> requests = new ArrayList<>();
        // The image loader records each request instead of loading, so the test sees which avatars
        // asked for a picture.
        ImageLoaderProvider.setImageLoader((request, imageView) -> requests.add(request));
        picturesOn();
        show(adapter());

        // Maya's picture comes first, cropped circular, then the bot's own picture. The stranger,
        // having no participant, gets the placeholder without a request, and the user row hides
        // its avatar, giving two requests in all.
        assertEquals("/pics/maya.png", requests.get(0).getUrl());
        assertEquals(FreshchatImageLoaderRequest.TransformType.CIRCULAR, requests.get(0).getTransformType());
        assertEquals("/pics/bot.png", requests.get(1).getUrl());
        assertEquals(2, requests.size());
        assertEquals(R.drawable.freshchat_ic_avatar_placeholder, resourceOf(2, R.id.freshchat_message_avatar));
        assertEquals(View.GONE, view(3, R.id.freshchat_message_avatar).getVisibility());
    }

    @Test
    public void timeAndUploadStateFollowTheMessage() {
        user(1, "Sent").setUploadState(1);
        user(2, "Pending").setCreatedMillis(100);
        show(adapter());

        assertTrue(text(0, R.id.freshchat_message_time).matches("\\d{1,2}:\\d{2}.*"));
        // Upload state 1 shows the sent icon and Sent; the second message keeps its default state
        // and shows pending and Sending.
        assertEquals(R.drawable.freshchat_ic_message_status_sent, resourceOf(0, R.id.freshchat_message_upload_status));
        assertEquals("Sent", view(0, R.id.freshchat_message_upload_status).getContentDescription());
        // A creation time of 100 ms hides the time label.
        assertEquals(View.GONE, view(1, R.id.freshchat_message_time).getVisibility());
        assertEquals(R.drawable.freshchat_ic_message_status_pending, resourceOf(1, R.id.freshchat_message_upload_status));
        assertEquals("Sending", view(1, R.id.freshchat_message_upload_status).getContentDescription());
    }

    @Test
    public void longClickReportsTheMessageOnlyToAListener() {
        final Message message = user(1, "Hi");
        show(adapter());
        assertTrue(view(0, R.id.freshchat_message_root).performLongClick());
        // The listener receives the message and true as its deletable flag, and the long click is
        // consumed.
        assertEquals(Arrays.asList(message, true), calls.get(0));

        show(adapter(null));
        // Without a listener the long click is not consumed.
        assertFalse(view(0, R.id.freshchat_message_root).performLongClick());
    }

    @Test
    public void newMessagesDividerMarksTheNewAgentsMessages() {
        // setAlias sets the message's own alias, which the adapter's agent alias is compared with.
        agent(1, "a", "Old").setAlias("old");
        agent(2, "b", "New").setAlias("new");
        final MessageAdapter adapter = adapter();
        adapter.setAgentAlias("new");
        show(adapter);
        assertEquals(View.GONE, view(0, R.id.freshchat_new_messages_divider_layout).getVisibility());
        // The divider appears on the row whose alias matches, here the second.
        assertEquals(View.VISIBLE, view(1, R.id.freshchat_new_messages_divider_layout).getVisibility());

        adapter.setAgentAlias("old");
        show(adapter);
        // Matching the first row's alias still leaves that row without a divider.
        assertEquals(View.GONE, view(0, R.id.freshchat_new_messages_divider_layout).getVisibility());
        adapter.setAgentAlias(" ");
        show(adapter);
        // A whitespace-only alias leaves the second row without its divider.
        assertEquals(View.GONE, view(1, R.id.freshchat_new_messages_divider_layout).getVisibility());
    }

    @Test
    public void translatedMessageTogglesItsOriginalText() {
        final MessageFragment translated = textFragment("Hello");
        translated.setOriginalContent("Hola");
        messages.add(message(1, false, translated));
        final MessageAdapter adapter = adapter();
        show(adapter);
        final View toggle = view(0, R.id.freshchat_show_original_content_btn);
        final View original = view(0, R.id.freshchat_original_message_container);
        assertEquals("Hello", text(0, R.id.freshchat_text));
        // A fragment with original content gets the toggle, with the translated text shown first.
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("Show original", toggle.getContentDescription());

        // Each click flips the original container's visibility and the toggle's description.
        toggle.performClick();
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("Hola", ((TextView) original.findViewById(R.id.freshchat_text)).getText().toString());
        assertEquals("Hide original", toggle.getContentDescription());
        toggle.performClick();
        assertEquals(View.GONE, original.getVisibility());
        assertEquals("Show original", toggle.getContentDescription());

        toggle.performClick();
        // The shown state survives a fresh list built from the same adapter, so it is kept apart
        // from the row views.
        show(adapter);
        assertEquals(View.VISIBLE, view(0, R.id.freshchat_original_message_container).getVisibility());
        assertEquals("Hide original", view(0, R.id.freshchat_show_original_content_btn).getContentDescription());
    }

    @Test
    public void loadingRowLeadsTheListWhileLoadingMore() {
        user(1, "First");
        final MessageAdapter adapter = adapter();
        // With loading more set and LOADING_MORE status, a loading row of view type 1001 leads the
        // list and pushes the first message to position 1.
        adapter.setLoadingMore(true);
        adapter.setStatus(Status.LOADING_MORE);
        show(adapter);
        assertEquals(1001, adapter.getItemViewType(0));
        assertEquals("Loading earlier messages…", text(0, R.id.freshchat_load_messages_text));
        assertEquals("First", text(1, R.id.freshchat_text));

        adapter.setStatus(Status.ERROR);
        show(adapter);
        // ERROR gives the failed row, type 1002, with the generic text; NO_INTERNET changes only
        // the text.
        assertEquals(1002, adapter.getItemViewType(0));
        assertEquals("Could not load earlier messages", text(0, R.id.freshchat_load_messages_text));
        adapter.setStatus(Status.NO_INTERNET);
        show(adapter);
        assertEquals("No internet connection", text(0, R.id.freshchat_load_messages_text));

        // INIT_LOADING adds no leading row: one message gives a count of 1.
        adapter.setStatus(Status.INIT_LOADING);
        assertEquals(1, adapter.getItemCount());
        adapter.setStatus(Status.LOADING_MORE);
        // The list is shared with the adapter, so clearing it drops the count to 0; no loading row
        // is added to an empty list, even while loading more.
        messages.clear();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void fragmentsGetTheTextStyleOfTheirSender() {
        user(1, "Mine");
        // The agent message gets an unknown fragment appended, which the mutable fragment list
        // allows.
        agent(2, null, "Theirs").getMessageFragments().add(new UnknownFragment(99));
        show(adapter());

        // User and agent rows get different text colours.
        assertEquals(0xFFFFFFFF, ((TextView) view(0, R.id.freshchat_text)).getCurrentTextColor());
        assertEquals(0xFF212121, ((TextView) view(1, R.id.freshchat_text)).getCurrentTextColor());
        final TextView unsupported = (TextView) view(1, R.id.freshchat_unknown_fragment_text);
        assertEquals("This message is not supported", unsupported.getText().toString());
        // The unknown fragment shows the unsupported notice in italic, in its own colour.
        assertEquals(Typeface.ITALIC, unsupported.getTypeface().getStyle());
        assertEquals(0xFFB71C1C, unsupported.getCurrentTextColor());
    }
}
