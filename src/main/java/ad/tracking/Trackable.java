/*
 * Empty marker interface.
 */
package ad.tracking;

public interface Trackable {
}
