/*
 * A final class holding only public static final int constants that give names to fixed integer
 * identifiers, with no methods and no state that changes. As listed, the names run in ASCII order,
 * so capitals come before lowercase, and digits and capitals come before the underscore. The
 * values rise along with the names, which keeps each value distinct within the class. Because each
 * initializer is a compile-time constant, Java copies the values into any class that uses them.
 * Changing a number here therefore means recompiling every user of that constant, or the user
 * keeps the old value.
 */
package app.resources2;

/**
 * Being final, the class cannot be subclassed, so these names are resolved only here. The fields
 * are constant variables, so they can serve as case labels in a switch or as annotation arguments.
 * They compare with ==, and reading one never triggers initialization of this class.
 */
public final class ResourceIds {
    /**
     * This is the smallest value in the class. Every later constant is larger, which is how the
     * ascending order noted for the class begins.
     */
    public static final int BOTTOM_END = 2131427329;

    public static final int BOTTOM_START = 2131427330;

    /**
     * The values are not contiguous. BOTTOM_START is 2131427330 and CellHolder is 2131427332, so
     * 2131427331 belongs to no name here. Code must not assume that neighbouring names differ by
     * exactly one.
     */
    public static final int CellHolder = 2131427332;

    public static final int NO_DEBUG = 2131427339;

    public static final int RelativeLayout1 = 2131427340;

    /**
     * This is another gap: RelativeLayout1 is 2131427340 and SHOW_ALL is 2131427342, a step of
     * two. Lookups that search by value should use the listed numbers, not offsets from a base.
     */
    public static final int SHOW_ALL = 2131427342;

    public static final int SHOW_PATH = 2131427343;

    public static final int SHOW_PROGRESS = 2131427344;

    public static final int TOP_END = 2131427346;

    public static final int TOP_START = 2131427347;

    /**
     * Lowercase names start here, after every capitalized one, because ASCII puts capitals (65 to
     * 90) before lowercase letters (97 to 122). Adding a name out of that order would not break
     * compilation, but it would break the pairing of sorted names with rising values.
     */
    public static final int accelerate = 2131427352;

    public static final int accessibility_action_clickable_span = 2131427353;

    public static final int accessibility_custom_action_0 = 2131427354;

    public static final int accessibility_custom_action_1 = 2131427355;

    /**
     * Names with numeric suffixes sort as text, not as numbers. After
     * accessibility_custom_action_1 (2131427355) comes _10 (2131427356), not _2. Within this run
     * the values still rise by one per name, matching the text order.
     */
    public static final int accessibility_custom_action_10 = 2131427356;

    public static final int accessibility_custom_action_11 = 2131427357;

    public static final int accessibility_custom_action_12 = 2131427358;

    public static final int accessibility_custom_action_13 = 2131427359;

    public static final int accessibility_custom_action_14 = 2131427360;

    public static final int accessibility_custom_action_15 = 2131427361;

    public static final int accessibility_custom_action_16 = 2131427362;

    public static final int accessibility_custom_action_17 = 2131427363;

    public static final int accessibility_custom_action_18 = 2131427364;

    public static final int accessibility_custom_action_19 = 2131427365;

    /**
     * The suffix _2 lands after _19 for the same reason as above: the character '2' sorts after
     * '1', whatever follows. So _2 gets 2131427366, one more than _19's 2131427365, while _3 gets
     * 2131427377.
     */
    public static final int accessibility_custom_action_2 = 2131427366;

    public static final int accessibility_custom_action_20 = 2131427367;

    public static final int accessibility_custom_action_21 = 2131427368;

    public static final int accessibility_custom_action_22 = 2131427369;

    public static final int accessibility_custom_action_23 = 2131427370;

    public static final int accessibility_custom_action_24 = 2131427371;

    public static final int accessibility_custom_action_25 = 2131427372;

    public static final int accessibility_custom_action_26 = 2131427373;

    public static final int accessibility_custom_action_27 = 2131427374;

    public static final int accessibility_custom_action_28 = 2131427375;

    public static final int accessibility_custom_action_29 = 2131427376;

    public static final int accessibility_custom_action_3 = 2131427377;

    public static final int accessibility_custom_action_30 = 2131427378;

    public static final int accessibility_custom_action_31 = 2131427379;

    public static final int accessibility_custom_action_4 = 2131427380;

    public static final int accessibility_custom_action_5 = 2131427381;

    public static final int accessibility_custom_action_6 = 2131427382;

    public static final int accessibility_custom_action_7 = 2131427383;

    public static final int accessibility_custom_action_8 = 2131427384;

    public static final int accessibility_custom_action_9 = 2131427385;

    public static final int action0 = 2131427386;

    public static final int actionIcon = 2131427389;

    public static final int action_bar = 2131427391;

    public static final int action_bar_activity_content = 2131427392;

    public static final int action_bar_container = 2131427393;

    public static final int action_bar_root = 2131427394;

    public static final int action_bar_spinner = 2131427395;

    public static final int action_bar_subtitle = 2131427396;

    public static final int action_bar_title = 2131427397;

    /**
     * There is a wider jump here: action_bar_title is 2131427397 and action_container is
     * 2131427412, so fifteen values in between have no name in this class.
     */
    public static final int action_container = 2131427412;

    public static final int action_context_bar = 2131427413;

    public static final int action_divider = 2131427414;

    public static final int action_fragment = 2131427421;

    public static final int action_fragment_background = 2131427422;

    public static final int action_fragment_root = 2131427423;

    public static final int action_image = 2131427429;

    public static final int action_menu_divider = 2131427430;

    public static final int action_menu_presenter = 2131427431;

    public static final int action_meta_data = 2131427432;

    public static final int action_mode_bar = 2131427433;

    public static final int action_mode_bar_stub = 2131427434;

    public static final int action_mode_close_button = 2131427435;

    public static final int action_more_info = 2131427443;

    public static final int action_remove = 2131427444;

    public static final int action_text = 2131427456;

    public static final int actions = 2131427461;

    public static final int activated = 2131427462;

    public static final int activity_chooser_view_content = 2131427464;

    public static final int ad_background_image_view = 2131427494;

    public static final int ad_container = 2131427495;

    public static final int ad_image_view = 2131427496;

    public static final int ad_in_progress_label = 2131427497;

    public static final int ad_label = 2131427498;

    public static final int ad_skip_button = 2131427499;

    public static final int ad_skip_text = 2131427500;

    public static final int add = 2131427501;

    public static final int adjust_height = 2131427502;

    public static final int adjust_width = 2131427503;

    public static final int alertTitle = 2131427505;

    public static final int aligned = 2131427506;

    public static final int always = 2131427509;

    public static final int always_allow = 2131427510;

    public static final int anchored = 2131427511;

    public static final int androidx_compose_ui_view_composition_context = 2131427512;

    public static final int animateToEnd = 2131427514;

