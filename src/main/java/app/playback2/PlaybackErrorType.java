/*
 * Enumerates playback error types, each constant binding a fixed lowercase snake_case key that
 * getKey returns; each key equals the lowercased constant name, with one exception noted below.
 */
package app.playback2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackErrorType {
    DRM_LICENSE_ACQUISITION_FAILED("drm_license_acquisition_failed"),
    REMOTE_ERROR("remote_error"),
    BEHIND_LIVE_WINDOW("behind_live_window"),
    TIMEOUT("timeout"),
    RUNTIME_CHECK("runtime_check"),
    NETWORK_CONNECTION_FAILED("network_connection_failed"),
    NETWORK_CONNECTION_TIMEOUT("network_connection_timeout"),
    IO_BAD_HTTP_STATUS("io_bad_http_status"),
    IO_NO_PERMISSION("io_no_permission"),
    IO_READ_POSITION_OUT_OF_RANGE("io_read_position_out_of_range"),
    PARSING_CONTAINER_UNSUPPORTED("parsing_container_unsupported"),
    PARSING_MANIFEST_UNSUPPORTED("parsing_manifest_unsupported"),
    /**
     * The key drops the ERROR_CODE prefix, giving decoding_failed rather than the lowercased
     * constant name.
     */
    ERROR_CODE_DECODING_FAILED("decoding_failed"),
    DECODING_FORMAT_EXCEEDS_CAPABILITIES("decoding_format_exceeds_capabilities"),
    DECODING_FORMAT_UNSUPPORTED("decoding_format_unsupported"),
    AUDIO_TRACK_WRITE_FAILED("audio_track_write_failed"),
    DRM_SCHEME_UNSUPPORTED("drm_scheme_unsupported"),
    DRM_CONTENT_ERROR("drm_content_error"),
    DRM_SYSTEM_ERROR("drm_system_error"),
    DRM_DEVICE_REVOKE("drm_device_revoke"),
    DRM_DISALLOWED_OPERATION("drm_disallowed_operation"),
    DRM_LICENSE_EXPIRED("drm_license_expired"),
    VIDEO_FRAME_PROCESSOR_INIT_FAILED("video_frame_processor_init_failed"),
    VIDEO_FRAME_PROCESSING_FAILED("video_frame_processing_failed"),
    BANDWIDTH_INSUFFICIENT("bandwidth_insufficient");

    /**
     * Wraps values() in a Kotlin EnumEntries list, which keeps declaration order, so reordering
     * the constants changes that order.
     */
    private static final EnumEntries<PlaybackErrorType> lookup = EnumEntriesKt.enumEntries(values());

    /**
     * Set once in the constructor and never reassigned, so each constant's key stays fixed for the
     * life of the process.
     */
    private final String key;

    PlaybackErrorType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
