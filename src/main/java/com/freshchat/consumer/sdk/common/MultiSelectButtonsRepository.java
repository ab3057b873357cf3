/*
 * Process-wide single instance shared by chips and the adapter. It holds the displayed options
 * list, set by callers and null until then, and the list of picked options in the order they were
 * added. Both getters return the live lists, so changes made through them affect every user.
 */
package com.freshchat.consumer.sdk.common;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the multi-select question on screen, and those the user has picked.
 */
public final class MultiSelectButtonsRepository {
    private static final MultiSelectButtonsRepository INSTANCE = new MultiSelectButtonsRepository();
    /**
     * SelectedButtonsComparator orders picks by their index in this list.
     */
    private List<MessageFragment> multiSelectButtons;
    private final List<MultiSelectCheckedButtonFragment> selectedButtons = new ArrayList<>();

    private MultiSelectButtonsRepository() {
    }

    public static MultiSelectButtonsRepository getInstance() {
        return INSTANCE;
    }

    public List<MessageFragment> getMultiSelectButtons() {
        return multiSelectButtons;
    }

    public void setMultiSelectButtons(List<MessageFragment> multiSelectButtons) {
        this.multiSelectButtons = multiSelectButtons;
    }

    public List<MultiSelectCheckedButtonFragment> getSelectedButtons() {
        return selectedButtons;
    }

    public void addSelectedButtons(MultiSelectCheckedButtonFragment button) {
        // No duplicate check: adding the same option twice keeps two entries.
        selectedButtons.add(button);
    }

    public void removeSelectedButtons(MultiSelectCheckedButtonFragment button) {
        // Removes only the first matching entry, found by equals.
        selectedButtons.remove(button);
    }
}
