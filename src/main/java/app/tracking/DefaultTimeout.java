/*
 * Supplies the fixed 60-second session timeout used when no fetched settings exist.
 */
package app.tracking;

public class DefaultTimeout {
    public static int getSeconds() {
        return 60;
    }
}
