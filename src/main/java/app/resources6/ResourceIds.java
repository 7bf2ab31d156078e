/*
 * Holds int identifiers for string resources as public static final fields, one per name, so code
 * can refer to each string through a named constant. Most fields are set by an inline literal;
 * five are blank finals filled in by the static block at the end. Fields are listed in name order,
 * and every value, static-block ones included, is larger than the one listed before it, with gaps
 * between groups.
 */
package app.resources6;

/**
 * String resource ids.
 */
public final class ResourceIds {
    /**
     * The abc_ group is one consecutive run, from 2132017153 here to 2132017179 for
     * abc_toolbar_collapse_description, so 27 names fill 27 adjacent values with no gap.
     */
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
    /**
     * Values jump between groups: 2132017335 here minus 2132017179 just above leaves a gap of 156,
     * so a value cannot be worked out from its neighbour's.
     */
    public static final int androidx_startup = 2132017335;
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
    public static final int channel_items_error = 2132017437;
    public static final int channels_error = 2132017438;
    /**
     * These fifteen common_google_play_services_ names run without a gap from 2132017451 to
     * 2132017465, and the three common_ names after them carry the run on to 2132017468.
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
    public static final int copy_to_clipboard = 2132017520;
    public static final int cpb_default_rotation_speed = 2132017522;
    public static final int cpb_default_sweep_speed = 2132017523;
    /**
     * Inline literal initializers make each of these a compile-time constant, so its value is
     * copied into any class that reads it; changing a number here has no effect on such a class
     * until that class is recompiled too.
     */
    public static final int error = 2132017625;
    public static final int error_code_str = 2132017627;
    public static final int error_default_message = 2132017628;
    public static final int error_network_timeout = 2132017638;
    public static final int go_to_downloads = 2132017723;
    public static final int lists_error = 2132017826;
    /**
     * A blank final with no initializer, so it is not a compile-time constant and cannot serve as
     * a switch case label; the language requires the static block below to assign it exactly once.
     */
    public static final int login_error_info;
    public static final int login_heading;
    public static final int mock_synopsis = 2132017972;
    public static final int name = 2132018039;
    public static final int network_settings_button_text = 2132018060;
    public static final int no_items = 2132018062;
    public static final int playback_settings_audio_title = 2132018095;
    public static final int playback_settings_default_audio_language = 2132018096;
    public static final int playback_settings_default_audio_value = 2132018097;
    public static final int playback_settings_dialogue_title = 2132018098;
    public static final int playback_settings_title_format = 2132018099;
    public static final int playback_settings_video_title = 2132018100;
    public static final int preference_key_audio = 2132018115;
    public static final int preference_key_video = 2132018116;
    /**
     * Like the two login_ fields, these three are blank finals whose values come from the static
     * block, so another class reads them from the field at run time instead of using a copied
     * literal.
     */
    public static final int quit;
    public static final int quit_registration;
    public static final int quit_registration_are_you_sure;
    /**
     * These three take 2132018201 to 2132018203, adjacent values that continue the ascending order
     * after quit_registration_are_you_sure's 2132018156.
     */
    public static final int retry = 2132018201;
    public static final int retry_button_text = 2132018202;
    public static final int runtime_age_restriction = 2132018203;
    public static final int search_menu_title = 2132018208;
    public static final int status_bar_notification_info_overflow = 2132018328;
    public static final int the_selected_item = 2132018343;
    public static final int tittle = 2132018354;
    public static final int try_this = 2132018359;
    /**
     * The watermark_ pair are adjacent, 2132018525 and 2132018526, and whoops at 2132018529 is the
     * largest value in the class.
     */
    public static final int watermark_cdn_error_message = 2132018525;
    public static final int watermark_cdn_error_message_without_code = 2132018526;
    public static final int whoops = 2132018529;

    static {
        // Runs once during class initialization, and each assignment fills a blank final declared
        // above; deleting one stops the class from compiling because that field would never be
        // assigned.
        login_error_info = 2132017844;
        login_heading = 2132017848;
        // The assigned values keep the class's order: 2132018154 for quit falls between
        // preference_key_video's 2132018116 and retry's 2132018201, and login_error_info's
        // 2132017844 falls between lists_error and mock_synopsis.
        quit = 2132018154;
        quit_registration = 2132018155;
        quit_registration_are_you_sure = 2132018156;
    }
}
