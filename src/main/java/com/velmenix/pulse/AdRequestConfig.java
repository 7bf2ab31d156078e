package com.velmenix.pulse;

import ad.tracking.CompletionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds the content metadata, request settings, priority and callback of an ad request.
 */
public final class AdRequestConfig {

    /**
     * Content metadata for the request.
     */
    public ContentMetadata adSettings;

    /**
     * Settings behavior for making ad requests.
     */
    public AdRequestSettings requestSettings;

    /**
     * Request priority.
     */
    public int priority;

    /**
     * Callback for the request.
     */
    public CompletionCallback callback;

    /**
     * Creates a new {@code AdRequestConfig} object.
     */
    public AdRequestConfig() {
        // Ensure that we don't start off with null settings.
        adSettings = new ContentMetadata();
        // Both start non-null so that copyFrom() can write into them.
        requestSettings = new AdRequestSettings();
    }

    /**
     * Copies the values set in an AdRequestConfig to this object.
     *
     * @param src The source object to be copied.
     */
    public final void copyFrom(AdRequestConfig src) {
        // If src has settings and this object's requestSettings is null, a new one is created
        // before copying. A copy from a src with null settings leaves this object's
        // settings null.
        if (src.requestSettings != null) {
            if (this.requestSettings == null) {
                this.requestSettings = new AdRequestSettings();
            }
            this.requestSettings.setHeight(src.requestSettings.getHeight());
            this.requestSettings.setWidth(src.requestSettings.getWidth());
            this.requestSettings.setBitrate(src.requestSettings.getBitrate());
            this.requestSettings.setDeviceId(src.requestSettings.getDeviceId());
            this.requestSettings.setAppName(src.requestSettings.getAppName());
            this.requestSettings.setAppId(src.requestSettings.getAppId());
            this.requestSettings.setAppVersion(src.requestSettings.getAppVersion());
            this.requestSettings.setAppBundle(src.requestSettings.getAppBundle());
            this.requestSettings.setConsentString(src.requestSettings.getConsentString());

            // Tri-state settings are copied only when set in src. An unset value in src keeps this
            // object's value instead of forcing INACTIVE.
            if (src.requestSettings.isSettingSet("gdprPersonaDataIncluded")) {
                this.requestSettings.setGdprPersonaState(src.requestSettings.getGdprPersonaState());
            }
            if (src.requestSettings.isSettingSet("enableGdpr")) {
                this.requestSettings.setGdprEnabled(src.requestSettings.isGdprEnabled());
            }

            this.requestSettings.setStartAdTimeout(src.requestSettings.getStartAdTimeout());
            this.requestSettings.setThirdPartyTimeout(src.requestSettings.getThirdPartyTimeout());
            this.requestSettings.setTotalPassbackTimeout(src.requestSettings.getTotalPassbackTimeout());
            this.requestSettings.setBreakNumber(src.requestSettings.getBreakNumber());
            this.requestSettings.setMidrollBreakNumber(src.requestSettings.getMidrollBreakNumber());
            this.requestSettings.setLinearSlotSize(src.requestSettings.getLinearSlotSize());
            this.requestSettings.setStoreUrl(src.requestSettings.getStoreUrl());
            // Copied lists are new objects, and a null source becomes an empty list. playbackMode
            // and frozen keep this object's values.
            this.requestSettings.setLinearPositions(new ArrayList<>(src.requestSettings.getLinearPositions() != null ? src.requestSettings.getLinearPositions() : Collections.emptyList()));
            this.requestSettings.setNonLinearPositions(new ArrayList<>(src.requestSettings.getNonLinearPositions() != null ? src.requestSettings.getNonLinearPositions() : Collections.emptyList()));
            this.requestSettings.setTriggers(new ArrayList<>(src.requestSettings.getTriggers() != null ? src.requestSettings.getTriggers() : Collections.emptyList()));
            this.requestSettings.setContentUrl(src.requestSettings.getContentUrl());
            this.requestSettings.setMaxLinearBreakDuration(src.requestSettings.getMaxLinearBreakDuration());
            this.requestSettings.setMinLinearBreakDuration(src.requestSettings.getMinLinearBreakDuration());

            // The flags list is shared with src, and null is copied as null.
            this.requestSettings.setFlags(src.requestSettings.getFlags());
            this.requestSettings.setTagString(src.requestSettings.getTagString());

            if (src.requestSettings.isSettingSet("assetFilteringDisabled")) {
                this.requestSettings.setAssetFilteringEnabled(src.requestSettings.isAssetFilteringEnabled());
            }
            if (src.requestSettings.isSettingSet("cacheBustingEnforced")) {
                this.requestSettings.setCacheBustingEnforced(src.requestSettings.isCacheBustingEnforced());
            }
        } else {
            this.requestSettings = null;
        }

        // A null adSettings in this object is likewise created before copying. Keywords, genres and
        // properties are copied into new collections.
        if (src.adSettings != null) {
            if (this.adSettings == null) {
                this.adSettings = new ContentMetadata();
            }
            this.adSettings.setContentId(src.adSettings.getContentId());
            this.adSettings.setLength(src.adSettings.getLength());
            this.adSettings.setTitle(src.adSettings.getTitle());
            this.adSettings.setUrl(src.adSettings.getUrl());
            this.adSettings.setDuration(src.adSettings.getDuration());
            this.adSettings.setKeywords(new ArrayList<>(src.adSettings.getKeywords() != null ? src.adSettings.getKeywords() : Collections.emptyList()));
            this.adSettings.setGenres(new ArrayList<>(src.adSettings.getGenres() != null ? src.adSettings.getGenres() : Collections.emptyList()));
            this.adSettings.setCredential(src.adSettings.getCredential());
            this.adSettings.setProperties(new HashMap<>(src.adSettings.getProperties() != null ? src.adSettings.getProperties() : Collections.emptyMap()));
        } else {
            this.adSettings = null;
        }

        // A zero priority and a null callback in src count as unset and keep this object's values.
        if (src.priority != 0) {
            this.priority = src.priority;
        }

        if (src.callback != null) {
            this.callback = src.callback;
        }
    }

    /**
     * Creates a new {@code AdRequestConfig} object.
     *
     * @param adMetadata         A set of properties defined for an ad request.
     * @param settings           A series of configurable playback settings to override defaults.
     * @param priority           Request priority.
     * @param completionCallback Callback to set.
     */
    public AdRequestConfig(ContentMetadata adMetadata, AdRequestSettings settings, int priority,
                           CompletionCallback completionCallback) {
        // Stores the given references as they are; any of them may be null.
        adSettings = adMetadata;
        requestSettings = settings;
        this.priority = priority;
        callback = completionCallback;
    }
}
