/*
 * Holds int identifiers for dimension resources as public static final fields of a final class
 * with no methods, so callers only read them. Some fields are set where they are declared, which
 * makes them compile-time constants that javac copies into each class reading them. The others are
 * blank finals assigned once in the static block at the end, so their values are fetched from this
 * class after it is initialized. In declaration order the values grow as the names go
 * alphabetically, with occasional gaps between neighbours. Every field holds only an id, whatever
 * its name suggests, whether a duration, scale, alpha or weight.
 */
package app.resources;

/** Dimension resource ids. */
public final class DimensionResources {

    /**
     * Set in place, so this is a compile-time constant. Classes that read it hold a copy of the
     * number from their own compile and must be recompiled if it changes. It is also allowed as a
     * switch case label.
     */
    public static final int lb_action_1_line_height = 2131165537;
    public static final int lb_action_2_lines_height = 2131165538;
    public static final int lb_action_button_corner_radius = 2131165539;
    public static final int lb_action_icon_margin = 2131165540;
    public static final int lb_action_padding_horizontal = 2131165541;
    public static final int lb_action_text_size = 2131165542;
    public static final int lb_action_with_icon_padding_end = 2131165543;
    public static final int lb_action_with_icon_padding_start = 2131165544;
    public static final int lb_basic_card_content_text_size = 2131165545;
    public static final int lb_basic_card_info_badge_margin = 2131165546;
    public static final int lb_basic_card_info_badge_size = 2131165547;
    public static final int lb_basic_card_info_height = 2131165548;
    public static final int lb_basic_card_info_height_no_content = 2131165549;
    public static final int lb_basic_card_info_padding_bottom = 2131165550;
    public static final int lb_basic_card_info_padding_horizontal = 2131165551;
    public static final int lb_basic_card_info_padding_top = 2131165552;
    public static final int lb_basic_card_info_text_margin = 2131165553;
    public static final int lb_basic_card_main_height = 2131165554;
    public static final int lb_basic_card_main_width = 2131165555;
    public static final int lb_basic_card_title_text_size = 2131165556;
    /**
     * Blank final. It is assigned 2131165557 in the static block, and its neighbour below gets
     * 2131165558. The block must assign each such field exactly once or the class does not
     * compile. Since it is not a constant expression, it cannot be a case label.
     */
    public static final int lb_browse_expanded_row_no_hovercard_bottom_padding;
    public static final int lb_browse_expanded_selected_row_top_padding;
    public static final int lb_browse_header_description_text_size = 2131165559;
    public static final int lb_browse_header_fading_length = 2131165560;
    public static final int lb_browse_header_height = 2131165561;
    public static final int lb_browse_header_padding_end = 2131165562;
    /**
     * Despite the name, only an int id is stored here, like every other field, and no duration
     * value lives in this class. The static block sets it to 2131165563, between 2131165562 above
     * and 2131165565 two fields below.
     */
    public static final int lb_browse_header_select_duration;
    /**
     * As with the field above, this holds only an id and not a scale factor. Its static value is
     * 2131165564.
     */
    public static final int lb_browse_header_select_scale;
    public static final int lb_browse_header_text_size = 2131165565;
    public static final int lb_browse_headers_vertical_spacing = 2131165566;
    public static final int lb_browse_headers_width = 2131165567;
    public static final int lb_browse_headers_z = 2131165568;
    public static final int lb_browse_item_horizontal_spacing = 2131165569;
    public static final int lb_browse_item_vertical_spacing = 2131165570;
    public static final int lb_browse_padding_bottom = 2131165571;
    public static final int lb_browse_padding_end = 2131165572;
    public static final int lb_browse_padding_start = 2131165573;
    public static final int lb_browse_padding_top = 2131165574;
    public static final int lb_browse_row_hovercard_description_font_size = 2131165575;
    public static final int lb_browse_row_hovercard_max_width = 2131165576;
    public static final int lb_browse_row_hovercard_title_font_size = 2131165577;
    public static final int lb_browse_rows_fading_edge = 2131165578;
    /**
     * Two blank finals, set to 2131165579 and 2131165580 in the static block. They fill the run
     * between the in-place 2131165578 above and 2131165581 below.
     */
    public static final int lb_browse_rows_margin_start;
    public static final int lb_browse_rows_margin_top;
    public static final int lb_browse_section_header_text_size = 2131165581;
    /**
     * Blank final set to 2131165582. That fills the single slot between 2131165581 above and
     * 2131165583 below.
     */
    public static final int lb_browse_selected_row_top_padding;
    public static final int lb_browse_title_height = 2131165583;
    public static final int lb_browse_title_icon_height = 2131165584;
    public static final int lb_browse_title_icon_max_width = 2131165585;
    public static final int lb_browse_title_text_size = 2131165586;
    /**
     * Values jump here from 2131165586 on the field above to 2131165590. Declaration order still
     * follows rising values, and nothing in this class relies on the ids being contiguous.
     */
    public static final int lb_control_button_diameter = 2131165590;
    public static final int lb_control_button_height = 2131165591;
    public static final int lb_control_button_secondary_diameter = 2131165592;
    public static final int lb_control_button_secondary_height = 2131165593;
    public static final int lb_control_button_text_size = 2131165594;
    public static final int lb_control_icon_height = 2131165595;
    /**
     * Blank final set to 2131165596 in the static block. That lies between 2131165595 above and
     * 2131165597 below.
     */
    public static final int lb_control_icon_width;
    public static final int lb_details_cover_drawable_parallax_movement = 2131165597;
    /**
     * Blank final with static value 2131165598. The in-place constants around it are 2131165597
     * and 2131165599.
     */
    public static final int lb_details_description_body_line_spacing;
    public static final int lb_details_description_body_text_size = 2131165599;
    public static final int lb_details_description_subtitle_text_size = 2131165600;
    /**
     * Two blank finals, 2131165601 and 2131165602. They sit between the in-place 2131165600 above
     * and 2131165603 below.
     */
    public static final int lb_details_description_title_baseline;
    public static final int lb_details_description_title_line_spacing;
    public static final int lb_details_description_title_padding_adjust_bottom = 2131165603;
    public static final int lb_details_description_title_padding_adjust_top = 2131165604;
    public static final int lb_details_description_title_resized_text_size = 2131165605;
    public static final int lb_details_description_title_text_size = 2131165606;
    /**
     * Two blank finals set to 2131165607 and 2131165608. These complete the run up to 2131165609
     * on the next field.
     */
    public static final int lb_details_description_under_subtitle_baseline_margin;
    public static final int lb_details_description_under_title_baseline_margin;
    public static final int lb_details_overview_action_items_spacing = 2131165609;
    public static final int lb_details_overview_action_select_duration = 2131165610;
    public static final int lb_details_overview_actions_fade_size = 2131165611;
    public static final int lb_details_overview_actions_height = 2131165612;
    public static final int lb_details_overview_actions_padding_end = 2131165613;
    public static final int lb_details_overview_actions_padding_start = 2131165614;
    public static final int lb_details_overview_description_margin_bottom = 2131165615;
    public static final int lb_details_overview_description_margin_end = 2131165616;
    public static final int lb_details_overview_description_margin_start = 2131165617;
    public static final int lb_details_overview_description_margin_top = 2131165618;
    public static final int lb_details_overview_height_large = 2131165619;
    public static final int lb_details_overview_height_small = 2131165620;
    public static final int lb_details_overview_image_margin_horizontal = 2131165621;
    public static final int lb_details_overview_image_margin_vertical = 2131165622;
    public static final int lb_details_overview_margin_bottom = 2131165623;
    public static final int lb_details_overview_margin_end = 2131165624;
    public static final int lb_details_overview_margin_start = 2131165625;
    public static final int lb_details_overview_z = 2131165626;
    public static final int lb_details_rows_align_top = 2131165627;
    public static final int lb_details_v2_actions_height = 2131165628;
    /**
     * The v2 fields keep the same alphabetical ordering as the rest. Here "details_v2" sorts after
     * "details_rows", so this id follows 2131165628.
     */
    public static final int lb_details_v2_align_pos_for_actions = 2131165629;
    public static final int lb_details_v2_align_pos_for_description = 2131165630;
    public static final int lb_details_v2_blank_height = 2131165631;
    public static final int lb_details_v2_card_height = 2131165632;
    public static final int lb_details_v2_description_margin_end = 2131165633;
    public static final int lb_details_v2_description_margin_start = 2131165634;
    public static final int lb_details_v2_description_margin_top = 2131165635;
    public static final int lb_details_v2_left = 2131165636;
    public static final int lb_details_v2_logo_margin_start = 2131165637;
    public static final int lb_details_v2_logo_max_height = 2131165638;
    public static final int lb_details_v2_logo_max_width = 2131165639;
    public static final int lb_error_image_max_height = 2131165640;
    public static final int lb_error_message_max_width = 2131165641;
    public static final int lb_error_message_text_size = 2131165642;
    public static final int lb_error_under_image_baseline_margin = 2131165643;
    public static final int lb_error_under_message_baseline_margin = 2131165644;
    public static final int lb_guidedactions_elevation = 2131165645;
    public static final int lb_guidedactions_item_bottom_padding = 2131165646;
    public static final int lb_guidedactions_item_checkmark_diameter = 2131165647;
    public static final int lb_guidedactions_item_delimiter_padding = 2131165648;
    public static final int lb_guidedactions_item_description_font_size = 2131165649;
    /**
     * Despite the name, the field holds an id and no alpha value. It is a compile-time constant
     * set to 2131165650, while the two fields below are blank finals.
     */
    public static final int lb_guidedactions_item_disabled_chevron_alpha = 2131165650;
    /**
     * Two blank finals with static values 2131165651 and 2131165652. They lead on to the in-place
     * 2131165653.
     */
    public static final int lb_guidedactions_item_disabled_description_text_alpha;
    public static final int lb_guidedactions_item_disabled_text_alpha;
    public static final int lb_guidedactions_item_enabled_chevron_alpha = 2131165653;
    public static final int lb_guidedactions_item_end_padding = 2131165654;
    public static final int lb_guidedactions_item_icon_height = 2131165655;
    public static final int lb_guidedactions_item_icon_width = 2131165656;
    public static final int lb_guidedactions_item_space_between_title_and_description = 2131165657;
    public static final int lb_guidedactions_item_start_padding = 2131165658;
    public static final int lb_guidedactions_item_text_width = 2131165659;
    public static final int lb_guidedactions_item_text_width_no_icon = 2131165660;
    public static final int lb_guidedactions_item_title_font_size = 2131165661;
    public static final int lb_guidedactions_item_top_padding = 2131165662;
    /**
     * Blank finals set to 2131165663 and 2131165664. They sit between 2131165662 above and
     * 2131165665 below.
     */
    public static final int lb_guidedactions_item_unselected_description_text_alpha;
    public static final int lb_guidedactions_item_unselected_text_alpha;
    public static final int lb_guidedactions_list_padding_end = 2131165665;
    public static final int lb_guidedactions_list_padding_start = 2131165666;
    public static final int lb_guidedactions_list_vertical_spacing = 2131165667;
    public static final int lb_guidedactions_section_shadow_width = 2131165668;
    public static final int lb_guidedactions_sublist_bottom_margin = 2131165669;
    public static final int lb_guidedactions_sublist_padding_bottom = 2131165670;
    public static final int lb_guidedactions_sublist_padding_top = 2131165671;
    public static final int lb_guidedactions_vertical_padding = 2131165672;
    /**
     * Holds an id, not a numeric weight; nothing in this class does arithmetic with it. Its value
     * is 2131165673 and it is set in place.
     */
    public static final int lb_guidedactions_width_weight = 2131165673;
    public static final int lb_guidedactions_width_weight_two_panels = 2131165674;
    public static final int lb_guidedbuttonactions_width_weight = 2131165675;
    public static final int lb_guidedstep_height_weight = 2131165676;
    public static final int lb_guidedstep_height_weight_translucent = 2131165677;
    public static final int lb_guidedstep_keyline = 2131165678;
    public static final int lb_guidedstep_slide_ime_distance = 2131165679;
    public static final int lb_list_row_height = 2131165680;
    public static final int lb_material_shadow_details_z = 2131165681;
    /**
     * Two blank finals, 2131165682 and 2131165683. They sit after the in-place 2131165681 above.
     */
    public static final int lb_material_shadow_focused_z;
    public static final int lb_material_shadow_normal_z;
    public static final int lb_onboarding_content_margin_bottom = 2131165684;
    public static final int lb_onboarding_content_margin_top = 2131165685;
    public static final int lb_onboarding_content_width = 2131165686;
    public static final int lb_onboarding_header_height = 2131165687;
    public static final int lb_onboarding_header_margin_top = 2131165688;
    public static final int lb_onboarding_navigation_height = 2131165689;
    public static final int lb_onboarding_start_button_height = 2131165690;
    public static final int lb_onboarding_start_button_margin_bottom = 2131165691;
    public static final int lb_onboarding_start_button_translation_offset = 2131165692;
    /**
     * Six blank finals begin here, set to 2131165695 through 2131165700. The field above is
     * 2131165692, so 2131165693 and 2131165694 are not used by any field in this class.
     */
    public static final int lb_page_indicator_arrow_gap;
    public static final int lb_page_indicator_arrow_radius;
    public static final int lb_page_indicator_arrow_shadow_offset;
    public static final int lb_page_indicator_arrow_shadow_radius;
    public static final int lb_page_indicator_dot_gap;
    public static final int lb_page_indicator_dot_radius;
    public static final int lb_playback_controls_card_height = 2131165701;
    public static final int lb_playback_controls_child_margin_bigger = 2131165702;
    public static final int lb_playback_controls_child_margin_biggest = 2131165703;
    /**
     * Blank final set to 2131165704. That fills the gap between 2131165703 above and 2131165705
     * below.
     */
    public static final int lb_playback_controls_child_margin_default;
    public static final int lb_playback_controls_margin_bottom = 2131165705;
    public static final int lb_playback_controls_margin_end = 2131165706;
    public static final int lb_playback_controls_margin_start = 2131165707;
    /**
     * Blank final with static value 2131165708. It sits between 2131165707 and 2131165709.
     */
    public static final int lb_playback_controls_padding_bottom;
    public static final int lb_playback_controls_time_text_size = 2131165709;
    public static final int lb_playback_controls_z = 2131165710;
    public static final int lb_playback_current_time_margin_start = 2131165711;
    public static final int lb_playback_description_margin_end = 2131165712;
    public static final int lb_playback_description_margin_start = 2131165713;
    public static final int lb_playback_description_margin_top = 2131165714;
    /**
     * Blank final set to 2131165715, between the in-place 2131165714 and 2131165716.
     */
    public static final int lb_playback_major_fade_translate_y;
    public static final int lb_playback_media_item_radio_icon_size = 2131165716;
    public static final int lb_playback_media_radio_width_with_padding = 2131165717;
    public static final int lb_playback_media_row_details_selector_width = 2131165718;
    public static final int lb_playback_media_row_horizontal_padding = 2131165719;
    public static final int lb_playback_media_row_radio_selector_width = 2131165720;
    public static final int lb_playback_media_row_selector_round_rect_radius = 2131165721;
    public static final int lb_playback_media_row_separator_height = 2131165722;
    /**
     * Blank final set to 2131165723, between 2131165722 above and 2131165724 below.
     */
    public static final int lb_playback_minor_fade_translate_y;
    public static final int lb_playback_now_playing_bar_height = 2131165724;
    public static final int lb_playback_now_playing_bar_left_margin = 2131165725;
    public static final int lb_playback_now_playing_bar_margin = 2131165726;
    public static final int lb_playback_now_playing_bar_top_margin = 2131165727;
    public static final int lb_playback_now_playing_bar_width = 2131165728;
    public static final int lb_playback_now_playing_view_size = 2131165729;
    /**
     * Blank final, 2131165730. It sits between 2131165729 and 2131165731.
     */
    public static final int lb_playback_other_rows_center_to_bottom;
    public static final int lb_playback_play_icon_size = 2131165731;
    public static final int lb_playback_time_padding_top = 2131165732;
    public static final int lb_playback_total_time_margin_end = 2131165733;
    public static final int lb_playback_transport_control_info_margin_bottom = 2131165734;
    public static final int lb_playback_transport_control_row_padding_bottom = 2131165735;
    public static final int lb_playback_transport_controlbar_margin_start = 2131165736;
    /**
     * Two blank finals set to 2131165737 and 2131165738. They come before the in-place 2131165739.
     */
    public static final int lb_playback_transport_hero_thumbs_height;
    public static final int lb_playback_transport_hero_thumbs_width;
    public static final int lb_playback_transport_image_height = 2131165739;
    public static final int lb_playback_transport_image_margin_end = 2131165740;
    /**
     * Three blank finals, 2131165741 through 2131165743. They fill the run up to the in-place
     * 2131165744 below.
     */
    public static final int lb_playback_transport_progressbar_active_bar_height;
    public static final int lb_playback_transport_progressbar_active_radius;
    public static final int lb_playback_transport_progressbar_bar_height;
    public static final int lb_playback_transport_progressbar_height = 2131165744;
    public static final int lb_playback_transport_thumbs_bottom_margin = 2131165745;
    /**
     * Three blank finals set to 2131165746 through 2131165748. They sit between 2131165745 and
     * 2131165749.
     */
    public static final int lb_playback_transport_thumbs_height;
    public static final int lb_playback_transport_thumbs_margin;
    public static final int lb_playback_transport_thumbs_width;
    public static final int lb_playback_transport_time_margin = 2131165749;
    public static final int lb_playback_transport_time_margin_top = 2131165750;
    /**
     * Blank final set to 2131165771. The field above holds 2131165750, so this is the widest jump
     * in the class. Ordering by value is still kept.
     */
    public static final int lb_rounded_rect_corner_radius;
    public static final int lb_search_bar_edit_text_margin_start = 2131165772;
    /**
     * Blank final, 2131165773. It sits between the in-place 2131165772 above and 2131165774 below.
     */
    public static final int lb_search_bar_height;
    public static final int lb_search_bar_hint_margin_start = 2131165774;
    public static final int lb_search_bar_icon_height = 2131165775;
    public static final int lb_search_bar_icon_margin_start = 2131165776;
    public static final int lb_search_bar_icon_width = 2131165777;
    public static final int lb_search_bar_inner_margin_bottom = 2131165778;
    public static final int lb_search_bar_inner_margin_top = 2131165779;
    public static final int lb_search_bar_items_height = 2131165780;
    public static final int lb_search_bar_items_layout_margin_top = 2131165781;
    public static final int lb_search_bar_items_margin_start = 2131165782;
    public static final int lb_search_bar_items_width = 2131165783;
    public static final int lb_search_bar_padding_start = 2131165784;
    public static final int lb_search_bar_padding_top = 2131165785;
    public static final int lb_search_bar_speech_orb_margin_start = 2131165786;
    public static final int lb_search_bar_speech_orb_size = 2131165787;
    public static final int lb_search_bar_text_size = 2131165788;
    public static final int lb_search_bar_unfocused_text_size = 2131165789;
    public static final int lb_search_browse_row_padding_start = 2131165790;
    /**
     * Two blank finals, 2131165791 and 2131165792. They continue the run from 2131165790 up to the
     * in-place 2131165793.
     */
    public static final int lb_search_browse_rows_align_top;
    public static final int lb_search_orb_focused_z;
    public static final int lb_search_orb_margin_bottom = 2131165793;
    public static final int lb_search_orb_margin_end = 2131165794;
    public static final int lb_search_orb_margin_start = 2131165795;
    public static final int lb_search_orb_margin_top = 2131165796;
    public static final int lb_search_orb_size = 2131165797;
    /**
     * Blank final set to 2131165798. The next field is 2131165800, so 2131165799 is not used by
     * any field here.
     */
    public static final int lb_search_orb_unfocused_z;
    public static final int lb_vertical_grid_padding_bottom = 2131165800;
    /**
     * The picker fields jump to 2131166276 from 2131165800 above. They sort after every "lb_"
     * name, so they end the class.
     */
    public static final int picker_column_horizontal_padding = 2131166276;
    /**
     * Blank final set to 2131166277 in the static block, between 2131166276 above and 2131166278
     * below.
     */
    public static final int picker_item_height;
    public static final int picker_item_spacing = 2131166278;
    public static final int picker_separator_horizontal_padding = 2131166279;
    public static final int pinpicker_text_size = 2131166280;

