/*
 * Holds one named int identifier per field in a final class with no instance state, so callers
 * read them directly as LayoutIds.name. Most fields are compile-time constants set in their
 * declarations; the other 57 are blank finals declared without a value and assigned exactly once
 * in the static block at the end. Both groups share one numbering: read in declaration order, with
 * each block assignment placed at its field's declaration, the values rise strictly, so no two
 * fields hold the same number. The only ordering the code needs is that class initialisation,
 * which runs the static block, happens before a blank final is read, and the JVM guarantees this
 * on first access.
 */
package app.resources7;

/**
 * Being final, the class cannot be subclassed, so every identifier is reached through this one
 * type and no subclass can add fields under it.
 */
public final class LayoutIds {
  /**
   * A compile-time constant: javac copies 2131623936 into each class that reads it, so a changed
   * value here reaches those readers only after they are recompiled as well. The abc_ run that
   * starts here climbs in steps of one across 28 fields, ending at 2131623963 on abc_tooltip.
   */
  public static final int abc_action_bar_title_item = 2131623936;

  public static final int abc_action_bar_up_container = 2131623937;

  public static final int abc_action_menu_item_layout = 2131623938;

  public static final int abc_action_menu_layout = 2131623939;

  public static final int abc_action_mode_bar = 2131623940;

  public static final int abc_action_mode_close_item_material = 2131623941;

  public static final int abc_activity_chooser_view = 2131623942;

  public static final int abc_activity_chooser_view_list_item = 2131623943;

  public static final int abc_alert_dialog_button_bar_material = 2131623944;

  public static final int abc_alert_dialog_material = 2131623945;

  public static final int abc_alert_dialog_title_material = 2131623946;

  public static final int abc_cascading_menu_item_layout = 2131623947;

  public static final int abc_dialog_title_material = 2131623948;

  public static final int abc_expanded_menu_layout = 2131623949;

  public static final int abc_list_menu_item_checkbox = 2131623950;

  public static final int abc_list_menu_item_icon = 2131623951;

  public static final int abc_list_menu_item_layout = 2131623952;

  public static final int abc_list_menu_item_radio = 2131623953;

  public static final int abc_popup_menu_header_item_layout = 2131623954;

  public static final int abc_popup_menu_item_layout = 2131623955;

  public static final int abc_screen_content_include = 2131623956;

  public static final int abc_screen_simple = 2131623957;

  public static final int abc_screen_simple_overlay_action_mode = 2131623958;

  public static final int abc_screen_toolbar = 2131623959;

  public static final int abc_search_dropdown_item_icons_2line = 2131623960;

  public static final int abc_search_view = 2131623961;

  public static final int abc_select_dialog_material = 2131623962;

  public static final int abc_tooltip = 2131623963;

  /**
   * Jumps by three from abc_tooltip's 2131623963, so the numbering has gaps; code must never
   * derive one identifier from another by adding an offset.
   */
  public static final int activity_channel_prefetch = 2131623966;

  /**
   * Blank final with no initializer, so the static block has to assign it exactly once or the
   * class does not compile. Since it is not a constant variable, readers load it from this class
   * at run time, and it cannot serve as a switch case label or an annotation element value.
   */
  public static final int activity_login;

  /**
   * Receives 2131623982 in the static block, three above activity_login's 2131623979, so the
   * rising order holds even though the value is not written beside the declaration.
   */
  public static final int activity_main_tv;

  public static final int activity_tv_message;

  public static final int activity_tv_profile_delete;

  public static final int activity_tv_profile_edit;

  public static final int activity_tv_profile_selection;

  /**
   * Its block value of 2131624005 is the last in this run of seven blank finals and stays below
   * auto_play_player_overlay's 2131624009.
   */
  public static final int activity_video_detail2;

  /**
   * First initialised field after the blank finals; reading it does not trigger class
   * initialisation, because a constant variable is inlined rather than looked up at run time.
   */
  public static final int auto_play_player_overlay = 2131624009;

