package app.base;

import o60.c_2;

public class MathUtils {

    /**
     * Returns the larger value, or x when the two compare equal.
     */
    public static c_2 max(c_2 x, c_2 y) {
        return x.compareTo(y) < 0 ? y : x;
    }
}
