package ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Fixed colour values, each computed once when the class loads by passing a long literal to
 * ColorKt.Color. There is no instance; all access is static.
 */
public final class ColorPalette {
    /**
     * The tone group and the named colours below are kept as separate blocks. Only some of them
     * have getters, so the rest are reachable only inside this class.
     */
    private static final long   colorTone1                                  = ColorKt.Color(4291869951L);

    private static final long   colorTone2                                  = ColorKt.Color(4291609308L);
    private static final long   colorTone3                                  = ColorKt.Color(4293900488L);
    private static final long   colorTone4                                  = ColorKt.Color(4284895396L);
    private static final long   colorTone5                                  = ColorKt.Color(4284636017L);
    private static final long   colorTone6                                  = ColorKt.Color(4286403168L);
    private static final long   colorTone7                                  = ColorKt.Color(4294046193L);

    private static final long   colorBlack                                  = ColorKt.Color(4278190080L);
    private static final long   colorCyan                                   = ColorKt.Color(4278255595L);
    private static final long   colorTeal                                   = ColorKt.Color(4279835066L);
    private static final long   colorBlue                                   = ColorKt.Color(4287730065L);
    private static final long   colorIndigo                                 = ColorKt.Color(4288387995L);
    private static final long   colorGrey                                   = ColorKt.Color(4282532418L);
    private static final long   colorLightGrey                              = ColorKt.Color(4291231801L);
    private static final long   colorSurface                                = ColorKt.Color(4291086277L);
    private static final long   colorPurple                                 = ColorKt.Color(4279769112L);
    private static final long   colorRed                                    = ColorKt.Color(4286611584L);
    private static final long   colorGreen                                  = ColorKt.Color(4279111182L);
    private static final long   colorDarkGreen                              = ColorKt.Color(4278277214L);
    private static final long   colorDarkBlue                               = ColorKt.Color(4280953386L);


    /**
     * Each getter returns the stored long unchanged, so every call yields the same value.
     */
    public static long getColorDarkBlue() {
        return colorDarkBlue;
    }

    public static long getColorDarkGreen() {
        return colorDarkGreen;
    }

    public static long getColorRed() {
        return colorRed;
    }

    public static long getColorLightGrey() {
        return colorLightGrey;
    }

    public static long getColorPurple() {
        return colorPurple;
    }

    public static long getColorSurface() {
        return colorSurface;
    }

    public static long getColorBlack() {
        return colorBlack;
    }

    public static long getColorCyan() {
        return colorCyan;
    }

    public static long getColorTone7() {
        return colorTone7;
    }

    public static long getColorGreen() {
        return colorGreen;
    }

    public static long getColorGrey() {
        return colorGrey;
    }

    public static long getColorBlue() {
        return colorIndigo;
    }

    public static long getColorTeal(){
        return colorBlue;
    }
}
