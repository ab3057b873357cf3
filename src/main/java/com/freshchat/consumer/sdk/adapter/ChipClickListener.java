/*
 * Handles a click on one reply chip. The select mode is read from ChipsUtils once, when the
 * listener is made. In single-select mode the chip's name and fragment go to the adapter's
 * chipClickListener. In multi-select mode the fragment's own selected flag is flipped. The shared
 * MultiSelectButtonsRepository list is then updated and re-sorted, the chip is restyled, and the
 * adapter's flowLayoutListener is told about the chip layout.
 */
package com.freshchat.consumer.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.common.ViewUtils;
import com.freshchat.consumer.sdk.ui.FlowLayout;
import com.freshchat.consumer.sdk.util.ChipsUtils;
import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;

/**
 * A reply chip. In single-select mode a click answers with the chip; in multi-select mode it
 * picks or drops the option. The mode is read when the chip is made.
 */
class ChipClickListener implements View.OnClickListener {
    private final MessageAdapter adapter;
    private final FlowLayout chipsLayout;
    private final String chipName;
    private final MessageFragment fragment;
    private final View chipView;
    private final boolean isMultiSelect;

    ChipClickListener(MessageAdapter adapter, ViewType viewType, FlowLayout chipsLayout, String chipName,
                      MessageFragment fragment, View chipView) {
        this.adapter = adapter;
        this.chipsLayout = chipsLayout;
        this.chipName = chipName;
        this.fragment = fragment;
        this.chipView = chipView;
        // Fixed for this listener's life; a later change in ChipsUtils does not affect chips that
        // already exist.
        this.isMultiSelect = ChipsUtils.isMultiSelect(adapter.context);
    }

    @Override
    public void onClick(View v) {
        if (!isMultiSelect) {
            if (adapter.chipClickListener != null) {
                adapter.chipClickListener.onChipClicked(chipsLayout, chipName, fragment);
            }
            return;
        }
        // In multi-select mode the fragment must be a MultiSelectCheckedButtonFragment, or this
        // cast fails.
        final MultiSelectCheckedButtonFragment button = (MultiSelectCheckedButtonFragment) fragment;
        // The fragment's flag, not the view's state, decides the new state, so a rebound chip
        // toggles correctly.
        final boolean isSelected = !button.isSelected();
        button.setSelected(isSelected);
        if (isSelected) {
            // Picked options are appended at the end, so the list is re-sorted below to keep it in
            // display order.
            MultiSelectButtonsRepository.getInstance().addSelectedButtons(button);
        } else {
            adapter.removeSelectedButton(button);
        }
        adapter.sortSelectedButtons();
        chipView.setSelected(isSelected);
        // The chip view must be a TextView. The picked style is used while selected and the plain
        // chip style otherwise.
        ViewUtils.applyTextStyle(adapter.context, (TextView) chipView,
                isSelected ? R.attr.freshchatSelectedChipViewTextViewStyle : R.attr.freshchatChipViewTextViewStyle);
        if (adapter.flowLayoutListener != null) {
            adapter.flowLayoutListener.onFlowLayoutAttached(chipsLayout);
        }
    }
}
