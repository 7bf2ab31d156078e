/*
 * Empty interface with no methods, used only as a type.
 */
package com.velmenix.pulse;

public interface Marker {
}
