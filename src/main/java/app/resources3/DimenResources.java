/*
 * Holds named int constants in a final class and has no logic or state. Every value shares the
 * upper half 0x7f0c and the lower halves are distinct, so no two names share an identifier. Each
 * field is a static final int set from a literal, so Java treats it as a compile-time constant and
 * copies the value into every class that reads it. A changed value therefore only reaches callers
 * once they are recompiled.
 */
package app.resources3;

/**
 * The class declares no constructor or methods, only 94 static fields. Every value is positive
 * because the top byte 0x7f leaves the sign bit clear, so the constants compare and sort as plain
 * ints without sign surprises.
 */
public final class DimenResources {

        /**
         * Values run upward from 0x7f0c0000 in declaration order, one step per field, up to
         * 0x7f0c0038 on lb_search_orb_scale_duration_ms. Keeping this order makes a missing or
         * repeated value easy to spot when adding an entry.
         */
        public static final int abc_config_activityDefaultDur = 0x7f0c0000;

        public static final int abc_config_activityShortDur = 0x7f0c0001;

        public static final int app_bar_elevation_anim_duration = 0x7f0c0002;

        public static final int avatar_edit_spacing = 0x7f0c0003;

        public static final int avatar_grid_spacing = 0x7f0c0004;

        public static final int avatar_more_spacing = 0x7f0c0005;

        public static final int bottom_sheet_slide_duration = 0x7f0c0006;

        public static final int cancel_button_image_alpha = 0x7f0c0007;

        public static final int cast_libraries_material_featurehighlight_pulse_base_alpha = 0x7f0c0008;

        public static final int config_mediumAnimTime = 0x7f0c0009;

        public static final int config_navAnimTime = 0x7f0c000a;

        public static final int config_tooltipAnimTime = 0x7f0c000b;

        public static final int cpb_default_max_sweep_angle = 0x7f0c000c;

        public static final int cpb_default_min_sweep_angle = 0x7f0c000d;

        public static final int cpb_max_sweep_angle = 0x7f0c000e;

        public static final int cpb_min_sweep_angle = 0x7f0c000f;

        public static final int default_circle_indicator_orientation = 0x7f0c0010;

        public static final int design_snackbar_text_max_lines = 0x7f0c0011;

        public static final int design_tab_indicator_anim_duration_ms = 0x7f0c0012;

        public static final int download_service_foreground_id = 0x7f0c0013;

        public static final int exo_media_button_opacity_percentage_disabled = 0x7f0c0014;

        public static final int exo_media_button_opacity_percentage_enabled = 0x7f0c0015;

        public static final int google_play_services_version = 0x7f0c0016;

        public static final int hide_password_duration = 0x7f0c0017;

        public static final int lb_browse_headers_transition_delay = 0x7f0c0018;

        public static final int lb_browse_headers_transition_duration = 0x7f0c0019;

        public static final int lb_browse_rows_anim_duration = 0x7f0c001a;

        public static final int lb_card_activated_animation_duration = 0x7f0c001b;

        public static final int lb_card_selected_animation_delay = 0x7f0c001c;

        public static final int lb_card_selected_animation_duration = 0x7f0c001d;

        public static final int lb_details_description_body_max_lines = 0x7f0c001e;

        public static final int lb_details_description_body_min_lines = 0x7f0c001f;

        public static final int lb_details_description_subtitle_max_lines = 0x7f0c0020;

        public static final int lb_details_description_title_max_lines = 0x7f0c0021;

        public static final int lb_error_message_max_lines = 0x7f0c0022;

        public static final int lb_guidedactions_item_animation_duration = 0x7f0c0023;

        public static final int lb_guidedactions_item_description_min_lines = 0x7f0c0024;

        public static final int lb_guidedactions_item_title_max_lines = 0x7f0c0025;

        public static final int lb_guidedactions_item_title_min_lines = 0x7f0c0026;

        public static final int lb_guidedstep_activity_background_fade_duration_ms = 0x7f0c0027;

        public static final int lb_onboarding_header_description_delay = 0x7f0c0028;

        public static final int lb_onboarding_header_title_delay = 0x7f0c0029;

        public static final int lb_playback_bg_fade_in_ms = 0x7f0c002a;

        public static final int lb_playback_bg_fade_out_ms = 0x7f0c002b;

        public static final int lb_playback_controls_fade_in_ms = 0x7f0c002c;

        public static final int lb_playback_controls_fade_out_ms = 0x7f0c002d;

        public static final int lb_playback_controls_show_time_ms = 0x7f0c002e;

