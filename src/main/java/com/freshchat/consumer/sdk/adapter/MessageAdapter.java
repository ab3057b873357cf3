/*
 * Builds and binds the rows of a chat conversation in a RecyclerView: user and agent bubbles,
 * quick-reply and multi-select chip rows, carousels, single carousel cards, calendar events, and a
 * top row that shows either loading-more or a failed load. getItemViewType asks MessageViewTypes
 * for each message's type, with the loader row taking position 0 when loadingMore and status allow
 * it. onCreateViewHolder inflates one layout per type, and onBindViewHolder dispatches on the
 * holder class. Bubble-style holders all pass through bindMessageView, which aligns the bubble,
 * renders fragments through FragmentRenderer and handles the translated/original text toggle using
 * shownOriginalMessageIds. Multi-select chips read and write the process-wide
 * MultiSelectButtonsRepository, so selection state outlives a single bind.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.FreshchatImageLoader;
import com.freshchat.consumer.sdk.FreshchatImageLoaderRequest;
import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.holder.LoadingMoreViewHolder;
import com.freshchat.consumer.sdk.beans.Message;
import com.freshchat.consumer.sdk.beans.Participant;
import com.freshchat.consumer.sdk.beans.fragment.CalendarEventFragment;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselReadOnlyFragment;
import com.freshchat.consumer.sdk.beans.fragment.CollectionFragment;
import com.freshchat.consumer.sdk.beans.fragment.FragmentType;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.beans.fragment.UnknownFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.common.SdkPreferences;
import com.freshchat.consumer.sdk.common.ViewUtils;
import com.freshchat.consumer.sdk.data.DataStore;
import com.freshchat.consumer.sdk.util.ActionViewFactory;
import com.freshchat.consumer.sdk.util.AvatarDrawableProvider;
import com.freshchat.consumer.sdk.util.CalendarUtils;
import com.freshchat.consumer.sdk.util.ChipsUtils;
import com.freshchat.consumer.sdk.util.DisplayUtils;
import com.freshchat.consumer.sdk.util.ErrorLogger;
import com.freshchat.consumer.sdk.util.FragmentRenderer;
import com.freshchat.consumer.sdk.util.ImageLoaderProvider;
import com.freshchat.consumer.sdk.util.ListUtils;
import com.freshchat.consumer.sdk.util.MessageViewTypes;
import com.freshchat.consumer.sdk.util.MessageViewTypes.ViewType;
import com.freshchat.consumer.sdk.util.SenderUtils;
import com.freshchat.consumer.sdk.util.StringUtils;
import com.freshchat.consumer.sdk.util.ThemeUtils;
import com.freshchat.consumer.sdk.util.TimeFormatter;
import com.freshchat.consumer.sdk.viewmodel.CalendarTimeSlotViewModel;
import com.freshchat.consumer.sdk.viewmodel.MultiSelectFactory;
import com.freshchat.consumer.sdk.viewmodel.QuickReplyViewModel;
import com.freshchat.consumer.sdk.view.holder.LoadFailedViewHolder;
import com.freshchat.consumer.sdk.service.Status;
import com.freshchat.consumer.sdk.ui.CalendarEventCardView;
import com.freshchat.consumer.sdk.ui.CarouselCardView;
import com.freshchat.consumer.sdk.ui.FlowLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One adapter serves every row kind; holders are recycled across messages, so each bind path sets
 * every view property it touches instead of relying on layout defaults.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so the caller's later changes are what getItemCount and getMessage see;
     * index 0 feeds isAgentChange and the last element is the only message that gets chips.
     */
    private final List<Message> messages;
    /**
     * Keyed by a message's user alias in getParticipant; a null or empty map means no participant
     * names or pictures are used.
     */
    private final Map<String, Participant> participants;
    private final SdkPreferences preferences;
    private final LayoutInflater inflater;
    private final FragmentRenderer fragmentRenderer;
    /**
     * Read once from preferences at construction, so later preference changes do not reach an
     * existing adapter.
     */
    private final boolean showParticipantPics;
    /**
     * bindAvatar uses this theme resource only when it is positive, otherwise it falls back to
     * defaultAvatarDrawable.
     */
    private final int defaultAvatarResId;
    private final Drawable defaultAvatarDrawable;
    /**
     * A single decoration instance is added to every carousel RecyclerView created in
     * onCreateViewHolder.
     */
    private final SpacingItemDecoration spacingDecoration;
    private final int agentBubbleResId;
    private final int userBubbleResId;
    private final Drawable sentStatusDrawable;
    private final Drawable pendingStatusDrawable;
    private final String defaultAgentName;
    final OnMessageActionListener messageActionListener;
    private final ActionViewFactory.ActionViewDependency actionViewFactory;
    private final DataStore dataStore;
    /**
     * Ids of messages whose original text is expanded; bindMessageView re-expands these on every
     * bind, so expansion survives holder recycling and scrolling. It is package-visible so other
     * classes in this package can change it.
     */
    Set<Long> shownOriginalMessageIds = new HashSet<>();
    /**
     * Twenty percent of the screen width, used as the margin on the far side of each bubble; for
     * example a 1080 px wide screen gives (int)(1080 * 0.20) = 216 px.
     */
    final int sideMargin;
    /**
     * Pixel width of the show-original toggle; when it is 0, bindShowOriginalButton posts a
     * runnable to measure after layout instead of adjusting margins directly.
     */
    int translationToggleSize = 0;
    OnChipClickListener chipClickListener;
    final Context context;
    OnViewTypeSelectedListener viewTypeListener;
    OnFlowLayoutListener flowLayoutListener;
    /**
     * Alias that triggers the new-messages divider in isAgentChange; null or blank turns the
     * divider off.
     */
    private String agentAlias;
    /**
     * Together with status, decides in isLoaderShown whether row 0 is the loader row.
     */
    private boolean loadingMore;
    /**
     * Starts as INIT_LOADING, which isLoaderShown treats as not showing the loader row.
     */
    private Status status = Status.INIT_LOADING;
    /**
     * These cached ints are compared against the viewType argument in onCreateViewHolder.
     */
    private final int carouselViewType = ViewType.CAROUSEL.getValue();
    private final int carouselCardViewType = ViewType.CAROUSEL_CARD.getValue();
    private final int calendarEventViewType = ViewType.CALENDAR_EVENT.getValue();
    private final int carouselReadOnlyViewType = ViewType.CAROUSEL_READ_ONLY.getValue();
    private final int singleSelectButtonViewType = ViewType.SINGLE_SELECT_BUTTON.getValue();
    private final int multiSelectCheckedButtonViewType = ViewType.MULTI_SELECT_CHECKED_BUTTON.getValue();
    private final int multiSelectButtonsViewType = ViewType.MULTI_SELECT_BUTTONS.getValue();
    private CarouselCardView.CarouselCardListener carouselCardListener;
    private OnMessageBoundListener messageBoundListener;
    /**
     * Null until the first bubble-style holder is created; initAvatarVisibility then fixes it from
     * that layout's avatar visibility for the adapter's whole life.
     */
    private Boolean showAvatar;
    private String uploadSuccessDescription;
    private String uploadPendingDescription;
    private MultiSelectFactory multiSelectFactory;
    /**
     * Passed to MessageViewTypes.getViewType for the last row only, so it can change how the
     * newest message is typed.
     */
    private boolean lastItemFlag;

    /**
     * Resolves theme attributes, drawables, dimensions and strings once; they are final fields, so
     * a theme change needs a new adapter.
     */
    public MessageAdapter(Context context,
                          List<Message> messages,
                          Map<String, Participant> participants,
                          OnMessageActionListener messageActionListener,
                          ActionViewFactory.ActionViewDependency actionViewFactory,
                          DataStore dataStore,
                          MultiSelectFactory multiSelectFactory) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.preferences = SdkPreferences.getInstance(context.getApplicationContext());
        this.fragmentRenderer = new FragmentRenderer(context);
        this.participants = participants;
        this.showParticipantPics = preferences.isParticipantPicsEnabled();
        this.defaultAvatarResId = ThemeUtils.resolveThemeResource(context, R.attr.freshchatTeamMemberAvatarIcon, false);
        this.defaultAvatarDrawable = AvatarDrawableProvider.getDefaultAvatarDrawable(context);
        this.spacingDecoration = new SpacingItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_spacing));
        this.translationToggleSize = context.getResources().getDimensionPixelSize(R.dimen.freshchat_translation_toggle_btn_dimension);
        this.multiSelectFactory = multiSelectFactory;
        this.agentBubbleResId = ThemeUtils.resolveThemeResId(context, R.attr.freshchatChatBubbleLeft);
        this.userBubbleResId = ThemeUtils.resolveThemeResId(context, R.attr.freshchatChatBubbleRight);
        // Truncates toward zero; a 1440 px screen gives 288 px.
        this.sideMargin = (int) (DisplayUtils.getScreenWidth(context) * 0.20f);
        Resources resources = context.getResources();
        this.sentStatusDrawable = resources.getDrawable(R.drawable.freshchat_ic_message_status_sent);
        this.pendingStatusDrawable = resources.getDrawable(R.drawable.freshchat_ic_message_status_pending);
        this.defaultAgentName = getDefaultAgentName(context);
        this.messageActionListener = messageActionListener;
        this.actionViewFactory = actionViewFactory;
        this.dataStore = dataStore;

        // Content descriptions announced for the upload status icon, chosen in
        // getUploadStatusDescription by upload state.
        uploadSuccessDescription = resources.getString(R.string.freshchat_content_description_upload_status_success);
        uploadPendingDescription = resources.getString(R.string.freshchat_content_description_upload_status);
    }

    /**
     * Counts only messages; the optional loader row is added in getItemCount.
     */
    private int getMessageCount() {
        return ListUtils.getSize(messages);
    }

    /**
     * Bot messages (FREDDY_BOT or BOT) keep senderName when it is empty, and otherwise prefer the
     * message's own user name, then the participant's first name. Other messages use the
     * participant's first name only when participant pictures are enabled, else senderName.
     * Example: a BOT message with no user name whose participant is named "Sam" yields "Sam" as
     * long as senderName is not empty.
     */
    private String resolveSenderName(Message message, boolean showParticipantPics, String senderName) {
        if (message == null) {
            return null;
        }
        String convParticipantName = null;
        final Participant participant = getParticipant(message.getMessageUserAlias());
        if (participant != null && StringUtils.isNotEmpty(participant.getFirstName())) {
            convParticipantName = participant.getFirstName();
        }
        // For bots an empty senderName suppresses any name, even one carried on the message,
        // because the inner lookups run only when senderName is non-empty.
        if (message.getMessageType() == Message.MessageType.FREDDY_BOT.getIntValue()
                || message.getMessageType() == Message.MessageType.BOT.getIntValue()) {
            String name = senderName;
            if (StringUtils.isNotEmpty(senderName)) {
                if (StringUtils.isNotEmpty(message.getMessageUserName())) {
                    name = message.getMessageUserName();
                } else if (StringUtils.isNotEmpty(convParticipantName)) {
                    name = convParticipantName;
                }
            }
            return name;
        }
        if (showParticipantPics && StringUtils.isNotEmpty(convParticipantName)) {
            return convParticipantName;
        }
        return senderName;
    }

    /**
     * Times of 100 or less are treated as missing and hide the view; a createdMillis of 0 makes
     * the time view GONE rather than showing a 1970 date.
     */
    private void bindTimestamp(Context context, TextView timeView, long time) {
        if (context == null || timeView == null) {
            return;
        }
        int visibility;
        if (time > 100) {
            timeView.setText(TimeFormatter.formatTimestamp(context, time));
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        timeView.setVisibility(visibility);
    }

    /**
     * The description names the action the toggle will take: while the original is visible it
     * announces hiding it, otherwise showing it.
     */
    void updateShowOriginalButton(View showOriginal, boolean shouldShowOriginal) {
        showOriginal.setContentDescription(shouldShowOriginal ?
                context.getString(R.string.freshchat_content_description_hide_original_content) :
                context.getString(R.string.freshchat_content_description_show_original_content));
    }

    /**
     * Rebuilds the layout from scratch because recycled holders still hold the previous message's
     * views. Note that FragmentRenderer.render takes isActionExecutionEnabled before isUserMsg,
     * the reverse of this method's parameter order.
     */
    private void renderFragments(LinearLayout fragmentLayout,
            Message message,
            boolean useOriginalTexts,
            boolean isUserMsg,
            boolean isActionExecutionEnabled) {
        fragmentLayout.removeAllViews();
        if (ListUtils.isEmpty(message.getMessageFragments())) {
            return;
        }
        for (MessageFragment fragment : message.getMessageFragments()) {
            // Read-only carousel fragments are skipped here; carousels are shown by
            // CarouselViewHolder's own RecyclerView instead.
            if (fragment instanceof CarouselReadOnlyFragment) {
                continue;
            }
            View fragmentView = fragmentRenderer.render(
                    fragmentLayout,
                    fragment,
                    useOriginalTexts,
                    isActionExecutionEnabled,
                    isUserMsg,
                    message.getAlias(),
                    message.getPlaceHolderMeta());
            // A null render means the fragment has no view, and nothing is added for it.
            if (fragmentView != null) {
                styleFragmentText(isUserMsg, fragment, fragmentView);
                fragmentLayout.addView(fragmentView);
            }
        }
    }

    /**
     * Only the first call has an effect, so the first holder created decides whether avatars show
     * for every later row.
     */
    private void initAvatarVisibility(MessageViewHolder viewHolder) {
        if (showAvatar == null) {
            showAvatar = viewHolder.getAvatarView().getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Lays out one bubble. The user branch aligns to the end, hides avatar, name and toggle and
     * shows the upload status; the agent branch aligns to the start, binds avatar and name and may
     * show the toggle. Then both render fragments, restore any expanded original text, attach
     * actions, the timestamp and the long press.
     */
    private void bindMessageView(MessageViewHolder viewHolder,
            Message message) {
        boolean isOriginalTextAvailable;
        boolean shouldShowNewMessagesDivider = false;
        // User messages never offer original text, so isOriginalTextAvailable is false and the
        // toggle is hidden below.
        if (message.isUserMessage()) {
            isOriginalTextAvailable = false;
            viewHolder.getRootLayout().setHorizontalGravity(Gravity.END);
            final Drawable userMessageBg = ThemeUtils.resolveThemeDrawable(context, userBubbleResId);
            if (userMessageBg != null) {
                viewHolder.getContentWrapper().setBackground(userMessageBg);
            }
            viewHolder.getAvatarView().setVisibility(View.GONE);
            viewHolder.getUserNameView().setVisibility(View.GONE);
            viewHolder.getUploadStatusView().setVisibility(View.VISIBLE);
            // Fresh layout params on every bind so a holder recycled from an agent row does not
            // keep START gravity or lose the right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.freshchat_time_status_layout_right_margin);
            viewHolder.getTimeStatusLayout().setLayoutParams(params);
            viewHolder.getUploadStatusView().setImageDrawable(getUploadStatusDrawable(message.getUploadState()));
            viewHolder.getUploadStatusView().setContentDescription(getUploadStatusDescription(message.getUploadState()));
            ViewUtils.hide(viewHolder.getShowOriginalButton());
            // The wide sideMargin goes in the first margin argument here and in the second for
            // agents, mirroring which side of the screen stays empty.
            ViewUtils.applyMargins(context, viewHolder.getRootLayout(), sideMargin,
                    context.getResources().getDimensionPixelSize(R.dimen.freshchat_message_item_user_start_margin));
            ViewUtils.applyTextStyle(context, viewHolder.getTimeView(), R.attr.freshchatUserMessageTimeTextStyle);
        } else {
            // Only agent messages can show the new-messages divider and the original-text toggle.
            isOriginalTextAvailable = SenderUtils.isOriginalTextAvailable(context, message);
            shouldShowNewMessagesDivider = isAgentChange(message);
            viewHolder.getRootLayout().setHorizontalGravity(Gravity.START);
            final Drawable agentMessageBg = ThemeUtils.resolveThemeDrawable(context, agentBubbleResId);
            if (agentMessageBg != null) {
                viewHolder.getContentWrapper().setBackground(agentMessageBg);
            }
            bindAvatar(viewHolder, message);
            // No right margin is set here, unlike the user branch, so the recycled holder's
            // earlier margin is replaced by a plain wrap-content layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START;
            viewHolder.getTimeStatusLayout().setLayoutParams(params);

            final String senderName = resolveSenderName(message, showParticipantPics, defaultAgentName);
            if (StringUtils.isNotEmpty(senderName)) {
                viewHolder.getUserNameView().setVisibility(View.VISIBLE);
                viewHolder.getUserNameView().setText(senderName);
            } else {
                viewHolder.getUserNameView().setVisibility(View.GONE);
            }
            viewHolder.getUploadStatusView().setVisibility(View.GONE);
            final int agentStartMarginHavingAgentInfo = context.getResources().getDimensionPixelSize(R.dimen.freshchat_message_item_agent_start_margin);
            final int agentStartMarginWithoutAgentInfo = context.getResources().getDimensionPixelSize(R.dimen.freshchat_message_item_agent_info_invisible_start_margin);
            // showAvatar was set by initAvatarVisibility when this holder was created; the
            // narrower start margin is used when avatars are hidden.
            ViewUtils.applyMargins(context, viewHolder.getRootLayout(),
                    showAvatar ? agentStartMarginHavingAgentInfo : agentStartMarginWithoutAgentInfo,
                    sideMargin);
            ViewUtils.applyTextStyle(context, viewHolder.getTimeView(), R.attr.freshchatTeamMemberMessageTimeTextStyle);
            bindShowOriginalButton(viewHolder, message, isOriginalTextAvailable);
            // Sets a first description from the container's current visibility; it is recomputed
            // after the container is reset below.
            updateShowOriginalButton(viewHolder.getShowOriginalButton(),
                    viewHolder.getOriginalMessageContainer().getVisibility() == View.VISIBLE);
        }
        final View newMessagesDivider = viewHolder.getNewMessagesDivider();
        if (shouldShowNewMessagesDivider) {
            ViewUtils.show(newMessagesDivider);
        } else {
            ViewUtils.hide(newMessagesDivider);
        }
        // The original-text container is collapsed on every bind because holders are recycled. It
        // is expanded again below only for ids in shownOriginalMessageIds.
        ViewUtils.hide(viewHolder.getOriginalMessageContainer());
        viewHolder.getTimeView().setVisibility(View.VISIBLE);

        // Main content uses translated texts (useOriginalTexts false) with actions enabled; the
        // original copy is rendered separately with actions off.
        renderFragments(viewHolder.getFragmentWrapper(),
                message,
                false,
                message.isUserMessage(),
                true);

        if (shownOriginalMessageIds.contains(message.getId())) {
            renderOriginalMessage(viewHolder, message, isOriginalTextAvailable);
        }

        // This recomputes the toggle description after the container has been hidden and possibly
        // re-shown for ids in shownOriginalMessageIds, so it reflects the final state.
        updateShowOriginalButton(viewHolder.getShowOriginalButton(),
                viewHolder.getOriginalMessageContainer().getVisibility() == View.VISIBLE);

        // Runs after fragments are rendered because it either appends an action view to the
        // wrapper or looks up the freshchat_text view inside it.
        bindMessageAction(message, viewHolder.getFragmentWrapper());

        bindTimestamp(context, viewHolder.getTimeView(), message.getCreatedMillis());

        // The listener is rebuilt each bind so it holds this row's message, not the one the holder
        // showed before.
        bindLongClick(viewHolder, message);
    }

    /**
     * Hides the toggle when no original text exists; otherwise shows it and makes room for it on
     * the far side. With a known toggle size the far margin shrinks by that size, for example 216
     * - 48 = 168 px, so the button sits in the space the bubble leaves empty.
     */
    private void bindShowOriginalButton(MessageViewHolder viewHolder, Message message,
            boolean isOriginalTextAvailable) {
        final View showOriginal = viewHolder.getShowOriginalButton();
        if (!isOriginalTextAvailable) {
            ViewUtils.hide(showOriginal);
            return;
        }
        ViewUtils.show(showOriginal);
        if (translationToggleSize == 0) {
            // Size still unknown, so the margin work is deferred until the view has been laid out
            // and can be measured.
            showOriginal.post(new ShowOriginalButtonRunnable(this, showOriginal, viewHolder));
        } else {
            ViewUtils.applyMargins(context, viewHolder.getRootLayout(), 0,
                    sideMargin - translationToggleSize);
        }
        showOriginal.setOnClickListener(new ShowOriginalClickListener(this, viewHolder, message,
                isOriginalTextAvailable, showOriginal));
    }

    /**
     * Fills the flow layout with chips for the message's view type. The container is tagged with
     * the message id, for example "CHIPS_CONTAINER42", so it can be found later, and it is cleared
     * first because holders are recycled.
     */
    private void bindChips(ChipsViewHolder chipsViewHolder, Message updatedMessage,
            ViewType viewType) {

        FlowLayout chipsFlowLayout = chipsViewHolder.getChipsFlowLayout();
        chipsFlowLayout.setTag("CHIPS_CONTAINER" + updatedMessage.getId());
        chipsFlowLayout.removeAllViews();
        chipsFlowLayout.setRtl(DisplayUtils.isRtl(context));
        // ChipsUtils is told the selection mode before any chip is created, so chips are built for
        // the right mode.
        if (viewType == ViewType.MULTI_SELECT_CHECKED_BUTTON || viewType == ViewType.MULTI_SELECT_BUTTONS) {
            ChipsUtils.setMultiSelect(context, true);
            addMultiSelectChips(chipsFlowLayout, viewType);
        } else if (viewType == ViewType.SINGLE_SELECT_BUTTON) {
            ChipsUtils.setMultiSelect(context, false);
            addQuickReplyChips(chipsFlowLayout, updatedMessage, viewType);
        }

        // Shown for any view type, even one that added no chips.
        ViewUtils.show(chipsFlowLayout);

    }

    /**
     * Adds interactive parts after fragment rendering. An unanswered pending calendar invite gets
     * an action view appended to the wrapper; a user-cancelled invite gets a cancel icon on its
     * text header instead.
     */
    private void bindMessageAction(Message message, LinearLayout rootLayout) {
        final Message.MessageType messageType = Message.MessageType.getMessageTypeFromIntValue(message.getMessageType());
        if (!message.isResponded() && CalendarUtils.isPendingInvite(message)) {
            rootLayout.addView(ActionViewFactory.create(context, rootLayout, message, actionViewFactory));
        } else if (messageType == Message.MessageType.MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER) {
            // The header comes from the just-rendered text fragment, so this branch depends on
            // renderFragments having run first.
            final TextView header = rootLayout.findViewById(R.id.freshchat_text);
            final int resID = ThemeUtils.resolveThemeResId(context, R.attr.freshchatCalendarCancelInviteIcon);
            header.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resID), null, null, null);
            final int cancelInviteIconPadding = ThemeUtils.resolveDimenPixelSize(context, R.dimen.freshchat_calendar_cancel_invite_icon_padding);
            header.setCompoundDrawablePadding(cancelInviteIconPadding);
        }
    }

    /**
     * Removes the first selected button equal to the argument and stops; break ends the loop right
     * after the repository is changed, so the list is not walked after removal. A null argument or
     * empty selection does nothing.
     */
    void removeSelectedButton(MultiSelectCheckedButtonFragment multiSelectButtonFragment) {
        List<MultiSelectCheckedButtonFragment> listOfSelectedButtons = MultiSelectButtonsRepository.getInstance().getSelectedButtons();
        if (ListUtils.isEmpty(listOfSelectedButtons) || multiSelectButtonFragment == null) {
            return;
        }
        for (int i = 0; i < listOfSelectedButtons.size(); i++) {
            if (listOfSelectedButtons.get(i).equals(multiSelectButtonFragment)) {
                MultiSelectButtonsRepository.getInstance().removeSelectedButtons(listOfSelectedButtons.get(i));
                break;
            }
        }
    }

    /**
     * Builds single-select chips from the message's collection fragment, or from one created on
     * the fly when the message has none. Only QuickReplyButtonFragment and CallbackButtonFragment
     * entries with a non-blank label count. Example: 14 eligible buttons give ten normal chips
     * plus one last chip, and the loop stops.
     */
    private void addQuickReplyChips(FlowLayout chipsLayout, Message updatedMessage, ViewType viewType) {
        boolean isChip;
        String chipName = "";
        CollectionFragment quickReplyFragment = MessageViewTypes.getCollectionFragment(updatedMessage);

        if (quickReplyFragment == null) {
            quickReplyFragment = MessageViewTypes.createCollectionFragment(updatedMessage, true);
        }

        if (quickReplyFragment == null || !ListUtils.isNotEmpty(quickReplyFragment.getFragments())) {
            return;
        }

        int childCount = 0;
        for (MessageFragment info : quickReplyFragment.getFragments()) {
            // chipName lives outside the loop, so isChip is reset on every pass to stop a previous
            // label being reused for a fragment of another kind.
            isChip = false;
            if (info instanceof QuickReplyButtonFragment) {
                isChip = true;
                QuickReplyViewModel quickReplyViewModel = new QuickReplyViewModel(context);
                quickReplyViewModel.bindFragment((QuickReplyButtonFragment) info);
                chipName = quickReplyViewModel.getLabel();
            } else if (info instanceof CallbackButtonFragment) {
                isChip = true;
                chipName = ((CallbackButtonFragment) info).getLabel();
            }
            // Blank labels are skipped without advancing childCount, so they do not use up one of
            // the ten slots.
            if (!isChip || StringUtils.isBlank(chipName)) {
                continue;
            }
            // From the eleventh chip on, a single last chip is added instead
            addChip(childCount >= 10, chipsLayout, chipName, viewType, info);
            if (childCount >= 10) {
                break;
            }
            childCount++;
        }
    }

    /**
     * Builds chips from the shared multi-select repository, filling it from all messages only when
     * it is empty, so chip selection state is kept between binds. Every repository entry is cast
     * to MultiSelectCheckedButtonFragment and its callback buttons become chips.
     */
    private void addMultiSelectChips(FlowLayout chipsLayout, ViewType viewType) {
        if (ListUtils.isEmpty(MultiSelectButtonsRepository.getInstance().getMultiSelectButtons())) {
            MultiSelectButtonsRepository.getInstance().setMultiSelectButtons(multiSelectFactory.createMultiSelectButtons(messages));
        }
        // The factory may produce nothing, in which case no chips are added.
        if (ListUtils.isEmpty(MultiSelectButtonsRepository.getInstance().getMultiSelectButtons())) {
            return;
        }
        int childCount = 0;
        for (MessageFragment fragment : MultiSelectButtonsRepository.getInstance().getMultiSelectButtons()) {
            List<MessageFragment> listOfButtons = ((MultiSelectCheckedButtonFragment) fragment).getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
            if (ListUtils.isEmpty(listOfButtons)) {
                continue;
            }
            for (MessageFragment button : listOfButtons) {
                if (button instanceof CallbackButtonFragment) {
                    final String chipName = ((CallbackButtonFragment) button).getLabel();
                    if (StringUtils.isBlank(chipName)) {
                        continue;
                    }
                    // The count spans buttons of all fragments, and the owning fragment, not the
                    // button, is passed on, so selection styling and click handling use the
                    // fragment's state.
                    addChip(childCount >= 10, chipsLayout, chipName, viewType, fragment);
                    if (childCount >= 10) {
                        // Return rather than break so the outer loop ends as well once the last
                        // chip is added.
                        return;
                    }
                    childCount++;
                }
            }
        }
    }


    /**
     * Applies user or agent text styles to text, quick-reply and multi-select fragments, and
     * unsupported styles to unknown fragments; other fragment kinds keep the renderer's styling.
     */
    private void styleFragmentText(boolean isUserMsg, MessageFragment fragment, View fragmentView) {
        TextView textView = null;
        int textStyleAttr = 0;
        if (fragment.getFragmentType() == FragmentType.TEXT.asInt() ||
                fragment.getFragmentType() == FragmentType.QUICK_REPLY_BUTTON.asInt() ||
                fragment instanceof MultiSelectCheckedButtonFragment) {
            textView = fragmentView.findViewById(R.id.freshchat_text);
            textStyleAttr = isUserMsg ? R.attr.freshchatUserMessageTextStyle :
                    R.attr.freshchatTeamMemberMessageTextStyle;
        } else if (fragment instanceof UnknownFragment) {
            textView = fragmentView.findViewById(R.id.freshchat_unknown_fragment_text);
            textStyleAttr = isUserMsg ? R.attr.freshchatUnsupportedUserMessageTextStyle :
                    R.attr.freshchatUnsupportedTeamMemberMessageTextStyle;
        }
        if (textView != null) {
            ViewUtils.applyTextStyle(context, textView, textStyleAttr);
        }
    }

    /**
     * Adds either the single overflow chip or one labeled chip with its click listener. The label
     * is parsed as HTML for display, so "Yes &amp; no" shows as "Yes & no", while the raw chipName
     * goes to the click listener.
     */
    private void addChip(
            boolean shouldAddLastChip, FlowLayout chipsLayout,
            String chipName, ViewType viewType,
            MessageFragment fragment) {

        if (shouldAddLastChip) {
            View lastChipView = createLastChipView();
            chipsLayout.addView(lastChipView);
            lastChipView.setOnClickListener(new LastChipClickListener(this, viewType));

        } else {
            String displayName = Html.fromHtml(chipName).toString();
            displayName = displayName.replace("\n", " ").trim();
            View chipView = createChipView(displayName);
            // Multi-select chips reflect the fragment's selected state in both the view's selected
            // flag and the chosen text style.
            if (fragment instanceof MultiSelectCheckedButtonFragment) {
                boolean isSelected = ((MultiSelectCheckedButtonFragment) fragment).isSelected();
                chipView.setSelected(isSelected);
                ViewUtils.applyTextStyle(context, (TextView) chipView,
                        isSelected ? R.attr.freshchatSelectedChipViewTextViewStyle : R.attr.freshchatChipViewTextViewStyle);
            }
            chipsLayout.addView(chipView);
            chipView.setOnClickListener(new ChipClickListener(this, viewType,
                    chipsLayout, chipName, fragment, chipView));
        }
    }

    /**
     * True only when an agent alias is set, the first message is from another alias, and this
     * message is from the agent. Example: agentAlias "a1", first message alias "a2", this message
     * alias "a1" gives true; with the first message from "a1" nothing shows a divider.
     */
    private boolean isAgentChange(final Message message) {
        if (StringUtils.isBlank(agentAlias)) {
            return false;
        }

        // Called only while binding a message, so the list has at least one element here.
        String currentAlias = messages.get(0).getAlias();
        if (StringUtils.isEqual(agentAlias, currentAlias)) {
            return false;
        }

        return StringUtils.isEqual(message.getAlias(), agentAlias);
    }

    /**
     * Position 0 when the loader row is shown, otherwise -1, which matches no adapter position.
     */
    private int getLoaderPosition() {
        return loadingMore && isLoaderShown() ? 0 : -1;
    }

    /**
     * Picks an avatar URL and loads it as a circle, falling back to the theme resource and then
     * the default drawable. FREDDY_BOT messages prefer their own profile picture and fall back to
     * the participant's regardless of showParticipantPics; other messages use the participant's
     * picture only when pictures are enabled.
     */
    private void bindAvatar(MessageViewHolder viewHolder, Message message) {
        try {
            ImageView avatarView = viewHolder.getAvatarView();
            // Hidden when avatars are off for the adapter or not yet decided.
            if (showAvatar == null || !showAvatar) {
                avatarView.setVisibility(View.GONE);
                return;
            }
            avatarView.setVisibility(View.VISIBLE);
            String imageUrl = null;
            if (message != null) {
                final Participant participant = getParticipant(message.getMessageUserAlias());
                final String picUrl = participant != null ? participant.getProfilePicUrl() : null;
                if (message.getMessageType() == Message.MessageType.FREDDY_BOT.getIntValue()) {
                    if (StringUtils.isNotEmpty(message.getMessageUserProfilePic())) {
                        imageUrl = message.getMessageUserProfilePic();
                    } else {
                        imageUrl = picUrl;
                    }
                } else if (showParticipantPics) {
                    imageUrl = picUrl;
                }
            }
            if (StringUtils.isNotEmpty(imageUrl)) {
                final FreshchatImageLoaderRequest loaderRequest =
                        new FreshchatImageLoaderRequest.ImageLoaderRequestBuilder(imageUrl)
                                .setSize(avatarView.getWidth(), avatarView.getHeight())
                                .setTransform(FreshchatImageLoaderRequest.TransformType.CIRCULAR)
                                .build();

                final FreshchatImageLoader imageLoader = ImageLoaderProvider.getImageLoader();
                // With no registered image loader the view keeps whatever image it had.
                if (imageLoader != null) {
                    imageLoader.load(loaderRequest, avatarView);
                }
            } else if (defaultAvatarResId > 0) {
                avatarView.setImageResource(defaultAvatarResId);
            } else if (defaultAvatarDrawable != null) {
                avatarView.setImageDrawable(defaultAvatarDrawable);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Renders the message again into the separate original wrapper, using original texts when
     * available, styled as an agent message and with actions disabled so the copy is not
     * interactive, then shows the container.
     */
    final void renderOriginalMessage(MessageViewHolder holder,
            Message message,
            boolean originalTextAvailable) {
        renderFragments(holder.getOriginalFragmentWrapper(),
            message,
            originalTextAvailable,
            false,
            false);
        ViewUtils.show(holder.getOriginalMessageContainer());
    }

    /**
     * One listener goes on both the root and the fragment wrapper so a long press on either
     * reaches the same handler; every message is reported as deletable.
     */
    private void bindLongClick(MessageViewHolder messageViewHolder, Message message) {
        MessageLongClickListener longClickListener = new MessageLongClickListener(message,
            messageActionListener, true);
        messageViewHolder.getRootLayout().setOnLongClickListener(longClickListener);
        messageViewHolder.getFragmentWrapper().setOnLongClickListener(longClickListener);
    }

    /**
     * Needs loadingMore and a status of ERROR, NO_INTERNET, LOADING_MORE or SUCCESS; INIT_LOADING
     * and any other status keep the loader row out.
     */
    private boolean isLoaderShown() {
        if (!loadingMore) {
            return false;
        }
        return status == Status.ERROR || status == Status.NO_INTERNET
                || status == Status.LOADING_MORE || status == Status.SUCCESS;
    }

    private String getDefaultAgentName(Context context) {
        return context.getString(R.string.freshchat_default_agent_name);
    }

    /**
     * Inflated with a null parent, so the layout's root layout_ attributes are not applied; the
     * parent layout supplies params when it is added.
     */
    private View createLastChipView() {
        return LayoutInflater.from(context).inflate(
                R.layout.freshchat_message_last_chip_view, null);
    }

    private View createChipView(String name) {
        TextView chipTextView = (TextView) LayoutInflater.from(context).inflate(
                R.layout.freshchat_message_chip_text, null);
        chipTextView.setEllipsize(TextUtils.TruncateAt.END);
        chipTextView.setText(name);
        return chipTextView;
    }

    // Returns null for a negative position or when there are no messages
    private Message getMessage(int position) {
        // With the loader in row 0, every message row is shifted down by one; adapter position 3
        // maps to messages.get(2).
        if (isLoaderShown()) {
            position = position - 1;
        }

        return position >= 0 && ListUtils.isNotEmpty(messages) ? messages.get(position) : null;
    }

    /**
     * An upload state of 1 shows the sent icon; any other value, including unknown ones, shows
     * pending.
     */
    private Drawable getUploadStatusDrawable(int uploadStatus) {
        if (uploadStatus == 1) {
            return sentStatusDrawable;
        }

        return pendingStatusDrawable;
    }

    /**
     * Null for an empty key or an empty participant map, so callers fall back to message data or
     * defaults.
     */
    private Participant getParticipant(String lookUpKey) {
        return StringUtils.isNotEmpty(lookUpKey) && ListUtils.isNotEmptyMap(participants) ?
                participants.get(lookUpKey) : null;
    }

    private String getUploadStatusDescription(int uploadStatus) {
        if (uploadStatus == 1) {
            return uploadSuccessDescription;
        }

        return uploadPendingDescription;
    }

    public void setViewTypeListener(OnViewTypeSelectedListener viewTypeListener) {
        this.viewTypeListener = viewTypeListener;
    }

    public void setChipClickListener(OnChipClickListener chipClickListener) {
        this.chipClickListener = chipClickListener;
    }

    public void setMessageBoundListener(OnMessageBoundListener messageBoundListener) {
        this.messageBoundListener = messageBoundListener;
    }

    public void setFlowLayoutListener(OnFlowLayoutListener flowLayoutListener) {
        this.flowLayoutListener = flowLayoutListener;
    }

    /**
     * Changes whether the loader row exists and which of its two types it gets; RecyclerView sees
     * this only after the caller notifies it.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public void setCarouselCardListener(CarouselCardView.CarouselCardListener carouselCardListener) {
        this.carouselCardListener = carouselCardListener;
    }

    /**
     * Shows the new messages divider on messages from this agent, unless the first message is already from it.
     */
    public void setAgentAlias(String agentAlias) {
        this.agentAlias = agentAlias;
    }

    /**
     * Same as setStatus: the row count and positions change only once the RecyclerView is
     * notified.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Sorts the repository's selected list in place, so every reader of the repository sees the
     * new order.
     */
    public void sortSelectedButtons() {
        Collections.sort(MultiSelectButtonsRepository.getInstance().getSelectedButtons(), new SelectedButtonsComparator(this));
    }

    public void setLastItemFlag(boolean lastItemFlag) {
        this.lastItemFlag = lastItemFlag;
    }

    /**
     * The loader row is counted only when there is at least one message; for example 5 messages
     * with the loader shown give 6 rows, and 0 messages give 0 rows.
     */
    @Override
    public int getItemCount() {
        int messageCount = getMessageCount();
        if (messageCount <= 0) {
            return messageCount;
        } else {
            return messageCount + (isLoaderShown() ? 1 : 0);
        }
    }

    /**
     * Uses the position as id, so ids move when rows are inserted above, such as when older
     * messages load.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // getLoaderPosition is -1 when no loader is shown, so no position takes this branch then.
        if (position == getLoaderPosition()) {
            // 1002: loading more failed, 1001: loading more
            return status == Status.ERROR || status == Status.NO_INTERNET ?
                    1002 :
                    1001;
        } else {
            // The last row is flagged so MessageViewTypes can type the newest message differently,
            // for example with chips.
            return MessageViewTypes.getViewType(getMessage(position), position == getItemCount() - 1, lastItemFlag).getValue();
        }
    }

    /**
     * Binds by holder class. ChipsViewHolder and CarouselViewHolder extend MessageViewHolder, so
     * they must be tested before it or they would get plain bubbles only. Rows with no message are
     * left unbound, and any exception is logged instead of escaping to RecyclerView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MessageViewHolder viewHolder;
            Message message = getMessage(position);
            if (holder instanceof CarouselViewHolder) {
                if (message == null) {
                    return;
                }

                CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
                List<MessageFragment> carouselCardFragments = MessageViewTypes.getCarouselFragments(message);
                if (ListUtils.isNotEmpty(carouselCardFragments)) {
                    // A new card adapter is built on each bind; the type is computed as not-last
                    // so the cards do not take the last-row variant.
                    CarouselCardAdapter carouselCardAdapter = new CarouselCardAdapter(context,
                            carouselCardFragments, carouselCardListener, MessageViewTypes.getViewType(message, false, false));
                    carouselViewHolder.getCarouselRecyclerView().setAdapter(carouselCardAdapter);
                }

                if (messageBoundListener != null) {
                    messageBoundListener.onMessageBound(message);
                }
                viewHolder = carouselViewHolder;

                bindMessageView(viewHolder, message);
            } else if (holder instanceof ChipsViewHolder) {
                if (message == null) {
                    return;
                }
                viewHolder = (ChipsViewHolder) holder;
                // Chips are built only when this message equals the list's last element, so answer
                // options are shown for the newest message only.
                if (message.equals(messages.get(ListUtils.getSize(messages) - 1))) {
                    ViewType viewType = MessageViewTypes.getViewType(message, true, false);
                    bindChips((ChipsViewHolder) holder, message, viewType);
                }
                bindMessageView(viewHolder, message);
            } else if (holder instanceof MessageViewHolder) {
                if (message == null) {
                    return;
                }
                viewHolder = (MessageViewHolder) holder;

                bindMessageView(viewHolder, message);
            } else if (holder instanceof CarouselCardViewHolder) {
                if (message == null) {
                    return;
                }

                CarouselCardViewHolder carouselCardViewHolder = (CarouselCardViewHolder) holder;
                CarouselCardDefaultFragment carouselCardDefaultFragment = MessageViewTypes.getCarouselCardFragment(message);
                if (carouselCardDefaultFragment != null) {
                    // Marks the card fragment selected before handing it to the card view.
                    carouselCardDefaultFragment.setSelected(true);
                    carouselCardViewHolder.getCarouselCard().setData(carouselCardDefaultFragment);
                    // The upload status view is optional in this layout, so it is set only when
                    // found.
                    if (carouselCardViewHolder.getCarouselUploadStatus() != null) {
                        carouselCardViewHolder.getCarouselUploadStatus().setImageDrawable(getUploadStatusDrawable(message.getUploadState()));
                        carouselCardViewHolder.getCarouselUploadStatus().setContentDescription(getUploadStatusDescription(message.getUploadState()));
                    }
                }

                bindTimestamp(context, carouselCardViewHolder.getCarouselTimeView(), message.getCreatedMillis());
            } else if (holder instanceof CalendarEventViewHolder) {
                if (message == null) {
                    return;
                }

                CalendarEventViewHolder calendarEventViewHolder = (CalendarEventViewHolder) holder;
                CalendarEventFragment calendarEventFragment = CalendarUtils.getCalendarEventFragment(message);
                if (calendarEventFragment != null) {
                    CalendarTimeSlotViewModel calendarSlotMessageViewModel = new CalendarTimeSlotViewModel(context);
                    calendarSlotMessageViewModel.bindFragment(calendarEventFragment);
                    calendarSlotMessageViewModel.setUploaded(message.isUploaded());
                    calendarSlotMessageViewModel.setParticipant(CalendarUtils.getCalendarParticipant(participants, message));

                    calendarEventViewHolder.bindViewModel(calendarSlotMessageViewModel);
                }
                // The upload status and time are set even when the message has no calendar
                // fragment.
                calendarEventViewHolder.getCalendarUploadStatusView()
                        .setImageDrawable(getUploadStatusDrawable(message.getUploadState()));

                calendarEventViewHolder.getCalendarUploadStatusView()
                        .setContentDescription(getUploadStatusDescription(message.getUploadState()));

                bindTimestamp(context, calendarEventViewHolder.getCalendarTimeView(), message.getCreatedMillis());
            } else {
                if (holder instanceof LoadingMoreViewHolder) {
                    // Binding the loading row moves status to LOADING_MORE, so row 0 keeps type
                    // 1001 afterward until setStatus changes it.
                    status = Status.LOADING_MORE;
                } else if (holder instanceof LoadFailedViewHolder) {
                    ((LoadFailedViewHolder) holder).bindStatus(status, dataStore);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Carousel and read-only carousel share one layout; cards scroll horizontally with the
        // shared spacing decoration, and the start padding shrinks when avatars are hidden.
        if (viewType == carouselViewType || viewType == carouselReadOnlyViewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.freshchat_listitem_carousel, viewGroup, false);
            CarouselViewHolder carouselViewHolder = new CarouselViewHolder(view);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            RecyclerView carouselRecyclerView = carouselViewHolder.getCarouselRecyclerView();
            carouselRecyclerView.setLayoutManager(layoutManager);
            carouselRecyclerView.addItemDecoration(spacingDecoration);
            initAvatarVisibility(carouselViewHolder);
            final int paddingStart = showAvatar ? carouselRecyclerView.getPaddingLeft() :
                    context.getResources().getDimensionPixelSize(R.dimen.freshchat_message_item_agent_info_invisible_start_margin);
            ViewUtils.applyPadding(context, carouselRecyclerView, paddingStart, carouselRecyclerView.getPaddingTop(),
                    carouselRecyclerView.getPaddingRight(), carouselRecyclerView.getPaddingBottom());
            return carouselViewHolder;
        } else if (viewType == carouselCardViewType) {
            View view = inflater.inflate(R.layout.freshchat_listitem_carousel_card, viewGroup, false);
            return new CarouselCardViewHolder(view);
        } else if (viewType == calendarEventViewType) {
            View view = inflater.inflate(R.layout.freshchat_list_item_calendar_event, viewGroup, false);
            return new CalendarEventViewHolder(view);
        } else if (viewType == singleSelectButtonViewType || viewType == multiSelectCheckedButtonViewType || viewType == multiSelectButtonsViewType) {
            View view = inflater.inflate(R.layout.freshchat_flowlayout_buttons, viewGroup, false);
            ChipsViewHolder chipsViewHolder = new ChipsViewHolder(view);
            initAvatarVisibility(chipsViewHolder);
            return chipsViewHolder;
        } else if (viewType == 1002) {
            View view = inflater.inflate(R.layout.freshchat_load_messages_layout, viewGroup, false);
            TextView loadMessagesTextView = view.findViewById(R.id.freshchat_load_messages_text);
            loadMessagesTextView.setText(R.string.freshchat_loading_more_messages_failed);
            return new LoadFailedViewHolder(view, loadMessagesTextView);
        } else if (viewType == 1001) {
            View view = inflater.inflate(R.layout.freshchat_load_messages_layout, viewGroup, false);
            TextView loadMessagesTextView = view.findViewById(R.id.freshchat_load_messages_text);
            loadMessagesTextView.setText(R.string.freshchat_loading_more_messages);
            return new LoadingMoreViewHolder(view);
        } else {
            // Every other type, including ones not listed above, gets the standard bubble with a
            // new-messages divider.
            View view = inflater.inflate(R.layout.freshchat_list_item_with_new_message_divider, viewGroup, false);
            MessageViewHolder messageViewHolder = new MessageViewHolder(view);
            initAvatarVisibility(messageViewHolder);
            return messageViewHolder;
        }
    }

    /**
     * Receives the raw chip label, not the HTML-stripped text shown on screen.
     */
    public interface OnChipClickListener {
        void onChipClicked(FlowLayout chipsLayout, String chipName, MessageFragment fragment);
    }

    public interface OnMessageBoundListener {
        void onMessageBound(Message message);
    }

    public interface OnViewTypeSelectedListener {
        void onViewTypeSelected(ViewType viewType);
    }

    public interface OnFlowLayoutListener {
        void onFlowLayoutAttached(FlowLayout flowLayout);
    }

    /**
     * Called from MessageLongClickListener; isDeletable is always true for long presses set up by
     * bindLongClick.
     */
    public interface OnMessageActionListener {
        void onMessageLongClick(Message message, boolean isDeletable);
    }

    /**
     * Looks up every bubble view once at creation so binds only read fields.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rootLayout;
        private final LinearLayout contentWrapper;
        private final LinearLayout fragmentWrapper;
        private final ImageView avatarView;
        private final TextView userNameView;
        private final TextView timeView;
        private final ImageView uploadStatusView;
        private final View showOriginalButton;
        private final View originalMessageContainer;
        private final LinearLayout originalFragmentWrapper;
        private final LinearLayout timeStatusLayout;
        private final View newMessagesDivider;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.freshchat_message_root);
            this.contentWrapper = itemView.findViewById(R.id.freshchat_message_content_wrapper);
            this.fragmentWrapper = itemView.findViewById(R.id.freshchat_message_fragment_wrapper);
            this.avatarView = itemView.findViewById(R.id.freshchat_message_avatar);
            this.userNameView = itemView.findViewById(R.id.freshchat_message_user_name);
            this.timeView = itemView.findViewById(R.id.freshchat_message_time);
            this.uploadStatusView = itemView.findViewById(R.id.freshchat_message_upload_status);
            this.showOriginalButton = itemView.findViewById(R.id.freshchat_show_original_content_btn);
            this.originalMessageContainer = itemView.findViewById(R.id.freshchat_original_message_container);
            // The original container holds a view with the same id as the main fragment wrapper,
            // so the lookup is scoped to the container to get the inner one.
            this.originalFragmentWrapper = originalMessageContainer.findViewById(R.id.freshchat_message_fragment_wrapper);
            this.timeStatusLayout = itemView.findViewById(R.id.freshchat_time_status_view);
            this.newMessagesDivider = itemView.findViewById(R.id.freshchat_new_messages_divider_layout);
        }

        public View getNewMessagesDivider() {
            return newMessagesDivider;
        }

        public ImageView getUploadStatusView() {
            return uploadStatusView;
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public LinearLayout getContentWrapper() {
            return contentWrapper;
        }

        public LinearLayout getFragmentWrapper() {
            return fragmentWrapper;
        }

        public LinearLayout getOriginalFragmentWrapper() {
            return originalFragmentWrapper;
        }

        public LinearLayout getTimeStatusLayout() {
            return timeStatusLayout;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public View getShowOriginalButton() {
            return showOriginalButton;
        }


        public View getOriginalMessageContainer() {
            return originalMessageContainer;
        }
    }

    /**
     * Bubble holder that also has a flow layout for chips; it still goes through bindMessageView.
     */
    static class ChipsViewHolder extends MessageViewHolder {
        private final FlowLayout chipsFlowLayout;

        public ChipsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.chipsFlowLayout = itemView.findViewById(R.id.freshchat_chips_flowlayout);
        }

        public FlowLayout getChipsFlowLayout() {
            return chipsFlowLayout;
        }

    }

    /**
     * Bubble holder that also has a horizontal card list; its layout manager and decoration are
     * set in onCreateViewHolder.
     */
    static class CarouselViewHolder extends MessageViewHolder {
        private final RecyclerView carouselRecyclerView;

        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            this.carouselRecyclerView = itemView.findViewById(R.id.freshchat_message_carousel_recycler_view);
        }

        public RecyclerView getCarouselRecyclerView() {
            return carouselRecyclerView;
        }

    }

    /**
     * Not a MessageViewHolder, so it skips bindMessageView and only gets card data, time and
     * upload status.
     */
    static class CarouselCardViewHolder extends RecyclerView.ViewHolder {
        private final CarouselCardView carouselCard;
        private final TextView carouselTimeView;
        private final ImageView carouselUploadStatusView;

        public CarouselCardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.carouselCard = itemView.findViewById(R.id.freshchat_carousel_card);
            this.carouselTimeView = itemView.findViewById(R.id.freshchat_message_time);
            this.carouselUploadStatusView = itemView.findViewById(R.id.freshchat_carousel_card_message_upload_status);
        }

        public CarouselCardView getCarouselCard() {
            return carouselCard;
        }

        public TextView getCarouselTimeView() {
            return carouselTimeView;
        }

        public ImageView getCarouselUploadStatus() {
            return carouselUploadStatusView;
        }
    }

    /**
     * Not a MessageViewHolder; the card view renders from a CalendarTimeSlotViewModel built in
     * onBindViewHolder.
     */
    static class CalendarEventViewHolder extends RecyclerView.ViewHolder {
        private final CalendarEventCardView calendarEventCard;
        private final TextView timeView;
        private final ImageView uploadStatusView;

        public CalendarEventViewHolder(@NonNull View itemView) {
            super(itemView);
            this.calendarEventCard = itemView.findViewById(R.id.freshchat_calendar_event);
            this.timeView = itemView.findViewById(R.id.freshchat_message_time);
            this.uploadStatusView = itemView.findViewById(R.id.freshchat_message_upload_status);
        }

        public void bindViewModel(CalendarTimeSlotViewModel calendarSlotMessageViewModel) {
            calendarEventCard.setCalendarTimeSlotMessageViewModel(calendarSlotMessageViewModel);
        }

        public TextView getCalendarTimeView() {
            return timeView;
        }

        public ImageView getCalendarUploadStatusView() {
            return uploadStatusView;
        }
    }

    class MessageLongClickListener implements View.OnLongClickListener {
        private final OnMessageActionListener clickListener;
        private final boolean isDeletable;
        private final Message longClickMessage;

        public MessageLongClickListener(Message longClickMessage, OnMessageActionListener clickListener, boolean isDeletable) {
            this.isDeletable = isDeletable;
            this.longClickMessage = longClickMessage;
            this.clickListener = clickListener;
        }

        /**
         * Consumes the long press only when a listener is present; returning false lets default
         * handling run.
         */
        @Override
        public boolean onLongClick(final View v) {
            if (this.clickListener != null) {
                this.clickListener.onMessageLongClick(longClickMessage, isDeletable);
                return true;
            }
            return false;
        }
    }

    /**
     * Adds a fixed right-hand gap after each carousel card, the last card included; with 8 px
     * spacing and three cards, each is followed by 8 px, and the gap stays on the right in
     * right-to-left layouts.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacingPx;

        public SpacingItemDecoration(int spacingPx) {
            this.spacingPx = spacingPx;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (outRect != null) {
                outRect.right = spacingPx;
            }
        }
    }

}