    public static final int animateToStart = 2131427515;

    public static final int arc = 2131427521;

    public static final int asConfigured = 2131427522;

    public static final int async = 2131427523;

    public static final int audio_list_view = 2131427524;

    public static final int auto = 2131427525;

    public static final int autoComplete = 2131427526;

    public static final int autoCompleteToEnd = 2131427527;

    public static final int autoCompleteToStart = 2131427528;

    public static final int b_retry = 2131427531;

    public static final int background = 2131427532;

    public static final int background_container = 2131427533;

    public static final int background_image_view = 2131427534;

    public static final int background_imagein = 2131427535;

    public static final int background_imageout = 2131427536;

    public static final int background_place_holder_image_view = 2131427537;

    public static final int bar1 = 2131427541;

    public static final int bar2 = 2131427542;

    public static final int bar3 = 2131427543;

    public static final int barrier = 2131427544;

    public static final int barrier2 = 2131427545;

    public static final int baseline = 2131427548;

    public static final int blocking = 2131427552;

    public static final int blurred_background_image_view = 2131427553;

    public static final int bottom = 2131427555;

    public static final int bottom_spacer = 2131427558;

    public static final int bounce = 2131427559;

    public static final int browse_container_dock = 2131427564;

    public static final int browse_dummy = 2131427565;

    public static final int browse_frame = 2131427569;

    public static final int browse_grid = 2131427570;

    public static final int browse_grid_dock = 2131427571;

    public static final int browse_headers = 2131427572;

    public static final int browse_headers_dock = 2131427573;

    public static final int browse_headers_root = 2131427574;

    public static final int browse_title_group = 2131427575;

    public static final int button = 2131427577;

    public static final int buttonPanel = 2131427579;

    public static final int button_0 = 2131427580;

    public static final int button_1 = 2131427581;

    public static final int button_2 = 2131427582;

    public static final int button_3 = 2131427583;

    public static final int button_device_action = 2131427584;

    public static final int button_play_pause_toggle = 2131427585;

    public static final int button_start = 2131427586;

    public static final int cancel_action = 2131427591;

    public static final int cancel_button = 2131427592;

    public static final int cards = 2131427594;

    public static final int cast_button_type_closed_caption = 2131427597;

    public static final int cast_button_type_custom = 2131427598;

    public static final int cast_button_type_empty = 2131427599;

    public static final int cast_button_type_forward_30_seconds = 2131427600;

    public static final int cast_button_type_mute_toggle = 2131427601;

    public static final int cast_button_type_play_pause_toggle = 2131427602;

    public static final int cast_button_type_rewind_30_seconds = 2131427603;

    public static final int cast_button_type_skip_next = 2131427604;

    public static final int cast_button_type_skip_previous = 2131427605;

    public static final int cast_device_chooser_learn_more = 2131427606;

    public static final int cast_device_chooser_list = 2131427607;

    public static final int cast_device_chooser_progress_bar = 2131427608;

    public static final int cast_device_chooser_search_status = 2131427609;

    public static final int cast_device_chooser_searching = 2131427610;

    public static final int cast_device_chooser_title = 2131427611;

    public static final int cast_device_chooser_wifi_warning = 2131427612;

    public static final int cast_device_chooser_wifi_warning_description = 2131427613;

    public static final int cast_device_chooser_zero_devices = 2131427614;

    public static final int cast_device_chooser_zero_devices_status = 2131427615;

    public static final int cast_featurehighlight_help_text_body_view = 2131427616;

    public static final int cast_featurehighlight_help_text_header_view = 2131427617;

    public static final int cast_featurehighlight_view = 2131427618;

    public static final int cast_notification_id = 2131427620;

    public static final int cast_seek_bar = 2131427621;

    public static final int cellTime = 2131427631;

    public static final int cellTitle = 2131427632;

    public static final int cell_tag_coordinates = 2131427633;

    public static final int cell_tag_eventholder = 2131427634;

    public static final int center = 2131427635;

    public static final int chain = 2131427638;

    public static final int channel_browse_button = 2131427642;

    public static final int channel_item_channel_no = 2131427651;

    public static final int channel_item_event_image = 2131427653;

    public static final int channel_item_event_progress = 2131427655;

    public static final int channel_item_event_time = 2131427656;

    public static final int channel_item_event_title = 2131427657;

    public static final int channel_item_extended_channel_no = 2131427659;

    public static final int channel_item_extended_close = 2131427660;

    public static final int channel_item_extended_end_guideline = 2131427662;

    public static final int channel_item_extended_event_description = 2131427663;

    public static final int channel_item_extended_event_episode_title = 2131427664;

    public static final int channel_item_extended_event_no_event_info = 2131427665;

    public static final int channel_item_extended_event_progress = 2131427666;

    public static final int channel_item_extended_event_rating = 2131427667;

    public static final int channel_item_extended_event_record = 2131427668;

    public static final int channel_item_extended_event_record_progress = 2131427669;

    public static final int channel_item_extended_event_share = 2131427670;

    public static final int channel_item_extended_event_time = 2131427671;

    public static final int channel_item_extended_event_title = 2131427672;

    public static final int channel_item_extended_logo = 2131427673;

    public static final int channel_item_extended_play = 2131427674;

    public static final int channel_item_extended_play_image = 2131427675;

    public static final int channel_item_extended_play_text = 2131427676;

    public static final int channel_item_extended_start_guideline = 2131427677;

    public static final int channel_item_extended_state = 2131427678;

    public static final int channel_item_logo = 2131427679;

    public static final int channel_item_underline = 2131427680;

    public static final int channels_browse = 2131427689;

    public static final int checkbox = 2131427708;

    public static final int checked = 2131427709;

    public static final int chevron = 2131427710;

    public static final int chip = 2131427711;

    public static final int chip1 = 2131427712;

    public static final int chip2 = 2131427713;

    public static final int chip3 = 2131427714;

    public static final int chip_group = 2131427715;

    public static final int chronometer = 2131427716;

    public static final int circle_center = 2131427717;

    public static final int circular_progress_bar = 2131427718;

    public static final int clamp = 2131427719;

    public static final int clear_text = 2131427720;

    public static final int clickRemove = 2131427721;

    public static final int clockwise = 2131427724;

    public static final int coil_request_manager = 2131427726;

    public static final int collapsed = 2131427728;

    public static final int column = 2131427732;

    public static final int column_reverse = 2131427733;

    public static final int compatibility_mode = 2131427734;

    public static final int compose_view_saveable_id_tag = 2131427735;

    public static final int confirm_button = 2131427737;

    public static final int consume_window_insets_tag = 2131427739;

    public static final int container = 2131427740;

    public static final int container_all = 2131427741;

    public static final int container_current = 2131427742;

    public static final int container_list = 2131427743;

    public static final int content = 2131427744;

    public static final int contentPanel = 2131427745;

    public static final int content_box = 2131427746;

