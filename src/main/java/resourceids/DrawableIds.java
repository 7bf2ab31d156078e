/*
 * Named image constants, nearly all literal compile-time ints that javac copies into the code
 * reading them, so a changed literal needs those callers rebuilt. Every name here maps to a
 * distinct value.
 */
package resourceids;

public final class DrawableIds {

    public static final int chromcast_icon = 0x7f0800b1;
    /**
     * The focus, focused, unfocus and unfocused variants are separate constants with different
     * values, so callers must use the exact name.
     */
    public static final int settings_icon_focus = 0x7f08035a;
    public static final int settings_icon_unfocused = 0x7f08035d;
    public static final int settings_icon_unfocus = 0x7f08035c;
    public static final int settings_icon_focused = 0x7f08035b;
    public static final int watch_from_start_focus = 0x7f0803a2;
    public static final int watch_from_start_unfocus = 0x7f0803a4;
    public static final int watch_from_start_icon = 0x7f0803a3;
    public static final int wfs_unfocused = 0x7f0803a8;
    /**
     * Likewise, each of the three audio_language names holds its own value.
     */
    public static final int audio_language_unfocused = 0x7f08005e;
    public static final int audio_language_focus = 0x7f08005c;
    public static final int audio_language_focused = 0x7f08005d;
    public static final int pause_icon_filled = 0x7f080316;
    public static final int pause_icon_focus = 0x7f080317;
    public static final int pause_icon_unfocus = 0x7f080318;
    public static final int pip_icon = 0x7f080319;
    public static final int play_icon_filled = 0x7f08031a;
    public static final int play_icon_focus = 0x7f08031b;
    public static final int play_icon_unfocus = 0x7f08031c;
    public static final int scrub_backward_icon = 0x7f080357;
    public static final int scrub_forward_icon = 0x7f080358;
    public static final int offscreen_play_icon = 0x7f08030f;
    public static final int offscreen_pause_icon = 0x7f08030e;
    public static final int ic_player_scale_to_fit = 0x7f080256;
    public static final int ic_player_scale_default = 0x7f080255;
    public static final int skip_back_10s = 0x7f080361;
    public static final int skip_forward_10s_disabled = 0x7f080363;
    public static final int skip_forward_10s_default = 0x7f080362;
    public static final int channel_lineup_icon = 0x7f0800b0;
    /**
     * Unlike the rest, this value is read from another package's generated R class instead of a
     * literal, so it follows whatever that class holds.
     */
    public static final int rewind_icon_default = com.multichoice.gotv.R.drawable.rewind_icon_default;
}
