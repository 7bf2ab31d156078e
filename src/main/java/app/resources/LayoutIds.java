/*
 * Holds sixty-one named int identifiers. The first sixty run consecutively from 2131624149 to
 * 2131624208 in declaration order, and the last jumps to 2131624448. Forty-one are blank finals
 * assigned in the static block, and the others are constants at their declarations.
 */
package app.resources;

public final class LayoutIds {

    public static final int lb_action_1_line = 2131624149;
    public static final int lb_action_2_lines = 2131624150;
    public static final int lb_background_window = 2131624151;
    /**
     * This field through lb_details_description get 2131624152 to 2131624157 in the static block,
     * between lb_background_window and lb_details_fragment.
     */
    public static final int lb_browse_fragment;
    public static final int lb_browse_title;
    public static final int lb_control_bar;
    public static final int lb_control_button_primary;
    public static final int lb_control_button_secondary;
    public static final int lb_details_description;
    public static final int lb_details_fragment = 2131624158;
    public static final int lb_details_overview = 2131624159;
    /**
     * Assigned 2131624160 in the static block, the one number between lb_details_overview and
     * lb_error_fragment.
     */
    public static final int lb_divider;
    public static final int lb_error_fragment = 2131624161;
    public static final int lb_fullwidth_details_overview = 2131624162;
    public static final int lb_fullwidth_details_overview_logo = 2131624163;
    /**
     * The sixteen fields from here to lb_list_row_hovercard are filled in the static block with
     * 2131624164 through 2131624179.
     */
    public static final int lb_guidance;
    public static final int lb_guidedactions;
    public static final int lb_guidedactions_datepicker_item;
    public static final int lb_guidedactions_item;
    public static final int lb_guidedbuttonactions;
    public static final int lb_guidedstep_background;
    public static final int lb_guidedstep_fragment;
    public static final int lb_header;
    public static final int lb_headers_fragment;
    public static final int lb_image_card_view;
    public static final int lb_image_card_view_themed_badge_left;
    public static final int lb_image_card_view_themed_badge_right;
    public static final int lb_image_card_view_themed_content;
    public static final int lb_image_card_view_themed_title;
    public static final int lb_list_row;
    public static final int lb_list_row_hovercard;
    public static final int lb_media_item_number_view_flipper = 2131624180;
    public static final int lb_media_list_header = 2131624181;
    public static final int lb_onboarding_fragment = 2131624182;
    /**
     * The four picker entries take 2131624183 to 2131624186, between lb_onboarding_fragment and
     * the constant lb_pinpicker_item.
     */
    public static final int lb_picker;
    public static final int lb_picker_column;
    public static final int lb_picker_item;
    public static final int lb_picker_separator;
    public static final int lb_pinpicker_item = 2131624187;
    public static final int lb_playback_controls = 2131624188;
    public static final int lb_playback_controls_row = 2131624189;
    /**
     * These two get 2131624190 and 2131624191. lb_playback_transport_controls_row below follows
     * with 2131624193, and the two after it with 2131624194 and 2131624195.
     */
    public static final int lb_playback_fragment;
    public static final int lb_playback_now_playing_bars;
    public static final int lb_playback_transport_controls = 2131624192;
    public static final int lb_playback_transport_controls_row;
    public static final int lb_row_container;
    public static final int lb_row_header;
    public static final int lb_row_media_item = 2131624196;
    public static final int lb_row_media_item_action = 2131624197;
    /**
     * From lb_rows_fragment to lb_vertical_grid, nine fields take 2131624198 through 2131624206 in
     * the static block.
     */
    public static final int lb_rows_fragment;
    public static final int lb_search_bar;
    public static final int lb_search_fragment;
    public static final int lb_search_orb;
    public static final int lb_section_header;
    public static final int lb_shadow;
    public static final int lb_speech_orb;
    public static final int lb_title_view;
    public static final int lb_vertical_grid;
    public static final int lb_vertical_grid_fragment = 2131624207;
    public static final int lb_video_surface = 2131624208;
    /**
     * Its value is 240 past lb_video_surface (2131624208 to 2131624448), so the identifiers in
     * this class do not form one unbroken run.
     */
    public static final int video_surface_fragment = 2131624448;
    static {
        lb_browse_fragment = 2131624152;
        lb_browse_title = 2131624153;
        lb_control_bar = 2131624154;
        lb_control_button_primary = 2131624155;
        lb_control_button_secondary = 2131624156;
        lb_details_description = 2131624157;
        lb_divider = 2131624160;
        lb_guidance = 2131624164;
        lb_guidedactions = 2131624165;
        lb_guidedactions_datepicker_item = 2131624166;
        lb_guidedactions_item = 2131624167;
        lb_guidedbuttonactions = 2131624168;
        lb_guidedstep_background = 2131624169;
        lb_guidedstep_fragment = 2131624170;
        lb_header = 2131624171;
        lb_headers_fragment = 2131624172;
        lb_image_card_view = 2131624173;
        lb_image_card_view_themed_badge_left = 2131624174;
        lb_image_card_view_themed_badge_right = 2131624175;
        lb_image_card_view_themed_content = 2131624176;
        lb_image_card_view_themed_title = 2131624177;
        lb_list_row = 2131624178;
        lb_list_row_hovercard = 2131624179;
        lb_picker = 2131624183;
        lb_picker_column = 2131624184;
        lb_picker_item = 2131624185;
        lb_picker_separator = 2131624186;
        lb_playback_fragment = 2131624190;
        lb_playback_now_playing_bars = 2131624191;
        lb_playback_transport_controls_row = 2131624193;
        lb_row_container = 2131624194;
        lb_row_header = 2131624195;
        lb_rows_fragment = 2131624198;
        lb_search_bar = 2131624199;
        lb_search_fragment = 2131624200;
        lb_search_orb = 2131624201;
        lb_section_header = 2131624202;
        lb_shadow = 2131624203;
        lb_speech_orb = 2131624204;
        lb_title_view = 2131624205;
        lb_vertical_grid = 2131624206;
    }
}