    public static final int content_container = 2131427747;

    public static final int content_fragment = 2131427748;

    public static final int content_frame = 2131427749;

    public static final int content_text = 2131427751;

    public static final int contiguous = 2131427752;

    public static final int control_bar = 2131427754;

    public static final int controllers = 2131427755;

    public static final int controls_card = 2131427757;

    public static final int controls_card_right_panel = 2131427758;

    public static final int controls_container = 2131427759;

    public static final int controls_dock = 2131427760;

    public static final int coordinator = 2131427761;

    public static final int copy_to_clipboard_text = 2131427762;

    public static final int cos = 2131427763;

    public static final int counterclockwise = 2131427764;

    public static final int curl = 2131427769;

    public static final int current_time = 2131427773;

    public static final int custom = 2131427774;

    public static final int customPanel = 2131427775;

    public static final int custom_list_view_row_selected_indicator = 2131427776;

    public static final int custom_list_view_row_subtext_view = 2131427777;

    public static final int custom_list_view_row_table_row = 2131427778;

    public static final int custom_list_view_row_text_view = 2131427779;

    public static final int cut = 2131427780;

    public static final int cw_popup_menu = 2131427783;

    public static final int dark = 2131427785;

    public static final int dataBinding = 2131427786;

    public static final int date_picker_actions = 2131427787;

    public static final int dayOfWeekDivider = 2131427788;

    public static final int dayOfWeekTextView = 2131427790;

    public static final int dayWithMonthTextView = 2131427791;

    public static final int decelerate = 2131427792;

    public static final int decelerateAndComplete = 2131427793;

    public static final int decor_content_parent = 2131427794;

    public static final int decor_title = 2131427795;

    public static final int decor_title_container = 2131427796;

    public static final int default_activity_button = 2131427797;

    public static final int deltaRelative = 2131427798;

    public static final int description = 2131427800;

    public static final int description_dock = 2131427801;

    public static final int design_bottom_sheet = 2131427802;

    public static final int design_menu_item_action_area = 2131427803;

    public static final int design_menu_item_action_area_stub = 2131427804;

    public static final int design_menu_item_text = 2131427805;

    public static final int design_navigation_view = 2131427806;

    public static final int details_background_view = 2131427807;

    public static final int details_fragment_root = 2131427808;

    public static final int details_frame = 2131427809;

    public static final int details_overview = 2131427811;

    public static final int details_overview_actions = 2131427812;

    public static final int details_overview_actions_background = 2131427813;

    public static final int details_overview_description = 2131427814;

    public static final int details_overview_image = 2131427815;

    public static final int details_overview_right_panel = 2131427816;

    public static final int details_root = 2131427818;

    public static final int details_rows_dock = 2131427819;

    public static final int device_name = 2131427822;

    public static final int device_type = 2131427823;

    public static final int dialog_1 = 2131427824;

    public static final int dialog_2 = 2131427825;

    public static final int dialog_3 = 2131427826;

    public static final int dialog_button = 2131427827;

    public static final int dialog_buttons = 2131427828;

    public static final int dialog_content = 2131427829;

    public static final int dialog_list_custom_list = 2131427830;

    public static final int dialog_list_custom_sub_title = 2131427831;

    public static final int dialog_list_custom_title = 2131427832;

    public static final int dialog_title = 2131427833;

    public static final int disjoint = 2131427842;

    public static final int display_grid = 2131427844;

    public static final int display_list = 2131427845;

    public static final int done_button = 2131427847;

    public static final int download_bitrate_size = 2131427849;

    public static final int download_busy_cancel = 2131427850;

    public static final int download_busy_pause_resume = 2131427851;

    public static final int download_busy_progress = 2131427852;

    public static final int download_busy_progress_bar = 2131427853;

    public static final int download_busy_title = 2131427854;

    public static final int download_busy_warning_icon = 2131427855;

    public static final int download_done_play = 2131427857;

    public static final int download_expiry_date = 2131427858;

    public static final int download_free_device_storage = 2131427859;

    public static final int download_title_textview = 2131427861;

    public static final int download_user_id = 2131427862;

    public static final int download_video_bitrate_list = 2131427863;

    public static final int download_video_bitrate_list_row = 2131427864;

    public static final int download_video_bitrate_quality = 2131427865;

    public static final int download_video_bitrate_radio = 2131427866;

    public static final int dragDown = 2131427880;

    public static final int dragEnd = 2131427881;

    public static final int dragLeft = 2131427882;

    public static final int dragRight = 2131427883;

    public static final int dragStart = 2131427884;

    public static final int dragUp = 2131427885;

    public static final int dropdown_menu = 2131427887;

    public static final int dstv_background = 2131427888;

    public static final int dummy = 2131427890;

    public static final int easeIn = 2131427891;

    public static final int easeInOut = 2131427892;

    public static final int easeOut = 2131427893;

    public static final int edit_query = 2131427895;

    public static final int edit_text_id = 2131427896;

    public static final int editorial_episode_title = 2131427898;

    public static final int editorial_group_header_text = 2131427899;

    public static final int editorial_item_list = 2131427900;

    public static final int elastic = 2131427905;

    public static final int end = 2131427919;

    public static final int endToStart = 2131427920;

    public static final int end_padder = 2131427921;

    public static final int end_text = 2131427922;

    public static final int end_text_container = 2131427923;

    public static final int episode_title = 2131427933;

    public static final int error_frame = 2131427936;

    public static final int eventSeasonInfo = 2131427937;

    public static final int eventTime = 2131427938;

    public static final int eventTitle = 2131427939;

    public static final int exo_ad_overlay = 2131427944;

    public static final int exo_artwork = 2131427945;

    public static final int exo_audio_track = 2131427946;

    public static final int exo_basic_controls = 2131427947;

    public static final int exo_bottom_bar = 2131427948;

    public static final int exo_buffering = 2131427949;

    public static final int exo_center_controls = 2131427950;

    public static final int exo_check = 2131427951;

    public static final int exo_content_frame = 2131427952;

    public static final int exo_controller = 2131427953;

    public static final int exo_controller_placeholder = 2131427954;

    public static final int exo_controls_background = 2131427955;

    public static final int exo_duration = 2131427956;

    public static final int exo_error_message = 2131427957;

    public static final int exo_extra_controls = 2131427958;

    public static final int exo_extra_controls_scroll_view = 2131427959;

    public static final int exo_ffwd = 2131427960;

    public static final int exo_ffwd_with_amount = 2131427961;

    public static final int exo_fullscreen = 2131427962;

    public static final int exo_icon = 2131427963;

    public static final int exo_main_text = 2131427964;

    public static final int exo_minimal_controls = 2131427965;

    public static final int exo_minimal_fullscreen = 2131427966;

    public static final int exo_next = 2131427967;

    public static final int exo_overflow_hide = 2131427968;

    public static final int exo_overflow_show = 2131427969;

