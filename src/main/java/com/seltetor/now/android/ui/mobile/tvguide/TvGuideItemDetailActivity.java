/*
 * Shows one TV guide event in full (artwork, times, ratings, channel, other airings) and offers
 * Watch Now, reminder, share and remote-record actions on it. Loading is a chain of presenter
 * callbacks: loadEventFromIntent picks the first request, showEvent asks for channels,
 * showChannels matches the event's channel and asks for details, and showEventDetails renders the
 * page and then asks for airings, which land in showAirings. The fields event, eventId,
 * mainContentId, selectedChannel and eventDetails are shared state that these callbacks overwrite.
 * The same fields are also updated by the shared event bus and by reminder broadcasts.
 * tvGuidePresenter, castPresenter and the reminder receiver follow onStart/onStop, while
 * detailPresenter follows onCreate/onDestroy. Remote recording goes from the record button through
 * the linked smartcards lookup and an optional decoder picker to recordOnRemote, with success or
 * failure reported by the record callbacks.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.bumptech.glide.Glide;
import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.pojos.ReminderOption;
import com.seltetor.now.android.pojos.Share;
import com.seltetor.now.android.pojos.WatermarkAccessToken;
import com.seltetor.now.android.pojos.rest.epg.ChannelEventDto;
import com.seltetor.now.android.pojos.rest.epg.EventItems;
import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.pojos.rest.epg.remoterec.RemoteRecordResponse;
import com.seltetor.now.android.presentation.cast.CastContract;
import com.seltetor.now.android.presentation.cast.CastPresenter;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;
import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity;
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import analytics.player.EventType;
import analytics.player.TrackingSection;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import app.content.Channel;
import app.content.EpgEvent;
import io.reactivex.disposables.Disposable;
import shortcut.MenuEntry;
import playback2.ErrorReporter;
import errorstate.ErrorStateView;
import app.events.EventSubjects;
import app.guide2.EpgContract;
import app.guide2.EpgView;
import app.guide2.EventDetails;
import app.ads.DateFormatter;
import app.ads.DialogHelper;
import app.ads.ShareHelper;
import app.ads.ViewUtils;
import com.bumptech.glide.request.RequestOptions;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;
import app.reminders.RecordingInfoDialogFragment;
import app.tvguide.remoterec.LinkedSmartcardsContract;
import app.tvguide.remoterec.LinkedSmartcardsView;
import androidx.appcompat.content.res.AppCompatResources;
import app.resources3.AppColors;
import app.resources3.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.MenuResources;
import app.resources3.StringIds;
import app.resources7.StyleIds;
import app.resources3.ViewIds;
import app.rx.SelectedEventMessage;
import app.rx.LoggingRxObserver;
import interop.RxInterop;
import settings.SettingsRepository;
import app.res.StringResources;
import state.DataState;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.Duration;
import app.watermark.WatermarkTokenService;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Implements the EPG view, the linked-smartcards view, the cast view and two dialog listener
 * interfaces, so presenter results and dialog choices all arrive on this activity and act on the
 * same fields.
 */
