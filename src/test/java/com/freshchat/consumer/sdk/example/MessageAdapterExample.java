/*
 * Drives MessageAdapter end to end under Robolectric with native graphics. The test first writes
 * an avatar bitmap to disk, then installs an image loader that reads request URLs as file paths.
 * It builds six messages: text, a translated text, a card carousel, a calendar event and quick
 * replies. These go into the adapter together with a participant map and printing listeners, and a
 * 480-pixel-wide RecyclerView lays them out. Finally it walks the attached rows to print their
 * types and texts, then draws the list into a PNG.
 */
package com.freshchat.consumer.sdk.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.MessageAdapter;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.Participant;
import com.freshchat.consumer.sdk.beans.fragment.CalendarEventFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.CollectionFragment;
import com.freshchat.consumer.sdk.beans.fragment.FragmentType;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.common.SdkPreferences;
import com.freshchat.consumer.sdk.data.DataStore;
import com.freshchat.consumer.sdk.util.ImageLoaderProvider;
import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;
import com.freshchat.consumer.sdk.viewmodel.MultiSelectFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an app that embeds the SDK does: it hands in an image loader, participants, listeners, a
 * data store and a multi-select factory, shows a short conversation, prints its rows and saves the
 * list to target/message-list.png. Run it with: mvn test -Dtest=MessageAdapterExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageAdapterExample {
    /**
     * Fixed base time, so timestamps are the same on every run; message n is created n minutes
     * after it, e.g. message 3 at NOW + 180 000 ms.
     */
    private static final long NOW = 1_765_540_800_000L;

    @Test
    public void showConversation() throws Exception {
        // Wraps the application in the SDK theme so the adapter's layouts can resolve their theme
        // attributes.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Freshchat);
        // Written before the loader can be asked for it; its absolute path then serves as the
        // participant's picture URL.
        final File avatar = new File("target/agent-avatar.png");
        final Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(255, 112, 67));
        save(picture, avatar);
        // Treats each request URL as a local file path; if the file can't be opened, it only
        // prints and leaves the image view unchanged.
        ImageLoaderProvider.setImageLoader((request, imageView) -> {
            try (InputStream in = new FileInputStream(request.getUrl())) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                System.out.println("no picture at " + request.getUrl());
            }
        });
        SdkPreferences.getInstance(context).setParticipantPicsEnabled(true);

        final Participant maya = new Participant();
        maya.setFirstName("Maya");
        maya.setProfilePicUrl(avatar.getAbsolutePath());
        final Map<String, Participant> participants = new HashMap<>();
        // The key must equal the alias that message() sets on every message.
        participants.put("agent-1", maya);

        final MessageFragment translated = text("I can move it to Friday.");
        translated.setOriginalContent("Je peux le déplacer à vendredi.");
        // Messages 1 and 5 come from the user and the others from the agent. The event runs from
        // NOW + 1 h to NOW + 1.5 h, 30 minutes long, although its message is created at NOW + 5
        // min. Message 6 holds text and quick replies as two fragments.
        final List<Message> messages = new ArrayList<>(Arrays.asList(
                message(1, true, text("Hi, I need to change my booking.")),
                message(2, false, text("Sure! Which booking is it?")),
                message(3, false, translated),
                message(4, false, new CollectionFragment(Arrays.asList(
                        new CarouselCardDefaultFragment("Standard room", "2 guests, city view"),
                        new CarouselCardDefaultFragment("Suite", "4 guests, sea view")))),
                message(5, true, new CalendarEventFragment(NOW + 3_600_000L, NOW + 5_400_000L)),
                message(6, false, text("Anything else?"), new CollectionFragment(Arrays.asList(
                        new QuickReplyButtonFragment("Yes"),
                        new QuickReplyButtonFragment("No"),
                        new QuickReplyButtonFragment("Talk to an agent"))))));

        // After the participant map come a long-click listener, an invite listener, a data store
        // and a multi-select factory.
        final MessageAdapter adapter = new MessageAdapter(context, messages, participants,
                (message, deletable) -> System.out.println("long click on message " + message.getId()),
                message -> System.out.println("invite clicked on message " + message.getId()),
                new DataStore(), new MultiSelectFactory());
        adapter.setChipClickListener((layout, chipName, fragment) -> System.out.println("chip clicked: " + chipName));
        adapter.setViewTypeListener(viewType -> System.out.println("more replies asked for: " + viewType));
        adapter.setFlowLayoutListener(layout -> System.out.println("options picked in " + layout.getTag()));
        adapter.setCarouselCardListener(card -> System.out.println("card chosen: " + card.getTitle()));
        adapter.setMessageBoundListener(message -> System.out.println("carousel bound: message " + message.getId()));

        final RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.setBackgroundColor(Color.WHITE);
        // Width is fixed at 480, while the list may grow up to 2000 to fit its rows; layout then
        // uses the measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());

        // Only rows the layout attached are children, so rows past the 2000-pixel bound are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            final RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            final StringBuilder texts = new StringBuilder();
            collectTexts(holder.itemView, texts);
            System.out.println("row " + holder.getAdapterPosition() + " " + typeName(holder.getItemViewType()) + ":" + texts);
        }
        final Bitmap screen = Bitmap.createBitmap(480, list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(screen));
        save(screen, new File("target/message-list.png"));
        System.out.println("saved target/message-list.png");
    }

    private static MessageFragment text(String content) {
        final MessageFragment fragment = new MessageFragment(FragmentType.TEXT.asInt());
        fragment.setContent(content);
        return fragment;
    }

    private static Message message(long id, boolean user, MessageFragment... fragments) {
        final Message message = new Message();
        message.setId(id);
        message.setUserMessage(user);
        message.setUploadState(1);
        message.setCreatedMillis(NOW + id * 60_000L);
        // Every message of this conversation is with the one agent, the calendar event included.
        message.setMessageUserAlias("agent-1");
        message.setMessageFragments(Arrays.asList(fragments));
        return message;
    }

    /**
     * Linear search of ViewType for the constant with this value; an unmatched value is returned
     * as its number.
     */
    private static String typeName(int viewType) {
        for (ViewType type : ViewType.values()) {
            if (type.getValue() == viewType) {
                return type.name();
            }
        }
        return String.valueOf(viewType);
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE together with its subtree. It
     * appends each non-empty TextView, e.g. Yes as " [Yes]", and recurses into view groups.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Saves as PNG, which is lossless, so the quality of 100 has no effect; try-with-resources
     * closes the file even if compress throws.
     */
    private static void save(Bitmap bitmap, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