    static {
        // Runs once, at class initialization. It gives each blank final declared above its single
        // value. The assignments read no other field, so their order has no effect, and the values
        // match the slots each field takes in the declaration order.
        lb_browse_expanded_row_no_hovercard_bottom_padding = 2131165557;
        lb_browse_expanded_selected_row_top_padding = 2131165558;
        lb_browse_header_select_duration = 2131165563;
        lb_browse_header_select_scale = 2131165564;
        lb_browse_rows_margin_start = 2131165579;
        lb_browse_rows_margin_top = 2131165580;
        lb_browse_selected_row_top_padding = 2131165582;
        lb_control_icon_width = 2131165596;
        lb_details_description_body_line_spacing = 2131165598;
        lb_details_description_title_baseline = 2131165601;
        lb_details_description_title_line_spacing = 2131165602;
        lb_details_description_under_subtitle_baseline_margin = 2131165607;
        lb_details_description_under_title_baseline_margin = 2131165608;
        lb_guidedactions_item_disabled_description_text_alpha = 2131165651;
        lb_guidedactions_item_disabled_text_alpha = 2131165652;
        lb_guidedactions_item_unselected_description_text_alpha = 2131165663;
        lb_guidedactions_item_unselected_text_alpha = 2131165664;
        lb_material_shadow_focused_z = 2131165682;
        lb_material_shadow_normal_z = 2131165683;
        lb_page_indicator_arrow_gap = 2131165695;
        lb_page_indicator_arrow_radius = 2131165696;
        lb_page_indicator_arrow_shadow_offset = 2131165697;
        lb_page_indicator_arrow_shadow_radius = 2131165698;
        lb_page_indicator_dot_gap = 2131165699;
        lb_page_indicator_dot_radius = 2131165700;
        lb_playback_controls_child_margin_default = 2131165704;
        lb_playback_controls_padding_bottom = 2131165708;
        lb_playback_major_fade_translate_y = 2131165715;
        lb_playback_minor_fade_translate_y = 2131165723;
        lb_playback_other_rows_center_to_bottom = 2131165730;
        lb_playback_transport_hero_thumbs_height = 2131165737;
        lb_playback_transport_hero_thumbs_width = 2131165738;
        lb_playback_transport_progressbar_active_bar_height = 2131165741;
        lb_playback_transport_progressbar_active_radius = 2131165742;
        lb_playback_transport_progressbar_bar_height = 2131165743;
        lb_playback_transport_thumbs_height = 2131165746;
        lb_playback_transport_thumbs_margin = 2131165747;
        lb_playback_transport_thumbs_width = 2131165748;
        lb_rounded_rect_corner_radius = 2131165771;
        lb_search_bar_height = 2131165773;
        lb_search_browse_rows_align_top = 2131165791;
        lb_search_orb_focused_z = 2131165792;
        lb_search_orb_unfocused_z = 2131165798;
        // Last assignment in the block, 2131166277 for the only picker field that is not set in
        // place.
        picker_item_height = 2131166277;
    }
}
