package app.playback3;

/**
 * Declares a store that loads one String and can be cleared.
 */
public interface LocalStore {
    String load();

    void clear();
}