  public static final int card_item_layout = 2131624018;

  public static final int card_item_watchlist_see_all = 2131624019;

  public static final int cast_device_chooser_dialog = 2131624020;

  public static final int cast_expanded_controller_activity = 2131624021;

  public static final int cast_help_text = 2131624022;

  public static final int cast_intro_overlay = 2131624023;

  public static final int cast_mini_controller = 2131624024;

  /**
   * Skips one value from cast_mini_controller's 2131624024, which is another case where
   * neighbouring fields are not consecutive.
   */
  public static final int cast_tracks_chooser_dialog_layout = 2131624026;

  public static final int cast_tracks_chooser_dialog_row_layout = 2131624027;

  public static final int channel_browse_card_extended_item_dialog = 2131624030;

  public static final int channel_group_item = 2131624033;

  public static final int channel_item_extended_play_layout = 2131624034;

  public static final int channel_item_layout = 2131624035;

  public static final int channel_layout = 2131624036;

  public static final int connect_lite_activity_main = 2131624037;

  public static final int continue_watching_card_item_layout = 2131624038;

  public static final int continue_watching_item = 2131624039;

  public static final int custom_dialog = 2131624040;

  /**
   * Opens a run of 15 fields holding 2131624042 through 2131624056 in steps of one, following a
   * single skipped value after custom_dialog's 2131624040.
   */
  public static final int design_bottom_navigation_item = 2131624042;

  public static final int design_bottom_sheet_dialog = 2131624043;

  public static final int design_layout_snackbar = 2131624044;

  public static final int design_layout_snackbar_include = 2131624045;

  public static final int design_layout_tab_icon = 2131624046;

  public static final int design_layout_tab_text = 2131624047;

  public static final int design_menu_item_action_area = 2131624048;

  public static final int design_navigation_item = 2131624049;

  public static final int design_navigation_item_header = 2131624050;

  public static final int design_navigation_item_separator = 2131624051;

  public static final int design_navigation_item_subheader = 2131624052;

  public static final int design_navigation_menu = 2131624053;

  public static final int design_navigation_menu_item = 2131624054;

  public static final int design_text_input_end_icon = 2131624055;

  public static final int design_text_input_start_icon = 2131624056;

  public static final int dialog_list_custom = 2131624059;

  public static final int download_video_bitrate_list = 2131624061;

  public static final int download_video_bitrate_list_row = 2131624062;

  public static final int editorial_channel_item = 2131624063;

  public static final int editorial_item_layout = 2131624064;

  public static final int editorial_list_layout = 2131624065;

  public static final int editorial_list_row = 2131624066;

  /**
   * Opens a run of 16 fields from 2131624069 to 2131624084 in steps of one; expand_button
   * continues it at 2131624085.
   */
  public static final int exo_legacy_player_control_view = 2131624069;

  public static final int exo_list_divider = 2131624070;

  public static final int exo_playback_control_view_centred = 2131624071;

  public static final int exo_playback_controls_view_centred = 2131624072;

  public static final int exo_player_control_ffwd_button = 2131624073;

  public static final int exo_player_control_rewind_button = 2131624074;

  public static final int exo_player_control_view = 2131624075;

  public static final int exo_player_view = 2131624076;

  public static final int exo_styled_player_control_ffwd_button = 2131624077;

  public static final int exo_styled_player_control_rewind_button = 2131624078;

  public static final int exo_styled_player_control_view = 2131624079;

  public static final int exo_styled_player_view = 2131624080;

  public static final int exo_styled_settings_list = 2131624081;

  public static final int exo_styled_settings_list_item = 2131624082;

  public static final int exo_styled_sub_settings_list_item = 2131624083;

  public static final int exo_track_selection_dialog = 2131624084;

  public static final int expand_button = 2131624085;

