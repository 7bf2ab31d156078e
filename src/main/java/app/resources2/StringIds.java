/*
 * Maps names to fixed int identifiers through public static final fields, with no methods and no
 * mutable state. Going down the list, values rise from each field to the next in the same
 * character-code order as the names, mostly in steps of one. They jump in places, so no value
 * appears twice and each id leads back to exactly one name. In all, 1167 fields hold 1167 of the
 * 1378 values from 2132017152 to 2132018529, leaving 211 values with no name. Most fields take
 * their value from a literal where they are declared. Eight are declared blank and get their
 * values from the static block at the end, which changes how reads of them behave.
 */
package app.resources2;

/**
 * Marked final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would carry no state because every member is static. Lookups go
 * through the class name: StringIds.app_name, for example, yields 2132017336.
 */
public final class StringIds {

  /**
   * Holds the lowest value in the table, 2132017152, and the next field is exactly one higher. Its
   * type is int, like every other field here. A static final field with a constant initializer is
   * a constant variable. Java copies 2132017152 into each class that reads it, so a new number
   * here reaches those readers only once they are recompiled. Reading it also does not trigger
   * initialization of StringIds.
   */
  public static final int CronetProviderClassName = 2132017152;

  public static final int abc_action_bar_home_description = 2132017153;

  public static final int abc_action_bar_up_description = 2132017154;

  public static final int abc_action_menu_overflow_description = 2132017155;

  public static final int abc_action_mode_done = 2132017156;

  public static final int abc_activity_chooser_view_see_all = 2132017157;

  public static final int abc_activitychooserview_choose_application = 2132017158;

  public static final int abc_capital_off = 2132017159;

  public static final int abc_capital_on = 2132017160;

  public static final int abc_menu_alt_shortcut_label = 2132017161;

  public static final int abc_menu_ctrl_shortcut_label = 2132017162;

  public static final int abc_menu_delete_shortcut_label = 2132017163;

  public static final int abc_menu_enter_shortcut_label = 2132017164;

  public static final int abc_menu_function_shortcut_label = 2132017165;

  public static final int abc_menu_meta_shortcut_label = 2132017166;

  public static final int abc_menu_shift_shortcut_label = 2132017167;

  public static final int abc_menu_space_shortcut_label = 2132017168;

  public static final int abc_menu_sym_shortcut_label = 2132017169;

  public static final int abc_prepend_shortcut_label = 2132017170;

  public static final int abc_search_hint = 2132017171;

  public static final int abc_searchview_description_clear = 2132017172;

  public static final int abc_searchview_description_query = 2132017173;

  public static final int abc_searchview_description_search = 2132017174;

  public static final int abc_searchview_description_submit = 2132017175;

  public static final int abc_searchview_description_voice = 2132017176;

  public static final int abc_shareactionprovider_share_with = 2132017177;

  public static final int abc_shareactionprovider_share_with_application = 2132017178;

  public static final int abc_toolbar_collapse_description = 2132017179;

  public static final int acquiring_licence = 2132017180;

  public static final int actionbar_filter = 2132017181;

  public static final int activity_label_android_catchup = 2132017182;

  public static final int activity_label_channel_fetch = 2132017183;

  public static final int activity_label_channels = 2132017184;

  public static final int activity_label_connect_login = 2132017185;

  public static final int activity_label_contact_us = 2132017186;

  public static final int activity_label_date_notification = 2132017187;

  public static final int activity_label_downloads = 2132017188;

  public static final int activity_label_first_run_sync = 2132017189;

  public static final int activity_label_kids_main = 2132017190;

  public static final int activity_label_kids_video_details = 2132017191;

  public static final int activity_label_kids_welcome = 2132017192;

  public static final int activity_label_notifications = 2132017193;

  public static final int activity_label_player = 2132017194;

  public static final int activity_label_player_live = 2132017195;

  public static final int activity_label_search = 2132017196;

  public static final int activity_label_self_service = 2132017197;

  public static final int activity_label_showmax = 2132017198;

  public static final int activity_label_smartcard_linking = 2132017199;

  public static final int activity_label_tv_main_activity = 2132017200;

  public static final int activity_label_tv_player = 2132017201;

  public static final int activity_label_tv_video_details = 2132017202;

  public static final int activity_label_tvguide = 2132017203;

  public static final int activity_label_tvguide_event = 2132017204;

  public static final int activity_label_video_controls = 2132017205;

  public static final int activity_label_video_details = 2132017206;

  public static final int activity_movie_detail_permanent_error = 2132017207;

  public static final int add_smart_card = 2132017208;

  /**
   * The value jumps from 2132017208 on add_smart_card to 2132017327 here, so no field holds the
   * 118 values 2132017209 through 2132017326. This is the widest jump in the table. Offsets cannot
   * be counted across it: add_smart_card plus one is not agckit_url. Code that walks ids
   * numerically must expect values in this range to have no name in this class.
   */
  public static final int agckit_url = 2132017327;

  public static final int aired = 2132017328;

  public static final int android_tv_episode_title_formatting = 2132017329;

  public static final int android_tv_season_episode_formatting = 2132017330;

  public static final int android_tv_season_episode_only_formatting = 2132017331;

  public static final int android_tv_season_episode_title_formatting = 2132017332;

  public static final int android_tv_season_episode_title_only_formatting = 2132017333;

  public static final int android_tv_title_season_episode_only_formatting = 2132017334;

  public static final int androidx_startup = 2132017335;

  public static final int app_name = 2132017336;

  public static final int appbar_scrolling_view_behavior = 2132017337;

  public static final int authentication_required = 2132017338;

  public static final int auto_play_try_this = 2132017339;

  public static final int available_for = 2132017340;

  public static final int available_until = 2132017341;

  public static final int available_until_static = 2132017342;

  /**
   * The bitrate fields run in name order, not by level. bitrate_high is 2132017343,
   * bitrate_highest 2132017346, bitrate_low 2132017349, bitrate_lowest_classification 2132017352
   * and bitrate_medium 2132017353. Sorting these ids numerically therefore gives high, highest,
   * low, lowest, medium, so any ranking of levels has to be kept apart from the ids themselves.
   */
  public static final int bitrate_high = 2132017343;

  public static final int bitrate_high_classification = 2132017344;

  public static final int bitrate_high_subtitle = 2132017345;

  public static final int bitrate_highest = 2132017346;

  public static final int bitrate_highest_classification = 2132017347;

  public static final int bitrate_highest_subtitle = 2132017348;

  public static final int bitrate_low = 2132017349;

  public static final int bitrate_low_classification = 2132017350;

  public static final int bitrate_low_subtitle = 2132017351;

  public static final int bitrate_lowest_classification = 2132017352;

  public static final int bitrate_medium = 2132017353;

  public static final int bitrate_medium_classification = 2132017354;

  public static final int bitrate_medium_subtitle = 2132017355;

  public static final int bottom_sheet_behavior = 2132017356;

  public static final int bottomsheet_action_expand_halfway = 2132017357;

  public static final int browse_channels = 2132017358;

  public static final int button_text_watch_from_start = 2132017359;

  public static final int call_notification_answer_action = 2132017360;

  public static final int call_notification_answer_video_action = 2132017361;

  public static final int call_notification_decline_action = 2132017362;

  public static final int call_notification_hang_up_action = 2132017363;

  public static final int call_notification_incoming_text = 2132017364;

  public static final int call_notification_ongoing_text = 2132017365;

  public static final int call_notification_screening_text = 2132017366;

  public static final int cancel = 2132017367;

  public static final int cast_ad_label = 2132017368;

  public static final int cast_casting_to_device = 2132017369;

  public static final int cast_closed_captions = 2132017370;

  public static final int cast_closed_captions_unavailable = 2132017371;

  public static final int cast_connecting_to_device = 2132017372;

  public static final int cast_device_chooser_searching_for_devices = 2132017373;

  public static final int cast_device_chooser_title = 2132017374;

  public static final int cast_disconnect = 2132017375;

  public static final int cast_dynamic_group_name_format = 2132017376;

  public static final int cast_expanded_controller_ad_image_description = 2132017377;

  public static final int cast_expanded_controller_ad_in_progress = 2132017378;

  public static final int cast_expanded_controller_background_image = 2132017379;

  public static final int cast_expanded_controller_live_head_description = 2132017380;

  public static final int cast_expanded_controller_live_stream_indicator = 2132017381;

  public static final int cast_expanded_controller_loading = 2132017382;

  public static final int cast_expanded_controller_skip_ad_label = 2132017383;

  public static final int cast_expanded_controller_skip_ad_text = 2132017384;

  /**
   * The base field and its _10 and _30 variants take 2132017385, 2132017386 and 2132017387, and
   * the cast_rewind trio repeats this at 2132017399 through 2132017401. Each variant is its own
   * literal, not something worked out from the base at run time. Code that needs the _30 id must
   * name that field rather than add 2 to the base, which would only hold while no name sorts
   * between them.
   */
  public static final int cast_forward = 2132017385;

  public static final int cast_forward_10 = 2132017386;

  public static final int cast_forward_30 = 2132017387;

  public static final int cast_intro_overlay_button_text = 2132017388;

  public static final int cast_invalid_stream_duration_text = 2132017389;

  public static final int cast_invalid_stream_position_text = 2132017390;

  public static final int cast_live_label = 2132017391;

  public static final int cast_mute = 2132017392;

  public static final int cast_notification_connected_message = 2132017393;

  public static final int cast_notification_connecting_message = 2132017394;

  public static final int cast_notification_default_channel_name = 2132017395;

  public static final int cast_notification_disconnect = 2132017396;

  public static final int cast_pause = 2132017397;

  public static final int cast_play = 2132017398;

  public static final int cast_rewind = 2132017399;

  public static final int cast_rewind_10 = 2132017400;

  public static final int cast_rewind_30 = 2132017401;

  public static final int cast_seek_bar = 2132017402;

  public static final int cast_skip_next = 2132017403;

  public static final int cast_skip_prev = 2132017404;

  public static final int cast_stop = 2132017405;

