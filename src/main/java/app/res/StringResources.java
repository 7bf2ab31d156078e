/*
 * Holds int identifiers for string entries as public static final fields of a final class with no
 * methods, so callers only read values and share no mutable state. Most fields get their number
 * inline as a literal, which makes each a constant variable that the Java compiler copies into
 * every class that reads it. The rest are declared blank and get their numbers in the static
 * initializer at the end, so reads of them go through the field at run time. Nothing in the class
 * checks, links or looks up these numbers, so each is only as correct as its own line.
 */
package app.res;

/**
 * Being final, the class allows no subclass, and every member is static, so no instance is needed
 * to reach a value. With no constructor written, Java supplies a default one, but an instance
 * would hold no state of its own. The fields differ from one another only in their number and in
 * whether that number is written on the declaration or in the static block.
 */
public final class StringResources {
    /**
     * At 2132017152 this is the lowest number in the class, and the last field's 2132018529 is the
     * highest, a span of 1377. Both sit about fifteen million below Integer.MAX_VALUE (2147483647
     * − 2132017152 = 15466495), so an int holds every value without overflow. Because the
     * initializer is a literal, reading this field from another class uses the compiled-in number
     * and does not load or initialize this class.
     */
    public static final int CronetProviderClassName = 2132017152; // string
    /**
     * From here the inline values rise by one per line, 2132017153 up to 2132017179 at
     * abc_toolbar_collapse_description, 27 fields with no gap. Callers keep the numbers compiled
     * into their own code, so a change to any value in this run reaches only classes that are
     * rebuilt afterwards, and a class that is not rebuilt keeps the old number.
     */
    public static final int abc_action_bar_home_description = 2132017153; // string
    public static final int abc_action_bar_up_description = 2132017154; // string
    public static final int abc_action_menu_overflow_description = 2132017155; // string
    public static final int abc_action_mode_done = 2132017156; // string
    public static final int abc_activity_chooser_view_see_all = 2132017157; // string
    public static final int abc_activitychooserview_choose_application = 2132017158; // string
    public static final int abc_capital_off = 2132017159; // string
    public static final int abc_capital_on = 2132017160; // string
    public static final int abc_menu_alt_shortcut_label = 2132017161; // string
    public static final int abc_menu_ctrl_shortcut_label = 2132017162; // string
    public static final int abc_menu_delete_shortcut_label = 2132017163; // string
    public static final int abc_menu_enter_shortcut_label = 2132017164; // string
    public static final int abc_menu_function_shortcut_label = 2132017165; // string
    public static final int abc_menu_meta_shortcut_label = 2132017166; // string
    public static final int abc_menu_shift_shortcut_label = 2132017167; // string
    public static final int abc_menu_space_shortcut_label = 2132017168; // string
    public static final int abc_menu_sym_shortcut_label = 2132017169; // string
    public static final int abc_prepend_shortcut_label = 2132017170; // string
    public static final int abc_search_hint = 2132017171; // string
    public static final int abc_searchview_description_clear = 2132017172; // string
    public static final int abc_searchview_description_query = 2132017173; // string
    public static final int abc_searchview_description_search = 2132017174; // string
    public static final int abc_searchview_description_submit = 2132017175; // string
    public static final int abc_searchview_description_voice = 2132017176; // string
    public static final int abc_shareactionprovider_share_with = 2132017177; // string
    public static final int abc_shareactionprovider_share_with_application = 2132017178; // string
    public static final int abc_toolbar_collapse_description = 2132017179; // string
    /**
     * This field has no initializer, so it is not a constant variable and gets 2132017180 only
     * when the static block runs, filling the slot between 2132017179 above and 2132017181 below.
     * Other classes read it through the field at run time, and the first such read triggers
     * initialization of this class. It cannot serve as a case label in a switch or as an
     * annotation element value, since both need a constant expression.
     */
    public static final int acquiring_licence; // string
    /**
     * Inline numbering resumes at 2132017181 and climbs one per line to 2132017207 at
     * activity_movie_detail_permanent_error. The stretch from 2132017152 to 2132017207 therefore
     * has no gap, and acquiring_licence above is the only field in it whose number is not written
     * on its own line.
     */
    public static final int actionbar_filter = 2132017181; // string
    public static final int activity_label_android_catchup = 2132017182; // string
    public static final int activity_label_channel_fetch = 2132017183; // string
    public static final int activity_label_channels = 2132017184; // string
    public static final int activity_label_connect_login = 2132017185; // string
    public static final int activity_label_contact_us = 2132017186; // string
    public static final int activity_label_date_notification = 2132017187; // string
    public static final int activity_label_downloads = 2132017188; // string
    public static final int activity_label_first_run_sync = 2132017189; // string
    public static final int activity_label_kids_main = 2132017190; // string
    public static final int activity_label_kids_video_details = 2132017191; // string
    public static final int activity_label_kids_welcome = 2132017192; // string
    public static final int activity_label_notifications = 2132017193; // string
    public static final int activity_label_player = 2132017194; // string
    public static final int activity_label_player_live = 2132017195; // string
    public static final int activity_label_search = 2132017196; // string
    public static final int activity_label_self_service = 2132017197; // string
    public static final int activity_label_showmax = 2132017198; // string
    public static final int activity_label_smartcard_linking = 2132017199; // string
    public static final int activity_label_tv_main_activity = 2132017200; // string
    public static final int activity_label_tv_player = 2132017201; // string
    public static final int activity_label_tv_video_details = 2132017202; // string
    public static final int activity_label_tvguide = 2132017203; // string
    public static final int activity_label_tvguide_event = 2132017204; // string
    public static final int activity_label_video_controls = 2132017205; // string
    public static final int activity_label_video_details = 2132017206; // string
    public static final int activity_movie_detail_permanent_error = 2132017207; // string
    /**
     * Gets 2132017208 from the static block, one above the previous line. The next field jumps to
     * 2132017327, so the 118 numbers from 2132017209 to 2132017326 are held by no field here.
     * Nothing in the class reserves or records them, and Java would accept a new constant that
     * reused any of them, or any number already taken.
     */
    public static final int add_smart_card; // string
    public static final int agckit_url = 2132017327; // string
    /**
     * Blank; the static block sets it to 2132017328, exactly between agckit_url's 2132017327 and
     * the 2132017329 on the next line. The numbering stays continuous even though the assignment
     * sits far down the file.
     */
    public static final int aired; // string
    /**
     * These six formatting fields take the consecutive numbers 2132017329 to 2132017334. Three are
     * written inline, and three (2132017331, 2132017333 and 2132017334) come from the static
     * block. How a field gets its value does not follow its position or its number, so check each
     * field's own line before using it as a switch case, where only the inline ones compile.
     */
    public static final int android_tv_episode_title_formatting = 2132017329; // string
    public static final int android_tv_season_episode_formatting = 2132017330; // string
    public static final int android_tv_season_episode_only_formatting; // string
    public static final int android_tv_season_episode_title_formatting = 2132017332; // string
    public static final int android_tv_season_episode_title_only_formatting; // string
    public static final int android_tv_title_season_episode_only_formatting; // string
    public static final int androidx_startup = 2132017335; // string
    /**
     * app_name is blank and holds 2132017336 once the static block has run. Until then the field
     * holds the int default 0, which only code running inside this class's own initialization
     * could read. A thread that first touches the class from outside waits for initialization to
     * finish, so it sees 2132017336.
     */
    public static final int app_name; // string
    public static final int appbar_scrolling_view_behavior = 2132017337; // string
    public static final int authentication_required = 2132017338; // string
    /**
     * No field holds 2132017339: authentication_required above ends at 2132017338 and
     * available_for starts at 2132017340. This field and available_until (2132017341) are filled
     * in by the static block, while available_until_static below, at 2132017342, is written
     * inline, so the similar names are not set the same way.
     */
    public static final int available_for; // string
    public static final int available_until; // string
    public static final int available_until_static = 2132017342; // string
    /**
     * In this bitrate group, every name ending in _classification is a blank field set in the
     * static block (2132017344, 2132017347, 2132017350, 2132017352 and 2132017354), and every
     * other name has an inline value. The values rise one per line from 2132017343 to 2132017355
     * with no gap. The three-field pattern of level, classification and subtitle breaks only at
     * the lowest level, which has just its classification field.
     */
    public static final int bitrate_high = 2132017343; // string
    public static final int bitrate_high_classification; // string
    public static final int bitrate_high_subtitle = 2132017345; // string
    public static final int bitrate_highest = 2132017346; // string
    public static final int bitrate_highest_classification; // string
    public static final int bitrate_highest_subtitle = 2132017348; // string
    public static final int bitrate_low = 2132017349; // string
    public static final int bitrate_low_classification; // string
    public static final int bitrate_low_subtitle = 2132017351; // string
    public static final int bitrate_lowest_classification; // string
    public static final int bitrate_medium = 2132017353; // string
    public static final int bitrate_medium_classification; // string
    public static final int bitrate_medium_subtitle = 2132017355; // string
    /**
     * From bottom_sheet_behavior at 2132017356, the inline values rise one per line through the
     * seven call_notification fields to 2132017366, the last number before the blank cancel field.
     */
    public static final int bottom_sheet_behavior = 2132017356; // string
    public static final int bottomsheet_action_expand_halfway = 2132017357; // string
    public static final int browse_channels = 2132017358; // string
    public static final int button_text_watch_from_start = 2132017359; // string
    public static final int call_notification_answer_action = 2132017360; // string
    public static final int call_notification_answer_video_action = 2132017361; // string
    public static final int call_notification_decline_action = 2132017362; // string
    public static final int call_notification_hang_up_action = 2132017363; // string
    public static final int call_notification_incoming_text = 2132017364; // string
    public static final int call_notification_ongoing_text = 2132017365; // string
    public static final int call_notification_screening_text = 2132017366; // string
    /**
     * Blank; the static block gives it 2132017367, between 2132017366 on the line above and
     * 2132017368 below. The number is not compiled into callers, so a change to that assignment
     * reaches every reader without rebuilding them. A change to any inline value nearby does not.
     */
    public static final int cancel; // string
    /**
     * The 46 fields from here to the line before the next blank pair are inline and numbered one
     * per line from 2132017368 to 2132017413. Each is a constant expression, so other classes may
     * use any of them as a case label in a switch.
     */
    public static final int cast_ad_label = 2132017368; // string
    public static final int cast_casting_to_device = 2132017369; // string
    public static final int cast_closed_captions = 2132017370; // string
    public static final int cast_closed_captions_unavailable = 2132017371; // string
    public static final int cast_connecting_to_device = 2132017372; // string
    public static final int cast_device_chooser_searching_for_devices = 2132017373; // string
    public static final int cast_device_chooser_title = 2132017374; // string
    public static final int cast_disconnect = 2132017375; // string
    public static final int cast_dynamic_group_name_format = 2132017376; // string
    public static final int cast_expanded_controller_ad_image_description = 2132017377; // string
    public static final int cast_expanded_controller_ad_in_progress = 2132017378; // string
    public static final int cast_expanded_controller_background_image = 2132017379; // string
    public static final int cast_expanded_controller_live_head_description = 2132017380; // string
    public static final int cast_expanded_controller_live_stream_indicator = 2132017381; // string
    public static final int cast_expanded_controller_loading = 2132017382; // string
    public static final int cast_expanded_controller_skip_ad_label = 2132017383; // string
    public static final int cast_expanded_controller_skip_ad_text = 2132017384; // string
    public static final int cast_forward = 2132017385; // string
    public static final int cast_forward_10 = 2132017386; // string
    public static final int cast_forward_30 = 2132017387; // string
    public static final int cast_intro_overlay_button_text = 2132017388; // string
    public static final int cast_invalid_stream_duration_text = 2132017389; // string
    public static final int cast_invalid_stream_position_text = 2132017390; // string
    public static final int cast_live_label = 2132017391; // string
    public static final int cast_mute = 2132017392; // string
    public static final int cast_notification_connected_message = 2132017393; // string
    public static final int cast_notification_connecting_message = 2132017394; // string
    public static final int cast_notification_default_channel_name = 2132017395; // string
    public static final int cast_notification_disconnect = 2132017396; // string
    public static final int cast_pause = 2132017397; // string
    public static final int cast_play = 2132017398; // string
    public static final int cast_rewind = 2132017399; // string
    public static final int cast_rewind_10 = 2132017400; // string
    public static final int cast_rewind_30 = 2132017401; // string
    public static final int cast_seek_bar = 2132017402; // string
    public static final int cast_skip_next = 2132017403; // string
    public static final int cast_skip_prev = 2132017404; // string
    public static final int cast_stop = 2132017405; // string
    public static final int cast_stop_live_stream = 2132017406; // string
    public static final int cast_tracks_chooser_dialog_audio = 2132017407; // string
    public static final int cast_tracks_chooser_dialog_cancel = 2132017408; // string
    public static final int cast_tracks_chooser_dialog_closed_captions = 2132017409; // string
    public static final int cast_tracks_chooser_dialog_default_track_name = 2132017410; // string
    public static final int cast_tracks_chooser_dialog_none = 2132017411; // string
    public static final int cast_tracks_chooser_dialog_ok = 2132017412; // string
    public static final int cast_tracks_chooser_dialog_subtitles = 2132017413; // string
    /**
     * These two blank fields take 2132017414 and 2132017415 from the static block. They close the
     * count between 2132017413 above and 2132017416 on the next line, so the group around them has
     * no gap from 2132017368 to 2132017421.
     */
    public static final int cast_unavailable_message; // string
    public static final int cast_unavailable_title; // string
    public static final int cast_unmute = 2132017416; // string
    public static final int cast_wifi_warning_description = 2132017417; // string
    public static final int cast_wifi_warning_title = 2132017418; // string
    public static final int cast_zero_devices_found = 2132017419; // string
    public static final int cast_zero_devices_found_done_button_label = 2132017420; // string
    public static final int cast_zero_devices_learn_more_description = 2132017421; // string
    /**
     * The five catch_up fields run from 2132017422 to 2132017426, with
     * catch_up_no_items_in_category (2132017424) set in the static block. After 2132017426 the
     * next field, channel_default_description, jumps to 2132017431, so 2132017427 to 2132017430
     * are held by no field here.
     */
    public static final int catch_up = 2132017422; // string
    public static final int catch_up_description = 2132017423; // string
    public static final int catch_up_no_items_in_category; // string
    public static final int catch_up_overflow_tooltip = 2132017425; // string
    public static final int catch_up_tooltip = 2132017426; // string
    public static final int channel_default_description = 2132017431; // string
    /**
     * Of the six channel_default and channel_downloads fields, the two id fields are blank
     * (2132017432 and 2132017435). channel_downloads_name (2132017436) is also blank, but
     * channel_default_name (2132017433) is inline, so even parallel names differ in how they are
     * set.
     */
    public static final int channel_default_id; // string
    public static final int channel_default_name = 2132017433; // string
    public static final int channel_downloads_description = 2132017434; // string
    public static final int channel_downloads_id; // string
    public static final int channel_downloads_name; // string
    public static final int channel_items_error = 2132017437; // string
    public static final int channels_error = 2132017438; // string
    public static final int character_counter_content_description = 2132017439; // string
    public static final int character_counter_overflowed_content_description = 2132017440; // string
    public static final int character_counter_pattern = 2132017441; // string
    /**
     * check_out and choose_a_decoder are blank (2132017442 and 2132017444), with chip_text's
     * inline 2132017443 between them. Blank and inline fields can alternate line by line, and the
     * static block lists only the blank ones.
     */
    public static final int check_out; // string
    public static final int chip_text = 2132017443; // string
    public static final int choose_a_decoder; // string
    public static final int chucker_logs = 2132017445; // string
    /**
     * clear_text_end_icon_content_description, at 2132017446, is followed by close_drawer at
     * 2132017448 and close_sheet at 2132017449, before the next group starts at 2132017451. That
     * leaves 2132017447 and 2132017450 held by no field. A new inline field given a number that is
     * already taken would still compile, because Java never compares two int constants for equal
     * values.
     */
    public static final int clear_text_end_icon_content_description = 2132017446; // string
    public static final int close_drawer = 2132017448; // string
    public static final int close_sheet = 2132017449; // string
    /**
     * The eighteen fields from here to the line before confirm are inline and consecutive, from
     * 2132017451 to 2132017468. The number 2132017450, just before them, is held by no field.
     */
    public static final int common_google_play_services_enable_button = 2132017451; // string
    public static final int common_google_play_services_enable_text = 2132017452; // string
    public static final int common_google_play_services_enable_title = 2132017453; // string
    public static final int common_google_play_services_install_button = 2132017454; // string
    public static final int common_google_play_services_install_text = 2132017455; // string
    public static final int common_google_play_services_install_title = 2132017456; // string
    public static final int common_google_play_services_notification_channel_name = 2132017457; // string
    public static final int common_google_play_services_notification_ticker = 2132017458; // string
    public static final int common_google_play_services_unknown_issue = 2132017459; // string
    public static final int common_google_play_services_unsupported_text = 2132017460; // string
    public static final int common_google_play_services_update_button = 2132017461; // string
    public static final int common_google_play_services_update_text = 2132017462; // string
    public static final int common_google_play_services_update_title = 2132017463; // string
    public static final int common_google_play_services_updating_text = 2132017464; // string
    public static final int common_google_play_services_wear_update_text = 2132017465; // string
    public static final int common_open_on_phone = 2132017466; // string
    public static final int common_signin_button_text = 2132017467; // string
    public static final int common_signin_button_text_long = 2132017468; // string
    /**
     * confirm continues at 2132017469, and the inline count runs unbroken through connect_with_us
     * at 2132017472, just ahead of the three blank contact_us fields.
     */
    public static final int confirm = 2132017469; // string
    public static final int connect_id = 2132017470; // string
    public static final int connect_session_is_null = 2132017471; // string
    public static final int connect_with_us = 2132017472; // string
    /**
     * All three contact_us fields are blank and get 2132017473, 2132017474 and 2132017475, in that
     * order, in the static block. They are not constant expressions, so a reader that needs them
     * at compile time, as a case label or an annotation element, will not compile, while an
     * ordinary read inside a method will.
     */
    public static final int contact_us_email_address; // string
    public static final int contact_us_email_structure; // string
    public static final int contact_us_no_mail_clients; // string
    public static final int content_desc_billboard = 2132017476; // string
    public static final int content_description_background_image = 2132017477; // string
    public static final int content_description_channel_browse_close_button = 2132017478; // string
    public static final int content_description_channel_logo = 2132017479; // string
    public static final int content_description_device_status_image = 2132017480; // string
    public static final int content_description_device_type_icon = 2132017481; // string
    public static final int content_description_download_button = 2132017482; // string
    public static final int content_description_download_cancel_icon = 2132017483; // string
    public static final int content_description_download_pause_resume_icon = 2132017484; // string
    public static final int content_description_download_play_icon = 2132017485; // string
    public static final int content_description_download_status_icon = 2132017486; // string
    public static final int content_description_dstv_kids_logo = 2132017487; // string
    public static final int content_description_dstv_logo = 2132017488; // string
    public static final int content_description_live_tv_play_icon = 2132017489; // string
    /**
     * 2132017490 lies between the line above (2132017489) and this one (2132017491). The next line
     * jumps to 2132017494, skipping 2132017492 and 2132017493, and the values then rise one per
     * line to 2132017506 at content_description_watched_indicator. No field here holds the skipped
     * numbers.
     */
    public static final int content_description_play_background_image = 2132017491; // string
    public static final int content_description_quick_channel_selection_button = 2132017494; // string
    public static final int content_description_remove_reminder_button = 2132017495; // string
    public static final int content_description_share_button = 2132017496; // string
    public static final int content_description_streaming_or_download_filter_expand_button = 2132017497; // string
    public static final int content_description_tv_browse_category = 2132017498; // string
    public static final int content_description_tv_channel_logo = 2132017499; // string
    public static final int content_description_tv_guide_blocked_event_icon = 2132017500; // string
    public static final int content_description_tv_guide_event_image = 2132017501; // string
    public static final int content_description_tv_guide_event_info_icon = 2132017502; // string
    public static final int content_description_tv_guide_event_thumbnail = 2132017503; // string
    public static final int content_description_tv_video_detail_play_image = 2132017504; // string
    public static final int content_description_video_quality_selection = 2132017505; // string
    public static final int content_description_watched_indicator = 2132017506; // string
    /**
     * copy jumps to 2132017519 from the 2132017506 on the line above, so the twelve numbers from
     * 2132017507 to 2132017518 are held by no field here.
     */
    public static final int copy = 2132017519; // string
    public static final int copy_to_clipboard = 2132017520; // string
    /**
     * Blank; the static block gives it 2132017521, between the inline 2132017520 above and
     * 2132017522 below. Unlike copy_to_clipboard on the previous line, it cannot be a case label
     * because it is not a constant expression.
     */
    public static final int copy_to_clipboard_snackbar_msg; // string
    public static final int cpb_default_rotation_speed = 2132017522; // string
    public static final int cpb_default_sweep_speed = 2132017523; // string
    /**
     * current_device gets 2132017524 from the static block. tv_current_device, far below, is a
     * separate inline field at 2132018363, so the two similar names must not be treated as one
     * identifier.
     */
    public static final int current_device; // string
    public static final int deep_link_catch_up_failed = 2132017525; // string
    public static final int deeplink_dialog_title_catch_up = 2132017526; // string
    public static final int default_error_message = 2132017527; // string
    public static final int default_notification_channel_name = 2132017528; // string
    public static final int default_popup_window_title = 2132017529; // string
    /**
     * delete_download, at 2132017532, follows default_popup_window_title at 2132017529, so
     * 2132017530 and 2132017531 are held by no field. The next gap, 2132017535, comes right after
     * desc_player_video_play_selection at 2132017534.
     */
    public static final int delete_download = 2132017532; // string
    public static final int desc_player_video_pause_selection = 2132017533; // string
    public static final int desc_player_video_play_selection = 2132017534; // string
    /**
     * Blank at 2132017536, one below device_access_auth's inline 2132017537 on the next line.
     */
    public static final int device_access_already_registered_to_current_user; // string
    public static final int device_access_auth = 2132017537; // string
    /**
     * Declaration order and value order part here. This field, declared first, gets 2132017539,
     * while device_access_limit_reached on the next line gets 2132017538. The static block assigns
     * limit_reached before this field, so neither the field list nor the block can be read as a
     * sorted index; look values up by name.
     */
    public static final int device_access_registered_to_another_user; // string
    public static final int device_access_limit_reached; // string
    /**
     * device_deregistration_limit_reached is blank at 2132017540. From device_footer_blurb on the
     * next line, the values run inline one per line to 2132017546 at device_next_removal_date.
     */
    public static final int device_deregistration_limit_reached; // string
    public static final int device_footer_blurb = 2132017541; // string
    public static final int device_id = 2132017542; // string
    public static final int device_is_registered = 2132017543; // string
    public static final int device_management_drm_error = 2132017544; // string
    public static final int device_max_limit_reached = 2132017545; // string
    public static final int device_next_removal_date = 2132017546; // string
    /**
     * The two no_lean_back fields and device_not_registered are blank, from 2132017547 to
     * 2132017549. In the proximity pair below, the message is inline at 2132017550 but the title
     * is blank at 2132017551, so a message and its title need not be set the same way.
     */
    public static final int device_no_lean_back_error_message; // string
    public static final int device_no_lean_back_error_title; // string
    public static final int device_not_registered; // string
    public static final int device_proximity_already_in_use_error_message = 2132017550; // string
    public static final int device_proximity_already_in_use_error_title; // string
    public static final int device_registration_error = 2132017552; // string
    public static final int device_registrations_remaining = 2132017553; // string
    public static final int device_removals_remaining = 2132017554; // string
    public static final int dialog_exit = 2132017555; // string
    /**
     * dialog_reset takes 2132017556 from the static block, between dialog_exit's inline 2132017555
     * and discover_more's 2132017557.
     */
    public static final int dialog_reset; // string
    public static final int discover_more = 2132017557; // string
    public static final int discover_more_description = 2132017558; // string
    public static final int download = 2132017559; // string
    /**
     * Blank at 2132017560, between download at 2132017559 and the two download_bitrate_error
     * fields at 2132017561 and 2132017562.
     */
    public static final int download_available_device_storage; // string
    public static final int download_bitrate_error_download_not_available = 2132017561; // string
    public static final int download_bitrate_error_generic = 2132017562; // string
    public static final int download_browse_and_download = 2132017563; // string
    public static final int download_browse_catchup = 2132017564; // string
    /**
     * download_completed_message and download_completed_title are blank at 2132017565 and
     * 2132017566. They come after the inline browse fields at 2132017563 and 2132017564 and before
     * download_description at 2132017567.
     */
    public static final int download_completed_message; // string
    public static final int download_completed_title; // string
    public static final int download_description = 2132017567; // string
    /**
     * download_error_database_error is the only inline field among the six download_error names.
     * It holds 2132017568, and the five below take 2132017569 to 2132017573 from the static block.
     */
    public static final int download_error_database_error = 2132017568; // string
    public static final int download_error_diskspace; // string
    public static final int download_error_file_not_found; // string
    public static final int download_error_generic; // string
    public static final int download_error_login; // string
    public static final int download_error_network; // string
    /**
     * Two near-identical names hold different numbers. download_fail_reason_insufficient_space,
     * with the extra underscore, is blank and gets 2132017574, while
     * download_failreason_insufficient_space, four lines below, is inline at 2132017578. Code that
     * swaps one name for the other gets a different identifier, so match the exact name.
     */
    public static final int download_fail_reason_insufficient_space; // string
    public static final int download_fail_reason_licence_error_user_intervention; // string
    /**
     * download_failreason_download_limit and download_failreason_file_not_found are blank at
     * 2132017576 and 2132017577. The inline insufficient_space entry at 2132017578 interrupts
     * them, and the network, server and unknown fields resume as blank fields at 2132017579 to
     * 2132017581.
     */
    public static final int download_failreason_download_limit; // string
    public static final int download_failreason_file_not_found; // string
    public static final int download_failreason_insufficient_space = 2132017578; // string
    public static final int download_failreason_network; // string
    public static final int download_failreason_server; // string
    public static final int download_failreason_unknown; // string
    /**
     * The four download_notification fields are blank, from 2132017582 to 2132017585. From
     * 2132017569 to 2132017585, every number except 2132017578 is assigned in the static block,
     * sixteen consecutive assignments there.
     */
    public static final int download_notification_error_title; // string
    public static final int download_notification_license_error_info; // string
    public static final int download_notification_license_error_title; // string
    public static final int download_notification_service_active; // string
    /**
     * download_offline_message is written inline at 2132017586, while the five longer
     * download_offline_message names below are blank and get 2132017587 to 2132017591.
     * download_ongoing, after them, continues at 2132017592, also from the static block.
     */
    public static final int download_offline_message = 2132017586; // string
    public static final int download_offline_message_no_internet; // string
    public static final int download_offline_message_no_internet_title_with_downloads; // string
    public static final int download_offline_message_no_internet_title_without_downloads; // string
    public static final int download_offline_message_with_downloads; // string
    public static final int download_offline_message_without_downloads; // string
    public static final int download_ongoing; // string
    /**
     * download_paused is inline at 2132017593. download_paused_with_progress, download_quality,
     * download_queued and both download_service_on3g fields are blank at 2132017594 to 2132017598,
     * and the static block assigns all five in that order.
     */
    public static final int download_paused = 2132017593; // string
    public static final int download_paused_with_progress; // string
    public static final int download_quality; // string
    public static final int download_queued; // string
    public static final int download_service_on3g; // string
    public static final int download_service_on3g_title; // string
    /**
     * Two inline fields, at 2132017599 and 2132017600, precede three blank ones: downloaded_by and
     * the two downloaded_video_title_formatting fields, at 2132017601 to 2132017603.
     */
    public static final int download_status_limit_formatted = 2132017599; // string
    public static final int download_view_screen_button = 2132017600; // string
    public static final int downloaded_by; // string
    public static final int downloaded_video_title_formatting; // string
    public static final int downloaded_video_title_formatting_for_episode; // string
    /**
     * downloads and downloads_login are inline at 2132017604 and 2132017605, and
     * downloads_need_to_login is blank at 2132017606. The remaining downloads fields are inline,
     * from 2132017607 to 2132017613.
     */
    public static final int downloads = 2132017604; // string
    public static final int downloads_login = 2132017605; // string
    public static final int downloads_need_to_login; // string
    public static final int downloads_other_devices_no_count = 2132017607; // string
    public static final int downloads_other_devices_snackbar_text = 2132017608; // string
    public static final int downloads_other_users_no_count = 2132017609; // string
    public static final int downloads_reauthenticate = 2132017610; // string
    public static final int downloads_reauthenticate_button = 2132017611; // string
    public static final int downloads_retry_text = 2132017612; // string
    public static final int downloads_this_device_no_count = 2132017613; // string
    public static final int drawer_close = 2132017614; // string
    public static final int drawer_open = 2132017615; // string
    public static final int drm_session_device_not_registered = 2132017616; // string
    public static final int drm_session_general = 2132017617; // string
    public static final int dropdown_menu = 2132017618; // string
    public static final int dstv_now_like_to_provide_feedback; // string
    public static final int dstv_phone_number = 2132017620; // string
    public static final int dstv_website = 2132017621; // string
    /**
     * eligibility_link_your_account holds 2132017622 and entitlement_error, on the next line,
     * holds 2132017624, so 2132017623 is held by no field.
     */
    public static final int eligibility_link_your_account = 2132017622; // string
    public static final int entitlement_error = 2132017624; // string
    public static final int error = 2132017625; // string
    public static final int error_clear_app_data_request = 2132017626; // string
    /**
     * error_code_str is blank at 2132017627, between the inline error_clear_app_data_request at
     * 2132017626 and error_default_message at 2132017628.
     */
    public static final int error_code_str; // string
    public static final int error_default_message = 2132017628; // string
    /**
     * error_drm_unknown and error_drm_unsupported_scheme are blank at 2132017629 and 2132017630.
     * error_dratanex is inline at 2132017631, but its no_stream_url variant is blank at
     * 2132017632.
     */
    public static final int error_drm_unknown; // string
    public static final int error_drm_unsupported_scheme; // string
    public static final int error_dratanex = 2132017631; // string
    public static final int error_dratanex_no_stream_url; // string
    public static final int error_generic_title = 2132017633; // string
    public static final int error_icon_content_description = 2132017634; // string
    /**
     * From 2132017635 to 2132017645, blank and inline fields interleave with no gap. The numbers
     * 2132017635, 637, 639, 640, 642, 644 and 645 come from the static block, and 2132017636, 638,
     * 641 and 643 are written inline.
     */
    public static final int error_instantiating_decoder; // string
    public static final int error_invalid_video_id = 2132017636; // string
    public static final int error_login_required; // string
    public static final int error_network_timeout = 2132017638; // string
    public static final int error_no_decoder; // string
    public static final int error_no_secure_decoder; // string
    public static final int error_occurred_alert_title = 2132017641; // string
    public static final int error_querying_decoders; // string
    public static final int error_resuming_due_to_no_wifi = 2132017643; // string
    public static final int error_unsupported_audio; // string
    public static final int error_unsupported_video; // string
    /**
     * This field and the thirty-five below it run one per line from 2132017646 to 2132017681, all
     * inline.
     */
    public static final int event_retrieval_failed = 2132017646; // string
    public static final int exo_controls_cc_disabled_description = 2132017647; // string
    public static final int exo_controls_cc_enabled_description = 2132017648; // string
    public static final int exo_controls_custom_playback_speed = 2132017649; // string
    public static final int exo_controls_fastforward_description = 2132017650; // string
    public static final int exo_controls_fullscreen_enter_description = 2132017651; // string
    public static final int exo_controls_fullscreen_exit_description = 2132017652; // string
    public static final int exo_controls_hide = 2132017653; // string
    public static final int exo_controls_next_description = 2132017654; // string
    public static final int exo_controls_overflow_hide_description = 2132017655; // string
    public static final int exo_controls_overflow_show_description = 2132017656; // string
    public static final int exo_controls_pause_description = 2132017657; // string
    public static final int exo_controls_play_description = 2132017658; // string
    public static final int exo_controls_playback_speed = 2132017659; // string
    public static final int exo_controls_previous_description = 2132017660; // string
    public static final int exo_controls_repeat_all_description = 2132017661; // string
    public static final int exo_controls_repeat_off_description = 2132017662; // string
    public static final int exo_controls_repeat_one_description = 2132017663; // string
    public static final int exo_controls_rewind_description = 2132017664; // string
    public static final int exo_controls_seek_bar_description = 2132017665; // string
    public static final int exo_controls_settings_description = 2132017666; // string
    public static final int exo_controls_show = 2132017667; // string
    public static final int exo_controls_shuffle_off_description = 2132017668; // string
    public static final int exo_controls_shuffle_on_description = 2132017669; // string
    public static final int exo_controls_stop_description = 2132017670; // string
    public static final int exo_controls_time_placeholder = 2132017671; // string
    public static final int exo_controls_vr_description = 2132017672; // string
    public static final int exo_download_completed = 2132017673; // string
    public static final int exo_download_description = 2132017674; // string
    public static final int exo_download_downloading = 2132017675; // string
    public static final int exo_download_failed = 2132017676; // string
    public static final int exo_download_notification_channel_name = 2132017677; // string
    public static final int exo_download_paused = 2132017678; // string
    public static final int exo_download_paused_for_network = 2132017679; // string
    public static final int exo_download_paused_for_wifi = 2132017680; // string
    public static final int exo_download_removing = 2132017681; // string
    /**
     * These five licence-error fields are blank and take 2132017682 to 2132017686 from the static
     * block. They fill the slots between 2132017681 above and 2132017687 below.
     */
    public static final int exo_error_licence; // string
    public static final int exo_error_licence_blocked_region; // string
    public static final int exo_error_licence_device_limit_reached; // string
    public static final int exo_error_licence_invalid_response; // string
    public static final int exo_error_licence_user_not_entitled; // string
    /**
     * From here the values continue inline one per line, from 2132017687 to 2132017708 at
     * exo_track_unknown_name.
     */
    public static final int exo_item_list = 2132017687; // string
    public static final int exo_media_action_repeat_all_description = 2132017688; // string
    public static final int exo_media_action_repeat_off_description = 2132017689; // string
    public static final int exo_media_action_repeat_one_description = 2132017690; // string
    public static final int exo_track_bitrate = 2132017691; // string
    public static final int exo_track_mono = 2132017692; // string
    public static final int exo_track_resolution = 2132017693; // string
    public static final int exo_track_role_alternate = 2132017694; // string
    public static final int exo_track_role_closed_captions = 2132017695; // string
    public static final int exo_track_role_commentary = 2132017696; // string
    public static final int exo_track_role_supplementary = 2132017697; // string
    public static final int exo_track_selection_auto = 2132017698; // string
    public static final int exo_track_selection_none = 2132017699; // string
    public static final int exo_track_selection_title_audio = 2132017700; // string
    public static final int exo_track_selection_title_text = 2132017701; // string
    public static final int exo_track_selection_title_video = 2132017702; // string
    public static final int exo_track_stereo = 2132017703; // string
    public static final int exo_track_surround = 2132017704; // string
    public static final int exo_track_surround_5_point_1 = 2132017705; // string
    public static final int exo_track_surround_7_point_1 = 2132017706; // string
    public static final int exo_track_unknown = 2132017707; // string
    public static final int exo_track_unknown_name = 2132017708; // string
    public static final int expand_button_title = 2132017709; // string
    /**
     * expiring_soon is blank at 2132017710, between expand_button_title at 2132017709 and
     * exposed_dropdown_menu_content_description at 2132017711.
     */
    public static final int expiring_soon; // string
    public static final int exposed_dropdown_menu_content_description = 2132017711; // string
    public static final int extended_tv_event_dialog_close_button = 2132017712; // string
    public static final int fab_transformation_scrim_behavior = 2132017713; // string
    public static final int fab_transformation_sheet_behavior = 2132017714; // string
    /**
     * Small holes cluster here. 2132017715 is skipped before failed_to_logout at 2132017716,
     * 2132017717 before fcm_fallback_notification_channel_label at 2132017718, and 2132017720
     * after fragment_browse_home_channels_title at 2132017719.
     */
    public static final int failed_to_logout = 2132017716; // string
    public static final int fcm_fallback_notification_channel_label = 2132017718; // string
    public static final int fragment_browse_home_channels_title = 2132017719; // string
    /**
     * generic_error and geo_blocked are both blank, at 2132017721 and 2132017722.
     */
    public static final int generic_error; // string
    public static final int geo_blocked; // string
    /**
     * go_to_downloads, at 2132017723, is followed by a jump to 2132017727 on the next line and to
     * 2132017731 two lines later. So 2132017724 to 2132017726 and 2132017729 to 2132017730 are
     * held by no field.
     */
    public static final int go_to_downloads = 2132017723; // string
    public static final int google_play_service_unrecoverable_error_message = 2132017727; // string
    public static final int google_play_service_unrecoverable_error_title = 2132017728; // string
    public static final int hide_bottom_view_on_scroll_behavior = 2132017731; // string
    /**
     * hours_abbr is blank at 2132017732. minutes_abbr, far below, is blank at 2132017971, so the
     * two abbreviations are not adjacent numbers and neither can be derived from the other.
     */
    public static final int hours_abbr; // string
    public static final int icon_content_description = 2132017733; // string
    public static final int in_progress = 2132017734; // string
    public static final int in_proximity = 2132017735; // string
    public static final int inactivity_detected = 2132017736; // string
    public static final int indeterminate = 2132017737; // string
    /**
     * ip_address, at 2132017738, is followed by item_view_role_description at 2132017740, so no
     * field holds 2132017739.
     */
    public static final int ip_address = 2132017738; // string
    public static final int item_view_role_description = 2132017740; // string
    public static final int kebab_description = 2132017741; // string
    public static final int kids = 2132017742; // string
    public static final int kids_button_new = 2132017743; // string
    public static final int kids_button_videos = 2132017744; // string
    /**
     * kids_downloads_empty and kids_enter_pin are blank at 2132017745 and 2132017746. They sit
     * between the inline kids_button_videos at 2132017744 and kids_mode at 2132017747.
     */
    public static final int kids_downloads_empty; // string
    public static final int kids_enter_pin; // string
    public static final int kids_mode = 2132017747; // string
    /**
     * Holes open here. 2132017748 and 2132017749 lie between kids_mode and kids_pin_disabled, and
     * 2132017751 between kids_pin_disabled and kids_pin_enabled. Nine numbers, 2132017753 to
     * 2132017761, come before kids_welcome_desc1 at 2132017762.
     */
    public static final int kids_pin_disabled = 2132017750; // string
    public static final int kids_pin_enabled = 2132017752; // string
    public static final int kids_welcome_desc1 = 2132017762; // string
    public static final int kids_welcome_desc2 = 2132017763; // string
    public static final int kids_welcome_enable = 2132017764; // string
    public static final int kids_welcome_no_thanks = 2132017765; // string
    public static final int kids_welcome_to = 2132017766; // string
    public static final int label_download = 2132017767; // string
    public static final int label_download_dialog_notification = 2132017768; // string
    public static final int label_download_error_already_exists = 2132017769; // string
    public static final int label_download_limit = 2132017770; // string
    /**
     * label_download_notification_limit is the only blank field among the label_ names. It holds
     * 2132017771, between label_download_limit's 2132017770 and label_no_downloads's 2132017772.
     */
    public static final int label_download_notification_limit; // string
    public static final int label_no_downloads = 2132017772; // string
    public static final int label_no_downloads_and_internet_available = 2132017773; // string
    public static final int label_no_downloads_no_internet = 2132017774; // string
    public static final int label_paused = 2132017775; // string
    public static final int label_queued = 2132017776; // string
    public static final int label_suspended = 2132017777; // string
    /**
     * The 38 fields from here through lb_search_bar_hint_with_title_speech are inline and run one
     * per line from 2132017778 to 2132017815. A new field inserted in the middle could not keep
     * that pattern unless every later field were renumbered. A renumbering changes the compiled-in
     * copies only in classes that are rebuilt.
     */
    public static final int lb_control_display_fast_forward_multiplier = 2132017778; // string
    public static final int lb_control_display_rewind_multiplier = 2132017779; // string
    public static final int lb_guidedaction_continue_title = 2132017780; // string
    public static final int lb_guidedaction_finish_title = 2132017781; // string
    public static final int lb_media_player_error = 2132017782; // string
    public static final int lb_navigation_menu_contentDescription = 2132017783; // string
    public static final int lb_onboarding_accessibility_next = 2132017784; // string
    public static final int lb_onboarding_get_started = 2132017785; // string
    public static final int lb_playback_controls_closed_captioning_disable = 2132017786; // string
    public static final int lb_playback_controls_closed_captioning_enable = 2132017787; // string
    public static final int lb_playback_controls_fast_forward = 2132017788; // string
    public static final int lb_playback_controls_fast_forward_multiplier = 2132017789; // string
    public static final int lb_playback_controls_hidden = 2132017790; // string
    public static final int lb_playback_controls_high_quality_disable = 2132017791; // string
    public static final int lb_playback_controls_high_quality_enable = 2132017792; // string
    public static final int lb_playback_controls_more_actions = 2132017793; // string
    public static final int lb_playback_controls_pause = 2132017794; // string
    public static final int lb_playback_controls_picture_in_picture = 2132017795; // string
    public static final int lb_playback_controls_play = 2132017796; // string
    public static final int lb_playback_controls_repeat_all = 2132017797; // string
    public static final int lb_playback_controls_repeat_none = 2132017798; // string
    public static final int lb_playback_controls_repeat_one = 2132017799; // string
    public static final int lb_playback_controls_rewind = 2132017800; // string
    public static final int lb_playback_controls_rewind_multiplier = 2132017801; // string
    public static final int lb_playback_controls_shown = 2132017802; // string
    public static final int lb_playback_controls_shuffle_disable = 2132017803; // string
    public static final int lb_playback_controls_shuffle_enable = 2132017804; // string
    public static final int lb_playback_controls_skip_next = 2132017805; // string
    public static final int lb_playback_controls_skip_previous = 2132017806; // string
    public static final int lb_playback_controls_thumb_down = 2132017807; // string
    public static final int lb_playback_controls_thumb_down_outline = 2132017808; // string
    public static final int lb_playback_controls_thumb_up = 2132017809; // string
    public static final int lb_playback_controls_thumb_up_outline = 2132017810; // string
    public static final int lb_playback_time_separator = 2132017811; // string
    public static final int lb_search_bar_hint = 2132017812; // string
    public static final int lb_search_bar_hint_speech = 2132017813; // string
    public static final int lb_search_bar_hint_with_title = 2132017814; // string
    public static final int lb_search_bar_hint_with_title_speech = 2132017815; // string
    /**
     * Blank at 2132017825. The inline run above ends at 2132017815, so nine numbers, 2132017816 to
     * 2132017824, are held by no field, and lists_error resumes inline at 2132017826.
     */
    public static final int licence_acquisition_failed_ac_exception; // string
    public static final int lists_error = 2132017826; // string
    public static final int live_chat = 2132017827; // string
    public static final int live_playback_indicator = 2132017828; // string
    public static final int live_tv = 2132017829; // string
    /**
     * live_tv_channel_time and live_tv_channel_title_formatting are blank at 2132017830 and
     * 2132017831. live_tv, just above, is inline at 2132017829, and the two lines below are inline
     * at 2132017832 and 2132017833.
     */
    public static final int live_tv_channel_time; // string
    public static final int live_tv_channel_title_formatting; // string
    public static final int live_tv_continue_after_inactivity = 2132017832; // string
    public static final int live_tv_description = 2132017833; // string
    /**
     * live_tv_genre_all and the six livetv fields after it are blank and consecutive, from
     * 2132017834 to 2132017840. They match seven back-to-back assignments in the static block.
     */
    public static final int live_tv_genre_all; // string
    public static final int livetv_event_info_unavailable; // string
    public static final int livetv_event_zero_value; // string
    public static final int livetv_onnext; // string
    public static final int livetv_onnext_event_name; // string
    public static final int livetv_onnow; // string
    public static final int livetv_watching; // string
    public static final int login = 2132017841; // string
    /**
     * In the login group, login (2132017841), login_error_info (2132017844) and login_heading
     * (2132017848) are inline. The other six login_error and login_server names take 2132017842,
     * 2132017843, 2132017845 to 2132017847 and 2132017849 from the static block.
     */
    public static final int login_error; // string
    public static final int login_error_connecting_to_server; // string
    public static final int login_error_info = 2132017844; // string
    public static final int login_error_message; // string
    public static final int login_error_title; // string
    public static final int login_error_with_error_code; // string
    public static final int login_heading = 2132017848; // string
    public static final int login_server_error; // string
    /**
     * login_to_continue at 2132017850 through logout_heading at 2132017853 are inline, and the
     * count breaks after them.
     */
    public static final int login_to_continue = 2132017850; // string
    public static final int logout = 2132017851; // string
    public static final int logout_detailed_message = 2132017852; // string
    public static final int logout_heading = 2132017853; // string
    /**
     * A new inline run starts here at 2132017879, 26 above logout_heading's 2132017853, so 25
     * numbers, 2132017854 to 2132017878, are held by no field. The 91 fields from here through
     * menu_search are inline and rise one per line to 2132017969.
     */
    public static final int m3c_bottom_sheet_collapse_description = 2132017879; // string
    public static final int m3c_bottom_sheet_dismiss_description = 2132017880; // string
    public static final int m3c_bottom_sheet_drag_handle_description = 2132017881; // string
    public static final int m3c_bottom_sheet_expand_description = 2132017882; // string
    public static final int m3c_bottom_sheet_pane_title = 2132017883; // string
    public static final int m3c_date_input_headline = 2132017884; // string
    public static final int m3c_date_input_headline_description = 2132017885; // string
    public static final int m3c_date_input_invalid_for_pattern = 2132017886; // string
    public static final int m3c_date_input_invalid_not_allowed = 2132017887; // string
    public static final int m3c_date_input_invalid_year_range = 2132017888; // string
    public static final int m3c_date_input_label = 2132017889; // string
    public static final int m3c_date_input_no_input_description = 2132017890; // string
    public static final int m3c_date_input_title = 2132017891; // string
    public static final int m3c_date_picker_headline = 2132017892; // string
    public static final int m3c_date_picker_headline_description = 2132017893; // string
    public static final int m3c_date_picker_navigate_to_year_description = 2132017894; // string
    public static final int m3c_date_picker_no_selection_description = 2132017895; // string
    public static final int m3c_date_picker_scroll_to_earlier_years = 2132017896; // string
    public static final int m3c_date_picker_scroll_to_later_years = 2132017897; // string
    public static final int m3c_date_picker_switch_to_calendar_mode = 2132017898; // string
    public static final int m3c_date_picker_switch_to_day_selection = 2132017899; // string
    public static final int m3c_date_picker_switch_to_input_mode = 2132017900; // string
    public static final int m3c_date_picker_switch_to_next_month = 2132017901; // string
    public static final int m3c_date_picker_switch_to_previous_month = 2132017902; // string
    public static final int m3c_date_picker_switch_to_year_selection = 2132017903; // string
    public static final int m3c_date_picker_title = 2132017904; // string
    public static final int m3c_date_picker_today_description = 2132017905; // string
    public static final int m3c_date_picker_year_picker_pane_title = 2132017906; // string
    public static final int m3c_date_range_input_invalid_range_input = 2132017907; // string
    public static final int m3c_date_range_input_title = 2132017908; // string
    public static final int m3c_date_range_picker_day_in_range = 2132017909; // string
    public static final int m3c_date_range_picker_end_headline = 2132017910; // string
    public static final int m3c_date_range_picker_scroll_to_next_month = 2132017911; // string
    public static final int m3c_date_range_picker_scroll_to_previous_month = 2132017912; // string
    public static final int m3c_date_range_picker_start_headline = 2132017913; // string
    public static final int m3c_date_range_picker_title = 2132017914; // string
    public static final int m3c_dialog = 2132017915; // string
    public static final int m3c_dropdown_menu_collapsed = 2132017916; // string
    public static final int m3c_dropdown_menu_expanded = 2132017917; // string
    public static final int m3c_search_bar_search = 2132017918; // string
    public static final int m3c_snackbar_dismiss = 2132017919; // string
    public static final int m3c_suggestions_available = 2132017920; // string
    public static final int m3c_time_picker_am = 2132017921; // string
    public static final int m3c_time_picker_hour = 2132017922; // string
    public static final int m3c_time_picker_hour_24h_suffix = 2132017923; // string
    public static final int m3c_time_picker_hour_selection = 2132017924; // string
    public static final int m3c_time_picker_hour_suffix = 2132017925; // string
    public static final int m3c_time_picker_hour_text_field = 2132017926; // string
    public static final int m3c_time_picker_minute = 2132017927; // string
    public static final int m3c_time_picker_minute_selection = 2132017928; // string
    public static final int m3c_time_picker_minute_suffix = 2132017929; // string
    public static final int m3c_time_picker_minute_text_field = 2132017930; // string
    public static final int m3c_time_picker_period_toggle_description = 2132017931; // string
    public static final int m3c_time_picker_pm = 2132017932; // string
    public static final int m3c_tooltip_long_press_label = 2132017933; // string
    public static final int m3c_tooltip_pane_description = 2132017934; // string
    /**
     * The material fields carry on the same run without a break, from 2132017935 at this line to
     * 2132017954 at material_timepicker_text_input_mode_description.
     */
    public static final int material_clock_display_divider = 2132017935; // string
    public static final int material_clock_toggle_content_description = 2132017936; // string
    public static final int material_hour_selection = 2132017937; // string
    public static final int material_hour_suffix = 2132017938; // string
    public static final int material_minute_selection = 2132017939; // string
    public static final int material_minute_suffix = 2132017940; // string
    public static final int material_motion_easing_accelerated = 2132017941; // string
    public static final int material_motion_easing_decelerated = 2132017942; // string
    public static final int material_motion_easing_emphasized = 2132017943; // string
    public static final int material_motion_easing_linear = 2132017944; // string
    public static final int material_motion_easing_standard = 2132017945; // string
    public static final int material_slider_range_end = 2132017946; // string
    public static final int material_slider_range_start = 2132017947; // string
    public static final int material_timepicker_am = 2132017948; // string
    public static final int material_timepicker_clock_mode_description = 2132017949; // string
    public static final int material_timepicker_hour = 2132017950; // string
    public static final int material_timepicker_minute = 2132017951; // string
    public static final int material_timepicker_pm = 2132017952; // string
    public static final int material_timepicker_select_time = 2132017953; // string
    public static final int material_timepicker_text_input_mode_description = 2132017954; // string
    public static final int media3_controls_pause_description = 2132017955; // string
    public static final int media3_controls_play_description = 2132017956; // string
    public static final int media3_controls_seek_back_description = 2132017957; // string
    public static final int media3_controls_seek_forward_description = 2132017958; // string
    public static final int media3_controls_seek_to_next_description = 2132017959; // string
    public static final int media3_controls_seek_to_previous_description = 2132017960; // string
    public static final int media_notification_channel_name = 2132017961; // string
    public static final int media_route_menu_title = 2132017962; // string
    public static final int menu_back = 2132017963; // string
    public static final int menu_display = 2132017964; // string
    public static final int menu_filter_tv_guide = 2132017965; // string
    public static final int menu_grid = 2132017966; // string
    public static final int menu_list = 2132017967; // string
    public static final int menu_refresh = 2132017968; // string
    public static final int menu_search = 2132017969; // string
    /**
     * minutes_abbr is blank at 2132017971. menu_search, just above, holds 2132017969, so no field
     * holds 2132017970, and mock_synopsis resumes inline at 2132017972.
     */
    public static final int minutes_abbr; // string
    public static final int mock_synopsis = 2132017972; // string
    /**
     * mr_button_content_description jumps to 2132017975, past 2132017973 and 2132017974, which no
     * field holds. From here the 60 fields through mtrl_picker_toggle_to_year_selection are inline
     * and climb one per line to 2132018034.
     */
    public static final int mr_button_content_description = 2132017975; // string
    public static final int mr_cast_button_connected = 2132017976; // string
    public static final int mr_cast_button_connecting = 2132017977; // string
    public static final int mr_cast_button_disconnected = 2132017978; // string
    public static final int mr_cast_dialog_title_view_placeholder = 2132017979; // string
    public static final int mr_chooser_searching = 2132017980; // string
    public static final int mr_chooser_title = 2132017981; // string
    public static final int mr_controller_album_art = 2132017982; // string
    public static final int mr_controller_casting_screen = 2132017983; // string
    public static final int mr_controller_close_description = 2132017984; // string
    public static final int mr_controller_collapse_group = 2132017985; // string
    public static final int mr_controller_disconnect = 2132017986; // string
    public static final int mr_controller_expand_group = 2132017987; // string
    public static final int mr_controller_no_info_available = 2132017988; // string
    public static final int mr_controller_no_media_selected = 2132017989; // string
    public static final int mr_controller_pause = 2132017990; // string
    public static final int mr_controller_play = 2132017991; // string
    public static final int mr_controller_stop = 2132017992; // string
    public static final int mr_controller_stop_casting = 2132017993; // string
    public static final int mr_controller_volume_slider = 2132017994; // string
    public static final int mr_dialog_default_group_name = 2132017995; // string
    public static final int mr_dialog_groupable_header = 2132017996; // string
    public static final int mr_dialog_transferable_header = 2132017997; // string
    public static final int mr_system_route_name = 2132017998; // string
    public static final int mr_user_route_category_name = 2132017999; // string
    public static final int mtrl_badge_numberless_content_description = 2132018000; // string
    public static final int mtrl_chip_close_icon_content_description = 2132018001; // string
    public static final int mtrl_exceed_max_badge_number_content_description = 2132018002; // string
    public static final int mtrl_exceed_max_badge_number_suffix = 2132018003; // string
    public static final int mtrl_picker_a11y_next_month = 2132018004; // string
    public static final int mtrl_picker_a11y_prev_month = 2132018005; // string
    public static final int mtrl_picker_announce_current_selection = 2132018006; // string
    public static final int mtrl_picker_cancel = 2132018007; // string
    public static final int mtrl_picker_confirm = 2132018008; // string
    public static final int mtrl_picker_date_header_selected = 2132018009; // string
    public static final int mtrl_picker_date_header_title = 2132018010; // string
    public static final int mtrl_picker_date_header_unselected = 2132018011; // string
    public static final int mtrl_picker_day_of_week_column_header = 2132018012; // string
    public static final int mtrl_picker_invalid_format = 2132018013; // string
    public static final int mtrl_picker_invalid_format_example = 2132018014; // string
    public static final int mtrl_picker_invalid_format_use = 2132018015; // string
    public static final int mtrl_picker_invalid_range = 2132018016; // string
    public static final int mtrl_picker_navigate_to_year_description = 2132018017; // string
    public static final int mtrl_picker_out_of_range = 2132018018; // string
    public static final int mtrl_picker_range_header_only_end_selected = 2132018019; // string
    public static final int mtrl_picker_range_header_only_start_selected = 2132018020; // string
    public static final int mtrl_picker_range_header_selected = 2132018021; // string
    public static final int mtrl_picker_range_header_title = 2132018022; // string
    public static final int mtrl_picker_range_header_unselected = 2132018023; // string
    public static final int mtrl_picker_save = 2132018024; // string
    public static final int mtrl_picker_text_input_date_hint = 2132018025; // string
    public static final int mtrl_picker_text_input_date_range_end_hint = 2132018026; // string
    public static final int mtrl_picker_text_input_date_range_start_hint = 2132018027; // string
    public static final int mtrl_picker_text_input_day_abbr = 2132018028; // string
    public static final int mtrl_picker_text_input_month_abbr = 2132018029; // string
    public static final int mtrl_picker_text_input_year_abbr = 2132018030; // string
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2132018031; // string
    public static final int mtrl_picker_toggle_to_day_selection = 2132018032; // string
    public static final int mtrl_picker_toggle_to_text_input_mode = 2132018033; // string
    public static final int mtrl_picker_toggle_to_year_selection = 2132018034; // string
    /**
     * must_be_subscriber is blank at 2132018036, so 2132018035 after the run above is held by no
     * field. The next three lines continue inline at 2132018037 to 2132018039.
     */
    public static final int must_be_subscriber; // string
    public static final int mydstvselfservice_button_go = 2132018037; // string
    public static final int mydstvselfservice_checkbox_message = 2132018038; // string
    public static final int name = 2132018039; // string
    /**
     * name holds 2132018039 and nav_catchup holds 2132018042, so 2132018040 and 2132018041 are
     * held by no field. The fifteen nav_ fields run from 2132018042 to 2132018056 with no gap.
     * Seven of them (catchup, downloads, home, livetv, my_list, search and settings) are blank and
     * eight are inline, so a switch over these fields can use only the eight inline ones as case
     * labels.
     */
    public static final int nav_catchup; // string
    public static final int nav_channels = 2132018043; // string
    public static final int nav_downloads; // string
    public static final int nav_home; // string
    public static final int nav_kids = 2132018046; // string
    public static final int nav_livetv; // string
    public static final int nav_more = 2132018048; // string
    public static final int nav_my_list; // string
    public static final int nav_notifications = 2132018050; // string
    public static final int nav_search; // string
    public static final int nav_self_service = 2132018052; // string
    public static final int nav_settings; // string
    public static final int nav_show_max = 2132018054; // string
    public static final int nav_supersport = 2132018055; // string
    public static final int nav_tvguide = 2132018056; // string
    public static final int navigation_menu = 2132018057; // string
    /**
     * network_error is blank at 2132018058, while network_error_message on the next line is inline
     * at 2132018059. The shared prefix says nothing about how either is set.
     */
    public static final int network_error; // string
    public static final int network_error_message = 2132018059; // string
    public static final int network_settings_button_text = 2132018060; // string
    public static final int next_episode_header = 2132018061; // string
    public static final int no_items = 2132018062; // string
    public static final int no_reminders_set = 2132018063; // string
    public static final int not_logged_in = 2132018064; // string
    public static final int not_logged_in_on_logout = 2132018065; // string
    public static final int not_selected = 2132018066; // string
    public static final int not_set = 2132018067; // string
    /**
     * notifications_header holds 2132018069, after not_set at 2132018067, so no field holds
     * 2132018068.
     */
    public static final int notifications_header = 2132018069; // string
    public static final int off = 2132018070; // string
    /**
     * ok is blank at 2132018071, between the inline off at 2132018070 and on at 2132018072. It is
     * not a constant variable, so code that compares a number against ok needs an if test rather
     * than a case label.
     */
    public static final int ok; // string
    public static final int on = 2132018072; // string
    public static final int orb_search_action = 2132018073; // string
    public static final int other_airings_channel_text = 2132018074; // string
    public static final int other_airings_error = 2132018075; // string
    public static final int other_airings_heading = 2132018076; // string
    public static final int other_episodes = 2132018077; // string
    public static final int other_episodes_in_season = 2132018078; // string
    /**
     * otp_login_error, at 2132018080, skips 2132018079, and out_proximity on the next line skips
     * 2132018081 and 2132018082 to reach 2132018083.
     */
    public static final int otp_login_error = 2132018080; // string
    public static final int out_proximity = 2132018083; // string
    public static final int password_toggle_content_description = 2132018084; // string
    public static final int path_password_eye = 2132018085; // string
    public static final int path_password_eye_mask_strike_through = 2132018086; // string
    public static final int path_password_eye_mask_visible = 2132018087; // string
    public static final int path_password_strike_through = 2132018088; // string
    /**
     * playback_error_code is blank at 2132018094. path_password_strike_through, above, ends at
     * 2132018088, so five numbers, 2132018089 to 2132018093, are held by no field.
     */
    public static final int playback_error_code; // string
    public static final int playback_settings_audio_title = 2132018095; // string
    public static final int playback_settings_default_audio_language = 2132018096; // string
    public static final int playback_settings_default_audio_value = 2132018097; // string
    public static final int playback_settings_dialogue_title = 2132018098; // string
    public static final int playback_settings_title_format = 2132018099; // string
    public static final int playback_settings_video_title = 2132018100; // string
    public static final int player_close = 2132018101; // string
    public static final int player_continue = 2132018102; // string
    public static final int player_fforward = 2132018103; // string
    /**
     * player_rewind is at 2132018105, one past 2132018104, which no field holds, after
     * player_fforward's 2132018103.
     */
    public static final int player_rewind = 2132018105; // string
    public static final int player_stats_audio_bitrate = 2132018106; // string
    public static final int player_stats_audio_channels = 2132018107; // string
    public static final int player_stats_fps = 2132018108; // string
    /**
     * player_stats_resolution is blank at 2132018109, while player_stats_video_resolution, two
     * lines down, is inline at 2132018111. The two names are different fields with different
     * numbers.
     */
    public static final int player_stats_resolution; // string
    public static final int player_stats_video_bitrate = 2132018110; // string
    public static final int player_stats_video_resolution = 2132018111; // string
    /**
     * pop_up_menu is blank at 2132018112, and preference_copied resumes inline at 2132018114, so
     * no field holds 2132018113.
     */
    public static final int pop_up_menu; // string
    public static final int preference_copied = 2132018114; // string
    public static final int preference_key_audio = 2132018115; // string
    public static final int preference_key_video = 2132018116; // string
    public static final int preference_override_analytics_remote_config = 2132018117; // string
    public static final int preference_override_analytics_remote_config_description = 2132018118; // string
    public static final int preference_override_analytics_segment_remote_config = 2132018119; // string
    public static final int preference_override_analytics_segment_remote_config_description = 2132018120; // string
    public static final int preference_playback_stats = 2132018121; // string
    public static final int preference_playback_stats_summary = 2132018122; // string
    public static final int preparing_device_first_time = 2132018123; // string
    /**
     * pulse_advertisement_no is blank at 2132018149. The line above ends at 2132018123, so 25
     * numbers, 2132018124 to 2132018148, are held by no field before it.
     */
    public static final int pulse_advertisement_no; // string
    public static final int pulse_skip_ad = 2132018150; // string
    public static final int pulse_visit_advertiser_site = 2132018151; // string
    public static final int qualifying_packages = 2132018152; // string
    public static final int qualifying_packages_description = 2132018153; // string
    public static final int quit = 2132018154; // string
    public static final int quit_registration = 2132018155; // string
    public static final int quit_registration_are_you_sure = 2132018156; // string
    /**
     * range_end, at 2132018157, and range_start, at 2132018158, are inline. rationale_ask then
     * jumps to 2132018163, so 2132018159 to 2132018162 are held by no field.
     */
    public static final int range_end = 2132018157; // string
    public static final int range_start = 2132018158; // string
    public static final int rationale_ask = 2132018163; // string
    public static final int rationale_ask_again = 2132018164; // string
    /**
     * rationale_self_service_storage_permission, receiver_app_id and receiver_app_id_beta are
     * blank at 2132018165 to 2132018167. Each has its own number, and the class defines no link
     * between the beta field and the plain one.
     */
    public static final int rationale_self_service_storage_permission; // string
    public static final int receiver_app_id; // string
    public static final int receiver_app_id_beta; // string
    public static final int record = 2132018168; // string
    /**
     * register_device (2132018169) and registration_error (2132018171) are blank, with
     * registered_device inline at 2132018170 between them.
     */
    public static final int register_device; // string
    public static final int registered_device = 2132018170; // string
    public static final int registration_error; // string
    public static final int remind_button_tv_guide = 2132018172; // string
    /**
     * reminder_about, reminder_before_it_starts and reminder_message_format are blank at
     * 2132018173, 2132018174 and 2132018176. reminder_cancel, between them, is inline at
     * 2132018175.
     */
    public static final int reminder_about; // string
    public static final int reminder_before_it_starts; // string
    public static final int reminder_cancel = 2132018175; // string
    public static final int reminder_message_format; // string
    /**
     * The six reminder_option fields are numbered 2132018177 (15_min), 2132018178 (1_hour),
     * 2132018179 (1_min), 2132018180 (2_hours), 2132018181 (30_min) and 2132018182 (5_min). The
     * numbers do not rise with the durations in the names. Code that needs the options in duration
     * order must list the fields in that order itself rather than sort them by identifier.
     */
    public static final int reminder_option_15_min = 2132018177; // string
    public static final int reminder_option_1_hour = 2132018178; // string
    public static final int reminder_option_1_min = 2132018179; // string
    public static final int reminder_option_2_hours = 2132018180; // string
    public static final int reminder_option_30_min = 2132018181; // string
    public static final int reminder_option_5_min = 2132018182; // string
    /**
     * reminder_removed through reminder_you_will_be_reminded_about are blank and consecutive, from
     * 2132018183 to 2132018187.
     */
    public static final int reminder_removed; // string
    public static final int reminder_set; // string
    public static final int reminder_set_format; // string
    public static final int reminder_when_would_you_like_to_be_reminded; // string
    public static final int reminder_you_will_be_reminded_about; // string
    /**
     * reminders holds 2132018188. No field holds 2132018189, and the three remote_recording fields
     * below it are blank at 2132018190 to 2132018192.
     */
    public static final int reminders = 2132018188; // string
    public static final int remote_recording; // string
    public static final int remote_recording_channel_in_bouquet; // string
    public static final int remote_recording_connected_explora; // string
    /**
     * remote_recording_description and remote_recording_heading are inline at 2132018193 and
     * 2132018194, but remote_recording_valid_account_status is blank at 2132018195.
     */
    public static final int remote_recording_description = 2132018193; // string
    public static final int remote_recording_heading = 2132018194; // string
    public static final int remote_recording_valid_account_status; // string
    /**
     * remove_device is blank at 2132018196. required_permissions_not_granted, on the next line,
     * holds 2132018199, so 2132018197 and 2132018198 are held by no field, and
     * required_runtime_permissions after it is blank at 2132018200.
     */
    public static final int remove_device; // string
    public static final int required_permissions_not_granted = 2132018199; // string
    public static final int required_runtime_permissions; // string
    public static final int retry = 2132018201; // string
    public static final int retry_button_text = 2132018202; // string
    public static final int runtime_age_restriction = 2132018203; // string
    /**
     * The search fields mix both kinds. search_catch_up_results, search_catchup,
     * search_empty_catchup and search_empty_tvguide are blank at 2132018204 to 2132018207, and
     * search_menu_title and search_no_internet_message are inline at 2132018208 and 2132018209.
     * The two tv guide ones are blank at 2132018210 and 2132018211, and search_with_query is
     * inline at 2132018212.
     */
    public static final int search_catch_up_results; // string
    public static final int search_catchup; // string
    public static final int search_empty_catchup; // string
    public static final int search_empty_tvguide; // string
    public static final int search_menu_title = 2132018208; // string
    public static final int search_no_internet_message = 2132018209; // string
    public static final int search_tv_guide_results; // string
    public static final int search_tvguide; // string
    public static final int search_with_query = 2132018212; // string
    /**
     * season_episode_formatting is blank at 2132018213. android_tv_season_episode_formatting, near
     * the top of the class, is a different inline field at 2132017330.
     */
    public static final int season_episode_formatting; // string
    public static final int secondary_text = 2132018214; // string
    public static final int selected = 2132018215; // string
    public static final int self_service_download_manager_message_body = 2132018216; // string
    public static final int self_service_download_manager_not_enabled_heading = 2132018217; // string
    public static final int self_service_download_started = 2132018218; // string
    public static final int self_service_not_logged_in = 2132018219; // string
    public static final int self_service_pdf_description = 2132018220; // string
    public static final int selfservice_alert_dialog_message = 2132018221; // string
    public static final int selfservice_alert_dialog_title = 2132018222; // string
    public static final int server_error_setting_remote_recording = 2132018223; // string
    public static final int service_download = 2132018224; // string
    public static final int service_downloads_license_check = 2132018225; // string
    public static final int service_sync = 2132018226; // string
    public static final int setting_timeout_summary = 2132018227; // string
    public static final int settings = 2132018228; // string
    public static final int settings_about = 2132018229; // string
    public static final int settings_account = 2132018230; // string
    public static final int settings_autoplay = 2132018231; // string
    public static final int settings_autoplay_summary = 2132018232; // string
    public static final int settings_build_version = 2132018233; // string
    public static final int settings_developer = 2132018234; // string
    /**
     * settings_devices is blank at 2132018235, in an otherwise inline stretch that runs from
     * settings at 2132018228 to settings_home_device at 2132018241.
     */
    public static final int settings_devices; // string
    public static final int settings_faqs = 2132018236; // string
    public static final int settings_general_heading = 2132018237; // string
    public static final int settings_help = 2132018238; // string
    public static final int settings_help_device_info = 2132018239; // string
    public static final int settings_help_livechat = 2132018240; // string
    public static final int settings_home_device = 2132018241; // string
    /**
     * The 27 settings_kids fields from here take 2132018242 to 2132018268 with no gap. Sixteen of
     * them are blank and eleven are inline, including 2132018244 to 2132018246 for the three
     * change-pin fields that follow settings_kids_change_pin. Only those eleven can be case
     * labels.
     */
    public static final int settings_kids; // string
    public static final int settings_kids_change_pin; // string
    public static final int settings_kids_change_pin_current = 2132018244; // string
    public static final int settings_kids_change_pin_error = 2132018245; // string
    public static final int settings_kids_change_pin_error_required = 2132018246; // string
    public static final int settings_kids_change_pin_new; // string
    public static final int settings_kids_change_pin_success = 2132018248; // string
    public static final int settings_kids_create_pin_confirm_hint; // string
    public static final int settings_kids_create_pin_match_error; // string
    public static final int settings_kids_create_pin_set_hint = 2132018251; // string
    public static final int settings_kids_create_pin_set_submit; // string
    public static final int settings_kids_create_pin_skip = 2132018253; // string
    public static final int settings_kids_create_pin_success = 2132018254; // string
    public static final int settings_kids_enable_pin; // string
    public static final int settings_kids_enter_pin_hint = 2132018256; // string
    public static final int settings_kids_field_remaining; // string
    public static final int settings_kids_field_required; // string
    public static final int settings_kids_pin = 2132018259; // string
    public static final int settings_kids_pin_required; // string
    public static final int settings_kids_reset_pin; // string
    public static final int settings_kids_reset_pin_connect_password_hint = 2132018262; // string
    public static final int settings_kids_reset_pin_empty_password; // string
    public static final int settings_kids_reset_pin_error; // string
    public static final int settings_kids_reset_pin_network_failure; // string
    public static final int settings_kids_reset_pin_success = 2132018266; // string
    public static final int settings_kids_verify_pin_entry; // string
    public static final int settings_kids_verify_pin_error; // string
    /**
     * From settings_manage_reminders at 2132018269, the 19 fields through
     * settings_use_mobile_data_long are inline and consecutive, ending at 2132018287.
     */
    public static final int settings_manage_reminders = 2132018269; // string
    public static final int settings_max_bitrate = 2132018270; // string
    public static final int settings_max_bitrate_summary = 2132018271; // string
    public static final int settings_mobile_data_autoplay = 2132018272; // string
    public static final int settings_mobile_data_autoplay_summary = 2132018273; // string
    public static final int settings_otp_login_summary = 2132018274; // string
    public static final int settings_otp_login_title = 2132018275; // string
    public static final int settings_pref_autoplay_key = 2132018276; // string
    public static final int settings_pref_mobile_data_autoplay_key = 2132018277; // string
    public static final int settings_remote_config = 2132018278; // string
    public static final int settings_remote_config_force_sync = 2132018279; // string
    public static final int settings_reset_tooltips_description = 2132018280; // string
    public static final int settings_reset_tooltips_title = 2132018281; // string
    public static final int settings_terms_and_conditions = 2132018282; // string
    public static final int settings_test_stream_live_tv = 2132018283; // string
    public static final int settings_test_stream_vod = 2132018284; // string
    public static final int settings_timeout_time = 2132018285; // string
    public static final int settings_use_mobile_data = 2132018286; // string
    public static final int settings_use_mobile_data_long = 2132018287; // string
    /**
     * share is blank at 2132018288, directly before the first share_message_type field.
     */
    public static final int share; // string
    /**
     * The fourteen share_message_type fields form seven pairs, each _channel variant one above its
     * base, for example 2132018289 and 2132018290 for the future pair. The class states no rule
     * linking the two, so the offset holds only for these values; reference each field by name
     * rather than adding 1.
     */
    public static final int share_message_type_future = 2132018289; // string
    public static final int share_message_type_future_channel = 2132018290; // string
    public static final int share_message_type_now = 2132018291; // string
    public static final int share_message_type_now_channel = 2132018292; // string
    public static final int share_message_type_past = 2132018293; // string
    public static final int share_message_type_past_channel = 2132018294; // string
    public static final int share_message_type_today_evening = 2132018295; // string
    public static final int share_message_type_today_evening_channel = 2132018296; // string
    public static final int share_message_type_today_morning = 2132018297; // string
    public static final int share_message_type_today_morning_channel = 2132018298; // string
    public static final int share_message_type_tomorrow_evening = 2132018299; // string
    public static final int share_message_type_tomorrow_evening_channel = 2132018300; // string
    public static final int share_message_type_tomorrow_morning = 2132018301; // string
    public static final int share_message_type_tomorrow_morning_channel = 2132018302; // string
    public static final int share_no_suitable_options = 2132018303; // string
    /**
     * share_program_url is blank at 2132018304, and no field holds 2132018305. share_subject_title
     * and share_title_string_builder are blank at 2132018306 and 2132018307, share_tv_guide_button
     * is inline at 2132018308, and share_video_url is blank at 2132018309. show_more then skips
     * 2132018310 to reach 2132018311.
     */
    public static final int share_program_url; // string
    public static final int share_subject_title; // string
    public static final int share_title_string_builder; // string
    public static final int share_tv_guide_button = 2132018308; // string
    public static final int share_video_url; // string
    public static final int show_more = 2132018311; // string
    /**
     * signing_out is at 2132018324, so the twelve numbers from 2132018312 to 2132018323 after
     * show_more are held by no field.
     */
    public static final int signing_out = 2132018324; // string
    public static final int signout_success = 2132018325; // string
    /**
     * skip_ad and sorry_cant_remove_device are blank at 2132018326 and 2132018327. pulse_skip_ad,
     * much earlier, is a separate inline field at 2132018150.
     */
    public static final int skip_ad; // string
    public static final int sorry_cant_remove_device; // string
    public static final int status_bar_notification_info_overflow = 2132018328; // string
    public static final int string_pipe_divider = 2132018329; // string
    public static final int su_binary_path_found = 2132018330; // string
    public static final int successfully_loggedout = 2132018331; // string
    public static final int summary_collapsed_preference_list = 2132018332; // string
    public static final int supersport_app_link = 2132018333; // string
    public static final int sure_you_want_to_delete = 2132018334; // string
    /**
     * suspended_download is blank at 2132018335. label_suspended, earlier, is a distinct inline
     * field at 2132017777.
     */
    public static final int suspended_download; // string
    public static final int switch_role = 2132018336; // string
    public static final int tab = 2132018337; // string
    public static final int tagmanager_preview_dialog_button = 2132018338; // string
    public static final int tagmanager_preview_dialog_message = 2132018339; // string
    public static final int tagmanager_preview_dialog_title = 2132018340; // string
    public static final int template_percent = 2132018341; // string
    public static final int text_button_placeholder = 2132018342; // string
    public static final int the_selected_item = 2132018343; // string
    public static final int third_party_heading = 2132018344; // string
    public static final int third_party_summary = 2132018345; // string
    public static final int third_party_tech = 2132018346; // string
    public static final int time_date_message = 2132018347; // string
    public static final int time_date_title = 2132018348; // string
    public static final int time_enable = 2132018349; // string
    /**
     * title_settings_dialog, at 2132018352, follows title_activity_login at 2132018350, so no
     * field holds 2132018351.
     */
    public static final int title_activity_login = 2132018350; // string
    public static final int title_settings_dialog = 2132018352; // string
    public static final int title_text_more = 2132018353; // string
    public static final int tittle = 2132018354; // string
    /**
     * toast_reset_tooltips and today are blank at 2132018355 and 2132018356. They sit between
     * tittle at 2132018354 and tooltip_description at 2132018357.
     */
    public static final int toast_reset_tooltips; // string
    public static final int today; // string
    public static final int tooltip_description = 2132018357; // string
    public static final int tooltip_label = 2132018358; // string
    public static final int try_this = 2132018359; // string
    /**
     * tv_aired, tv_available_until and tv_episode_runtime are blank at 2132018360, 2132018361 and
     * 2132018364. tv_catch_up_categories_headings and tv_current_device, between them, are inline
     * at 2132018362 and 2132018363.
     */
    public static final int tv_aired; // string
    public static final int tv_available_until; // string
    public static final int tv_catch_up_categories_headings = 2132018362; // string
    public static final int tv_current_device = 2132018363; // string
    public static final int tv_episode_runtime; // string
    /**
     * The 21 tv_guide fields from here are inline, from 2132018365 to 2132018385. The tv_login and
     * tv_settings fields that follow keep the one-per-line count up to 2132018415.
     */
    public static final int tv_guide = 2132018365; // string
    public static final int tv_guide_all_channels = 2132018366; // string
    public static final int tv_guide_all_channels_tag = 2132018367; // string
    public static final int tv_guide_channel_genres = 2132018368; // string
    public static final int tv_guide_channel_group_all = 2132018369; // string
    public static final int tv_guide_channel_options = 2132018370; // string
    public static final int tv_guide_generic_error = 2132018371; // string
    public static final int tv_guide_item_channel = 2132018372; // string
    public static final int tv_guide_item_detail_title = 2132018373; // string
    public static final int tv_guide_item_duration_mins = 2132018374; // string
    public static final int tv_guide_item_on_now = 2132018375; // string
    public static final int tv_guide_item_spaced_text = 2132018376; // string
    public static final int tv_guide_item_today = 2132018377; // string
    public static final int tv_guide_no_channels = 2132018378; // string
    public static final int tv_guide_no_channels_retry_text = 2132018379; // string
    public static final int tv_guide_not_available = 2132018380; // string
    public static final int tv_guide_overflow_tooltip = 2132018381; // string
    public static final int tv_guide_package = 2132018382; // string
    public static final int tv_guide_streaming_channels = 2132018383; // string
    public static final int tv_guide_streaming_channels_tag = 2132018384; // string
    public static final int tv_guide_tooltip = 2132018385; // string
    public static final int tv_login_otp_prompt = 2132018386; // string
    public static final int tv_login_otp_prompt_2 = 2132018387; // string
    public static final int tv_login_otp_prompt_3 = 2132018388; // string
    public static final int tv_login_otp_url = 2132018389; // string
    public static final int tv_settings_about = 2132018390; // string
    public static final int tv_settings_app_version = 2132018391; // string
    /**
     * tv_settings_developer, blank at 2132018392, is the only blank field among the tv_settings
     * names. settings_developer, earlier, is inline at 2132018234.
     */
    public static final int tv_settings_developer; // string
    public static final int tv_settings_device_id = 2132018393; // string
    public static final int tv_settings_devices_registered = 2132018394; // string
    public static final int tv_settings_devices_subtitle = 2132018395; // string
    public static final int tv_settings_devices_title = 2132018396; // string
    public static final int tv_settings_devices_unregistered = 2132018397; // string
    public static final int tv_settings_manage_devices = 2132018398; // string
    public static final int tv_settings_max_devices_registered = 2132018399; // string
    public static final int tv_settings_prompt = 2132018400; // string
    public static final int tv_settings_register_device_title = 2132018401; // string
    public static final int tv_settings_remove_device_message = 2132018402; // string
    public static final int tv_settings_remove_device_no = 2132018403; // string
    public static final int tv_settings_remove_device_title = 2132018404; // string
    public static final int tv_settings_remove_device_yes = 2132018405; // string
    public static final int tv_settings_remove_device_yes_message = 2132018406; // string
    public static final int tv_settings_sign_out = 2132018407; // string
    public static final int tv_settings_signout_no = 2132018408; // string
    public static final int tv_settings_signout_yes = 2132018409; // string
    public static final int tv_settings_terms_and_conditions = 2132018410; // string
    public static final int tv_settings_title = 2132018411; // string
    public static final int tv_settings_video_quality = 2132018412; // string
    public static final int tv_settings_video_quality_subtitle_1 = 2132018413; // string
    public static final int tv_settings_video_quality_subtitle_2 = 2132018414; // string
    public static final int tv_settings_video_quality_title = 2132018415; // string
    /**
     * tv_string_divider is blank at 2132018416. string_pipe_divider, earlier, is an inline field
     * at 2132018329 and is not the same identifier.
     */
    public static final int tv_string_divider; // string
    /**
     * The 72 fields from here through ua_urgent_channel_name are all inline and numbered one per
     * line from 2132018417 to 2132018488.
     */
    public static final int ua_cancel = 2132018417; // string
    public static final int ua_channel_copy_toast = 2132018418; // string
    public static final int ua_channel_id = 2132018419; // string
    public static final int ua_channel_notification_ticker = 2132018420; // string
    public static final int ua_connection_error = 2132018421; // string
    public static final int ua_content_error = 2132018422; // string
    public static final int ua_default_channel_description = 2132018423; // string
    public static final int ua_default_channel_name = 2132018424; // string
    public static final int ua_delete = 2132018425; // string
    public static final int ua_emoji_happy = 2132018426; // string
    public static final int ua_emoji_sad = 2132018427; // string
    public static final int ua_emoji_thumbs_down = 2132018428; // string
    public static final int ua_emoji_thumbs_up = 2132018429; // string
    public static final int ua_empty_message_list = 2132018430; // string
    public static final int ua_low_priority_channel_description = 2132018431; // string
    public static final int ua_low_priority_channel_id = 2132018432; // string
    public static final int ua_low_priority_channel_name = 2132018433; // string
    public static final int ua_mark_read = 2132018434; // string
    public static final int ua_mc_failed_to_load = 2132018435; // string
    public static final int ua_mc_no_longer_available = 2132018436; // string
    public static final int ua_message_center_title = 2132018437; // string
    public static final int ua_message_not_selected = 2132018438; // string
    public static final int ua_min_priority_channel_description = 2132018439; // string
    public static final int ua_min_priority_channel_id = 2132018440; // string
    public static final int ua_min_priority_channel_name = 2132018441; // string
    public static final int ua_news_channel_description = 2132018442; // string
    public static final int ua_news_channel_id = 2132018443; // string
    public static final int ua_news_channel_name = 2132018444; // string
    public static final int ua_notification_button_accept = 2132018445; // string
    public static final int ua_notification_button_add = 2132018446; // string
    public static final int ua_notification_button_add_to_calendar = 2132018447; // string
    public static final int ua_notification_button_book_now = 2132018448; // string
    public static final int ua_notification_button_buy_now = 2132018449; // string
    public static final int ua_notification_button_copy = 2132018450; // string
    public static final int ua_notification_button_decline = 2132018451; // string
    public static final int ua_notification_button_dislike = 2132018452; // string
    public static final int ua_notification_button_download = 2132018453; // string
    public static final int ua_notification_button_follow = 2132018454; // string
    public static final int ua_notification_button_less_like = 2132018455; // string
    public static final int ua_notification_button_like = 2132018456; // string
    public static final int ua_notification_button_more_like = 2132018457; // string
    public static final int ua_notification_button_no = 2132018458; // string
    public static final int ua_notification_button_opt_in = 2132018459; // string
    public static final int ua_notification_button_opt_out = 2132018460; // string
    public static final int ua_notification_button_rate_now = 2132018461; // string
    public static final int ua_notification_button_remind = 2132018462; // string
    public static final int ua_notification_button_save = 2132018463; // string
    public static final int ua_notification_button_search = 2132018464; // string
    public static final int ua_notification_button_send_info = 2132018465; // string
    public static final int ua_notification_button_share = 2132018466; // string
    public static final int ua_notification_button_shop_now = 2132018467; // string
    public static final int ua_notification_button_tell_me_more = 2132018468; // string
    public static final int ua_notification_button_unfollow = 2132018469; // string
    public static final int ua_notification_button_yes = 2132018470; // string
    public static final int ua_ok = 2132018471; // string
    public static final int ua_open = 2132018472; // string
    public static final int ua_rate_app_action_default_body = 2132018473; // string
    public static final int ua_rate_app_action_default_rate_negative_button = 2132018474; // string
    public static final int ua_rate_app_action_default_rate_positive_button = 2132018475; // string
    public static final int ua_rate_app_action_default_title = 2132018476; // string
    public static final int ua_rate_app_action_generic_display_name = 2132018477; // string
    public static final int ua_refresh = 2132018478; // string
    public static final int ua_retry_button = 2132018479; // string
    public static final int ua_select_all = 2132018480; // string
    public static final int ua_select_none = 2132018481; // string
    public static final int ua_service_channel_description = 2132018482; // string
    public static final int ua_service_channel_id = 2132018483; // string
    public static final int ua_service_channel_name = 2132018484; // string
    public static final int ua_share_dialog_title = 2132018485; // string
    public static final int ua_urgent_channel_description = 2132018486; // string
    public static final int ua_urgent_channel_id = 2132018487; // string
    public static final int ua_urgent_channel_name = 2132018488; // string
    /**
     * unavailable and unexpected_intent_action are blank at 2132018489 and 2132018490, directly
     * after the inline run above.
     */
    public static final int unavailable; // string
    public static final int unexpected_intent_action; // string
    public static final int use_beta_cast_receiver = 2132018491; // string
    public static final int use_beta_cast_receiver_summary = 2132018492; // string
    public static final int user_name = 2132018493; // string
    public static final int using_3g_data_not_allowed = 2132018494; // string
    public static final int v7_preference_off = 2132018495; // string
    public static final int v7_preference_on = 2132018496; // string
    /**
     * verification_error_message and verification_error_title are blank at 2132018497 and
     * 2132018498, after the inline v7_preference_on at 2132018496.
     */
    public static final int verification_error_message; // string
    public static final int verification_error_title; // string
    public static final int version_update_button_later = 2132018499; // string
    public static final int version_update_button_update = 2132018500; // string
    /**
     * The twelve video fields from video_activity_error_url to video_display_title_formatting are
     * blank and consecutive, from 2132018501 to 2132018512. video_expired interrupts them as an
     * inline 2132018513, and the three after it resume as blank fields at 2132018514 to
     * 2132018516.
     */
    public static final int video_activity_error_url; // string
    public static final int video_addsmartcard_error; // string
    public static final int video_authorisation_error; // string
    public static final int video_authorisation_http_error; // string
    public static final int video_concurrency_error_message; // string
    public static final int video_concurrency_error_title; // string
    public static final int video_concurrency_generic_error_message; // string
    public static final int video_concurrency_generic_error_title; // string
    public static final int video_concurrency_token_error_message; // string
    public static final int video_concurrency_token_error_title; // string
    public static final int video_currently_unavailable; // string
    public static final int video_display_title_formatting; // string
    public static final int video_expired = 2132018513; // string
    public static final int video_playback_error; // string
    public static final int video_playback_error_drm; // string
    public static final int video_seasons_title; // string
    /**
     * watch_button_title and watch_now are inline at 2132018517 and 2132018518. The next field
     * jumps to 2132018525, so 2132018519 to 2132018524 are held by no field.
     */
    public static final int watch_button_title = 2132018517; // string
    public static final int watch_now = 2132018518; // string
    /**
     * The two watermark fields and the two we_could_not fields are blank and consecutive, from
     * 2132018525 to 2132018528. Their assignments are the last four lines of the static block.
     */
    public static final int watermark_cdn_error_message; // string
    public static final int watermark_cdn_error_message_without_code; // string
    public static final int we_could_not_register_your_device; // string
    public static final int we_could_not_retrieve_your_device_list; // string
    /**
     * whoops, at 2132018529, is the highest number in the class and its last declaration. Since
     * 2147483647 − 2132018529 = 15465118, that much room is left below Integer.MAX_VALUE before an
     * int would overflow.
     */
    public static final int whoops = 2132018529; // string

