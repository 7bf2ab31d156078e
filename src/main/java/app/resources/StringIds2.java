/*
 * Holds int identifiers for playback, guided-action, onboarding, search-bar and navigation strings
 * as public static final fields, and nothing in the class changes them after initialization.
 * Twenty-one fields carry a constant initializer, so javac copies their values into any class that
 * reads them. The other eighteen are blank finals set in the static block, so reading one of them
 * loads and initializes this class at run time. The values run from 2132017778 to 2132017815, one
 * apart in declaration order, and only orb_search_action lies outside that run.
 */
package app.resources;

public final class StringIds2 {

    /**
     * Blank final, so Java requires exactly one assignment in the static block. Because its value
     * is not a constant expression, it cannot be used as a switch case label or an annotation
     * value.
     */
    public final static int lb_control_display_fast_forward_multiplier;

    public final static int lb_control_display_rewind_multiplier;

    public final static int lb_guidedaction_continue_title = 2132017780;

    public final static int lb_guidedaction_finish_title = 2132017781;

    public final static int lb_media_player_error;

    public final static int lb_navigation_menu_contentDescription = 2132017783;

    public final static int lb_onboarding_accessibility_next = 2132017784;

    public final static int lb_onboarding_get_started = 2132017785;

    public final static int lb_playback_controls_closed_captioning_disable = 2132017786;

    public final static int lb_playback_controls_closed_captioning_enable = 2132017787;

    public final static int lb_playback_controls_fast_forward;

    public final static int lb_playback_controls_fast_forward_multiplier;

    public final static int lb_playback_controls_hidden;

    public final static int lb_playback_controls_high_quality_disable;

    public final static int lb_playback_controls_high_quality_enable;

    public final static int lb_playback_controls_more_actions = 2132017793;

    public final static int lb_playback_controls_pause;

    public final static int lb_playback_controls_picture_in_picture;

    public final static int lb_playback_controls_play;

    public final static int lb_playback_controls_repeat_all = 2132017797;

    public final static int lb_playback_controls_repeat_none = 2132017798;

    public final static int lb_playback_controls_repeat_one = 2132017799;

    public final static int lb_playback_controls_rewind;

    public final static int lb_playback_controls_rewind_multiplier;

    public final static int lb_playback_controls_shown;

    public final static int lb_playback_controls_shuffle_disable = 2132017803;

    public final static int lb_playback_controls_shuffle_enable = 2132017804;

    public final static int lb_playback_controls_skip_next = 2132017805;

    public final static int lb_playback_controls_skip_previous = 2132017806;

    public final static int lb_playback_controls_thumb_down = 2132017807;

    public final static int lb_playback_controls_thumb_down_outline = 2132017808;

    public final static int lb_playback_controls_thumb_up = 2132017809;

    public final static int lb_playback_controls_thumb_up_outline = 2132017810;

    public final static int lb_playback_time_separator = 2132017811;

    public final static int lb_search_bar_hint;

    public final static int lb_search_bar_hint_speech;

    public final static int lb_search_bar_hint_with_title;

    public final static int lb_search_bar_hint_with_title_speech;

    /**
     * At 2132018073, this value is 258 above the last search-bar hint (2132017815), so it does not
     * continue the run the other fields form.
     */
    public final static int orb_search_action = 2132018073;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // These values fill the gaps between the initialized fields. For example, 2132017778 and
        // 2132017779 come just before lb_guidedaction_continue_title at 2132017780. Removing any
        // line here is a compile error, because a blank final static must be definitely assigned.
        lb_control_display_fast_forward_multiplier = 2132017778;
        lb_control_display_rewind_multiplier = 2132017779;
        lb_media_player_error = 2132017782;
        lb_playback_controls_fast_forward = 2132017788;
        lb_playback_controls_fast_forward_multiplier = 2132017789;
        lb_playback_controls_hidden = 2132017790;
        lb_playback_controls_high_quality_disable = 2132017791;
        lb_playback_controls_high_quality_enable = 2132017792;
        lb_playback_controls_pause = 2132017794;
        lb_playback_controls_picture_in_picture = 2132017795;
        lb_playback_controls_play = 2132017796;
        lb_playback_controls_rewind = 2132017800;
        lb_playback_controls_rewind_multiplier = 2132017801;
        lb_playback_controls_shown = 2132017802;
        lb_search_bar_hint = 2132017812;
        lb_search_bar_hint_speech = 2132017813;
        lb_search_bar_hint_with_title = 2132017814;
        lb_search_bar_hint_with_title_speech = 2132017815;
    }
}