  public static final int cast_stop_live_stream = 2132017406;

  public static final int cast_tracks_chooser_dialog_audio = 2132017407;

  public static final int cast_tracks_chooser_dialog_cancel = 2132017408;

  public static final int cast_tracks_chooser_dialog_closed_captions = 2132017409;

  public static final int cast_tracks_chooser_dialog_default_track_name = 2132017410;

  public static final int cast_tracks_chooser_dialog_none = 2132017411;

  public static final int cast_tracks_chooser_dialog_ok = 2132017412;

  public static final int cast_tracks_chooser_dialog_subtitles = 2132017413;

  public static final int cast_unavailable_message = 2132017414;

  public static final int cast_unavailable_title = 2132017415;

  public static final int cast_unmute = 2132017416;

  public static final int cast_wifi_warning_description = 2132017417;

  public static final int cast_wifi_warning_title = 2132017418;

  public static final int cast_zero_devices_found = 2132017419;

  public static final int cast_zero_devices_found_done_button_label = 2132017420;

  public static final int cast_zero_devices_learn_more_description = 2132017421;

  public static final int catch_up = 2132017422;

  public static final int catch_up_description = 2132017423;

  public static final int catch_up_no_items_in_category = 2132017424;

  public static final int catch_up_overflow_tooltip = 2132017425;

  public static final int catch_up_tooltip = 2132017426;

  /**
   * Four values, 2132017427 through 2132017430, are skipped between catch_up_tooltip at 2132017426
   * and this field at 2132017431. From here, the channel_default and channel_downloads groups each
   * take three consecutive values in description, id, name order: 2132017431 to 2132017433 and
   * 2132017434 to 2132017436.
   */
  public static final int channel_default_description = 2132017431;

  public static final int channel_default_id = 2132017432;

  public static final int channel_default_name = 2132017433;

  public static final int channel_downloads_description = 2132017434;

  public static final int channel_downloads_id = 2132017435;

  public static final int channel_downloads_name = 2132017436;

  public static final int channel_items_error = 2132017437;

  public static final int channels_error = 2132017438;

  public static final int character_counter_content_description = 2132017439;

  public static final int character_counter_overflowed_content_description = 2132017440;

  public static final int character_counter_pattern = 2132017441;

  public static final int check_out = 2132017442;

  public static final int chip_text = 2132017443;

  public static final int choose_a_decoder = 2132017444;

  public static final int chucker_logs = 2132017445;

  public static final int clear_text_end_icon_content_description = 2132017446;

  /**
   * Declared blank, so Java requires exactly one assignment before class initialization ends. The
   * static block supplies 2132017447, between clear_text_end_icon_content_description at
   * 2132017446 and close_drawer at 2132017448. Dropping that assignment, or adding a second, is a
   * compile error. Each read from another class loads the field at run time, after StringIds has
   * been initialized. The field cannot serve as a switch case label or an annotation element
   * value.
   */
  public static final int clipboard_copy;

  public static final int close_drawer = 2132017448;

  public static final int close_sheet = 2132017449;

  /**
   * 2132017450 is skipped: close_sheet above holds 2132017449, and this field starts at
   * 2132017451. The common_ run that begins here climbs one step per field, without a break, to
   * common_signin_button_text_long at 2132017468.
   */
  public static final int common_google_play_services_enable_button = 2132017451;

  public static final int common_google_play_services_enable_text = 2132017452;

  public static final int common_google_play_services_enable_title = 2132017453;

  public static final int common_google_play_services_install_button = 2132017454;

  public static final int common_google_play_services_install_text = 2132017455;

  public static final int common_google_play_services_install_title = 2132017456;

  public static final int common_google_play_services_notification_channel_name = 2132017457;

  public static final int common_google_play_services_notification_ticker = 2132017458;

  public static final int common_google_play_services_unknown_issue = 2132017459;

  public static final int common_google_play_services_unsupported_text = 2132017460;

  public static final int common_google_play_services_update_button = 2132017461;

  public static final int common_google_play_services_update_text = 2132017462;

  public static final int common_google_play_services_update_title = 2132017463;

  public static final int common_google_play_services_updating_text = 2132017464;

  public static final int common_google_play_services_wear_update_text = 2132017465;

  public static final int common_open_on_phone = 2132017466;

  public static final int common_signin_button_text = 2132017467;

  public static final int common_signin_button_text_long = 2132017468;

  public static final int confirm = 2132017469;

  public static final int connect_id = 2132017470;

  public static final int connect_session_is_null = 2132017471;

  public static final int connect_with_us = 2132017472;

  public static final int contact_us_email_address = 2132017473;

  public static final int contact_us_email_structure = 2132017474;

  public static final int contact_us_no_mail_clients = 2132017475;

  /**
   * This name sorts before every content_description_ name because the character after
   * content_desc is an underscore here but r in the others, and underscore has the lower code.
   * That is why its value, 2132017476, comes just before the run that starts at 2132017477.
   */
  public static final int content_desc_billboard = 2132017476;

  public static final int content_description_background_image = 2132017477;

  public static final int content_description_channel_browse_close_button = 2132017478;

  public static final int content_description_channel_logo = 2132017479;

  public static final int content_description_device_status_image = 2132017480;

  public static final int content_description_device_type_icon = 2132017481;

  public static final int content_description_download_button = 2132017482;

  public static final int content_description_download_cancel_icon = 2132017483;

  public static final int content_description_download_pause_resume_icon = 2132017484;

  public static final int content_description_download_play_icon = 2132017485;

  public static final int content_description_download_status_icon = 2132017486;

  public static final int content_description_dstv_kids_logo = 2132017487;

  public static final int content_description_dstv_logo = 2132017488;

  public static final int content_description_live_tv_play_icon = 2132017489;

  public static final int content_description_manager_reminders_empty_icon = 2132017490;

  public static final int content_description_play_background_image = 2132017491;

  public static final int content_description_profile_avatar = 2132017492;

  public static final int content_description_profile_edit_button = 2132017493;

  public static final int content_description_quick_channel_selection_button = 2132017494;

  public static final int content_description_remove_reminder_button = 2132017495;

  public static final int content_description_share_button = 2132017496;

  public static final int content_description_streaming_or_download_filter_expand_button = 2132017497;

  public static final int content_description_tv_browse_category = 2132017498;

  public static final int content_description_tv_channel_logo = 2132017499;

  public static final int content_description_tv_guide_blocked_event_icon = 2132017500;

  public static final int content_description_tv_guide_event_image = 2132017501;

  public static final int content_description_tv_guide_event_info_icon = 2132017502;

  public static final int content_description_tv_guide_event_thumbnail = 2132017503;

  public static final int content_description_tv_video_detail_play_image = 2132017504;

  public static final int content_description_video_quality_selection = 2132017505;

  public static final int content_description_watched_indicator = 2132017506;

  /**
   * 2132017507 is skipped: the watched-indicator field above holds 2132017506, and this field
   * holds 2132017508.
   */
  public static final int content_description_watchlist_icon = 2132017508;

  public static final int continue_watching_episode_title = 2132017509;

  /**
   * Two values, 2132017510 and 2132017511, are skipped between continue_watching_episode_title at
   * 2132017509 and this field at 2132017512. Six more, 2132017513 through 2132017518, are skipped
   * before copy at 2132017519, so this field stands alone between two jumps.
   */
  public static final int continue_watching_movie_title = 2132017512;

  public static final int copy = 2132017519;

  public static final int copy_to_clipboard = 2132017520;

  public static final int copy_to_clipboard_snackbar_msg = 2132017521;

  public static final int cpb_default_rotation_speed = 2132017522;

  public static final int cpb_default_sweep_speed = 2132017523;

  public static final int current_device = 2132017524;

  public static final int deep_link_catch_up_failed = 2132017525;

  public static final int deeplink_dialog_title_catch_up = 2132017526;

  public static final int default_error_message = 2132017527;

  public static final int default_notification_channel_name = 2132017528;

  public static final int default_popup_window_title = 2132017529;

  /**
   * 2132017530 is skipped between default_popup_window_title at 2132017529 and this field at
   * 2132017531.
   */
  public static final int define_roundedimageview = 2132017531;

  public static final int delete_download = 2132017532;

  public static final int desc_player_video_pause_selection = 2132017533;

  public static final int desc_player_video_play_selection = 2132017534;

  /**
   * 2132017535 is skipped: desc_player_video_play_selection above holds 2132017534. The four
   * device_access fields then run from 2132017536 to 2132017539, and the wider device_ group
   * carries on one step at a time to device_removals_remaining at 2132017554.
   */
  public static final int device_access_already_registered_to_current_user = 2132017536;

  public static final int device_access_auth = 2132017537;

  public static final int device_access_limit_reached = 2132017538;

  public static final int device_access_registered_to_another_user = 2132017539;

  public static final int device_deregistration_limit_reached = 2132017540;

  public static final int device_footer_blurb = 2132017541;

  public static final int device_id = 2132017542;

  public static final int device_is_registered = 2132017543;

  public static final int device_management_drm_error = 2132017544;

  public static final int device_max_limit_reached = 2132017545;

  public static final int device_next_removal_date = 2132017546;

  public static final int device_no_lean_back_error_message = 2132017547;

  public static final int device_no_lean_back_error_title = 2132017548;

  public static final int device_not_registered = 2132017549;

  public static final int device_proximity_already_in_use_error_message = 2132017550;

  public static final int device_proximity_already_in_use_error_title = 2132017551;

  public static final int device_registration_error = 2132017552;

  public static final int device_registrations_remaining = 2132017553;

  public static final int device_removals_remaining = 2132017554;

  public static final int dialog_exit = 2132017555;

  public static final int dialog_reset = 2132017556;

  public static final int discover_more = 2132017557;

  public static final int discover_more_description = 2132017558;

  public static final int download = 2132017559;

  public static final int download_available_device_storage = 2132017560;

  public static final int download_bitrate_error_download_not_available = 2132017561;

  public static final int download_bitrate_error_generic = 2132017562;