  /**
   * Sits 15 above expand_button's 2131624085, the widest gap so far, and its value is set here
   * while the fields after it are blank finals.
   */
  public static final int fragment_lcc_login = 2131624100;

  /**
   * Assigned 2131624111 in the static block, which keeps it above fragment_lcc_login's 2131624100
   * in the merged order.
   */
  public static final int fragment_radio_list_preference;

  public static final int fragment_try_this;

  public static final int fragment_tv_channels;

  public static final int fragment_tv_grid_customisable;

  /**
   * Gets 2131624121 from the static block, three above fragment_tv_grid_customisable's 2131624118,
   * so this blank-final run has a gap too.
   */
  public static final int fragment_tv_profile_delete;

  public static final int fragment_tv_profile_edit;

  public static final int fragment_tv_profile_selection;

  public static final int fragment_tv_settings_about;

  public static final int fragment_tv_settings_current_device;

  public static final int fragment_tv_settings_device_management;

  public static final int fragment_tv_settings_register_device;

  public static final int fragment_tv_settings_remove_device;

  public static final int fragment_tv_settings_signout;

  public static final int fragment_tv_settings_video_quality;

  public static final int fragment_tv_watchlist_grid;

  /**
   * Last of 16 consecutive blank finals; its block value 2131624132 comes before image_frame's
   * 2131624136.
   */
  public static final int fragment_video_detail_fragment2;

  public static final int image_frame = 2131624136;

  public static final int ime_base_split_test_activity = 2131624137;

  public static final int ime_secondary_split_test_activity = 2131624138;

  public static final int item_dialog_list = 2131624139;

  public static final int item_livetvchannels_grid = 2131624141;

  public static final int kids_create_pin = 2131624143;

  public static final int kids_list_item_video_poster = 2131624144;

  public static final int kids_pin = 2131624145;

  public static final int kids_reset_pin = 2131624147;

  /**
   * Starts the longest unbroken run: 60 fields from 2131624149 to lb_video_surface's 2131624208,
   * each one above the last.
   */
  public static final int lb_action_1_line = 2131624149;

  public static final int lb_action_2_lines = 2131624150;

  public static final int lb_background_window = 2131624151;

  public static final int lb_browse_fragment = 2131624152;

  public static final int lb_browse_title = 2131624153;

  public static final int lb_control_bar = 2131624154;

  public static final int lb_control_button_primary = 2131624155;

  public static final int lb_control_button_secondary = 2131624156;

  public static final int lb_details_description = 2131624157;

  public static final int lb_details_fragment = 2131624158;

  public static final int lb_details_overview = 2131624159;

  public static final int lb_divider = 2131624160;

  public static final int lb_error_fragment = 2131624161;

  public static final int lb_fullwidth_details_overview = 2131624162;

  public static final int lb_fullwidth_details_overview_logo = 2131624163;

  public static final int lb_guidance = 2131624164;

  public static final int lb_guidedactions = 2131624165;

  public static final int lb_guidedactions_datepicker_item = 2131624166;

  public static final int lb_guidedactions_item = 2131624167;

  public static final int lb_guidedbuttonactions = 2131624168;

  public static final int lb_guidedstep_background = 2131624169;

  public static final int lb_guidedstep_fragment = 2131624170;

  public static final int lb_header = 2131624171;

  public static final int lb_headers_fragment = 2131624172;

  public static final int lb_image_card_view = 2131624173;

  public static final int lb_image_card_view_themed_badge_left = 2131624174;

  public static final int lb_image_card_view_themed_badge_right = 2131624175;

  public static final int lb_image_card_view_themed_content = 2131624176;

  public static final int lb_image_card_view_themed_title = 2131624177;

  public static final int lb_list_row = 2131624178;

  public static final int lb_list_row_hovercard = 2131624179;

  public static final int lb_media_item_number_view_flipper = 2131624180;

  public static final int lb_media_list_header = 2131624181;

