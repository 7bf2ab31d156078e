/*
 * Shows a full-screen dialog card for one channel with its current or next programme: number,
 * logo, watch status, time range, title, synopsis, rating or episode text, image and, for the
 * current programme, progress. Callers open it through the static show methods, which replace any
 * card already shown under the same tag and set the fragment's fields before the framework creates
 * the view. onCreateView then finds the views and fills them from those fields, and the dialog's
 * key listener closes the card on up or back, or passes select to an optional click listener.
 */
package ui.eventinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.epg.EventDto;

import app.base.StringUtils;

import com.bumptech.glide.Glide;

import app.ads.EventTextUtils;

import app.resources7.DrawableRes;
import app.resources7.ViewIds;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ColorRes;

public class ExtendedEventInfoFragment extends DialogFragment {

    private TextView stateText;
    private TextView channelNumberText;
    private TextView eventTimeText;
    private TextView eventTitleText;
    private TextView eventDescriptionText;
    private TextView eventRatingText;
    private TextView noEventInfoText;
    private ImageView logoImage;
    private ImageView eventImage;
    private ImageView playImage;
    private ProgressBar progressBar;
    private View detailsBackground;
    private View background;
    /**
     * Set only through setChannelItem before showing; bindChannelData reads it without a null
     * check.
     */
    private ChannelItem channelItem;
    private boolean dimBackground;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * True shows the channel's current event, false its next event; it also decides the progress
     * bar, play icon and status colour.
     */
    private boolean showCurrent;
    private boolean isAvailable;
    /**
     * Optional; when null, the select and enter keys are left to the dialog's default handling.
     */
    private View.OnClickListener keyClickListener;

    public static void show(FragmentManager fragmentManager, ChannelItem channelItem, boolean dimBackground,
                            boolean showCurrent, boolean isAvailable, DialogInterface.OnDismissListener dismissListener) {
        // Same as showWithClickListener with no click listener, so select keys are not consumed.
        showWithClickListener(fragmentManager, channelItem, dimBackground, showCurrent, isAvailable, dismissListener, null);
    }

    public static void showWithClickListener(FragmentManager fragmentManager, ChannelItem channelItem, boolean dimBackground,
                                             boolean showCurrent, boolean isAvailable,
                                             DialogInterface.OnDismissListener dismissListener, View.OnClickListener keyClickListener) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing the previous card in the same transaction means a new call replaces the card
        // instead of stacking another on top.
        Fragment f = fragmentManager.findFragmentByTag("ExtendedEventInfoFragment");
        if (f != null) {
            transaction.remove(f);
        }
        // The transaction goes on the back stack, so popping it reverses the add and the removal
        // together.
        transaction.addToBackStack(null);

