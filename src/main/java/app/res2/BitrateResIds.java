/*
 * Names four fixed integer identifiers so calling code refers to each one by name rather than by
 * raw value.
 */
package app.res2;

public final class BitrateResIds {
    public static final int settings_bitrate = 0x7f030006;

    public static final int settings_bitrate_classifications = 0x7f030007;

    public static final int settings_bitrate_subtitles = 0x7f030008;

    public static final int settings_bitrate_values = 0x7f030009;
}
