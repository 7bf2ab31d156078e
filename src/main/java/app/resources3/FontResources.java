/*
 * Holds int constants named after font families and weights. They share the upper half 0x7f09, and
 * their distinct lower halves ascend in declaration order. As static final int literals they are
 * compile-time constants that callers inline, so any edit only takes effect once callers are
 * rebuilt.
 */
package app.resources3;

public final class FontResources {

        public static final int font_family = 0x7f090000;

        public static final int font_family_condensed = 0x7f090001;

        public static final int font_family_light = 0x7f090002;

        public static final int font_family_medium = 0x7f090003;

        public static final int font_family_regular = 0x7f090004;

        /**
         * The sequence skips 0x7f090005 between font_family_regular and poppins_black, and no
         * field here uses that value.
         */
        public static final int poppins_black = 0x7f090006;

        public static final int poppins_blackitalic = 0x7f090007;

        public static final int poppins_bold = 0x7f090008;

        public static final int poppins_bolditalic = 0x7f090009;

        public static final int poppins_extrabold = 0x7f09000a;

        public static final int poppins_extrabolditalic = 0x7f09000b;

        public static final int poppins_extralight = 0x7f09000c;

        public static final int poppins_extralightitalic = 0x7f09000d;

        public static final int poppins_italic = 0x7f09000e;

        public static final int poppins_light = 0x7f09000f;

        public static final int poppins_lightitalic = 0x7f090010;

        public static final int poppins_medium = 0x7f090011;

        public static final int poppins_mediumitalic = 0x7f090012;

        public static final int poppins_regular = 0x7f090013;

        public static final int poppins_semibold = 0x7f090014;

        public static final int poppins_semibolditalic = 0x7f090015;

        public static final int poppins_thin = 0x7f090016;

        public static final int poppins_thinitalic = 0x7f090017;

        public static final int roboto_condensed_regular = 0x7f090018;

        public static final int roboto_light = 0x7f090019;

        public static final int roboto_medium = 0x7f09001a;

        public static final int roboto_medium_numbers = 0x7f09001b;

        /**
         * roboto_regular ends the run at 0x7f09001c, so the next value above every field in this
         * class is 0x7f09001d.
         */
        public static final int roboto_regular = 0x7f09001c;

    }
