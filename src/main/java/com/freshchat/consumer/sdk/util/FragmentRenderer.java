/*
 * Builds the view for one message fragment. An unknown fragment gets a fixed placeholder layout. A
 * quick-reply label, the first callback label of a multi-select option, or a text fragment's
 * content is rendered as HTML in one inflated TextView. Any other fragment yields null, so the
 * caller adds nothing for it.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.FragmentType;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.beans.fragment.UnknownFragment;

import java.util.List;

/**
 * Turns one message fragment into the view shown in a bubble.
 */
public class FragmentRenderer {
    private final LayoutInflater inflater;

    public FragmentRenderer(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for a fragment that has no view of its own here.
     */
    public View render(LinearLayout parent,
                       MessageFragment fragment,
                       boolean useOriginalTexts,
                       boolean isActionExecutionEnabled,
                       boolean isUserMsg,
                       String alias,
                       String placeHolderMeta) {
        // Checked before the type tests, so an unknown fragment always gets the placeholder.
        if (fragment instanceof UnknownFragment) {
            return inflater.inflate(R.layout.freshchat_unknown_fragment, parent, false);
        }
        String text = null;
        if (fragment instanceof QuickReplyButtonFragment) {
            text = ((QuickReplyButtonFragment) fragment).getLabel();
        } else if (fragment instanceof MultiSelectCheckedButtonFragment) {
            final List<MessageFragment> buttons = ((MultiSelectCheckedButtonFragment) fragment).getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
            // Only the first entry of the callback section gives the label; an empty section, or a
            // first entry that is not a callback button, leaves text null and the view blank.
            if (ListUtils.isNotEmpty(buttons) && buttons.get(0) instanceof CallbackButtonFragment) {
                text = ((CallbackButtonFragment) buttons.get(0)).getLabel();
            }
        } else if (fragment.getFragmentType() == FragmentType.TEXT.asInt()) {
            // Original text wins only when it is requested and non-empty: content Hello with
            // original Hola shows Hola when useOriginalTexts is true, and shows Hello when it is
            // false or the original is empty.
            text = useOriginalTexts && StringUtils.isNotEmpty(fragment.getOriginalContent()) ?
                    fragment.getOriginalContent() : fragment.getContent();
        } else {
            return null;
        }
        // Inflated with the parent's layout params but not attached; the caller adds it.
        final TextView textView = (TextView) inflater.inflate(R.layout.freshchat_text_fragment, parent, false);
        // A null text becomes an empty string, so a bubble with no label still gets a TextView.
        textView.setText(Html.fromHtml(text == null ? "" : text));
        if (isActionExecutionEnabled) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return textView;
    }
}
