/*
 * Robolectric tests of how the message adapter turns reply buttons into chips inside a row's
 * FlowLayout, and of how FlowLayout places its children. Each adapter test builds agent messages
 * with the ConversationHarness helpers and binds an adapter whose listeners append to the shared
 * calls list. It then counts, reads and clicks the chips. The multi-select test also checks
 * MultiSelectButtonsRepository, a singleton reached through getInstance, after binding.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.CollectionFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.ui.FlowLayout;
import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplyChipsTest extends ConversationHarness {

    /**
     * Finds the chip container in the row bound at the given adapter position.
     */
    private FlowLayout chips(int position) {
        return (FlowLayout) view(position, R.id.freshchat_chips_flowlayout);
    }

    private static String label(View chip) {
        return ((TextView) chip).getText().toString();
    }

    @Test
    public void quickRepliesOfTheLastMessageBecomeChips() {
        // Thirteen buttons in all: a quick reply with markup, a blank quick reply, and callbacks
        // Option 2 to Option 12.
        final List<MessageFragment> buttons = new ArrayList<>();
        buttons.add(new QuickReplyButtonFragment("<b>Yes</b>\nplease "));
        buttons.add(new QuickReplyButtonFragment(" "));
        for (int i = 2; i <= 12; i++) {
            buttons.add(new CallbackButtonFragment("Option " + i));
        }
        // Both messages carry the same buttons, but with the last-item flag set only row 1 gets
        // chips.
        agent(1, "a", "Earlier").getMessageFragments().add(new CollectionFragment(buttons));
        agent(2, "a", "Pick one").getMessageFragments().add(new CollectionFragment(buttons));
        final MessageAdapter adapter = adapter();
        adapter.setLastItemFlag(true);
        adapter.setChipClickListener((layout, chipName, fragment) -> calls.add(Arrays.asList(layout, chipName, fragment)));
        adapter.setViewTypeListener(calls::add);
        show(adapter);

        assertEquals(0, chips(0).getChildCount());
        final FlowLayout chips = chips(1);
        // Eleven children are the marked-up reply as plain trimmed text, Option 2 to Option 10,
        // and one final chip. The blank reply gets no chip, so child 1 is Option 2, and Options 11
        // and 12 get none.
        assertEquals(11, chips.getChildCount());
        assertEquals("Yes please", label(chips.getChildAt(0)));
        assertEquals("Option 2", label(chips.getChildAt(1)));
        assertEquals("Option 10", label(chips.getChildAt(9)));
        chips.getChildAt(0).performClick();
        chips.getChildAt(10).performClick();
        // The reply chip reports its layout, its raw unformatted content and its fragment. The
        // final chip instead sends SINGLE_SELECT_BUTTON to the view-type listener.
        assertEquals(Arrays.asList(Arrays.asList(chips, "<b>Yes</b>\nplease ", buttons.get(0)), ViewType.SINGLE_SELECT_BUTTON), calls);
    }

    @Test
    public void looseQuickRepliesBecomeChips() {
        // Added straight to the message, not inside a CollectionFragment, yet it still yields one
        // chip.
        agent(1, "a", "Pick").getMessageFragments().add(new QuickReplyButtonFragment("Loose"));
        show(adapter());
        assertEquals(1, chips(0).getChildCount());
        assertEquals("Loose", label(chips(0).getChildAt(0)));
    }

    /**
     * Builds a multi-select option whose callback-button section holds one button with the given
     * label.
     */
    private static MultiSelectCheckedButtonFragment option(String label) {
        final MultiSelectCheckedButtonFragment option = new MultiSelectCheckedButtonFragment();
        option.setFragmentsForSection(SectionKey.BUTTON_CALLBACK, Collections.singletonList(new CallbackButtonFragment(label)));
        return option;
    }

    @Test
    public void multiSelectChipsPickAndDropOptionsInDisplayOrder() {
        final MultiSelectCheckedButtonFragment red = option("Red");
        final MultiSelectCheckedButtonFragment blue = option("Blue");
        // Has no callback button, so it stays in the repository but gets no chip, leaving Blue as
        // child 1.
        final MultiSelectCheckedButtonFragment noButton = new MultiSelectCheckedButtonFragment();
        agent(1, "a", "Colours?").getMessageFragments().addAll(Arrays.asList(red, noButton, blue));
        final MessageAdapter adapter = adapter();
        adapter.setFlowLayoutListener(calls::add);
        show(adapter);
        final MultiSelectButtonsRepository repository = MultiSelectButtonsRepository.getInstance();
        assertEquals(Arrays.asList(red, noButton, blue), repository.getMultiSelectButtons());
        final FlowLayout chips = chips(0);
        assertEquals(2, chips.getChildCount());
        assertEquals("Blue", label(chips.getChildAt(1)));

        // Blue is clicked before Red, yet the selection lists Red first, in display order; each
        // click calls the flow-layout listener once.
        chips.getChildAt(1).performClick();
        chips.getChildAt(0).performClick();
        assertEquals(Arrays.asList(red, blue), repository.getSelectedButtons());
        assertTrue(red.isSelected());
        assertTrue(chips.getChildAt(0).isSelected());
        assertEquals(0xFFFFFFFF, ((TextView) chips.getChildAt(0)).getCurrentTextColor());
        assertEquals(Arrays.asList(chips, chips), calls);

        // A second click on Red drops it and clears its selected state, and its text turns from
        // white back to 0xFF0D47A1.
        chips.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(blue), repository.getSelectedButtons());
        assertFalse(chips.getChildAt(0).isSelected());
        assertEquals(0xFF0D47A1, ((TextView) chips.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void flowLayoutWrapsRowsAndFillsFromTheRightWhenRtl() {
        // With three 100x40 children in a 250-wide layout, the second starts at 100 + 6 = 106. A
        // third would end at 212 + 100 = 312, so it wraps to left 0 and top 40 + 6 = 46, making
        // the height 40 + 6 + 40 = 86.
        final FlowLayout flow = new FlowLayout(context);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(context), new ViewGroup.LayoutParams(100, 40));
        }
        layOut(flow);
        assertEquals(86, flow.getMeasuredHeight());
        assertEquals(106, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(46, flow.getChildAt(2).getTop());

        // Right to left, rows fill from the right edge: child 0 sits at 250 - 100 = 150, child 1
        // at 150 - 6 - 100 = 44, and the wrapped child 2 again at 150.
        flow.setRtl(true);
        layOut(flow);
        assertEquals(150, flow.getChildAt(0).getLeft());
        assertEquals(44, flow.getChildAt(1).getLeft());
        assertEquals(150, flow.getChildAt(2).getLeft());
    }

    /**
     * Measures at exactly 250 wide with an unspecified height so the layout picks its own height,
     * then lays out at that height.
     */
    private static void layOut(FlowLayout flow) {
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
    }
}
