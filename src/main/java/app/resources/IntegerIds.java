/*
 * Holds thirty-five named int identifiers in ascending order from 2131492888 to 2131492920, then
 * jumps to 2131492971 and 2131492972 for the last two. Ten are blank finals filled by the static
 * block, and the rest are compile-time constants.
 */
package app.resources;

public final class IntegerIds {

    public static final int lb_browse_headers_transition_delay = 2131492888;
    public static final int lb_browse_headers_transition_duration = 2131492889;
    /**
     * The six fields from here to lb_details_description_body_min_lines take 2131492890 through
     * 2131492895 in the static block. This fills the gap between the two transition entries above
     * and lb_details_description_subtitle_max_lines.
     */
    public static final int lb_browse_rows_anim_duration;
    public static final int lb_card_activated_animation_duration;
    public static final int lb_card_selected_animation_delay;
    public static final int lb_card_selected_animation_duration;
    public static final int lb_details_description_body_max_lines;
    public static final int lb_details_description_body_min_lines;
    public static final int lb_details_description_subtitle_max_lines = 2131492896;
    public static final int lb_details_description_title_max_lines = 2131492897;
    public static final int lb_error_message_max_lines = 2131492898;
    public static final int lb_guidedactions_item_animation_duration = 2131492899;
    public static final int lb_guidedactions_item_description_min_lines = 2131492900;
    public static final int lb_guidedactions_item_title_max_lines = 2131492901;
    public static final int lb_guidedactions_item_title_min_lines = 2131492902;
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 2131492903;
    public static final int lb_onboarding_header_description_delay = 2131492904;
    public static final int lb_onboarding_header_title_delay = 2131492905;
    public static final int lb_playback_bg_fade_in_ms = 2131492906;
    public static final int lb_playback_bg_fade_out_ms = 2131492907;
    public static final int lb_playback_controls_fade_in_ms = 2131492908;
    public static final int lb_playback_controls_fade_out_ms = 2131492909;
    public static final int lb_playback_controls_show_time_ms = 2131492910;
    public static final int lb_playback_controls_tickle_timeout_ms = 2131492911;
    public static final int lb_playback_description_fade_in_ms = 2131492912;
    public static final int lb_playback_description_fade_out_ms = 2131492913;
    public static final int lb_playback_rows_fade_delay_ms = 2131492914;
    public static final int lb_playback_rows_fade_in_ms = 2131492915;
    public static final int lb_playback_rows_fade_out_ms = 2131492916;
    /**
     * These four are likewise assigned in the static block, as 2131492917 to 2131492920,
     * continuing right after lb_playback_rows_fade_out_ms at 2131492916.
     */
    public static final int lb_search_bar_speech_mode_background_alpha;
    public static final int lb_search_bar_text_mode_background_alpha;
    public static final int lb_search_orb_pulse_duration_ms;
    public static final int lb_search_orb_scale_duration_ms;
    /**
     * The last two values skip the 50 numbers after lb_search_orb_scale_duration_ms (from
     * 2131492920 to 2131492971), so code must not assume the identifiers in this class are
     * contiguous.
     */
    public static final int slideEdgeEnd = 2131492971;
    public static final int slideEdgeStart = 2131492972;
    static {
        lb_browse_rows_anim_duration = 2131492890;
        lb_card_activated_animation_duration = 2131492891;
        lb_card_selected_animation_delay = 2131492892;
        lb_card_selected_animation_duration = 2131492893;
        lb_details_description_body_max_lines = 2131492894;
        lb_details_description_body_min_lines = 2131492895;
        lb_search_bar_speech_mode_background_alpha = 2131492917;
        lb_search_bar_text_mode_background_alpha = 2131492918;
        lb_search_orb_pulse_duration_ms = 2131492919;
        lb_search_orb_scale_duration_ms = 2131492920;
    }
}