  public static final int lb_onboarding_fragment = 2131624182;

  public static final int lb_picker = 2131624183;

  public static final int lb_picker_column = 2131624184;

  public static final int lb_picker_item = 2131624185;

  public static final int lb_picker_separator = 2131624186;

  public static final int lb_pinpicker_item = 2131624187;

  public static final int lb_playback_controls = 2131624188;

  public static final int lb_playback_controls_row = 2131624189;

  public static final int lb_playback_fragment = 2131624190;

  public static final int lb_playback_now_playing_bars = 2131624191;

  public static final int lb_playback_transport_controls = 2131624192;

  public static final int lb_playback_transport_controls_row = 2131624193;

  public static final int lb_row_container = 2131624194;

  public static final int lb_row_header = 2131624195;

  public static final int lb_row_media_item = 2131624196;

  public static final int lb_row_media_item_action = 2131624197;

  public static final int lb_rows_fragment = 2131624198;

  public static final int lb_search_bar = 2131624199;

  public static final int lb_search_fragment = 2131624200;

  public static final int lb_search_orb = 2131624201;

  public static final int lb_section_header = 2131624202;

  public static final int lb_shadow = 2131624203;

  public static final int lb_speech_orb = 2131624204;

  public static final int lb_title_view = 2131624205;

  public static final int lb_vertical_grid = 2131624206;

  public static final int lb_vertical_grid_fragment = 2131624207;

  public static final int lb_video_surface = 2131624208;

  /**
   * Starts a 13-field run from 2131624209 to 2131624221 that carries straight on from the lb run
   * with no gap.
   */
  public static final int leanback_edit_preference_fragment = 2131624209;

  public static final int leanback_list_preference_fragment = 2131624210;

  public static final int leanback_list_preference_item_multi = 2131624211;

  public static final int leanback_list_preference_item_single = 2131624212;

  public static final int leanback_preference = 2131624213;

  public static final int leanback_preference_category = 2131624214;

  public static final int leanback_preference_fragment = 2131624215;

  public static final int leanback_preference_information = 2131624216;

  public static final int leanback_preference_widget_checkbox = 2131624217;

  public static final int leanback_preference_widget_seekbar = 2131624218;

  public static final int leanback_preference_widget_switch = 2131624219;

  public static final int leanback_preferences_list = 2131624220;

  public static final int leanback_settings_fragment = 2131624221;

  /**
   * A blank final inside otherwise initialised fields; its block value 2131624222 fills the slot
   * between leanback_settings_fragment (2131624221) and link_smartcard_activity (2131624223).
   */
  public static final int leanback_web_activity;

  public static final int link_smartcard_activity = 2131624223;

  public static final int list_item_bouquet = 2131624224;

  public static final int list_item_channel_cell_listview = 2131624226;

  public static final int list_item_download = 2131624227;

  public static final int list_item_download_others_header = 2131624228;

  public static final int list_item_downloads_other_device = 2131624229;

  public static final int list_item_other_episodes = 2131624231;

  public static final int list_item_season = 2131624233;

  public static final int list_item_timeofday_cell = 2131624234;

  public static final int list_item_tv_guide_day_of_week_cell = 2131624235;

  public static final int list_item_tv_guide_event_list = 2131624236;

  public static final int list_item_tv_guide_grid_cell_regular = 2131624237;

  public static final int list_item_tv_guide_grid_channel_cell = 2131624238;

  public static final int list_item_tv_guide_other_airings = 2131624239;

  public static final int list_item_tv_guide_quick_channel = 2131624240;

  public static final int list_item_tvguide_results = 2131624241;

  public static final int list_item_user_device = 2131624242;

  public static final int live_tv_bottom_sheet = 2131624244;

  public static final int live_tv_filter_heading = 2131624245;

  public static final int load_state_layout = 2131624246;