    public static final int exo_overlay = 2131427970;

    public static final int exo_pause = 2131427971;

    public static final int exo_play = 2131427972;

    public static final int exo_play_pause = 2131427973;

    public static final int exo_playback_speed = 2131427974;

    public static final int exo_position = 2131427975;

    public static final int exo_prev = 2131427976;

    public static final int exo_progress = 2131427977;

    public static final int exo_progress_placeholder = 2131427978;

    public static final int exo_repeat_toggle = 2131427979;

    public static final int exo_rew = 2131427980;

    public static final int exo_rew_with_amount = 2131427981;

    public static final int exo_settings = 2131427982;

    public static final int exo_settings_listview = 2131427983;

    public static final int exo_shuffle = 2131427984;

    public static final int exo_shutter = 2131427985;

    public static final int exo_sub_text = 2131427986;

    public static final int exo_subtitle = 2131427987;

    public static final int exo_subtitles = 2131427988;

    public static final int exo_text = 2131427989;

    public static final int exo_time = 2131427990;

    public static final int exo_track_selection_view = 2131427991;

    public static final int exo_vr = 2131427992;

    public static final int expand_activities_button = 2131427993;

    public static final int expanded = 2131427994;

    public static final int expanded_controller_layout = 2131427995;

    public static final int expanded_menu = 2131427996;

    public static final int extra = 2131427997;

    public static final int extra_badge = 2131427998;

    public static final int f_key = 2131427999;

    public static final int f_value = 2131428000;

    public static final int f_value_switch = 2131428001;

    public static final int fade = 2131428002;

    public static final int fade_out_edge = 2131428003;

    public static final int fan = 2131428004;

    public static final int fill = 2131428006;

    public static final int filled = 2131428009;

    public static final int fit = 2131428011;

    public static final int fixed = 2131428013;

    public static final int fixed_height = 2131428014;

    public static final int fixed_width = 2131428015;

    public static final int flex_end = 2131428016;

    public static final int flex_start = 2131428017;

    public static final int flingRemove = 2131428018;

    public static final int flip = 2131428019;

    public static final int floating = 2131428020;

    public static final int fly = 2131428021;

    public static final int footer = 2131428022;

    public static final int foreground_container = 2131428024;

    public static final int forever = 2131428025;

    public static final int fragment_browse_home_list_grid = 2131428032;

    public static final int fragment_browse_home_list_title = 2131428033;

    public static final int fragment_container_view_tag = 2131428037;

    public static final int ghost_view = 2131428045;

    public static final int ghost_view_holder = 2131428046;

    public static final int glide_custom_view_target_tag = 2131428047;

    public static final int gone = 2131428050;

    public static final int goto_download_button = 2131428051;

    public static final int gridChannelCellImg = 2131428054;

    public static final int gridChannelCellNum = 2131428055;

    public static final int grid_frame = 2131428056;

    public static final int group_divider = 2131428057;

    public static final int grow = 2131428060;

    public static final int guidance_breadcrumb = 2131428061;

    public static final int guidance_container = 2131428062;

    public static final int guidance_description = 2131428063;

    public static final int guidance_icon = 2131428064;

    public static final int guidance_title = 2131428065;

    public static final int guidedactions_activator_item = 2131428067;

    public static final int guidedactions_content = 2131428068;

    public static final int guidedactions_content2 = 2131428069;

    public static final int guidedactions_item_checkmark = 2131428070;

    public static final int guidedactions_item_chevron = 2131428071;

    public static final int guidedactions_item_content = 2131428072;

    public static final int guidedactions_item_description = 2131428073;

    public static final int guidedactions_item_icon = 2131428074;

    public static final int guidedactions_item_title = 2131428075;

    public static final int guidedactions_list = 2131428076;

    public static final int guidedactions_list2 = 2131428077;

    public static final int guidedactions_list_background = 2131428078;

    public static final int guidedactions_list_background2 = 2131428079;

    public static final int guidedactions_root = 2131428080;

    public static final int guidedactions_root2 = 2131428081;

    public static final int guidedactions_sub_list = 2131428082;

    public static final int guidedactions_sub_list_background = 2131428083;

    public static final int guidedstep_background = 2131428084;

    public static final int guidedstep_background_view_root = 2131428085;

    public static final int guidedstep_root = 2131428086;

    public static final int guideline = 2131428087;

    public static final int header_title = 2131428090;

    public static final int helix = 2131428092;

    public static final int hidden = 2131428093;

    public static final int hide_ime_id = 2131428094;

    public static final int hide_in_inspector_tag = 2131428095;

    public static final int home = 2131428097;

    public static final int honorRequest = 2131428101;

    public static final int hovercard_panel = 2131428104;

    public static final int ic_alert_icon = 2131428105;

    public static final int icon = 2131428106;

    public static final int icon_frame = 2131428107;

    public static final int icon_group = 2131428108;

    public static final int icon_only = 2131428109;

    public static final int icon_view = 2131428110;

    public static final int ignore = 2131428112;

    public static final int ignoreRequest = 2131428113;

    public static final int image = 2131428114;

    public static final int image_view_chevron = 2131428115;

    public static final int image_view_device_status = 2131428116;

    public static final int imgBMore = 2131428118;

    public static final int imgBtnMore = 2131428119;

    public static final int imgChannelEventImage = 2131428120;

    public static final int imgChannelItemLogo = 2131428121;

    public static final int imgPreview = 2131428122;

    public static final int imgitemIcon = 2131428123;

    public static final int info = 2131428126;

    public static final int infoOver = 2131428127;

    public static final int infoUnder = 2131428128;

    public static final int infoUnderWithExtra = 2131428129;

    public static final int info_field = 2131428130;

    public static final int info_item_name = 2131428131;

    public static final int info_item_value = 2131428132;

    public static final int info_list = 2131428133;

    public static final int info_options_btn = 2131428134;

    public static final int initial = 2131428135;

    public static final int input_pin = 2131428136;

    public static final int input_pin_count = 2131428137;

    public static final int inspection_slot_table_set = 2131428138;

    public static final int invisible = 2131428139;

    public static final int inward = 2131428140;

    public static final int italic = 2131428143;

    public static final int item_dialog_list_item = 2131428144;

    public static final int item_touch_helper_previous_elevation = 2131428146;

    public static final int jumpToEnd = 2131428147;

    public static final int jumpToStart = 2131428148;

    public static final int kids_create_pin = 2131428151;

    public static final int kids_pin = 2131428156;

    public static final int kids_pin1 = 2131428157;

    public static final int kids_pin2 = 2131428158;

    public static final int kids_pin3 = 2131428159;

    public static final int kids_reset_connect_id = 2131428167;

    public static final int kids_reset_connect_password = 2131428168;

    public static final int label = 2131428177;

    public static final int labeled = 2131428178;

    public static final int later = 2131428179;

