/*
 * Holds eleven int constants that name menu entries, each a compile-time constant with its hex
 * form written alongside. All share the upper half 0x7f0f, and the low half climbs from 0x0001 to
 * 0x000f; 0x0003, 0x0004, 0x0008 and 0x000e are left out.
 */
package app.res;

public final class MenuIds {
    /**
     * The low half starts at one here, not zero: 2131689472 + 1 = 2131689473.
     */
    public static final int browse = 2131689473; // 0x7f0f0001
    public static final int cast = 2131689474; // 0x7f0f0002
    public static final int dstv_tab_tvguide_menu = 2131689477; // 0x7f0f0005
    public static final int expanded_controller = 2131689478; // 0x7f0f0006
    public static final int menu_downloads = 2131689479; // 0x7f0f0007
    public static final int menu_live_tv_list = 2131689481; // 0x7f0f0009
    public static final int menu_main = 2131689482; // 0x7f0f000a
    public static final int menu_tv_guide_detail = 2131689483; // 0x7f0f000b
    public static final int menu_video_detail = 2131689484; // 0x7f0f000c
    public static final int search_result_menu = 2131689485; // 0x7f0f000d
    public static final int tv_guide_list_menu = 2131689487; // 0x7f0f000f
}