  /**
   * Fifteen fields from 2131624250 to 2131624264 follow here, after a jump of four from
   * load_state_layout's 2131624246.
   */
  public static final int material_chip_input_combo = 2131624250;

  public static final int material_clock_display = 2131624251;

  public static final int material_clock_display_divider = 2131624252;

  public static final int material_clock_period_toggle = 2131624253;

  public static final int material_clock_period_toggle_land = 2131624254;

  public static final int material_clockface_textview = 2131624255;

  public static final int material_clockface_view = 2131624256;

  public static final int material_dialog = 2131624257;

  public static final int material_radial_view_group = 2131624258;

  public static final int material_textinput_timepicker = 2131624259;

  public static final int material_time_chip = 2131624260;

  public static final int material_time_input = 2131624261;

  public static final int material_timepicker = 2131624262;

  public static final int material_timepicker_dialog = 2131624263;

  public static final int material_timepicker_textinput_display = 2131624264;

  /**
   * Jumps eight above material_timepicker_textinput_display's 2131624264; the mr run that follows
   * climbs by one for 15 fields to 2131624287.
   */
  public static final int more_list_item = 2131624272;

  public static final int mr_cast_dialog = 2131624273;

  public static final int mr_cast_group_item = 2131624274;

  public static final int mr_cast_group_volume_item = 2131624275;

  public static final int mr_cast_header_item = 2131624276;

  public static final int mr_cast_media_metadata = 2131624277;

  public static final int mr_cast_route_item = 2131624278;

  public static final int mr_chooser_dialog = 2131624279;

  public static final int mr_chooser_list_item = 2131624280;

  public static final int mr_controller_material_dialog_b = 2131624281;

  public static final int mr_controller_volume_item = 2131624282;

  public static final int mr_picker_dialog = 2131624283;

  public static final int mr_picker_header_item = 2131624284;

  public static final int mr_picker_route_item = 2131624285;

  public static final int mr_playback_control = 2131624286;

  public static final int mr_volume_control = 2131624287;

  /**
   * Starts 29 fields from 2131624288 to 2131624316, continuing directly from mr_volume_control's
   * 2131624287.
   */
  public static final int mtrl_alert_dialog = 2131624288;

  public static final int mtrl_alert_dialog_actions = 2131624289;

  public static final int mtrl_alert_dialog_title = 2131624290;

  public static final int mtrl_alert_select_dialog_item = 2131624291;

  public static final int mtrl_alert_select_dialog_multichoice = 2131624292;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131624293;

  public static final int mtrl_calendar_day = 2131624294;

  public static final int mtrl_calendar_day_of_week = 2131624295;

  public static final int mtrl_calendar_days_of_week = 2131624296;

  public static final int mtrl_calendar_horizontal = 2131624297;

  public static final int mtrl_calendar_month = 2131624298;

  public static final int mtrl_calendar_month_labeled = 2131624299;

  public static final int mtrl_calendar_month_navigation = 2131624300;

  public static final int mtrl_calendar_months = 2131624301;

  public static final int mtrl_calendar_vertical = 2131624302;

  public static final int mtrl_calendar_year = 2131624303;

  public static final int mtrl_layout_snackbar = 2131624304;

  public static final int mtrl_layout_snackbar_include = 2131624305;

  public static final int mtrl_navigation_rail_item = 2131624306;

  public static final int mtrl_picker_actions = 2131624307;

  public static final int mtrl_picker_dialog = 2131624308;

  public static final int mtrl_picker_fullscreen = 2131624309;

  public static final int mtrl_picker_header_dialog = 2131624310;

  public static final int mtrl_picker_header_fullscreen = 2131624311;

  public static final int mtrl_picker_header_selection_text = 2131624312;

  public static final int mtrl_picker_header_title_text = 2131624313;

  public static final int mtrl_picker_header_toggle = 2131624314;

  public static final int mtrl_picker_text_input_date = 2131624315;