    public static final int layout = 2131428180;

    public static final int lb_action_button = 2131428181;

    public static final int lb_control_closed_captioning = 2131428182;

    public static final int lb_control_fast_forward = 2131428183;

    public static final int lb_control_fast_rewind = 2131428184;

    public static final int lb_control_high_quality = 2131428185;

    public static final int lb_control_more_actions = 2131428186;

    public static final int lb_control_picture_in_picture = 2131428187;

    public static final int lb_control_play_pause = 2131428188;

    public static final int lb_control_repeat = 2131428189;

    public static final int lb_control_shuffle = 2131428190;

    public static final int lb_control_skip_next = 2131428191;

    public static final int lb_control_skip_previous = 2131428192;

    public static final int lb_control_thumbs_down = 2131428193;

    public static final int lb_control_thumbs_up = 2131428194;

    public static final int lb_details_description_body = 2131428195;

    public static final int lb_details_description_subtitle = 2131428196;

    public static final int lb_details_description_title = 2131428197;

    public static final int lb_focus_animator = 2131428198;

    public static final int lb_guidedstep_background = 2131428199;

    public static final int lb_parallax_source = 2131428200;

    public static final int lb_results_frame = 2131428201;

    public static final int lb_row_container_header_dock = 2131428202;

    public static final int lb_search_bar = 2131428203;

    public static final int lb_search_bar_badge = 2131428204;

    public static final int lb_search_bar_items = 2131428205;

    public static final int lb_search_bar_speech_orb = 2131428206;

    public static final int lb_search_frame = 2131428207;

    public static final int lb_search_text_editor = 2131428208;

    public static final int lb_shadow_focused = 2131428209;

    public static final int lb_shadow_impl = 2131428210;

    public static final int lb_shadow_normal = 2131428211;

    public static final int lb_slide_transition_value = 2131428212;

    public static final int lccLoginFrame = 2131428213;

    public static final int lccwebView = 2131428214;

    public static final int left = 2131428216;

    public static final int leftToRight = 2131428217;

    public static final int light = 2131428219;

    /**
     * A numeric-looking suffix does not imply a run of values. line1 is 2131428220 and line3 is
     * 2131428221, consecutive numbers with no line2 declared between them.
     */
    public static final int line1 = 2131428220;

    public static final int line3 = 2131428221;

    public static final int linear = 2131428222;

    public static final int linear_layout_download_details_panel = 2131428226;

    public static final int linear_layout_event_details = 2131428227;

    public static final int list = 2131428229;

    public static final int listMode = 2131428230;

    public static final int listViewChannelCellHolder = 2131428231;

    public static final int listViewChannelImage = 2131428232;

    public static final int listViewChannelNumber = 2131428233;

    public static final int list_item = 2131428234;

    public static final int list_item_billboard_metadata_overlay = 2131428235;

    public static final int list_item_bouquet_name = 2131428236;

    public static final int list_item_download_others_header_available_until_text_view = 2131428237;

    public static final int list_item_download_others_header_device_name_text_view = 2131428238;

    public static final int list_item_other_episodes_video_item_details = 2131428240;

    public static final int list_item_other_episodes_video_item_fully_watched = 2131428241;

    public static final int list_item_other_episodes_video_item_pg_rating = 2131428242;

    public static final int list_item_other_episodes_video_item_poster = 2131428243;

    public static final int list_item_other_episodes_video_item_poster_holder = 2131428244;

    public static final int list_item_other_episodes_video_item_title = 2131428245;

    public static final int list_item_other_episodes_video_item_watch_progressBar = 2131428246;

    public static final int list_item_tv_guide_channel_image = 2131428247;

    public static final int list_item_tv_guide_channel_name = 2131428248;

    public static final int list_item_tv_guide_date_of_airing = 2131428249;

    public static final int list_item_tv_guide_time_of_airing = 2131428250;

    public static final int live_indicator_dot = 2131428252;

    public static final int live_indicator_text = 2131428253;

    public static final int live_indicators = 2131428254;

    public static final int live_tv_channel_icon = 2131428258;

    public static final int live_tv_channel_no = 2131428259;

    public static final int live_tv_event_more = 2131428265;

    public static final int live_tv_event_progress = 2131428266;

    public static final int live_tv_event_time_left = 2131428268;

    public static final int live_tv_event_title = 2131428269;

    public static final int livetv_bottom_sheet = 2131428271;

    public static final int livetv_viewholder_channeltag_tag = 2131428272;

    public static final int livetv_viewholder_presenter_tag = 2131428273;

    public static final int loading_indicator = 2131428274;

    public static final int login_retry_screen = 2131428276;

    public static final int logo = 2131428277;

    public static final int main = 2131428284;

    public static final int mainOnly = 2131428285;

    public static final int main_frame = 2131428287;

    public static final int main_icon = 2131428288;

    public static final int main_image = 2131428289;

    public static final int masked = 2131428296;

    public static final int material_clock_display = 2131428299;

    public static final int material_clock_face = 2131428300;

    public static final int material_clock_hand = 2131428301;

    public static final int material_clock_period_am_button = 2131428302;

    public static final int material_clock_period_pm_button = 2131428303;

    public static final int material_clock_period_toggle = 2131428304;

    public static final int material_hour_text_input = 2131428305;

    public static final int material_hour_tv = 2131428306;

    public static final int material_label = 2131428307;

    public static final int material_minute_text_input = 2131428308;

    public static final int material_minute_tv = 2131428309;

    public static final int material_textinput_timepicker = 2131428310;

    public static final int material_timepicker_cancel_button = 2131428311;

    public static final int material_timepicker_container = 2131428312;

    public static final int material_timepicker_edit_text = 2131428313;

    public static final int material_timepicker_mode_button = 2131428314;

    public static final int material_timepicker_ok_button = 2131428315;

    public static final int material_timepicker_view = 2131428316;

    public static final int material_value_index = 2131428317;

    public static final int mediaItemActionsContainer = 2131428320;

    public static final int mediaItemDetails = 2131428321;

    public static final int mediaItemDuration = 2131428322;

    public static final int mediaItemName = 2131428323;

    public static final int mediaItemNumberViewFlipper = 2131428324;

    public static final int mediaItemRow = 2131428325;

    public static final int mediaListHeader = 2131428326;

    public static final int mediaRowSelector = 2131428327;

    public static final int mediaRowSeparator = 2131428328;

    public static final int media_actions = 2131428329;

    public static final int media_controller_compat_view_tag = 2131428330;

    public static final int media_player_controller = 2131428331;

    public static final int media_route_menu_item = 2131428332;

    public static final int mediacontroller_seekbar = 2131428333;

    public static final int menu_badge = 2131428334;

    public static final int menu_filter_menu = 2131428335;

    public static final int menu_image = 2131428336;

    public static final int menu_item_play_integrity = 2131428337;

    public static final int menu_item_reprovision = 2131428338;