  public static final int download_browse_and_download = 2132017563;

  public static final int download_browse_catchup = 2132017564;

  public static final int download_completed_message = 2132017565;

  public static final int download_completed_title = 2132017566;

  public static final int download_description = 2132017567;

  public static final int download_error_database_error = 2132017568;

  public static final int download_error_diskspace = 2132017569;

  public static final int download_error_file_not_found = 2132017570;

  public static final int download_error_generic = 2132017571;

  public static final int download_error_login = 2132017572;

  public static final int download_error_network = 2132017573;

  /**
   * Two separate fields have names that differ only by one underscore:
   * download_fail_reason_insufficient_space at 2132017574 and
   * download_failreason_insufficient_space at 2132017578. They hold different values, so using one
   * in place of the other selects a different id. The underscored form sorts first because
   * underscore has a lower character code than r.
   */
  public static final int download_fail_reason_insufficient_space = 2132017574;

  public static final int download_fail_reason_licence_error_user_intervention = 2132017575;

  public static final int download_failreason_download_limit = 2132017576;

  public static final int download_failreason_file_not_found = 2132017577;

  public static final int download_failreason_insufficient_space = 2132017578;

  public static final int download_failreason_network = 2132017579;

  public static final int download_failreason_server = 2132017580;

  public static final int download_failreason_unknown = 2132017581;

  public static final int download_notification_error_title = 2132017582;

  public static final int download_notification_license_error_info = 2132017583;

  public static final int download_notification_license_error_title = 2132017584;

  public static final int download_notification_service_active = 2132017585;

  public static final int download_offline_message = 2132017586;

  public static final int download_offline_message_no_internet = 2132017587;

  public static final int download_offline_message_no_internet_title_with_downloads = 2132017588;

  public static final int download_offline_message_no_internet_title_without_downloads = 2132017589;

  public static final int download_offline_message_with_downloads = 2132017590;

  public static final int download_offline_message_without_downloads = 2132017591;

  public static final int download_ongoing = 2132017592;

  public static final int download_paused = 2132017593;

  public static final int download_paused_with_progress = 2132017594;

  public static final int download_quality = 2132017595;

  public static final int download_queued = 2132017596;

  public static final int download_service_on3g = 2132017597;

  public static final int download_service_on3g_title = 2132017598;

  public static final int download_status_limit_formatted = 2132017599;

  public static final int download_view_screen_button = 2132017600;

  public static final int downloaded_by = 2132017601;

  public static final int downloaded_video_title_formatting = 2132017602;

  public static final int downloaded_video_title_formatting_for_episode = 2132017603;

  public static final int downloads = 2132017604;

  public static final int downloads_login = 2132017605;

  public static final int downloads_need_to_login = 2132017606;

  public static final int downloads_other_devices_no_count = 2132017607;

  public static final int downloads_other_devices_snackbar_text = 2132017608;

  public static final int downloads_other_users_no_count = 2132017609;

  public static final int downloads_reauthenticate = 2132017610;

  public static final int downloads_reauthenticate_button = 2132017611;

  public static final int downloads_retry_text = 2132017612;

  public static final int downloads_this_device_no_count = 2132017613;

  public static final int drawer_close = 2132017614;

  public static final int drawer_open = 2132017615;

  public static final int drm_session_device_not_registered = 2132017616;

  public static final int drm_session_general = 2132017617;

  public static final int dropdown_menu = 2132017618;

  public static final int dstv_now_like_to_provide_feedback = 2132017619;

  public static final int dstv_phone_number = 2132017620;

  public static final int dstv_website = 2132017621;

  public static final int eligibility_link_your_account = 2132017622;

  /**
   * 2132017623 is skipped: eligibility_link_your_account above holds 2132017622, and this field
   * holds 2132017624.
   */
  public static final int entitlement_error = 2132017624;

  public static final int error = 2132017625;

  public static final int error_clear_app_data_request = 2132017626;

  public static final int error_code_str = 2132017627;

  public static final int error_default_message = 2132017628;

  public static final int error_drm_unknown = 2132017629;

  public static final int error_drm_unsupported_scheme = 2132017630;

  public static final int error_dratanex = 2132017631;

  public static final int error_dratanex_no_stream_url = 2132017632;

  public static final int error_generic_title = 2132017633;

  public static final int error_icon_content_description = 2132017634;

  public static final int error_instantiating_decoder = 2132017635;

  public static final int error_invalid_video_id = 2132017636;

  public static final int error_login_required = 2132017637;

  public static final int error_network_timeout = 2132017638;

  public static final int error_no_decoder = 2132017639;

  public static final int error_no_secure_decoder = 2132017640;

  public static final int error_occurred_alert_title = 2132017641;

  public static final int error_querying_decoders = 2132017642;

  public static final int error_resuming_due_to_no_wifi = 2132017643;

  public static final int error_unsupported_audio = 2132017644;

  public static final int error_unsupported_video = 2132017645;

  public static final int event_retrieval_failed = 2132017646;

  public static final int exo_controls_cc_disabled_description = 2132017647;

  public static final int exo_controls_cc_enabled_description = 2132017648;

  public static final int exo_controls_custom_playback_speed = 2132017649;

  public static final int exo_controls_fastforward_description = 2132017650;

  public static final int exo_controls_fullscreen_enter_description = 2132017651;

  public static final int exo_controls_fullscreen_exit_description = 2132017652;

  public static final int exo_controls_hide = 2132017653;

  public static final int exo_controls_next_description = 2132017654;

  public static final int exo_controls_overflow_hide_description = 2132017655;

  public static final int exo_controls_overflow_show_description = 2132017656;

  public static final int exo_controls_pause_description = 2132017657;

  public static final int exo_controls_play_description = 2132017658;

  public static final int exo_controls_playback_speed = 2132017659;

  public static final int exo_controls_previous_description = 2132017660;

  /**
   * The three repeat fields take 2132017661, 2132017662 and 2132017663 in the name order all, off,
   * one. The exo_media_action repeat fields below repeat that order at 2132017688 to 2132017690.
   * Adding one to any of these ids walks the names alphabetically and carries no other meaning.
   */
  public static final int exo_controls_repeat_all_description = 2132017661;

  public static final int exo_controls_repeat_off_description = 2132017662;

  public static final int exo_controls_repeat_one_description = 2132017663;

  public static final int exo_controls_rewind_description = 2132017664;

  public static final int exo_controls_seek_bar_description = 2132017665;

  public static final int exo_controls_settings_description = 2132017666;

  public static final int exo_controls_show = 2132017667;

  public static final int exo_controls_shuffle_off_description = 2132017668;

  public static final int exo_controls_shuffle_on_description = 2132017669;

  public static final int exo_controls_stop_description = 2132017670;

  public static final int exo_controls_time_placeholder = 2132017671;

  public static final int exo_controls_vr_description = 2132017672;

  public static final int exo_download_completed = 2132017673;

  public static final int exo_download_description = 2132017674;

  public static final int exo_download_downloading = 2132017675;

  public static final int exo_download_failed = 2132017676;

  public static final int exo_download_notification_channel_name = 2132017677;

  public static final int exo_download_paused = 2132017678;

  public static final int exo_download_paused_for_network = 2132017679;

  public static final int exo_download_paused_for_wifi = 2132017680;

  public static final int exo_download_removing = 2132017681;

  public static final int exo_error_licence = 2132017682;

  public static final int exo_error_licence_blocked_region = 2132017683;

  public static final int exo_error_licence_device_limit_reached = 2132017684;

  public static final int exo_error_licence_invalid_response = 2132017685;

  public static final int exo_error_licence_user_not_entitled = 2132017686;

  public static final int exo_item_list = 2132017687;

  public static final int exo_media_action_repeat_all_description = 2132017688;

  public static final int exo_media_action_repeat_off_description = 2132017689;

  public static final int exo_media_action_repeat_one_description = 2132017690;

  public static final int exo_track_bitrate = 2132017691;

  public static final int exo_track_mono = 2132017692;

  public static final int exo_track_resolution = 2132017693;

  public static final int exo_track_role_alternate = 2132017694;

  public static final int exo_track_role_closed_captions = 2132017695;

  public static final int exo_track_role_commentary = 2132017696;

  public static final int exo_track_role_supplementary = 2132017697;

  public static final int exo_track_selection_auto = 2132017698;

  public static final int exo_track_selection_none = 2132017699;

  public static final int exo_track_selection_title_audio = 2132017700;

  public static final int exo_track_selection_title_text = 2132017701;

  public static final int exo_track_selection_title_video = 2132017702;

  public static final int exo_track_stereo = 2132017703;

  public static final int exo_track_surround = 2132017704;

  public static final int exo_track_surround_5_point_1 = 2132017705;

  public static final int exo_track_surround_7_point_1 = 2132017706;

  public static final int exo_track_unknown = 2132017707;

  public static final int exo_track_unknown_name = 2132017708;

  public static final int expand_button_title = 2132017709;

  public static final int expiring_soon = 2132017710;

  public static final int exposed_dropdown_menu_content_description = 2132017711;

  public static final int extended_tv_event_dialog_close_button = 2132017712;

  public static final int fab_transformation_scrim_behavior = 2132017713;

  public static final int fab_transformation_sheet_behavior = 2132017714;

  /**
   * 2132017715 is skipped between fab_transformation_sheet_behavior at 2132017714 and this field
   * at 2132017716. 2132017717 is skipped before the next field at 2132017718, so this field sits
   * between two single-value jumps.
   */
  public static final int failed_to_logout = 2132017716;

  public static final int fcm_fallback_notification_channel_label = 2132017718;

  public static final int fragment_browse_home_channels_title = 2132017719;

  /**
   * 2132017720 is skipped: fragment_browse_home_channels_title holds 2132017719, and this field
   * holds 2132017721.
   */
  public static final int generic_error = 2132017721;

  public static final int geo_blocked = 2132017722;

  public static final int go_to_downloads = 2132017723;