  public static final int mtrl_picker_text_input_date_range = 2131624316;

  /**
   * Blank final assigned 2131624317 in the static block, one above
   * mtrl_picker_text_input_date_range, while navigation_item then skips to 2131624319.
   */
  public static final int multi_line_radio_button_adapter_item;

  public static final int navigation_item;

  /**
   * Begins 15 fields from 2131624320 to 2131624334, directly after navigation_item's
   * block-assigned 2131624319.
   */
  public static final int notification_action = 2131624320;

  public static final int notification_action_tombstone = 2131624321;

  public static final int notification_media_action = 2131624322;

  public static final int notification_media_cancel_action = 2131624323;

  public static final int notification_template_big_media = 2131624324;

  public static final int notification_template_big_media_custom = 2131624325;

  public static final int notification_template_big_media_narrow = 2131624326;

  public static final int notification_template_big_media_narrow_custom = 2131624327;

  public static final int notification_template_custom_big = 2131624328;

  public static final int notification_template_icon_group = 2131624329;

  public static final int notification_template_lines_media = 2131624330;

  public static final int notification_template_media = 2131624331;

  public static final int notification_template_media_custom = 2131624332;

  public static final int notification_template_part_chronometer = 2131624333;

  public static final int notification_template_part_time = 2131624334;

  /**
   * Blank final whose block value 2131624335 sits one above notification_template_part_time and
   * one below playback_stats, so it must be inserted at exactly this point in the order.
   */
  public static final int other_dratanex_group_item;

  public static final int playback_stats = 2131624336;

  /**
   * Starts 18 fields from 2131624338 to 2131624355; progress_bar_circular carries the count on at
   * 2131624356 up to select_dialog_singlechoice_material's 2131624366.
   */
  public static final int preference = 2131624338;

  public static final int preference_category = 2131624339;

  public static final int preference_category_material = 2131624340;

  public static final int preference_dialog_edittext = 2131624341;

  public static final int preference_dropdown = 2131624342;

  public static final int preference_dropdown_material = 2131624343;

  public static final int preference_information = 2131624344;

  public static final int preference_information_material = 2131624345;

  public static final int preference_kids_change_pin = 2131624346;

  public static final int preference_kids_reset_pin = 2131624347;

  public static final int preference_list_fragment = 2131624348;

  public static final int preference_material = 2131624349;

  public static final int preference_recyclerview = 2131624350;

  public static final int preference_widget_checkbox = 2131624351;

  public static final int preference_widget_seekbar = 2131624352;

  public static final int preference_widget_seekbar_material = 2131624353;

  public static final int preference_widget_switch = 2131624354;

  public static final int preference_widget_switch_compat = 2131624355;

  public static final int progress_bar_circular = 2131624356;

  public static final int pulse_ad_overlay_layout = 2131624357;

  public static final int recently_watched_item_layout = 2131624358;

  public static final int remote_config_activity = 2131624359;

  public static final int remote_config_fragment = 2131624360;

  public static final int remote_config_item = 2131624361;

  public static final int retry_screen = 2131624362;

  public static final int root_status_item = 2131624363;

  public static final int select_dialog_item_material = 2131624364;

  public static final int select_dialog_multichoice_material = 2131624365;

  public static final int select_dialog_singlechoice_material = 2131624366;

  public static final int showcase_content = 2131624370;

  /**
   * Block-assigned 2131624371, between showcase_content's 2131624370 and
   * support_simple_spinner_dropdown_item's 2131624373.
   */
  public static final int single_line_radio_button_adapter_item;

  public static final int support_simple_spinner_dropdown_item = 2131624373;

  /**
   * Ten fields from 2131624374 to 2131624383 in steps of one, followed without a gap by the
   * text_view run and both toolbar fields, ending at 2131624390.
   */
  public static final int test_action_chip = 2131624374;

  public static final int test_chip_zero_corner_radius = 2131624375;