    public static final int menu_item_share = 2131428339;

    public static final int menu_reload = 2131428340;

    public static final int menu_search = 2131428341;

    public static final int menu_title = 2131428343;

    public static final int message = 2131428344;

    public static final int middle = 2131428346;

    public static final int mini = 2131428347;

    public static final int mirror = 2131428348;

    public static final int month_grid = 2131428352;

    public static final int month_navigation_bar = 2131428353;

    public static final int month_navigation_fragment_toggle = 2131428354;

    public static final int month_navigation_next = 2131428355;

    public static final int month_navigation_previous = 2131428356;

    public static final int month_title = 2131428357;

    public static final int more_actions_dock = 2131428361;

    public static final int motion_base = 2131428368;

    public static final int mr_art = 2131428370;

    public static final int mr_cast_checkbox = 2131428371;

    public static final int mr_cast_close_button = 2131428372;

    public static final int mr_cast_divider = 2131428373;

    public static final int mr_cast_group_icon = 2131428374;

    public static final int mr_cast_group_name = 2131428375;

    public static final int mr_cast_group_progress_bar = 2131428376;

    public static final int mr_cast_header_name = 2131428377;

    public static final int mr_cast_list = 2131428378;

    public static final int mr_cast_meta_art = 2131428379;

    public static final int mr_cast_meta_background = 2131428380;

    public static final int mr_cast_meta_black_scrim = 2131428381;

    public static final int mr_cast_meta_subtitle = 2131428382;

    public static final int mr_cast_meta_title = 2131428383;

    public static final int mr_cast_mute_button = 2131428384;

    public static final int mr_cast_route_icon = 2131428385;

    public static final int mr_cast_route_name = 2131428386;

    public static final int mr_cast_route_progress_bar = 2131428387;

    public static final int mr_cast_stop_button = 2131428388;

    public static final int mr_cast_volume_layout = 2131428389;

    public static final int mr_cast_volume_slider = 2131428390;

    public static final int mr_chooser_list = 2131428391;

    public static final int mr_chooser_route_desc = 2131428392;

    public static final int mr_chooser_route_icon = 2131428393;

    public static final int mr_chooser_route_name = 2131428394;

    public static final int mr_chooser_route_progress_bar = 2131428395;

    public static final int mr_chooser_title = 2131428396;

    public static final int mr_close = 2131428397;

    public static final int mr_control_divider = 2131428398;

    public static final int mr_control_playback_ctrl = 2131428399;

    public static final int mr_control_subtitle = 2131428400;

    public static final int mr_control_title = 2131428401;

    public static final int mr_control_title_container = 2131428402;

    public static final int mr_custom_control = 2131428403;

    public static final int mr_default_control = 2131428404;

    public static final int mr_dialog_area = 2131428405;

    public static final int mr_expandable_area = 2131428406;

    public static final int mr_group_expand_collapse = 2131428407;

    public static final int mr_group_volume_route_name = 2131428408;

    public static final int mr_media_main_control = 2131428409;

    public static final int mr_name = 2131428410;

    public static final int mr_picker_close_button = 2131428411;

    public static final int mr_picker_header_name = 2131428412;

    public static final int mr_picker_list = 2131428413;

    public static final int mr_picker_route_icon = 2131428414;

    public static final int mr_picker_route_name = 2131428415;

    public static final int mr_picker_route_progress_bar = 2131428416;

    public static final int mr_playback_control = 2131428417;

    public static final int mr_title_bar = 2131428418;

    public static final int mr_volume_control = 2131428419;

    public static final int mr_volume_group_list = 2131428420;

    public static final int mr_volume_item_icon = 2131428421;

    public static final int mr_volume_slider = 2131428422;

    public static final int mtrl_anchor_parent = 2131428423;

    public static final int mtrl_calendar_day_selector_frame = 2131428424;

    public static final int mtrl_calendar_days_of_week = 2131428425;

    public static final int mtrl_calendar_frame = 2131428426;

    public static final int mtrl_calendar_main_pane = 2131428427;

    public static final int mtrl_calendar_months = 2131428428;

    public static final int mtrl_calendar_selection_frame = 2131428429;

    public static final int mtrl_calendar_text_input_frame = 2131428430;

    public static final int mtrl_calendar_year_selector_frame = 2131428431;

    public static final int mtrl_card_checked_layer_id = 2131428432;

    public static final int mtrl_child_content_container = 2131428433;

    public static final int mtrl_internal_children_alpha_tag = 2131428434;

    public static final int mtrl_motion_snapshot_view = 2131428435;

    public static final int mtrl_picker_fullscreen = 2131428436;

    public static final int mtrl_picker_header = 2131428437;

    public static final int mtrl_picker_header_selection_text = 2131428438;

    public static final int mtrl_picker_header_title_and_selection = 2131428439;

    public static final int mtrl_picker_header_toggle = 2131428440;

    public static final int mtrl_picker_text_input_date = 2131428441;

    public static final int mtrl_picker_text_input_range_end = 2131428442;

    public static final int mtrl_picker_text_input_range_start = 2131428443;

    public static final int mtrl_picker_title_text = 2131428444;

    public static final int mtrl_view_tag_bottom_padding = 2131428445;

    public static final int multiply = 2131428446;

    public static final int nav_controller_view_tag = 2131428449;

    public static final int nav_host_fragment_container = 2131428452;

    public static final int navigation_bar_item_icon_view = 2131428455;

    public static final int navigation_bar_item_labels_group = 2131428456;

    public static final int navigation_bar_item_large_label_view = 2131428457;

    public static final int navigation_bar_item_small_label_view = 2131428458;

    public static final int navigation_header_container = 2131428459;

    public static final int navigator_container = 2131428460;

    public static final int network_settings_button = 2131428461;

    public static final int never = 2131428462;

    public static final int never_allow = 2131428465;

    public static final int next_episode_tv = 2131428466;

    public static final int none = 2131428470;

    public static final int normal = 2131428471;

    public static final int notification_background = 2131428474;

    public static final int notification_main_column = 2131428475;

    public static final int notification_main_column_container = 2131428476;

    public static final int nowrap = 2131428477;

    public static final int off = 2131428478;

    public static final int offline_message = 2131428479;

    public static final int on = 2131428480;

    public static final int onAttachStateChangeListener = 2131428481;

    public static final int onDateChanged = 2131428482;

    public static final int onDown = 2131428483;

    public static final int onLongPress = 2131428485;

    public static final int onMove = 2131428486;

    public static final int onboarding_fragment_root = 2131428488;

    public static final int outline = 2131428498;

    public static final int outward = 2131428499;

    public static final int packed = 2131428501;

    public static final int page_container = 2131428502;

    public static final int page_indicator = 2131428503;

    public static final int parallax = 2131428504;

    public static final int parent = 2131428505;

    public static final int parentPanel = 2131428506;

