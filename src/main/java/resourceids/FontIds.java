/*
 * Named font constants, twenty-two in all: eighteen for the poppins weights and styles and four
 * for roboto. They are held as compile-time ints that javac inlines into callers. Every name has a
 * distinct value and the listing is not in value order, so look values up by name rather than by
 * position.
 */
package resourceids;

public final class FontIds {
    public static final int poppins_thinitalic = 0x7f090017;
    public static final int poppins_black = 0x7f090006;
    public static final int poppins_regular = 0x7f090013;
    public static final int poppins_extrabolditalic = 0x7f09000b;
    public static final int poppins_extralightitalic = 0x7f09000d;
    public static final int poppins_extrabold = 0x7f09000a;
    public static final int poppins_bold = 0x7f090008;
    public static final int poppins_blackitalic = 0x7f090007;
    /**
     * The four roboto entries are spread through the list rather than grouped.
     */
    public static final int roboto_condensed_regular = 0x7f090018;
    public static final int roboto_medium = 0x7f09001a;
    public static final int poppins_italic = 0x7f09000e;
    public static final int poppins_medium = 0x7f090011;
    public static final int poppins_bolditalic = 0x7f090009;
    public static final int poppins_lightitalic = 0x7f090010;
    public static final int poppins_light = 0x7f09000f;
    public static final int poppins_thin = 0x7f090016;
    public static final int poppins_semibolditalic = 0x7f090015;
    public static final int poppins_extralight = 0x7f09000c;
    public static final int poppins_semibold = 0x7f090014;
    public static final int poppins_mediumitalic = 0x7f090012;
    public static final int roboto_light = 0x7f090019;
    public static final int roboto_regular = 0x7f09001c;
}
