/*
 * Holds one public static final int per menu name, rising strictly with alphabetical order from
 * 2131689473 to 2131689487. menu_info_options alone is assigned in the static block and read at
 * run time.
 */
package app.resources2;

/**
 * Menu resource ids.
 */
public final class MenuIds {

    public static final int browse = 2131689473;
    public static final int cast = 2131689474;
    public static final int continue_watching_menu = 2131689475;
    public static final int dstv_tab_tvguide_menu = 2131689477;
    public static final int expanded_controller = 2131689478;
    public static final int menu_downloads = 2131689479;
    /**
     * This blank final gets 2131689480 below, fitting between 2131689479 and 2131689481. It is not
     * a constant expression, so it cannot label a switch case.
     */
    public static final int menu_info_options;
    public static final int menu_live_tv_list = 2131689481;
    public static final int menu_main = 2131689482;
    public static final int menu_tv_guide_detail = 2131689483;
    public static final int menu_video_detail = 2131689484;
    public static final int search_result_menu = 2131689485;
    public static final int tv_guide_list_menu = 2131689487;

    static {
        menu_info_options = 2131689480;
    }
}
