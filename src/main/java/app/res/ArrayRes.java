/*
 * Defines integer identifiers for array resources as static constants, covering cast controller
 * buttons, player playback speeds, reminder options, bitrate and timeout settings, share messages
 * and TV settings.
 */
package app.res;

public final class ArrayRes {
    /**
     * The values are consecutive and one apart, from 2130903040 to 2130903054, so a new entry must
     * not reuse a value already taken.
     */
    public static final int cast_expanded_controller_control_buttons = 2130903040;

    public static final int cast_expanded_controller_default_control_buttons = 2130903041;

    public static final int cast_mini_controller_default_control_buttons = 2130903042;

    public static final int exo_controls_playback_speeds = 2130903043;

    public static final int reminder_options = 2130903044;
    public static final int reminder_options_text = 2130903045;
    public static final int settings_bitrate = 2130903046;
    public static final int settings_bitrate_classifications = 2130903047;
    public static final int settings_bitrate_subtitles = 2130903048;
    public static final int settings_bitrate_values = 2130903049;
    public static final int settings_timeout = 2130903050;
    public static final int settings_timeout_values = 2130903051;
    public static final int share_messages_no_channel = 2130903052;
    public static final int share_messages_with_channels_array = 2130903053;

    public static final int tv_settings_options = 2130903054;
}
