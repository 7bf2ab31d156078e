/*
 * Supplies a Float value plus a flag saying whether it is enabled.
 */
package app.common;

public interface FloatSource {

    boolean isEnabled();

    Float getFloatValue();
}
