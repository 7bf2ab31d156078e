/*
 * Holds four named int identifiers, 2131951621 to 2131951624 in declaration order, all assigned by
 * the static block and so not compile-time constants.
 */
package app.resources;

public final class StringIds {

    public static final int lb_voice_failure;
    public static final int lb_voice_no_input;
    public static final int lb_voice_open;
    public static final int lb_voice_success;
    static {
        lb_voice_failure = 2131951621;
        lb_voice_no_input = 2131951622;
        lb_voice_open = 2131951623;
        lb_voice_success = 2131951624;
    }
}