  /**
   * Three values, 2132017724 through 2132017726, are skipped after go_to_downloads at 2132017723.
   * This field and the next take 2132017727 and 2132017728. Two more values, 2132017729 and
   * 2132017730, are then skipped before hide_bottom_view_on_scroll_behavior at 2132017731.
   */
  public static final int google_play_service_unrecoverable_error_message = 2132017727;

  public static final int google_play_service_unrecoverable_error_title = 2132017728;

  public static final int hide_bottom_view_on_scroll_behavior = 2132017731;

  public static final int hours_abbr = 2132017732;

  public static final int icon_content_description = 2132017733;

  public static final int in_progress = 2132017734;

  public static final int in_proximity = 2132017735;

  public static final int inactivity_detected = 2132017736;

  public static final int indeterminate = 2132017737;

  public static final int ip_address = 2132017738;

  public static final int item_image = 2132017739;

  public static final int item_view_role_description = 2132017740;

  public static final int kebab_description = 2132017741;

  public static final int kids = 2132017742;

  public static final int kids_button_new = 2132017743;

  public static final int kids_button_videos = 2132017744;

  public static final int kids_downloads_empty = 2132017745;

  public static final int kids_enter_pin = 2132017746;

  public static final int kids_mode = 2132017747;

  /**
   * Two values, 2132017748 and 2132017749, are skipped after kids_mode at 2132017747. This field
   * and kids_pin_enabled, two lines down, hold 2132017750 and 2132017752: neighbours in the list
   * but two apart in value, because 2132017751 is skipped between them. The enabled id is
   * therefore not the disabled id plus one.
   */
  public static final int kids_pin_disabled = 2132017750;

  public static final int kids_pin_enabled = 2132017752;

  /**
   * Nine values, 2132017753 through 2132017761, are skipped between kids_pin_enabled at 2132017752
   * and this field at 2132017762. The five kids_welcome fields then run without a break to
   * 2132017766, and label_download carries on at 2132017767.
   */
  public static final int kids_welcome_desc1 = 2132017762;

  public static final int kids_welcome_desc2 = 2132017763;

  public static final int kids_welcome_enable = 2132017764;

  public static final int kids_welcome_no_thanks = 2132017765;

  public static final int kids_welcome_to = 2132017766;

  public static final int label_download = 2132017767;

  public static final int label_download_dialog_notification = 2132017768;

  public static final int label_download_error_already_exists = 2132017769;

  public static final int label_download_limit = 2132017770;

  public static final int label_download_notification_limit = 2132017771;

  public static final int label_no_downloads = 2132017772;

  public static final int label_no_downloads_and_internet_available = 2132017773;

  public static final int label_no_downloads_no_internet = 2132017774;

  public static final int label_paused = 2132017775;

  public static final int label_queued = 2132017776;

  public static final int label_suspended = 2132017777;

  /**
   * The lb_ fields start at 2132017778 and run one per field, with no jump, to
   * lb_search_bar_hint_with_title_speech at 2132017815: 38 fields for 38 values.
   */
  public static final int lb_control_display_fast_forward_multiplier = 2132017778;

  public static final int lb_control_display_rewind_multiplier = 2132017779;

  public static final int lb_guidedaction_continue_title = 2132017780;

  public static final int lb_guidedaction_finish_title = 2132017781;

  public static final int lb_media_player_error = 2132017782;

  public static final int lb_navigation_menu_contentDescription = 2132017783;

  public static final int lb_onboarding_accessibility_next = 2132017784;

  public static final int lb_onboarding_get_started = 2132017785;

  public static final int lb_playback_controls_closed_captioning_disable = 2132017786;

  public static final int lb_playback_controls_closed_captioning_enable = 2132017787;

  public static final int lb_playback_controls_fast_forward = 2132017788;

  public static final int lb_playback_controls_fast_forward_multiplier = 2132017789;

  public static final int lb_playback_controls_hidden = 2132017790;

  public static final int lb_playback_controls_high_quality_disable = 2132017791;

  public static final int lb_playback_controls_high_quality_enable = 2132017792;

  public static final int lb_playback_controls_more_actions = 2132017793;

  public static final int lb_playback_controls_pause = 2132017794;

  public static final int lb_playback_controls_picture_in_picture = 2132017795;

  public static final int lb_playback_controls_play = 2132017796;

  /**
   * repeat_all, repeat_none and repeat_one take 2132017797 to 2132017799. The middle name in this
   * set is none, while the exo_ sets above use off, so these sets cannot be matched by suffix.
   * Their values also lie far apart.
   */
  public static final int lb_playback_controls_repeat_all = 2132017797;

  public static final int lb_playback_controls_repeat_none = 2132017798;

  public static final int lb_playback_controls_repeat_one = 2132017799;

  public static final int lb_playback_controls_rewind = 2132017800;

  public static final int lb_playback_controls_rewind_multiplier = 2132017801;

  public static final int lb_playback_controls_shown = 2132017802;

  public static final int lb_playback_controls_shuffle_disable = 2132017803;

  public static final int lb_playback_controls_shuffle_enable = 2132017804;

  public static final int lb_playback_controls_skip_next = 2132017805;

  public static final int lb_playback_controls_skip_previous = 2132017806;

  public static final int lb_playback_controls_thumb_down = 2132017807;

  public static final int lb_playback_controls_thumb_down_outline = 2132017808;

  public static final int lb_playback_controls_thumb_up = 2132017809;

  public static final int lb_playback_controls_thumb_up_outline = 2132017810;

  public static final int lb_playback_time_separator = 2132017811;

  public static final int lb_search_bar_hint = 2132017812;

  public static final int lb_search_bar_hint_speech = 2132017813;

  public static final int lb_search_bar_hint_with_title = 2132017814;

  public static final int lb_search_bar_hint_with_title_speech = 2132017815;

  public static final int library_roundedimageview_author = 2132017816;

  public static final int library_roundedimageview_authorWebsite = 2132017817;

  public static final int library_roundedimageview_isOpenSource = 2132017818;

  public static final int library_roundedimageview_libraryDescription = 2132017819;

  public static final int library_roundedimageview_libraryName = 2132017820;

  public static final int library_roundedimageview_libraryVersion = 2132017821;

  public static final int library_roundedimageview_libraryWebsite = 2132017822;

  public static final int library_roundedimageview_licenseId = 2132017823;

  public static final int library_roundedimageview_repositoryLink = 2132017824;

  public static final int licence_acquisition_failed_ac_exception = 2132017825;

  public static final int lists_error = 2132017826;

  public static final int live_chat = 2132017827;

  public static final int live_playback_indicator = 2132017828;

  public static final int live_tv = 2132017829;

  public static final int live_tv_channel_time = 2132017830;

  public static final int live_tv_channel_title_formatting = 2132017831;

  public static final int live_tv_continue_after_inactivity = 2132017832;

  public static final int live_tv_description = 2132017833;

  public static final int live_tv_genre_all = 2132017834;

  public static final int livetv_event_info_unavailable = 2132017835;

  public static final int livetv_event_zero_value = 2132017836;

  public static final int livetv_onnext = 2132017837;

  public static final int livetv_onnext_event_name = 2132017838;

  public static final int livetv_onnow = 2132017839;

  public static final int livetv_watching = 2132017840;

  public static final int login = 2132017841;

  public static final int login_error = 2132017842;

  public static final int login_error_connecting_to_server = 2132017843;

  public static final int login_error_info = 2132017844;

  public static final int login_error_message = 2132017845;

  public static final int login_error_title = 2132017846;

  public static final int login_error_with_error_code = 2132017847;

  public static final int login_heading = 2132017848;

  public static final int login_server_error = 2132017849;

  public static final int login_to_continue = 2132017850;

  public static final int logout = 2132017851;

  public static final int logout_detailed_message = 2132017852;

  public static final int logout_heading = 2132017853;

  /**
   * The value jumps from 2132017853 on logout_heading to 2132017879 here, so the 25 values
   * 2132017854 through 2132017878 have no field. The m3c_ run that starts here then climbs one per
   * field, without a break, to m3c_tooltip_pane_description at 2132017934: 56 fields in a row.
   */
  public static final int m3c_bottom_sheet_collapse_description = 2132017879;

  public static final int m3c_bottom_sheet_dismiss_description = 2132017880;

  public static final int m3c_bottom_sheet_drag_handle_description = 2132017881;

  public static final int m3c_bottom_sheet_expand_description = 2132017882;

  public static final int m3c_bottom_sheet_pane_title = 2132017883;

  public static final int m3c_date_input_headline = 2132017884;

  public static final int m3c_date_input_headline_description = 2132017885;

  public static final int m3c_date_input_invalid_for_pattern = 2132017886;

  public static final int m3c_date_input_invalid_not_allowed = 2132017887;

  public static final int m3c_date_input_invalid_year_range = 2132017888;

  public static final int m3c_date_input_label = 2132017889;

  public static final int m3c_date_input_no_input_description = 2132017890;

  public static final int m3c_date_input_title = 2132017891;

  public static final int m3c_date_picker_headline = 2132017892;

  public static final int m3c_date_picker_headline_description = 2132017893;

  public static final int m3c_date_picker_navigate_to_year_description = 2132017894;

  public static final int m3c_date_picker_no_selection_description = 2132017895;

  public static final int m3c_date_picker_scroll_to_earlier_years = 2132017896;

  public static final int m3c_date_picker_scroll_to_later_years = 2132017897;

  public static final int m3c_date_picker_switch_to_calendar_mode = 2132017898;

  public static final int m3c_date_picker_switch_to_day_selection = 2132017899;

  public static final int m3c_date_picker_switch_to_input_mode = 2132017900;

  public static final int m3c_date_picker_switch_to_next_month = 2132017901;

  public static final int m3c_date_picker_switch_to_previous_month = 2132017902;

  public static final int m3c_date_picker_switch_to_year_selection = 2132017903;

  public static final int m3c_date_picker_title = 2132017904;

  public static final int m3c_date_picker_today_description = 2132017905;

  public static final int m3c_date_picker_year_picker_pane_title = 2132017906;

  public static final int m3c_date_range_input_invalid_range_input = 2132017907;

