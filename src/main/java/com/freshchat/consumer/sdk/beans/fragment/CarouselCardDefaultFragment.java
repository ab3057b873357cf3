/*
 * Card fragment with a fixed title and description, typed as TEMPLATE. Only its selected flag can
 * change. CarouselCardView.setData reads that flag to mark the chosen card.
 */
package com.freshchat.consumer.sdk.beans.fragment;

public class CarouselCardDefaultFragment extends MessageFragment {
    private final String title;
    private final String description;
    /**
     * Starts false, so no card is marked until a caller sets it.
     */
    private boolean selected;

    public CarouselCardDefaultFragment(String title, String description) {
        super(FragmentType.TEMPLATE.asInt());
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
