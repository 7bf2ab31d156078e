/*
 * Platforms the code can distinguish; no constant carries extra data.
 */
package app.platform;

public enum Platform {
    ANDROID,
    BROWSER,
    REACT_NATIVE,
    FLUTTER,
    ;
}
