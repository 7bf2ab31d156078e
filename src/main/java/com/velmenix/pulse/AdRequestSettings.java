package com.velmenix.pulse;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates configurable Pulse request settings.
 */
public class AdRequestSettings {
    public int height;
    public int width;
    public int bitrate;
    public String deviceId;
    public String appId;
    public String appName;
    public String appVersion;
    public String appBundle;
    public String storeUrl;
    public String consentString;
    /**
     * These three lists may be null. copy() and getCommonLinearPositions() treat null the same as
     * an empty list.
     */
    public List<TriggerEvent> triggers;
    public List<Float> nonLinearPositions;
    public List<Float> linearPositions;
    public int linearSlotSize;
    public double startAdTimeout;
    public double thirdPartyTimeout;
    public double totalPassbackTimeout;
    public int breakNumber;
    public int midrollBreakNumber;
    public URL contentUrl;
    public int maxLinearBreakDuration;
    public int minLinearBreakDuration;
    public String tagString;
    public PlaybackMode playbackMode;
    /**
     * Tri-state fields start as UNDEFINED so that isSettingSet() can tell "never set" apart from
     * an explicit false.
     */
    public SettingState gdprEnabledState;
    public SettingState gdprPersonaState;
    public List<TrackingFlag> flags;
    public SettingState assetFilteringState;
    public SettingState cacheBustingState;
    /**
     * Within this class only freeze() sets this to true, and copy() carries it over. Nothing here
     * sets it back to false after construction.
     */
    public boolean frozen;

    /**
     * Whether a boolean setting has been set, and to which value.
     */
    public enum SettingState {
        /**
         * No boolean setter produces this value. The is-getters read it as off, except
         * isCacheBustingEnforced(), which reads it as on.
         */
        UNDEFINED,
        ACTIVE,
        INACTIVE
    }

    /**
     * Enum of possible playback modes.
     */
    public enum PlaybackMode {
        IGNORE,
        PLAY_FIRST,
        PLAY_LAST,
        PLAY_ALL_ADS
    }

    /**
     * Possible trigger events for a request.
     */
    public enum TriggerEvent {
        ON_BEFORE_CONTENT,
        PLAYBACK_POSITION,
        ON_CONTENT_END,
        ON_PAUSE,
        PLAYBACK_TIME
    }

    /**
     * Enum of possible ad positions within playback time.
     */
    public enum BreakType {
        PREROLL,
        MIDROLL,
        POSTROLL
    }

    /**
     * Enum of potential flags to configure tracking within the SDK.
     */
    public enum TrackingFlag {
        DISABLE_ALL,
        ALL_TRACKINGS,
        SESSION_LOOKUP,
        LOCATION_LOOKUP,
        REAL_TIME_BIDDING
    }

    /**
     * Constructs a new {@code AdRequestSettings} object with default settings.
     */
    public AdRequestSettings() {
        // Numeric fields keep the Java default of 0, and lists, strings and contentUrl stay null.
        this.assetFilteringState = SettingState.UNDEFINED;
        this.cacheBustingState = SettingState.UNDEFINED;
        this.playbackMode = PlaybackMode.IGNORE;
        this.gdprEnabledState = SettingState.UNDEFINED;
        this.gdprPersonaState = SettingState.UNDEFINED;
        this.frozen = false;
    }

