/*
 * An option fragment typed as TEMPLATE. It keeps related fragments in an EnumMap keyed by
 * SectionKey, plus a selected flag that ChipClickListener flips.
 */
package com.freshchat.consumer.sdk.beans.fragment;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One option of a multi-select question. Its callback button stands under BUTTON_CALLBACK.
 */
public class MultiSelectCheckedButtonFragment extends MessageFragment {
    private final Map<SectionKey, List<MessageFragment>> sections = new EnumMap<>(SectionKey.class);
    private boolean selected;

    public MultiSelectCheckedButtonFragment() {
        super(FragmentType.TEMPLATE.asInt());
    }

    public List<MessageFragment> getFragmentsForSection(SectionKey sectionKey) {
        // Returns null for a section that was never set.
        return sections.get(sectionKey);
    }

    public void setFragmentsForSection(SectionKey sectionKey, List<MessageFragment> fragments) {
        // Replaces any list already stored for this key.
        sections.put(sectionKey, fragments);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
