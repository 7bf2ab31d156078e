/*
 * Wraps a value that can be taken once: the first take returns it and later takes return null.
 * isConsumed tells a taken null apart from a stored null.
 */
package app.base;

public class ConsumableValue<T> {

    private final T value;
    private boolean consumed;

    public final T take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }

    public final boolean isConsumed() {
        return consumed;
    }

    public ConsumableValue(T value) {
        this.value = value;
    }
}
