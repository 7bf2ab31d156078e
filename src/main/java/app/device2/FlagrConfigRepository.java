/*
 * Fetches remote feature flags for this device, stores each recognised flag and its payload fields
 * in a shared preference store or in the settings repository, and serves them back through typed
 * getters. refreshFlagrConfigs builds a request from the device id, the app version and the
 * country code, and sends it through FlagrService. It converts the response entries into
 * FlagrConfigItem objects and then runs applyFlagrConfigItems, which writes the values and finally
 * posts the whole item list on the EventBus. fetchFlagrResponse uses the same request path but
 * only returns the items, without storing anything. The getters read the keys written by the apply
 * step, so a key renamed on one side must be renamed on the other. Until a refresh stores a value,
 * most getters return the default passed with the read.
 */
package app.device2;

import android.content.Context;
import android.text.TextUtils;

import com.seltetor.now.android.model.flagr.FlagrConfigItem;
import com.seltetor.now.android.model.flagr.FlagrResponseItem;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.seltetor.now.settings.repository.api.service.FlagrService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonParseException;

import app.di.AppComponents;

import app.events.EventBus;

import flagr.config.FlagrConfigHolder;
import cyroro.AppConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import logging.TimberLogger;

import model.FlagrConfigEntry;
import model.FlagrConfigItemRequest;
import model.FlagrConfigRequest;
import model.FlagrResponse;

import app.network2.NetworkProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import settings.FlagrConfigProvider;
import settings.SettingsRepository;

import app.device3.PreferenceStore;

/**
 * The type Flagr config repository.
 */
public class FlagrConfigRepository implements FlagrConfigProvider {

    /**
     * Holds every flag value that applyFlagrConfigItems and its helpers write locally, and the
     * getters read the same keys back, so the key strings on both sides must match exactly.
     */
    private final PreferenceStore prefs;
    private final FlagrService flagrService;
    /**
     * Returned by getLiveTargetOffset until an exoplayer_live_config payload stores a
     * liveTargetOffset entry.
     */
    private static final Long defaultLiveTargetOffset = 15_000L;

    /**
     * Instantiates a new Flagr config repository.
     *
     * @param context the context
     */
    public FlagrConfigRepository(Context context, FlagrService flagrService) {
        // The context is used only to open the default shared store, and the service is kept for
        // every later request.
        prefs = new PreferenceStore(context, PreferenceStore.StoreMode.DEFAULT_SHARED);
        this.flagrService = flagrService;
    }

    @Override
    public Single<FlagrResponseItem> fetchFlagrResponse(String deviceId, boolean backgroundSync) {
        // Returns the converted items without applying them, so nothing is written and no event is
        // posted. Unlike refreshFlagrConfigs, a throw while building the request is not wrapped
        // and reaches the caller directly.
        return loadFlagrConfigs(deviceId, backgroundSync);
    }

    /**
     * Request building runs at call time, not on subscription: the device id, version and country
     * are read once here, and only the network call is deferred. A DRM device id failure comes
     * back as a failed Single rather than as a throw.
     */
    private Single<FlagrResponseItem> loadFlagrConfigs(final String deviceId, boolean backgroundSync) {
        // The store's remote config URL value is what goes to the service as the authToken
        // argument of getFlagrConfigs.
        final String authToken = AppComponents.instance.getStore().getRemoteConfigUrl();
        String segmentLogs = "";
        // The segment stays empty for foreground loads. For a background sync it carries the
        // caller's deviceId, which is used both as the request segment and as the item's second
        // field.
        if (backgroundSync) {
            segmentLogs = deviceId;
        }

        final String deviceInfoDeviceId;
        try {
            // This id comes from the device info service and is separate from the deviceId
            // parameter, which only feeds the segment.
            deviceInfoDeviceId = NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceId();
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            return Single.error(e);
        }
        String appVersionName = NetworkProvider.INSTANCE.getSettingsStore().getAppVersion();
        // Keeps the text before the first dash, so "4.12.0-beta" becomes "4.12.0". A version with
        // no dash is kept whole.
        appVersionName = appVersionName.split("-")[0];
        final String marketingService = NetworkProvider.INSTANCE.getSettingsStore().getCountryCode();

        final FlagrConfigRequest flagrConfigRequest = new FlagrConfigRequest();
        flagrConfigRequest.setSegment(segmentLogs);
        // The request carries exactly one item, built from the values gathered above.
        flagrConfigRequest.addItem(new FlagrConfigItemRequest(deviceInfoDeviceId, segmentLogs, appVersionName, marketingService));

        // Single.defer makes each subscription call the service afresh, so a retry sends a new
        // request with the same prepared body. Results are delivered on the io scheduler, so the
        // conversion and any chained work, such as applyFlagrConfigItems, run off the main thread.
        return Single.defer(() -> requestFlagrConfigs(authToken, flagrConfigRequest))
                .observeOn(Schedulers.io())
                .map(this::toFlagrResponseItem);
    }

