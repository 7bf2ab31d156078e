/*
 * Holds fixed UI dimensions as static values, read through getters on one shared INSTANCE, since
 * the constructor is private.
 */
package ui.theme;

import androidx.compose.ui.unit.DpKt;

public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();

    private Dimens(){}

    /**
     * A plain ratio of one half, not converted to dp.
     */
    private static final float halfRatio =  0.5f;

    /**
     * Returns the static value, so every caller sees 0.5.
     */
    public final float getHalfRatio() {
        return halfRatio;
    }

    /**
     * Spacings step by ten: medium 20, large 30 and extra large 40, each passed through DpKt.getDp.
     */
    private static final float spacingLarge =  DpKt.getDp(30);

    public final float getSpacingLarge() {
        return spacingLarge;
    }

    private static final float spacingExtraLarge =  DpKt.getDp(40);

    public final float getSpacingExtraLarge() {
        return spacingExtraLarge;
    }

    private static final float spacingMedium =  DpKt.getDp(20);

    public final float getSpacingMedium() {
        return spacingMedium;
    }

}
