/*
 * Holds ten named int identifiers, numbered 2131361792 to 2131361801 in declaration order, each
 * assigned once by the static block when the class is initialized.
 */
package app.resources;

public final class DimenIds {

    public static final int lb_browse_header_unselect_alpha;
    public static final int lb_browse_rows_scale;
    public static final int lb_focus_zoom_factor_large;
    public static final int lb_focus_zoom_factor_medium;
    public static final int lb_focus_zoom_factor_small;
    public static final int lb_focus_zoom_factor_xsmall;
    public static final int lb_search_bar_speech_orb_max_level_zoom;
    public static final int lb_search_orb_focused_zoom;
    public static final int lb_view_active_level;
    public static final int lb_view_dimmed_level;
    static {
        lb_browse_header_unselect_alpha = 2131361792;
        lb_browse_rows_scale = 2131361793;
        lb_focus_zoom_factor_large = 2131361794;
        lb_focus_zoom_factor_medium = 2131361795;
        lb_focus_zoom_factor_small = 2131361796;
        lb_focus_zoom_factor_xsmall = 2131361797;
        lb_search_bar_speech_orb_max_level_zoom = 2131361798;
        lb_search_orb_focused_zoom = 2131361799;
        lb_view_active_level = 2131361800;
        lb_view_dimmed_level = 2131361801;
    }
}