  public static final int m3c_date_range_input_title = 2132017908;

  public static final int m3c_date_range_picker_day_in_range = 2132017909;

  public static final int m3c_date_range_picker_end_headline = 2132017910;

  public static final int m3c_date_range_picker_scroll_to_next_month = 2132017911;

  public static final int m3c_date_range_picker_scroll_to_previous_month = 2132017912;

  public static final int m3c_date_range_picker_start_headline = 2132017913;

  public static final int m3c_date_range_picker_title = 2132017914;

  public static final int m3c_dialog = 2132017915;

  public static final int m3c_dropdown_menu_collapsed = 2132017916;

  public static final int m3c_dropdown_menu_expanded = 2132017917;

  public static final int m3c_search_bar_search = 2132017918;

  public static final int m3c_snackbar_dismiss = 2132017919;

  public static final int m3c_suggestions_available = 2132017920;

  /**
   * m3c_time_picker_am is 2132017921 and m3c_time_picker_pm is 2132017932, eleven apart. The ten
   * time_picker names between them all sort after am and before pm, so the two period ids are not
   * adjacent.
   */
  public static final int m3c_time_picker_am = 2132017921;

  public static final int m3c_time_picker_hour = 2132017922;

  public static final int m3c_time_picker_hour_24h_suffix = 2132017923;

  public static final int m3c_time_picker_hour_selection = 2132017924;

  public static final int m3c_time_picker_hour_suffix = 2132017925;

  public static final int m3c_time_picker_hour_text_field = 2132017926;

  public static final int m3c_time_picker_minute = 2132017927;

  public static final int m3c_time_picker_minute_selection = 2132017928;

  public static final int m3c_time_picker_minute_suffix = 2132017929;

  public static final int m3c_time_picker_minute_text_field = 2132017930;

  public static final int m3c_time_picker_period_toggle_description = 2132017931;

  public static final int m3c_time_picker_pm = 2132017932;

  public static final int m3c_tooltip_long_press_label = 2132017933;

  public static final int m3c_tooltip_pane_description = 2132017934;

  public static final int material_clock_display_divider = 2132017935;

  public static final int material_clock_toggle_content_description = 2132017936;

  public static final int material_hour_selection = 2132017937;

  public static final int material_hour_suffix = 2132017938;

  public static final int material_minute_selection = 2132017939;

  public static final int material_minute_suffix = 2132017940;

  public static final int material_motion_easing_accelerated = 2132017941;

  public static final int material_motion_easing_decelerated = 2132017942;

  public static final int material_motion_easing_emphasized = 2132017943;

  public static final int material_motion_easing_linear = 2132017944;

  public static final int material_motion_easing_standard = 2132017945;

  public static final int material_slider_range_end = 2132017946;

  public static final int material_slider_range_start = 2132017947;

  /**
   * material_timepicker_am at 2132017948 and material_timepicker_pm at 2132017952 are four apart
   * for the same reason: clock_mode_description, hour and minute sort between am and pm.
   */
  public static final int material_timepicker_am = 2132017948;

  public static final int material_timepicker_clock_mode_description = 2132017949;

  public static final int material_timepicker_hour = 2132017950;

  public static final int material_timepicker_minute = 2132017951;

  public static final int material_timepicker_pm = 2132017952;

  public static final int material_timepicker_select_time = 2132017953;

  public static final int material_timepicker_text_input_mode_description = 2132017954;

  public static final int media3_controls_pause_description = 2132017955;

  public static final int media3_controls_play_description = 2132017956;

  public static final int media3_controls_seek_back_description = 2132017957;

  public static final int media3_controls_seek_forward_description = 2132017958;

  public static final int media3_controls_seek_to_next_description = 2132017959;

  public static final int media3_controls_seek_to_previous_description = 2132017960;

  public static final int media_notification_channel_name = 2132017961;

  public static final int media_route_menu_title = 2132017962;

  public static final int menu_back = 2132017963;

  public static final int menu_display = 2132017964;

  public static final int menu_filter_tv_guide = 2132017965;

  public static final int menu_grid = 2132017966;

  public static final int menu_list = 2132017967;

  public static final int menu_refresh = 2132017968;

  public static final int menu_search = 2132017969;

  public static final int meta_data = 2132017970;

  public static final int minutes_abbr = 2132017971;

  public static final int mock_synopsis = 2132017972;

  public static final int more_info = 2132017973;

  public static final int more_items_chevron = 2132017974;

  /**
   * The mr_ fields run from 2132017975 to 2132017999 without a break, and the mtrl_ fields carry
   * straight on from 2132018000. The shift to a new leading digit in the low places changes
   * nothing, since the values are plain ints that only rise.
   */
  public static final int mr_button_content_description = 2132017975;

  public static final int mr_cast_button_connected = 2132017976;

  public static final int mr_cast_button_connecting = 2132017977;

  public static final int mr_cast_button_disconnected = 2132017978;

  public static final int mr_cast_dialog_title_view_placeholder = 2132017979;

  public static final int mr_chooser_searching = 2132017980;

  public static final int mr_chooser_title = 2132017981;

  public static final int mr_controller_album_art = 2132017982;

  public static final int mr_controller_casting_screen = 2132017983;

  public static final int mr_controller_close_description = 2132017984;

  public static final int mr_controller_collapse_group = 2132017985;

  public static final int mr_controller_disconnect = 2132017986;

  public static final int mr_controller_expand_group = 2132017987;

  public static final int mr_controller_no_info_available = 2132017988;

  public static final int mr_controller_no_media_selected = 2132017989;

  public static final int mr_controller_pause = 2132017990;

  public static final int mr_controller_play = 2132017991;

  public static final int mr_controller_stop = 2132017992;

  public static final int mr_controller_stop_casting = 2132017993;

  public static final int mr_controller_volume_slider = 2132017994;

  public static final int mr_dialog_default_group_name = 2132017995;

  public static final int mr_dialog_groupable_header = 2132017996;

  public static final int mr_dialog_transferable_header = 2132017997;

  public static final int mr_system_route_name = 2132017998;

  public static final int mr_user_route_category_name = 2132017999;

  public static final int mtrl_badge_numberless_content_description = 2132018000;

  public static final int mtrl_chip_close_icon_content_description = 2132018001;

  public static final int mtrl_exceed_max_badge_number_content_description = 2132018002;

  public static final int mtrl_exceed_max_badge_number_suffix = 2132018003;

  public static final int mtrl_picker_a11y_next_month = 2132018004;

  public static final int mtrl_picker_a11y_prev_month = 2132018005;

  public static final int mtrl_picker_announce_current_selection = 2132018006;

  public static final int mtrl_picker_cancel = 2132018007;

  public static final int mtrl_picker_confirm = 2132018008;

  public static final int mtrl_picker_date_header_selected = 2132018009;

  public static final int mtrl_picker_date_header_title = 2132018010;

  public static final int mtrl_picker_date_header_unselected = 2132018011;

  public static final int mtrl_picker_day_of_week_column_header = 2132018012;

  public static final int mtrl_picker_invalid_format = 2132018013;

  public static final int mtrl_picker_invalid_format_example = 2132018014;

  public static final int mtrl_picker_invalid_format_use = 2132018015;

  public static final int mtrl_picker_invalid_range = 2132018016;

  public static final int mtrl_picker_navigate_to_year_description = 2132018017;

  public static final int mtrl_picker_out_of_range = 2132018018;

  public static final int mtrl_picker_range_header_only_end_selected = 2132018019;

  public static final int mtrl_picker_range_header_only_start_selected = 2132018020;

  public static final int mtrl_picker_range_header_selected = 2132018021;

  public static final int mtrl_picker_range_header_title = 2132018022;

  public static final int mtrl_picker_range_header_unselected = 2132018023;

  public static final int mtrl_picker_save = 2132018024;

  public static final int mtrl_picker_text_input_date_hint = 2132018025;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2132018026;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2132018027;

  public static final int mtrl_picker_text_input_day_abbr = 2132018028;

  public static final int mtrl_picker_text_input_month_abbr = 2132018029;

  public static final int mtrl_picker_text_input_year_abbr = 2132018030;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2132018031;

  public static final int mtrl_picker_toggle_to_day_selection = 2132018032;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2132018033;

  public static final int mtrl_picker_toggle_to_year_selection = 2132018034;

  /**
   * 2132018035 is skipped between mtrl_picker_toggle_to_year_selection at 2132018034 and this
   * field at 2132018036.
   */
  public static final int must_be_subscriber = 2132018036;

  public static final int mydstvselfservice_button_go = 2132018037;

  public static final int mydstvselfservice_checkbox_message = 2132018038;

  public static final int name = 2132018039;

  /**
   * Two values, 2132018040 and 2132018041, are skipped after name at 2132018039. The fifteen nav_
   * fields then take 2132018042 through 2132018056 in name order, so nav_home at 2132018045 falls
   * between nav_downloads and nav_kids. Sorting these ids numerically gives only the alphabetical
   * order of the names.
   */
  public static final int nav_catchup = 2132018042;

  public static final int nav_channels = 2132018043;

  public static final int nav_downloads = 2132018044;

  public static final int nav_home = 2132018045;

  public static final int nav_kids = 2132018046;

  public static final int nav_livetv = 2132018047;

  public static final int nav_more = 2132018048;

  public static final int nav_my_list = 2132018049;

  public static final int nav_notifications = 2132018050;

  public static final int nav_search = 2132018051;

  public static final int nav_self_service = 2132018052;

  public static final int nav_settings = 2132018053;

  public static final int nav_show_max = 2132018054;

  public static final int nav_supersport = 2132018055;

  public static final int nav_tvguide = 2132018056;

  public static final int navigation_menu = 2132018057;

  public static final int network_error = 2132018058;

  public static final int network_error_message = 2132018059;

  public static final int network_settings_button_text = 2132018060;

  public static final int next_episode_header = 2132018061;

  public static final int no_items = 2132018062;

  public static final int no_reminders_set = 2132018063;

  public static final int not_logged_in = 2132018064;

