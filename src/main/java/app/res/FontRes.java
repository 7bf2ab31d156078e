package app.res;

/**
 * Defines integer identifiers for font resources as static constants. There are five general
 * family entries, eighteen faces of one typeface and five faces of a second.
 */
public final class FontRes {
    /**
     * The five family entries run consecutively from 2131296256 to 2131296260.
     */
    public static final int font_family = 2131296256;
    public static final int font_family_condensed = 2131296257;
    public static final int font_family_light = 2131296258;
    public static final int font_family_medium = 2131296259;
    public static final int font_family_regular = 2131296260;
    /**
     * The value 2131296261 is skipped before this group. It covers nine weights, each in an
     * upright and an italic form, where the italic of regular is plain italic.
     */
    public static final int poppins_black = 2131296262;
    public static final int poppins_blackitalic = 2131296263;
    public static final int poppins_bold = 2131296264;
    public static final int poppins_bolditalic = 2131296265;
    public static final int poppins_extrabold = 2131296266;
    public static final int poppins_extrabolditalic = 2131296267;
    public static final int poppins_extralight = 2131296268;
    public static final int poppins_extralightitalic = 2131296269;
    public static final int poppins_italic = 2131296270;
    public static final int poppins_light = 2131296271;
    public static final int poppins_lightitalic = 2131296272;
    public static final int poppins_medium = 2131296273;
    public static final int poppins_mediumitalic = 2131296274;
    public static final int poppins_regular = 2131296275;
    public static final int poppins_semibold = 2131296276;
    public static final int poppins_semibolditalic = 2131296277;
    public static final int poppins_thin = 2131296278;
    public static final int poppins_thinitalic = 2131296279;
    /**
     * The five roboto faces follow on without a gap, up to 2131296284.
     */
    public static final int roboto_condensed_regular = 2131296280;
    public static final int roboto_light = 2131296281;
    public static final int roboto_medium = 2131296282;
    public static final int roboto_medium_numbers = 2131296283;
    public static final int roboto_regular = 2131296284;
}
