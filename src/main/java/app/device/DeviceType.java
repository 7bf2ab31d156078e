/*
 * Lists device categories: mobile, tablet, TV, desktop and a catch-all OTHER.
 */
package app.device;

public enum DeviceType {
    MOBILE,
    TABLET,
    TV,
    DESKTOP,
    OTHER
}