  public static final int not_logged_in_on_logout = 2132018065;

  public static final int not_selected = 2132018066;

  public static final int not_set = 2132018067;

  public static final int notification_overlay_title = 2132018068;

  public static final int notifications_header = 2132018069;

  public static final int off = 2132018070;

  public static final int ok = 2132018071;

  public static final int on = 2132018072;

  public static final int orb_search_action = 2132018073;

  public static final int other_airings_channel_text = 2132018074;

  public static final int other_airings_error = 2132018075;

  public static final int other_airings_heading = 2132018076;

  public static final int other_episodes = 2132018077;

  public static final int other_episodes_in_season = 2132018078;

  /**
   * 2132018079 is skipped after other_episodes_in_season at 2132018078. Two more values,
   * 2132018081 and 2132018082, are skipped after this field, before out_proximity at 2132018083.
   */
  public static final int otp_login_error = 2132018080;

  public static final int out_proximity = 2132018083;

  public static final int password_toggle_content_description = 2132018084;

  public static final int path_password_eye = 2132018085;

  public static final int path_password_eye_mask_strike_through = 2132018086;

  public static final int path_password_eye_mask_visible = 2132018087;

  public static final int path_password_strike_through = 2132018088;

  public static final int play_integrity_progress = 2132018089;

  /**
   * Blank like clipboard_copy, and set in the static block to 2132018090. That fills the slot
   * between play_integrity_progress at 2132018089 and play_integrity_test at 2132018091. Of the
   * five play_integrity fields, progress, test and title carry literals and can serve as case
   * labels; this one and play_integrity_test_failed cannot.
   */
  public static final int play_integrity_success;

  public static final int play_integrity_test = 2132018091;

  /**
   * Set to 2132018092 in the static block, between play_integrity_test at 2132018091 and
   * play_integrity_title at 2132018093. A read from another class sees this value because Java
   * finishes initializing StringIds before that read goes through.
   */
  public static final int play_integrity_test_failed;

  public static final int play_integrity_title = 2132018093;

  public static final int playback_error_code = 2132018094;

  public static final int playback_settings_audio_title = 2132018095;

  public static final int playback_settings_default_audio_language = 2132018096;

  public static final int playback_settings_default_audio_value = 2132018097;

  public static final int playback_settings_dialogue_title = 2132018098;

  public static final int playback_settings_title_format = 2132018099;

  public static final int playback_settings_video_title = 2132018100;

  public static final int player_close = 2132018101;

  public static final int player_continue = 2132018102;

  public static final int player_fforward = 2132018103;

  /**
   * 2132018104 is skipped between player_fforward at 2132018103 and this field at 2132018105. The
   * two fields are neighbours in the list but two apart in value.
   */
  public static final int player_rewind = 2132018105;

  public static final int player_stats_audio_bitrate = 2132018106;

  public static final int player_stats_audio_channels = 2132018107;

  public static final int player_stats_fps = 2132018108;

  public static final int player_stats_resolution = 2132018109;

  public static final int player_stats_video_bitrate = 2132018110;

  public static final int player_stats_video_resolution = 2132018111;

  public static final int pop_up_menu = 2132018112;

  /**
   * 2132018113 is skipped between pop_up_menu at 2132018112 and this field at 2132018114.
   */
  public static final int preference_copied = 2132018114;

  public static final int preference_key_audio = 2132018115;

  public static final int preference_key_video = 2132018116;

  public static final int preference_override_analytics_remote_config = 2132018117;

  public static final int preference_override_analytics_remote_config_description = 2132018118;

  public static final int preference_override_analytics_segment_remote_config = 2132018119;

  public static final int preference_override_analytics_segment_remote_config_description = 2132018120;

  public static final int preference_playback_stats = 2132018121;

  public static final int preference_playback_stats_summary = 2132018122;

  public static final int preparing_device_first_time = 2132018123;

  public static final int profile_alias_hint = 2132018124;

  public static final int profile_cancel_button_text = 2132018125;

  public static final int profile_choose_your_avatar = 2132018126;

  public static final int profile_delete_button_text = 2132018127;

  public static final int profile_delete_question = 2132018128;

  public static final int profile_delete_summary = 2132018129;

  public static final int profile_done_button_text = 2132018130;

  public static final int profile_edit_empty_name_error = 2132018131;

  public static final int profile_edit_profiles = 2132018132;

  public static final int profile_edit_your_avatar = 2132018133;

  public static final int profile_hint_add_profile = 2132018134;

  public static final int profile_hint_create = 2132018135;

  public static final int profile_hint_delete = 2132018136;

  public static final int profile_hint_edit_your_name = 2132018137;

  public static final int profile_hint_edit_your_profile = 2132018138;

  public static final int profile_hint_enter_your_name = 2132018139;

  public static final int profile_hint_save = 2132018140;

  public static final int profile_save_button_text = 2132018141;

  public static final int profile_selection_add_profile = 2132018142;

  public static final int profile_selection_whos_watching = 2132018143;

  /**
   * 2132018144 is skipped after profile_selection_whos_watching at 2132018143. The three fields
   * after this one are blank and take 2132018146, 2132018147 and 2132018148 from the static block,
   * so this field, at 2132018145, is the last literal before that assigned run.
   */
  public static final int provision_widevine = 2132018145;

  /**
   * Blank; the static block assigns 2132018146, one above provision_widevine. The three
   * provisioning fields are assigned one after another there, so they read as consecutive values
   * once StringIds is initialized.
   */
  public static final int provisioning;

  /**
   * Blank; the static block gives it 2132018147. Readers load this field at run time instead of
   * carrying a copied value, so a new value in the block reaches every reader without recompiling
   * them, which is not true of the literal fields.
   */
  public static final int provisioning_failed;

  /**
   * Blank; the static block gives it 2132018148, one below pulse_advertisement_no at 2132018149,
   * so values still rise across the blank run.
   */
  public static final int provisioning_success;

  public static final int pulse_advertisement_no = 2132018149;

  public static final int pulse_skip_ad = 2132018150;

  public static final int pulse_visit_advertiser_site = 2132018151;

  public static final int qualifying_packages = 2132018152;

  public static final int qualifying_packages_description = 2132018153;

  public static final int quit = 2132018154;

  public static final int quit_registration = 2132018155;

  public static final int quit_registration_are_you_sure = 2132018156;

  public static final int range_end = 2132018157;

  public static final int range_start = 2132018158;

  /**
   * Four values, 2132018159 through 2132018162, are skipped between range_start at 2132018158 and
   * this field at 2132018163.
   */
  public static final int rationale_ask = 2132018163;

  public static final int rationale_ask_again = 2132018164;

  public static final int rationale_self_service_storage_permission = 2132018165;

  public static final int receiver_app_id = 2132018166;

  public static final int receiver_app_id_beta = 2132018167;

  public static final int record = 2132018168;

  public static final int register_device = 2132018169;

  public static final int registered_device = 2132018170;

  public static final int registration_error = 2132018171;

  public static final int remind_button_tv_guide = 2132018172;

  public static final int reminder_about = 2132018173;

  public static final int reminder_before_it_starts = 2132018174;

  public static final int reminder_cancel = 2132018175;

  public static final int reminder_message_format = 2132018176;

  /**
   * The six reminder_option fields take 2132018177 to 2132018182 in name order: 15_min, 1_hour,
   * 1_min, 2_hours, 30_min, 5_min. The digit 5 has a lower code than underscore, so 15_min sorts
   * before 1_hour. Sorting these ids numerically therefore does not sort the durations, and a list
   * shown shortest first needs its own order.
   */
  public static final int reminder_option_15_min = 2132018177;

  public static final int reminder_option_1_hour = 2132018178;

  public static final int reminder_option_1_min = 2132018179;

  public static final int reminder_option_2_hours = 2132018180;

  public static final int reminder_option_30_min = 2132018181;

  public static final int reminder_option_5_min = 2132018182;

  public static final int reminder_removed = 2132018183;

  public static final int reminder_set = 2132018184;

  public static final int reminder_set_format = 2132018185;

  public static final int reminder_when_would_you_like_to_be_reminded = 2132018186;

  public static final int reminder_you_will_be_reminded_about = 2132018187;

  public static final int reminders = 2132018188;

  public static final int remote_config_hint = 2132018189;

  public static final int remote_recording = 2132018190;

  public static final int remote_recording_channel_in_bouquet = 2132018191;

  public static final int remote_recording_connected_explora = 2132018192;

  public static final int remote_recording_description = 2132018193;

  public static final int remote_recording_heading = 2132018194;

  public static final int remote_recording_valid_account_status = 2132018195;

  public static final int remove_device = 2132018196;

  public static final int remove_from_continue_watching = 2132018197;

  /**
   * 2132018198 is skipped between remove_from_continue_watching at 2132018197 and this field at
   * 2132018199.
   */
  public static final int required_permissions_not_granted = 2132018199;

  public static final int required_runtime_permissions = 2132018200;

  public static final int retry = 2132018201;

  public static final int retry_button_text = 2132018202;

  public static final int runtime_age_restriction = 2132018203;

  public static final int search_catch_up_results = 2132018204;

  public static final int search_catchup = 2132018205;

  public static final int search_empty_catchup = 2132018206;

  public static final int search_empty_tvguide = 2132018207;

  public static final int search_menu_title = 2132018208;

  public static final int search_no_internet_message = 2132018209;

  public static final int search_tv_guide_results = 2132018210;

  public static final int search_tvguide = 2132018211;

  public static final int search_with_query = 2132018212;

  public static final int season_episode_formatting = 2132018213;

  public static final int secondary_text = 2132018214;

  public static final int selected = 2132018215;

  public static final int self_service_download_manager_message_body = 2132018216;

  public static final int self_service_download_manager_not_enabled_heading = 2132018217;

  public static final int self_service_download_started = 2132018218;

  public static final int self_service_not_logged_in = 2132018219;

  public static final int self_service_pdf_description = 2132018220;

  public static final int selfservice_alert_dialog_message = 2132018221;

