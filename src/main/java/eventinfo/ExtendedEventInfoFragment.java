/*
 * Dialog that shows one channel's current or next event, with actions to play, share, record and
 * close. showForChannel creates it, drops any earlier copy by tag, and sets the channel, flags and
 * listeners straight onto its fields before showing it. onCreate sets the style and view model,
 * then onCreateView runs bindViews, updateContent and observeViewModel in that order. showCurrent
 * picks the current or next event for display, sharing and closing, while recording always works
 * on the current event. Recording states from RemoteRecordingViewModel come back through
 * onRecordingStateChanged, which shows dialogs or a progress spinner.
 */
package eventinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.RemoteRecordingItem;
import com.seltetor.now.android.pojos.Share;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.presentation.widgets.RemoteRecordingViewModel;
import com.seltetor.now.android.ui.mobile.tvguide.DecoderDialogFragment;

import analytics.player.EventType;
import analytics.player.TrackingSection;

import app.ads.DialogHelper;
import app.ads.ItemMapper;
import app.ads.ShareHelper;
import app.ads.ViewUtils;
import app.ads.EventTextUtils;
import app.base.StringUtils;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.reminders.RecordingInfoDialogFragment;
import app.resources3.AppColors;
import app.resources3.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources7.StyleIds;
import app.resources3.ViewIds;
import playback2.ErrorReporter;
import state.DataState;

