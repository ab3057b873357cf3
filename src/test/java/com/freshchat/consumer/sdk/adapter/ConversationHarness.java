/*
 * Shared fixture for the adapter tests. A test fills messages and participants through the
 * builders, builds a MessageAdapter over those collections with adapter, then calls show so rows
 * can be read back by position. Every listener the fixture installs writes into calls, so a test
 * checks what was reported, and in what order, by comparing that one list.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.Participant;
import com.freshchat.consumer.sdk.beans.fragment.FragmentType;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.data.DataStore;
import com.freshchat.consumer.sdk.util.ActionViewFactory;
import com.freshchat.consumer.sdk.viewmodel.MultiSelectFactory;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attaches the adapter to a laid-out RecyclerView, as the README's example does.
 */
abstract class ConversationHarness {
    /**
     * Wrapping the application in the SDK theme lets inflated rows resolve the theme's attributes.
     */
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Freshchat);
    final List<Message> messages = new ArrayList<>();
    final Map<String, Participant> participants = new HashMap<>();
    final List<Object> calls = new ArrayList<>();
    RecyclerView list;

    /**
     * The multi-select repository is a process-wide singleton, so without this reset its buttons
     * and selections would carry from one test into the next.
     */
    @Before
    public void resetRepository() {
        MultiSelectButtonsRepository.getInstance().setMultiSelectButtons(null);
        MultiSelectButtonsRepository.getInstance().getSelectedButtons().clear();
    }

    MessageAdapter adapter(MessageAdapter.OnMessageActionListener actionListener) {
        // Invite actions record the message itself.
        final ActionViewFactory.ActionViewDependency invites = message -> calls.add(message);
        return new MessageAdapter(context, messages, participants, actionListener, invites,
                new DataStore(), new MultiSelectFactory());
    }

    MessageAdapter adapter() {
        // The default action listener records a two-element list of the message and its deletable
        // flag.
        return adapter((message, deletable) -> calls.add(Arrays.asList(message, deletable)));
    }

    void show(MessageAdapter adapter) {
        // A new list is built each time, so calling show again after changing the adapter binds
        // every row afresh.
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Exact bounds of 480 by 4000 pixels lay the list out without a window and leave room for
        // the few rows these tests add; afterwards only laid-out positions can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    View row(int position) {
        // The position must have been laid out by show; otherwise no holder is found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    View view(int position, int id) {
        return row(position).findViewById(id);
    }

    String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    static int resourceOf(View imageView) {
        // Robolectric's shadow reports which drawable resource the image was created from, so
        // tests compare resource ids.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    int resourceOf(int position, int imageViewId) {
        return resourceOf(view(position, imageViewId));
    }

    static Message message(long id, boolean user, MessageFragment... fragments) {
        final Message message = new Message();
        message.setId(id);
        message.setUserMessage(user);
        // Every message gets the same creation time unless a test overrides it.
        message.setCreatedMillis(1_700_000_000_000L);
        // Copied into an ArrayList because Arrays.asList is fixed-size and some tests append
        // fragments later.
        message.setMessageFragments(new ArrayList<>(Arrays.asList(fragments)));
        return message;
    }

    Message user(long id, String text) {
        final Message message = message(id, true, textFragment(text));
        // The builders append to messages, so adapter positions follow call order.
        messages.add(message);
        return message;
    }

    Message agent(long id, String alias, String text) {
        final Message message = message(id, false, textFragment(text));
        message.setMessageUserAlias(alias);
        messages.add(message);
        return message;
    }

    static MessageFragment textFragment(String content) {
        final MessageFragment fragment = new MessageFragment(FragmentType.TEXT.asInt());
        fragment.setContent(content);
        return fragment;
    }

    Participant participant(String alias, String firstName, String picUrl) {
        final Participant participant = new Participant();
        participant.setFirstName(firstName);
        participant.setProfilePicUrl(picUrl);
        // Keyed by alias, matching the alias set on agent messages; a second call with the same
        // alias replaces the first.
        participants.put(alias, participant);
        return participant;
    }
}
