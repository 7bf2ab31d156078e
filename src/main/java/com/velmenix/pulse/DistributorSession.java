/*
 * Builds a distributor session request URL from the distributor address, the ids, the content
 * metadata and the request settings. It then calls startRequest with that URL and the value 12f,
 * and passes the response to a SessionResponseHandler. Invalid metadata or settings are reported
 * on the event bus and to the callback before any URL is built. When an existing AdBreak is given
 * as extensionSession, the fetched session is merged into it instead of being returned directly:
 * its start and duration are copied over, and new pods are added only where no matching trigger
 * already exists. Once the handler has parsed a response, it stores the resulting WrapperChain in
 * nextSession, and cancel then targets that chain.
 */
package com.velmenix.pulse;

import ad.tracking.AdBreak;
import ad.tracking.AdPod;
import ad.tracking.EventBus;

import android.net.Uri;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Represents a supported Distributor session.
 */
public final class DistributorSession extends PulseRequest {
    /**
     * Set by SessionResponseHandler once a response has been parsed. While it is still null,
     * cancel falls through to the base request.
     */
    public WrapperChain nextSession;

    /**
     * Errors raised by this request are tagged with the SESSION error source.
     */
    public DistributorSession(EventBus reporter) {
        super(reporter, AdErrorEvent.ErrorSource.SESSION);
    }

    @Override
    public void cancel(PulseError error) {
        // Once the wrapper chain exists, cancellation is sent to the chain instead of this
        // request, and the chain's reporter is detached first. Before that point, the base request
        // is cancelled.
        if(nextSession != null) {
            nextSession.reporter = null;
            nextSession.cancel(error);
        } else {
            super.cancel(error);
        }
    }

