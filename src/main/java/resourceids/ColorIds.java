/*
 * Named color constants held as compile-time ints; javac copies each value into the code that
 * reads it, so changing a value needs those callers rebuilt.
 */
package resourceids;

public final class ColorIds {

    public static final int purple_200 = 0x7f06030c;
    public static final int purple_500 = 0x7f06030d;
    public static final int purple_700 = 0x7f06030e;

    public static final int teal_200 = 0x7f060322;
    public static final int teal_700 = 0x7f060323;
    public static final int black = 0x7f060031;
    public static final int playback_controls_background = 0x7f060300;
    public static final int white = 0x7f060347;
}
