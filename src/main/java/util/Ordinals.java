package util;

/**
 * State codes in the ad SDK count from 1; their ordinals count from 0.
 */
public final class Ordinals {

    private Ordinals() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
