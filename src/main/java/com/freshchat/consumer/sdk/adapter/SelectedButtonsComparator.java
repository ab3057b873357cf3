/*
 * Compares two picked options by their positions in the repository's list of all options. With
 * options [A, B, C], comparing C to A gives positive, so A sorts first.
 */
package com.freshchat.consumer.sdk.adapter;

import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;

import java.util.Comparator;

/**
 * Orders picked options as the options are shown.
 */
class SelectedButtonsComparator implements Comparator<MultiSelectCheckedButtonFragment> {

    SelectedButtonsComparator(MessageAdapter adapter) {
    }

    @Override
    public int compare(MultiSelectCheckedButtonFragment first, MultiSelectCheckedButtonFragment second) {
        final MultiSelectButtonsRepository repository = MultiSelectButtonsRepository.getInstance();
        // The options list must be set before sorting, or this throws on null. An option missing
        // from it gets index -1 and sorts before all others.
        return Integer.compare(repository.getMultiSelectButtons().indexOf(first),
                repository.getMultiSelectButtons().indexOf(second));
    }
}
