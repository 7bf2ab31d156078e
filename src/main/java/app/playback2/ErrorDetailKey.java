/*
 * Enumerates detail keys, each constant holding a fixed string that getKey returns; callers
 * needing the text must use getKey, since it differs from name() in spelling.
 */
package app.playback2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorDetailKey {
    ERROR_CODE("error_code"),
    MEDIA_CODEC_INFO("media_codec_info"),
    MEDIA_DRM_TYPE("media_drm_type"),
    MEDIA_SECURITY_LEVEL("media_security_level"),
    MEDIA_CONNECTED_HCDP_LEVEL("media_connected_hcdp_level"),
    MEDIA_MAX_HCDP_LEVEL("media_max_hcdp_level"),
    /**
     * This key is shorter than the constant name, so the lowercased name and getKey() do not match
     * here.
     */
    NETWORK_ERROR_RESPONSE_CODE("network_error"),
    NETWORK_ERROR_CODE("network_error_reason_code"),
    NETWORK_ERROR_MESSAGE("network_error_message"),
    ERROR_MESSAGE("playback_error_message"),
    NETWORK_ERROR_TYPE("network_error_type"),

    //content discovery
    CONTENT_DISCOVERY_REFERRER("content_discovery_referrer"),
    CONTENT_DISCOVERY_SECTION("content_discovery_section"),
    CONTENT_DISCOVERY_ACTION("content_discovery_action"),
    CONTENT_DISCOVERY_CATEGORY("content_discovery_category"),

    /**
     * Unlike the snake_case keys above, this key has spaces and capitals, so matching by pattern
     * must allow for it.
     */
    MESSAGE_DISPLAYED_TO_CUSTOMER("Message Displayed to Customer");

    private static final EnumEntries<ErrorDetailKey> lookup = EnumEntriesKt.enumEntries(values());

    private final String key;

    ErrorDetailKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