        public static final int lb_playback_controls_tickle_timeout_ms = 0x7f0c002f;

        public static final int lb_playback_description_fade_in_ms = 0x7f0c0030;

        public static final int lb_playback_description_fade_out_ms = 0x7f0c0031;

        public static final int lb_playback_rows_fade_delay_ms = 0x7f0c0032;

        public static final int lb_playback_rows_fade_in_ms = 0x7f0c0033;

        public static final int lb_playback_rows_fade_out_ms = 0x7f0c0034;

        public static final int lb_search_bar_speech_mode_background_alpha = 0x7f0c0035;

        public static final int lb_search_bar_text_mode_background_alpha = 0x7f0c0036;

        public static final int lb_search_orb_pulse_duration_ms = 0x7f0c0037;

        public static final int lb_search_orb_scale_duration_ms = 0x7f0c0038;

        /**
         * The value jumps from 0x7f0c0038 to 0x7f0c003a here. The skipped 0x7f0c0039 is not lost;
         * it belongs to live_tv_channel_row_count, which is declared last in the class.
         */
        public static final int livetv_default_timeout = 0x7f0c003a;

        /**
         * A second gap follows: no field here uses 0x7f0c003b through 0x7f0c0049, so the sequence
         * resumes at 0x7f0c004a, and a new constant given one of those values would still be
         * unique within this class.
         */
        public static final int material_motion_duration_long_1 = 0x7f0c004a;

        public static final int material_motion_duration_long_2 = 0x7f0c004b;

        public static final int material_motion_duration_medium_1 = 0x7f0c004c;

        public static final int material_motion_duration_medium_2 = 0x7f0c004d;

        public static final int material_motion_duration_short_1 = 0x7f0c004e;

        public static final int material_motion_duration_short_2 = 0x7f0c004f;

        public static final int material_motion_path = 0x7f0c0050;

        public static final int max_line_three = 0x7f0c0051;

        public static final int max_line_two = 0x7f0c0052;

        public static final int mr_cast_volume_slider_layout_animation_duration_ms = 0x7f0c0053;

        public static final int mr_controller_volume_group_list_animation_duration_ms = 0x7f0c0054;

        public static final int mr_controller_volume_group_list_fade_in_duration_ms = 0x7f0c0055;

        public static final int mr_controller_volume_group_list_fade_out_duration_ms = 0x7f0c0056;

        public static final int mr_update_routes_delay_ms = 0x7f0c0057;

        public static final int mtrl_badge_max_character_count = 0x7f0c0058;

        public static final int mtrl_btn_anim_delay_ms = 0x7f0c0059;

        public static final int mtrl_btn_anim_duration_ms = 0x7f0c005a;

        public static final int mtrl_calendar_header_orientation = 0x7f0c005b;

        public static final int mtrl_calendar_selection_text_lines = 0x7f0c005c;

        public static final int mtrl_calendar_year_selector_span = 0x7f0c005d;

        public static final int mtrl_card_anim_delay_ms = 0x7f0c005e;

        public static final int mtrl_card_anim_duration_ms = 0x7f0c005f;

        public static final int mtrl_chip_anim_duration = 0x7f0c0060;

        public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0c0061;

        /**
         * The values 0x7f0c0062 through 0x7f0c0064 are unused here, so the sequence jumps from
         * mtrl_tab_indicator_anim_duration_ms at 0x7f0c0061 straight to 0x7f0c0065.
         */
        public static final int otp_verification_max_characters = 0x7f0c0065;

        public static final int poster_count = 0x7f0c0066;

        public static final int profile_selection_column_count = 0x7f0c0067;

        public static final int progress_60 = 0x7f0c0068;

        public static final int show_pages_port_episode_synopsis_max_line = 0x7f0c0069;

        public static final int show_password_duration = 0x7f0c006a;

        public static final int slideEdgeEnd = 0x7f0c006b;

        public static final int slideEdgeStart = 0x7f0c006c;

        public static final int status_bar_notification_info_maxnum = 0x7f0c006d;

        public static final int tv_category_number_columns = 0x7f0c006e;

        /**
         * This is the highest value in the class, 0x7f0c006f, so the next value above every field
         * is 0x7f0c0070.
         */
        public static final int tv_guide_channel_selection_grid_count = 0x7f0c006f;

        /**
         * Declared out of order: its value 0x7f0c0039 fills the slot between
         * lb_search_orb_scale_duration_ms and livetv_default_timeout. This is the only field where
         * declaration order and value order differ.
         */
        public static final int live_tv_channel_row_count = 0x7f0c0039;

    }