public class TvGuideItemDetailActivity extends BaseActivity implements EpgView,
        DecoderDialogFragment.DecoderSelectedListener,
        LinkedSmartcardsView,
        ReminderDialogFragment.ReminderOptionListener,
        CastContract.View {

    /**
     * showProgress toggles contentScroll and loadingView opposite each other; the error paths then
     * set contentScroll INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private ScrollView contentScroll;
    private CircularProgressBar loadingView;
    private TextView titleText;
    private TextView synopsisText;
    private TextView channelText;
    private TextView dateOfAiringText;
    private TextView timeOfAiringText;
    private TextView shareButton;
    private TextView reminderButton;
    private TextView recordButton;
    private TextView runtimeText;
    private TextView yearText;
    private TextView seasonEpisodeText;
    private TextView otherAiringsHeading;
    private TextView pgRatingText;
    private ImageView channelImageView;
    private ImageView eventImageView;
    private ErrorStateView retryView;
    private ProgressBar recordProgress;
    private TextView watchNowButton;
    private ProgressBar onNowProgress;
    private View eventUnavailableView;

    private LinearLayout otherAiringsLayout;
    /**
     * Holds the last list passed to showChannels; the channel match itself is done against
     * event.imageUrl when the list arrives.
     */
    private List<Channel> channels;
    /**
     * Set in showChannels when a channel id matches; once it is non-null, retry reloads event
     * details for this channel instead of starting again from the intent.
     */
    private Channel selectedChannel;

    /**
     * Filled from the event_id intent extra, the deep-link schedule_id or a reminder broadcast,
     * and passed to every presenter load.
     */
    private String eventId;
    /**
     * Comes from the main_content_id extra or, after showEvent, from event.title; when it is
     * non-null and no event is held, loadEventFromIntent requests airings rather than the single
     * event.
     */
    private String mainContentId;
    /**
     * Written by showEvent, by a matching SelectedEventMessage on the shared bus and by the event_
     * extra of a reminder broadcast; loadEventFromIntent skips the event load when this is already
     * non-null.
     */
    private EpgEvent event;
    /**
     * Bus subscription made in onCreate and disposed in onStop; subscribeToEventBus returns early
     * while it is non-null, so at most one is held.
     */
    private Disposable eventSubscription;
    /**
     * Pending session-id request behind the add-smart-card button; it is cancelled before each new
     * request so two browser launches cannot stack.
     */
    private Subscription linkSmartcardSubscription = null;
    /**
     * Filter arguments for loadChannels. Nothing in this class changes them, so channels are
     * requested with an empty query, no genres and includeAll false.
     */
    protected String query = "";
    protected final List<String> selectedGenres = new ArrayList<>();
    protected Boolean includeAll = false;
    /**
     * Channel-events request started by Watch Now; onStop unsubscribes it if it is still running,
     * so playback cannot start after the activity is stopped.
     */
    Subscription watchNowSubscription = null;

    /**
     * tvGuidePresenter loads the event, channels, details and airings; detailPresenter handles
     * linked smartcards and remote recording; castPresenter exists only when a CastContext was
     * obtained, so each use checks it for null.
     */
    private EpgContract tvGuidePresenter;
    private EventDetails eventDetails;
    private LinkedSmartcardsContract detailPresenter;
    private CastContract.Presenter castPresenter;

    private SettingsRepository appSettings;
    /**
     * Most recent dialog built by showOkDialog, showAlert2, showDeviceLimitDialog or
     * showSmartcardPrompt. showOkDialog and showDeviceLimitDialog first dismiss it if it is
     * showing; showError builds its own dialog and does not store it here.
     */
    private AlertDialog alertDialog;

    private Drawable placeholderDrawable;

    /**
     * Creates, checks and shows reminders; renderEventDetails asks it whether a reminder is
     * allowed for the start time.
     */
    private ReminderController reminderManager;
    /**
     * Registered for broadcastReminderAction in onStart and unregistered in onStop, so reminder
     * changes broadcast elsewhere update this button only while the activity is started.
     */
    private BroadcastReceiver reminderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Timber.d("Intent is null in onReceive :(");
                return;
            }

            String intentEventId = intent.getStringExtra("broadcast_event_id");
            // The event_ extra replaces the held event even when the id extra is missing and the
            // method returns below.
            if (intent.getSerializableExtra("event_") != null) {
                event = (EpgEvent) intent.getSerializableExtra("event_");
            }

            if (intentEventId == null) {
                Timber.d("intentEventId is null :O");
                return;
            }

            // eventId is overwritten with the broadcast id, so later loads and retries use it.
            eventId = intentEventId;
            Timber.d("Got message: %s", eventId);
            // A missing is_set extra counts as false, which shows the set-reminder state.
            boolean isSet = intent.getBooleanExtra("is_set", false);

            // Guard for a broadcast that arrives before the button is bound.
            if (reminderButton == null) {
                Timber.d("remindLinearLayout is null");
                return;
            }
            isSet = isSet && (eventId.equals(intentEventId));

            // true switches the button to the cancel icon, primary colour and cancel text; false
            // switches it back to the set state.
            updateReminderButton(isSet);
        }
    };
    private WatermarkTokenService watermarkService;
    private ServiceContainer appComponent;
    /**
     * Computed in renderEventDetails as "the event has not ended yet"; showRecordButton also needs
     * the remote-recording setting before it shows the button.
     */
    private boolean recordable = false;

    /**
     * Replaces any showing alertDialog with a non-cancelable dialog that has a single OK button;
     * nothing happens once the activity is finishing. Used for the country-blocked message.
     */
    private void showOkDialog(String title, String content) {
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder builder = DialogHelper.createBuilder(this, title, content);
            builder.setPositiveButton(getString(StringIds.ok), (dialog, which) -> dialog.dismiss());

            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Stops the record spinner, then shows the checklist dialog; runOnUiThread runs it at once on
     * the main thread and posts it from any other thread.
     */
    private void showRecordingChecks(boolean decoderOnline, boolean channelInBouquet, boolean recordingEnabled) {
        showRecordProgress(false);
        runOnUiThread(() -> showRemoteRecordingDialog(decoderOnline, channelInBouquet, recordingEnabled));
    }

    /**
     * The navigator gets the channel, device id "TV Guide", the ad request (null means no ads) and
     * the event; a false result shows a long no-channels toast.
     */
    private void playChannelWithAds(AdRequestModel adRequestModel, Channel channel, ServiceContainer componentProxy, EpgEvent event) {
        boolean success = componentProxy.getNavigator(this).playChannel(channel,
                new PlayerListener.QueryOptions().setDeviceId("TV Guide"), adRequestModel, event);
        if (!success) {
            Toast.makeText(this, StringIds.tv_guide_no_channels, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the message first and the title second. Hiding the record progress also sets the
     * record button VISIBLE, which is how record flows end their spinner.
     */
    private void showAlert2(String message, String title) {
        showRecordProgress(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK button dismisses whatever alertDialog holds at click time.
        builder.setPositiveButton(StringIds.ok, (dialog, which) -> dismissCurrentDialog(dialog, which));
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Swaps the record button for the spinner, then asks for smartcards linked to the event's
     * channel; the result arrives in showLinkedSmartcards. eventDetails is set by then, because
     * the button listener is wired only after details are rendered.
     */
    private void startRecording() {
        showRecordProgress(true);
        detailPresenter.loadLinkedSmartcards(eventDetails.channel.getChannelId());
    }

    /**
     * Unsubscribes a pending session-id request and clears the field, so a later call sees null
     * and does nothing.
     */
    private void cancelLinkingSmartcard() {
        Timber.d("Stopping linking smartcard subscription");
        if (linkSmartcardSubscription != null) {
            linkSmartcardSubscription.unsubscribe();
            linkSmartcardSubscription = null;
        }
    }

    /**
     * This method only ever makes the button visible and wires its click; when either check fails,
     * the button keeps the GONE state set in onCreate.
     */
    private void showRecordButton() {
        if (appSettings.isRemoteRecordingEnabled()) {
            if (recordable) {
                recordButton.setVisibility(View.VISIBLE);
                recordButton.setOnClickListener(this::onRecordClicked);
            }
        }
    }

    /**
     * Remote playback starts at Duration.ZERO with device id "TV Guide"; the token is empty unless
     * a watermark token was fetched.
     */
    private void loadRemoteMedia(VideoMetadata media, String token) {
        castPresenter.loadRemoteMedia(Duration.ZERO, media, new PlayerListener.QueryOptions().setDeviceId("TV Guide"), token);
    }

    /**
     * Inflates one row per airing with its start time, weekday date followed by " |", channel
     * number and logo. Each row reads its own airing's channel. Returns without adding rows when
     * there is no application context.
     */
    private void addOtherAirings(List<EpgEvent> otherAirings, Channel channel) {
        if (getApplicationContext() == null) {
            return;
        }
        DateFormatter dateFormatter = new DateFormatter();
        for (EpgEvent airings : otherAirings) {
            // Inflating with a null root drops the row's own root layout params; addView then
            // gives it default LinearLayout params.
            View otherAiringsView = LayoutInflater.from(this).inflate(ResourceIds.list_item_tv_guide_other_airings, null);
            ImageView channelImageView = otherAiringsView.findViewById(ViewIds.list_item_tv_guide_channel_image);
            TextView channelNameTextView = otherAiringsView.findViewById(ViewIds.list_item_tv_guide_channel_name);
            TextView dateOfAiringTextView = otherAiringsView.findViewById(ViewIds.list_item_tv_guide_date_of_airing);
            TextView timeOfAiringTextView = otherAiringsView.findViewById(ViewIds.list_item_tv_guide_time_of_airing);
            ZonedDateTime time = airings.getStartTime();
            timeOfAiringTextView.setText(dateFormatter.formatTimeColon(time));
            dateOfAiringTextView.setText(dateFormatter.formatWeekdayDate(time) + " |");
            channelNameTextView.setText(getString(StringIds.other_airings_channel_text, airings.channel.getChannelNumber()));
            Glide.with(this)
                    .load(airings.channel.getLogoPath())
                    .placeholder(DrawableIds.dstv_channel_placeholder)
                    .into(channelImageView);
            otherAiringsLayout.addView(otherAiringsView);
        }
    }

    /**
     * Disposes the bus subscription and nulls the field, so subscribeToEventBus can subscribe
     * again.
     */
    private void disposeEventSubscription() {
        if (eventSubscription != null) {
            eventSubscription.dispose();
            eventSubscription = null;
        }
    }


    /**
     * Casting a live stream with the watermark setting on needs an access token for the cdn id. An
     * empty cdn fails at once. Otherwise the token request runs on the io scheduler, times out
     * after 6000 ms and reports on the main thread. An empty token, an error or a timeout all show
     * the same cast-unavailable alert.
     */
    private void fetchTokenAndCast(String cdn, VideoMetadata video) {
        // A null watermark key becomes an empty string, so the request always receives a non-null
        // value.
        String wideVine = Optional.ofNullable(appSettings.getWatermarkKey()).orElse("");
        if (TextUtils.isEmpty(cdn)) {
            showAlert2(
                    getString(StringIds.cast_unavailable_message),
                    getString(StringIds.cast_unavailable_title));
            return;
        }
        watermarkService.fetchWatermarkToken(cdn, wideVine)
                .timeout(6000L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<WatermarkAccessToken>() {
                    @Override
                    public void onSuccess(WatermarkAccessToken token) {
                        String accessToken = token.getAccess_token();

                        if (!TextUtils.isEmpty(accessToken)) {
                            loadRemoteMedia(video, accessToken);
                        } else {
                            showAlert2(
                                    getString(StringIds.cast_unavailable_message),
                                    getString(StringIds.cast_unavailable_title));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        showAlert2(
                                getString(StringIds.cast_unavailable_message),
                                getString(StringIds.cast_unavailable_title));
                    }
                });
    }

    /**
     * Builds the share title. Season comes from getEpisodeNumberValue and episode from
     * getAgeRating, with null read as 0. Only when both are above zero is the formatted string
     * used: values 2 and 5 give the description with 2 and 5, while 0 and 5 give the description
     * alone.
     */
    private String formatEpisodeTitle(EpgEvent event) {
        int seasonNum = 0;
        if (event.getEpisodeNumberValue() != null) {
            seasonNum = event.getEpisodeNumberValue();
        }
        int episodeNum = 0;
        if (event.getAgeRating() != null) {
            episodeNum = event.getAgeRating();
        }
        boolean hasSeasonEpisode = seasonNum > 0 && episodeNum > 0;
        if (!hasSeasonEpisode) {
            return event.getDescriptionText();
        }
        return getString(StringResources.android_tv_title_season_episode_only_formatting, event.getDescriptionText(), seasonNum, episodeNum);
    }

    /**
     * Chooses the first load. A deep link with neither id extra loads the event by schedule_id.
     * Then a held event goes straight to loading channels; otherwise a mainContentId loads
     * airings, and anything else loads the event by eventId.
     */
    private void loadEventFromIntent(Intent intent) {

        eventId = getIntent().getStringExtra("event_id");
        mainContentId = getIntent().getStringExtra("main_content_id");
        boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        // The deep link dispatcher sets is_deep_link_flag and copies the URL's path and query
        // parameters into the extras, which is where schedule_id comes from.
        if (eventId == null && mainContentId == null && isDeepLink) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                eventId = bundle.getString("schedule_id");
                tvGuidePresenter.loadEvent(eventId);
            }
        }

        // event may already be held from the bus subscription made just before in onCreate, or
        // from an earlier load when this runs again on retry.
        if (event != null)
            tvGuidePresenter.loadChannels(query, selectedGenres, includeAll);
        else {
            if (mainContentId != null) {
                tvGuidePresenter.loadAirings(mainContentId, null, eventId);
            } else {
                tvGuidePresenter.loadEvent(eventId);
            }
        }
    }

    /**
     * Tracks the event name, taken from eventDetails first, then event, or null when neither is
     * set. Once a channel has been matched only the other airings are reloaded; before that the
     * load starts again from the intent.
     */
    private void onRetryClicked(View ignored) {
        // Nested conditional: null when both are null, otherwise eventDetails wins over event.
        String eventName = eventDetails == null && event == null ? null : eventDetails != null ? eventDetails.event.getDescriptionText() : event.getDescriptionText();
        ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(eventName, "Retry", "Tv Guide");

        if (selectedChannel != null) {
            // Results come back through the EpgView callbacks, with showEventDetails re-rendering
            // the page before airings are requested.
            tvGuidePresenter.loadEventDetails(mainContentId, event, eventId, selectedChannel);
        } else {
            loadEventFromIntent(getIntent());
        }
    }

    /**
     * Takes the ad request of the first item, or null when the response, its data or the item list
     * is empty; playback starts in every case. For example, a response holding three items uses
     * the first item's ad request.
     */
    private void onEventItemsLoaded(Channel channel, ServiceContainer componentProxy, EpgEvent event, DataState response) {
        // start playing
        List<EventItems> items = new ArrayList<>();

        if (response != null && response.getData() != null) {
            // The response data is cast to ChannelEventDto, the type that getChannelEvents
            // delivers here.
            items = ((ChannelEventDto) response.getData()).getItems();
        }
        AdRequestModel adRequestModel = items.isEmpty() ? null : items.get(0).getAdRequest();
        playChannelWithAds(adRequestModel, channel, componentProxy, event);
    }

    @Keep
    @DeepLink({"http://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}",
            "https://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}",
            "appone://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}",
            "apptwo://guide.provider.example/event/{schedule_id}?mainGroupId={mainGroupId}"})
    public static TaskStackBuilder deepLinkTask(Context context, Bundle parameters) {
        return ServiceLocator.getContainer().getNavigator(context.getApplicationContext()).createTaskStack(TvGuideItemDetailActivity.class, parameters);
    }

    /**
     * A failed ad lookup is logged and playback goes ahead without ads, so the error does not
     * block Watch Now.
     */
    private void onEventItemsError(Channel channel, ServiceContainer componentProxy, EpgEvent event, Throwable error) {
        Timber.e(error);
        AdRequestModel adRequestModel = null;
        playChannelWithAds(adRequestModel, channel, componentProxy, event);
    }

    /**
     * With a connected cast session, builds VideoMetadata for the channel and casts it. A
     * watermark token is fetched only when the stream is live and cast watermarking is enabled;
     * otherwise an empty token is used. Without a cast session, it requests channel events keyed
     * by eventDetails.event.imageUrl, the channel id matched in showChannels, and plays locally
     * with whatever ad request comes back.
     */
    private void onWatchNowClicked(ServiceContainer componentProxy, Channel channel, EpgEvent event, View view) {
        // eventDetails is non-null here because this listener is installed by renderEventDetails.
        ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(eventDetails.event.description, "Watch Now", "Tv Guide");

        if (castPresenter != null && castPresenter.isConnected()) {
            VideoMetadata videoData = componentProxy.getSettingsStore().createForHighlight(channel);
            boolean isLive = videoData.isLive();
            boolean isTokenLive = appSettings.isCastWatermarkEnabled();
            if (isLive && isTokenLive) {
                fetchTokenAndCast(videoData.getManItemIdExt(), videoData);
            } else {
                loadRemoteMedia(videoData, "");
            }

        } else {
            String adsUrl = "";
            // Falls back to an empty key when any link of the chain is null.
            if (eventDetails != null && eventDetails.event != null && eventDetails.event.imageUrl != null)
                adsUrl = eventDetails.event.imageUrl;
            watchNowSubscription = componentProxy.getRepository().getChannelEvents(adsUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataState -> onEventItemsLoaded(channel, componentProxy, event, dataState), error -> onEventItemsError(channel, componentProxy, event, error));
        }
    }

    /**
     * Tracks the tap, then opens the reminder dialog for the reminder built in renderEventDetails;
     * the chosen option is handled in onReminderOptionSelected.
     */
    private void onReminderOnlyClicked(Reminder reminder, View view) {
        ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(eventDetails.event.description, "Remind", "Tv Guide");
        reminderManager.showReminderDialog(this.getFragmentManager(), reminder);
    }

    /**
     * Builds the share payload: the channel, the start time, the title from formatEpisodeTitle,
     * the duration in minutes and the event's share URL. The share is recorded by both tracking
     * calls, and ShareHelper reports through onShareResult whether any target was found.
     */
    private void onShareClicked(Channel channel, EpgEvent event, ServiceContainer componentProxy, View view) {
        Share share = new Share();
        share.setChannel(channel);
        share.setStartsAt(event.getStartTime());
        share.setTitle(formatEpisodeTitle(event));
        share.setDuration(event.computeDuration(TimeUnit.MINUTES));
        share.setLink(event.getShareUrl());

        HashMap<String, Object> metadata = new HashMap<>();
        metadata.put("dstv.video.title", event.description);
        ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(eventDetails.event.description, "Share", "Tv Guide");
        componentProxy.getTrackingManager().onPlaybackAction(EventType.SHARE, TrackingSection.TVGUIDE, metadata);
        new ShareHelper(this, share, this::onShareResult).share();
    }

    /**
     * Returns when the activity is finishing. Also ignores the IllegalStateException the fragment
     * manager throws when show is called after state has been saved.
     */
    private void showDecoderSelection(List decoders) {
        if (isFinishing()) {
            return;
        }
        try {
            DecoderDialogFragment dialogFragment = DecoderDialogFragment.newInstance(decoders);
            dialogFragment.show(getSupportFragmentManager(), "DialogFragmentDecoder");
        } catch (IllegalStateException e) {
            Timber.d("Ignore showDecoderListForSelection dialog. Activity paused.");
        }
    }

    /**
     * Same guards as showDecoderSelection, applied to the recording checklist dialog.
     */
    private void showRemoteRecordingDialog(boolean decoderOnline, boolean channelInBouquet, boolean recordingEnabled) {
        if (isFinishing()) {
            return;
        }
        try {
            RecordingInfoDialogFragment recordingInfoDialogFragment = RecordingInfoDialogFragment.newInstance(decoderOnline, channelInBouquet, recordingEnabled);
            recordingInfoDialogFragment.show(getSupportFragmentManager(), "RemoteRecordingDialog");
        } catch (IllegalStateException e) {
            Timber.d("Ignore showListOfChecksUserShouldMake dialog. Activity paused.");
        }
    }

    /**
     * Handles the chosen decoder as a single result, then closes the picker by the same tag that
     * showDecoderSelection used.
     */
    @Override
    public void onDecoderSelected(LinkedSmartcardsResponse decoderDetails) {
        Timber.d("Remote recording selecting decoder with smart card number: %s", decoderDetails.getSmartCardNumber());
        handleSmartcardResponse(decoderDetails);
        // The cast names the androidx DialogFragment in full because android.app.DialogFragment is
        // the imported one.
        androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("DialogFragmentDecoder");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Negative button of showSmartcardPrompt. It fetches the session id on io, then opens the
     * smartcards URL for that session in a browser on the main thread. A failure shows a long
     * toast. Both callbacks do nothing once the activity is finishing.
     */
    private void openSmartcardSetup(DialogInterface dialog, int whichButton) {
        cancelLinkingSmartcard();
        linkSmartcardSubscription = RxInterop.toV1Single(appConfig.getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onSuccess(String sessionId) {
                        if (isFinishing()) {
                            return;
                        }
                        Uri uri = Uri.parse(ConnectSessionHolder.getConfig().getSmartCardsUrl(sessionId));

                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(launchBrowser);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(getApplicationContext(), StringIds.video_addsmartcard_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Logged-out users are sent to login; others start the smartcard lookup.
     */
    private void onRecordClicked(View ignore) {
        ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(eventDetails.event.description, "Record", "Tv Guide");
        if (!appConfig.isLoggedIn()) {
            startLogin();
        } else {
            startRecording();
        }
    }

    /**
     * Picks up a SelectedEventMessage for this screen's event, so a held event lets
     * loadEventFromIntent skip the event request. The match is against the event_id intent extra,
     * not the eventId field.
     */
    private void subscribeToEventBus() {
        if (eventSubscription != null) {
            return;
        }
        eventSubscription = EventSubjects.getSharedSubject().subscribeWith(new LoggingRxObserver<Object>() {
            @Override
            public void onNext(Object object) {
                if (object instanceof SelectedEventMessage && TextUtils.equals(((SelectedEventMessage) object).getEvent().getId(), getIntent().getStringExtra("event_id"))) {
                    event = ((SelectedEventMessage) object).getEvent();
                }
            }
        });
    }

    /**
     * The positive button has no listener and relies on AlertDialog closing on any button click;
     * the negative button dismisses explicitly. The dialog is not kept in alertDialog and is shown
     * only while the activity is not finishing.
     */
    private void showError(String title, String msg) {
        showProgress(false);
        AlertDialog.Builder d = DialogHelper.createBuilder(this, title, msg);
        d.setPositiveButton(getString(StringIds.ok), null);
        d.setNegativeButton(getString(StringIds.cancel), (dialogInterface, i /* button */) -> dismissDialog(dialogInterface, i));

        AlertDialog dialog = d.create();
        dialog.setCancelable(false);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Order matters: the bus is subscribed before loadEventFromIntent so a held event can
     * short-circuit the load. The services are fetched before the load, which runs before the
     * views are bound. tvGuidePresenter is attached only later, in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_tv_guide_item);

        subscribeToEventBus();

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(StringIds.tv_guide_item_detail_title));
            setSupportActionBar(toolbar);
        }

        // Up navigation is enabled and the home icon hidden; the up press is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }


        // One container provides the EPG presenter and the watermark token service, while the
        // settings store comes from NetworkProvider.
        appComponent = ServiceLocator.getContainer();
        tvGuidePresenter = appComponent.createContentSource();
        appSettings = NetworkProvider.INSTANCE.getSettingsStore();
        watermarkService = appComponent.createSessionRepository();

        Timber.d("Fetched selected genres from preferences : %s", NetworkProvider.INSTANCE.getSettingsStore().getSelectedGenres());

        loadEventFromIntent(getIntent());
        Timber.d("Selected [mainContentId:%s] [eventId:%s]", mainContentId, eventId);

        loadingView = findViewById(ViewIds.activity_tv_guide_loading);
        contentScroll = findViewById(ViewIds.activity_tv_guide_scrollview);
        titleText = findViewById(ViewIds.activity_tv_guide_event_title);
        synopsisText = findViewById(ViewIds.activity_tv_guide_event_synopsis);
        channelText = findViewById(ViewIds.activity_tv_guide_channel);
        channelImageView = findViewById(ViewIds.activity_tv_guide_channel_image);
        eventImageView = findViewById(ViewIds.activity_tv_guide_event_image);
        dateOfAiringText = findViewById(ViewIds.activity_tv_guide_date_of_airing);
        timeOfAiringText = findViewById(ViewIds.activity_tv_guide_time_of_airing);
        onNowProgress = findViewById(ViewIds.on_now_progress);
        shareButton = findViewById(ViewIds.activity_tv_guide_share);
        reminderButton = findViewById(ViewIds.activity_tv_guide_reminder);
        recordButton = findViewById(ViewIds.activity_tv_guide_record);
        runtimeText = findViewById(ViewIds.activity_tv_guide_runtime);
        yearText = findViewById(ViewIds.activity_tv_guide_year);
        eventUnavailableView = findViewById(ViewIds.activity_tv_guide_event_unavailable);

        // Wraps the retry container; taps go to onRetryClicked, and showNotFound and showError
        // fill its message.
        retryView = new ErrorStateView(findViewById(ViewIds.tvguide_retry));
        retryView.setRetryListener(this::onRetryClicked);
        recordProgress = findViewById(ViewIds.activity_tv_guide_record_progress);
        otherAiringsLayout = findViewById(ViewIds.linear_layout_other_airings);
        seasonEpisodeText = findViewById(ViewIds.activity_tv_guide_seasons_episode);
        otherAiringsHeading = findViewById(ViewIds.activity_tv_guide_other_airings_heading);
        watchNowButton = findViewById(ViewIds.activity_tv_guide_watch_now);
        pgRatingText = findViewById(ViewIds.activity_tv_guide_pg_rating);

        // Built after the views are bound and before renderEventDetails needs it.
        reminderManager = new ReminderController(this);

        // Kept hidden until renderOtherAirings receives a non-empty list.
        otherAiringsHeading.setVisibility(View.GONE);

        // setCompoundDrawables uses each drawable's own bounds, unlike the
        // setCompoundDrawablesWithIntrinsicBounds calls in updateReminderButton.
        int iconSize = getResources().getDimensionPixelSize(DimenIds.button_icon_size);
        watchNowButton.setCompoundDrawables(ViewUtils.getSizedDrawable(this, DrawableIds.ic_play, iconSize), null, null, null);
        reminderButton.setCompoundDrawables(ViewUtils.getSizedDrawable(this, DrawableIds.ic_reminder_set, iconSize), null, null, null);
        shareButton.setCompoundDrawables(ViewUtils.getSizedDrawable(this, DrawableIds.ic_share, iconSize), null, null, null);
        eventImageView.requestFocus();
        recordButton.setCompoundDrawables(ViewUtils.getSizedDrawable(this, DrawableIds.ic_record, iconSize), null, null, null);
        // Stays hidden until showRecordButton finds both the setting and a recordable event.
        recordButton.setVisibility(View.GONE);

        // The spinner stays on until renderEventDetails or an error path turns it off.
        showProgress(true);

        // Used as placeholder, error and fallback image for the event artwork.
        placeholderDrawable = AppCompatResources.getDrawable(this, DrawableIds.ic_event_placeholder);

        ViewUtils.setupToolbar(this);

        ServiceContainer componentProxy = ServiceLocator.getContainer();
        // detailPresenter is attached here and detached in onDestroy, unlike tvGuidePresenter,
        // which follows onStart and onStop.
        detailPresenter = componentProxy.createDebugHelper();
        detailPresenter.attachView(this);

        // Without a CastContext no cast presenter exists, and Watch Now always plays locally.
        CastContext deviceInfo = componentProxy.createDeviceInfo();
        if (deviceInfo != null) {
            castPresenter = new CastPresenter(deviceInfo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.menu_tv_guide_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        detailPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Search is tracked, then opens live TV search.
        if (id == ViewIds.menu_search) {
            ServiceLocator.getContainer().getTrackingManager().onUrlOpen("Search");
            SearchResultActivity.startLiveTvSearch(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Attaches the EPG presenter and registers the reminder receiver; onStop undoes both in the
     * opposite lifecycle step.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tvGuidePresenter.attachView(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(reminderReceiver,
                new IntentFilter("broadcastReminderAction"));
        if (castPresenter != null) {
            castPresenter.attachView(this);
        }
    }

    @Override
    protected void onStop() {
        // Tears down everything onStart set up, plus the bus subscription and any running Watch
        // Now request.
        super.onStop();

        disposeEventSubscription();
        if (castPresenter != null) {
            castPresenter.detachView();
        }
        tvGuidePresenter.detachView();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(reminderReceiver);

        // Unsubscribes only a request that is still active.
        if (watchNowSubscription != null && !watchNowSubscription.isUnsubscribed()) {
            watchNowSubscription.unsubscribe();
        }
    }

    /**
     * Every channel whose id equals event.imageUrl becomes selectedChannel and triggers an
     * other-airings load. With several matches each one loads and the last stays selected. With no
     * match selectedChannel is left as it was, and retry loads again from the intent.
     */
    @Override
    public void showChannels(List<Channel> channels) {
        this.channels = channels;
        if (channels != null && (event != null)) {
            // Identify the event's channel
            for (Channel channel : channels) {
                if (event.imageUrl.equals(channel.getChannelId())) {
                    selectedChannel = channel;
                    tvGuidePresenter.loadEventDetails(mainContentId, event, eventId, channel);
                }
            }
        }
    }

    @Override
    public void showEvent(EpgEvent event) {
        // The event's title becomes mainContentId for the later airings request, and the channel
        // list is loaded so showChannels can find the event's channel.
        this.event = event;
        mainContentId = this.event.title;
        tvGuidePresenter.loadChannels(query, selectedGenres, includeAll);
    }

    @Override
    public void showEventDetails(EventDetails eventDetails) {
        Timber.d("showDetails() %s", eventDetails);
        // Renders first, then requests airings; showAirings later adds the rows below the rendered
        // details.
        this.eventDetails = eventDetails;
        renderEventDetails();
        tvGuidePresenter.loadAirings(mainContentId, event, eventId);
    }

    @Override
    public void showNotFound() {
        // Swaps the spinner for the retry view, using the failure message and the retry label from
        // settings, and keeps the content INVISIBLE.
        Timber.d("showDetailsEmpty() ");
        loadingView.setVisibility(View.GONE);

        retryView.setRetryMessage(getString(StringIds.event_retrieval_failed));
        retryView.setRetryText(appSettings.getRetryLabel());
        retryView.setVisible(true);

        showProgress(false);
        contentScroll.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getViewMode() {
        return 1;
    }

    private void renderEventDetails() {
        // Maps event fields onto the page as follows: channelCode is the artwork URL, description
        // the title, posterUrl the synopsis, seriesTitle the rating label and seasonNumber the
        // year label.
        Timber.d("renderEventDetails: [id: %s] [title: %s] [image:%s]", eventDetails.event.eventId, eventDetails.event.description, eventDetails.event.channelCode);

        final EpgEvent epgEvent = eventDetails.event;

        // Artwork loads only when channelCode is non-null; otherwise the image view keeps its
        // current content.
        if (epgEvent.channelCode != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable)
                    .fallback(placeholderDrawable);

            Glide.with(this).load(epgEvent.channelCode)
                    .apply(requestOptions)
                    .into(eventImageView);
        }
        titleText.setText(epgEvent.description);
        synopsisText.setText(epgEvent.posterUrl);

        DateFormatter dateFormatter = new DateFormatter();

        ZonedDateTime time = epgEvent.getStartTime();
        // The duration is in minutes and is added with plusMinutes. For example, a 20:00 start
        // with 90 gives the formatted 20:00 and 21:30 joined by " - ".
        Integer seconds = epgEvent.computeDuration(TimeUnit.MINUTES);
        String timeText = dateFormatter.formatTime(time)
                + " - "
                + dateFormatter.formatTime(time.plusMinutes(seconds));

        timeOfAiringText.setText(timeText);
        dateOfAiringText.setText(dateFormatter.formatShortDateYear(time));

        if (TextUtils.isEmpty(epgEvent.seriesTitle)) {
            pgRatingText.setText("");
            pgRatingText.setVisibility(View.GONE);
        } else {
            String formatString = epgEvent.seriesTitle;
            // With a zero duration the rating text is wrapped in the spaced format instead of
            // being shown plain.
            if (seconds == 0)
                formatString = getString(StringIds.tv_guide_item_spaced_text, epgEvent.seriesTitle);

            pgRatingText.setText(formatString);
            pgRatingText.setVisibility(View.VISIBLE);
        }

        // A zero duration hides the runtime label; otherwise the duration is shown in minutes.
        if (seconds == 0) {
            runtimeText.setText("");
            runtimeText.setVisibility(View.GONE);
        } else {
            String formatString = getString(StringIds.tv_guide_item_duration_mins, seconds);
            runtimeText.setText(formatString);
            runtimeText.setVisibility(View.VISIBLE);
        }

        // A null live flag counts as false; eventUnavailableView is shown only when live is true.
        Boolean isLive = epgEvent.live == null ? false : epgEvent.live;
        eventUnavailableView.setVisibility(isLive ? View.VISIBLE : View.GONE);

        Integer seasonNumber = epgEvent.seasonNumber;
        // A null value or one below 1 hides the label. Otherwise the plain number is shown when
        // both dateTime and seriesTitle are empty, and the spaced format is used in every other
        // case.
        if (seasonNumber == null || seasonNumber < 1) {
            yearText.setText("");
            yearText.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(epgEvent.dateTime) && TextUtils.isEmpty(epgEvent.seriesTitle)) {
                yearText.setText(String.valueOf(seasonNumber));
            } else
                yearText.setText(getString(StringIds.tv_guide_item_spaced_text, String.valueOf(seasonNumber)));
            yearText.setVisibility(View.VISIBLE);
        }

        // The season value comes from episodeNumber and the episode value from ageRating, with
        // null read as 0. The label shows when either is above zero: 0 and 3 display the formatted
        // string with 0 and 3, while 0 and 0 hide it.
        Integer seasonValue = epgEvent.episodeNumber == null ? 0 : epgEvent.episodeNumber;
        Integer episodeValue = epgEvent.ageRating == null ? 0 : epgEvent.ageRating;

        if (seasonValue <= 0 && episodeValue <= 0) {
            seasonEpisodeText.setText("");
            seasonEpisodeText.setVisibility(View.GONE);
        } else {
            seasonEpisodeText.setText(getString(StringIds.season_episode_formatting, seasonValue, episodeValue));
            seasonEpisodeText.setVisibility(View.VISIBLE);
        }

        final Channel channel = eventDetails.channel;
        final Reminder reminder = new Reminder();

        // The logo loads only when a URL is present; otherwise the view keeps its layout image.
        if (!TextUtils.isEmpty(channel.getLogoUrl())) {
            Glide.with(this.getBaseContext())
                    .load(channel.getLogoUrl())
                    .into(channelImageView);
        }

        channelText.setText(String.valueOf(channel.getNumber()));
        ZonedDateTime today = ZonedDateTime.now();
        // For today's events the date becomes the today label plus the short date, with only the
        // label span bold; the on-now branch below can replace it again.
        if (dateFormatter.isSameDay(time, today)) {
            String todayString = getString(StringIds.tv_guide_item_today);
            String shortDateNoYear = dateFormatter.formatShortDate(time);
            String dateAired = todayString + shortDateNoYear;
            SpannableString spannableString = new SpannableString(dateAired);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, todayString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateOfAiringText.setText(spannableString);
        }

        ServiceContainer container = ServiceLocator.getContainer();
        // Live means the channel has a play URL and now lies strictly between start and end. For
        // example, with a 20:00 start and 3600 seconds, 20:30 is live, while exactly 21:00 is not,
        // because isAfter is strict.
        boolean runLive = channel.hasPlayUrl()
                && time.isBefore(today)
                && (time.plusSeconds(epgEvent.computeDuration(TimeUnit.SECONDS))).isAfter(today);
        if (runLive) {
            watchNowButton.setVisibility(View.VISIBLE);
            onNowProgress.setVisibility(View.VISIBLE);
            // The bar shows the event's progress percent, and the bold on-now text replaces the
            // date text.
            int progressPercent = epgEvent.getProgressPercent();
            onNowProgress.setProgress(progressPercent);
            String onNowText = getString(StringIds.tv_guide_item_on_now);
            SpannableString spanOnNow = new SpannableString(onNowText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spanOnNow.setSpan(boldSpan, 0, onNowText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateOfAiringText.setText(spanOnNow);
            // The click captures the container, channel and event that are current at render time.
            watchNowButton.setOnClickListener(view -> onWatchNowClicked(container, channel, epgEvent, view));
        } else {
            watchNowButton.setVisibility(View.GONE);
            onNowProgress.setVisibility(View.GONE);
        }

        // True for future and running events. For example, an event that ended five minutes ago
        // gives false and keeps the record button hidden.
        recordable = (time.isAfter(today)
                || (time.plusSeconds(epgEvent.computeDuration(TimeUnit.SECONDS)).isAfter(today)));
        showRecordButton();

        // Build the reminder for this event
        reminder.setChannelTag(channel.getTag());
        reminder.setChannelName(channel.getName());
        reminder.setEventId(epgEvent.eventId);
        reminder.setReminderDuration(Duration.ofSeconds(epgEvent.computeDuration(TimeUnit.SECONDS)));
        reminder.setEventStartTime(epgEvent.getStartTime());
        reminder.setEventTitle(epgEvent.description);
        reminder.setLongSynopsis(epgEvent.posterUrl);
        reminder.setEventImageThumb(epgEvent.channelCode);

        // The reminder is offered only when the manager accepts the start time; otherwise the
        // button is hidden.
        boolean isAllowableForReminder = reminderManager.canSetReminder(reminder.getEventStartTime());
        if (isAllowableForReminder) {
            reminderButton.setVisibility(View.VISIBLE);
            boolean isReminderSet = reminderManager.deleteReminder(reminder);
            updateReminderButton(isReminderSet);
            reminderButton.setOnClickListener(v -> onReminderOnlyClicked(reminder, v));
        } else {
            reminderButton.setVisibility(View.GONE);
        }

        // The share button is always wired, whatever the live or reminder state.
        shareButton.setOnClickListener(v -> onShareClicked(channel, epgEvent, container, v));

        // Rendering is complete, so the spinner gives way to the content.
        showProgress(false);
    }

    @Override
    public void showProgress(boolean show) {
        // Showing progress hides the content and the retry view; hiding progress reveals the
        // content but leaves the retry view as it was.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        contentScroll.setVisibility(show ? View.GONE : View.VISIBLE);

        if (show) {
            retryView.hide();
        }
    }

    @Override
    public void showError(Throwable t) {
        // ErrorReporter fills the retry view for the throwable and returns a MenuEntry; when that
        // entry carries an intent, the intent is started, for example to send the user elsewhere.
        Timber.e(t, "showError()");
        showProgress(false);
        contentScroll.setVisibility(View.INVISIBLE);

        MenuEntry menuEntry = ErrorReporter.handleError(this, t, retryView);

        if (menuEntry.getIntent() != null) {
            startActivity(menuEntry.getIntent());
        }
    }

    /**
     * Returns when the activity is finishing. A null list changes nothing, and an empty list hides
     * the heading. Otherwise the rows are cleared first, so a repeat load after retry replaces
     * them instead of duplicating them.
     */
    private void renderOtherAirings(List<EpgEvent> data) {
        if (isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }

        if (data.size() <= 0) {
            otherAiringsHeading.setVisibility(View.GONE);
            return;
        }

        otherAiringsHeading.setVisibility(View.VISIBLE);

        otherAiringsLayout.removeAllViews();
        addOtherAirings(data, selectedChannel);

    }

    @Override
    public void showAirings(List<EpgEvent> data) {
        // The content is made visible even when the list was null or empty.
        renderOtherAirings(data);
        contentScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReminderOptionSelected(Reminder reminder, ReminderOption userSelectedOption) {
        // Turns the option into minutes before the start time; an option worth 15 minutes gives
        // Duration.ofMinutes(15). The reminder manager then creates the reminder.
        reminder.setReminderBeforeTime(Duration.ofMinutes(userSelectedOption.getReminderOptionTimeValue(TimeUnit.MINUTES).intValue()));
        reminderManager.createReminder(this, reminder);
    }

    @Override
    public void showRecordSuccess(RemoteRecordResponse response) {
        // The alert shows the server message under the remote-recording heading followed by the
        // event title.
        Timber.d("Remote Recording response %s", response.getMessage());
        // Show remote recording confirmation
        showAlert2(response.getMessage(),
                getString(StringIds.remote_recording_heading)
                        + " "
                        + eventDetails.event.description);
    }

    /**
     * Records only when the channel is in the bouquet, the decoder is online and recording is
     * active. Otherwise the checklist shows which of the three failed.
     */
    private void handleSmartcardResponse(LinkedSmartcardsResponse decoderDetails) {
        boolean decoderOnline = decoderDetails.getDecoderOnline();
        boolean recordingEnabled = decoderDetails.getIsActive();
        boolean channelInBouquet = decoderDetails.getChannelInBouquet();

        if (channelInBouquet && decoderOnline && recordingEnabled) {
            detailPresenter.recordOnRemote(decoderDetails, eventDetails.event);
        } else {
            showRecordingChecks(decoderOnline, channelInBouquet, recordingEnabled);
        }
    }

    // ----------------LinkedSmartcardsView ------------------

    @Override
    public void showLinkedSmartcards(List<LinkedSmartcardsResponse> decoders) {
        // With no decoders, the checklist is shown with decoderOnline false and the other two
        // checks true. With exactly one decoder it is used directly. With several, the picker
        // opens and the choice returns in onDecoderSelected.
        Timber.d("decoders info %s", decoders);

        if (decoders == null || decoders.size() <= 0) {
            showRecordingChecks(false, true, true);
            return;
        }

        if (decoders.size() == 1) {
            handleSmartcardResponse(decoders.get(0));
        } else {
            showDecoderChoice(decoders);
        }

    }

    /**
     * Uses intrinsic bounds, so the icons keep their natural size rather than the button_icon_size
     * set in onCreate.
     */
    private void updateReminderButton(boolean on) {
        if (on) {
            reminderButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, DrawableIds.ic_reminder_cancel), null, null, null);
            reminderButton.setTextColor(ContextCompat.getColor(this, AppColors.app_primary_color));
            reminderButton.setText(StringIds.reminder_cancel);
        } else {
            reminderButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, DrawableIds.ic_reminder_set), null, null, null);
            reminderButton.setTextColor(ContextCompat.getColor(this, AppColors.white));
            reminderButton.setText(StringIds.reminder_set);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    /**
     * Returns when the activity is finishing; otherwise it replaces any showing alertDialog.
     * Devices opens device management and Cancel closes the dialog.
     */
    private void showDeviceLimitDialog(String title, String message) {
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder builder = DialogHelper.createBuilder(this, title, message);
            builder.setPositiveButton(StringIds.settings_devices, (dialogInterface, i) -> {
                openDeviceSettings(dialogInterface, i);
            })
                    .setNegativeButton(getString(StringIds.cancel), (dialogInterface, i) -> {
                        cancelDialog(dialogInterface, i);
                    });

            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Leaving the dialog itself to the AlertDialog's automatic dismissal on button clicks.
     */
    private void openDeviceSettings(DialogInterface dialog, int whichButton) {
        ManageDevicesActivity.launch(this);
    }

    private static void cancelDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    /**
     * Acts on the alertDialog field rather than the dialog argument.
     */
    private void dismissCurrentDialog(DialogInterface dialog, int whichButton) {
        alertDialog.dismiss();
    }

    /**
     * No action; the OK button relies on AlertDialog closing on click.
     */
    private static void ignoreClick(DialogInterface dialog, int whichButton) {
    }

    /**
     * OK just closes the dialog, while add smart card goes to openSmartcardSetup. The dialog is
     * shown only while the activity is not finishing.
     */
    protected void showSmartcardPrompt(String title, String message) {
        AlertDialog.Builder builder = DialogHelper.createBuilder(this, title, message);
        builder.setPositiveButton(getString(StringIds.ok), TvGuideItemDetailActivity::ignoreClick)
                .setNegativeButton(getString(StringIds.add_smart_card), this::openSmartcardSetup);

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        if (!isFinishing())
            alertDialog.show();
    }

    private void showDecoderChoice(List<LinkedSmartcardsResponse> decoders) {
        // runOnUiThread runs the picker at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> {
            showDecoderSelection(decoders);
        });

    }

    @Override
    public void showLoadError(Throwable cause) {
        Timber.e(cause);
        // The message comes from ErrorReporter for the cause, with the event title as the dialog
        // title, so eventDetails must already be set.
        showAlert2(ErrorReporter.errorMessageFor(cause, getApplicationContext()), eventDetails.event.description);
    }

    @Override
    public void showRecordError(Throwable cause) {
        Timber.e(cause);
        // A fixed server-error message under the event title; the alert also ends the record
        // spinner.
        showAlert2(getString(StringIds.server_error_setting_remote_recording), eventDetails.event.description);
    }

    private void onShareResult(boolean result) {
        // Only a failed share is reported; a successful share needs no message.
        if (!result) {
            showAlert2(getString(StringIds.share_no_suitable_options), getString(StringIds.share));
        }
    }

    @Override
    public void showAiringsError() {
        // A short toast; the event details already on screen stay as they are.
        Toast.makeText(getApplicationContext(), StringIds.other_airings_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCountryBlocked() {
        // The app name is the title, the country-blocked text is the message, and OK is the only
        // button.
        showOkDialog(getResources().getString(StringIds.app_name), getResources().getString(StringIds.geo_blocked));
    }

    /**
     * Cast session changes need no action here; Watch Now checks isConnected at click time.
     */
    @Override
    public void onApplicationConnected(CastSession castSession) {

    }

    @Override
    public void onApplicationDisconnected() {

    }

    @Override
    public void onCastInitCompleted() {

    }

    @Override
    public void showDeviceNotRegistered() {
        // Uses the device-limit dialog so the user can go to device management.
        showDeviceLimitDialog(getString(StringIds.video_playback_error), getString(StringIds.device_not_registered));
    }

    @Override
    public void showDeviceRegisteredToAnotherUser() {
        String message = getString(StringIds.device_access_registered_to_another_user);
        // Shown with showError, so it offers OK and Cancel and is not stored in alertDialog.
        showError(getString(StringIds.registration_error), message);
    }

    @Override
    public void showLoginScreen() {
        // Started through loginLauncher with an explicit intent for the login activity.
        Intent loginIntent = new Intent(this, ConnectLoginActivity.class);
        loginLauncher.launch(loginIntent);
    }

    @Override
    public void showAccountStatusNotValid() {
        // Offers the add-smart-card route alongside OK.
        showSmartcardPrompt(getString(StringIds.video_playback_error), getString(StringIds.must_be_subscriber));
    }

    @Override
    public void showNetworkError() {
        // The message text comes from the settings store, not from string resources.
        showError(getString(StringIds.video_playback_error),
                NetworkProvider.INSTANCE.getSettingsStore().getNetworkErrorMessage());
    }

    @Override
    public void showCastUnavailable() {
        showError(
                getString(StringIds.cast_unavailable_title),
                getString(StringIds.cast_unavailable_message)
        );
    }

    @Override
    public void showDeregistrationLimitReached() {
        showError(getString(StringIds.registration_error), getString(StringIds.device_deregistration_limit_reached));
    }

    /**
     * Hands off to the navigator's cast player screen once casting has started.
     */
    @Override
    public void startCastPlayer() {
        ServiceLocator.getContainer().getNavigator(this).startCastPlayer();
    }

    @Override
    public void showDeviceLimitReached() {
        // Both the title and the message come from the settings store; the dialog offers device
        // management.
        NetworkProvider network = NetworkProvider.INSTANCE;
        String title = network.getSettingsStore().getDeviceLimitTitle();
        String message = network.getSettingsStore().getDeviceLimitMessage();

        showDeviceLimitDialog(title, message);
    }

    /**
     * Swaps the record spinner and the record button. INVISIBLE keeps each view's space, so the
     * row does not shift while recording is requested.
     */
    private void showRecordProgress(boolean shouldShow) {
        if (shouldShow) {
            recordProgress.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.INVISIBLE);
        } else {
            recordProgress.setVisibility(View.INVISIBLE);
            recordButton.setVisibility(View.VISIBLE);
        }
    }
}