    /**
     * Makes a copy of this object.
     * <p>
     * The triggers, nonLinearPositions and linearPositions lists are copied into new lists, so
     * changing their contents in the copy does not affect the original and vice versa.
     *
     * @return The copied {@code AdRequestSettings} object.
     */
    public AdRequestSettings copy() {
        // Starts from the constructor defaults, so any field not assigned below keeps its default
        // in the copy.
        AdRequestSettings copy = new AdRequestSettings();
        copy.setHeight(height);
        copy.setWidth(width);
        copy.setBitrate(bitrate);
        copy.setDeviceId(deviceId);
        copy.setAppId(appId);
        copy.setAppName(appName);
        copy.setAppVersion(appVersion);
        copy.setAppBundle(appBundle);
        copy.setStoreUrl(storeUrl);
        // A null source list becomes a new empty list, so these three lists are never null in the
        // copy.
        copy.setLinearPositions(
                new ArrayList<>(linearPositions != null ? linearPositions : Collections.emptyList()));
        copy.setNonLinearPositions(new ArrayList<>(nonLinearPositions != null ? nonLinearPositions :
                Collections.emptyList()));
        copy.setTriggers(new ArrayList<>(triggers != null ? triggers : Collections.emptyList()));
        // The flags list itself is shared with the original, not duplicated. A null flags list
        // stays null.
        if (flags != null) {
            copy.setFlags(flags);
        }
        copy.setTagString(tagString);
        copy.setConsentString(consentString);
        // These are assigned directly because the boolean setters cannot produce UNDEFINED and
        // would turn "unset" into an explicit value.
        copy.gdprEnabledState = gdprEnabledState;
        copy.gdprPersonaState = gdprPersonaState;
        copy.setStartAdTimeout(startAdTimeout);
        copy.setThirdPartyTimeout(thirdPartyTimeout);
        copy.setTotalPassbackTimeout(totalPassbackTimeout);
        copy.setBreakNumber(breakNumber);
        copy.setMidrollBreakNumber(midrollBreakNumber);
        copy.setLinearSlotSize(linearSlotSize);
        copy.setContentUrl(contentUrl);
        copy.setMaxLinearBreakDuration(maxLinearBreakDuration);
        copy.setMinLinearBreakDuration(minLinearBreakDuration);
        // A frozen original yields a frozen copy.
        copy.frozen = frozen;
        copy.assetFilteringState = assetFilteringState;
        copy.cacheBustingState = cacheBustingState;
        copy.setPlaybackMode(playbackMode);
        return copy;
    }

    /**
     * Helper to handle collating linear and nonlinear position arrays.
     *
     * @return The set intersection of linear and nonlinear positions, or null if either array is
     * empty or they have no position in common.
     */
    public List<Float> getCommonLinearPositions() {
        // Returns null, never an empty list. For example, linear [0.0, 10.0] and nonlinear [10.0,
        // 20.0] give [10.0]. Matching uses Float.equals, so 0.0f and -0.0f differ. A duplicate in
        // the linear list appears twice in the result.
        if (linearPositions == null || linearPositions.size() == 0 || nonLinearPositions == null ||
                nonLinearPositions.size() == 0) {
            return null;
        }

        ArrayList<Float> list = new ArrayList<>();
        for (Float position : linearPositions) {
            if (nonLinearPositions.contains(position)) {
                list.add(position);
            }
        }
        // An empty result is mapped to null so that callers only need a null check.
        return list.size() == 0 ? null : list;
    }

    public double getStartAdTimeout() {
        return startAdTimeout;
    }

    /**
     * Any call marks the setting as set, even with false.
     */
    public void setAssetFilteringEnabled(boolean enabled) {
        this.assetFilteringState = enabled ? SettingState.ACTIVE : SettingState.INACTIVE;
    }

    /**
     * Sets whether or not the application wants to pass GDPR data to ad requests.
     *
     * @param enabled Whether the app explicitly agrees to or declines GDPR regulations.
     */
    public void setGdprEnabled(boolean enabled) {
        this.gdprEnabledState = enabled ? SettingState.ACTIVE : SettingState.INACTIVE;
    }

    /**
     * Sets whether personally identifiable information may be passed on with ad requests.
     *
     * @param included Indicates whether or not to send persona data with ad requests.
     */
    public void setGdprPersonaState(boolean included) {
        this.gdprPersonaState = included ? SettingState.ACTIVE : SettingState.INACTIVE;
    }

    /**
     * Overrides enabling or disabling cache busting on ad requests. If not set, it counts as
     * enabled.
     *
     * @param enabled Whether cache busting is enforced.
     */
    public void setCacheBustingEnforced(boolean enabled) {
        this.cacheBustingState = enabled ? SettingState.ACTIVE : SettingState.INACTIVE;
    }

    public double getThirdPartyTimeout() {
        return thirdPartyTimeout;
    }

    public double getTotalPassbackTimeout() {
        return totalPassbackTimeout;
    }