  public static final int test_design_checkbox = 2131624376;

  public static final int test_design_radiobutton = 2131624377;

  public static final int test_navigation_bar_item_layout = 2131624378;

  public static final int test_reflow_chipgroup = 2131624379;

  public static final int test_toolbar = 2131624380;

  public static final int test_toolbar_custom_background = 2131624381;

  public static final int test_toolbar_elevation = 2131624382;

  public static final int test_toolbar_surface = 2131624383;

  public static final int text_view_with_line_height_from_appearance = 2131624384;

  public static final int text_view_with_line_height_from_layout = 2131624385;

  public static final int text_view_with_line_height_from_style = 2131624386;

  public static final int text_view_with_theme_line_height = 2131624387;

  public static final int text_view_without_line_height = 2131624388;

  public static final int toolbar = 2131624389;

  public static final int toolbar_transparent = 2131624390;

  /**
   * Opens the last group of blank finals, 29 in all, which take 2131624391 onward from the static
   * block and mix with three initialised fields.
   */
  public static final int tv_avatar;

  public static final int tv_browse_wide_view_card;

  public static final int tv_button;

  public static final int tv_catchup_card;

  public static final int tv_catchup_categorycard;

  public static final int tv_catchup_filter_item;

  /**
   * Set here to 2131624397 even though the fields on either side get 2131624396 and 2131624398
   * from the static block, so a new number cannot be picked by looking only at the block.
   */
  public static final int tv_channel_browse_card_extended_item = 2131624397;

  public static final int tv_channel_browse_card_extended_item_dialog;

  public static final int tv_channel_browse_card_item;

  public static final int tv_channel_browse_fragment;

  public static final int tv_channel_card;

  public static final int tv_channel_genre_item;

  /**
   * Another initialised field among blank finals; its 2131624403 lies between
   * tv_channel_genre_item's 2131624402 and tv_episode_card's 2131624404.
   */
  public static final int tv_dummy_menu = 2131624403;

  public static final int tv_episode_card;

  public static final int tv_filter_option_button;

  public static final int tv_fragment_catchup_filter_selection;

  public static final int tv_fragment_message_dialog;

  /**
   * Holds 2131624408, and the next field, tv_navigation_menu, gets 2131624410, one value higher
   * than a step of one.
   */
  public static final int tv_guide_channel_genre_item = 2131624408;

  public static final int tv_navigation_menu;

  public static final int tv_player;

  public static final int tv_player_live;

  public static final int tv_profile;

  public static final int tv_progress_bar_layout;

  public static final int tv_retry_screen;

  public static final int tv_see_all_card;

  public static final int tv_settings_items_list_row;

  public static final int tv_settings_layout_items;

  public static final int tv_settings_list_item_user_devices;

  public static final int tv_settings_video_quality_list_row;

  public static final int tv_text_card;

  public static final int tv_video_detail_item;

  public static final int tv_wide_text_card;

  /**
   * Follows tv_wide_text_card's block value 2131624423 by one, and ua_activity_wallet_loading
   * continues at 2131624425.
   */
  public static final int two_lines_list_preference_row = 2131624424;

  public static final int ua_activity_wallet_loading = 2131624425;

  /**
   * Jumps 18 above ua_activity_wallet_loading's 2131624425, the largest gap in the class.
   */
  public static final int version_check_dialog = 2131624443;

  public static final int version_check_dialog_tv = 2131624444;

  public static final int video_bitrate_quality_selection_list = 2131624445;

  public static final int video_detail_poster_grid = 2131624446;

  public static final int video_detail_poster_grid_seasons = 2131624447;

  public static final int video_surface_fragment = 2131624448;

  /**
   * Highest value in the class; 2147483647 minus 2131624451 leaves 15859196 before an int would
   * overflow.
   */
  public static final int widget_pin_entry = 2131624451;