  public static final int selfservice_alert_dialog_title = 2132018222;

  public static final int server_error_setting_remote_recording = 2132018223;

  public static final int service_download = 2132018224;

  public static final int service_downloads_license_check = 2132018225;

  public static final int service_sync = 2132018226;

  public static final int setting_timeout_summary = 2132018227;

  public static final int settings = 2132018228;

  public static final int settings_about = 2132018229;

  public static final int settings_account = 2132018230;

  public static final int settings_autoplay = 2132018231;

  public static final int settings_autoplay_summary = 2132018232;

  public static final int settings_build_version = 2132018233;

  public static final int settings_developer = 2132018234;

  public static final int settings_devices = 2132018235;

  public static final int settings_faqs = 2132018236;

  public static final int settings_general_heading = 2132018237;

  public static final int settings_help = 2132018238;

  public static final int settings_help_device_info = 2132018239;

  public static final int settings_help_livechat = 2132018240;

  public static final int settings_home_device = 2132018241;

  /**
   * The settings_kids fields run without a break from 2132018242 here to 2132018268. change_pin
   * and its five suffixed variants take 2132018243 through 2132018248. The create_pin fields
   * follow at 2132018249 to 2132018254 only because change sorts before create.
   */
  public static final int settings_kids = 2132018242;

  public static final int settings_kids_change_pin = 2132018243;

  public static final int settings_kids_change_pin_current = 2132018244;

  public static final int settings_kids_change_pin_error = 2132018245;

  public static final int settings_kids_change_pin_error_required = 2132018246;

  public static final int settings_kids_change_pin_new = 2132018247;

  public static final int settings_kids_change_pin_success = 2132018248;

  public static final int settings_kids_create_pin_confirm_hint = 2132018249;

  public static final int settings_kids_create_pin_match_error = 2132018250;

  public static final int settings_kids_create_pin_set_hint = 2132018251;

  public static final int settings_kids_create_pin_set_submit = 2132018252;

  public static final int settings_kids_create_pin_skip = 2132018253;

  public static final int settings_kids_create_pin_success = 2132018254;

  public static final int settings_kids_enable_pin = 2132018255;

  public static final int settings_kids_enter_pin_hint = 2132018256;

  public static final int settings_kids_field_remaining = 2132018257;

  public static final int settings_kids_field_required = 2132018258;

  public static final int settings_kids_pin = 2132018259;

  public static final int settings_kids_pin_required = 2132018260;

  public static final int settings_kids_reset_pin = 2132018261;

  public static final int settings_kids_reset_pin_connect_password_hint = 2132018262;

  public static final int settings_kids_reset_pin_empty_password = 2132018263;

  public static final int settings_kids_reset_pin_error = 2132018264;

  public static final int settings_kids_reset_pin_network_failure = 2132018265;

  public static final int settings_kids_reset_pin_success = 2132018266;

  public static final int settings_kids_verify_pin_entry = 2132018267;

  public static final int settings_kids_verify_pin_error = 2132018268;

  public static final int settings_manage_reminders = 2132018269;

  public static final int settings_max_bitrate = 2132018270;

  public static final int settings_max_bitrate_summary = 2132018271;

  public static final int settings_mobile_data_autoplay = 2132018272;

  public static final int settings_mobile_data_autoplay_summary = 2132018273;

  public static final int settings_otp_login_summary = 2132018274;

  public static final int settings_otp_login_title = 2132018275;

  public static final int settings_pref_autoplay_key = 2132018276;

  public static final int settings_pref_mobile_data_autoplay_key = 2132018277;

  public static final int settings_remote_config = 2132018278;

  public static final int settings_remote_config_force_sync = 2132018279;

  public static final int settings_reset_tooltips_description = 2132018280;

  public static final int settings_reset_tooltips_title = 2132018281;

  public static final int settings_terms_and_conditions = 2132018282;

  public static final int settings_test_stream_live_tv = 2132018283;

  public static final int settings_test_stream_vod = 2132018284;

  public static final int settings_timeout_time = 2132018285;

  public static final int settings_use_mobile_data = 2132018286;

  public static final int settings_use_mobile_data_long = 2132018287;

  public static final int share = 2132018288;

  /**
   * Each base share_message_type field is followed, one value higher, by its _channel twin. There
   * are seven pairs: future at 2132018289/2132018290, now, past, today_evening, today_morning,
   * tomorrow_evening and tomorrow_morning, ending at 2132018301/2132018302. The plus-one link
   * holds only because no other name sorts between the two, so code should name the twin rather
   * than add one.
   */
  public static final int share_message_type_future = 2132018289;

  public static final int share_message_type_future_channel = 2132018290;

  public static final int share_message_type_now = 2132018291;

  public static final int share_message_type_now_channel = 2132018292;

  public static final int share_message_type_past = 2132018293;

  public static final int share_message_type_past_channel = 2132018294;

  public static final int share_message_type_today_evening = 2132018295;

  public static final int share_message_type_today_evening_channel = 2132018296;

  public static final int share_message_type_today_morning = 2132018297;

  public static final int share_message_type_today_morning_channel = 2132018298;

  public static final int share_message_type_tomorrow_evening = 2132018299;

  public static final int share_message_type_tomorrow_evening_channel = 2132018300;

  public static final int share_message_type_tomorrow_morning = 2132018301;

  public static final int share_message_type_tomorrow_morning_channel = 2132018302;

  public static final int share_no_suitable_options = 2132018303;

  public static final int share_program_url = 2132018304;

  /**
   * Blank; the static block sets 2132018305, between share_program_url at 2132018304 and
   * share_subject_title at 2132018306. share_subject_title keeps a literal, so the two neighbours
   * behave differently: only share_subject_title is copied into reading classes and can serve as a
   * case label.
   */
  public static final int share_subject;

  public static final int share_subject_title = 2132018306;

  public static final int share_title_string_builder = 2132018307;

  public static final int share_tv_guide_button = 2132018308;

  public static final int share_video_url = 2132018309;

  /**
   * Blank; the static block sets 2132018310, between share_video_url at 2132018309 and show_more
   * at 2132018311.
   */
  public static final int share_with;

  public static final int show_more = 2132018311;

  /**
   * Twelve values, 2132018312 through 2132018323, are skipped between show_more at 2132018311 and
   * this field at 2132018324. This is the third widest jump, after the 118 before agckit_url and
   * the 25 before the m3c_ run.
   */
  public static final int signing_out = 2132018324;

  public static final int signout_success = 2132018325;

  public static final int skip_ad = 2132018326;

  public static final int sorry_cant_remove_device = 2132018327;

  public static final int status_bar_notification_info_overflow = 2132018328;

  public static final int string_pipe_divider = 2132018329;

  public static final int su_binary_path_found = 2132018330;

  public static final int successfully_loggedout = 2132018331;

  public static final int summary_collapsed_preference_list = 2132018332;

  public static final int supersport_app_link = 2132018333;

  public static final int sure_you_want_to_delete = 2132018334;

  public static final int suspended_download = 2132018335;

  public static final int switch_role = 2132018336;

  public static final int tab = 2132018337;

  public static final int tagmanager_preview_dialog_button = 2132018338;

  public static final int tagmanager_preview_dialog_message = 2132018339;

  public static final int tagmanager_preview_dialog_title = 2132018340;

  public static final int template_percent = 2132018341;

  public static final int text_button_placeholder = 2132018342;

  public static final int the_selected_item = 2132018343;

  public static final int third_party_heading = 2132018344;

  public static final int third_party_summary = 2132018345;

  public static final int third_party_tech = 2132018346;

  public static final int time_date_message = 2132018347;

  public static final int time_date_title = 2132018348;

  public static final int time_enable = 2132018349;

  public static final int title_activity_login = 2132018350;

  /**
   * 2132018351 is skipped between title_activity_login at 2132018350 and this field at 2132018352.
   */
  public static final int title_settings_dialog = 2132018352;

  public static final int title_text_more = 2132018353;

  public static final int tittle = 2132018354;

  public static final int toast_reset_tooltips = 2132018355;

  public static final int today = 2132018356;

  public static final int tooltip_description = 2132018357;

  public static final int tooltip_label = 2132018358;

  public static final int try_this = 2132018359;

  public static final int tv_aired = 2132018360;

  public static final int tv_available_until = 2132018361;

  public static final int tv_catch_up_categories_headings = 2132018362;

  public static final int tv_current_device = 2132018363;

  public static final int tv_episode_runtime = 2132018364;

  public static final int tv_guide = 2132018365;

  public static final int tv_guide_all_channels = 2132018366;

  public static final int tv_guide_all_channels_tag = 2132018367;

  public static final int tv_guide_channel_genres = 2132018368;

  public static final int tv_guide_channel_group_all = 2132018369;

  public static final int tv_guide_channel_options = 2132018370;

  public static final int tv_guide_generic_error = 2132018371;

  public static final int tv_guide_item_channel = 2132018372;

  public static final int tv_guide_item_detail_title = 2132018373;

  public static final int tv_guide_item_duration_mins = 2132018374;

  public static final int tv_guide_item_on_now = 2132018375;

  public static final int tv_guide_item_spaced_text = 2132018376;

  public static final int tv_guide_item_today = 2132018377;

  public static final int tv_guide_no_channels = 2132018378;

  public static final int tv_guide_no_channels_retry_text = 2132018379;

  public static final int tv_guide_not_available = 2132018380;

  public static final int tv_guide_overflow_tooltip = 2132018381;

  public static final int tv_guide_package = 2132018382;

  public static final int tv_guide_streaming_channels = 2132018383;

  public static final int tv_guide_streaming_channels_tag = 2132018384;

  public static final int tv_guide_tooltip = 2132018385;

  /**
   * The base prompt and its _2 and _3 variants hold 2132018386, 2132018387 and 2132018388, each
   * its own literal. The suffix number matches the offset from the base plus one only because
   * nothing sorts between them.
   */
  public static final int tv_login_otp_prompt = 2132018386;

  public static final int tv_login_otp_prompt_2 = 2132018387;

