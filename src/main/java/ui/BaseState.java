package ui;

/**
 * Loading flag and error of a screen state.
 */
public class BaseState {

    protected boolean loading;
    protected Throwable error;

    public boolean isLoading() {
        return loading;
    }

    public Throwable getError() {
        return error;
    }
}
