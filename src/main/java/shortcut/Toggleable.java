/*
 * Contract for objects that report whether they are currently toggled.
 */
package shortcut;

public interface Toggleable {

    boolean isToggled();

}
