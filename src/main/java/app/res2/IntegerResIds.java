/*
 * Collects seven fixed integer identifiers under readable names, so calling code refers to them by
 * name rather than by raw value. The final class holds no state.
 */
package app.res2;

public final class IntegerResIds {
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;

    public static final int abc_config_activityShortDur = 0x7f0c0001;

    public static final int cancel_button_image_alpha = 0x7f0c0007;

    public static final int config_tooltipAnimTime = 0x7f0c000b;

    public static final int google_play_services_version = 0x7f0c0016;

    public static final int livetv_default_timeout = 0x7f0c003a;

    public static final int status_bar_notification_info_maxnum = 0x7f0c006d;
}
