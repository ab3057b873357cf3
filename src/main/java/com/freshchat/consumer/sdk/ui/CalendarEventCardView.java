/*
 * Card that shows a calendar event's time range and participant name. Both are taken from a
 * CalendarTimeSlotViewModel.
 */
package com.freshchat.consumer.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.viewmodel.CalendarTimeSlotViewModel;

/**
 * A booked calendar event: the slot's time range and who it is with.
 */
public class CalendarEventCardView extends LinearLayout {
    private final TextView timeRangeView;
    private final TextView participantView;

    public CalendarEventCardView(Context context) {
        this(context, null);
    }

    public CalendarEventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the lookups below find its children.
        inflate(context, R.layout.freshchat_calendar_event_card_view, this);
        this.timeRangeView = findViewById(R.id.freshchat_calendar_event_time_range);
        this.participantView = findViewById(R.id.freshchat_calendar_event_participant);
    }

    /**
     * The view model must not be null. Each call replaces both texts.
     */
    public void setCalendarTimeSlotMessageViewModel(CalendarTimeSlotViewModel viewModel) {
        timeRangeView.setText(viewModel.getTimeRange());
        participantView.setText(viewModel.getParticipantName());
    }
}
