package ui;

/**
 * Base of screen states that can be loading or carry an error.
 */
public class LoadState {
    protected boolean loading;
    protected Throwable error;

    public boolean isLoading() {
        return loading;
    }

    public Throwable getError() {
        return error;
    }
}
