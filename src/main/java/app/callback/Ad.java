package app.callback;

/**
 * The presenter handed to an EventListener.
 */
public class Ad {
}
