package app.resources4;

/**
 * Colour resource ids, numbered as in the app's R table.
 */
public final class Colors {
  public static final int white = 0x7f060347;
}