    public static final int parentRelative = 2131428507;

    public static final int parent_matrix = 2131428508;

    public static final int password_toggle = 2131428509;

    public static final int path = 2131428510;

    public static final int pathRelative = 2131428511;

    public static final int paused = 2131428513;

    public static final int pbProgress = 2131428514;

    public static final int percent = 2131428516;

    public static final int picker = 2131428517;

    public static final int pin = 2131428518;

    public static final int pip_view = 2131428519;

    public static final int playback_controls_dock = 2131428523;

    public static final int playback_fragment_background = 2131428524;

    public static final int playback_fragment_root = 2131428525;

    public static final int playback_progress = 2131428526;

    public static final int player_back_button = 2131428528;

    public static final int player_ffwd = 2131428534;

    public static final int player_ffwd_time = 2131428535;

    public static final int player_frew = 2131428537;

    public static final int player_frew_time = 2131428538;

    public static final int player_live = 2131428539;

    public static final int player_stats = 2131428548;

    public static final int player_title_bar = 2131428551;

    public static final int playing = 2131428552;

    public static final int position = 2131428554;

    public static final int postLayout = 2131428555;

    /**
     * progressBar and progress_bar are separate constants with different values, 2131428597 and
     * 2131428598. Java names are case- and underscore-sensitive, so swapping one for the other
     * compiles but yields a different number.
     */
    public static final int progressBar = 2131428597;

    public static final int progress_bar = 2131428598;

    public static final int progress_circular = 2131428599;

    public static final int progress_horizontal = 2131428600;

    public static final int pulse_ad_no_label = 2131428603;

    public static final int pulse_click_through_button = 2131428605;

    public static final int pulse_countdown = 2131428606;

    public static final int pulse_skip_button = 2131428607;

    public static final int pulse_skip_timer = 2131428608;

    public static final int radio = 2131428609;

    public static final int rectangles = 2131428618;

    public static final int recycler_view = 2131428619;

    public static final int relative_layout_icons = 2131428625;

    public static final int remote_config_root = 2131428631;

    public static final int remote_list = 2131428632;

    public static final int repeat = 2131428633;

    public static final int report_drawn = 2131428634;

    public static final int result_channel = 2131428636;

    public static final int result_logo = 2131428637;

    public static final int result_title = 2131428638;

    public static final int retry_button = 2131428640;

    public static final int retry_message = 2131428641;

    public static final int retry_progress = 2131428642;

    public static final int retry_screen = 2131428643;

    public static final int reverseSawtooth = 2131428645;

    public static final int reverse_fly = 2131428646;

    public static final int right = 2131428647;

    public static final int rightToLeft = 2131428648;

    public static final int right_icon = 2131428650;

    public static final int right_side = 2131428651;

    public static final int root = 2131428652;

    public static final int rounded = 2131428653;

    public static final int row = 2131428654;

    public static final int row_content = 2131428655;

    public static final int row_header = 2131428656;

    public static final int row_header_description = 2131428657;

    public static final int row_index_key = 2131428658;

    public static final int row_reverse = 2131428659;

    public static final int rvCategoryItems = 2131428661;

    public static final int save_non_transition_alpha = 2131428668;

    public static final int save_overlay_view = 2131428669;

    public static final int sawtooth = 2131428670;

    public static final int scale = 2131428671;

    public static final int scale_frame = 2131428672;

    public static final int scale_view = 2131428673;

    public static final int screen = 2131428674;

    public static final int scrollIndicatorDown = 2131428676;

    public static final int scrollIndicatorUp = 2131428677;

    public static final int scrollView = 2131428678;

    public static final int scrollable = 2131428680;

    public static final int search_badge = 2131428682;

    public static final int search_bar = 2131428683;

    public static final int search_button = 2131428684;

    public static final int search_close_btn = 2131428685;

    public static final int search_edit_frame = 2131428686;

    public static final int search_go_btn = 2131428687;

    public static final int search_mag_icon = 2131428688;

    public static final int search_orb = 2131428690;

    public static final int search_plate = 2131428691;

    public static final int search_progress = 2131428692;

    public static final int search_src_text = 2131428697;

    public static final int search_voice_btn = 2131428698;

    public static final int season_episode_info_tv = 2131428699;

    public static final int season_textview = 2131428700;

    public static final int secondary_controls_dock = 2131428701;

    public static final int seek_bar = 2131428703;

    public static final int seek_bar_indicators = 2131428704;

    public static final int seekbar = 2131428705;

    public static final int seekbar_value = 2131428706;

    public static final int select_dialog_listview = 2131428707;

    public static final int selected = 2131428708;

    public static final int selection_type = 2131428710;

    public static final int separate_time = 2131428715;

    public static final int separator = 2131428716;

    public static final int settings_dialog_container = 2131428718;

    public static final int settings_preference_fragment_container = 2131428719;

    /**
     * This is one of the larger gaps in the list: shortcut is 2131428725 and show_title is
     * 2131428780, a difference of 55 with no names declared in between.
     */
    public static final int shortcut = 2131428725;

    public static final int show_title = 2131428780;

    public static final int sin = 2131428785;

    public static final int slide = 2131428788;

    public static final int slide_in = 2131428789;

    public static final int smartcard_web = 2131428793;

    public static final int snackbar_action = 2131428794;

    public static final int snackbar_text = 2131428795;

    public static final int space_around = 2131428800;

    public static final int space_between = 2131428801;

    public static final int space_evenly = 2131428802;

    public static final int spacer = 2131428803;

    public static final int special_effects_controller_view_tag = 2131428804;

    public static final int spherical_gl_surface_view = 2131428805;

    public static final int spinner = 2131428806;

    public static final int spline = 2131428807;

    public static final int split_action_bar = 2131428808;

    public static final int spread = 2131428809;

    public static final int spread_inside = 2131428810;

    public static final int square = 2131428812;

    public static final int src_atop = 2131428813;

    public static final int src_in = 2131428814;

    public static final int src_over = 2131428815;

    public static final int standard = 2131428816;

    public static final int start = 2131428817;

    public static final int startHorizontal = 2131428818;

    public static final int startToEnd = 2131428819;

    public static final int startVertical = 2131428820;

    public static final int start_text = 2131428821;

    public static final int start_text_container = 2131428822;

    public static final int staticLayout = 2131428823;

    public static final int staticPostLayout = 2131428824;

    public static final int stats_audio_bitrate = 2131428826;

    public static final int stats_audio_channels = 2131428827;

    public static final int stats_fps = 2131428828;

    public static final int stats_label_audio_bitrate = 2131428829;

    public static final int stats_label_audio_channels = 2131428830;

    public static final int stats_label_fps = 2131428831;

    public static final int stats_label_video_bitrate = 2131428832;

    public static final int stats_label_video_resolution = 2131428833;

    public static final int stats_video_bitrate = 2131428834;

    public static final int stats_video_resolution = 2131428835;

