/*
 * Holds fifty named int identifiers numbered consecutively from 2131231355 to 2131231404 in
 * declaration order. Most are constants set in their declarations, while six are blank finals
 * filled by the static block when the class initializes.
 */
package app.resources;

public final class DrawableIds {

    public static final int lb_action_bg = 2131231355;
    public static final int lb_action_bg_focused = 2131231356;
    public static final int lb_background = 2131231357;
    public static final int lb_card_foreground = 2131231358;
    public static final int lb_card_shadow_focused = 2131231359;
    public static final int lb_card_shadow_normal = 2131231360;
    public static final int lb_control_button_primary = 2131231361;
    public static final int lb_control_button_secondary = 2131231362;
    public static final int lb_headers_right_fading = 2131231363;
    public static final int lb_ic_actions_right_arrow = 2131231364;
    public static final int lb_ic_cc = 2131231365;
    public static final int lb_ic_fast_forward = 2131231366;
    public static final int lb_ic_fast_rewind = 2131231367;
    public static final int lb_ic_guidedactions_item_chevron = 2131231368;
    public static final int lb_ic_hq = 2131231369;
    /**
     * Left blank here and assigned 2131231370 in the static block, so unlike its neighbours it is
     * not a compile-time constant. Callers read it from the initialized class instead of inlining
     * the number.
     */
    public static final int lb_ic_in_app_search;
    public static final int lb_ic_loop = 2131231371;
    public static final int lb_ic_loop_one = 2131231372;
    public static final int lb_ic_more = 2131231373;
    /**
     * Also set in the static block. Its value 2131231374 sits between lb_ic_more (2131231373) and
     * lb_ic_pause (2131231375), which keeps the sequence free of gaps.
     */
    public static final int lb_ic_nav_arrow;
    public static final int lb_ic_pause = 2131231375;
    public static final int lb_ic_pip = 2131231376;
    public static final int lb_ic_play = 2131231377;
    public static final int lb_ic_play_fit = 2131231378;
    public static final int lb_ic_playback_loop = 2131231379;
    public static final int lb_ic_replay = 2131231380;
    public static final int lb_ic_sad_cloud = 2131231381;
    /**
     * This field and the next are filled in the static block with 2131231382 and 2131231383, the
     * two numbers between lb_ic_sad_cloud and lb_ic_shuffle.
     */
    public static final int lb_ic_search_mic;
    public static final int lb_ic_search_mic_out;
    public static final int lb_ic_shuffle = 2131231384;
    public static final int lb_ic_skip_next = 2131231385;
    public static final int lb_ic_skip_previous = 2131231386;
    public static final int lb_ic_stop = 2131231387;
    public static final int lb_ic_thumb_down = 2131231388;
    public static final int lb_ic_thumb_down_outline = 2131231389;
    public static final int lb_ic_thumb_up = 2131231390;
    public static final int lb_ic_thumb_up_outline = 2131231391;
    public static final int lb_in_app_search_bg = 2131231392;
    public static final int lb_in_app_search_shadow_focused = 2131231393;
    public static final int lb_in_app_search_shadow_normal = 2131231394;
    public static final int lb_onboarding_start_button_background = 2131231395;
    public static final int lb_playback_now_playing_bar = 2131231396;
    public static final int lb_playback_progress_bar = 2131231397;
    public static final int lb_search_orb = 2131231398;
    public static final int lb_selectable_item_rounded_rect = 2131231399;
    public static final int lb_speech_orb = 2131231400;
    /**
     * The two full-size dot entries are set in the static block and interleave with the small
     * variants, which are constants: 2131231401, 2131231402, 2131231403, 2131231404.
     */
    public static final int lb_text_dot_one;
    public static final int lb_text_dot_one_small = 2131231402;
    public static final int lb_text_dot_two;
    public static final int lb_text_dot_two_small = 2131231404;
    static {
        lb_ic_in_app_search = 2131231370;
        lb_ic_nav_arrow = 2131231374;
        lb_ic_search_mic = 2131231382;
        lb_ic_search_mic_out = 2131231383;
        lb_text_dot_one = 2131231401;
        lb_text_dot_two = 2131231403;
    }
}
