/*
 * Defines a fixed table of named int identifiers as public static final fields, with no methods,
 * instance state or logic, so other code can only read these values. The names appear in
 * alphabetical order and the values rise strictly along with them, from 2131623936 for
 * abc_action_bar_title_item to 2131624451 for widget_pin_entry, so no two fields share a value.
 * Every field is a compile-time constant, so the compiler copies each number into the classes that
 * read it. A value changed here reaches only the code that is recompiled along with this class.
 */
package app.resources4;

/**
 * The class is declared final, so no subclass can add fields or hide these ones. It has no
 * instance state, so every value is read as LayoutIds.name without creating an object.
 */
public final class LayoutIds {
    /**
     * The 28 abc_ fields take consecutive values from 2131623936 to 2131623963, one apart. For
     * example, abc_tooltip is 2131623936 + 27. Because each value is set from a literal, code such
     * as a switch can use it as a case label, and the compiler can rely on the labels being
     * distinct.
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
     * The sequence jumps here. abc_tooltip is 2131623963, but this field is 2131623966, a step of
     * 3. So a value can't be worked out by adding one to its neighbour; each must be read from its
     * own field.
     */
    public static final int activity_channel_prefetch = 2131623966;
    /**
     * The step from 2131623966 to 2131624009 is 43, the widest gap between any two neighbouring
     * fields in the table. The order still holds: the name is alphabetically later and the value
     * is larger.
     */
    public static final int auto_play_player_overlay = 2131624009;
    public static final int card_item_layout = 2131624018;
    public static final int card_item_watchlist_see_all = 2131624019;
    /**
     * The cast_ values run from 2131624020 to 2131624024. cast_tracks_chooser_dialog_layout then
     * lands on 2131624026, so the seven cast_ fields span eight numbers, and 2131624025 belongs to
     * none of them.
     */
    public static final int cast_device_chooser_dialog = 2131624020;
    public static final int cast_expanded_controller_activity = 2131624021;
    public static final int cast_help_text = 2131624022;
    public static final int cast_intro_overlay = 2131624023;
    public static final int cast_mini_controller = 2131624024;
    public static final int cast_tracks_chooser_dialog_layout = 2131624026;
    public static final int cast_tracks_chooser_dialog_row_layout = 2131624027;
    /**
     * channel_browse_card_extended_item_dialog is 2131624030, three below channel_group_item at
     * 2131624033. The four channel_ fields that follow are consecutive up to 2131624036, and
     * connect_lite_activity_main continues the run at 2131624037.
     */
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
     * The 15 design_ fields are consecutive, from 2131624042 to 2131624056. For example,
     * design_text_input_start_icon = 2131624042 + 14.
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
    /**
     * dialog_list_custom is 2131624059, three above design_text_input_start_icon. The two
     * download_ fields after it sit at 2131624061 and 2131624062, and the four editorial_ fields
     * then count on without a break to 2131624066.
     */
    public static final int dialog_list_custom = 2131624059;
    public static final int download_video_bitrate_list = 2131624061;
    public static final int download_video_bitrate_list_row = 2131624062;
    public static final int editorial_channel_item = 2131624063;
    public static final int editorial_item_layout = 2131624064;
    public static final int editorial_list_layout = 2131624065;
    public static final int editorial_list_row = 2131624066;
    /**
     * The 16 exo_ fields run one apart, from 2131624069 to 2131624084. expand_button follows
     * directly at 2131624085, so this block of 17 values has no holes.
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
     * fragment_lcc_login is 2131624100, 15 above expand_button. image_frame then climbs a further
     * 36 to 2131624136, the second widest gap after the one before auto_play_player_overlay.
     */
    public static final int fragment_lcc_login = 2131624100;
    public static final int image_frame = 2131624136;
    public static final int ime_base_split_test_activity = 2131624137;
    public static final int ime_secondary_split_test_activity = 2131624138;
    /**
     * item_dialog_list is 2131624139 and item_livetvchannels_grid is 2131624141. The gap of two
     * means that sorting by name and sorting by value give the same order here, even though the
     * values are not adjacent.
     */
    public static final int item_dialog_list = 2131624139;
    public static final int item_livetvchannels_grid = 2131624141;
    /**
     * The kids_ fields take 2131624143, 2131624144 and 2131624145, then kids_reset_pin jumps to
     * 2131624147. So the four kids_ names span five numbers.
     */
    public static final int kids_create_pin = 2131624143;
    public static final int kids_list_item_video_poster = 2131624144;
    public static final int kids_pin = 2131624145;
    public static final int kids_reset_pin = 2131624147;
    /**
     * The 60 lb_ fields occupy 2131624149 through 2131624208 with no gaps. The leanback_ fields
     * carry on straight after, so lb_video_surface + 1 equals leanback_edit_preference_fragment,
     * and together they form 73 consecutive values.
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
     * The 13 leanback_ fields are 2131624209 through 2131624221. leanback_settings_fragment is the
     * last at 2131624221, and link_smartcard_activity resumes two higher at 2131624223.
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
    public static final int link_smartcard_activity = 2131624223;
    /**
     * Among the list_item_ fields, the early ones are spaced unevenly. bouquet is 2131624224,
     * channel_cell_listview is 2131624226, the three download fields are 2131624227 to 2131624229,
     * other_episodes is 2131624231 and season is 2131624233.
     */
    public static final int list_item_bouquet = 2131624224;
    public static final int list_item_channel_cell_listview = 2131624226;
    public static final int list_item_download = 2131624227;
    public static final int list_item_download_others_header = 2131624228;
    public static final int list_item_downloads_other_device = 2131624229;
    public static final int list_item_other_episodes = 2131624231;
    public static final int list_item_season = 2131624233;
    /**
     * From list_item_timeofday_cell at 2131624234 to list_item_user_device at 2131624242, the nine
     * fields are consecutive. list_item_tv_guide_quick_channel, for example, is 2131624234 + 6 =
     * 2131624240.
     */
    public static final int list_item_timeofday_cell = 2131624234;
    public static final int list_item_tv_guide_day_of_week_cell = 2131624235;
    public static final int list_item_tv_guide_event_list = 2131624236;
    public static final int list_item_tv_guide_grid_cell_regular = 2131624237;
    public static final int list_item_tv_guide_grid_channel_cell = 2131624238;
    public static final int list_item_tv_guide_other_airings = 2131624239;
    public static final int list_item_tv_guide_quick_channel = 2131624240;
    public static final int list_item_tvguide_results = 2131624241;
    public static final int list_item_user_device = 2131624242;
    /**
     * live_tv_bottom_sheet, live_tv_filter_heading and load_state_layout take 2131624244,
     * 2131624245 and 2131624246. This leaves 2131624243 unused between list_item_user_device and
     * this group.
     */
    public static final int live_tv_bottom_sheet = 2131624244;
    public static final int live_tv_filter_heading = 2131624245;
    public static final int load_state_layout = 2131624246;
    /**
     * The 15 material_ fields run one apart from 2131624250 to 2131624264, starting four above
     * load_state_layout. material_timepicker_textinput_display is the last at 2131624250 + 14.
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
     * more_list_item is 2131624272, eight above the last material_ value. From here the 15 mr_
     * fields and 29 mtrl_ fields continue without a break, giving 45 consecutive values that end
     * at 2131624316.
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
     * The 29 mtrl_ fields start at 2131624288, right after mr_volume_control at 2131624287.
     * mtrl_picker_text_input_date_range works out to 2131624288 + 28 = 2131624316.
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
     * The 15 notification_ fields are consecutive from 2131624320 to 2131624334, four above the
     * last mtrl_ value. notification_template_part_time closes the run at 2131624334.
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
     * other_dratanex_group_item at 2131624335 and playback_stats at 2131624336 extend the
     * notification_ run. This shows that adjacency in value follows alphabetical name order, not
     * the shared prefix.
     */
    public static final int other_dratanex_group_item = 2131624335;
    public static final int playback_stats = 2131624336;
    /**
     * preference starts at 2131624338. From there, 29 fields through
     * select_dialog_singlechoice_material at 2131624366 are consecutive, including the 18
     * preference_ fields that end at preference_widget_switch_compat, 2131624355.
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
    /**
     * The three remote_config_ fields take 2131624359, 2131624360 and 2131624361. retry_screen,
     * root_status_item and the three select_ fields then continue one apart.
     */
    public static final int remote_config_activity = 2131624359;
    public static final int remote_config_fragment = 2131624360;
    public static final int remote_config_item = 2131624361;
    public static final int retry_screen = 2131624362;
    public static final int root_status_item = 2131624363;
    public static final int select_dialog_item_material = 2131624364;
    public static final int select_dialog_multichoice_material = 2131624365;
    public static final int select_dialog_singlechoice_material = 2131624366;
    /**
     * showcase_content is 2131624370, four above select_dialog_singlechoice_material.
     * support_simple_spinner_dropdown_item is three higher still at 2131624373, and it opens
     * another unbroken run.
     */
    public static final int showcase_content = 2131624370;
    public static final int support_simple_spinner_dropdown_item = 2131624373;
    /**
     * The ten test_ fields are 2131624374 through 2131624383. The five text_view_ fields and both
     * toolbar fields continue without gaps, so support_simple_spinner_dropdown_item through
     * toolbar_transparent covers 18 consecutive values ending at 2131624390.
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
     * tv_guide_channel_genre_item is 2131624408, 18 above toolbar_transparent.
     * tv_progress_bar_layout then follows six higher at 2131624414, and tv_retry_screen follows
     * directly at 2131624415.
     */
    public static final int tv_guide_channel_genre_item = 2131624408;
    public static final int tv_progress_bar_layout = 2131624414;
    public static final int tv_retry_screen = 2131624415;
    /**
     * two_lines_list_preference_row is 2131624424 and ua_activity_wallet_loading is 2131624425.
     * They are adjacent in value and also adjacent in name order.
     */
    public static final int two_lines_list_preference_row = 2131624424;
    public static final int ua_activity_wallet_loading = 2131624425;
    /**
     * The version_check_dialog fields take 2131624443 and 2131624444, 18 above
     * ua_activity_wallet_loading. The four video_ fields then run one apart from 2131624445 to
     * 2131624448.
     */
    public static final int version_check_dialog = 2131624443;
    public static final int version_check_dialog_tv = 2131624444;
    public static final int video_bitrate_quality_selection_list = 2131624445;
    public static final int video_detail_poster_grid = 2131624446;
    public static final int video_detail_poster_grid_seasons = 2131624447;
    public static final int video_surface_fragment = 2131624448;
    /**
     * widget_pin_entry, 2131624451, is the largest value in the table. It is 515 above the
     * smallest, 2131623936, and 15,859,196 below Integer.MAX_VALUE, 2147483647, so every field
     * fits a positive int.
     */
    public static final int widget_pin_entry = 2131624451;
}
