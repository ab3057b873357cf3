/*
 * Binds each card of a carousel into a new CarouselCardView and wires its click to the listener.
 * Views are built in code with wrap-content size and wrapped in an anonymous holder. The view type
 * passed in at construction fixes, for the whole adapter, whether cards take clicks.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.ui.CarouselCardView;
import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;

import java.util.List;

/**
 * The cards of one carousel. Only a CAROUSEL's cards take clicks; read-only ones do not.
 */
class CarouselCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MessageFragment> cards;
    private final CarouselCardView.CarouselCardListener listener;
    private final ViewType viewType;

    CarouselCardAdapter(Context context, List<MessageFragment> cards,
                        CarouselCardView.CarouselCardListener listener, ViewType viewType) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        final CarouselCardView cardView = new CarouselCardView(context);
        cardView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to hold
        // the card view.
        return new RecyclerView.ViewHolder(cardView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every entry in cards must be a CarouselCardDefaultFragment; any other fragment type
        // fails this cast with a ClassCastException.
        final CarouselCardDefaultFragment card = (CarouselCardDefaultFragment) cards.get(position);
        final CarouselCardView cardView = (CarouselCardView) holder.itemView;
        cardView.setData(card);
        // Setting a null listener alone leaves a view clickable once setOnClickListener has made
        // it so. Turning clickable off as well keeps a non-carousel card from taking presses.
        if (viewType != ViewType.CAROUSEL) {
            cardView.setOnClickListener(null);
            cardView.setClickable(false);
            return;
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a click on a carousel card does nothing.
                if (listener != null) {
                    listener.onCarouselCardSelected(card);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