        ExtendedEventInfoFragment fragment = new ExtendedEventInfoFragment();
        // Fields are set directly rather than through arguments, so they exist only on this
        // instance; see the restore check in onCreate.
        fragment.setChannelItem(channelItem);
        fragment.dimBackground = dimBackground;
        fragment.dismissListener = dismissListener;
        fragment.showCurrent = showCurrent;
        fragment.isAvailable = isAvailable;
        fragment.keyClickListener = keyClickListener;
        fragment.show(transaction, "ExtendedEventInfoFragment");
    }

    void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the fragment manager (a restart of the process), the card has lost the
        // fields that showWithClickListener set, so it closes; the caller opens a new one.
        if (savedInstanceState != null) {
            dismiss();
        }
        // No frame and a translucent theme let the card's own layout backgrounds show over the
        // screen beneath.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.tv_channel_browse_card_extended_item_dialog, container, false);
        // bindViews must run first, because bindChannelData writes to the view fields it fills.
        bindViews(view);
        bindChannelData();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Forwarded after the framework's own dismissal, including dismissals made from
            // handleKey.
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Key presses go to handleKey; returning true stops the dialog from handling them further.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleKey(dialogInterface, keyCode, event));

        return dialog;
    }

    private void bindChannelData() {
        channelNumberText.setText(String.valueOf(channelItem.getNumber()));

        stateText.setVisibility(View.VISIBLE);
        // Primary colour only when the channel is available and the current event is shown; every
        // other combination gets the inactive colour.
        stateText.setBackgroundColor(ContextCompat.getColor(requireContext(), isAvailable && showCurrent ? ColorRes.app_primary_color : ColorRes.android_tv_event_status_indicator_inactive_background));
        stateText.setText(EventTextUtils.getWatchingStatus(requireContext(), isAvailable, showCurrent));
        // The play icon shows only for an unavailable channel with its current event; otherwise it
        // is INVISIBLE and still keeps its space.
        if (!isAvailable && showCurrent) {
            playImage.setVisibility(View.VISIBLE);
        } else {
            playImage.setVisibility(View.INVISIBLE);
        }

        Glide.with(this)
                .load(channelItem.getLogoUrl())
                .into(logoImage);

        // bind event data
        EventDto eventDto;
        if (showCurrent) {
            eventDto = channelItem.getCurrentEvent();
        } else {
            eventDto = channelItem.getNextEvent();
        }
        // With no event, only the placeholder image and no-info text are set; time, title,
        // description, rating and progress keep their layout defaults.
        if (eventDto == null) {
            Glide.with(this)
                    .load(DrawableRes.ic_event_placeholder)
                    .into(eventImage);
            noEventInfoText.setVisibility(View.VISIBLE);
        } else {
            String episodeString = EventTextUtils.getEpisodeDisplayText(eventDto, requireContext());
            // An empty episode text leaves the rating on its own; otherwise both go through the
            // pipe divider string, episode first.
            if (StringUtils.isEmpty(episodeString)) {
                eventRatingText.setText(eventDto.getRating());
            } else {
                eventRatingText.setText(getString(StringResources.string_pipe_divider, episodeString, eventDto.getRating()));
            }

            ImageTypes thumbnailImages = eventDto.getThumbnailImages();
            String imageUrl = null;
            // Prefers the large image and falls back to the thumbnail; with no thumbnail images,
            // imageUrl stays null and the placeholder is used below.
            if (thumbnailImages != null) {
                if (thumbnailImages.getLarge() != null) {
                    imageUrl = thumbnailImages.getLarge();
                } else {
                    imageUrl = thumbnailImages.getThumb();
                }
            }

            if (showCurrent) {
                // Only the current event gets a progress value; the next event hides the bar but
                // keeps its space.
                progressBar.setProgress(EventTextUtils.getProgressPercent(eventDto));
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }

            eventTimeText.setText(EventTextUtils.getTimeRangeText(eventDto, requireContext()));
            eventTitleText.setText(eventDto.getTitle());
            eventDescriptionText.setText(eventDto.getLongSynopsis());
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(this)
                        .load(DrawableRes.ic_event_placeholder)
                        .into(eventImage);
            } else {
                // The placeholder shows while the remote image loads.
                Glide.with(this)
                        .load(imageUrl)
                        .placeholder(DrawableRes.ic_event_placeholder)
                        .into(eventImage);
            }
        }
    }

    private boolean handleKey(DialogInterface dialog, int key, KeyEvent keyEvent) {
        // Only key-down is acted on, so the matching key-up falls through and returns false.
        if ((key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        } else if ((key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The event image view is passed as the clicked view, and the card closes after the
            // listener runs; without a listener the key is not consumed.
            if (keyClickListener != null) {
                keyClickListener.onClick(eventImage);
                dismiss();
                return true;
            }
        }
        return false;
    }

    private void bindViews(View view) {
        stateText = view.findViewById(ViewIds.tv_channel_item_extended_state);
        channelNumberText = view.findViewById(ViewIds.tv_channel_item_extended_channel_no);
        logoImage = view.findViewById(ViewIds.tv_channel_item_extended_logo);
        eventImage = view.findViewById(ViewIds.tv_channel_item_extended_event_image);
        progressBar = view.findViewById(ViewIds.tv_channel_item_extended_event_progress);
        detailsBackground = view.findViewById(ViewIds.tv_channel_item_extended_details_background);
        background = view.findViewById(ViewIds.tv_channel_item_extended_background);
        noEventInfoText = view.findViewById(ViewIds.tv_channel_item_extended_event_no_event_info);

        eventTimeText = view.findViewById(ViewIds.tv_channel_item_extended_event_time);
        eventTitleText = view.findViewById(ViewIds.tv_channel_item_extended_event_title);
        eventDescriptionText = view.findViewById(ViewIds.tv_channel_item_extended_event_description);
        eventRatingText = view.findViewById(ViewIds.tv_channel_item_extended_event_episode_title);
        playImage = view.findViewById(ViewIds.tv_channel_item_extended_play);
        // The play icon is set once here; bindChannelData only toggles its visibility.
        playImage.setImageResource(DrawableRes.ic_play);


        // When dimming, the root and both background views get the same translucent black;
        // otherwise the layout's own backgrounds stay.
        if (dimBackground) {
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.transparent_black_30));
            detailsBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.transparent_black_30));
            background.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.transparent_black_30));
        }

    }
}