    public static final int status_bar_latest_event_content = 2131428836;

    public static final int status_text = 2131428837;

    public static final int stop = 2131428842;

    public static final int stretch = 2131428843;

    public static final int submenuarrow = 2131428844;

    public static final int submit_area = 2131428845;

    public static final int subtitle_view = 2131428846;

    public static final int surface_view = 2131428848;

    public static final int switchWidget = 2131428849;

    public static final int tabMode = 2131428851;

    public static final int tab_host = 2131428852;

    public static final int tag_accessibility_actions = 2131428854;

    public static final int tag_accessibility_clickable_spans = 2131428855;

    public static final int tag_accessibility_heading = 2131428856;

    public static final int tag_accessibility_pane_title = 2131428857;

    public static final int tag_on_apply_window_listener = 2131428858;

    public static final int tag_on_receive_content_listener = 2131428859;

    public static final int tag_on_receive_content_mime_types = 2131428860;

    public static final int tag_screen_reader_focusable = 2131428861;

    public static final int tag_state_description = 2131428862;

    public static final int tag_transition_group = 2131428863;

    public static final int tag_unhandled_key_event_manager = 2131428864;

    public static final int tag_unhandled_key_listeners = 2131428865;

    public static final int tag_window_insets_animation_callback = 2131428866;

    public static final int ten_second_timer = 2131428868;

    public static final int test_checkbox_android_button_tint = 2131428870;

    public static final int test_checkbox_app_button_tint = 2131428871;

    public static final int test_radiobutton_android_button_tint = 2131428872;

    public static final int test_radiobutton_app_button_tint = 2131428873;

    public static final int text = 2131428874;

    public static final int text2 = 2131428875;

    public static final int textSpacerNoButtons = 2131428877;

    public static final int textSpacerNoTitle = 2131428878;

    public static final int textTitle = 2131428880;

    public static final int textWatcher = 2131428885;

    public static final int text_input_end_icon = 2131428886;

    public static final int text_input_error_icon = 2131428887;

    public static final int text_input_start_icon = 2131428888;

    public static final int text_list_view = 2131428889;

    public static final int text_view_collapsible_heading = 2131428894;

    public static final int textinput_counter = 2131428899;

    public static final int textinput_error = 2131428900;

    public static final int textinput_helper_text = 2131428901;

    public static final int textinput_placeholder = 2131428902;

    public static final int textinput_prefix_text = 2131428903;

    public static final int textinput_suffix_text = 2131428904;

    public static final int texture_view = 2131428905;

    public static final int thumbs_row = 2131428907;

    public static final int tilt = 2131428908;

    public static final int time = 2131428909;

    public static final int timeTextView = 2131428911;

    public static final int title = 2131428912;

    public static final int titleDividerNoCustom = 2131428913;

    public static final int title_badge = 2131428914;

    public static final int title_orb = 2131428915;

    public static final int title_template = 2131428916;

    public static final int title_text = 2131428917;

    public static final int title_view = 2131428918;

    public static final int toggle_filter = 2131428920;

    public static final int toolbar = 2131428921;

    public static final int tooltip = 2131428922;

    public static final int tooltip_container = 2131428923;

    public static final int top = 2131428924;

    public static final int topPanel = 2131428925;

    public static final int total_time = 2131428926;

    public static final int touch_outside = 2131428927;

    public static final int transitionPosition = 2131428928;

    public static final int transition_current_scene = 2131428931;

    public static final int transition_layout_save = 2131428932;

    public static final int transition_position = 2131428933;

    public static final int transition_scene_layoutid_cache = 2131428934;

    public static final int transition_transform = 2131428935;

    public static final int transport_row = 2131428936;

    public static final int triangle = 2131428937;

    public static final int tvBinaryPath = 2131428945;

    public static final int tvChannelChannelNo = 2131428946;

    public static final int tvChannelItemEventTime = 2131428947;

    public static final int tvChannelItemEventTitle = 2131428948;

    public static final int tvGuideEvenLineSpacer = 2131428949;

    public static final int tvItemTitle = 2131428955;

    public static final int tvNoItems = 2131428956;

    public static final int tvTitle = 2131428958;

    public static final int tv_content = 2131428992;

    public static final int tv_dismiss = 2131429001;

    public static final int tv_guide_info_icon_image = 2131429010;

    public static final int tv_guide_time_am_pm = 2131429017;

    /**
     * The underscore sorts after capital letters but before lowercase letters. So tvTitle
     * (2131428958) comes first, then tv_content, tv_dismiss and tv_title, and tvguide_menu_display
     * (2131429075) comes last.
     */
    public static final int tv_title = 2131429057;

    public static final int tvguide_menu_display = 2131429075;

    public static final int twirl = 2131429077;

    public static final int unchecked = 2131429080;

    public static final int underline = 2131429081;

    public static final int uniform = 2131429082;

    public static final int unlabeled = 2131429083;

    public static final int up = 2131429084;

    public static final int update = 2131429085;

    public static final int user_device_image_view = 2131429088;

    public static final int video_bitrate_list = 2131429092;

    public static final int video_bitrate_radio_group = 2131429093;

    public static final int video_decoder_gl_surface_view = 2131429095;

    public static final int video_detail_generic_poster_grid = 2131429109;

    public static final int video_detail_generic_poster_section_linear_layout = 2131429110;

    public static final int video_detail_generic_posters_title = 2131429111;

    public static final int video_item_poster = 2131429134;

    public static final int video_item_title = 2131429135;

    public static final int video_quality_image_button = 2131429136;

    public static final int video_surface = 2131429137;

    public static final int video_surface_container = 2131429138;

    public static final int view_offset_helper = 2131429141;

    public static final int view_tree_lifecycle_owner = 2131429143;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131429144;

    public static final int view_tree_saved_state_registry_owner = 2131429145;

    public static final int view_tree_view_model_store_owner = 2131429146;

    public static final int visible = 2131429147;

    public static final int visible_removing_fragment_view_tag = 2131429148;

    public static final int volume_item_container = 2131429149;

    public static final int watch_button = 2131429150;

    public static final int wave = 2131429151;

    public static final int webViewLoadingBar = 2131429152;

    public static final int when_playing = 2131429156;

    public static final int wide = 2131429157;

    public static final int withinBounds = 2131429159;

    public static final int wrap = 2131429160;

    public static final int wrap_content = 2131429161;

    public static final int wrap_reverse = 2131429163;

    public static final int wrapped_composition_tag = 2131429164;

    public static final int zero_corner_chip = 2131429167;

    public static final int zipper = 2131429168;

    /**
     * This is the largest value in the class. It is still well inside int range: Integer.MAX_VALUE
     * is 2147483647, which leaves 2147483647 - 2131429169 = 16054478 of headroom. All values here
     * are therefore positive and need no long.
     */
    public static final int zoom = 2131429169;
}
