/*
 * Named size constants for skip buttons, advertisement text padding and a settings dialog width,
 * held as compile-time ints that javac inlines into callers. Each name has its own value, and the
 * file order does not follow value order.
 */
package resourceids;

public final class DimenIds {
    public static final int skip_btn_height = 0x7f0704d0;
    public static final int skip_btn_width = 0x7f0704d3;
    public static final int skip_btn_font_size = 0x7f0704cf;
    public static final int advertisement_text_padding_top = 0x7f070054;
    public static final int advertisement_text_padding_end = 0x7f070053;
    public static final int circle_skip_btn_height = 0x7f0700b1;
    public static final int circle_skip_btn_width = 0x7f0700b2;
    public static final int skip_btn_padding_vertical = 0x7f0704d2;
    public static final int skip_btn_corner_size = 0x7f0704ce;
    public static final int skip_btn_padding_horizontal = 0x7f0704d1;
    public static final int settings_dialog_required_width = 0x7f07049c;
}
