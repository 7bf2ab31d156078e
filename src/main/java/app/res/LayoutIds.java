/*
 * Holds 309 named int constants, one per layout entry, for other code to use as numeric
 * identifiers in place of names. The class has no state and no methods, so nothing here runs when
 * it is used; each field is a compile-time constant that callers read directly. Every value is
 * written in decimal with its hexadecimal form in a trailing comment. All of them share the upper
 * half 0x7f0e, and the lower half rises strictly from 0x0000 to 0x0203 with gaps, so no two names
 * map to the same number.
 */
package app.res;

/**
 * The class is final, so it cannot be subclassed, and every field is static. Reading a value needs
 * no instance; it is reached through the class name, as in LayoutIds.toolbar.
 */
public final class LayoutIds {
	/**
	 * The decimal and hex forms agree: 0x7f000000 (2130706432) plus 0x0e0000 (917504) gives
	 * 2131623936. The compiler checks only the decimal literal and never the trailing hex comment,
	 * so editing a value means updating both by hand, or the comment stops matching.
	 */
	public static final int abc_action_bar_title_item = 2131623936; // 0x7f0e0000
	/**
	 * From here to abc_tooltip each value is exactly one more than the last, for example
	 * 2131623937 = 2131623936 + 1. The low half therefore runs 0x0000 through 0x001b without a gap
	 * across these 28 names.
	 */
	public static final int abc_action_bar_up_container = 2131623937; // 0x7f0e0001
	/**
	 * Each field is a static final int set from a literal, which makes it a constant variable in
	 * Java. Other classes get the number inlined when they are compiled, so changing a value here
	 * without recompiling them leaves them using the old number. The same property lets these
	 * names appear as switch case labels.
	 */
	public static final int abc_action_menu_item_layout = 2131623938; // 0x7f0e0002
	public static final int abc_action_menu_layout = 2131623939; // 0x7f0e0003
	/**
	 * Reordering these declarations changes no value, because every number is spelled out rather
	 * than counted from its position in the list.
	 */
	public static final int abc_action_mode_bar = 2131623940; // 0x7f0e0004
	public static final int abc_action_mode_close_item_material = 2131623941; // 0x7f0e0005
	public static final int abc_activity_chooser_view = 2131623942; // 0x7f0e0006
	/**
	 * Renaming a field is caught at compile time in every class that names it. Changing only its
	 * number compiles without complaint, so swapping the values of two fields goes unnoticed by
	 * the compiler.
	 */
	public static final int abc_activity_chooser_view_list_item = 2131623943; // 0x7f0e0007
	public static final int abc_alert_dialog_button_bar_material = 2131623944; // 0x7f0e0008
	public static final int abc_alert_dialog_material = 2131623945; // 0x7f0e0009
	public static final int abc_alert_dialog_title_material = 2131623946; // 0x7f0e000a
	public static final int abc_cascading_menu_item_layout = 2131623947; // 0x7f0e000b
	public static final int abc_dialog_title_material = 2131623948; // 0x7f0e000c
	public static final int abc_expanded_menu_layout = 2131623949; // 0x7f0e000d
	/**
	 * A value can be checked by adding its low half to the base: 0x000e is 14, and 2131623936 + 14
	 * = 2131623950.
	 */
	public static final int abc_list_menu_item_checkbox = 2131623950; // 0x7f0e000e
	public static final int abc_list_menu_item_icon = 2131623951; // 0x7f0e000f
	public static final int abc_list_menu_item_layout = 2131623952; // 0x7f0e0010
	public static final int abc_list_menu_item_radio = 2131623953; // 0x7f0e0011
	public static final int abc_popup_menu_header_item_layout = 2131623954; // 0x7f0e0012
	public static final int abc_popup_menu_item_layout = 2131623955; // 0x7f0e0013
	public static final int abc_screen_content_include = 2131623956; // 0x7f0e0014
	public static final int abc_screen_simple = 2131623957; // 0x7f0e0015
	public static final int abc_screen_simple_overlay_action_mode = 2131623958; // 0x7f0e0016
	public static final int abc_screen_toolbar = 2131623959; // 0x7f0e0017
	public static final int abc_search_dropdown_item_icons_2line = 2131623960; // 0x7f0e0018
	public static final int abc_search_view = 2131623961; // 0x7f0e0019
	public static final int abc_select_dialog_material = 2131623962; // 0x7f0e001a
	public static final int abc_tooltip = 2131623963; // 0x7f0e001b
	/**
	 * This is the first gap. 2131624009 minus abc_tooltip's 2131623963 is 46, so the 45 indices
	 * 0x001c through 0x0048 have no name in this table. A gap never shifts later values, and a new
	 * field placed inside one keeps the table ascending only if it takes an unused number between
	 * its neighbours.
	 */
	public static final int auto_play_player_overlay = 2131624009; // 0x7f0e0049
	/**
	 * The values from here to cast_mini_controller run from 0x0054 to 0x0058 with no gap:
	 * 2131624024 minus 2131624020 is 4, which gives five names for five adjacent indices.
	 */
	public static final int cast_device_chooser_dialog = 2131624020; // 0x7f0e0054
	public static final int cast_expanded_controller_activity = 2131624021; // 0x7f0e0055
	public static final int cast_help_text = 2131624022; // 0x7f0e0056
	public static final int cast_intro_overlay = 2131624023; // 0x7f0e0057
	public static final int cast_mini_controller = 2131624024; // 0x7f0e0058
	/**
	 * Index 0x0059 is skipped. 2131624026 follows 2131624024, a step of two, so no field in the
	 * table holds 2131624025.
	 */
	public static final int cast_tracks_chooser_dialog_layout = 2131624026; // 0x7f0e005a
	public static final int cast_tracks_chooser_dialog_row_layout = 2131624027; // 0x7f0e005b
	/**
	 * The steps widen here: 0x005b, 0x005e, 0x0062, 0x0065, 0x0067 and 0x0068. Each value is still
	 * larger than the one before it, which keeps every number distinct.
	 */
	public static final int channel_browse_card_extended_item_dialog = 2131624030; // 0x7f0e005e
	public static final int channel_item_extended_play_layout = 2131624034; // 0x7f0e0062
	public static final int connect_lite_activity_main = 2131624037; // 0x7f0e0065
	public static final int continue_watching_item = 2131624039; // 0x7f0e0067
	public static final int custom_dialog = 2131624040; // 0x7f0e0068
	/**
	 * A consecutive run of 15 names starts here and covers 0x006a through 0x0078.
	 * design_text_input_start_icon is 2131624042 + 14 = 2131624056.
	 */
	public static final int design_bottom_navigation_item = 2131624042; // 0x7f0e006a
	public static final int design_bottom_sheet_dialog = 2131624043; // 0x7f0e006b
	public static final int design_layout_snackbar = 2131624044; // 0x7f0e006c
	public static final int design_layout_snackbar_include = 2131624045; // 0x7f0e006d
	public static final int design_layout_tab_icon = 2131624046; // 0x7f0e006e
	public static final int design_layout_tab_text = 2131624047; // 0x7f0e006f
	public static final int design_menu_item_action_area = 2131624048; // 0x7f0e0070
	public static final int design_navigation_item = 2131624049; // 0x7f0e0071
	public static final int design_navigation_item_header = 2131624050; // 0x7f0e0072
	public static final int design_navigation_item_separator = 2131624051; // 0x7f0e0073
	public static final int design_navigation_item_subheader = 2131624052; // 0x7f0e0074
	public static final int design_navigation_menu = 2131624053; // 0x7f0e0075
	public static final int design_navigation_menu_item = 2131624054; // 0x7f0e0076
	public static final int design_text_input_end_icon = 2131624055; // 0x7f0e0077
	public static final int design_text_input_start_icon = 2131624056; // 0x7f0e0078
	public static final int dialog_list_custom = 2131624059; // 0x7f0e007b
	public static final int download_video_bitrate_list = 2131624061; // 0x7f0e007d
	public static final int download_video_bitrate_list_row = 2131624062; // 0x7f0e007e
	public static final int editorial_channel_item = 2131624063; // 0x7f0e007f
	public static final int editorial_list_row = 2131624066; // 0x7f0e0082
	/**
	 * The exo_ names take 16 values from 0x0085 to 0x0094 with no holes.
	 * exo_track_selection_dialog, at 2131624084, is this value 2131624069 plus 15.
	 */
	public static final int exo_legacy_player_control_view = 2131624069; // 0x7f0e0085
	public static final int exo_list_divider = 2131624070; // 0x7f0e0086
	public static final int exo_playback_control_view_centred = 2131624071; // 0x7f0e0087
	public static final int exo_playback_controls_view_centred = 2131624072; // 0x7f0e0088
	public static final int exo_player_control_ffwd_button = 2131624073; // 0x7f0e0089
	public static final int exo_player_control_rewind_button = 2131624074; // 0x7f0e008a
	public static final int exo_player_control_view = 2131624075; // 0x7f0e008b
	public static final int exo_player_view = 2131624076; // 0x7f0e008c
	public static final int exo_styled_player_control_ffwd_button = 2131624077; // 0x7f0e008d
	public static final int exo_styled_player_control_rewind_button = 2131624078; // 0x7f0e008e
	public static final int exo_styled_player_control_view = 2131624079; // 0x7f0e008f
	public static final int exo_styled_player_view = 2131624080; // 0x7f0e0090
	public static final int exo_styled_settings_list = 2131624081; // 0x7f0e0091
	public static final int exo_styled_settings_list_item = 2131624082; // 0x7f0e0092
	public static final int exo_styled_sub_settings_list_item = 2131624083; // 0x7f0e0093
	public static final int exo_track_selection_dialog = 2131624084; // 0x7f0e0094
	public static final int expand_button = 2131624085; // 0x7f0e0095
	/**
	 * A gap of 15 comes before this value: 0x00a4 minus expand_button's 0x0095. The next field,
	 * image_frame, jumps a further 36 to 0x00c8, since 2131624136 - 2131624100 = 36.
	 */
	public static final int fragment_lcc_login = 2131624100; // 0x7f0e00a4
	public static final int image_frame = 2131624136; // 0x7f0e00c8
	public static final int ime_base_split_test_activity = 2131624137; // 0x7f0e00c9
	public static final int ime_secondary_split_test_activity = 2131624138; // 0x7f0e00ca
	public static final int item_dialog_list = 2131624139; // 0x7f0e00cb
	public static final int item_livetvchannels_grid = 2131624141; // 0x7f0e00cd
	public static final int kids_create_pin = 2131624143; // 0x7f0e00cf
	public static final int kids_list_item_video_poster = 2131624144; // 0x7f0e00d0
	public static final int kids_pin = 2131624145; // 0x7f0e00d1
	public static final int kids_reset_pin = 2131624147; // 0x7f0e00d3
	/**
	 * The longest unbroken run in the table starts here and ends at leanback_settings_fragment. It
	 * spans 0x00d5 to 0x011d, 73 names, each exactly one above the last, since 0x011d - 0x00d5 =
	 * 72.
	 */
	public static final int lb_action_1_line = 2131624149; // 0x7f0e00d5
	public static final int lb_action_2_lines = 2131624150; // 0x7f0e00d6
	public static final int lb_background_window = 2131624151; // 0x7f0e00d7
	public static final int lb_browse_fragment = 2131624152; // 0x7f0e00d8
	public static final int lb_browse_title = 2131624153; // 0x7f0e00d9
	public static final int lb_control_bar = 2131624154; // 0x7f0e00da
	public static final int lb_control_button_primary = 2131624155; // 0x7f0e00db
	public static final int lb_control_button_secondary = 2131624156; // 0x7f0e00dc
	public static final int lb_details_description = 2131624157; // 0x7f0e00dd
	public static final int lb_details_fragment = 2131624158; // 0x7f0e00de
	public static final int lb_details_overview = 2131624159; // 0x7f0e00df
	public static final int lb_divider = 2131624160; // 0x7f0e00e0
	public static final int lb_error_fragment = 2131624161; // 0x7f0e00e1
	public static final int lb_fullwidth_details_overview = 2131624162; // 0x7f0e00e2
	public static final int lb_fullwidth_details_overview_logo = 2131624163; // 0x7f0e00e3
	public static final int lb_guidance = 2131624164; // 0x7f0e00e4
	public static final int lb_guidedactions = 2131624165; // 0x7f0e00e5
	public static final int lb_guidedactions_datepicker_item = 2131624166; // 0x7f0e00e6
	public static final int lb_guidedactions_item = 2131624167; // 0x7f0e00e7
	public static final int lb_guidedbuttonactions = 2131624168; // 0x7f0e00e8
	public static final int lb_guidedstep_background = 2131624169; // 0x7f0e00e9
	public static final int lb_guidedstep_fragment = 2131624170; // 0x7f0e00ea
	public static final int lb_header = 2131624171; // 0x7f0e00eb
	public static final int lb_headers_fragment = 2131624172; // 0x7f0e00ec
	public static final int lb_image_card_view = 2131624173; // 0x7f0e00ed
	public static final int lb_image_card_view_themed_badge_left = 2131624174; // 0x7f0e00ee
	public static final int lb_image_card_view_themed_badge_right = 2131624175; // 0x7f0e00ef
	/**
	 * 0x00f0 is 240, and 2131623936 + 240 = 2131624176. Any entry can be checked against its hex
	 * comment this way.
	 */
	public static final int lb_image_card_view_themed_content = 2131624176; // 0x7f0e00f0
	public static final int lb_image_card_view_themed_title = 2131624177; // 0x7f0e00f1
	public static final int lb_list_row = 2131624178; // 0x7f0e00f2
	public static final int lb_list_row_hovercard = 2131624179; // 0x7f0e00f3
	public static final int lb_media_item_number_view_flipper = 2131624180; // 0x7f0e00f4
	public static final int lb_media_list_header = 2131624181; // 0x7f0e00f5
	public static final int lb_onboarding_fragment = 2131624182; // 0x7f0e00f6
	public static final int lb_picker = 2131624183; // 0x7f0e00f7
	public static final int lb_picker_column = 2131624184; // 0x7f0e00f8
	public static final int lb_picker_item = 2131624185; // 0x7f0e00f9
	public static final int lb_picker_separator = 2131624186; // 0x7f0e00fa
	public static final int lb_pinpicker_item = 2131624187; // 0x7f0e00fb
	public static final int lb_playback_controls = 2131624188; // 0x7f0e00fc
	public static final int lb_playback_controls_row = 2131624189; // 0x7f0e00fd
	public static final int lb_playback_fragment = 2131624190; // 0x7f0e00fe
	public static final int lb_playback_now_playing_bars = 2131624191; // 0x7f0e00ff
	/**
	 * Here the low half crosses from 0x00ff to 0x0100. Only the low 16 bits change, since
	 * 2131624191 + 1 = 2131624192, and the upper half stays 0x7f0e for every entry.
	 */
	public static final int lb_playback_transport_controls = 2131624192; // 0x7f0e0100
	public static final int lb_playback_transport_controls_row = 2131624193; // 0x7f0e0101
	public static final int lb_row_container = 2131624194; // 0x7f0e0102
	public static final int lb_row_header = 2131624195; // 0x7f0e0103
	public static final int lb_row_media_item = 2131624196; // 0x7f0e0104
	public static final int lb_row_media_item_action = 2131624197; // 0x7f0e0105
	public static final int lb_rows_fragment = 2131624198; // 0x7f0e0106
	public static final int lb_search_bar = 2131624199; // 0x7f0e0107
	public static final int lb_search_fragment = 2131624200; // 0x7f0e0108
	public static final int lb_search_orb = 2131624201; // 0x7f0e0109
	public static final int lb_section_header = 2131624202; // 0x7f0e010a
	public static final int lb_shadow = 2131624203; // 0x7f0e010b
	public static final int lb_speech_orb = 2131624204; // 0x7f0e010c
	public static final int lb_title_view = 2131624205; // 0x7f0e010d
	public static final int lb_vertical_grid = 2131624206; // 0x7f0e010e
	public static final int lb_vertical_grid_fragment = 2131624207; // 0x7f0e010f
	public static final int lb_video_surface = 2131624208; // 0x7f0e0110
	public static final int leanback_edit_preference_fragment = 2131624209; // 0x7f0e0111
	public static final int leanback_list_preference_fragment = 2131624210; // 0x7f0e0112
	public static final int leanback_list_preference_item_multi = 2131624211; // 0x7f0e0113
	public static final int leanback_list_preference_item_single = 2131624212; // 0x7f0e0114
	public static final int leanback_preference = 2131624213; // 0x7f0e0115
	public static final int leanback_preference_category = 2131624214; // 0x7f0e0116
	public static final int leanback_preference_fragment = 2131624215; // 0x7f0e0117
	public static final int leanback_preference_information = 2131624216; // 0x7f0e0118
	public static final int leanback_preference_widget_checkbox = 2131624217; // 0x7f0e0119
	public static final int leanback_preference_widget_seekbar = 2131624218; // 0x7f0e011a
	public static final int leanback_preference_widget_switch = 2131624219; // 0x7f0e011b
	public static final int leanback_preferences_list = 2131624220; // 0x7f0e011c
	public static final int leanback_settings_fragment = 2131624221; // 0x7f0e011d
	/**
	 * This is a gap of one. leanback_settings_fragment is 0x011d, so 0x011e (2131624222) is unused
	 * before this 0x011f.
	 */
	public static final int link_smartcard_activity = 2131624223; // 0x7f0e011f
	public static final int list_item_bouquet = 2131624224; // 0x7f0e0120
	/**
	 * From here to list_item_user_device the steps vary. The values go 0x0122, 0x0123, 0x0124 and
	 * 0x0125, then 0x0127 and 0x0129, then run without a break from 0x012a to 0x0132.
	 */
	public static final int list_item_channel_cell_listview = 2131624226; // 0x7f0e0122
	public static final int list_item_download = 2131624227; // 0x7f0e0123
	public static final int list_item_download_others_header = 2131624228; // 0x7f0e0124
	public static final int list_item_downloads_other_device = 2131624229; // 0x7f0e0125
	public static final int list_item_other_episodes = 2131624231; // 0x7f0e0127
	public static final int list_item_season = 2131624233; // 0x7f0e0129
	public static final int list_item_timeofday_cell = 2131624234; // 0x7f0e012a
	public static final int list_item_tv_guide_day_of_week_cell = 2131624235; // 0x7f0e012b
	public static final int list_item_tv_guide_event_list = 2131624236; // 0x7f0e012c
	public static final int list_item_tv_guide_grid_cell_regular = 2131624237; // 0x7f0e012d
	public static final int list_item_tv_guide_grid_channel_cell = 2131624238; // 0x7f0e012e
	public static final int list_item_tv_guide_other_airings = 2131624239; // 0x7f0e012f
	public static final int list_item_tv_guide_quick_channel = 2131624240; // 0x7f0e0130
	public static final int list_item_tvguide_results = 2131624241; // 0x7f0e0131
	public static final int list_item_user_device = 2131624242; // 0x7f0e0132
	public static final int live_tv_bottom_sheet = 2131624244; // 0x7f0e0134
	public static final int live_tv_filter_heading = 2131624245; // 0x7f0e0135
	/**
	 * Fifteen consecutive values run from 0x013a to 0x0148. material_timepicker_textinput_display
	 * is 2131624250 + 14 = 2131624264.
	 */
	public static final int material_chip_input_combo = 2131624250; // 0x7f0e013a
	public static final int material_clock_display = 2131624251; // 0x7f0e013b
	public static final int material_clock_display_divider = 2131624252; // 0x7f0e013c
	public static final int material_clock_period_toggle = 2131624253; // 0x7f0e013d
	public static final int material_clock_period_toggle_land = 2131624254; // 0x7f0e013e
	public static final int material_clockface_textview = 2131624255; // 0x7f0e013f
	public static final int material_clockface_view = 2131624256; // 0x7f0e0140
	public static final int material_dialog = 2131624257; // 0x7f0e0141
	public static final int material_radial_view_group = 2131624258; // 0x7f0e0142
	public static final int material_textinput_timepicker = 2131624259; // 0x7f0e0143
	public static final int material_time_chip = 2131624260; // 0x7f0e0144
	public static final int material_time_input = 2131624261; // 0x7f0e0145
	public static final int material_timepicker = 2131624262; // 0x7f0e0146
	public static final int material_timepicker_dialog = 2131624263; // 0x7f0e0147
	public static final int material_timepicker_textinput_display = 2131624264; // 0x7f0e0148
	/**
	 * Another long run follows: 45 names from 0x0150 to 0x017c with no gaps.
	 * mtrl_picker_text_input_date_range is 2131624272 + 44 = 2131624316.
	 */
	public static final int more_list_item = 2131624272; // 0x7f0e0150
	public static final int mr_cast_dialog = 2131624273; // 0x7f0e0151
	public static final int mr_cast_group_item = 2131624274; // 0x7f0e0152
	public static final int mr_cast_group_volume_item = 2131624275; // 0x7f0e0153
	public static final int mr_cast_header_item = 2131624276; // 0x7f0e0154
	public static final int mr_cast_media_metadata = 2131624277; // 0x7f0e0155
	public static final int mr_cast_route_item = 2131624278; // 0x7f0e0156
	public static final int mr_chooser_dialog = 2131624279; // 0x7f0e0157
	public static final int mr_chooser_list_item = 2131624280; // 0x7f0e0158
	public static final int mr_controller_material_dialog_b = 2131624281; // 0x7f0e0159
	public static final int mr_controller_volume_item = 2131624282; // 0x7f0e015a
	public static final int mr_picker_dialog = 2131624283; // 0x7f0e015b
	public static final int mr_picker_header_item = 2131624284; // 0x7f0e015c
	public static final int mr_picker_route_item = 2131624285; // 0x7f0e015d
	public static final int mr_playback_control = 2131624286; // 0x7f0e015e
	public static final int mr_volume_control = 2131624287; // 0x7f0e015f
	public static final int mtrl_alert_dialog = 2131624288; // 0x7f0e0160
	public static final int mtrl_alert_dialog_actions = 2131624289; // 0x7f0e0161
	public static final int mtrl_alert_dialog_title = 2131624290; // 0x7f0e0162
	public static final int mtrl_alert_select_dialog_item = 2131624291; // 0x7f0e0163
	public static final int mtrl_alert_select_dialog_multichoice = 2131624292; // 0x7f0e0164
	public static final int mtrl_alert_select_dialog_singlechoice = 2131624293; // 0x7f0e0165
	public static final int mtrl_calendar_day = 2131624294; // 0x7f0e0166
	public static final int mtrl_calendar_day_of_week = 2131624295; // 0x7f0e0167
	public static final int mtrl_calendar_days_of_week = 2131624296; // 0x7f0e0168
	public static final int mtrl_calendar_horizontal = 2131624297; // 0x7f0e0169
	public static final int mtrl_calendar_month = 2131624298; // 0x7f0e016a
	public static final int mtrl_calendar_month_labeled = 2131624299; // 0x7f0e016b
	public static final int mtrl_calendar_month_navigation = 2131624300; // 0x7f0e016c
	public static final int mtrl_calendar_months = 2131624301; // 0x7f0e016d
	public static final int mtrl_calendar_vertical = 2131624302; // 0x7f0e016e
	public static final int mtrl_calendar_year = 2131624303; // 0x7f0e016f
	public static final int mtrl_layout_snackbar = 2131624304; // 0x7f0e0170
	public static final int mtrl_layout_snackbar_include = 2131624305; // 0x7f0e0171
	public static final int mtrl_navigation_rail_item = 2131624306; // 0x7f0e0172
	public static final int mtrl_picker_actions = 2131624307; // 0x7f0e0173
	public static final int mtrl_picker_dialog = 2131624308; // 0x7f0e0174
	public static final int mtrl_picker_fullscreen = 2131624309; // 0x7f0e0175
	public static final int mtrl_picker_header_dialog = 2131624310; // 0x7f0e0176
	public static final int mtrl_picker_header_fullscreen = 2131624311; // 0x7f0e0177
	public static final int mtrl_picker_header_selection_text = 2131624312; // 0x7f0e0178
	public static final int mtrl_picker_header_title_text = 2131624313; // 0x7f0e0179
	public static final int mtrl_picker_header_toggle = 2131624314; // 0x7f0e017a
	public static final int mtrl_picker_text_input_date = 2131624315; // 0x7f0e017b
	public static final int mtrl_picker_text_input_date_range = 2131624316; // 0x7f0e017c
	/**
	 * Seventeen consecutive values run from 0x0180 to 0x0190 and end at playback_stats, since
	 * 2131624320 + 16 = 2131624336.
	 */
	public static final int notification_action = 2131624320; // 0x7f0e0180
	public static final int notification_action_tombstone = 2131624321; // 0x7f0e0181
	public static final int notification_media_action = 2131624322; // 0x7f0e0182
	public static final int notification_media_cancel_action = 2131624323; // 0x7f0e0183
	public static final int notification_template_big_media = 2131624324; // 0x7f0e0184
	public static final int notification_template_big_media_custom = 2131624325; // 0x7f0e0185
	public static final int notification_template_big_media_narrow = 2131624326; // 0x7f0e0186
	public static final int notification_template_big_media_narrow_custom = 2131624327; // 0x7f0e0187
	public static final int notification_template_custom_big = 2131624328; // 0x7f0e0188
	public static final int notification_template_icon_group = 2131624329; // 0x7f0e0189
	public static final int notification_template_lines_media = 2131624330; // 0x7f0e018a
	public static final int notification_template_media = 2131624331; // 0x7f0e018b
	public static final int notification_template_media_custom = 2131624332; // 0x7f0e018c
	public static final int notification_template_part_chronometer = 2131624333; // 0x7f0e018d
	public static final int notification_template_part_time = 2131624334; // 0x7f0e018e
	public static final int other_dratanex_group_item = 2131624335; // 0x7f0e018f
	public static final int playback_stats = 2131624336; // 0x7f0e0190
	/**
	 * Index 0x0191 is skipped. From here to preference_widget_switch_compat the values run 0x0192
	 * through 0x01a3, which is 18 names.
	 */
	public static final int preference = 2131624338; // 0x7f0e0192
	public static final int preference_category = 2131624339; // 0x7f0e0193
	public static final int preference_category_material = 2131624340; // 0x7f0e0194
	public static final int preference_dialog_edittext = 2131624341; // 0x7f0e0195
	public static final int preference_dropdown = 2131624342; // 0x7f0e0196
	public static final int preference_dropdown_material = 2131624343; // 0x7f0e0197
	public static final int preference_information = 2131624344; // 0x7f0e0198
	public static final int preference_information_material = 2131624345; // 0x7f0e0199
	public static final int preference_kids_change_pin = 2131624346; // 0x7f0e019a
	public static final int preference_kids_reset_pin = 2131624347; // 0x7f0e019b
	public static final int preference_list_fragment = 2131624348; // 0x7f0e019c
	public static final int preference_material = 2131624349; // 0x7f0e019d
	public static final int preference_recyclerview = 2131624350; // 0x7f0e019e
	public static final int preference_widget_checkbox = 2131624351; // 0x7f0e019f
	public static final int preference_widget_seekbar = 2131624352; // 0x7f0e01a0
	public static final int preference_widget_seekbar_material = 2131624353; // 0x7f0e01a1
	public static final int preference_widget_switch = 2131624354; // 0x7f0e01a2
	public static final int preference_widget_switch_compat = 2131624355; // 0x7f0e01a3
	/**
	 * These five values, 0x01aa to 0x01ae, follow a gap of six unused indices, 0x01a4 through
	 * 0x01a9.
	 */
	public static final int retry_screen = 2131624362; // 0x7f0e01aa
	public static final int root_status_item = 2131624363; // 0x7f0e01ab
	public static final int select_dialog_item_material = 2131624364; // 0x7f0e01ac
	public static final int select_dialog_multichoice_material = 2131624365; // 0x7f0e01ad
	public static final int select_dialog_singlechoice_material = 2131624366; // 0x7f0e01ae
	public static final int showcase_content = 2131624370; // 0x7f0e01b2
	public static final int support_simple_spinner_dropdown_item = 2131624373; // 0x7f0e01b5
	/**
	 * Seventeen consecutive values run from 0x01b6 to 0x01c6 and end at toolbar_transparent, since
	 * 2131624374 + 16 = 2131624390.
	 */
	public static final int test_action_chip = 2131624374; // 0x7f0e01b6
	public static final int test_chip_zero_corner_radius = 2131624375; // 0x7f0e01b7
	public static final int test_design_checkbox = 2131624376; // 0x7f0e01b8
	public static final int test_design_radiobutton = 2131624377; // 0x7f0e01b9
	public static final int test_navigation_bar_item_layout = 2131624378; // 0x7f0e01ba
	public static final int test_reflow_chipgroup = 2131624379; // 0x7f0e01bb
	public static final int test_toolbar = 2131624380; // 0x7f0e01bc
	public static final int test_toolbar_custom_background = 2131624381; // 0x7f0e01bd
	public static final int test_toolbar_elevation = 2131624382; // 0x7f0e01be
	public static final int test_toolbar_surface = 2131624383; // 0x7f0e01bf
	public static final int text_view_with_line_height_from_appearance = 2131624384; // 0x7f0e01c0
	public static final int text_view_with_line_height_from_layout = 2131624385; // 0x7f0e01c1
	public static final int text_view_with_line_height_from_style = 2131624386; // 0x7f0e01c2
	public static final int text_view_with_theme_line_height = 2131624387; // 0x7f0e01c3
	public static final int text_view_without_line_height = 2131624388; // 0x7f0e01c4
	public static final int toolbar = 2131624389; // 0x7f0e01c5
	public static final int toolbar_transparent = 2131624390; // 0x7f0e01c6
	/**
	 * This value jumps 18 from toolbar_transparent's 2131624390 to 2131624408, which leaves the 17
	 * indices 0x01c7 through 0x01d7 unassigned.
	 */
	public static final int tv_guide_channel_genre_item = 2131624408; // 0x7f0e01d8
	public static final int two_lines_list_preference_row = 2131624424; // 0x7f0e01e8
	public static final int ua_activity_wallet_loading = 2131624425; // 0x7f0e01e9
	public static final int version_check_dialog = 2131624443; // 0x7f0e01fb
	public static final int version_check_dialog_tv = 2131624444; // 0x7f0e01fc
	public static final int video_bitrate_quality_selection_list = 2131624445; // 0x7f0e01fd
	public static final int video_detail_poster_grid = 2131624446; // 0x7f0e01fe
	/**
	 * This is the last value below 0x0200: 0x01ff is 2131623936 + 511, and the next field, at
	 * 0x0200, is + 512.
	 */
	public static final int video_detail_poster_grid_seasons = 2131624447; // 0x7f0e01ff
	public static final int video_surface_fragment = 2131624448; // 0x7f0e0200
	/**
	 * This is the highest entry: 0x0203 is 515 past the base, giving 2131624451. Only 309
	 * constants exist, so 207 of the 516 indices from 0x0000 to 0x0203 go unused. The top byte
	 * 0x7f leaves the sign bit clear, so every value is positive and below Integer.MAX_VALUE,
	 * 2147483647.
	 */
	public static final int widget_pin_entry = 2131624451; // 0x7f0e0203
}
