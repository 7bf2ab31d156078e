/*
 * Holds int identifiers for color resources as public static final fields of a final class with no
 * methods, so code only reads them by name. Most fields get their value where they are declared.
 * That makes them compile-time constants, which javac copies into every class that reads them. The
 * rest are blank finals set once in the static block at the end. Readers load those from this
 * class at run time, after the class is initialized. Taken in declaration order, the values rise
 * as the names go alphabetically, whichever way a field is set.
 */
package app.resources;

/** Color resource ids. */
public final class ColorResources {

    /**
     * Set in place, so this is a compile-time constant. A class that reads it keeps the number
     * from its own compile, so changing the value here without recompiling that class leaves it
     * with the old number. Because it is a constant expression, it can also appear as a switch
     * case label.
     */
    public static final int lb_action_text_color = 2131099866;
    public static final int lb_background_protection = 2131099867;
    public static final int lb_basic_card_bg_color = 2131099868;
    public static final int lb_basic_card_content_text_color = 2131099869;
    public static final int lb_basic_card_info_bg_color = 2131099870;
    public static final int lb_basic_card_title_text_color = 2131099871;
    public static final int lb_browse_header_color = 2131099872;
    public static final int lb_browse_header_description_color = 2131099873;
    public static final int lb_browse_title_color = 2131099874;
    public static final int lb_control_button_color = 2131099875;
    public static final int lb_control_button_text = 2131099876;
    public static final int lb_default_brand_color = 2131099877;
    public static final int lb_default_brand_color_dark = 2131099878;
    /**
     * Blank final with no value here. The static block assigns it exactly once, and the compiler
     * rejects the class if that assignment is missing or repeated. It is not a constant
     * expression, so it cannot be a case label, and each read goes through this class.
     */
    public static final int lb_default_search_color;
    public static final int lb_default_search_icon_color = 2131099880;
    public static final int lb_details_description_body_color = 2131099881;
    public static final int lb_details_description_color = 2131099882;
    public static final int lb_details_overview_bg_color = 2131099883;
    public static final int lb_error_background_color_opaque = 2131099884;
    public static final int lb_error_background_color_translucent = 2131099885;
    public static final int lb_error_message = 2131099886;
    public static final int lb_grey = 2131099887;
    public static final int lb_guidedactions_background = 2131099888;
    public static final int lb_guidedactions_background_dark = 2131099889;
    public static final int lb_guidedactions_item_unselected_text_color = 2131099890;
    public static final int lb_list_item_unselected_text_color = 2131099891;
    public static final int lb_media_background_color = 2131099892;
    /**
     * This field and the two after it are blank finals. The static block gives them consecutive
     * values, 2131099893 to 2131099895, which fit between the in-place 2131099892 above and
     * 2131099896 below.
     */
    public static final int lb_page_indicator_arrow_background;
    public static final int lb_page_indicator_arrow_shadow;
    public static final int lb_page_indicator_dot;
    public static final int lb_playback_background_progress_color = 2131099896;
    public static final int lb_playback_controls_background_dark;
    public static final int lb_playback_controls_background_light;
    public static final int lb_playback_controls_time_text_color = 2131099899;
    /**
     * Blank final. Its static value 2131099900 sits between 2131099899 on the field above and
     * 2131099902 two fields below, which is filled by the next field's static value 2131099901.
     */
    public static final int lb_playback_icon_highlight_no_theme;
    public static final int lb_playback_media_row_highlight_color;
    public static final int lb_playback_media_row_separator_highlight_color = 2131099902;
    public static final int lb_playback_now_playing_bar_color = 2131099903;
    public static final int lb_playback_progress_color_no_theme;
    public static final int lb_playback_progress_secondary_color_no_theme;
    public static final int lb_playback_secondary_progress_color = 2131099906;
    /**
     * Four blank finals begin here, set to 2131099913 through 2131099916. The field above holds
     * 2131099906, so the values are not contiguous. Nothing in this class depends on them being
     * contiguous.
     */
    public static final int lb_search_bar_hint;
    public static final int lb_search_bar_hint_speech_mode;
    public static final int lb_search_bar_text;
    public static final int lb_search_bar_text_speech_mode;
    public static final int lb_search_plate_hint_text_color = 2131099917;
    /**
     * Four more blank finals run from 2131099918 to 2131099921. They sit between the in-place
     * 2131099917 above and 2131099922 below.
     */
    public static final int lb_speech_orb_not_recording;
    public static final int lb_speech_orb_not_recording_icon;
    public static final int lb_speech_orb_not_recording_pulsed;
    public static final int lb_speech_orb_recording;
    public static final int lb_tv_white = 2131099922;
    public static final int lb_view_dim_mask_color;

    static {
        // Runs once, when the class is first initialized. Every blank final declared above must
        // receive exactly one assignment in this block. The order of assignments here does not
        // matter, because none of them reads another field.
        lb_default_search_color = 2131099879;
        lb_page_indicator_arrow_background = 2131099893;
        lb_page_indicator_arrow_shadow = 2131099894;
        lb_page_indicator_dot = 2131099895;
        lb_playback_controls_background_dark = 2131099897;
        lb_playback_controls_background_light = 2131099898;
        lb_playback_icon_highlight_no_theme = 2131099900;
        lb_playback_media_row_highlight_color = 2131099901;
        lb_playback_progress_color_no_theme = 2131099904;
        lb_playback_progress_secondary_color_no_theme = 2131099905;
        lb_search_bar_hint = 2131099913;
        lb_search_bar_hint_speech_mode = 2131099914;
        lb_search_bar_text = 2131099915;
        lb_search_bar_text_speech_mode = 2131099916;
        lb_speech_orb_not_recording = 2131099918;
        lb_speech_orb_not_recording_icon = 2131099919;
        lb_speech_orb_not_recording_pulsed = 2131099920;
        lb_speech_orb_recording = 2131099921;
        // Final assignment, 2131099923. It is the largest id in the class and follows 2131099922
        // on the field declared just before it.
        lb_view_dim_mask_color = 2131099923;
    }
}
