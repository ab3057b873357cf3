/*
 * Card view built in code: a vertical layout whose children come from an inflated layout. setData
 * fills the title and description and marks the card selected from its fragment.
 */
package com.freshchat.consumer.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;

/**
 * One card of a carousel: its title and description, marked when it is the chosen one.
 */
public class CarouselCardView extends LinearLayout {
    private final TextView titleView;
    private final TextView descriptionView;

    public interface CarouselCardListener {
        void onCarouselCardSelected(CarouselCardDefaultFragment card);
    }

    public CarouselCardView(Context context) {
        this(context, null);
    }

    public CarouselCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.freshchat_carousel_card_background);
        // The layout is attached to this view, so findViewById below finds its children.
        inflate(context, R.layout.freshchat_carousel_card_view, this);
        this.titleView = findViewById(R.id.freshchat_carousel_card_title);
        this.descriptionView = findViewById(R.id.freshchat_carousel_card_description);
    }

    public void setData(CarouselCardDefaultFragment card) {
        titleView.setText(card.getTitle());
        descriptionView.setText(card.getDescription());
        // setSelected passes the state to this view and its children, so state-aware backgrounds
        // and text colors can mark the chosen card.
        setSelected(card.isSelected());
    }
}