import logging.TimberLogger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExtendedEventInfoFragment extends DialogFragment {

    /**
     * These six fields are set only by showForChannel, before the dialog is shown.
     */
    private ChannelItem channelItem;
    private boolean dimmed;
    /**
     * True shows the current event, false the next one.
     */
    private boolean showCurrent;
    /**
     * When showCurrent is true, a true value here gives the active badge and a false value shows
     * the play button.
     */
    private boolean isLive;
    private DialogInterface.OnDismissListener onDismissListener;
    private View.OnClickListener playListener;

    private TextView stateView;
    private TextView channelNumberView;
    private TextView timeView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView episodeTitleView;
    private TextView noEventView;
    private ImageView logoView;
    private View playView;
    private ProgressBar progressBar;
    private View detailsBackground;
    private View background;
    private Button shareButton;
    private Button recordButton;
    private ProgressBar recordProgress;
    /**
     * Built in bindViews and read by updateContent, so bindViews must run first.
     */
    private Drawable activeBackground;
    private Drawable inactiveBackground;

    private RemoteRecordingViewModel viewModel;

    private TextView ratingView;

    /**
     * Held as a field so that onPlayClicked can run the same close path as the close button.
     */
    private View.OnClickListener closeListener = this::onCloseClicked;

    /**
     * Fills the views for the chosen event; needs channelItem set and bindViews already run.
     */
    private void updateContent() {
        EventDto event;
        if (showCurrent) {
            event = channelItem.getCurrentEvent();
        } else {
            event = channelItem.getNextEvent();
        }

        channelNumberView.setText(String.valueOf(channelItem.getNumber()));

        stateView.setVisibility(View.VISIBLE);
        // Example: isLive true and showCurrent true give black text on the primary colour; isLive
        // true with showCurrent false gives white text on the inactive background.
        stateView.setBackground((isLive && showCurrent) ? activeBackground : inactiveBackground);
        stateView.setTextColor(ContextCompat.getColor(requireContext(), (isLive && showCurrent) ? AppColors.black : AppColors.white));
        stateView.setText(EventTextUtils.getWatchingStatus(requireContext(), this.isLive, this.showCurrent));

        // Play shows only for the current event of a channel not marked live; a click may pass a
        // null event, which onPlayClicked allows.
        if (!isLive && showCurrent) {
            playView.setVisibility(View.VISIBLE);
            final EventDto finalEvent = event;
            playView.setOnClickListener(v -> onPlayClicked(finalEvent, v));
        } else {
            playView.setVisibility(View.GONE);
        }

        // The logo loads before the null check, so the header fills in even when there is no
        // event.
        Glide.with(this)
                .load(channelItem.getLogoUrl())
                .into(logoView);

        // With no event, noEventView is shown and the remaining event views keep their layout
        // defaults.
        if (event == null) {
            noEventView.setVisibility(View.VISIBLE);
            return;
        }

        String episodeDisplayText = EventTextUtils.getEpisodeDisplayText(event, requireContext());
        if (StringUtils.isEmpty(episodeDisplayText)) {
            episodeTitleView.setVisibility(View.GONE);
        } else {
            episodeTitleView.setText(episodeDisplayText);
        }

        // For the next event the bar is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (showCurrent) {
            progressBar.setProgress(EventTextUtils.getProgressPercent(event));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        timeView.setText(EventTextUtils.getTimeRangeText(event, requireContext()));
        titleView.setText(event.getTitle());
        descriptionView.setText(event.getLongSynopsis());
        // The rating view may be absent from the layout, in which case findViewById returned null.
        if (ratingView != null) {
            ratingView.setText(EventTextUtils.getRatingText(event));
            ratingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for on play clicked action of play button.
     *
     * @param event event being played
     * @param view  play button view being clicked
     */
    private void onPlayClicked(EventDto event, View view) {
        // Analytics run only when an event exists; the play and close steps below run either way.
        if (event != null) {
            ServiceLocator.getContainer().getAnalytics().onEvent(event.getTitle(), "Watch Now", "Live TV - Event Info");
        }

        // playListener must be non-null, since it is called unconditionally. The caller's action
        // runs first, then the close path logs the event and dismisses.
        playListener.onClick(view);
        closeListener.onClick(view);
    }

    /**
     * Callback for on close clicked action of close button.
     *
     * @param view close button view
     */
    private void onCloseClicked(View view) {
        // Picks the event the same way updateContent does, so the Close analytics name the event
        // that was shown.
        EventDto event;
        if (showCurrent) {
            event = channelItem.getCurrentEvent();
        } else {
            event = channelItem.getNextEvent();
        }

        if (event != null && !TextUtils.isEmpty(event.getTitle())) {
            ServiceLocator.getContainer().getAnalytics().onEvent(event.getTitle(), "Close", "Live TV - Event Info");
        }

        dismiss();
    }

    /**
     * If there is an error and a current event, an error dialog is shown and handling stops.
     * Otherwise the state code chooses the spinner, the decoder flow or a result dialog.
     */
    private void onRecordingStateChanged(DataState dataState) {
        if (dataState == null) {
            // A null state or null data throws, since every branch below needs the item.
            throw new IllegalStateException("Cannot pass an empty state");
        }
        RemoteRecordingItem item = (RemoteRecordingItem) dataState.getData();
        if (item == null) {
            throw new IllegalStateException("Cannot pass an empty data state");
        }
        Throwable e = dataState.getException();
        EventDto event = channelItem.getCurrentEvent();

        // An error with no current event is not reported here; it falls through to the state
        // checks.
        if (e != null && event != null) {
            // States 5 and 1 use the event title as the heading; any other state uses the generic
            // error heading with the mapped message.
            if (item.getState() == 5) {
                showErrorDialog(ErrorReporter.errorMessageFor(e, requireContext()), event.getTitle());
            } else if (item.getState() == 1) {
                showErrorDialog(
                        getString(StringIds.server_error_setting_remote_recording), event.getTitle());
            } else {
                showErrorDialog(ErrorReporter.errorMessageFor(e, requireContext()), getString(StringIds.generic_error));
            }
            return;
        }

        // Only state 4 shows the spinner; every other state puts the record button back.
        if (item.getState() == 4) {
            setRecordingInProgress(true);
        } else {
            setRecordingInProgress(false);
        }
        if (item.getState() == 2) {
            List<LinkedSmartcardsResponse> linkedSmartcardsResponses = item.getDecoders();
            // With no decoders at all, the info dialog is shown with decoderOnline false and the
            // other two flags true.
            if (!(linkedSmartcardsResponses == null || linkedSmartcardsResponses.isEmpty())) {
                if (linkedSmartcardsResponses.size() == 1) {

                    LinkedSmartcardsResponse linkedSmartcardsResponse = linkedSmartcardsResponses.get(0);
                    boolean decoderOnline = linkedSmartcardsResponse.getDecoderOnline();
                    boolean isActive = linkedSmartcardsResponse.getIsActive();
                    boolean channelInBouquet = linkedSmartcardsResponse.getChannelInBouquet();

                    // Example: a decoder that is online and active but not in the bouquet gives
                    // showRecordingDialog(true, false, true). Recording starts only when all three
                    // flags are true.
                    if (!channelInBouquet || !decoderOnline || !isActive) {
                        showRecordingDialog(decoderOnline, channelInBouquet, isActive);
                    } else {
                        viewModel.startRecording(linkedSmartcardsResponse);
                    }
                } else {
                    // Two or more decoders let the user choose one in DecoderDialogFragment.
                    DecoderDialogFragment.newInstance(linkedSmartcardsResponses).show(getChildFragmentManager(), "RemoteRecordingDialog");
                }
            } else {
                showRecordingDialog(false, true, true);
            }
        }

        if (item.getState() == 3) {
            TimberLogger.d("Remote Recording successful");
            // The response message is the body, and the heading joins remote_recording_heading and
            // the current event title with a space.
            showErrorDialog(item.getRecordResponse().getMessage(),
                    getString(StringIds.remote_recording_heading) + " " +
                            channelItem.getCurrentEvent().getTitle());
        }
    }

    /**
     * Shows a dialog to indicate that sharing isn't possible because there are no suitable
     * sharing options on the device.
     *
     * @param possible whether a suitable sharing option was found on the device
     */
    private void showNoShareOptionsDialog(boolean possible) {
        // Passed to ShareHelper as a callback; only a false value shows this non-cancelable
        // dialog.
        if (!possible) {
            Dialog dialog = DialogHelper.createBuilder(requireActivity(),
                    getResources().getString(StringIds.share),
                    getResources().getString(StringIds.share_no_suitable_options)).create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Callback for on share clicked click
     *
     * @param event event
     * @param view  share view
     */
    private void onShareClicked(EventDto event, View view) {
        // event is non-null here because bindViews sets this listener only when an event exists.
        ServiceLocator.getContainer().getAnalytics().onEvent(event.getTitle(), "Share", "Live TV");

        // The share carries the channel model, start time, title with episode, duration in minutes
        // and a deep link built from the channel's notification id.
        Share share = new Share();
        share.setChannel(ItemMapper.getInstance().toChannelModel(channelItem));
        share.setStartsAt(event.getStartDateObject());
        share.setTitle(EventTextUtils.getTitleWithEpisode(event, getContext()));
        share.setDuration(event.getDurationTime(TimeUnit.MINUTES));
        share.setLink(event.getDeepLink(channelItem.getNotificationId()));
        final HashMap<String, Object> eventVars = new HashMap<>();
        eventVars.put("dstv.video.title", event.getTitle());
        // A second analytics call records the share as a playback action in the live TV section.
        ServiceLocator.getContainer().getAnalytics().onPlaybackAction(EventType.SHARE, TrackingSection.LIVETV, eventVars);

        new ShareHelper(requireActivity(), share, this::showNoShareOptionsDialog).share();
    }

    /**
     * Callback for on record clicked action of record button.
     *
     * @param view record button view
     */
    private void onRecordClicked(View view) {
        // Always uses the current event, whatever showCurrent says, and does nothing when there is
        // none.
        EventDto event = channelItem.getCurrentEvent();
        if (event != null) {
            ServiceLocator.getContainer().getAnalytics().onEvent(event.getTitle(), "Record", "Live TV");
            viewModel.loadDecoders(ItemMapper.getInstance().toEventModel(event), channelItem.getId());
        }
    }

    /**
     * Finds the views, builds the badge backgrounds and wires the close, share and record buttons;
     * must run before updateContent.
     */
    private void bindViews(View view) {
        stateView = view.findViewById(ViewIds.channel_item_extended_state);
        channelNumberView = view.findViewById(ViewIds.channel_item_extended_channel_no);
        logoView = view.findViewById(ViewIds.channel_item_extended_logo);

        progressBar = view.findViewById(ViewIds.channel_item_extended_event_progress);
        detailsBackground = view.findViewById(ViewIds.channel_item_extended_details_background);
        background = view.findViewById(ViewIds.channel_item_extended_background);

        noEventView = view.findViewById(ViewIds.channel_item_extended_event_no_event_info);
        timeView = view.findViewById(ViewIds.channel_item_extended_event_time);
        titleView = view.findViewById(ViewIds.channel_item_extended_event_title);
        descriptionView = view.findViewById(ViewIds.channel_item_extended_event_description);
        episodeTitleView = view.findViewById(ViewIds.channel_item_extended_event_episode_title);
        ratingView = view.findViewById(ViewIds.channel_item_extended_event_rating);

        View closeView = view.findViewById(ViewIds.channel_item_extended_close);
        playView = view.findViewById(ViewIds.channel_item_extended_play);
        recordButton = view.findViewById(ViewIds.channel_item_extended_event_record);
        shareButton = view.findViewById(ViewIds.channel_item_extended_event_share);
        recordProgress = view.findViewById(ViewIds.channel_item_extended_event_record_progress);

        activeBackground = ViewUtils.getRoundedBackground(requireContext(), ContextCompat.getColor(requireContext(), AppColors.app_primary_color));
        inactiveBackground = ViewUtils.getRoundedBackground(requireContext(), ContextCompat.getColor(requireContext(), AppColors.android_tv_event_status_indicator_inactive_background));

        // Dimmed mode gives the root and both background views the transparent_black_30 colour.
        if (dimmed) {
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), AppColors.transparent_black_30));
            detailsBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), AppColors.transparent_black_30));
            background.setBackgroundColor(ContextCompat.getColor(requireContext(), AppColors.transparent_black_30));
        }

        // The layout may lack the close, share or record view, hence the null checks.
        if (closeView != null) {
            closeView.setOnClickListener(closeListener);
        }

        int buttonIconSize = getResources().getDimensionPixelSize(DimenIds.button_icon_size);
        EventDto event;
        if (showCurrent) {
            event = channelItem.getCurrentEvent();
        } else {
            event = channelItem.getNextEvent();
        }

        if (shareButton != null) {
            if (event != null) {
                shareButton.setCompoundDrawables(ViewUtils.getSizedDrawable(requireContext(), DrawableIds.ic_share, buttonIconSize), null, null, null);
                shareButton.setVisibility(View.VISIBLE);
                EventDto finalEvent = event;
                shareButton.setOnClickListener(v -> onShareClicked(finalEvent, v));
            } else {
                // INVISIBLE rather than GONE keeps the button's space when there is no event.
                shareButton.setVisibility(View.INVISIBLE);
            }
        }

        if (recordButton != null) {
            // Hidden when there is no event or remote recording is off in settings, though its
            // icon and listener are still set below.
            if (event == null || !NetworkProvider.INSTANCE.getSettingsStore().isRemoteRecordingEnabled()) {
                recordButton.setVisibility(View.GONE);
            }

            recordButton.setCompoundDrawables(ViewUtils.getSizedDrawable(requireContext(), DrawableIds.ic_record, buttonIconSize), null, null, null);
            recordButton.setOnClickListener(this::onRecordClicked);
        }
    }

    /**
     * Fields are set directly on the new fragment, and show(ft, tag) commits the transaction.
     */
    public static void showForChannel(
            FragmentManager fragmentManager,
            ChannelItem channelItem,
            boolean isDimmed,
            boolean showCurrent,
            boolean isLive,
            DialogInterface.OnDismissListener onDismissListener,
            View.OnClickListener playListener
    ) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This lookup and the show call below must use the same tag string.
        Fragment existFragment = fragmentManager.findFragmentByTag("ExtendedEventInfoFragment");
        // Removing an earlier copy in the same transaction keeps only one of these dialogs open.
        if (existFragment != null) {
            ft.remove(existFragment);
        }
        // Because show(ft, tag) is given this transaction, dismissing the dialog later pops this
        // back-stack entry.
        ft.addToBackStack(null);

        ExtendedEventInfoFragment fragment = new ExtendedEventInfoFragment();
        fragment.setChannelItem(channelItem);
        fragment.dimmed = isDimmed;
        fragment.onDismissListener = onDismissListener;
        fragment.showCurrent = showCurrent;
        fragment.isLive = isLive;
        fragment.playListener = playListener;
        fragment.show(ft, "ExtendedEventInfoFragment");
    }

    /**
     * Used by the error paths and by the state 3 result; it is not cancelable, so only OK closes
     * it.
     */
    private void showErrorDialog(String errorMessage, String heading) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), StyleIds.AppCompatAlertDialogStyle);
        builder.setTitle(heading)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Swaps the record button and its spinner; INVISIBLE keeps both in place in the layout.
     */
    private void setRecordingInProgress(boolean inProgress) {
        recordButton.setVisibility(inProgress ? View.INVISIBLE : View.VISIBLE);
        recordProgress.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
    }

    private void showRecordingDialog(boolean decoderOnline, boolean inBouquet, boolean isActive) {
        // Shown in the child fragment manager under the same tag as the decoder chooser.
        RecordingInfoDialogFragment.newInstance(decoderOnline, inBouquet, isActive)
                .show(getChildFragmentManager(), "RemoteRecordingDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the fragment manager (a turn of the screen), the dialog has lost its
        // caller's channel and listeners, so it closes; the caller opens a new one.
        if (savedInstanceState != null) {
            dismiss();
        }
        // No frame over a translucent theme, so the inflated layout draws the whole dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        // The view model is created here, so it exists before onCreateView calls observeViewModel.
        viewModel = new ViewModelProvider(this).get(RemoteRecordingViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                ResourceIds.channel_browse_card_extended_item_dialog, container, false);
        // bindViews must come first, because it builds the views and backgrounds that
        // updateContent uses. Observation starts only once the views are ready.
        bindViews(view);
        updateContent();
        observeViewModel();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The caller's listener runs after the fragment's own dismiss handling.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    private void observeViewModel() {
        // Observed with the fragment as lifecycle owner; each state goes to
        // onRecordingStateChanged.
        viewModel.getPresenter().observe(this, state -> onRecordingStateChanged(state));
    }

    /**
     * Package-private; showForChannel is its only shown caller.
     */
    void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }
}