    /**
     * Metadata and settings may each be null, and then all of their parameters are left out. The
     * callback is used directly on the validation failure path and by the response handler. A null
     * extensionSession requests a fresh session, and a non-null one merges the result into that
     * AdBreak.
     */
    public void startSession(final URL distributorUrl,
                      final String distributorId,
                      final String partnerId,
                      final AdBreak extensionSession,
                      final ContentMetadata metadata,
                      final AdRequestSettings settings,
                      final String thirdPartrCustomVariable,
                      final PassbackRequester.PassbackCallback callback) {
        // The error is captured so that one error event and one callback follow. A PulseException
        // from the duration check skips settings validation entirely.
        PulseError error = null;
        try {
            if(metadata != null) {
                metadata.validateDuration();
            }
            if(settings != null) {
                settings.validate();
            }
        } catch (PulseException e) {
            error = e.error;
        }
        if(error != null) {
            this.reporter.dispatch(new AdErrorEvent(
                    AdErrorEvent.ErrorSource.SESSION,
                    AdErrorEvent.ErrorCode.INVALID_ARGUMENT,
                    error));
            // Returns before any URL work is done, so no request is started for invalid input.
            callback.onFailure(error);
            return;
        }

        // build URI
        Uri.Builder builder = new Uri.Builder();
        // Only the authority and scheme of distributorUrl are kept. Any path or query it carries
        // is replaced by the fixed endpoint path and the parameters appended below.
        builder.encodedAuthority(distributorUrl.getAuthority());
        builder.scheme(distributorUrl.getProtocol());
        builder.appendEncodedPath("proxy/distributor/v2");
        builder.appendQueryParameter("rt", "vp_3.0");
        // OS version
        builder.appendQueryParameter("pf", String.format("and_%s", Build.VERSION.RELEASE));
        // Core Version
        builder.appendQueryParameter("cv", String.format("and_%s_%s",
                (settings != null && settings.isFrozen()) ? "pulse" : "core",
                "2.6.23.11.0"));
        builder.appendQueryParameter("m", android.os.Build.MODEL);    // Device model

        // read supported metadata from ContentMetadata
        if(metadata != null) {
            // Keywords >> f
            UriQueryParams.appendListParam(builder, "f", metadata.getKeywords());

            // Genres >> t
            UriQueryParams.appendListParam(builder, "t", metadata.getGenres());

            // Content Id && url >> s
            ArrayList<String> csIds = new ArrayList<>();
            // The content id and the url share the single list parameter s, with the id first. A
            // null or empty string is not added to the list.
            if(metadata.getContentId() != null && metadata.getContentId().length() > 0) {
                csIds.add(metadata.getContentId());
            }

            if(metadata.getUrl() != null && metadata.getUrl().length() > 0) {
                csIds.add(metadata.getUrl());
            }

            UriQueryParams.appendListParam(builder, "s", csIds);

            // Content form >> cf
            if(metadata.getLength() != ContentMetadata.ContentLength.UNKNOWN) {
                // UNKNOWN length adds no cf. Any other length that is not LONG is sent as
                // short_form.
                builder.appendQueryParameter("cf", metadata.getLength() == ContentMetadata.ContentLength.LONG ? "long_form" : "short_form");
            }

            // Content Title >> ci
            UriQueryParams.appendParam(builder, "ci", metadata.getTitle());

            // Content Duration >> cd
            final float contentDuration = metadata.getDuration();
            // A zero duration sends no cd. A whole number drops its decimal part, so 120.0 is sent
            // as "120", while 90.5 stays "90.5".
            if(contentDuration != 0) {
                int iContentDuration = (int) contentDuration;
                // cast this back to integer - no decimal point if it is not necessary
                String sContentDuration = (contentDuration == iContentDuration) ?
                    String.valueOf(iContentDuration) : String.valueOf(contentDuration);
                builder.appendQueryParameter("cd", sContentDuration);
            }

            // Credential key-value pairs
            if(metadata.getCredential() != null) {
                // The name and value are read only when a credential is present. Each is sent on
                // its own when it is non-null, so one can appear without the other.
                if(metadata.getCredentialName() != null) {
                    UriQueryParams.appendParam(builder, "opc", metadata.getCredentialName());
                }

                if(metadata.getCredentialValue() != null) {
                    UriQueryParams.appendParam(builder, "oec", metadata.getCredentialValue());
                }
            }

            // Custom player parameters key-value pairs
            if(metadata.getProperties() != null && metadata.getProperties().size() > 0) {
                // The pattern finds any character outside letters, digits, underscore, tilde,
                // hyphen and dot. A key such as "my key" matches and is dropped rather than
                // encoded. Accepted keys are sent with the prefix cp.
                Pattern p = Pattern.compile("[^A-Za-z0-9_~\\-.]");
                Iterator iter = metadata.getProperties().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> pair = (Map.Entry)iter.next();
                    // skip keys that don't match the naming convention
                    if(p.matcher(pair.getKey()).find()) {
                        continue;
                    }
                    UriQueryParams.appendParam(builder, "cp." + pair.getKey(), pair.getValue());
                }
            }

            // Custom additional ad request parameters
            if(metadata.getParameters() != null && metadata.getParameters().size() > 0) {
                Pattern keyNameRegEx  = Pattern.compile("[^A-Za-z0-9_~\\-.]");
                // Keys follow the same rule as the player properties. A value is also rejected if
                // it contains whitespace, an apostrophe, a pipe, a comma, a semicolon, a tilde, an
                // ampersand, a double quote or a backslash. Accepted pairs are sent with the
                // prefix acp.
                Pattern valueNameRegEx  = Pattern.compile("[\\s'\\|,;~&\\\"\\\\]");
                Iterator iter = metadata.getParameters().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> pair = (Map.Entry)iter.next();
                    // skip keys that don't match the naming convention and skip values which are not supported
                    if(keyNameRegEx.matcher(pair.getKey()).find() || valueNameRegEx.matcher(pair.getValue()).find()) {
                        continue;
                    }
                    UriQueryParams.appendParam(builder, "acp." + pair.getKey(), pair.getValue());
                }
            }
        }

        // read all possible supported settings from AdRequestSettings
        if(settings != null) {

            UriQueryParams.appendIntParam(builder, "vwt", settings.getWidth());
            UriQueryParams.appendIntParam(builder, "vht", settings.getHeight());
            UriQueryParams.appendIntParam(builder, "vbw", settings.getBitrate());
            // Maximum ad break length
            UriQueryParams.appendIntParam(builder, "tbbl", settings.getMaxLinearBreakDuration());
            // Minimum midroll ad break length
            UriQueryParams.appendIntParam(builder, "mind", settings.getMinLinearBreakDuration());
            // The device id from the settings goes out as ifa, alongside the app metadata below.
            UriQueryParams.appendParam(builder, "ifa", settings.getDeviceId());

            // App metadata
            UriQueryParams.appendParam(builder, "appid", settings.getAppId());
            UriQueryParams.appendParam(builder, "appname", settings.getAppName());
            UriQueryParams.appendParam(builder, "appbundle", settings.getAppBundle());
            UriQueryParams.appendParam(builder, "appver", settings.getAppVersion());
            UriQueryParams.appendParam(builder, "appstoreurl", settings.getStoreUrl());
            UriQueryParams.appendParam(builder, "gdpr_consent", settings.getConsentString());

            // Startup timeout
            Double sat = settings.getStartAdTimeout();
            // Each timeout is a Double, and a value of 0.0 leaves its parameter out.
            // Double.toString keeps the decimal point, so a timeout of 5 is sent as "5.0".
            if(sat.doubleValue() != 0.0) {
                builder.appendQueryParameter("sat", sat.toString());
            }

            // Third-party timeout
            Double tpt = settings.getThirdPartyTimeout();
            if(tpt.doubleValue() != 0.0) {
                builder.appendQueryParameter("tpt", tpt.toString());
            }

            // Total passback timeout
            Double tat = settings.getTotalPassbackTimeout();
            if(tat.doubleValue() != 0.0) {
                builder.appendQueryParameter("tpat", tat.toString());
            }

            // Ad break numbers and slot sizes
            UriQueryParams.appendIntParam(builder, "bn", settings.getBreakNumber());
            UriQueryParams.appendIntParam(builder, "mbn", settings.getMidrollBreakNumber());
            UriQueryParams.appendIntParam(builder, "pp", settings.getLinearSlotSize());
            UriQueryParams.appendIntParam(builder, "mp", settings.getLinearSlotSize());
            UriQueryParams.appendIntParam(builder, "pop", settings.getLinearSlotSize());

            // Finally pass tag string
            UriQueryParams.appendParam(builder, "rtb_pid", settings.getTagString());

            // GDPR parameters - GDPR enablement
            if(settings.isSettingSet("enableGdpr")) {
                // gdpr is sent only when the setting was explicitly set, as 1 or 0. An unset
                // setting sends nothing, not 0.
                if(settings.isGdprEnabled()) UriQueryParams.appendParam(builder, "gdpr", "1");
                else UriQueryParams.appendParam(builder, "gdpr", "0");
            }

            // GDPR parameters - GDPR persona data included
            if(settings.isSettingSet("gdprPersonaDataIncluded")) {
                // gdpr_pd follows the same rule, keyed on gdprPersonaDataIncluded.
                if(settings.getGdprPersonaState()) UriQueryParams.appendParam(builder, "gdpr_pd", "1");
                else UriQueryParams.appendParam(builder, "gdpr_pd", "0");
            }

            // A null or empty position list counts as no positions of that kind.
            boolean linearTimeAds = settings.getLinearPositions() != null
                    && settings.getLinearPositions().size() > 0;

            boolean nonLinearTimeAds = settings.getNonLinearPositions() != null
                    && settings.getNonLinearPositions().size() > 0;

            // no trigger events defined
            boolean legacyTriggerSetup = settings.getTriggers() == null || settings.getTriggers().size() == 0;

            // positions are sent for the legacy setup or when playback position triggers are requested
            boolean sendPositions = legacyTriggerSetup;

            // trigger events >> tt
            if(!legacyTriggerSetup) {
                // Each requested trigger maps to one code in a fixed order, whatever the order of
                // the triggers list.
                ArrayList list = new ArrayList();
                List<AdRequestSettings.TriggerEvent> triggers = settings.getTriggers();

                if(triggers.contains(AdRequestSettings.TriggerEvent.ON_BEFORE_CONTENT)) list.add("p");
                // Asking for playback position triggers also turns on the sending of bp and obp
                // below, which would otherwise be sent only when there are no triggers at all.
                if(triggers.contains(AdRequestSettings.TriggerEvent.PLAYBACK_POSITION)) {
                    list.add("m");
                    sendPositions = true;
                }
                if(triggers.contains(AdRequestSettings.TriggerEvent.ON_CONTENT_END)) list.add("po");
                if(triggers.contains(AdRequestSettings.TriggerEvent.ON_PAUSE)) list.add("pa");
                // "o" is added for PLAYBACK_TIME, or for PLAYBACK_POSITION when non-linear
                // positions exist. Example: triggers ON_BEFORE_CONTENT and PLAYBACK_POSITION with
                // non-linear positions give tt codes p, m and o, and set sendPositions.
                if(triggers.contains(AdRequestSettings.TriggerEvent.PLAYBACK_TIME) || (triggers.contains(AdRequestSettings.TriggerEvent.PLAYBACK_POSITION) && nonLinearTimeAds)) {
                    list.add("o");
                }

                // If none of the triggers map to a code, tt is left out entirely.
                if(list.size() > 0) {
                    UriQueryParams.appendListParam(builder, "tt", list);
                }
            }

            // asset filtering >> afr
            if(settings.isAssetFilteringEnabled()) {
                // afr is sent as 0 only when asset filtering is enabled. Otherwise it is omitted.
                UriQueryParams.appendParam(builder, "afr", "0");
            }

            // linear and non-linear positions >> bp and obp
            if(sendPositions) {
                // Positions are sent only when there are no triggers or when PLAYBACK_POSITION is
                // requested. Each list is sent only if it is non-empty.
                if(linearTimeAds) {
                    java.util.List<Float> positions = settings.getLinearPositions();
                    if (positions != null && positions.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        // size is the last index, so a comma follows every entry except the last.
                        // Whole-number positions lose their decimal part, so [0, 30.5, 60] becomes
                        // "0,30.5,60".
                        int size = positions.size() - 1;
                        int current = 0;
                        for (float p : positions) {
                            int iPos = (int) p;
                            String sPos = (p == iPos) ? String.valueOf(iPos) : String.valueOf(p);
                            sb.append(sPos);
                            if (current < size) {
                                sb.append(",");
                                current++;
                            }
                        }
                        UriQueryParams.appendParam(builder, "bp", sb.toString());
                    }
                }

                // Non-linear positions use the same formatting and are sent as obp.
                if(nonLinearTimeAds) {
                    java.util.List<Float> positions = settings.getNonLinearPositions();
                    if (positions != null && positions.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        int size = positions.size() - 1;
                        int current = 0;
                        for (float p : positions) {
                            int iPos = (int) p;
                            String sPos = (p == iPos) ? String.valueOf(iPos) : String.valueOf(p);
                            sb.append(sPos);
                            if (current < size) {
                                sb.append(",");
                                current++;
                            }
                        }
                        UriQueryParams.appendParam(builder, "obp", sb.toString());
                    }
                }
            }

            // content URL >> ru
            URL contentUrl = settings.getContentUrl();
            if(contentUrl != null) {
                builder.appendQueryParameter("ru", contentUrl.toString());
            }

            // Tracking flags >> live
            if(settings.getFlags() != null) {
                // An empty flags list sends live=on. A null list sends no live parameter at all.
                if(settings.getFlags().size() == 0) {
                    builder.appendQueryParameter("live", "on".toString());
                } else {
                    ArrayList list = new ArrayList();
                    List<AdRequestSettings.TrackingFlag> flags = settings.getFlags();

                    // Codes are added in this fixed order whatever the order of the flags list. If
                    // no flag matches, live is omitted.
                    if(flags.contains(AdRequestSettings.TrackingFlag.DISABLE_ALL)) list.add("on");
                    if(flags.contains(AdRequestSettings.TrackingFlag.ALL_TRACKINGS)) list.add("ust");
                    if(flags.contains(AdRequestSettings.TrackingFlag.SESSION_LOOKUP)) list.add("ses");
                    if(flags.contains(AdRequestSettings.TrackingFlag.REAL_TIME_BIDDING)) list.add("rtb");
                    if(flags.contains(AdRequestSettings.TrackingFlag.LOCATION_LOOKUP)) list.add("loc");

                    if(list.size() > 0) {
                        UriQueryParams.appendListParam(builder, "live", list);
                    }
                }
            }
        }

        // distributor and partner ids
        UriQueryParams.appendParam(builder, "dcid", distributorId);
        UriQueryParams.appendParam(builder, "pid", partnerId);

        // third-party custom variable
        UriQueryParams.appendParam(builder, "tid", thirdPartrCustomVariable);

        // xpb is always 1 here.
        Integer xpb = 1;
        if(xpb != null) builder.appendQueryParameter("xpb", xpb.toString());

        UriQueryParams.appendParam(builder, "st", "20:1");

        // cache buster
        UriQueryParams.appendParam(builder, "rnd", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits())));

        // build URL
        URL sessionUrl = null;
        try {
            // On MalformedURLException the stack trace is printed and sessionUrl stays null.
            final String uriStr = builder.build().toString();
            sessionUrl = new URL(uriStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // setup defined PassbackCallback for passback creation based on distributor session response
        PassbackRequester.PassbackCallback localCallback;

        // extendedMode is false when settings is null. It reaches the WrapperChain through
        // SessionResponseHandler.
        boolean extendedMode = settings != null && settings.isCacheBustingEnforced();

        // no extension session is defined - request a new session
        if(extensionSession == null) {
            // For a fresh session, the caller's callback receives the parsed session without any
            // merge step.
            startRequest(
                sessionUrl,
                12f,
                new SessionResponseHandler(this, callback, extendedMode)
            );
        } else {
            // merge the received session into the extension session
            localCallback = new PassbackRequester.PassbackCallback() {


                @Override
                public void onSuccess(AdBreak sessionData) {

                    // Verify session ids match, if not, call the error callback
                    if(!sessionData.title.equals(extensionSession.title)) {
                        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
                                PulseError.ErrorCode.sessionMismatch,
                                "The extension session id does not match the original session id.");
                        reporter.dispatch(new AdErrorEvent(
                                AdErrorEvent.ErrorSource.SESSION,
                                AdErrorEvent.ErrorCode.GENERAL_ERROR,
                                error));
                        callback.onFailure(error);
                        return;
                    }

                    // Merge in session data
                    extensionSession.startMillis = sessionData.startMillis;
                    extensionSession.durationMillis = sessionData.durationMillis;
                    HashSet<Float> playbackPosRules = new HashSet();
                    // Parse extensionSession pods, get all playback positions in a hash set
                    for (AdPod pod : extensionSession.pods) {
                        List rules = pod.pendingAds;
                        SessionEventBase rule = (SessionEventBase) Collections.unmodifiableList(rules).get(0);
                        if (rule instanceof ComparisonRule && rule.type == SessionEventBase.EventType.PLAYBACK_POSITION) {
                            ComparisonRule p = (ComparisonRule)rule;
                            playbackPosRules.add(p.threshold);
                        }
                    }

                    ArrayList<AdPod> updatedPods;
                    // The merge works on a copy, so removals and additions reach extensionSession
                    // only through the assignment after the loop.
                    if (extensionSession.pods == null) {
                        updatedPods = new ArrayList<>();
                    } else {
                        updatedPods = new ArrayList<>(extensionSession.pods);
                    }

                    //Parse new session data, find ones that are missing in extensionSession
                    for (AdPod pod : sessionData.pods) {
                        List rules = pod.pendingAds;
                        SessionEventBase rule = (SessionEventBase) Collections.unmodifiableList(rules).get(0);

                        // Compare current extension session pods with new session pods, if positions match, skip
                        boolean shouldSkip = false;
                        // For triggers that are not positions, matching is done by event type. A
                        // matching ON_PAUSE pod is removed and the new pause pod is added in its
                        // place. Any other matching type keeps the existing pod and skips the new
                        // one; for example, a second ON_BEFORE_CONTENT pod is dropped.
                        if (rule.type != SessionEventBase.EventType.PLAYBACK_POSITION) {
                            for (AdPod existingPod : extensionSession.pods) {
                                SessionEventBase r = (SessionEventBase) Collections.unmodifiableList(existingPod.pendingAds).get(0);
                                if (rule.type == r.type) {
                                    if (rule.type == SessionEventBase.EventType.ON_PAUSE) {
                                        // replace the existing pause pod
                                        updatedPods.remove(existingPod);
                                        break;
                                    } else {
                                        shouldSkip = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            ComparisonRule p = (ComparisonRule) rule;
                            // A position pod is skipped when its threshold already exists,
                            // compared as an exact Float. Example: existing thresholds {30} and
                            // incoming pods at 30 and 60 add only the pod at 60.
                            shouldSkip = playbackPosRules.contains(p.threshold);
                        }
                        if (!shouldSkip) updatedPods.add(pod);
                    }
                    // The extension session is updated in place and handed back as the result, not
                    // a new AdBreak.
                    extensionSession.pods = updatedPods;
                    // return newly constructed session
                    callback.onSuccess(extensionSession);
                }



                @Override
                public void onFailure(PulseError error) {
                    // Fetch or parse failures pass straight to the caller with no merge attempted.
                    callback.onFailure(error);
                }
            };

            // use custom localCallback passback listener in case of session extension (adding passbacks to existing session)
            startRequest(
                sessionUrl,
                12f,
                new SessionResponseHandler(this, localCallback, extendedMode)
            );
        }
    }
}
