/*
 * Groups named int constants in one consecutive block, so other code can refer to these entries by
 * name instead of by raw number.
 */
package app.resources7;

/**
 * All fields are static final compile-time constants, so code using them inlines the values.
 * Changing one means rebuilding the code that reads it.
 */
public final class ResourceIds {
  public static final int cast_expanded_controller_control_buttons = 0x7f030000;
  public static final int cast_expanded_controller_default_control_buttons = 0x7f030001;
  public static final int cast_mini_controller_default_control_buttons = 0x7f030002;
  public static final int exo_controls_playback_speeds = 0x7f030003;
  public static final int reminder_options = 0x7f030004;
  public static final int reminder_options_text = 0x7f030005;
  public static final int settings_bitrate = 0x7f030006;
  public static final int settings_bitrate_classifications = 0x7f030007;
  public static final int settings_bitrate_subtitles = 0x7f030008;
  public static final int settings_bitrate_values = 0x7f030009;
  public static final int settings_timeout = 0x7f03000a;
  public static final int settings_timeout_values = 0x7f03000b;
  public static final int share_messages_no_channel = 0x7f03000c;
  public static final int share_messages_with_channels_array = 0x7f03000d;
  public static final int tv_settings_options = 0x7f03000e;
}