  static {
    // Runs once, when the JVM initialises the class and before any blank final can be read, and
    // assigns each of the 57 blank finals exactly once in declaration order. No assignment reads
    // another field, so their order here does not affect the result, but adding a second
    // assignment to a field, or dropping one, stops the class from compiling.
    activity_login = 2131623979;
    activity_main_tv = 2131623982;
    activity_tv_message = 2131623998;
    activity_tv_profile_delete = 2131623999;
    activity_tv_profile_edit = 2131624000;
    activity_tv_profile_selection = 2131624001;
    activity_video_detail2 = 2131624005;
    // Starts the 16 fragment_ assignments, 2131624111 to 2131624132, whose gaps match the
    // initialised fields between them.
    fragment_radio_list_preference = 2131624111;
    fragment_try_this = 2131624116;
    fragment_tv_channels = 2131624117;
    fragment_tv_grid_customisable = 2131624118;
    fragment_tv_profile_delete = 2131624121;
    fragment_tv_profile_edit = 2131624122;
    fragment_tv_profile_selection = 2131624123;
    fragment_tv_settings_about = 2131624124;
    fragment_tv_settings_current_device = 2131624125;
    fragment_tv_settings_device_management = 2131624126;
    fragment_tv_settings_register_device = 2131624127;
    fragment_tv_settings_remove_device = 2131624128;
    fragment_tv_settings_signout = 2131624129;
    fragment_tv_settings_video_quality = 2131624130;
    fragment_tv_watchlist_grid = 2131624131;
    fragment_video_detail_fragment2 = 2131624132;
    // Single assignment for the blank final declared among the leanback_ fields, giving the
    // 2131624222 that fits between its neighbours.
    leanback_web_activity = 2131624222;
    // These four assignments, 2131624317, 2131624319, 2131624335 and 2131624371, each land in a
    // gap left by the initialised fields around their declarations.
    multi_line_radio_button_adapter_item = 2131624317;
    navigation_item = 2131624319;
    other_dratanex_group_item = 2131624335;
    single_line_radio_button_adapter_item = 2131624371;
    // Begins the 29 tv_ assignments, 2131624391 to 2131624423, which go around the values
    // 2131624397, 2131624403 and 2131624408 already set in declarations.
    tv_avatar = 2131624391;
    tv_browse_wide_view_card = 2131624392;
    tv_button = 2131624393;
    tv_catchup_card = 2131624394;
    tv_catchup_categorycard = 2131624395;
    tv_catchup_filter_item = 2131624396;
    tv_channel_browse_card_extended_item_dialog = 2131624398;
    tv_channel_browse_card_item = 2131624399;
    tv_channel_browse_fragment = 2131624400;
    tv_channel_card = 2131624401;
    tv_channel_genre_item = 2131624402;
    tv_episode_card = 2131624404;
    tv_filter_option_button = 2131624405;
    tv_fragment_catchup_filter_selection = 2131624406;
    tv_fragment_message_dialog = 2131624407;
    // Skips 2131624409 after tv_fragment_message_dialog's 2131624407 and
    // tv_guide_channel_genre_item's 2131624408, so this run also has a gap.
    tv_navigation_menu = 2131624410;
    tv_player = 2131624411;
    tv_player_live = 2131624412;
    tv_profile = 2131624413;
    tv_progress_bar_layout = 2131624414;
    tv_retry_screen = 2131624415;
    tv_see_all_card = 2131624416;
    tv_settings_items_list_row = 2131624417;
    tv_settings_layout_items = 2131624418;
    tv_settings_list_item_user_devices = 2131624419;
    tv_settings_video_quality_list_row = 2131624420;
    tv_text_card = 2131624421;
    tv_video_detail_item = 2131624422;
    // Last assignment; 2131624423 is one below two_lines_list_preference_row's declared
    // 2131624424, so the merged order stays strictly rising to the end.
    tv_wide_text_card = 2131624423;
  }
}