    public int getMinLinearBreakDuration() {
        return minLinearBreakDuration;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Get the desired ad height.
     *
     * @return The value of the {@code height} property, or 0 if no value has been set explicitly.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get the configured tag
     *
     * @return The configured ad tag.
     */
    public String getTagString() {
        return tagString;
    }

    /**
     * Get the list of configured trigger events.
     * <br/>
     * {@link TriggerEvent}
     *
     * @return The list of {@code TriggerEvents} configured for this request.
     */
    public List<TriggerEvent> getTriggers() {
        return triggers;
    }

    /**
     * Get the list of configured linear positions.
     *
     * @return The configured linear positions.
     */
    public List<Float> getLinearPositions() {
        return linearPositions;
    }

    /**
     * Sets the maximum duration of a linear ad break.
     *
     * @param maxLinearBreakDuration The configured maximum duration.
     *                               <br/>
     *                               {@link #setMinLinearBreakDuration(int)}
     */
    public void setMaxLinearBreakDuration(int maxLinearBreakDuration) {
        this.maxLinearBreakDuration = maxLinearBreakDuration;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * @return The configured break number.
     * <br/>
     * {@link #setBreakNumber(int)}
     */
    public int getBreakNumber() {
        return breakNumber;
    }

    public void setStartAdTimeout(double startAdTimeout) {
        this.startAdTimeout = startAdTimeout;
    }

    public void setThirdPartyTimeout(double thirdPartyTimeout) {
        this.thirdPartyTimeout = thirdPartyTimeout;
    }

    public void setTotalPassbackTimeout(double totalPassbackTimeout) {
        this.totalPassbackTimeout = totalPassbackTimeout;
    }

    public void setMinLinearBreakDuration(int minLinearBreakDuration) {
        this.minLinearBreakDuration = minLinearBreakDuration;
    }

    /**
     * Obtains a list of configured flags. See {@link #setFlags(List)}
     *
     * @return A list of tracking flags.
     */
    public List<TrackingFlag> getFlags() {
        return flags;
    }

    /**
     * The configured playback mode for the player. See {@link #setPlaybackMode(PlaybackMode)}.
     *
     * @return The currently configured playback mode.
     */
    public PlaybackMode getPlaybackMode() {
        return playbackMode;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sets the requested bitrate.
     *
     * @param bitrate The bitrate.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Set the app store URL.
     *
     * @param storeUrl The URL of the app in its store.
     */
    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * UNDEFINED reads as disabled.
     */
    public boolean isAssetFilteringEnabled() {
        return this.assetFilteringState == SettingState.ACTIVE;
    }

    /**
     * Set the user-specified tag string for the get ads request.
     *
     * @param tagString The user-specified tag string.
     */
    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    /**
     * Keys must match exactly. An unknown key returns false, and a null key throws
     * NullPointerException from the string switch. The "assetFilteringDisabled" key reports
     * whether asset filtering was set at all, whichever value it holds.
     */
    public boolean isSettingSet(String method) {
        switch (method) {
            case "assetFilteringDisabled":
                return this.assetFilteringState != SettingState.UNDEFINED;
            case "cacheBustingEnforced":
                return this.cacheBustingState != SettingState.UNDEFINED;
            case "enableGdpr":
                return this.gdprEnabledState != SettingState.UNDEFINED;
            case "gdprPersonaDataIncluded":
                return this.gdprPersonaState != SettingState.UNDEFINED;
            default:
                return false;
        }
    }

    /**
     * A getter for the preference of sending personally identifiable information in ad requests.
     *
     * @return If this library is instructed to send PII information when performing ad requests.
     */
    public Boolean getGdprPersonaState() {
        // This never returns null. UNDEFINED and INACTIVE both read as false.
        return this.gdprPersonaState == SettingState.ACTIVE;
    }

    /**
     * Cache busting counts as enforced unless it was explicitly turned off.
     */
    public boolean isCacheBustingEnforced() {
        return this.cacheBustingState != SettingState.INACTIVE;
    }

    /**
     * UNDEFINED reads as false.
     */
    public boolean isGdprEnabled() {
        return this.gdprEnabledState == SettingState.ACTIVE;
    }

    /**
     * Throws a specific Ad Request error when an invalid argument has been applied to a parameter.
     *
     * @throws PulseException Thrown when one of the settings is invalid.
     */
    public final void validate() throws PulseException {
        // Checks run in order and the first failure is thrown. Zero passes every numeric check;
        // only negative values throw.
        if (getWidth() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings width must be a positive value.");
        }

        if (getHeight() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings height must be a positive value.");
        }

        if (getBitrate() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings bitrate must be a positive value.");
        }

        if (getMaxLinearBreakDuration() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings maxLinearBreakDuration must be a positive value.");
        }

        if (getMinLinearBreakDuration() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings minLinearBreakDuration must be a positive value.");
        }

        if (getStartAdTimeout() < 0.0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings startAdTimeout must be a positive value.");
        }

        if (getThirdPartyTimeout() < 0.0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings thirdPartyTimeout must be a positive value.");
        }

        if (getTotalPassbackTimeout() < 0.0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings totalPassbackTimeout must be a positive value.");
        }

        if (getBreakNumber() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings breakNumber must be a positive value.");
        }

        if (getMidrollBreakNumber() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings midrollBreakNumber must be a positive value.");
        }

        if (getLinearSlotSize() < 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "requestSettings linearSlotSize must be a positive value.");
        }

        // Any position that appears in both lists fails validation. With the example above, the
        // message ends with "10.0".
        List<Float> commonLinearPositions = getCommonLinearPositions();
        if (commonLinearPositions != null && commonLinearPositions.size() > 0) {
            throw new PulseException(PulseError.ErrorDomain.Error, PulseError.ErrorCode.AdRequestInvalid,
                    "Both linear and non-linear ads requested for playback position:"
                            + TextUtils.join(", ", commonLinearPositions));
        }

        // The null check comes first so that contains() and isEmpty() are never called on null.
        // The value is true only when the list is non-empty and lacks PLAYBACK_POSITION.
        boolean triggersExcludePlaybackPosition = getTriggers() != null
                && !getTriggers().contains(TriggerEvent.PLAYBACK_POSITION) && !getTriggers().isEmpty();
        if (triggersExcludePlaybackPosition) {
            // The position lists are read here but not checked any further.
            if (getLinearPositions() != null) {
                getLinearPositions().size();
            }

            if (getNonLinearPositions() != null) {
                getNonLinearPositions().size();
            }
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setAppBundle(String appBundle) {
        this.appBundle = appBundle;
    }

    public String getAppBundle() {
        return appBundle;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setConsentString(String consentString) {
        this.consentString = consentString;
    }

    public String getConsentString() {
        return this.consentString;
    }

    /**
     * Sets the trigger events for this request. See {@link TriggerEvent} for details.
     *
     * @param triggers A list of trigger events.
     */
    public void setTriggers(List<TriggerEvent> triggers) {
        // Stores the caller's list itself, so later changes to that list show up in these
        // settings.
        this.triggers = triggers;
    }

    /**
     * Sets the linear positions.
     *
     * @param linearPositions A list of linear ad positions.
     * @see #setNonLinearPositions
     */
    public void setLinearPositions(List<Float> linearPositions) {
        this.linearPositions = linearPositions;
    }

    /**
     * Sets the size of a request for linear ads.
     *
     * @param size The size for a request for linear ads.
     */
    public void setLinearSlotSize(int size) {
        this.linearSlotSize = size;
    }

    public int getLinearSlotSize() {
        return this.linearSlotSize;
    }

    /**
     * Setter for flags. See {@link #getFlags()}
     *
     * @param flags A list of {@link TrackingFlag}
     */
    public void setFlags(List<TrackingFlag> flags) {
        this.flags = flags;
    }

    /**
     * Get the list of configured non-linear trigger positions. See {@link #setNonLinearPositions}
     */
    public List<Float> getNonLinearPositions() {
        return nonLinearPositions;
    }

    /**
     * Sets the break number.
     *
     * @param breakNumber Number to be set as the Ad Break Number.
     * @see #getBreakNumber()
     */
    public void setBreakNumber(int breakNumber) {
        this.breakNumber = breakNumber;
    }

    public void setMidrollBreakNumber(int midrollBreakNumber) {
        this.midrollBreakNumber = midrollBreakNumber;
    }

    public int getMidrollBreakNumber() {
        return this.midrollBreakNumber;
    }

    public int getMaxLinearBreakDuration() {
        return this.maxLinearBreakDuration;
    }

    /**
     * Setter for Playback Mode. Default is {@link PlaybackMode#IGNORE}.
     *
     * @param playbackMode The configured {@link PlaybackMode} for this request.
     */
    public void setPlaybackMode(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    public void setContentUrl(URL contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * @return The configured content URL.
     * <br/>
     * {@link #setContentUrl(URL)}
     */
    public URL getContentUrl() {
        return this.contentUrl;
    }

    /**
     * Sets the list of nonlinear trigger positions. See {@link #getNonLinearPositions()}
     */
    public void setNonLinearPositions(List<Float> nonLinearPositions) {
        this.nonLinearPositions = nonLinearPositions;
    }

    /**
     * This is one-way within this class.
     */
    public void freeze() {
        frozen = true;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