    static {
        // The assignments run once, top to bottom, during class initialization, and each gives a
        // blank final field its only value. The compiler rejects the class if any blank field
        // declared above is left unassigned here or is assigned twice. Adding a blank declaration
        // therefore needs a matching line in this block, and removing a line needs the declaration
        // to gain an inline value.
        acquiring_licence = 2132017180;
        // Read top to bottom, the values in this block rise at every line, from 2132017180 on the
        // line above to 2132018528 at the last line. This holds even where the declarations above
        // list the same fields in a different order.
        add_smart_card = 2132017208;
        aired = 2132017328;
        // These three formatting assignments, 2132017331, 2132017333 and 2132017334, leave out
        // 2132017332, because android_tv_season_episode_title_formatting has that number inline. A
        // field cannot be set in both places: assigning a final field that already has an
        // initializer does not compile.
        android_tv_season_episode_only_formatting = 2132017331;
        android_tv_season_episode_title_only_formatting = 2132017333;
        android_tv_title_season_episode_only_formatting = 2132017334;
        app_name = 2132017336;
        available_for = 2132017340;
        available_until = 2132017341;
        // The five bitrate classification values step by 3, 3, 2 and 2 (2132017344, 2132017347,
        // 2132017350, 2132017352 and 2132017354). Each step skips the inline bitrate fields
        // declared between them.
        bitrate_high_classification = 2132017344;
        bitrate_highest_classification = 2132017347;
        bitrate_low_classification = 2132017350;
        bitrate_lowest_classification = 2132017352;
        bitrate_medium_classification = 2132017354;
        // Each line here stores an int literal and cannot throw, so this block cannot fail and
        // leave the class in a state where initialization has failed.
        cancel = 2132017367;
        cast_unavailable_message = 2132017414;
        cast_unavailable_title = 2132017415;
        catch_up_no_items_in_category = 2132017424;
        // channel_default_id, channel_downloads_id and channel_downloads_name are assigned here.
        // channel_default_name has no line because its number, 2132017433, is written in its
        // declaration.
        channel_default_id = 2132017432;
        channel_downloads_id = 2132017435;
        channel_downloads_name = 2132017436;
        check_out = 2132017442;
        choose_a_decoder = 2132017444;
        contact_us_email_address = 2132017473;
        contact_us_email_structure = 2132017474;
        contact_us_no_mail_clients = 2132017475;
        copy_to_clipboard_snackbar_msg = 2132017521;
        current_device = 2132017524;
        // Here the block assigns device_access_limit_reached (2132017538) before
        // device_access_registered_to_another_user (2132017539), the reverse of their declaration
        // order. The assignments are independent, so their order in the block affects no value.
        device_access_already_registered_to_current_user = 2132017536;
        device_access_limit_reached = 2132017538;
        device_access_registered_to_another_user = 2132017539;
        device_deregistration_limit_reached = 2132017540;
        device_no_lean_back_error_message = 2132017547;
        device_no_lean_back_error_title = 2132017548;
        device_not_registered = 2132017549;
        device_proximity_already_in_use_error_title = 2132017551;
        dialog_reset = 2132017556;
        download_available_device_storage = 2132017560;
        download_completed_message = 2132017565;
        download_completed_title = 2132017566;
        // From this line, sixteen consecutive assignments cover every number from 2132017569 to
        // 2132017585 except 2132017578. download_error_database_error, at 2132017568, is inline
        // and so has no line here.
        download_error_diskspace = 2132017569;
        download_error_file_not_found = 2132017570;
        download_error_generic = 2132017571;
        download_error_login = 2132017572;
        download_error_network = 2132017573;
        // This is the fail_reason name with the extra underscore.
        // download_failreason_insufficient_space has no line in this block because its 2132017578
        // is inline, which is why the values jump from 2132017577 to 2132017579 a few lines below.
        download_fail_reason_insufficient_space = 2132017574;
        download_fail_reason_licence_error_user_intervention = 2132017575;
        download_failreason_download_limit = 2132017576;
        download_failreason_file_not_found = 2132017577;
        download_failreason_network = 2132017579;
        download_failreason_server = 2132017580;
        download_failreason_unknown = 2132017581;
        download_notification_error_title = 2132017582;
        download_notification_license_error_info = 2132017583;
        download_notification_license_error_title = 2132017584;
        download_notification_service_active = 2132017585;
        // Six lines for the download_offline fields and download_ongoing run from 2132017587 to
        // 2132017592. download_offline_message itself, at 2132017586, has no line here.
        download_offline_message_no_internet = 2132017587;
        download_offline_message_no_internet_title_with_downloads = 2132017588;
        download_offline_message_no_internet_title_without_downloads = 2132017589;
        download_offline_message_with_downloads = 2132017590;
        download_offline_message_without_downloads = 2132017591;
        download_ongoing = 2132017592;
        download_paused_with_progress = 2132017594;
        download_quality = 2132017595;
        download_queued = 2132017596;
        download_service_on3g = 2132017597;
        download_service_on3g_title = 2132017598;
        downloaded_by = 2132017601;
        downloaded_video_title_formatting = 2132017602;
        downloaded_video_title_formatting_for_episode = 2132017603;
        downloads_need_to_login = 2132017606;
        dstv_now_like_to_provide_feedback = 2132017619;
        error_code_str = 2132017627;
        error_drm_unknown = 2132017629;
        error_drm_unsupported_scheme = 2132017630;
        error_dratanex_no_stream_url = 2132017632;
        // These decoder and error lines skip 2132017636, 2132017638, 2132017641 and 2132017643,
        // which belong to inline error fields, so the numbers here step by one or two.
        error_instantiating_decoder = 2132017635;
        error_login_required = 2132017637;
        error_no_decoder = 2132017639;
        error_no_secure_decoder = 2132017640;
        error_querying_decoders = 2132017642;
        error_unsupported_audio = 2132017644;
        error_unsupported_video = 2132017645;
        // The five licence-error assignments are consecutive, from 2132017682 to 2132017686. As
        // blank fields, they can be matched only with run-time comparisons, not as switch labels.
        exo_error_licence = 2132017682;
        exo_error_licence_blocked_region = 2132017683;
        exo_error_licence_device_limit_reached = 2132017684;
        exo_error_licence_invalid_response = 2132017685;
        exo_error_licence_user_not_entitled = 2132017686;
        expiring_soon = 2132017710;
        generic_error = 2132017721;
        geo_blocked = 2132017722;
        hours_abbr = 2132017732;
        kids_downloads_empty = 2132017745;
        kids_enter_pin = 2132017746;
        label_download_notification_limit = 2132017771;
        // This value jumps from 2132017771 on the line above to 2132017825, because no blank field
        // holds a number between them.
        licence_acquisition_failed_ac_exception = 2132017825;
        live_tv_channel_time = 2132017830;
        live_tv_channel_title_formatting = 2132017831;
        // Seven consecutive assignments, from 2132017834 to 2132017840, cover live_tv_genre_all
        // and the six livetv fields.
        live_tv_genre_all = 2132017834;
        livetv_event_info_unavailable = 2132017835;
        livetv_event_zero_value = 2132017836;
        livetv_onnext = 2132017837;
        livetv_onnext_event_name = 2132017838;
        livetv_onnow = 2132017839;
        livetv_watching = 2132017840;
        // The six login assignments step over 2132017844 and 2132017848, which the inline
        // login_error_info and login_heading hold.
        login_error = 2132017842;
        login_error_connecting_to_server = 2132017843;
        login_error_message = 2132017845;
        login_error_title = 2132017846;
        login_error_with_error_code = 2132017847;
        login_server_error = 2132017849;
        // minutes_abbr jumps from 2132017849 on the line above to 2132017971, because no blank
        // field holds a number between them.
        minutes_abbr = 2132017971;
        must_be_subscriber = 2132018036;
        // The seven nav assignments, 2132018042, 2132018044, 2132018045, 2132018047, 2132018049,
        // 2132018051 and 2132018053, skip the numbers of the inline nav fields declared between
        // them.
        nav_catchup = 2132018042;
        nav_downloads = 2132018044;
        nav_home = 2132018045;
        nav_livetv = 2132018047;
        nav_my_list = 2132018049;
        nav_search = 2132018051;
        nav_settings = 2132018053;
        network_error = 2132018058;
        // A thread that touches the class while this block runs, and is not the thread running it,
        // waits on the JVM's initialization lock until the block completes. So other threads do
        // not see ok or any other blank field at its default 0.
        ok = 2132018071;
        playback_error_code = 2132018094;
        player_stats_resolution = 2132018109;
        pop_up_menu = 2132018112;
        pulse_advertisement_no = 2132018149;
        rationale_self_service_storage_permission = 2132018165;
        receiver_app_id = 2132018166;
        receiver_app_id_beta = 2132018167;
        register_device = 2132018169;
        registration_error = 2132018171;
        // These eight reminder assignments are 2132018173, 2132018174, 2132018176, then 2132018183
        // to 2132018187. reminder_cancel and the six reminder_option fields between them are
        // inline and so are absent here.
        reminder_about = 2132018173;
        reminder_before_it_starts = 2132018174;
        reminder_message_format = 2132018176;
        reminder_removed = 2132018183;
        reminder_set = 2132018184;
        reminder_set_format = 2132018185;
        reminder_when_would_you_like_to_be_reminded = 2132018186;
        reminder_you_will_be_reminded_about = 2132018187;
        // The four remote_recording assignments skip 2132018193 and 2132018194, the inline
        // description and heading.
        remote_recording = 2132018190;
        remote_recording_channel_in_bouquet = 2132018191;
        remote_recording_connected_explora = 2132018192;
        remote_recording_valid_account_status = 2132018195;
        remove_device = 2132018196;
        required_runtime_permissions = 2132018200;
        // The search assignments come in runs of four, two and one: 2132018204 to 2132018207, then
        // 2132018210 and 2132018211, then 2132018213. The gaps are the inline search fields.
        search_catch_up_results = 2132018204;
        search_catchup = 2132018205;
        search_empty_catchup = 2132018206;
        search_empty_tvguide = 2132018207;
        search_tv_guide_results = 2132018210;
        search_tvguide = 2132018211;
        season_episode_formatting = 2132018213;
        settings_devices = 2132018235;
        // These sixteen assignments cover the blank settings_kids fields. The eleven inline ones
        // are absent, so the numbers here step by one to four, for example from 2132018243 to
        // 2132018247.
        settings_kids = 2132018242;
        settings_kids_change_pin = 2132018243;
        settings_kids_change_pin_new = 2132018247;
        settings_kids_create_pin_confirm_hint = 2132018249;
        settings_kids_create_pin_match_error = 2132018250;
        settings_kids_create_pin_set_submit = 2132018252;
        settings_kids_enable_pin = 2132018255;
        settings_kids_field_remaining = 2132018257;
        settings_kids_field_required = 2132018258;
        settings_kids_pin_required = 2132018260;
        settings_kids_reset_pin = 2132018261;
        settings_kids_reset_pin_empty_password = 2132018263;
        settings_kids_reset_pin_error = 2132018264;
        settings_kids_reset_pin_network_failure = 2132018265;
        settings_kids_verify_pin_entry = 2132018267;
        settings_kids_verify_pin_error = 2132018268;
        // share and the four blank share fields after it are assigned 2132018288, 2132018304,
        // 2132018306, 2132018307 and 2132018309. The fourteen share_message_type values between
        // 2132018288 and 2132018304 are inline.
        share = 2132018288;
        share_program_url = 2132018304;
        share_subject_title = 2132018306;
        share_title_string_builder = 2132018307;
        share_video_url = 2132018309;
        skip_ad = 2132018326;
        sorry_cant_remove_device = 2132018327;
        suspended_download = 2132018335;
        toast_reset_tooltips = 2132018355;
        today = 2132018356;
        // tv_aired, tv_available_until and tv_episode_runtime get 2132018360, 2132018361 and
        // 2132018364, skipping the two inline tv fields between them.
        tv_aired = 2132018360;
        tv_available_until = 2132018361;
        tv_episode_runtime = 2132018364;
        tv_settings_developer = 2132018392;
        tv_string_divider = 2132018416;
        unavailable = 2132018489;
        unexpected_intent_action = 2132018490;
        verification_error_message = 2132018497;
        verification_error_title = 2132018498;
        // Twelve consecutive assignments, from 2132018501 to 2132018512, cover the first video
        // fields. The next line skips 2132018513, which video_expired holds inline.
        video_activity_error_url = 2132018501;
        video_addsmartcard_error = 2132018502;
        video_authorisation_error = 2132018503;
        video_authorisation_http_error = 2132018504;
        video_concurrency_error_message = 2132018505;
        video_concurrency_error_title = 2132018506;
        video_concurrency_generic_error_message = 2132018507;
        video_concurrency_generic_error_title = 2132018508;
        video_concurrency_token_error_message = 2132018509;
        video_concurrency_token_error_title = 2132018510;
        video_currently_unavailable = 2132018511;
        video_display_title_formatting = 2132018512;
        video_playback_error = 2132018514;
        video_playback_error_drm = 2132018515;
        video_seasons_title = 2132018516;
        // The last four assignments are consecutive, from 2132018525 to 2132018528. Once the final
        // one has run, every blank field holds its value for the rest of the program, since
        // ordinary Java code cannot assign a final field again.
        watermark_cdn_error_message = 2132018525;
        watermark_cdn_error_message_without_code = 2132018526;
        we_could_not_register_your_device = 2132018527;
        we_could_not_retrieve_your_device_list = 2132018528;
    }
}
