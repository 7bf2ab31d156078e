package shortcut;

/**
 * A view that a presenter attaches to and detaches from.
 */
public interface MvpView {
}