    private SingleSource<FlagrResponse> requestFlagrConfigs(String authToken, FlagrConfigRequest flagrConfigRequest) throws Exception {
        // The service call is subscribed on the Android main thread. The error handler passes any
        // failure on unchanged as a failed Single.
        return flagrService.getFlagrConfigs(authToken, flagrConfigRequest)
                .onErrorResumeNext((Throwable error) -> Single.error(error))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each item is handled in its own try block, so a value that fails to parse or cast only skips
     * the rest of that item, and the failure is logged. Flag keys are compared ignoring case, and
     * all constants differ, so an item matches at most one branch. The returned Completable is
     * already complete, because every write happens synchronously during this call.
     */
    private CompletableSource applyFlagrConfigItems(FlagrResponseItem flagrResponse) throws Exception {

        List<FlagrConfigItem> flagrItems = flagrResponse.getFlagrConfigItems();

        for (FlagrConfigItem flagrConfigItem : flagrItems) {

            try {

                final String flagKey = flagrConfigItem.getFlagKey();
                final String flagValue = flagrConfigItem.getFlagValue();

                // The flag named enable_segment_error_logging is stored under analytics_segment,
                // the key that isAnalyticsSegmentEnabled reads.
                if ("enable_segment_error_logging".equalsIgnoreCase(flagKey)) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case. Any
                    // other text, including null, stores false.
                    prefs.putBoolean("analytics_segment", Boolean.parseBoolean(flagValue));
                }

                if ("report_button_clicks".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("report_button_clicks", Boolean.parseBoolean(flagValue));
                }

                if ("tv_recommendations_refresh_time_minutes".equalsIgnoreCase(flagKey)) {
                    // A non-numeric value throws NumberFormatException here. The per-item catch
                    // logs it and leaves the previously stored value unchanged.
                    prefs.putLong("tv_recommendations_refresh_time_minutes", Long.parseLong(flagValue));
                }

                if ("app_version_check_timeout_ms".equalsIgnoreCase(flagKey)) {
                    prefs.putLong("app_version_check_timeout_ms", Long.parseLong(flagValue));
                }

                if ("player_heartbeat_seconds".equalsIgnoreCase(flagKey)) {
                    prefs.putLong("player_heartbeat_seconds", Long.parseLong(flagValue));
                }

                if ("app_background_gradient_start".equalsIgnoreCase(flagKey)) {
                    prefs.putString("app_background_gradient_start", flagValue);
                }

                if ("app_background_gradient_end".equalsIgnoreCase(flagKey)) {
                    prefs.putString("app_background_gradient_end", flagValue);
                }
                if ("picture_in_picture_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("picture_in_picture_enabled", Boolean.parseBoolean(flagValue));
                }
                if ("faqs_url".equalsIgnoreCase(flagKey)) {
                    // The faqs_url flag is stored under faq_url_android, the key that getFaqUrl
                    // reads.
                    prefs.putString("faq_url_android", flagValue);
                }
                if ("player_skip_time_seconds".equalsIgnoreCase(flagKey)) {
                    prefs.putLong("player_skip_time_seconds", Long.parseLong(flagValue));
                }
                if ("read_timeout_seconds".equalsIgnoreCase(flagKey)) {
                    // The value is parsed as an int and widened to long for storage. Text beyond
                    // the int range fails to parse and is logged.
                    prefs.putLong("read_timeout_seconds", Integer.parseInt(flagValue));
                }
                if ("connection_timeout_seconds".equalsIgnoreCase(flagKey)) {
                    prefs.putLong("connection_timeout_seconds", Integer.parseInt(flagValue));
                }
                if ("min_app_rating".equalsIgnoreCase(flagKey)) {
                    prefs.putString("min_app_rating", flagValue);
                }
                if ("mobile_tv_otp".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("mobile_tv_otp", Boolean.parseBoolean(flagValue));
                }
                if ("enable_bitmovin_logging".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("enable_bitmovin_logging", Boolean.parseBoolean(flagValue));
                }
                if ("enable_quick_actions".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("enable_quick_actions", Boolean.parseBoolean(flagValue));
                }
                if ("video_quality".equalsIgnoreCase(flagKey)) {
                    // Only the payload's items entry is stored for this flag; the flag value
                    // itself is ignored. A non-string items value throws ClassCastException into
                    // the per-item catch.
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null) {
                        String payloadItem = (String) payloadItems.get("items");
                        prefs.putString("video_quality", payloadItem);
                    }
                }

                if ("concurrency_check_interval_seconds".equalsIgnoreCase(flagKey)) {
                    prefs.putLong("concurrency_check_interval_seconds", Long.parseLong(flagValue));
                }

                if ("remote_recording".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("remote_recording", Boolean.parseBoolean(flagValue));
                }

                if ("skip_ad_for_bkmrk".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("skip_ad_for_bkmrk", Boolean.parseBoolean(flagValue));
                }

                // Device limit, version status, mobile data and no-internet texts go to the
                // settings repository rather than this store, through the helpers further down.
                if ("device_limit_message".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null)
                        applyDeviceLimitPayload(payloadItems);
                }
                if ("version_status".equalsIgnoreCase(flagKey)) {
                    // The flag value is stored even when the payload is null. The payload only
                    // adds the title and message texts.
                    prefs.putString("version_status", flagValue);
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null)
                        applyVersionStatusPayload(payloadItems);
                }
                if ("mobile_data_message".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null)
                        applyMobileDataPayload(payloadItems);
                }

                if ("ssai_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("ssai_enabled", Boolean.parseBoolean(flagValue));

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null)
                    for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                        String payloadItem = String.valueOf(objectEntry.getValue());
                        // Payload keys are matched as case-sensitive substrings, and the first
                        // match in the chain wins. For example, a key "product_name" is stored
                        // under product. Empty values are skipped, so they never overwrite an
                        // earlier value.
                        if (objectEntry.getKey().contains("product") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("product", payloadItem);
                        } else if (objectEntry.getKey().contains("scheduling") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("scheduling", payloadItem);
                        } else if (objectEntry.getKey().contains("gdpr") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("gdpr", payloadItem);
                        } else if (objectEntry.getKey().contains("status") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("status", payloadItem);
                        }
                    }
                }

                if ("bandwidthmeter_enabled".equalsIgnoreCase(flagKey)) {
                    // maxSampleSize is stored as an int, while the minimum sample size and both
                    // bitrates are stored as text and parsed by their getters. Those getters fall
                    // back to defaults when parsing fails: a stored "2.5" for minBitrateMb gives
                    // 2.5, and "abc" gives 3.0.
                    prefs.putBoolean("bandwidthmeter_enabled", Boolean.parseBoolean(flagValue));

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                        String payloadItem = String.valueOf(objectEntry.getValue());
                        if (objectEntry.getKey().contains("maxSampleSize") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putInt("maxSampleSize", Integer.parseInt(payloadItem));
                        } else if (objectEntry.getKey().contains("minSampleSize") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("minSampleSize", payloadItem);
                        } else if (objectEntry.getKey().contains("warnBitrateMb") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("warnBitrateMb", payloadItem);
                        } else if (objectEntry.getKey().contains("minBitrateMb") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("minBitrateMb", payloadItem);
                        } else if (objectEntry.getKey().contains("warnBandwidthMessage") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("warnBandwidthMessage", payloadItem);
                        } else if (objectEntry.getKey().contains("heading") && !TextUtils.isEmpty(payloadItem)) {
                            // The heading and message entries are stored under plain keys, which
                            // getHeading and getMessage read.
                            prefs.putString("heading", payloadItem);
                        } else if (objectEntry.getKey().contains("message") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("message", payloadItem);
                        }
                    }
                }

                if ("geoblocking_message".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();

                    if (payloadItems != null) {
                        for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                            String payloadItem = String.valueOf(objectEntry.getValue());
                            // These are two separate checks rather than an else chain, so a
                            // payload key containing both title and message writes both stored
                            // texts.
                            if (objectEntry.getKey().contains("title") && !TextUtils.isEmpty(payloadItem)) {
                                prefs.putString("geo_blocking_title", payloadItem);
                            }
                            if (objectEntry.getKey().contains("message") && !TextUtils.isEmpty(payloadItem)) {
                                prefs.putString("geo_blocking_message", payloadItem);
                            }
                        }
                    }
                }

                if ("tcs_url".equalsIgnoreCase(flagKey)) {
                    prefs.putString("tcs_url", flagValue);
                }

                if ("generic_message".equalsIgnoreCase(flagKey)) {
                    // The flag value is stored under generic_message. The payload's title and
                    // message go through the public setters to the payload_generic_message keys
                    // read by the getPayloadGenericMessage getters.
                    prefs.putString("generic_message", flagValue);

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null)
                        applyGenericMessagePayload(payloadItems);
                }
                if ("no_internet_message".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null)
                        applyNoInternetPayload(payloadItems);
                }
                if ("enable_leanback_streama".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("enable_leanback_streama", Boolean.parseBoolean(flagValue));
                }

                if ("watch_button_enabled".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();

                    for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                        String payloadItem = String.valueOf(objectEntry.getValue());
                        // resume is matched by substring, but watch is matched by exact
                        // ignore-case equality, so a watch_again key skips the watch branch and
                        // reaches its own. delay shares its key with the continue_watching
                        // payload, so whichever of the two items comes later in the response sets
                        // what getDelay returns.
                        if (objectEntry.getKey().contains("resume") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("resume", payloadItem);
                        } else if (objectEntry.getKey().equalsIgnoreCase("watch") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("watch", payloadItem);
                        } else if (objectEntry.getKey().contains("watch_again") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("watch_again", payloadItem);
                        } else if (objectEntry.getKey().contains("delay") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putString("delay", payloadItem);
                        }
                    }
                }

                if ("exoplayer_config".equalsIgnoreCase(flagKey)) {
                    // The exoplayer_config flag value is stored as variant, which getVariant
                    // reads.
                    prefs.putString("variant", flagValue);

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    // Each payload value is cast to String and parsed as a long before its key is
                    // checked. A non-numeric or non-string entry therefore ends this item at that
                    // point, and entries already handled stay stored.
                    if (!payloadItems.isEmpty()) {
                        for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                            String payloadItem = (String) objectEntry.getValue();
                            long value = Long.parseLong(payloadItem);
                            if (objectEntry.getKey().contains("bufferForPlaybackMs")) {
                                prefs.putLong("bufferForPlaybackMs", value);
                            } else if (objectEntry.getKey().contains("minBufferMs")) {
                                prefs.putLong("minBufferMs", value);
                            } else if (objectEntry.getKey().contains("maxBufferMs")) {
                                prefs.putLong("maxBufferMs", value);
                            } else if (objectEntry.getKey().contains("bufferForPlaybackAfterRebufferMs")) {
                                prefs.putLong("bufferForPlaybackAfterRebufferMs", value);
                            }
                        }
                    }
                }

                if ("autoplay_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("autoplay_enabled", Boolean.parseBoolean(flagValue));

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    // An empty payload skips the helper, but the enabled flag is stored either
                    // way.
                    if (!payloadItems.isEmpty()) {
                        applyAutoplayPayload(payloadItems);
                    }
                }

                if ("continue_watching_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("continue_watching_enabled", Boolean.parseBoolean(flagValue));

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (!payloadItems.isEmpty()) {
                        applyContinueWatchingPayload(payloadItems);
                    }
                }

                if ("exoplayer_prioritize_time".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("exoplayer_prioritize_time", Boolean.parseBoolean(flagValue));
                }

                if ("wme_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("wme_enabled", Boolean.parseBoolean(flagValue));
                }

                if ("player_popup_configuration".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null) {
                        applyPlayerPopupPayload(payloadItems);
                    }
                }

                if ("media3_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("media3_enabled", Boolean.parseBoolean(flagValue));
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    // Each optional entry is stored only when its key is present. If
                    // player_release_timeout_ms is not numeric, it throws into the per-item catch
                    // after the earlier entries were already written.
                    if (payloadItems.containsKey("cronet_enabled")) {
                        String payloadItem = (String) payloadItems.get("cronet_enabled");
                        prefs.putBoolean("cronet_enabled", Boolean.parseBoolean(payloadItem));
                    }
                    if (payloadItems.containsKey("soft_codec_decoder_enabled")) {
                        String payloadItem = (String) payloadItems.get("soft_codec_decoder_enabled");
                        prefs.putBoolean("soft_codec_decoder_enabled", Boolean.parseBoolean(payloadItem));
                    }
                    if (payloadItems.containsKey("player_release_timeout_ms")) {
                        String payloadItem = (String) payloadItems.get("player_release_timeout_ms");
                        prefs.putLong("player_release_timeout_ms", Long.parseLong(payloadItem));
                    }
                }

                if ("in_app_rating_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("in_app_rating_enabled", Boolean.parseBoolean(flagValue));

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    // Both entries are parsed and stored as ints. Text outside the int range
                    // throws into the per-item catch.
                    for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                        String payloadItem = String.valueOf(objectEntry.getValue());
                        if (objectEntry.getKey().contains("minPlaybackDurationInSeconds") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putInt("minPlaybackDurationInSeconds", Integer.parseInt(payloadItem));
                        } else if (objectEntry.getKey().contains("minPlaybackSessions") && !TextUtils.isEmpty(payloadItem)) {
                            prefs.putInt("minPlaybackSessions", Integer.parseInt(payloadItem));
                        }
                    }
                }

                if ("exoplayer_live_config".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("exoplayer_live_config", Boolean.parseBoolean(flagValue));

                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null) {
                        // Each entry is parsed as a long before its key is compared, and only
                        // liveTargetOffset, in any letter case, is stored.
                        for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                            String key = objectEntry.getKey();
                            String payloadItem = (String) objectEntry.getValue();
                            long value = Long.parseLong(payloadItem);
                            if ("liveTargetOffset".equalsIgnoreCase(key)) {
                                prefs.putLong("liveTargetOffset", value);
                            }
                        }
                    }
                }

                if ("mon_config".equalsIgnoreCase(flagKey)) {
                    Map<String, Object> payloadItems = flagrConfigItem.getPayloadItem();
                    if (payloadItems != null) {
                        // Sampling rates from this payload go to the settings repository, not this
                        // store; see applyMonConfig.
                        applyMonConfig(payloadItems);
                    }
                }

                if ("dmp_enabled".equalsIgnoreCase(flagKey)) {
                    String payloadItem = flagrConfigItem.getFlagValue();
                    // For dmp_enabled, dai_midroll and dai_preroll_linear, the flag value itself
                    // is the setting. An empty or null value leaves the stored setting untouched,
                    // whereas the other boolean flags store false in that case.
                    if (!TextUtils.isEmpty(payloadItem)) {
                        applyDmpEnabled(payloadItem);
                    }
                }

                if ("dai_midroll".equalsIgnoreCase(flagKey)) {
                    String payloadItem = flagrConfigItem.getFlagValue();
                    if (!TextUtils.isEmpty(payloadItem)) {
                        applyDaiMidroll(payloadItem);
                    }
                }

                if ("dai_preroll_linear".equalsIgnoreCase(flagKey)) {
                    String payloadItem = flagrConfigItem.getFlagValue();
                    if (!TextUtils.isEmpty(payloadItem)) {
                        applyDaiPrerollLinear(payloadItem);
                    }
                }

                if ("alternative_audio_enabled".equalsIgnoreCase(flagKey)) {
                    prefs.putBoolean("alternative_audio_enabled", Boolean.parseBoolean(flagValue));
                }
            } catch (Exception e) {
                // Logging and continuing lets the remaining items still be applied after one bad
                // entry.
                TimberLogger.logError(e);
            }
        }

        // The event carries the full item list, including items whose handling failed or whose key
        // no branch recognised. It is posted only after all writes, so listeners that call the
        // getters see the new values.
        final FlagrConfigHolder flagrConfigHolder = new FlagrConfigHolder();
        flagrConfigHolder.setItems(flagrItems);
        EventBus.getInstance().post(flagrConfigHolder);
        return Completable.complete();
    }

    private FlagrResponseItem toFlagrResponseItem(FlagrResponse flagrResponse) {
        // A missing response or entry list gives an empty item list. Applying it writes nothing
        // but still posts an event with no items.
        if (flagrResponse == null || flagrResponse.getEntries() == null) {
            return new FlagrResponseItem(new ArrayList<>());
        }

        final List<FlagrConfigItem> flagrConfigItems = new ArrayList<>();
        for (FlagrConfigEntry flagrConfigEntry : flagrResponse.getEntries()) {

            // One FlagrConfigItem is built per entry, keeping the key, value and payload in
            // response order. That order matters for keys such as delay, which two flags can
            // write.
            flagrConfigItems.add(
                    new FlagrConfigItem(
                            flagrConfigEntry.getFlagKey(),
                            flagrConfigEntry.getFlagValue(),
                            flagrConfigEntry.getPayloadItem()));
        }
        return new FlagrResponseItem(flagrConfigItems);
    }

    /**
     * countdown is parsed and stored as a long, while the popup texts and
     * overlay_display_percentage are stored as text. A non-numeric countdown throws out of this
     * helper into the per-item catch.
     */
    private void applyAutoplayPayload(Map<String, Object> payloadItems) {
        for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
            String payloadItem = String.valueOf(objectEntry.getValue());
            if (objectEntry.getKey().contains("countdown") && !TextUtils.isEmpty(payloadItem)) {
                prefs.putLong("countdown", Long.parseLong(payloadItem));
            } else if (objectEntry.getKey().contains("mobile_popup_title") && !TextUtils.isEmpty(payloadItem)) {
                prefs.putString("mobile_popup_title", payloadItem);
            } else if (objectEntry.getKey().contains("mobile_popup_text") && !TextUtils.isEmpty(payloadItem)) {
                prefs.putString("mobile_popup_text", payloadItem);
            } else if (objectEntry.getKey().contains("overlay_display_percentage") && !TextUtils.isEmpty(payloadItem)) {
                prefs.putString("overlay_display_percentage", payloadItem);
            }
        }
    }

    /**
     * Only the delay entry is kept, under the same key that the watch_button_enabled payload
     * writes.
     */
    private void applyContinueWatchingPayload(Map<String, Object> payloadItems) {
        if (payloadItems != null) {
            for (Map.Entry<String, Object> objectEntry : payloadItems.entrySet()) {
                String payloadItem = String.valueOf(objectEntry.getValue());
                if (objectEntry.getKey().contains("delay") && !TextUtils.isEmpty(payloadItem)) {
                    prefs.putString("delay", payloadItem);
                }
            }
        }
    }

    private void applyDmpEnabled(String payloadItem) {
        try {
            // parseBoolean itself does not throw, so this catch only sees failures from the store
            // write.
            prefs.putBoolean("dmp_enabled", Boolean.parseBoolean(payloadItem));
        } catch (Exception e) {
            TimberLogger.logError(e);
        }
    }

    /**
     * The items entry is a JSON object keyed by client type. The entry for this device's client
     * type is used, otherwise the Others entry. For example,
     * {"Others":{"sessionSampleRate":20,"sessionReplaySampleRate":5}} on an unlisted client type
     * writes 20 and 5 to the settings repository.
     */
    private void applyMonConfig(Map<String, Object> payloadItems) {
        SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
        final String sampleKey = settingsStore.getClientType();

        try {
            if (payloadItems.containsKey("items")) {

                String payloadItem = (String) payloadItems.get("items");

                if (payloadItem != null) {
                    // Malformed text throws JsonSyntaxException, a JsonParseException caught
                    // below. Text that parses to something other than an object throws
                    // IllegalStateException, which reaches the per-item catch instead.
                    final JsonObject jsonObject = JsonParser.parseString(payloadItem).getAsJsonObject();

                    JsonObject jsonObjectNew;
                    long sessionSampleRate = 0;
                    long sessionReplaySampleRate = 0;

                    // rates for the current sample key, else the shared "Others" entry
                    if (jsonObject.has(sampleKey)) {
                        jsonObjectNew = jsonObject.getAsJsonObject(sampleKey);
                    } else {
                        jsonObjectNew = jsonObject.getAsJsonObject("Others");
                    }

                    if (jsonObjectNew != null) {
                        // A matching entry without one of these fields yields a null element and a
                        // NullPointerException. That exception also escapes this method's catch
                        // and is logged by the per-item catch.
                        sessionSampleRate = jsonObjectNew.get("sessionSampleRate").getAsLong();
                        sessionReplaySampleRate = jsonObjectNew.get("sessionReplaySampleRate").getAsLong();
                    }


                    // Both rates are written only when both are non-zero. A zero rate, or no
                    // matching entry at all, leaves the repository's previous rates as they were.
                    if (sessionSampleRate == 0 || sessionReplaySampleRate == 0) {
                        return;
                    }

                    //append values to app store repository
                    settingsStore.setSessionSampleRate(sessionSampleRate);
                    settingsStore.setSessionReplaySampleRate(sessionReplaySampleRate);
                }
            }
        } catch (JsonParseException e) {
            TimberLogger.logError(e);
        }

    }

    /**
     * A key that is present with a null value still calls the setter with null.
     */
    private void applyGenericMessagePayload(Map<String, Object> payloadItems) {
        if (payloadItems.containsKey("title")) {
            final String payloadItem = (String) payloadItems.get("title");
            setGenericMessageTitle(payloadItem);
        }
        if (payloadItems.containsKey("message")) {
            final String payloadItem = (String) payloadItems.get("message");
            setGenericMessageMessage(payloadItem);
        }
    }

    /**
     * Title and message are stored on the settings repository, each only when its key is present
     * in the payload.
     */
    private void applyDeviceLimitPayload(Map<String, Object> payloadItems) {
        final SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();

        if (payloadItems.containsKey("title")) {
            final String payloadItem = (String) payloadItems.get("title");
            settingsStore.setDeviceLimitTitle(payloadItem);
        }
        if (payloadItems.containsKey("message")) {
            final String payloadItem = (String) payloadItems.get("message");
            settingsStore.setDeviceLimitMessage(payloadItem);
        }
    }

    private void applyDaiMidroll(String payloadItem) {
        try {
            prefs.putBoolean("dai_midroll", Boolean.parseBoolean(payloadItem));
        } catch (Exception e) {
            TimberLogger.logError(e);
        }
    }

    /**
     * Same shape as applyDeviceLimitPayload, but for the mobile data texts.
     */
    private void applyMobileDataPayload(Map<String, Object> payloadItems) {
        final SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();

        if (payloadItems.containsKey("title")) {
            final String payloadItem = (String) payloadItems.get("title");
            settingsStore.setMobileDataTitle(payloadItem);
        }

        if (payloadItems.containsKey("message")) {
            final String payloadItem = (String) payloadItems.get("message");
            settingsStore.setMobileDataMessage(payloadItem);
        }
    }

    /**
     * Same shape again, for the no-internet title and message.
     */
    private void applyNoInternetPayload(Map<String, Object> payloadItems) {
        final SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();

        if (payloadItems.containsKey("title")) {
            final String payloadItem = (String) payloadItems.get("title");
            settingsStore.setNoInternetTitle(payloadItem);
        }

        if (payloadItems.containsKey("message")) {
            final String payloadItem = (String) payloadItems.get("message");
            settingsStore.setNoInternetMessage(payloadItem);
        }
    }

    /**
     * Payload keys are renamed on storage, for example title_leanback becomes
     * player_leanback_popup_title. The channels text is kept raw and parsed later by
     * isInPopupChannelList.
     */
    private void applyPlayerPopupPayload(Map<String, Object> payloadItems) {
        if (payloadItems.containsKey("title_leanback")) {
            final String payloadItem = (String) payloadItems.get("title_leanback");
            prefs.putString("player_leanback_popup_title", payloadItem);
        }
        if (payloadItems.containsKey("title_mobile")) {
            final String payloadItem = (String) payloadItems.get("title_mobile");
            prefs.putString("player_mobile_popup_title", payloadItem);
        }
        if (payloadItems.containsKey("body_mobile")) {
            final String payloadItem = (String) payloadItems.get("body_mobile");
            prefs.putString("player_popup_body_mobile", payloadItem);
        }
        if (payloadItems.containsKey("button")) {
            final String payloadItem = (String) payloadItems.get("button");
            prefs.putString("player_popup_button", payloadItem);
        }
        if (payloadItems.containsKey("channels")) {
            final String payloadItem = (String) payloadItems.get("channels");
            prefs.putString("player_popup_channels", payloadItem);
        }
        if (payloadItems.containsKey("body_leanback")) {
            final String payloadItem = (String) payloadItems.get("body_leanback");
            prefs.putString("player_popup_body_leanback", payloadItem);
        }
    }

    private void applyDaiPrerollLinear(String payloadItem) {
        try {
            prefs.putBoolean("dai_preroll_linear", Boolean.parseBoolean(payloadItem));
        } catch (Exception e) {
            TimberLogger.logError(e);
        }
    }

    @Override
    public boolean isInPopupChannelList(String item) {
        // The stored channels text must be a JSON array of strings: ["a","b"] with item "b"
        // returns true. Missing or unparseable text is logged and answered with false. The list is
        // parsed again on every call.
        String payloadItem = prefs.getString("player_popup_channels");

        List<String> channelList;
        try {
            channelList = Arrays.asList(new ObjectMapper().readValue(payloadItem, String[].class));
        } catch (Exception e) {
            TimberLogger.logError(e);
            return false;
        }
        return channelList.contains(item);
    }

    /**
     * Title and message are written to the settings repository. The version_status flag value
     * itself is stored separately by the caller.
     */
    private void applyVersionStatusPayload(Map<String, Object> payloadItems) {
        final SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();

        if (payloadItems.containsKey("title")) {
            final String payloadItem = (String) payloadItems.get("title");
            settingsStore.setVersionStatusTitle(payloadItem);
        }

        if (payloadItems.containsKey("message")) {
            final String payloadItem = (String) payloadItems.get("message");
            settingsStore.setVersionStatusMessage(payloadItem);
        }
    }

    @Override
    public Completable refreshFlagrConfigs(final String deviceId, boolean backgroundSync) {
        try {
            // Any synchronous throw while building the request, such as one from reading settings,
            // becomes a failed Completable instead of escaping the call. Nothing is stored unless
            // the network call succeeds.
            return loadFlagrConfigs(deviceId, backgroundSync).flatMapCompletable(this::applyFlagrConfigItems);
        } catch (Throwable error) {
            return Completable.error(error);
        }
    }

    @Override
    public boolean isReportButtonClicksEnabled() {
        // Stays true until a report_button_clicks flag stores false.
        return prefs.getBoolean("report_button_clicks", true);
    }

    @Override
    public Long getTvRecommendationsRefreshTimeMinutes() {
        // Defaults to 60 minutes until the matching flag stores a number.
        return prefs.getLong("tv_recommendations_refresh_time_minutes", 60);
    }

    @Override
    public boolean isBitmovinLoggingEnabled() {
        return prefs.getBoolean("enable_bitmovin_logging", false);
    }

    @Override
    public boolean isQuickActionsEnabled() {
        return prefs.getBoolean("enable_quick_actions", false);
    }

    @Override
    public String getVideoQuality() {
        // Returns an empty string until a video_quality payload stores its items entry.
        return prefs.getString("video_quality", "");
    }

    @Override
    public boolean isRemoteRecordingEnabled() {
        return prefs.getBoolean("remote_recording");
    }

    @Override
    public boolean isSkipAdForBkmrkEnabled() {
        return prefs.getBoolean("skip_ad_for_bkmrk", false);
    }

    @Override
    public String getPushNotificationsText() {
        // No handler in this class writes this key, so with nothing stored the default text is
        // returned.
        return prefs.getString("push_notifications_text", "Allow Notifications");
    }

    @Override
    public boolean isAnalyticsSegmentEnabled() {
        // Set from the enable_segment_error_logging flag, and true when nothing is stored.
        return prefs.getBoolean("analytics_segment", true);
    }

    @Override
    public String getPushNotificationsDescription() {
        // No handler in this class writes this key, so with nothing stored the default description
        // is returned.
        return prefs.getString("push_notifications_description", "Get updates on your favourite shows, movies and sport.");
    }

    @Override
    public String getTcsUrl() {
        // The stored or default address is passed through AppConfig.address before being returned.
        return AppConfig.address(prefs.getString("tcs_url", "https://www.streaming-provider.example/tcs/stream-terms-conditions"));
    }

    @Override
    public String getPayloadGenericMessageMessage() {
        return prefs.getString("payload_generic_message_message", "Looks like something went wrong.\nPlease try again.");
    }

    /**
     * Called by applyGenericMessagePayload with the payload's message entry.
     */
    public void setGenericMessageMessage(String payloadMessage) {
        prefs.putString("payload_generic_message_message", payloadMessage);
    }

    @Override
    public String getPayloadGenericMessageTitle() {
        return prefs.getString("payload_generic_message_title", "Whoops");
    }

    /**
     * Called by applyGenericMessagePayload with the payload's title entry.
     */
    public void setGenericMessageTitle(String payloadTitle) {
        prefs.putString("payload_generic_message_title", payloadTitle);
    }

    @Override
    public boolean isLeanbackStreamaEnabled() {
        // Defaults to true when no enable_leanback_streama flag has been stored.
        return prefs.getBoolean("enable_leanback_streama", true);
    }


    @Override
    public String getResume() {
        // Filled from the resume entry of the watch_button_enabled payload. No default is passed
        // to the read.
        return prefs.getString("resume");
    }

    @Override
    public String getWatch() {
        // Defaults to "Watch" until a watch entry is stored.
        return prefs.getString("watch", "Watch");
    }

    @Override
    public String getWatchAgain() {
        return prefs.getString("watch_again");
    }

    @Override
    public String getDelay() {
        // Reads the same key with the same "1000" default as getDelayValue.
        return prefs.getString("delay", "1000");
    }

    @Override
    public boolean isSsaiEnabled() {
        return prefs.getBoolean("ssai_enabled", false);
    }

    @Override
    public String getProduct() {
        // product, scheduling, gdpr and status all come from the ssai_enabled payload, each with
        // its own default.
        return prefs.getString("product", "StreamCo");
    }

    @Override
    public String getScheduling() {
        return prefs.getString("scheduling", "Linear");
    }

    @Override
    public String getGdpr() {
        return prefs.getString("gdpr", "0");
    }

    @Override
    public String getStatus() {
        return prefs.getString("status", "");
    }

    @Override
    public String getMessage() {
        // Filled by the message entry of the bandwidthmeter_enabled payload.
        return prefs.getString("message");
    }

    @Override
    public String getHeading() {
        // Filled by the heading entry of the bandwidthmeter_enabled payload.
        return prefs.getString("heading");
    }

    @Override
    public boolean isBandwidthMeterEnabled() {
        return prefs.getBoolean("bandwidthmeter_enabled");
    }

    @Override
    public int getMinSampleSize() {
        try {
            // Stored as text. A missing or non-numeric value returns 13.
            return Integer.parseInt(prefs.getString("minSampleSize"));
        } catch (Exception e) {
            return 13;
        }
    }

    @Override
    public int getMaxSampleSize() {
        try {
            // Falls back to 15 when no value is stored or it cannot be read.
            return prefs.getInt("maxSampleSize", 15);
        } catch (Exception e) {
            return 15;
        }
    }

    @Override
    public double getMinBitrateMb() {
        try {
            // Stored as text, so "2.5" returns 2.5. A parse failure or no stored value gives 3.0.
            return Double.parseDouble(prefs.getString("minBitrateMb"));
        } catch (Exception e) {
            return 3.0;
        }
    }

    @Override
    public double getWarnBitrateMb() {
        try {
            // Stored as text. A parse failure or no stored value gives 5.0.
            return Double.parseDouble(prefs.getString("warnBitrateMb"));
        } catch (Exception e) {
            return 5.0;
        }
    }

    @Override
    public String getWarnBandwidthMessage() {
        return prefs.getString("warnBandwidthMessage");
    }

    @Override
    public boolean isPictureInPictureEnabled() {
        return prefs.getBoolean("picture_in_picture_enabled", true);
    }

    @Override
    public String getFaqUrl() {
        // The FAQ address is stored under faq_url_android and passed through AppConfig.address.
        return AppConfig.address(prefs.getString("faq_url_android", "https://www.streaming-provider.example/tcs/faqs"));
    }

    @Override
    public Long getPlayerSkipTimeSeconds() {
        return prefs.getLong("player_skip_time_seconds", 10);
    }

    @Override
    public int getReadTimeoutSeconds() {
        // Stored as a long by the read_timeout_seconds handler and narrowed to int here, with a
        // default of 30.
        return (int) prefs.getLong("read_timeout_seconds", 30);
    }

    @Override
    public boolean isMobileTvOtpEnabled() {
        return prefs.getBoolean("mobile_tv_otp", false);
    }

    @Override
    public String getGeoBlockingTitle() {
        return prefs.getString("geo_blocking_title", "We're Sorry");
    }

    @Override
    public String getGeoBlockingMessage() {
        return prefs.getString("geo_blocking_message", "StreamCo content is currently not available in your location.\n\nSeeing this message in error? Please contact us for more details.");
    }

    @Override
    public long getCountdown() {
        // Set from the autoplay payload's countdown entry, with a default of 10.
        return prefs.getLong("countdown", 10);
    }

    @Override
    public String getOverlayDisplayPercentage() {
        // Kept as text, with "98.6" returned until the autoplay payload stores a value.
        return prefs.getString("overlay_display_percentage", "98.6");
    }

    @Override
    public boolean isAutoplayEnabled() {
        return prefs.getBoolean("autoplay_enabled", false);
    }

    @Override
    public boolean isContinueWatchingEnabled() {
        return prefs.getBoolean("continue_watching_enabled", false);
    }

    @Override
    public String getPlayerPopupBodyMobile() {
        // The player popup getters read the renamed keys written by applyPlayerPopupPayload.
        return prefs.getString("player_popup_body_mobile");
    }

    @Override
    public String getPlayerLeanbackPopupTitle() {
        return prefs.getString("player_leanback_popup_title");
    }

    @Override
    public String getPlayerMobilePopupTitle() {
        return prefs.getString("player_mobile_popup_title");
    }

    @Override
    public String getPlayerPopupButton() {
        return prefs.getString("player_popup_button");
    }

    @Override
    public Long getPlayerHeartbeatSeconds() {
        return prefs.getLong("player_heartbeat_seconds", 60);
    }

    @Override
    public String getDelayValue() {
        // Shares the delay key and the "1000" default with getDelay.
        return prefs.getString("delay", "1000");
    }

    @Override
    public String getVariant() {
        // Returns "default" until an exoplayer_config flag value is stored.
        return prefs.getString("variant", "default");
    }

    @Override
    public boolean isCronetEnabled() {
        // Set from the media3_enabled payload entry of the same name.
        return prefs.getBoolean("cronet_enabled");
    }

    @Override
    public long getLiveTargetOffset() {
        // Falls back to the class constant when no liveTargetOffset has been stored.
        return prefs.getLong("liveTargetOffset", defaultLiveTargetOffset);
    }

    @Override
    public boolean isExoplayerLiveConfigEnabled() {
        return prefs.getBoolean("exoplayer_live_config", false);
    }

    @Override
    public long getBufferForPlaybackAfterRebufferMs() {
        // The buffer getters read values from the exoplayer_config payload, with defaults of 5000,
        // 2500, 50_000 and 50_000.
        return prefs.getLong("bufferForPlaybackAfterRebufferMs", 5000);
    }

    @Override
    public long getBufferForPlaybackMs() {
        return prefs.getLong("bufferForPlaybackMs", 2500);
    }

    @Override
    public long getMinBufferMs() {
        return prefs.getLong("minBufferMs", 50_000);
    }

    @Override
    public long getMaxBufferMs() {
        return prefs.getLong("maxBufferMs", 50_000);
    }

    @Override
    public boolean isExoplayerPrioritizeTimeEnabled() {
        return prefs.getBoolean("exoplayer_prioritize_time", false);
    }

    @Override
    public boolean isWmeEnabled() {
        return prefs.getBoolean("wme_enabled", true);
    }

    @Override
    public boolean isMedia3Enabled() {
        return prefs.getBoolean("media3_enabled");
    }

    @Override
    public long getPlayerReleaseTimeoutMs() {
        // Set from the media3_enabled payload. No default is passed to the read.
        return prefs.getLong("player_release_timeout_ms");
    }

    @Override
    public boolean isSoftCodecDecoderEnabled() {
        return prefs.getBoolean("soft_codec_decoder_enabled");
    }

    @Override
    public String getPlayerPopupBodyLeanback() {
        return prefs.getString("player_popup_body_leanback");
    }

    @Override
    public boolean isInAppRatingEnabled() {
        return prefs.getBoolean("in_app_rating_enabled", false);
    }

    @Override
    public int getMinPlaybackDurationInSeconds() {
        // The default passed when nothing is stored is 60_000.
        return prefs.getInt("minPlaybackDurationInSeconds", 60_000);
    }

    @Override
    public int getMinPlaybackSessions() {
        // Defaults to 2 until the in_app_rating_enabled payload stores a value.
        return prefs.getInt("minPlaybackSessions", 2);
    }

    @Override
    public boolean isDmpEnabled() {
        // Defaults to true, and only a non-empty dmp_enabled flag value overwrites it.
        return prefs.getBoolean("dmp_enabled", true);
    }

    @Override
    public String getBackgroundGradientStart() {
        // Both gradient ends share the same default colour text.
        return prefs.getString("app_background_gradient_start", "#181818");
    }

    @Override
    public String getBackgroundGradientEnd() {
        return prefs.getString("app_background_gradient_end", "#181818");
    }

    @Override
    public boolean isDaiMidrollEnabled() {
        return prefs.getBoolean("dai_midroll", false);
    }

    @Override
    public boolean isAlternativeAudioEnabled() {
        return prefs.getBoolean("alternative_audio_enabled", false);
    }

    @Override
    public boolean isDaiPrerollLinearEnabled() {
        // Defaults to true, and only a non-empty dai_preroll_linear flag value overwrites it.
        return prefs.getBoolean("dai_preroll_linear", true);
    }

    @Override
    public boolean isSegmentErrorLoggingEnabled() {
        // No handler in this class writes this key, so with nothing stored it returns true.
        return prefs.getBoolean("enable_segment_error_logging", true);
    }

    @Override
    public String getVersionStatus() {
        // Written from the version_status flag value. No default is passed to the read.
        return prefs.getString("version_status");
    }

    @Override
    public boolean isCompanionAppLinkEnabled() {
        // No handler in this class writes this key, so with nothing stored it returns true.
        return prefs.getBoolean("my_dstv_app_link_enabled", true);
    }
}
