/*
 * Decides whether current bytes match a settings byte array.
 */
package app.request;

public interface ByteArrayComparator {
    boolean matches(byte[] currentBytes, byte[] settingsBytes);
}