  public static final int tv_login_otp_prompt_3 = 2132018388;

  public static final int tv_login_otp_url = 2132018389;

  public static final int tv_settings_about = 2132018390;

  public static final int tv_settings_app_version = 2132018391;

  public static final int tv_settings_developer = 2132018392;

  public static final int tv_settings_device_id = 2132018393;

  public static final int tv_settings_devices_registered = 2132018394;

  public static final int tv_settings_devices_subtitle = 2132018395;

  public static final int tv_settings_devices_title = 2132018396;

  public static final int tv_settings_devices_unregistered = 2132018397;

  public static final int tv_settings_manage_devices = 2132018398;

  public static final int tv_settings_max_devices_registered = 2132018399;

  public static final int tv_settings_prompt = 2132018400;

  public static final int tv_settings_register_device_title = 2132018401;

  public static final int tv_settings_remove_device_message = 2132018402;

  public static final int tv_settings_remove_device_no = 2132018403;

  public static final int tv_settings_remove_device_title = 2132018404;

  public static final int tv_settings_remove_device_yes = 2132018405;

  public static final int tv_settings_remove_device_yes_message = 2132018406;

  public static final int tv_settings_sign_out = 2132018407;

  public static final int tv_settings_signout_no = 2132018408;

  public static final int tv_settings_signout_yes = 2132018409;

  public static final int tv_settings_terms_and_conditions = 2132018410;

  public static final int tv_settings_title = 2132018411;

  public static final int tv_settings_video_quality = 2132018412;

  public static final int tv_settings_video_quality_subtitle_1 = 2132018413;

  public static final int tv_settings_video_quality_subtitle_2 = 2132018414;

  public static final int tv_settings_video_quality_title = 2132018415;

  public static final int tv_string_divider = 2132018416;

  /**
   * The ua_ fields run from 2132018417 here to 2132018488 without a break: 72 fields for 72
   * values.
   */
  public static final int ua_cancel = 2132018417;

  public static final int ua_channel_copy_toast = 2132018418;

  public static final int ua_channel_id = 2132018419;

  public static final int ua_channel_notification_ticker = 2132018420;

  public static final int ua_connection_error = 2132018421;

  public static final int ua_content_error = 2132018422;

  public static final int ua_default_channel_description = 2132018423;

  public static final int ua_default_channel_name = 2132018424;

  public static final int ua_delete = 2132018425;

  public static final int ua_emoji_happy = 2132018426;

  public static final int ua_emoji_sad = 2132018427;

  public static final int ua_emoji_thumbs_down = 2132018428;

  public static final int ua_emoji_thumbs_up = 2132018429;

  public static final int ua_empty_message_list = 2132018430;

  /**
   * The ua_ channel groups each take three consecutive values in description, id, name order:
   * low_priority at 2132018431 to 2132018433, min_priority at 2132018439 to 2132018441, news at
   * 2132018442 to 2132018444, service at 2132018482 to 2132018484 and urgent at 2132018486 to
   * 2132018488. ua_default_channel has only description and name, at 2132018423 and 2132018424, so
   * the triple pattern does not hold for it.
   */
  public static final int ua_low_priority_channel_description = 2132018431;

  public static final int ua_low_priority_channel_id = 2132018432;

  public static final int ua_low_priority_channel_name = 2132018433;

  public static final int ua_mark_read = 2132018434;

  public static final int ua_mc_failed_to_load = 2132018435;

  public static final int ua_mc_no_longer_available = 2132018436;

  public static final int ua_message_center_title = 2132018437;

  public static final int ua_message_not_selected = 2132018438;

  public static final int ua_min_priority_channel_description = 2132018439;

  public static final int ua_min_priority_channel_id = 2132018440;

  public static final int ua_min_priority_channel_name = 2132018441;

  public static final int ua_news_channel_description = 2132018442;

  public static final int ua_news_channel_id = 2132018443;

  public static final int ua_news_channel_name = 2132018444;

  /**
   * The 26 ua_notification_button fields take 2132018445 through 2132018470 in name order, so an
   * id's position in this run follows only the alphabetical order of the names.
   */
  public static final int ua_notification_button_accept = 2132018445;

  public static final int ua_notification_button_add = 2132018446;

  public static final int ua_notification_button_add_to_calendar = 2132018447;

  public static final int ua_notification_button_book_now = 2132018448;

  public static final int ua_notification_button_buy_now = 2132018449;

  public static final int ua_notification_button_copy = 2132018450;

  public static final int ua_notification_button_decline = 2132018451;

  public static final int ua_notification_button_dislike = 2132018452;

  public static final int ua_notification_button_download = 2132018453;

  public static final int ua_notification_button_follow = 2132018454;

  public static final int ua_notification_button_less_like = 2132018455;

  public static final int ua_notification_button_like = 2132018456;

  public static final int ua_notification_button_more_like = 2132018457;

  public static final int ua_notification_button_no = 2132018458;

  public static final int ua_notification_button_opt_in = 2132018459;

  public static final int ua_notification_button_opt_out = 2132018460;

  public static final int ua_notification_button_rate_now = 2132018461;

  public static final int ua_notification_button_remind = 2132018462;

  public static final int ua_notification_button_save = 2132018463;

  public static final int ua_notification_button_search = 2132018464;

  public static final int ua_notification_button_send_info = 2132018465;

  public static final int ua_notification_button_share = 2132018466;

  public static final int ua_notification_button_shop_now = 2132018467;

  public static final int ua_notification_button_tell_me_more = 2132018468;

  public static final int ua_notification_button_unfollow = 2132018469;

  public static final int ua_notification_button_yes = 2132018470;

  public static final int ua_ok = 2132018471;

  public static final int ua_open = 2132018472;

  public static final int ua_rate_app_action_default_body = 2132018473;

  public static final int ua_rate_app_action_default_rate_negative_button = 2132018474;

  public static final int ua_rate_app_action_default_rate_positive_button = 2132018475;

  public static final int ua_rate_app_action_default_title = 2132018476;

  public static final int ua_rate_app_action_generic_display_name = 2132018477;

  public static final int ua_refresh = 2132018478;

  public static final int ua_retry_button = 2132018479;

  public static final int ua_select_all = 2132018480;

  public static final int ua_select_none = 2132018481;

  public static final int ua_service_channel_description = 2132018482;

  public static final int ua_service_channel_id = 2132018483;

  public static final int ua_service_channel_name = 2132018484;

  public static final int ua_share_dialog_title = 2132018485;

  public static final int ua_urgent_channel_description = 2132018486;

  public static final int ua_urgent_channel_id = 2132018487;

  public static final int ua_urgent_channel_name = 2132018488;

  public static final int unavailable = 2132018489;

  public static final int unexpected_intent_action = 2132018490;

  public static final int use_beta_cast_receiver = 2132018491;

  public static final int use_beta_cast_receiver_summary = 2132018492;

  public static final int user_name = 2132018493;

  public static final int using_3g_data_not_allowed = 2132018494;

  public static final int v7_preference_off = 2132018495;

  public static final int v7_preference_on = 2132018496;

  public static final int verification_error_message = 2132018497;

  public static final int verification_error_title = 2132018498;

  public static final int version_update_button_later = 2132018499;

  public static final int version_update_button_update = 2132018500;

  public static final int video_activity_error_url = 2132018501;

  public static final int video_addsmartcard_error = 2132018502;

  public static final int video_authorisation_error = 2132018503;

  public static final int video_authorisation_http_error = 2132018504;

  public static final int video_concurrency_error_message = 2132018505;

  public static final int video_concurrency_error_title = 2132018506;

  public static final int video_concurrency_generic_error_message = 2132018507;

  public static final int video_concurrency_generic_error_title = 2132018508;

  public static final int video_concurrency_token_error_message = 2132018509;

  public static final int video_concurrency_token_error_title = 2132018510;

  public static final int video_currently_unavailable = 2132018511;

  public static final int video_display_title_formatting = 2132018512;

  public static final int video_expired = 2132018513;

  public static final int video_playback_error = 2132018514;

  public static final int video_playback_error_drm = 2132018515;

  public static final int video_seasons_title = 2132018516;

  public static final int watch_button_title = 2132018517;

  public static final int watch_now = 2132018518;

  public static final int watchlist_empty_label = 2132018520;

  public static final int watchlist_see_all = 2132018524;

  public static final int watermark_cdn_error_message = 2132018525;

  public static final int watermark_cdn_error_message_without_code = 2132018526;

  public static final int we_could_not_register_your_device = 2132018527;

  public static final int we_could_not_retrieve_your_device_list = 2132018528;

  /**
   * Holds the highest value in the class, 2132018529, blank fields included. The span from
   * 2132017152 up to here covers 2132018529 minus 2132017152 plus 1, which is 1378 values. Only
   * 1167 fields hold them, because of the 211 skipped values noted above.
   */
  public static final int whoops = 2132018529;

  // These ids are assigned at class initialization, so they are not compile-time constants.
  static {
    // These eight assignments run once, in the order written, when StringIds is first initialized.
    // This one keeps clipboard_copy one step after clear_text_end_icon_content_description.
    clipboard_copy = 2132017447;
    // 2132018090 fills the slot between play_integrity_progress and play_integrity_test. A value
    // already held by another field would make two names share one id, which no literal field in
    // the table does.
    play_integrity_success = 2132018090;
    // None of these assignments reads another field, so their order in the block has no effect on
    // the values the fields end up with.
    play_integrity_test_failed = 2132018092;
    // The three provisioning values are consecutive, 2132018146 to 2132018148, following
    // provision_widevine at 2132018145.
    provisioning = 2132018146;
    provisioning_failed = 2132018147;
    provisioning_success = 2132018148;
    // Each value here must stay inside the gap its neighbours leave. A value outside it would
    // break the rising order the rest of the table keeps, and with it any lookup that relies on
    // that order.
    share_subject = 2132018305;
    // Last assignment: after it, all eight blank fields hold their ids. The definite-assignment
    // check means the class would not compile if any of the eight assignments were left out.
    share_with = 2132018310;
  }
}
