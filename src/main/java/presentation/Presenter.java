package presentation;

/**
 * The presenter behind a screen.
 */
public interface Presenter {
}
