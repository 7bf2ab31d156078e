/*
 * Holds 16 int constants whose values run from 0x7f0f0000 through 0x7f0f000f without gaps, in
 * declaration order. Being compile-time constants, they are inlined into callers. Inserting a
 * field mid-sequence while keeping the run contiguous means renumbering every later field.
 */
package app.resources3;

public final class MenuResources {

        public static final int bottom_nav_menu = 0x7f0f0000;

        public static final int browse = 0x7f0f0001;

        public static final int cast = 0x7f0f0002;

        public static final int continue_watching_menu = 0x7f0f0003;

        public static final int continue_watching_pop_up_menu = 0x7f0f0004;

        public static final int dstv_tab_tvguide_menu = 0x7f0f0005;

        public static final int expanded_controller = 0x7f0f0006;

        public static final int menu_downloads = 0x7f0f0007;

        public static final int menu_info_options = 0x7f0f0008;

        public static final int menu_live_tv_list = 0x7f0f0009;

        public static final int menu_main = 0x7f0f000a;

        public static final int menu_tv_guide_detail = 0x7f0f000b;

        public static final int menu_video_detail = 0x7f0f000c;

        public static final int search_result_menu = 0x7f0f000d;

        public static final int show_pages_menu = 0x7f0f000e;

        public static final int tv_guide_list_menu = 0x7f0f000f;

    }
