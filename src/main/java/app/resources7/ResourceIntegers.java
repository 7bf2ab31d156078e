/*
 * Holds a flat table of named int constants, listed in name order with values that rise strictly
 * in that order. All but one are compile-time constants that javac copies into every class reading
 * them, so changing a value here does not reach already compiled callers until they are rebuilt.
 * The exception, tv_category_number_columns, is assigned in the static initializer and is read
 * from this class at run time.
 */
package app.resources7;

/**
 * Declared final so the table cannot be subclassed; every member is static, so code reads them as
 * ResourceIntegers.name without creating an instance.
 */
public final class ResourceIntegers {

	/**
	 * Each literal initializer makes its field a constant expression, usable in switch case labels
	 * and annotation values.
	 */
	public static final int abc_config_activityDefaultDur = 2131492864;
	public static final int abc_config_activityShortDur = 2131492865;
	public static final int app_bar_elevation_anim_duration = 2131492866;
	/**
	 * Values are not contiguous: this one is four above the previous, so code must refer to a
	 * constant by name rather than derive it by adding an offset to a neighbour.
	 */
	public static final int bottom_sheet_slide_duration = 2131492870;
	public static final int cancel_button_image_alpha = 2131492871;
	public static final int cast_libraries_material_featurehighlight_pulse_base_alpha = 2131492872;
	public static final int config_mediumAnimTime = 2131492873;
	public static final int config_tooltipAnimTime = 2131492875;
	public static final int cpb_default_max_sweep_angle = 2131492876;
	public static final int cpb_default_min_sweep_angle = 2131492877;
	public static final int cpb_max_sweep_angle = 2131492878;
	public static final int cpb_min_sweep_angle = 2131492879;
	public static final int default_circle_indicator_orientation = 2131492880;
	public static final int design_snackbar_text_max_lines = 2131492881;
	public static final int design_tab_indicator_anim_duration_ms = 2131492882;
	public static final int download_service_foreground_id = 2131492883;
	public static final int exo_media_button_opacity_percentage_disabled = 2131492884;
	public static final int exo_media_button_opacity_percentage_enabled = 2131492885;
	public static final int google_play_services_version = 2131492886;
	public static final int hide_password_duration = 2131492887;
	public static final int lb_browse_headers_transition_delay = 2131492888;
	public static final int lb_browse_headers_transition_duration = 2131492889;
	public static final int lb_browse_rows_anim_duration = 2131492890;
	public static final int lb_card_activated_animation_duration = 2131492891;
	public static final int lb_card_selected_animation_delay = 2131492892;
	public static final int lb_card_selected_animation_duration = 2131492893;
	public static final int lb_details_description_body_max_lines = 2131492894;
	public static final int lb_details_description_body_min_lines = 2131492895;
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
	public static final int lb_search_bar_speech_mode_background_alpha = 2131492917;
	public static final int lb_search_bar_text_mode_background_alpha = 2131492918;
	public static final int lb_search_orb_pulse_duration_ms = 2131492919;
	public static final int lb_search_orb_scale_duration_ms = 2131492920;
	public static final int live_tv_channel_row_count = 2131492921;
	public static final int livetv_default_timeout = 2131492922;
	/**
	 * Another gap, sixteen above livetv_default_timeout, so some values in the range belong to no
	 * field here.
	 */
	public static final int material_motion_duration_long_1 = 2131492938;
	public static final int material_motion_duration_long_2 = 2131492939;
	public static final int material_motion_duration_medium_1 = 2131492940;
	public static final int material_motion_duration_medium_2 = 2131492941;
	public static final int material_motion_duration_short_1 = 2131492942;
	public static final int material_motion_duration_short_2 = 2131492943;
	public static final int material_motion_path = 2131492944;
	public static final int max_line_three = 2131492945;
	public static final int max_line_two = 2131492946;
	public static final int mr_cast_volume_slider_layout_animation_duration_ms = 2131492947;
	public static final int mr_controller_volume_group_list_animation_duration_ms = 2131492948;
	public static final int mr_controller_volume_group_list_fade_in_duration_ms = 2131492949;
	public static final int mr_controller_volume_group_list_fade_out_duration_ms = 2131492950;
	public static final int mr_update_routes_delay_ms = 2131492951;
	public static final int mtrl_badge_max_character_count = 2131492952;
	public static final int mtrl_btn_anim_delay_ms = 2131492953;
	public static final int mtrl_btn_anim_duration_ms = 2131492954;
	public static final int mtrl_calendar_header_orientation = 2131492955;
	public static final int mtrl_calendar_selection_text_lines = 2131492956;
	public static final int mtrl_calendar_year_selector_span = 2131492957;
	public static final int mtrl_card_anim_delay_ms = 2131492958;
	public static final int mtrl_card_anim_duration_ms = 2131492959;
	public static final int mtrl_chip_anim_duration = 2131492960;
	public static final int mtrl_tab_indicator_anim_duration_ms = 2131492961;
	public static final int otp_verification_max_characters = 2131492965;
	public static final int poster_count = 2131492966;
	public static final int progress_60 = 2131492968;
	public static final int show_password_duration = 2131492970;
	public static final int slideEdgeEnd = 2131492971;
	public static final int slideEdgeStart = 2131492972;
	public static final int status_bar_notification_info_maxnum = 2131492973;
	/**
	 * Declared without an initializer, so it is a blank final and not a constant expression: it
	 * cannot serve as a switch case label, and readers load it from this class instead of having
	 * it inlined.
	 */
	public static final int tv_category_number_columns;
	/**
	 * One above tv_category_number_columns, keeping the rising order even though that field is
	 * assigned later, in the static block.
	 */
	public static final int tv_guide_channel_selection_grid_count = 2131492975;

	static {
		// Runs once during class initialization; the compiler requires exactly this one
		// assignment, so removing or duplicating it fails to compile.
		tv_category_number_columns = 2131492974;
	}
}
