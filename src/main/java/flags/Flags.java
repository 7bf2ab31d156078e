/*
 * Holds a boxed Boolean constant set to false.
 */
package flags;

public final class Flags {

    public static final Boolean FALSE = false;
}
