/*
 * Holds 178 named int identifiers: 91 are blank finals assigned in the static block, and 87 are
 * constants at their declarations. Fields are not declared in value order; for example, actionIcon
 * (2131427389) follows action_fragment_root (2131427423). The values span 2131427389 to 2131429138
 * and fall outside the ranges of the other five identifier classes, so among those six classes a
 * value alone shows which one it came from.
 */
package app.resources;

public final class ViewIds {

    /**
     * These three are filled in the static block with 2131427421, 2131427422 and 2131427423. All
     * three are higher than the 2131427389 of actionIcon, which is declared after them.
     */
    public static final int action_fragment;
    public static final int action_fragment_background;
    public static final int action_fragment_root;
    public static final int actionIcon = 2131427389;
    /**
     * Numbers are not evenly spaced: activated is 2131427462 and always is 2131427509, so no field
     * here can be computed by adding one to a neighbour's value.
     */
    public static final int activated = 2131427462;
    public static final int always = 2131427509;
    public static final int background = 2131427532;
    public static final int background_container = 2131427533;
    public static final int background_imagein = 2131427535;
    public static final int background_imageout = 2131427536;
    /**
     * bar1 to bar3 are set in the static block to three consecutive numbers, 2131427541,
     * 2131427542 and 2131427543.
     */
    public static final int bar1;
    public static final int bar2;
    public static final int bar3;
    public static final int bottom = 2131427555;
    public static final int bottom_spacer = 2131427558;
    /**
     * Assigned 2131427564 in the static block, one below the constant browse_dummy at 2131427565.
     */
    public static final int browse_container_dock;
    public static final int browse_dummy = 2131427565;
    /**
     * browse_frame and browse_grid take 2131427569 and 2131427570 in the static block, just before
     * the constant browse_grid_dock at 2131427571.
     */
    public static final int browse_frame;
    public static final int browse_grid;
    public static final int browse_grid_dock = 2131427571;
    /**
     * These two are 2131427572 and 2131427573. With browse_headers_root at 2131427574, the three
     * headers names form one run split between the static block and the declarations.
     */
    public static final int browse_headers;
    public static final int browse_headers_dock;
    public static final int browse_headers_root = 2131427574;
    public static final int browse_title_group;
    public static final int button;
    public static final int button_start = 2131427586;
    public static final int column = 2131427732;
    public static final int container_list;
    public static final int content_container = 2131427747;
    public static final int content_fragment;
    public static final int content_frame = 2131427749;
    public static final int content_text = 2131427751;
    public static final int control_bar;
    public static final int controls_card = 2131427757;
    public static final int controls_card_right_panel = 2131427758;
    public static final int controls_container;
    public static final int controls_dock;
    /**
     * current_time is set in the static block to 2131427773. Its counterpart total_time is also a
     * static-block entry, at 2131428926.
     */
    public static final int current_time;
    public static final int description;
    public static final int description_dock;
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
    public static final int dummy = 2131427890;
    public static final int end = 2131427919;
    public static final int error_frame = 2131427936;
    public static final int extra = 2131427997;
    public static final int extra_badge = 2131427998;
    public static final int fade_out_edge;
    public static final int foreground_container = 2131428024;
    public static final int grid_frame = 2131428056;
    /**
     * The twenty-four fields from guidance_breadcrumb to guidedstep_background_view_root are all
     * blank finals, taking 2131428061 to 2131428085 and skipping only 2131428066. They come just
     * before the constant guidedstep_root at 2131428086.
     */
    public static final int guidance_breadcrumb;
    public static final int guidance_container;
    public static final int guidance_description;
    public static final int guidance_icon;
    public static final int guidance_title;
    public static final int guidedactions_activator_item;
    public static final int guidedactions_content;
    public static final int guidedactions_content2;
    public static final int guidedactions_item_checkmark;
    public static final int guidedactions_item_chevron;
    public static final int guidedactions_item_content;
    public static final int guidedactions_item_description;
    public static final int guidedactions_item_icon;
    public static final int guidedactions_item_title;
    public static final int guidedactions_list;
    public static final int guidedactions_list2;
    public static final int guidedactions_list_background;
    public static final int guidedactions_list_background2;
    public static final int guidedactions_root;
    public static final int guidedactions_root2;
    public static final int guidedactions_sub_list;
    public static final int guidedactions_sub_list_background;
    public static final int guidedstep_background;
    public static final int guidedstep_background_view_root;
    public static final int guidedstep_root = 2131428086;
    public static final int hovercard_panel = 2131428104;
    public static final int icon;
    public static final int image;
    public static final int info = 2131428126;
    public static final int infoOver = 2131428127;
    public static final int infoUnder = 2131428128;
    public static final int infoUnderWithExtra = 2131428129;
    /**
     * Set to 2131428130 in the static block, this directly follows the four info constants at
     * 2131428126 to 2131428129, even though the mixed-case names are declared between them.
     */
    public static final int info_field;
    public static final int initial = 2131428135;
    public static final int label;
    public static final int lb_action_button = 2131428181;
    public static final int lb_control_closed_captioning = 2131428182;
    /**
     * The lb_control names mix constants and static-block fields over 2131428182 to 2131428194.
     * fast_forward, fast_rewind, high_quality, picture_in_picture and play_pause are assigned in
     * the static block; the rest are assigned where they are declared.
     */
    public static final int lb_control_fast_forward;
    public static final int lb_control_fast_rewind;
    public static final int lb_control_high_quality;
    public static final int lb_control_more_actions = 2131428186;
    public static final int lb_control_picture_in_picture;
    public static final int lb_control_play_pause;
    public static final int lb_control_repeat = 2131428189;
    public static final int lb_control_shuffle = 2131428190;
    public static final int lb_control_skip_next = 2131428191;
    public static final int lb_control_skip_previous = 2131428192;
    public static final int lb_control_thumbs_down = 2131428193;
    public static final int lb_control_thumbs_up = 2131428194;
    /**
     * From lb_details_description_body through lb_slide_transition_value, every field except
     * lb_guidedstep_background (2131428199) is a static-block entry, and together they take
     * 2131428195 to 2131428212.
     */
    public static final int lb_details_description_body;
    public static final int lb_details_description_subtitle;
    public static final int lb_details_description_title;
    public static final int lb_focus_animator;
    /**
     * This name also appears in LayoutIds with a different value (2131624169 there), so the same
     * name in two classes does not give the same number.
     */
    public static final int lb_guidedstep_background = 2131428199;
    public static final int lb_parallax_source;
    public static final int lb_results_frame;
    public static final int lb_row_container_header_dock;
    /**
     * lb_search_bar here is 2131428203, while LayoutIds.lb_search_bar is 2131624199; use the class
     * that matches the kind of identifier wanted.
     */
    public static final int lb_search_bar;
    public static final int lb_search_bar_badge;
    public static final int lb_search_bar_items;
    public static final int lb_search_bar_speech_orb;
    public static final int lb_search_frame;
    public static final int lb_search_text_editor;
    public static final int lb_shadow_focused;
    public static final int lb_shadow_impl;
    public static final int lb_shadow_normal;
    public static final int lb_slide_transition_value;
    public static final int left = 2131428216;
    public static final int list_item = 2131428234;
    public static final int logo = 2131428277;
    public static final int main = 2131428284;
    public static final int main_icon = 2131428288;
    /**
     * main_image (2131428289) is declared before mainOnly (2131428285), even though its value is
     * higher.
     */
    public static final int main_image;
    public static final int mainOnly = 2131428285;
    public static final int mediaItemActionsContainer = 2131428320;
    public static final int mediaItemDetails = 2131428321;
    public static final int mediaItemDuration = 2131428322;
    public static final int mediaItemName = 2131428323;
    public static final int mediaItemNumberViewFlipper = 2131428324;
    public static final int mediaItemRow = 2131428325;
    public static final int mediaListHeader = 2131428326;
    public static final int mediaRowSelector = 2131428327;
    public static final int mediaRowSeparator = 2131428328;
    public static final int message = 2131428344;
    public static final int more_actions_dock = 2131428361;
    public static final int navigator_container = 2131428460;
    public static final int onboarding_fragment_root = 2131428488;
    public static final int page_container = 2131428502;
    public static final int page_indicator = 2131428503;
    public static final int paused = 2131428513;
    /**
     * picker, playback_controls_dock, playback_fragment_background and playback_progress are set
     * in the static block (2131428517, 2131428523, 2131428524, 2131428526). The constant
     * playback_fragment_root (2131428525) sits between the last two.
     */
    public static final int picker;
    public static final int playback_controls_dock;
    public static final int playback_fragment_background;
    public static final int playback_fragment_root = 2131428525;
    public static final int playback_progress;
    public static final int playing = 2131428552;
    public static final int right = 2131428647;
    /**
     * row_content, row_header and row_header_description take 2131428655 to 2131428657 in the
     * static block.
     */
    public static final int row_content;
    public static final int row_header;
    public static final int row_header_description;
    public static final int scale_frame;
    public static final int search_orb;
    public static final int secondary_controls_dock;
    public static final int selected = 2131428708;
    public static final int separate_time = 2131428715;
    public static final int separator = 2131428716;
    public static final int spacer = 2131428803;
    public static final int start = 2131428817;
    /**
     * thumbs_row and the title names below are static-block entries at 2131428907, 2131428912,
     * 2131428914, 2131428915 and 2131428917. The gaps between them show that these values are not
     * packed.
     */
    public static final int thumbs_row;
    public static final int title;
    public static final int title_badge;
    public static final int title_orb;
    public static final int title_text;
    public static final int top = 2131428924;
    public static final int total_time;
    public static final int transitionPosition;
    public static final int transport_row;
    /**
     * video_surface and video_surface_container, at 2131429137 and 2131429138, are the two largest
     * values in the class.
     */
    public static final int video_surface = 2131429137;
    public static final int video_surface_container = 2131429138;
    static {
        action_fragment = 2131427421;
        action_fragment_background = 2131427422;
        action_fragment_root = 2131427423;
        bar1 = 2131427541;
        bar2 = 2131427542;
        bar3 = 2131427543;
        browse_container_dock = 2131427564;
        browse_frame = 2131427569;
        browse_grid = 2131427570;
        browse_headers = 2131427572;
        browse_headers_dock = 2131427573;
        browse_title_group = 2131427575;
        button = 2131427577;
        container_list = 2131427743;
        content_fragment = 2131427748;
        control_bar = 2131427754;
        controls_container = 2131427759;
        controls_dock = 2131427760;
        current_time = 2131427773;
        description = 2131427800;
        description_dock = 2131427801;
        fade_out_edge = 2131428003;
        guidance_breadcrumb = 2131428061;
        guidance_container = 2131428062;
        guidance_description = 2131428063;
        guidance_icon = 2131428064;
        guidance_title = 2131428065;
        guidedactions_activator_item = 2131428067;
        guidedactions_content = 2131428068;
        guidedactions_content2 = 2131428069;
        guidedactions_item_checkmark = 2131428070;
        guidedactions_item_chevron = 2131428071;
        guidedactions_item_content = 2131428072;
        guidedactions_item_description = 2131428073;
        guidedactions_item_icon = 2131428074;
        guidedactions_item_title = 2131428075;
        guidedactions_list = 2131428076;
        guidedactions_list2 = 2131428077;
        guidedactions_list_background = 2131428078;
        guidedactions_list_background2 = 2131428079;
        guidedactions_root = 2131428080;
        guidedactions_root2 = 2131428081;
        guidedactions_sub_list = 2131428082;
        guidedactions_sub_list_background = 2131428083;
        guidedstep_background = 2131428084;
        guidedstep_background_view_root = 2131428085;
        icon = 2131428106;
        image = 2131428114;
        info_field = 2131428130;
        label = 2131428177;
        lb_control_fast_forward = 2131428183;
        lb_control_fast_rewind = 2131428184;
        lb_control_high_quality = 2131428185;
        lb_control_picture_in_picture = 2131428187;
        lb_control_play_pause = 2131428188;
        lb_details_description_body = 2131428195;
        lb_details_description_subtitle = 2131428196;
        lb_details_description_title = 2131428197;
        lb_focus_animator = 2131428198;
        lb_parallax_source = 2131428200;
        lb_results_frame = 2131428201;
        lb_row_container_header_dock = 2131428202;
        lb_search_bar = 2131428203;
        lb_search_bar_badge = 2131428204;
        lb_search_bar_items = 2131428205;
        lb_search_bar_speech_orb = 2131428206;
        lb_search_frame = 2131428207;
        lb_search_text_editor = 2131428208;
        lb_shadow_focused = 2131428209;
        lb_shadow_impl = 2131428210;
        lb_shadow_normal = 2131428211;
        lb_slide_transition_value = 2131428212;
        main_image = 2131428289;
        picker = 2131428517;
        playback_controls_dock = 2131428523;
        playback_fragment_background = 2131428524;
        playback_progress = 2131428526;
        row_content = 2131428655;
        row_header = 2131428656;
        row_header_description = 2131428657;
        scale_frame = 2131428672;
        search_orb = 2131428690;
        secondary_controls_dock = 2131428701;
        thumbs_row = 2131428907;
        title = 2131428912;
        title_badge = 2131428914;
        title_orb = 2131428915;
        title_text = 2131428917;
        total_time = 2131428926;
        transitionPosition = 2131428928;
        transport_row = 2131428936;
    }
}
